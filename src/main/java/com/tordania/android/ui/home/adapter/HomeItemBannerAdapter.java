/*
 * Shows role cards built from RoleItemBean data. setData replaces the adapter's own copy of the
 * list and refreshes it, and onCreateViewHolder inflates the card layout. onBindViewHolder fills
 * in the name and image, shows the edge views on the first and last card, and sets up the card
 * click. A click passes className, the context and the bound bean to ChatRoomActivity.jump, then
 * records a tracking event built from the same bean. The items are copied into the adapter's own
 * list, so later changes to the list passed to setData are not shown.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeItemBannerAdapter extends BaseRecyclerAdapter {
    /**
     * The adapter's own copy of the items. It is never null, so getItemCount needs no null check.
     */
    private ArrayList<RoleItemBean> mData;
    private Context mContext;
    /**
     * Passed unchanged to ChatRoomActivity.jump on every card click.
     */
    private String className;

    public HomeItemBannerAdapter(Context mContext, String className) {
        this.mContext = mContext;
        this.className = className;
        mData = new ArrayList<>();
    }

    /**
     * Clears the list before copying, so a null argument leaves the banner empty instead of
     * keeping the old items.
     */
    public void setData(List<RoleItemBean> data) {
        mData.clear();
        if (data != null)
            mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_homeitem_banner, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        RoleItemBean roleItemBean = mData.get(position);
        viewHolder.nameText.setText(roleItemBean.name);
        // The background thumbnail is preferred. An empty or null bgThumb falls back to bgUrl, and
        // firstNonEmpty then picks between that and avatarBig.
        String localImg = roleItemBean.bgThumb;
        if (TextUtils.isEmpty(localImg))
            localImg = roleItemBean.bgUrl;
        GlideImageUtils.loadImage(GlideImageUtils.firstNonEmpty(localImg, roleItemBean.avatarBig), viewHolder.img);

        // Both edge views are hidden first because holders are reused. A holder that was bound at
        // position 0 would otherwise keep its left view when rebound elsewhere. Each visibility
        // change is also passed to VdsAgent.
        viewHolder.leftView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(viewHolder.leftView, View.GONE);
        viewHolder.rightView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(viewHolder.rightView, View.GONE);

        if (position == 0) {
            viewHolder.leftView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.leftView, View.VISIBLE);
        }
        // This is not an else-branch, so a one-item list shows both edge views: with size 1,
        // position 0 is both the first and the last card.
        if (position == getItemCount() - 1) {
            viewHolder.rightView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.rightView, View.VISIBLE);
        }

        // The listener captures this bind's roleItemBean and is replaced on each rebind, so a
        // click always opens the card that is currently shown.
        viewHolder.imgRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ChatRoomActivity.jump(className, mContext, roleItemBean);

                // Tracking runs after the jump call, with a bundle built from the same bean that
                // was opened.
                CharacterTracker.trackEventWithData("dialogueViaSwipeSection",
                        CharacterTracker.buildCharacterBundle(roleItemBean));
            }
        });


    }

    /**
     * Looks up the card's child views once per inflated layout, so binds do not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View leftView;
        private View rightView;
        private RelativeLayout imgRel;
        private ImageView img;
        private TextView nameText;

        public MyViewHolder(View view) {
            super(view);
            imgRel = (RelativeLayout) view.findViewById(R.id.item_homeitem_banner_imgRel);
            leftView =  view.findViewById(R.id.item_homeitem_banner_leftView);
            rightView =  view.findViewById(R.id.item_homeitem_banner_rightView);
            img = (ImageView) view.findViewById(R.id.item_homeitem_banner_img);
            nameText = (TextView) view.findViewById(R.id.item_homeitem_banner_nameText);
        }
    }

}
