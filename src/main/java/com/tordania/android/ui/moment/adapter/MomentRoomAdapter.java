/*
 * Shows a list of chat-room exchanges in the reverse of the order they were handed in, with each
 * row inflated from item_chatroom. setData copies the beans and reverses them. onBindViewHolder
 * then resets each row to a default visibility state and decides what to show from its
 * ChatRoomBean. When isBackImgEmpty holds, the row is a customize image that opens role editing;
 * otherwise it shows the user input and either the reply text or an animation area. The context
 * and RoleItemBean given to the constructor are kept for the adapter's lifetime, and
 * getLastItemIndex uses the same isBackImgEmpty check to step past a trailing customize row.
 */
package com.tordania.android.ui.moment.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.option.ChatRoomTypeChecks;
import com.tordania.android.ui.create.RoleEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MomentRoomAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * Public and kept in reversed order; code that changes it directly must call a notify method
     * itself, since only setData does.
     */
    public ArrayList<ChatRoomBean> data;
    private RoleItemBean roleItemBean;

    public MomentRoomAdapter(Context context, RoleItemBean roleItemBean) {
        this.mContext = context;
        this.roleItemBean = roleItemBean;
        data = new ArrayList<>();
    }

    /**
     * Replaces the whole list, and a null argument just empties it. Reversing puts the last bean
     * first, so an input of [a, b, c] is shown as c, b, a.
     */
    public void setData(List<ChatRoomBean> chatRoomBeans) {
        data.clear();
        if (chatRoomBeans != null) {
            data.addAll(chatRoomBeans);
            Collections.reverse(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chatroom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        ChatRoomBean bean = data.get(position);
        // Holders are reused, so every view touched below is first set back to a default state;
        // without this, a row would keep the visibility left by the bean it showed before.
        myHolder.robotRootRel.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(myHolder.robotRootRel, View.VISIBLE);
        myHolder.userRootLinear.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(myHolder.userRootLinear, View.VISIBLE);
        myHolder.userText.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(myHolder.userText, View.VISIBLE);
        myHolder.leftTopEmptyView.setVisibility(View.GONE);
        myHolder.robotVoiceRel.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(myHolder.robotVoiceRel, View.GONE);
        myHolder.customizeView.setVisibility(View.GONE);
        // For these beans the row shows only the customize image, and neither input nor reply text
        // is written.
        if(isBackImgEmpty(bean)){//背景图为空
            myHolder.userText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myHolder.userText, View.GONE);
            myHolder.robotRootRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myHolder.robotRootRel, View.GONE);
            myHolder.customizeView.setVisibility(View.VISIBLE);
            myHolder.customizeView.setOnClickListener(new RoleEditClickListener());
        }else{
            // A greeting hides only the user text and keeps its container. A non-greeting with
            // empty input hides the whole user container. Any other bean shows its input.
            if(isGreeting(bean) || TextUtils.isEmpty(bean.input)){
                if(isGreeting(bean)){
                    myHolder.userText.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(myHolder.userText, View.GONE);
                }else{
                    if(TextUtils.isEmpty(bean.input)){
                        myHolder.userRootLinear.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(myHolder.userRootLinear, View.GONE);
                    }
                }
            }else{
                myHolder.userText.setText(bean.input);
            }

            // With an empty reply, the animation area takes the place of the reply text.
            if(TextUtils.isEmpty(bean.reply)){
                myHolder.robotAnimationRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.robotAnimationRel, View.VISIBLE);
                myHolder.robotText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.robotText, View.GONE);
            }else{
                myHolder.robotAnimationRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.robotAnimationRel, View.GONE);
                myHolder.robotText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.robotText, View.VISIBLE);
                String content = "";
                // Either text passes through replaceContent, so overriding that method changes
                // every reply shown.
                if(!TextUtils.isEmpty(bean.replyEdit)){//优先展示编辑后的文案
                    content = replaceContent(bean.replyEdit);
                }else{
                    content = replaceContent(bean.reply);
                }
                myHolder.robotText.setText(content);
            }

        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rootRel;
        private RelativeLayout robotRootRel;
        private TextView robotText;
        private ImageView customizeView;
        private ImageView leftTopEmptyView;
        private RelativeLayout robotRel;
        private RelativeLayout robotVoiceRel;
        private ImageView robotVoiceImg;
        private LottieAnimationView lottieAnimation;
        private ProgressBar robotVoiceProgress;
        private LinearLayout userRootLinear;
        private TextView userText;
        private RelativeLayout robotAnimationRel;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rootRel = itemView.findViewById(R.id.item_chatroom_rootRel);
            robotRootRel = itemView.findViewById(R.id.item_chatroom_robotRootRel);
            robotText = itemView.findViewById(R.id.item_chatroom_robotText);
            customizeView = itemView.findViewById(R.id.item_chatroom_customizeView);
            leftTopEmptyView = itemView.findViewById(R.id.item_chatroom_leftTopEmptyView);
            robotRel = itemView.findViewById(R.id.item_chatroom_robotRel);
            robotVoiceRel = itemView.findViewById(R.id.item_chatroom_robotVoiceRel);
            robotVoiceImg = itemView.findViewById(R.id.item_chatroom_robotVoiceImg);
            lottieAnimation = itemView.findViewById(R.id.item_chatroom_lottieAnimation);
            robotVoiceProgress = itemView.findViewById(R.id.item_chatroom_voiceProgressbar);
            userRootLinear = itemView.findViewById(R.id.item_chatroom_userRootLinear);
            userText = itemView.findViewById(R.id.item_chatroom_userText);
            robotAnimationRel = itemView.findViewById(R.id.item_chatroom_robotAnimationRel);
        }
    }

    /**
     * 是否打招呼
     */
    public boolean isGreeting(ChatRoomBean bean){
        // A null bean or null id counts as not a greeting, so ChatRoomTypeChecks is only called
        // with a non-null id.
        if(bean != null && bean.id != null){
            return ChatRoomTypeChecks.isTypeOne(bean.id);
        }
        return false;
    }
    /**
     * Uses the same null handling as isGreeting but delegates to isTypeTwo.
     */
    public boolean isBackImgEmpty(ChatRoomBean bean){
        if(bean != null && bean.id != null){
            return ChatRoomTypeChecks.isTypeTwo(bean.id);
        }
        return false;
    }

    // 获取最后一个对话index
    public int getLastItemIndex() {
        // Returns -1 for an empty list. If the last row is a customize row, the index steps back
        // by one and is clamped at 0. For example, 3 rows ending in a customize row give 1, and a
        // single customize row gives 0.
        if(data.size() == 0) return -1;
        int index = data.size() - 1;
        ChatRoomBean bean = data.get(index);
        if(isBackImgEmpty(bean)) index--;
        if(index < 0) index = 0;
        return index;
    }

    /**
     * Returns its argument unchanged; onBindViewHolder sends every reply through here.
     */
    public String replaceContent(String content){
        return content;
    }



    //编辑角色
    private class RoleEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            RoleEditActivity.jump((Activity) mContext,roleItemBean,0);
        }
    }
}
