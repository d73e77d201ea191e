/*
 * Single-field text editor opened for a result. The caller passes a title and starting text, and
 * Save returns the non-empty text under "key_content_edit" with RESULT_OK. A watcher keeps the
 * "n/8" counter in step with the field, and after a short delay the keyboard opens with the cursor
 * at the end.
 */
package com.tordania.android.ui.set;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.ToastUtil;

public class ContentEditActivity extends BaseActivity {

    @BindView(R.id.activity_contentedit_editText)
    EditText editText;
    @BindView(R.id.activity_contentedit_nameNum)
    TextView numText;

    /**
     * The caller matches requestCode in its onActivityResult. title and content may be null or
     * empty; initContentView then uses defaults.
     */
    public static void jump(Activity activity, String title, String content, final int requestCode) {
        Intent intent = new Intent(activity, ContentEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_contentedit;
    }

    @Override
    protected void initContentView() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // A null or empty title falls back to the default edit string.
        if (!TextUtils.isEmpty(title)) {
            mHeadView.setTitle(title);
        } else {
            mHeadView.setTitle(getStringByResId(R.string.Edit_content));
        }
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // The counter shows length against 8, so "abc" gives "3/8". The layout's maxLength
            // stops the field at 8 characters.
            numText.setText(editText.getText().length() + "/8");
            // The original text doubles as the hint, so it stays visible if the user clears the
            // field.
            editText.setHint(content);
        } else {
            // With no content, the placeholder is shown as a hint only, so saving without edits
            // finds the field empty.
            editText.setText("");
            editText.setHint(getStringByResId(R.string.Edit_content));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Counts from the field after every change, so deleting one of 3 characters shows
            // "2/8".
            @Override
            public void afterTextChanged(Editable s) {
                numText.setText(editText.getText().length() + "/8");
            }
        });
        // Runs 200 ms later on the shared mHandler, then puts the cursor after any prefilled text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
                editText.setSelection(editText.getText().toString().length());//设置光标为当前设置的字符长度
            }
        }, 200);
    }

    @OnClick({R.id.activity_contentedit_saveButton})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.activity_contentedit_saveButton) {
            String content = editText.getText().toString();
            // Empty text only shows a toast and keeps the screen open. Whitespace-only text is
            // accepted, because isEmpty checks length alone.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showCustomToast(R.string.Input_empty);
            } else {
                Intent intent = new Intent();
                intent.putExtra("key_content_edit", content);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
