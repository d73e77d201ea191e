/*
 * Shows the comment list of the RoleInfoActivity that hosts it, reading comments from the
 * activity's momentDetailBean and handing paging of top-level comments back to the activity.
 * Pull-to-refresh is off. Reaching the bottom calls activity.requestAllQuery, and the public
 * setCommentData and setEnableLoadMore methods let new data be shown and the footer be stopped.
 * Reply pages for a single comment are fetched here: the comment object is stored in queryBeans
 * under its id, requestCommentQuery posts comment/query.do tagged with that id, and
 * requestSuccessData merges the returned replies back into the same object. Every access to the
 * activity casts getActivity() to RoleInfoActivity, so the fragment must be hosted by that
 * activity.
 */
package com.tordania.android.ui.chatroom.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.data.pro.moment.MomentDetailBean;
import com.tordania.android.data.pro.moment.MomentReplieBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.chatroom.RoleInfoActivity;
import com.tordania.android.ui.chatroom.adapter.CommentAdapter;
import com.tordania.android.ui.moment.callback.CommentHelper;

import java.util.HashMap;

public class RoleCommentFragment extends BaseFragment {

    @BindView(R.id.fragment_rolecomment_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.fragment_rolecomment_recycler)
    RecyclerView commentRecycler;//评论列表

    private LinearLayoutManager linearLayoutManager;
    private CommentAdapter commentAdapter;

    /**
     * Maps a comment id to the comment object whose reply page is being loaded; a repeat tap on
     * the same comment replaces its entry, and entries are never removed.
     */
    private final HashMap<String, MomentCommentBean> queryBeans = new HashMap<>();
    /**
     * Number of replies requested per reply page.
     */
    private int pageSize = 10;

    public static RoleCommentFragment getInstance() {
        return new RoleCommentFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_rolecomment;
    }

    @Override
    protected void initContentView() {
        //拖动刷新
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        // The footer animates while the activity loads the next page; setEnableLoadMore finishes
        // it afterwards.
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getContext());
        ballPulseFooter.setAnimatingColor(getColorByResId(R.color.colorStyle));
        swipeRefresh.setRefreshFooter(ballPulseFooter);
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The activity requests the next page with false; this fragment only displays what
                // the activity holds.
                RoleInfoActivity activity = (RoleInfoActivity) getActivity();
                if (activity != null) {
                    activity.requestAllQuery(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(getContext(), 1, getClass().getName(), new CommentHelper.CommentCallback() {
            @Override
            public void onCommentSelected(MomentCommentBean item) {
                // queryType 0 means reply to this comment. Any other value loads more replies, and
                // the comment is kept by its id so the response can merge into it.
                if (item.queryType == 0) {//回复
                    RoleInfoActivity activity = (RoleInfoActivity) getActivity();
                    if (activity != null) {
                        activity.commentReply(item, 0);
                    }
                } else {
                    // The object is stored before the request so the response can find it by id.
                    queryBeans.put(item.id, item);
                    // pageNum is the next page to fetch; for example, a tap when it is 2 requests
                    // page 2, and a successful response leaves it at 3.
                    requestCommentQuery(item.id, item.replies.pageNum);
                }
            }
        });
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setCommentListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onAction(int type) {
                // For type 0 the activity's stored total drops by one before the list is updated;
                // every type then calls the activity's setCommentData(false).
                RoleInfoActivity que = (RoleInfoActivity) getActivity();
                if (que == null) {
                    return;
                }
                if (type == 0) {
                    if (que.momentDetailBean != null) {
                        que.momentDetailBean.total--;
                    }
                }
                que.setCommentData(false);
            }
        });
        // The pager may create this page after the activity's first comment page arrived.
        setCommentData(true);
    }

    /**
     * With true, the adapter's total and list are replaced from momentDetailBean, or the list is
     * cleared if that bean is null; with false, the rows already held are only redrawn. The method
     * does nothing when the fragment is detached or before initContentView has created the
     * adapter.
     */
    public void setCommentData(boolean isRefresh) {
        RoleInfoActivity activity = (RoleInfoActivity) getActivity();
        if (activity == null) {
            return;
        }
        MomentDetailBean momentDetailBean = activity.momentDetailBean;
        if (commentAdapter != null) {
            if (isRefresh) {
                if (momentDetailBean != null) {
                    commentAdapter.setTotal(momentDetailBean.total);
                    commentAdapter.setData(momentDetailBean.data);
                } else {
                    commentAdapter.setData(null);
                }
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setEnableLoadMore(boolean isEnable) {
        // swipeRefresh is null before binding, so the call does nothing then; finishLoadMore stops
        // the footer before load-more is switched on or off.
        if (swipeRefresh != null) {
            swipeRefresh.finishLoadMore();
            swipeRefresh.setEnableLoadMore(isEnable);
        }
    }

    /**
     * 跳到position位置
     */
    public void scrollToIndex(final int position, boolean isneed, final int skip) {
        if (commentRecycler == null) {
            return;
        }
        // The 300 ms delay gives the list time to lay out new data. A negative offset moves the
        // item above the top: position 5 with skip 40 places item 5's top 40 px above the list's
        // top edge.
        commentRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be unbound during the delay, which nulls this field.
                if (commentRecycler == null) {
                    return;
                }
                linearLayoutManager.scrollToPositionWithOffset(position, -skip);
            }
        }, 300);
    }

    /**
     * 选中某一项
     */
    public void selectItem(final int position) {
        // mHandler comes from BaseFragment; after one second the list scrolls smoothly until
        // position is visible, unless the view was unbound in the meantime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentRecycler != null) {
                    commentRecycler.smoothScrollToPosition(position);
                }
            }
        }, 1000);
    }

    public void requestCommentQuery(String id, int pageNumber) {
        // The comment id is sent as targetId; cascade 0 and level 1 are passed to the server as
        // given.
        HashMap<String, String> params = new HashMap<>();
        params.put("targetId", id);
        params.put("cascade", 0 + "");
        params.put("pageNum", pageNumber + "");
        params.put("pageSize", pageSize + "");
        params.put("level", "1");
        // The id passed as the tag comes back as logTypes in requestSuccessData, which matches the
        // response to its entry in queryBeans.
        requestPostUrl("comment/query.do", params, id);
    }

    @Override
    protected void requestSuccessData(String url, String json, String logTypes) {
        super.requestSuccessData(url, json, logTypes);
        // Only reply-page responses are handled here; all other responses go only to the base
        // class.
        if ("comment/query.do".equals(url)) {
            MomentReplieBean replieBean = JsonUtil.fromJson2(json, MomentReplieBean.class);
            if (ResponseHandler.checkResult(replieBean)) {
                // The tag is the id of the comment whose reply page was requested in
                // onCommentSelected.
                MomentCommentBean queryBean = queryBeans.get(logTypes);
                CommentHelper.mergeReplies(queryBean, replieBean);
                // Setting queryType to 0 makes the next tap on this comment open a reply instead
                // of loading more, and pageNum moves on to the following page.
                queryBean.queryType = 0;
                queryBean.replies.pageNum++;//+1
                commentAdapter.notifyDataSetChanged();
            }
        }
    }
}
