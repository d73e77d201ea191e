/*
 * Edits a role's dialogue turns, starting from a conversation string passed in, and returns the
 * finished conversation to the caller. The adapter holds the turns and reports count changes, and
 * the add row is hidden at ten or more. Turns can be added empty or imported from
 * ConversationModelActivity. Finishing, whether through the complete button or the header's left
 * button, first posts the role conversation map to a text check. The screen returns only when that
 * check reports no entries.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.adapter.ConversationStyleAdapter;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;

import java.util.Map;

/**
 * 建立多种风格的对话
 */
public class ConversationStyleActivity extends BaseActivity {
    @BindView(R.id.activity_conversationstyle_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_conversationstyle_addRel)
    RelativeLayout addRel;

    private String roleName;
    private ConversationStyleAdapter conversationStyleAdapter;

    /**
     * The extras written here are the ones initContentView reads, and the result comes back under
     * the conversation key.
     */
    public static void jump(Activity activity, String roleName, String conversation, int requestCode) {
        Intent intent = new Intent(activity, ConversationStyleActivity.class);
        intent.putExtra("roleName", roleName);
        intent.putExtra("conversation", conversation);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView() {
        roleName = getIntent().getStringExtra("roleName");
        String content = getIntent().getStringExtra("conversation");
        mHeadView.setTitle(R.string.Set_conversation_style);
        // The header's left button does not leave directly: it runs the same check as the complete
        // button, so the screen closes only after the check passes.
        mHeadView.setHeaderLeftClickListener(new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                requestConversationData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        conversationStyleAdapter = new ConversationStyleAdapter(this,roleName, content,false);
        // Keeps the add row in step with the turn count: 9 turns leave it visible, and 10 or more
        // hide it, so the row cannot be used once ten turns exist.
        conversationStyleAdapter.setOnItemCountChangeListener(new ConversationStyleAdapter.ItemCountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                if (count >= 10) {
                    addRel.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(addRel, View.GONE);
                } else {
                    addRel.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(addRel, View.VISIBLE);
                }
            }
        });
        recyclerView.setAdapter(conversationStyleAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_conversationstyle;
    }

    private static final int REQUEST_CONVERSATIONMODEL_CODE = 1000;
    @OnClick({R.id.activity_conversationstyle_addRel, R.id.activity_conversationstyle_importTemplateText, R.id.activity_conversationstyle_completeBtn})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.activity_conversationstyle_addRel:
                // addItem(null) appends an empty turn, while onActivityResult passes imported text
                // to the same method.
                conversationStyleAdapter.addItem(null);
                CharacterTracker.trackEvent("ClicAddChatRounds");
                break;
            case R.id.activity_conversationstyle_importTemplateText:
                ConversationModelActivity.jump(this, roleName, REQUEST_CONVERSATIONMODEL_CODE);
                CharacterTracker.trackEvent("ClickImpTemplateP");
                break;
            case R.id.activity_conversationstyle_completeBtn:
                requestConversationData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONVERSATIONMODEL_CODE:
                    String content = data.getStringExtra("conversation");
                    // Imported text is added only when it is non-empty and contains at least one
                    // newline: a single line such as "hello" is ignored, while "hi\nhello" is
                    // added.
                    if (!TextUtils.isEmpty(content) && content.contains("\n")) {
                        conversationStyleAdapter.addItem(content);
                    }
                    break;
            }
        }
    }

    private void actvityFinish(){
        // The returned string is built by the adapter from its current turns, not from the text
        // passed in at start.
        String conversation = conversationStyleAdapter.getConversation();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("conversation", conversation);
        this.setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }

    private static final String POST_URL_CHECK = "check/text.do";

    public void requestConversationData(){
        // Sends the adapter's role conversation map as JSON; the response arrives in
        // requestSuccessData under this same url.
        requestPostJsonUrl(POST_URL_CHECK, conversationStyleAdapter.getRoleConversationMap());
    }

    @Override
    protected void requestSuccessData(String url, String result, String msg) {
        super.requestSuccessData(url, result, msg);
        if (POST_URL_CHECK.equals(url)) {
            // The response is read as a map whose keys identify offending turns. An empty map
            // means every turn passed and the screen finishes; otherwise a toast built from the
            // keys keeps the user here to edit.
            Map<String, String> map = JsonUtil.fromJsonMap(result, String.class);
            if (!map.isEmpty()) {
                ToastUtil.showCustomToast("\u60a8\u7684\u7b2c " + getViolationIndex(map)
                        + " \u4e2a\u5bf9\u8bdd\u4e2d\u542b\u6709\u8fdd\u89c4\u4fe1\u606f\uff0c\u8bf7\u4fee\u6539\u540e\u91cd\u65b0\u63d0\u4ea4");
            } else {
                actvityFinish();
            }
        }
    }

    /**
     * Joins the map's keys with single spaces, in the key set's iteration order, and trims the
     * trailing space: keys "2" and "5" give "2 5". An empty map gives an empty string.
     */
    private String getViolationIndex(Map<String, String> map) {
        if (map.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String indexKey : map.keySet()) {
            stringBuilder.append(indexKey);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString().trim();
    }
}
