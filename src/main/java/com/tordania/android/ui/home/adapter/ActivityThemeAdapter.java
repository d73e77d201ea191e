/*
 * Feeds a RecyclerView with one header followed by one row per RoleItemBean. Position 0 is always
 * the header, filled from the HomePageBannerBean given to the constructor, and each later position
 * p shows data.get(p - 1), so getItemCount, getItemViewType and onBindViewHolder all rely on that
 * offset of one. setData replaces the list and addData appends to it, and both redraw everything.
 * Tapping a row opens the chat room for that role and records several tracking events.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.homepage.HomePageBannerBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.view.RoleView;
import com.tordania.android.util.AvatarPicker;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityThemeAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * Never null: it starts empty, and setData builds a fresh list, so a null input gives an empty
     * list rather than a null one.
     */
    public List<RoleItemBean> data;

    public static final int TYPE_NORMAL = 1; //普通item的type
    public static final int TYPE_HEADER = 0; //头部
    private String className;
    /**
     * Its data field is read on every header bind, so it must be filled before the header is
     * shown.
     */
    HomePageBannerBean homePageBannerBean;

    public ActivityThemeAdapter(String className, Context context, HomePageBannerBean homePageBannerBean) {
        this.mContext = context;
        this.className = className;
        this.homePageBannerBean = homePageBannerBean;
        data = new ArrayList<>();
    }

    /**
     * Copies into a new list, so later changes to the caller's list don't show up here.
     */
    public void setData(List<RoleItemBean> data1) {
        data = new ArrayList<>();
        if(data1 != null) data.addAll(data1);
        notifyDataSetChanged();
    }
    public void addData(List<RoleItemBean> data1) {
        if(data1 != null) data.addAll(data1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives a count of 1 and shows the
        // header alone.
        return data.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            //对头部的特殊处理
            View view = LayoutInflater.from(mContext).inflate(R.layout.header_activitytheme, parent,false);
            return new HeaderHolder(view);
        } else {
            //对正常bean数据的处理
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_rolerecycler, parent,false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if(type == TYPE_NORMAL) {
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            // Shifts by one for the header: position 1 shows data[0] and position 5 shows data[4].
            final RoleItemBean roleItemBean = data.get(position-1);

            myViewHolder.roleView.setData(roleItemBean);
            myViewHolder.roleView.setBackgroundResource(R.color.white);
            myViewHolder.roleView.setOnItemClickListener(new RoleView.RoleItemClickListener() {
                @Override
                public void onItemClick() {
                    ChatRoomActivity.jump(className,mContext,roleItemBean);
                    // The tracked position is the adapter position, which counts the header, so
                    // the first role is reported as 1.
                    CharacterTracker.trackCharacterCardClick(className,position,roleItemBean);
                    CharacterTracker.trackEventWithData("dialogueViaEventPage",CharacterTracker.buildCharacterBundle(roleItemBean));
                    TraceEventUtil.saveUpdateItem("activity","bot_click",roleItemBean);
                }
            });
        } else if(type == TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder)holder;

            // All header text comes from homePageBannerBean.data; dialogCount goes through
            // ChannelUtil.formatCount, while botCount is shown as it is.
            headerHolder.titleText.setText(homePageBannerBean.data.title);
            headerHolder.contentText.setText(homePageBannerBean.data.intro);
            headerHolder.numText.setText(ChannelUtil.formatCount(homePageBannerBean.data.dialogCount)+"聊过 | "+homePageBannerBean.data.botCount+"角色");
            // Avatar ids are fetched again on every bind, so the three images may change when the
            // header is rebound.
            headerHolder.setAvatar();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header and every other position is a normal row, which matches
        // the minus-one offset in onBindViewHolder.
        if (position==0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoleView roleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            roleView = itemView.findViewById(R.id.item_rolerecyclerview);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage1;
        ImageView avatarImage2;
        ImageView avatarImage3;
        TextView titleText;
        TextView contentText;
        TextView numText;

        public HeaderHolder(View itemView) {
            super(itemView);

            avatarImage1 = itemView.findViewById(R.id.header_activitytheme_avatar1);
            avatarImage2 = itemView.findViewById(R.id.header_activitytheme_avatar2);
            avatarImage3 = itemView.findViewById(R.id.header_activitytheme_avatar3);
            titleText = itemView.findViewById(R.id.header_activitytheme_title);
            contentText = itemView.findViewById(R.id.header_activitytheme_content);
            numText = itemView.findViewById(R.id.header_activitytheme_numText);
        }

        public void setAvatar() {
            List<Integer> ids = AvatarPicker.getRandomAvatarIds();
            ImageView[] imageViews = new ImageView[] {avatarImage1,avatarImage2,avatarImage3};
            // Expects at least three ids from AvatarPicker, assigned in order to the three image
            // views.
            for (int i=0; i<3; i++) {
                imageViews[i].setImageResource(ids.get(i));
            }
        }
    }

}
