/*
 * Shows the replies under one moment comment as a list of CommentChildView rows and handles their
 * like, delete and reply actions. setData ties the adapter to a parent MomentCommentBean and its
 * group position. Each bound row reports an action code, and the adapter turns it into a server
 * post through the base class's requestPostUrl, a local list update, or a reply hand-off. For a
 * reply, the group position, the child position and the on-screen bounds of the tapped row are
 * written onto the shared parent bean, which then goes to the CommentHelper callback. The row
 * bounds are measured only after setRecyclerView has been called; otherwise they stay 0.
 */
package com.tordania.android.ui.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.view.CommentChildView;
import com.tordania.android.ui.moment.callback.CommentHelper;
import com.tordania.android.util.CharacterTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MomentDetailChildAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    public List<CommentChildBean> data;
    private String className;
    /**
     * Receives the parent comment once a reply starts; while it is null, the reply action does
     * nothing and the bean is not touched.
     */
    private CommentHelper.CommentCallback replyListener;
    private MomentCommentBean momentCommentBean;
    /**
     * Index of the parent comment in the outer list, kept from setData and copied onto the bean
     * when a reply starts.
     */
    private int groupPosition;
    /**
     * Only clickReplay reads this, to measure the tapped row.
     */
    private RecyclerView recyclerView;

    public MomentDetailChildAdapter(Context context, String className, CommentHelper.CommentCallback replyListener) {
        this.mContext = context;
        this.className = className;
        this.replyListener = replyListener;
        this.data = new ArrayList<>();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    /**
     * Precondition: momentCommentBean and its replies are non-null, and only replies.data may be
     * null, which leaves the list empty. The children are copied into this adapter's own list; a
     * delete removes the reply from replies.data too, so a later setData does not bring it back.
     */
    public void setData(MomentCommentBean momentCommentBean,int groupPosition) {
        this.momentCommentBean=momentCommentBean;
        this.groupPosition=groupPosition;
        data.clear();
        if (momentCommentBean.replies.data!=null) {
            data.addAll(momentCommentBean.replies.data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<CommentChildBean> dataList) {
        if (dataList!=null)
            data.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHolder = LayoutInflater.from(mContext).inflate(R.layout.item_momentdetailchild, parent, false);
        MyViewHolder holder = new MyViewHolder(itemHolder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewPosition) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        CommentChildBean commentChildBean = data.get(viewPosition);

        // CommentChildView reports an action code: 1 likes, 2 deletes and 3 starts a reply; any
        // other code is ignored.
        viewHolder.commentChildView.bind(commentChildBean, viewPosition, className, new CommentChildView.OnActionListener() {
            @Override
            public void onAction(int action) {
                switch (action) {
                    // like
                    case 1: {
                        // The like post sends the status the bean holds now; this adapter does not
                        // change likeStatus itself.
                        requestCommentLike(commentChildBean.id,commentChildBean.likeStatus);
                        notifyDataSetChanged();
                        CharacterTracker.trackEventWithData("ClickGreatToCharacterComment", CharacterTracker.buildMomentBundle(momentCommentBean));
                    }break;
                    // delete
                    case 2: {
                        requestCommentDelete(commentChildBean.id);
                        // The reply is removed from this adapter's copy and from the parent's
                        // replies.data, because setData rebuilds the copy from replies.data.
                        data.remove(commentChildBean);
                        // The total is lowered only when the reply was really found in
                        // replies.data, so the count follows the list; for example, total 5 with
                        // the reply present becomes 4.
                        if (momentCommentBean.replies.data.remove(commentChildBean)) {
                            momentCommentBean.replies.total--;
                        }
                        notifyDataSetChanged();
                    }break;
                    // reply
                    case 3: {
                        clickReplay(viewPosition);
                        CharacterTracker.trackEventWithData("ClickCharacterComment", CharacterTracker.buildMomentBundle(momentCommentBean));
                    }break;
                }
            }
        });
    }

    /**
     * Posts the comment id, with the current likeStatus unchanged as the type string (status 1
     * goes out as "1"), to the like endpoint through requestPostUrl from BaseRecyclerAdapter.
     */
    public void requestCommentLike(String commentId, int likeStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", commentId);
        params.put("type", "" + likeStatus);
        requestPostUrl("comment/like.do", params);
    }

    public void requestCommentDelete(String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", commentId);
        requestPostUrl("comment/delete.do", params);
    }

    /**
     * childTop and childBottom are reset to 0 before measuring, so a row that findViewByPosition
     * cannot find, such as one scrolled out of view, does not keep the bounds of an earlier tap.
     * clickReplyPosition is set to 1 for this path.
     */
    private void clickReplay(int childPosition) {
        if (replyListener != null) {
            momentCommentBean.groupPosition=groupPosition;
            momentCommentBean.childPosition=childPosition;
            momentCommentBean.clickReplyPosition=1;
            momentCommentBean.childTop = 0;
            momentCommentBean.childBottom = 0;
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    View childView = layoutManager.findViewByPosition(childPosition);
                    if (childView != null) {
                        momentCommentBean.childTop = childView.getTop();
                        momentCommentBean.childBottom = childView.getBottom();
                    }
                }
            }
            replyListener.onCommentSelected(momentCommentBean);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CommentChildView commentChildView;

        public MyViewHolder(View itemView) {
            super(itemView);
            commentChildView = (CommentChildView) itemView.findViewById(R.id.item_momentdetailchild_commentChildView);
        }
    }
}
