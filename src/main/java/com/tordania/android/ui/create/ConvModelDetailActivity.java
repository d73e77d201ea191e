/*
 * Shows one conversation template passed in through intent extras: its name, intro, a turn count
 * derived from its content, its usage count, and its dialogue lines in a vertical list. Tapping
 * the import button sends a tracking event and finishes with RESULT_OK, returning the template
 * content under the "conversation" extra for the caller's onActivityResult. Callers open it
 * through jump, which writes the same extra keys that initContentView reads back.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.create.ConvModelItemBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.adapter.ConversationStyleAdapter;
import com.tordania.android.util.CharacterTracker;

public class ConvModelDetailActivity extends BaseActivity {
    @BindView(R.id.item_convmodelitem_nameText)
    TextView nameText;
    @BindView(R.id.item_convmodelitem_infoText)
    TextView infoText;
    @BindView(R.id.item_convmodelitem_imputeBtn)
    ImageView imputeBtn;
    @BindView(R.id.item_convmodelitem_cateText)
    TextView cateText;
    @BindView(R.id.item_convmodelitem_useCountText)
    TextView useCountText;
    @BindView(R.id.activity_convmodeldetail_recyclerView)
    RecyclerView recyclerView;

    private String roleName;
    private ConvModelItemBean convModelItemBean;
    private ConversationStyleAdapter conversationStyleAdapter;

    /**
     * Starts the screen for a result, which the caller receives under requestCode. The extra keys
     * must match those read in initContentView, and because the bean is read back with
     * getSerializableExtra, it travels as a Serializable extra.
     */
    public static void jump(Activity activity, String roleName, ConvModelItemBean bean, int requestCode) {
        Intent intent = new Intent(activity, ConvModelDetailActivity.class);
        intent.putExtra("roleName", roleName);
        intent.putExtra("convModelItemBean", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView() {
        // Extras are read before anything uses them; the bean is dereferenced unconditionally
        // below, so the screen needs one to be passed.
        roleName = getIntent().getStringExtra("roleName");
        convModelItemBean = (ConvModelItemBean)getIntent().getSerializableExtra("convModelItemBean");
        mHeadView.setTitle(R.string.Template_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The same content string feeds both the list and the turn count below; this screen passes
        // true as the last argument where the editing screen passes false.
        conversationStyleAdapter = new ConversationStyleAdapter(this,roleName,convModelItemBean.content,true);
        recyclerView.setAdapter(conversationStyleAdapter);
        nameText.setText(convModelItemBean.name);
        infoText.setText(convModelItemBean.intro);
        // Turns are counted as lines divided by two with integer division: content "a\nb\nc\nd"
        // splits into 4 lines and gives 2, and 5 lines also give 2. String.split drops trailing
        // empty strings, so a final newline adds nothing, and empty or null content leaves 0.
        int used = 0;
        if(!TextUtils.isEmpty(convModelItemBean.content)){
            String dialogues[] = convModelItemBean.content.split("\n");
            used = dialogues.length / 2;
        }
        cateText.setText(used + " " + getStringByResId(R.string.Dialogue_turns));
        useCountText.setText(convModelItemBean.useCount + " " +getStringByResId(R.string.Usage_count));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_convmodeldetail;
    }

    @OnClick({R.id.item_convmodelitem_imputeBtn})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.item_convmodelitem_imputeBtn:
                // importContent calls finish, but finish does not stop this method, so the
                // tracking lines below still run.
                importContent(convModelItemBean.content);
                Bundle bundle = new Bundle();
                bundle.putString("lable_content",convModelItemBean.name);
                // lable_num carries the adapter's item count as a string, and lable_content
                // carries the template name.
                bundle.putString("lable_num",conversationStyleAdapter.getItemCount() + "");
                CharacterTracker.trackEventWithData("ClickTemplatePage",bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the content back to the activity that started this one, under the "conversation" key
     * that ConversationModelActivity reads.
     */
    public void importContent(String content) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("conversation", content);
        this.setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }
}
