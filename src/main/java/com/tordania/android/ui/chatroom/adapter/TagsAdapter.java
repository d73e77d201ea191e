/*
 * Lists tag strings in one of two styles and reports a tapped tag to an OnTagSelectListener. Style
 * 0 shows each tag as "#"-prefixed text that is itself clickable; style 1 inflates an image layout
 * whose root is clickable and whose background and icon cycle through four variants by position.
 * onCreateViewHolder and onBindViewHolder both branch on the current type and cast holders to
 * match, so setType has to be called before any holders are created; switching it later would make
 * binding cast a holder of the other class and fail with a ClassCastException. setData replaces
 * the whole list and refreshes it.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter's own list of tags; setData copies the elements in, so the caller's list object
     * is not kept.
     */
    private List<String> mData;
    private Context mContext;
    private OnTagSelectListener tagSelectListener;
    private int type;//0是普用,1是有背景图样式

    public TagsAdapter(Context context, OnTagSelectListener tagSelectListener) {
        mContext = context;
        this.tagSelectListener = tagSelectListener;
        mData = new ArrayList<>();
        type = 0;
    }


    /**
     * Takes effect only for holders created afterwards; existing holders keep their layout class.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<String> datas) {

        // Clearing before copying means a null argument leaves an empty list, which is then
        // refreshed like any other.
        mData.clear();
        if (datas != null) {
            mData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (type == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tags_image, parent, false);
            MyImageViewHolder holder = new MyImageViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tags, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (type == 1) {
            MyImageViewHolder holder1 = (MyImageViewHolder) holder;
            // The tag is captured per binding so the click reports the text this holder currently
            // shows.
            final String tag = mData.get(position);
            holder1.nameText.setText(tag);
            // The style depends on the position, not on the tag, so the same tag changes colours
            // if the list order changes.
            holder1.setBackground(position);

            holder1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (tagSelectListener != null) {
                        tagSelectListener.selectTag(tag);
                    }
                }
            });
        } else {
            MyViewHolder holder1 = (MyViewHolder) holder;
            final String tag = mData.get(position);
            // In this style only the text view is clickable, and the stored tag is reported
            // without the "#" prefix.
            holder1.nameText.setText("#" + tag);
            holder1.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (tagSelectListener != null) {
                        tagSelectListener.selectTag(tag);
                    }
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_tags_name);

        }

    }

    class MyImageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView nameText;
        private ImageView imageView;

        public MyImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_tags_image_root);
            nameText = itemView.findViewById(R.id.item_tags_image_name);
            imageView = itemView.findViewById(R.id.item_tags_image_img);

        }

        /**
         * Cycles four background and icon pairs by position modulo 4: position 5 gives 1 and so
         * the second pair, and position 8 gives 0 and so the first; positions are never negative,
         * so every position hits one case.
         */
        public void setBackground(int position) {
            switch (position % 4) {
                case 0:
                    rootView.setBackgroundResource(R.drawable.back_tags_1);
                    imageView.setImageResource(R.drawable.icon_tags_image1);
                    break;
                case 1:
                    rootView.setBackgroundResource(R.drawable.back_tags_2);
                    imageView.setImageResource(R.drawable.icon_tags_image2);
                    break;
                case 2:
                    rootView.setBackgroundResource(R.drawable.back_tags_3);
                    imageView.setImageResource(R.drawable.icon_tags_image3);
                    break;
                case 3:
                    rootView.setBackgroundResource(R.drawable.back_tags_4);
                    imageView.setImageResource(R.drawable.icon_tags_image4);
                    break;
            }
        }
    }

    /**
     * Called with the raw tag string from the list, in either style.
     */
    public interface OnTagSelectListener {

        void selectTag(String tag);
    }
}
