/*
 * Lists a user's bot conversations inside MomentDialogueFragment, newest first, so one can be
 * picked and shared as a moment. setData replaces the list and addData appends to it, and both
 * re-sort the whole list by updateTime before refreshing. Each row shows the bot's head, name,
 * last update time and message count. A tap first checks the bot's visibility and status flags.
 * Only when both are 0 does it build a RoleItemBean, open MomentChatRoomActivity's share flow,
 * close the fragment and log the click.
 */
package com.tordania.android.ui.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.dialogue.DialogueItemBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.moment.MomentChatRoomActivity;
import com.tordania.android.ui.moment.fragment.MomentDialogueFragment;
import com.tordania.android.ui.view.RoleHeadView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MomentDialogueAdapter extends BaseRecyclerAdapter {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 2;

    private Context mContext;
    public List<DialogueItemBean> data;
    /**
     * Dismissed after a row opens the chat share, so the picker closes once a conversation is
     * chosen.
     */
    private MomentDialogueFragment momentDialogueFragment;

    public MomentDialogueAdapter(MomentDialogueFragment momentDialogueFragment, Context context) {
        this.momentDialogueFragment = momentDialogueFragment;
        this.mContext = context;
        this.data = new ArrayList<>();
    }

    public void setData(List<DialogueItemBean> dataList) {
        data.clear();
        if (dataList != null)
            data.addAll(dataList);
        // newest first
        Collections.sort(data, new Comparator<DialogueItemBean>() {
            @Override
            public int compare(DialogueItemBean itemRoleBean1, DialogueItemBean itemRoleBean2) {
                // The arguments are swapped to sort by updateTime in descending order; for
                // example, times 300, 100, 200 become 300, 200, 100, and items with updateTime 0
                // go last.
                return Long.compare(itemRoleBean2.updateTime, itemRoleBean1.updateTime);
            }
        });
        notifyDataSetChanged();
    }

    public void addData(List<DialogueItemBean> dataList) {
        // A null list leaves both the data and the view untouched, unlike setData, which still
        // clears.
        if (dataList != null) {
            data.addAll(dataList);
            // The whole list is re-sorted, so appended items are merged by time rather than kept
            // at the end.
            Collections.sort(data, new Comparator<DialogueItemBean>() {
                @Override
                public int compare(DialogueItemBean itemRoleBean1, DialogueItemBean itemRoleBean2) {
                    return Long.compare(itemRoleBean2.updateTime, itemRoleBean1.updateTime);
                }
            });
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHolder = LayoutInflater.from(mContext).inflate(R.layout.item_momentdialog, parent, false);
        MyViewHolder holder = new MyViewHolder(itemHolder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewPosition) {
        int viewType = getItemViewType(viewPosition);
        if (viewType == TYPE_NORMAL) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            final DialogueItemBean dialogueItemBean = data.get(viewPosition);

            // An updateTime of 0 is treated as no time. INVISIBLE keeps the label's space so the
            // row layout does not shift, and VdsAgent is told of each visibility change.
            if (dialogueItemBean.updateTime==0){
                viewHolder.timeText.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.timeText, View.INVISIBLE);
            }else {
                viewHolder.timeText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.timeText, View.VISIBLE);
                viewHolder.timeText.setText(DateUtil.formatSmartTime(dialogueItemBean.updateTime));
            }
            viewHolder.roleHeadView.setHead(dialogueItemBean.avatarUrl,dialogueItemBean.prove);
            viewHolder.nameText.setText(dialogueItemBean.botName);
            // Shows msgCount inside a fixed count label.
            viewHolder.chatNumText.setText("共"+dialogueItemBean.msgCount+"条对话");
            viewHolder.rootRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // For the user's own bot, a non-zero botVisible gets its own toast, which is
                    // shown before the general limit check below.
                    if(UserInfo.getInstance().isLogin()&&dialogueItemBean.creatorId.equals(UserInfo.getInstance().userBean.id)) {
                        if (dialogueItemBean.botVisible != 0) {
                            ToastUtil.showCustomToast(R.string.Share_limit_visible);
                            return;
                        }
                    }
                    // For everyone else, a bot is shareable only when botStatus and botVisible are
                    // both 0; otherwise the row shows a toast and nothing opens.
                    if (dialogueItemBean.botStatus!=0||dialogueItemBean.botVisible!=0){
                        ToastUtil.showCustomToast(R.string.Share_limit);
                        return;
                    }
                    RoleItemBean roleItemBean =DataUtil.getRoleItemBean(dialogueItemBean);
                    MomentChatRoomActivity.jumpChatShare(mContext, roleItemBean,dialogueItemBean.msgCount);
                    // The fragment is closed right after the share screen is started.
                    momentDialogueFragment.dismiss();
                    CharacterTracker.trackEventWithData("ClickChatPopRole", CharacterTracker.buildCharacterBundle(roleItemBean));

                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private RoleHeadView roleHeadView;
        private TextView nameText;
        private TextView timeText;
        private TextView chatNumText;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = (RelativeLayout) itemView.findViewById(R.id.item_momentdialog_rootRel);
            roleHeadView = (RoleHeadView) itemView.findViewById(R.id.item_momentdialog_roleHeadView);
            nameText = (TextView) itemView.findViewById(R.id.item_momentdialog_nameText);
            timeText = (TextView) itemView.findViewById(R.id.item_momentdialog_timeText);
            chatNumText = (TextView) itemView.findViewById(R.id.item_momentdialog_chatNumText);
        }
    }
}
