/*
 * Lists conversation templates fetched from the server and returns the chosen template's content
 * to its caller. initContentView sets up the list and posts a request, and requestSuccessData
 * parses the matching response into ConvModelItemBean objects for the adapter. Tapping a row
 * returns its content at once. A RESULT_OK result for REQUEST_CONVERSATIONMODELDETAIL_CODE is
 * forwarded the same way, so both paths end in importContent.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.pro.create.ConvModelItemBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.adapter.ConvModelItemAdapter;

import java.util.List;

/**
 * 对话模板列表界面
 */
public class ConversationModelActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.activity_conversationmodel_recyclerView)
    RecyclerView recyclerView;

    private String roleName;
    private ConvModelItemAdapter convModelItemAdapter;

    public static void jump(Activity activity, String roleName, int requestCode) {
        Intent intent = new Intent(activity, ConversationModelActivity.class);
        intent.putExtra("roleName", roleName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView() {
        roleName = getIntent().getStringExtra("roleName");
        mHeadView.setTitle(R.string.Conversation_model);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is both the context and the click listener for the adapter, so item taps
        // arrive in clickItem.
        convModelItemAdapter = new ConvModelItemAdapter(this,roleName,this);
        recyclerView.setAdapter(convModelItemAdapter);
        requestData();
    }

    private static final String GET_URL = "bot/dialogueTemplate.do";

    private void requestData(){
        // The request carries no parameters; its response comes back through requestSuccessData
        // and is matched by this same url string.
        requestPostUrl(GET_URL, null);
    }


    @Override
    protected void requestSuccessData(String url, String result, String msg) {
        super.requestSuccessData(url, result, msg);
        if (GET_URL.equals(url)) {
            // The result is parsed as an array and the untyped list goes to the adapter, whose
            // data list clickItem later indexes.
            List list = JsonUtil.fromJsonArray(result, ConvModelItemBean[].class);
            convModelItemAdapter.setData(list);
        }
    }

    /**
     * Request code expected for a detail screen's result; only a RESULT_OK result with this code
     * is forwarded.
     */
    public static final int REQUEST_CONVERSATIONMODELDETAIL_CODE = 1000;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONVERSATIONMODELDETAIL_CODE:
                    // The template content that the detail screen put under the conversation key
                    // is passed straight back up.
                    String content = data.getStringExtra("conversation");
                    importContent(content);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_conversationmodel;
    }

    /**
     * Finishes with RESULT_OK and the content under the same conversation key that
     * ConversationStyleActivity reads.
     */
    public void importContent(String content) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("conversation", content);
        this.setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }

    @Override
    public void clickItem(int position) {
        // position must index the adapter's current data list; the row's content is returned
        // without opening a detail screen.
        importContent(convModelItemAdapter.data.get(position).content);
    }
}
