/*
 * Renders a short preview of a moment's comments, at most three rows, each showing the commenter's
 * name and either the comment text or a placeholder. setData replaces the backing list and the
 * click listener together, then redraws. onCreateViewHolder inflates one row layout per item.
 * onBindViewHolder fills the row from the list at that index and forwards taps on the row to the
 * listener with that index.
 */
package com.tordania.android.ui.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态页评论
 */
public class MomentCommentAdapter extends BaseRecyclerAdapter {

    /**
     * Receives row taps. It is set only through setData and may be null, in which case taps do
     * nothing.
     */
    private OnItemClickListener viewClickListener;

    public List<CommentChildBean> data;
    private Context mContext;

    public MomentCommentAdapter(Context context) {
        this.mContext = context;
        data = new ArrayList<>();
    }

    /**
     * Replaces the whole list: clear followed by addAll copies the element references into the
     * adapter's own list, so a null argument leaves the list empty rather than failing.
     */
    public void setData(List<CommentChildBean> data, OnItemClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at three, so with five comments only indices 0 to 2 are ever
        // bound.
        if (data.size() > 3) {
            return 3;
        } else {
            return data.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_momentcomment, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        CommentChildBean entpicturePoJo = data.get(position);
        String contetntStr = "";
        // A null user gets an explicit empty name, so a recycled holder does not keep the previous
        // row's name.
        if (entpicturePoJo.user != null) {
            myViewHolder.userNameText.setText(entpicturePoJo.user.name + ": ");
        } else {
            myViewHolder.userNameText.setText("");
        }
        // Text wins over images. A comment with text and pictures shows its text, one with only
        // pictures shows the image placeholder, and one with neither gets the generic text
        // placeholder.
        if (!TextUtils.isEmpty(entpicturePoJo.content)) {
            contetntStr = entpicturePoJo.content;
        } else if (entpicturePoJo.imageList != null && entpicturePoJo.imageList.size() > 0) {
            contetntStr = "[图片]";
        } else {
            contetntStr = "[文本内容]";
        }
        if (TextUtils.isEmpty(contetntStr)) {
            contetntStr = "[当前版本不支持]";
        }
        myViewHolder.commentText.setText(contetntStr);
        // The divider under a row is hidden only for the last element of the full list.
        if (position == data.size() - 1) {
            myViewHolder.bottomView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myViewHolder.bottomView, View.GONE);
        } else {
            myViewHolder.bottomView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myViewHolder.bottomView, View.VISIBLE);
        }
        // The position captured here is the one at bind time, and it is passed unchanged to
        // clickItem.
        myViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (viewClickListener != null) {
                    viewClickListener.clickItem(position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView userNameText;
        private TextView commentText;
        private View bottomView;

        public MyViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.item_momentcomment_rootView);
            userNameText = view.findViewById(R.id.item_momentcomment_userNameText);
            commentText = view.findViewById(R.id.item_momentcomment_commentText);
            bottomView = view.findViewById(R.id.item_momentcomment_bottomView);
        }
    }
}
