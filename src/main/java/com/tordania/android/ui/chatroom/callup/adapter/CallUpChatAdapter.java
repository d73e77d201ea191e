/*
 * Shows a call's chat history as rows, each with an optional user message and an optional bot
 * reply, and every row uses the same two avatar URLs. The list starts with only the recommended
 * entry when one is given. setData replaces the whole list in reversed order, while addData
 * appends items after the current rows without reversing them. getMinID reads the id of the last
 * row.
 */
package com.tordania.android.ui.chatroom.callup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallUpChatAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Backing list for every row; never null, since the constructor creates it and no method
     * reassigns it.
     */
    private ArrayList<ChatRoomBean> data;
    private String userIconUrl, botIconUrl;

    public CallUpChatAdapter(Context context, ChatRoomBean recommendData, String botUrl, String userUrl) {
        mContext = context;
        botIconUrl = botUrl;
        userIconUrl = userUrl;
        data = new ArrayList<>();
        if (recommendData != null) {
            data.add(recommendData);
        }
    }

    public void setData(List<ChatRoomBean> list) {
        // Clearing first also drops the recommended entry that the constructor added.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Reversal example: passing [a, b, c] leaves the rows c, b, a, so the first element passed
        // ends up as the last row.
        Collections.reverse(data);
        notifyDataSetChanged();
    }

    public void addData(List<ChatRoomBean> list) {
        if (list != null) {
            // Appended as given, so the new items follow the current last row.
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public String getMinID() {
        // Returns null for an empty list and otherwise the last row's id, e.g. after setData([a,
        // b, c]) that is a's id.
        if (data == null || data.size() == 0) {
            return null;
        }
        return data.get(data.size() - 1).id;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_callupchat, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        ChatRoomBean bean = data.get(position);
        // Both avatars come from the adapter-wide URLs, so every row shows the same pair whatever
        // its bean holds.
        GlideImageUtils.loadCircleImageSafe(userIconUrl, holder.userIconImg);
        GlideImageUtils.loadCircleImageSafe(botIconUrl, holder.robotIconImg);
        // Both branches set visibility explicitly because a recycled holder may still carry the
        // state of the row it showed before.
        if (TextUtils.isEmpty(bean.input)) {
            holder.userRootLinear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.userRootLinear, View.GONE);
        } else {
            holder.userRootLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.userRootLinear, View.VISIBLE);
            holder.userText.setText(bean.input);
        }

        // 优先显示编辑后的回复
        String replyText = bean.reply;
        // Example: reply "hi" with an empty replyEdit shows "hi"; with replyEdit "hello" it shows
        // "hello"; if both are empty, the bot row is hidden.
        if (!TextUtils.isEmpty(bean.replyEdit)) {
            replyText = bean.replyEdit;
        }
        if (TextUtils.isEmpty(replyText)) {
            holder.robotRootLinear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.robotRootLinear, View.GONE);
        } else {
            holder.robotRootLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.robotRootLinear, View.VISIBLE);
            holder.robotText.setText(replyText);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private LinearLayout userRootLinear;
        private ImageView userIconImg;
        private TextView userText;
        private LinearLayout robotRootLinear;
        private ImageView robotIconImg;
        private TextView robotText;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = itemView.findViewById(R.id.item_callupchat_rootRel);
            userRootLinear = itemView.findViewById(R.id.item_callupchat_userRootLinear);
            userIconImg = itemView.findViewById(R.id.item_callupchat_userIconImg);
            userText = itemView.findViewById(R.id.item_callupchat_userText);
            robotRootLinear = itemView.findViewById(R.id.item_callupchat_robotContentLinear);
            robotIconImg = itemView.findViewById(R.id.item_callupchat_robotIconImg);
            robotText = itemView.findViewById(R.id.item_callupchat_robotText);
        }
    }
}
