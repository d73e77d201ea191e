/*
 * Shows a moment's comments in a RecyclerView in one of two modes chosen by type. Mode 0 is a
 * preview capped at two rows. Mode 1 shows the full list, with a count title on the first row, or
 * a single empty-state row when there are no comments. Each row is drawn by a CommentView, which
 * reports user actions back as integer codes. Likes and deletes become POST requests through the
 * inherited requestPostUrl and are also reported to an optional CommentActionListener, while taps
 * on a row go to viewClickListener.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.view.CommentView;
import com.tordania.android.ui.moment.callback.CommentHelper.CommentCallback;
import com.tordania.android.util.CharacterTracker;

import java.util.HashMap;
import java.util.List;

//评论adapter
public class CommentAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private String className;
    private CommentCallback replyListener;

    private List<MomentCommentBean> mData;
    /**
     * Count shown in the mode 1 title. It is set on its own through setTotal, so it can differ
     * from mData.size(). Because setTotal does not notify, a new value only appears on the next
     * bind.
     */
    private int total;
    /**
     * 0 selects preview mode and 1 full mode. getItemCount and onBindViewHolder branch on it, and
     * onBindViewHolder also hands it to each CommentView as replyMode.
     */
    private int type;

    public CommentAdapter(Context context, int type, String className, CommentCallback callback) {
        this.mContext = context;
        this.type = type;
        this.className = className;
        this.replyListener = callback;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(List<MomentCommentBean> list) {
        // The list is kept by reference, not copied, so the delete action's remove further down
        // also changes the caller's list.
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: type 0 with 5 comments gives 2 rows, with 1 comment gives 1, and with null
        // gives 0. Type 1 with null or an empty list gives 1 placeholder row, and otherwise one
        // row per comment.
        if (type == 0) {
            if (mData == null) {
                return 0;
            }
            if (mData.size() > 2) {
                return 2;
            }
        } else if (type == 1) {
            if (mData == null || mData.size() == 0) {
                return 1;
            }
        }
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // Reached only in mode 1, where an empty list still yields one row. That row hides the
        // title and the comment and shows the empty image.
        if (mData == null || mData.size() == 0) {
            holder.commentView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.commentView, View.GONE);
            holder.titleText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.titleText, View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
            return;
        }
        // The count title appears only on the first row and only in full mode.
        if (position == 0 && type == 1) {
            holder.titleText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.titleText, View.VISIBLE);
            holder.titleText.setText("角色评价（" + total + "）");
        } else {
            holder.titleText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.titleText, View.GONE);
        }
        holder.empty.setVisibility(View.GONE);
        holder.commentView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.commentView, View.VISIBLE);
        final MomentCommentBean comment = mData.get(position);

        if (type == 0) {
            // Preview mode is flagged on the CommentView itself, alongside replyMode below.
            holder.commentView.inPreview = true;
        } else {
            holder.commentView.inPreview = false;
        }
        holder.commentView.replyMode = type;
        // CommentView reports code 0 to refresh, 1 for a like and 2 for a delete. comment is
        // captured at this bind, so each handler acts on the comment shown in this row.
        holder.commentView.bind(comment, position, className, replyListener, new CommentView.ActionListener() {
            @Override
            public void onAction(int value) {
                switch (value) {
                    case 0:
                        notifyDataSetChanged();
                        break;
                    case 1:
                        // Sends the comment's current likeStatus as the type field. The listener
                        // is then told 1 for a like, and a tracking event is built from the
                        // comment.
                        requestCommentLike(comment.id, comment.likeStatus);
                        if (commentListener != null) {
                            commentListener.onAction(1);
                        }
                        CharacterTracker.trackEventWithData("ClickGreatToCharacterComment", CharacterTracker.buildMomentBundle(comment));
                        break;
                    case 2:
                        // The row is removed locally as soon as the request is handed off, without
                        // waiting for a reply. The listener is told 0 for a delete.
                        requestCommentDelete(comment.id);
                        mData.remove(comment);
                        notifyDataSetChanged();
                        if (commentListener != null) {
                            commentListener.onAction(0);
                        }
                        break;
                }
            }
        });
        holder.commentView.setCommentRootListener(new CommentView.RootClickListener() {
            @Override
            public void onRootClick() {
                if (viewClickListener != null) {
                    // position is the index captured when this row was bound.
                    viewClickListener.clickItem(position);
                }
            }
        });
    }

    /**
     * Posts the fields id and type, with status turned into a string, to the like endpoint.
     */
    public void requestCommentLike(String commentId, int status) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", commentId);
        hashMap.put("type", status + "");
        requestPostUrl("comment/like.do", hashMap);
    }

    /**
     * Posts only the comment id to the delete endpoint.
     */
    public void requestCommentDelete(String commentId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", commentId);
        requestPostUrl("comment/delete.do", hashMap);
    }

    private CommentActionListener commentListener;

    public interface CommentActionListener {
        void onAction(int value);
    }

    public void setCommentListener(CommentActionListener listener) {
        this.commentListener = listener;
    }

    public OnItemClickListener viewClickListener;

    public void setViewClickListener(OnItemClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Each row holds an empty-state image, a title and the comment view, and onBindViewHolder
     * toggles which of them are visible.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView empty;
        private CommentView commentView;
        private TextView titleText;

        public MyViewHolder(View itemView) {
            super(itemView);
            empty = itemView.findViewById(R.id.item_comment_empty);
            titleText = itemView.findViewById(R.id.item_comment_commentTitleText);
            commentView = itemView.findViewById(R.id.item_comment_commentView);
        }
    }
}
