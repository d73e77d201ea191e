/*
 * Screen listing drafts in a vertical RecyclerView backed by DraftsAdapter. On each onResume it
 * calls the adapter's setData and then its own setData. That switches between the list and the
 * empty view and writes the draft count into the title. The adapter's item callback triggers the
 * same recount, and each visibility change is mirrored to VdsAgent.
 */
package com.tordania.android.ui.create.drafts;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.drafts.adapter.DraftsAdapter;
import com.tordania.android.util.StatusBarUtil;

public class DraftsActivity extends BaseActivity {

    @BindView(R.id.activity_drafts_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.empty_page_1_createBtn)
    View createBtn;
    @BindView(R.id.activity_drafts_emptyView)
    View emptyView;
    @BindView(R.id.empty_page_1_titleText)
    View titleText;

    private DraftsAdapter draftsAdapter;
    private String roleName;


    /**
     * Starts the screen with no extras, so roleName read in initContentView is null when entered
     * this way.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, DraftsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        roleName = getIntent().getStringExtra("roleName");

        mHeadView.setTitle("草稿箱");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each item callback from the adapter only refreshes the empty view and the count in the
        // title.
        draftsAdapter = new DraftsAdapter(this, new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                setData();
            }
        });
        recyclerView.setAdapter(draftsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        draftsAdapter.setData();
        setData();
    }

    /**
     * With no items, the empty view shows while its create button and title are hidden. Otherwise
     * only the empty view is hidden, and those two keep their last visibility. The title then gets
     * the count, e.g. 3 items gives the base title followed by " 3/20".
     */
    private void setData() {
        if (draftsAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
            createBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(createBtn, View.GONE);
            titleText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(titleText, View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyView, View.GONE);
        }
        mHeadView.setTitle("草稿箱 " + draftsAdapter.getItemCount() + "/20");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_drafts;
    }
}
