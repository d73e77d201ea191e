/*
 * Backs a RecyclerView listing a role's past chat sessions, drawing each ChatRoomBean through a
 * MomentView with a date header above it. The header appears only when the row's createTime falls
 * on a different day from the row above. The adapter keeps its own list. setData replaces it,
 * addData appends to it, and removeData and removeAll shrink it, and each of these redraws the
 * whole list with notifyDataSetChanged. A tap opens the session's detail page. A long press casts
 * mContext to HistoryDialogueActivity, so the adapter must be built with that activity as its
 * context.
 */
package com.tordania.android.ui.chatroom.historydialogue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.historydialogue.HistoryDialogueActivity;
import com.tordania.android.ui.chatroom.historydialogue.HistoryDialogueDetailActivity;
import com.tordania.android.ui.moment.view.MomentView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryDialogueAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    /**
     * Created empty in the constructor and never reassigned, so it is never null; callers' lists
     * are copied in, not kept.
     */
    private List<ChatRoomBean> data;
    RoleItemBean roleItemBean;

    public HistoryDialogueAdapter(Context mContext, RoleItemBean roleItemBean) {
        this.mContext = mContext;
        this.roleItemBean = roleItemBean;
        data = new ArrayList<>();
    }

    /**
     * A null list leaves the adapter empty but still triggers a redraw.
     */
    public void setData(List<ChatRoomBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored without a redraw; otherwise rows go after the existing ones.
     */
    public void addData(List<ChatRoomBean> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Matching uses equals, and only the first equal entry is removed; nothing happens and no
     * redraw occurs when the bean is absent.
     */
    public void removeData(ChatRoomBean bean) {
        if ( data.contains( bean ) ) {
            data.remove( bean );
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives the sessionId of the last row, or null when the list is empty.
     */
    public String getMaxID() {
        if (data != null && data.size() != 0) {
            return data.get(data.size() - 1).sessionId;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_historydialogue, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final ChatRoomBean chatRoomBean = data.get(position);
        // The header texts are filled on every bind, even when the header will be hidden, so a
        // recycled holder never shows another row's date.
        DateUtil.bindDateViews(chatRoomBean.createTime, myHolder.timeTitle, myHolder.timeDay, myHolder.timeDetail);
        // Row 0 always shows its header. A later row hides it when the row above has the same day,
        // for example rows at 09:00 and 18:00 on one date. Both branches set visibility because
        // holders are reused.
        if (position > 0) {
            if (DateUtil.isSameDayMillis(data.get(position - 1).createTime, chatRoomBean.createTime)) {
                myHolder.timeRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.timeRel, View.GONE);
            } else {
                myHolder.timeRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.timeRel, View.VISIBLE);
            }
        } else {
            myHolder.timeRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myHolder.timeRel, View.VISIBLE);
        }
        // Takes the user name from the UserInfo singleton, so its userBean must be set before rows
        // bind.
        myHolder.contentView.setSingleData(chatRoomBean, UserInfo.getInstance().userBean.name, roleItemBean.name, roleItemBean.avatarUrl);
        // New listeners are attached on each bind so they capture this row's bean rather than the
        // bean the holder showed before.
        myHolder.contentView.setMomentClickListener(new MomentView.MomentClickListener() {
            @Override
            public void onItemClick() {
                HistoryDialogueDetailActivity.jump(mContext, roleItemBean, chatRoomBean);
                CharacterTracker.trackEventWithData("EnterHistoricalDetailsPage", CharacterTracker.buildCharacterBundle(roleItemBean));
            }
        });
        myHolder.contentView.setMomentLongClickListener(new MomentView.MomentLongClickListener() {
            @Override
            public void onItemLongClick() {
                ((HistoryDialogueActivity)mContext).showDeleteDialog(chatRoomBean);
            }
        });
    }

    /**
     * Caches the item layout's views so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private MomentView contentView;

        private TextView timeTitle;
        private TextView timeDay;
        private TextView timeDetail;
        private RelativeLayout timeRel;

        public MyViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.item_historydialogue_contentView);

            timeTitle = view.findViewById(R.id.item_historydialogue_timeTitle);
            timeDay = view.findViewById(R.id.item_historydialogue_timeDay);
            timeDetail = view.findViewById(R.id.item_historydialogue_timeDetail);
            timeRel = view.findViewById(R.id.item_historydialogue_timeRel);
        }
    }
}
