/*
 * Screen for sending app feedback or a report about a role, a moment or a comment. The case is
 * picked by the typePage extra, which jump puts in the intent along with the target id.
 * initContentView reads both extras and sets the title and hint, and for reports it shows a reason
 * list backed by FeedbackAdapter. The finish button trims the text, passes it to
 * requestCreateRoleData, which checks it and picks an endpoint, and logs a tracking event.
 * requestSuccessData then closes the screen in a way that depends on the endpoint that answered.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.set.adapter.FeedbackAdapter;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 *
 */

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.activity_feedback_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.activity_feedback_itemLinear)
    LinearLayout itemLinear;
    @BindView(R.id.activity_feedback_contentTitle)
    TextView contentTitle;
    @BindView(R.id.activity_feedback_editText)
    EditText editText;
    private FeedbackAdapter feedbackAdapter;

    /**
     * Page types; any value other than TYPE_FEEDBACK_APP is handled as a report.
     */
    public static final int TYPE_FEEDBACK_APP = 0;//APP反馈
    public static final int TYPE_FEEDBACK_ROLE = 1; //角色举报
    public static final int TYPE_FEEDBACK_MOMENT = 2;//动态举报
    public static final int TYPE_FEEDBACK_COMMENT = 3;//评论举报

    /**
     * Stays app feedback when the intent carries no typePage extra.
     */
    private int typePage = TYPE_FEEDBACK_APP;
    /**
     * Id of the reported item; it is sent only when non-empty.
     */
    private String id;

    static public void jump(Context context, int typePage, String id) {
        Intent it = new Intent(context, FeedBackActivity.class);
        it.putExtra("typePage", typePage);
        it.putExtra("id", id);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initContentView() {
        id = getIntent().getStringExtra("id");
        typePage = getIntent().getIntExtra("typePage", typePage);
        if (typePage == TYPE_FEEDBACK_APP) {
            mHeadView.setTitle(R.string.Feedback);
            editText.setHint(getStringByResId(R.string.Additional_feedback));
        } else {
            mHeadView.setTitle(R.string.Report);
            editText.setHint(getStringByResId(R.string.Enter_your_problem));
        }
        contentTitle.setText(getStringByResId(R.string.Feedback_type) + "*");
        if (typePage == TYPE_FEEDBACK_APP) {
            itemLinear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) itemLinear, View.GONE);
        } else {
            itemLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) itemLinear, View.VISIBLE);
            // feedbackAdapter is created only in this report branch, so it stays null for app
            // feedback; requestCreateRoleData reads it only when typePage is not
            // TYPE_FEEDBACK_APP.
            RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
            ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            feedbackAdapter = new FeedbackAdapter(this, typePage, null);
            recyclerView.setAdapter(feedbackAdapter);
        }
    }

    @OnClick(R.id.activity_feedback_completeBtn)
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.activity_feedback_completeBtn:
                String content = editText.getText().toString().trim();
                // When validation fails the request is not sent, but the tracking event below is
                // still logged. Only app feedback and role reports are tracked; moment and comment
                // reports log nothing.
                requestCreateRoleData(content);
                Bundle map = new Bundle();
                map.putString("lable_content", content);
                if (typePage == TYPE_FEEDBACK_APP) {
                    CharacterTracker.trackEventWithData("ClickFeedbackOK", map);
                } else if (typePage == TYPE_FEEDBACK_ROLE) {
                    CharacterTracker.trackEventWithData("ClickReportOK", map);
                }
                break;

        }

    }


    /**
     * 完成按钮
     */
    private void requestCreateRoleData(String content) {
        HashMap<String, String> parmas = new HashMap<>();
        if (typePage != TYPE_FEEDBACK_APP) {
            // A negative reason stops with an error toast; otherwise it goes out as a decimal
            // string, so 2 becomes "2".
            int reason = feedbackAdapter.getReason();
            if (reason < 0) {
                ToastUtil.showCustomToast(R.string.Data_error);
                return;
            }
            parmas.put("reason", reason + "");
        } else {
            // App feedback needs text, while a report may go out with only a reason. The text was
            // trimmed, so input of only spaces counts as empty.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showCustomToast(R.string.Input_empty);
                return;
            }
        }
        if (!TextUtils.isEmpty(content)) {
            parmas.put("comment", content);
        }
        progressDialogShow();
        String url = "user/feedback.do";
        // The whole if-else chain below is the body of this check. The endpoint therefore stays
        // user/feedback.do, with no target key, unless an id is present. With an id, a role report
        // sets botId and the other two report types set targetId.
        if (!TextUtils.isEmpty(id))
            if (typePage == TYPE_FEEDBACK_ROLE) {
                parmas.put("botId", id);
                url = "bot/feedback.do";
            } else if (typePage == TYPE_FEEDBACK_MOMENT) {
                parmas.put("targetId", id);
                url = "chat/share/inner/feedback.do";
            } else if (typePage == TYPE_FEEDBACK_COMMENT) {
                parmas.put("targetId", id);
                url = "comment/feedback.do";
            }
        requestPostJsonUrl(url, parmas);
    }

    @Override
    protected void requestSuccessData(String url, String label, String data) {
        super.requestSuccessData(url, label, data);
        // Success is matched by endpoint. App feedback shows a customer-service dialog and
        // finishes once it is answered, whether or not it was confirmed. The other three endpoints
        // finish and show a thank-you toast at once.
        if ("user/feedback.do".equals(url) || "chat/share/inner/feedback.do".equals(url)) {
            if ("user/feedback.do".equals(url)) {
                DialogUtils.showCustomerServiceQrDialog(this, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        finish();
                    }
                });
            } else {
                finish();
                ToastUtil.showCustomToast("感谢您的反馈！");
            }
        } else if ("bot/feedback.do".equals(url) || "comment/feedback.do".equals(url)) {
            finish();
            ToastUtil.showCustomToast("感谢您的反馈！");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

}
