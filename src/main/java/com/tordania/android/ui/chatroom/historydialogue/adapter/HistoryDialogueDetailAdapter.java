/*
 * Backs a RecyclerView showing the individual exchanges of one conversation. Each row is either a
 * text exchange or a call record, chosen by msgType. setData stores a reversed copy of the given
 * list, while addData appends pages as given. getMinID reads the id of whatever row is now last.
 * For msgType 0, the user's input and the bot's reply (built by ChatRoomReplyText) each get a
 * bubble that is hidden when its text is empty. For msgType 1, a call panel shows the duration and
 * any reply, and tapping it opens CallUpChatActivity for that record. Both branches set every view
 * they rely on explicitly because holders are recycled between the two kinds.
 */
package com.tordania.android.ui.chatroom.historydialogue.adapter;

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
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.callup.CallUpChatActivity;
import com.tordania.android.ui.chatroom.option.ChatRoomReplyText;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryDialogueDetailAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    /**
     * Owned by the adapter, created empty in the constructor and never null.
     */
    private ArrayList<ChatRoomBean> data;
    private String botIconUrl;
    private String userIconUrl;
    private RoleItemBean roleItemBean;

    public HistoryDialogueDetailAdapter(Context mContext, RoleItemBean roleItemBean, ChatRoomBean chatRoomBean, String botIconUrl, String userIconUrl ) {
        this.mContext = mContext;
        this.roleItemBean = roleItemBean;
        this.botIconUrl = botIconUrl;
        this.userIconUrl = userIconUrl;
        data = new ArrayList<>();
    }

    /**
     * The copy is reversed as a whole. For example, input [A, B, C] is stored as [C, B, A], so A
     * ends up last. A null list yields an empty adapter.
     */
    public void setData(List<ChatRoomBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        Collections.reverse(this.data);
        notifyDataSetChanged();
    }

    /**
     * New rows go after the existing ones in the order given, without the reversal setData
     * applies. The redraw happens even when the list is null.
     */
    public void addData(List<ChatRoomBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Uses id, not sessionId. After setData([A, B, C]) it returns A.id, and it returns null when
     * there are no rows.
     */
    public String getMinID() {
        if (data != null && data.size() != 0) {
            return data.get(data.size() - 1).id;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_historydialoguedetail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final ChatRoomBean chatRoomBean = data.get(position);
        // Every row uses the same two icon URLs given to the constructor; they are reloaded on
        // each bind.
        GlideImageUtils.loadCircleImageSafe(userIconUrl, myHolder.userIconImg);
        GlideImageUtils.loadCircleImageSafe(botIconUrl, myHolder.robotIconImg);
        if (chatRoomBean.msgType == 0) {
            // Hides the call panel in case this holder last showed a call row.
            myHolder.userTelRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myHolder.userTelRel, View.GONE);
            // An exchange with no user input drops the whole user bubble, not just its text.
            if (TextUtils.isEmpty(chatRoomBean.input)) {
                myHolder.userRootLinear.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.userRootLinear, View.GONE);
            } else {
                myHolder.userRootLinear.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.userRootLinear, View.VISIBLE);
                myHolder.userText.setText(chatRoomBean.input);
                myHolder.userText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.userText, View.VISIBLE);
            }
            myHolder.robotRootLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myHolder.robotRootLinear, View.VISIBLE);
            // The bot bubble was made visible above, but its final state depends on this derived
            // text: an empty reply hides it again.
            String replyText = ChatRoomReplyText.getReplyText(chatRoomBean);
            if (TextUtils.isEmpty(replyText)) {
                myHolder.robotRootLinear.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.robotRootLinear, View.GONE);
            } else {
                myHolder.robotRootLinear.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.robotRootLinear, View.VISIBLE);
                myHolder.robotText.setText(replyText);
            }
        } else if (chatRoomBean.msgType == 1) {
            // A call row hides the bot bubble and the user's plain text, then shows the call
            // panel.
            myHolder.robotRootLinear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myHolder.robotRootLinear, View.GONE);
            myHolder.userText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myHolder.userText, View.GONE);
            myHolder.userTelRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myHolder.userTelRel, View.VISIBLE);
            // The duration spans createTime to updateTime as formatted by DateUtil, after a fixed
            // Chinese label.
            myHolder.userTelTimeText.setText("通话时长：" + DateUtil.formatDuration(chatRoomBean.createTime, chatRoomBean.updateTime));
            if (TextUtils.isEmpty(chatRoomBean.reply)) {
                myHolder.userTelText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.userTelText, View.GONE);
            } else {
                myHolder.userTelText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.userTelText, View.VISIBLE);
                // Prefixed with the role's name and a colon, for example "Name:hello".
                myHolder.userTelText.setText(roleItemBean.name + ":" + chatRoomBean.reply);
            }
            // Set on each bind so the click opens the record bound most recently to this holder.
            myHolder.userTelRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CallUpChatActivity.jump(mContext, roleItemBean, chatRoomBean, 1);
                }
            });
        }
    }

    /**
     * Holds the views of item_historydialoguedetail.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;

        private LinearLayout userRootLinear;
        private ImageView userIconImg;
        private TextView userText;

        private LinearLayout robotRootLinear;
        private ImageView robotIconImg;

        private TextView robotText;
        private RelativeLayout userTelRel;
        private TextView userTelTimeText;
        private TextView userTelText;

        public MyViewHolder(View view) {
            super(view);
            rootRel = view.findViewById(R.id.item_historydialoguedetail_rootRel);

            userRootLinear = view.findViewById(R.id.item_historydialoguedetail_userRootLinear);
            userIconImg = view.findViewById(R.id.item_historydialoguedetail_userIconImg);
            userText = view.findViewById(R.id.item_historydialoguedetail_userText);

            robotRootLinear = view.findViewById(R.id.item_historydialoguedetail_robotContentLinear);
            robotIconImg = view.findViewById(R.id.item_historydialoguedetail_robotIconImg);

            robotText = view.findViewById(R.id.item_historydialoguedetail_robotText);
            userTelRel = view.findViewById(R.id.item_historydialoguedetail_userTelRel);
            userTelTimeText = view.findViewById(R.id.item_historydialoguedetail_userTelTimeText);
            userTelText = view.findViewById(R.id.item_historydialoguedetail_userTelText);
        }
    }

}
