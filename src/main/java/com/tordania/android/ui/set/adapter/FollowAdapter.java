/*
 * Shows DialogueItemBean entries with a name, a message and a round avatar, plus a follow button
 * whose state comes from each bean's follow flag, where 0 means not followed. A button tap flips
 * that flag on the bean itself, logs a tracking event, asks the hosting FollowListActivity to send
 * the change, posts an EventCenter event carrying the bean, and redraws. Follow changes made
 * elsewhere arrive through resultDialogueItem or updateDialogueItem, which match rows by botId.
 * The Context passed in must be a FollowListActivity, because both click handlers cast it to one.
 */
package com.tordania.android.ui.set.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.dialogue.DialogueItemBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.set.FollowListActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowAdapter extends BaseRecyclerAdapter {
    public List<DialogueItemBean> data;
    private Context mContext;
    /**
     * Page name added as frompage to tracking bundles. It may be null, and then the key is left
     * out.
     */
    private String className;

    public FollowAdapter(String className, Context context) {
        this.mContext = context;
        this.className = className;
        data = new ArrayList<>();
    }

    public void setData(List<DialogueItemBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<DialogueItemBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the follow flag onto the first row with the same botId, then stops. When no row
     * matches, the whole bean is inserted at the top. The incoming botId must be non-null, because
     * equals is called on it.
     */
    public void resultDialogueItem(DialogueItemBean dialogueBean) {
        if (dialogueBean == null) return;
        for (int i = 0; i < data.size(); i++) {
            if (dialogueBean.botId.equals(data.get(i).botId)) {
                data.get(i).follow = dialogueBean.follow;
                notifyDataSetChanged();
                return;
            }
        }
        data.add(0, dialogueBean);
        notifyDataSetChanged();
    }

    /**
     * Uses the same matching as resultDialogueItem, but a bean with no matching row is ignored
     * instead of inserted.
     */
    public void updateDialogueItem(DialogueItemBean dialogueBean) {
        if (dialogueBean == null) return;
        for (int i = 0; i < data.size(); i++) {
            if (dialogueBean.botId.equals(data.get(i).botId)) {
                data.get(i).follow = dialogueBean.follow;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_follow, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        final DialogueItemBean item = data.get(position);
        holder.nameText.setText(item.botName);
        holder.infoText.setText(item.msg);
        GlideImageUtils.loadCircleImageSafe(item.avatarUrl, holder.roleHeadView);
        // The button is also hidden for any nonzero botStatus. When it is hidden the follow text
        // is not refreshed, but the click listener below is still attached.
        if (item.botStatus != 0 || item.creatorId.equals(UserInfo.getInstance().userBean.id)) {// 作者等于自己时候，不显示关注按钮
            holder.button.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.button, View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.button, View.VISIBLE);
            // Any nonzero flag counts as followed.
            if (item.follow == 0) {
                holder.setFollowed(false);
            } else {
                holder.setFollowed(true);
            }
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A follow is refused with a toast when botVisible is nonzero, and then nothing is
                // changed, sent or posted. Unfollowing has no such check.
                if (item.follow == 0) {
                    if (item.botVisible != 0) {
                        ToastUtil.showCustomToast(R.string.Follow_limit);
                        return;
                    }
                    // The flag is set before the request is made, so the row shows the new state
                    // at once, whatever the request's outcome.
                    item.follow = 1;
                    CharacterTracker.trackEventWithData("ClickFollowChar", getRoleInfoParams(item));
                } else {
                    item.follow = 0;
                    CharacterTracker.trackEventWithData("ClickCancelFollowChar", getRoleInfoParams(item));
                }
                ((FollowListActivity) mContext).requestFollow(item.botId, item.follow);
                // Receivers get this same bean instance, so they see the follow flag already
                // updated.
                EventBus.getDefault().post(new EventCenter<DialogueItemBean>(30004, item));
                notifyDataSetChanged();
            }
        });
        holder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((FollowListActivity) mContext).jumpToChatroom(item);
            }
        });
    }

    /**
     * Builds the tracking bundle from the bean's role data. The frompage key is added only when
     * both the bundle and className are non-null, and a null bundle is returned as it is.
     */
    public Bundle getRoleInfoParams(DialogueItemBean dialogueBean) {
        Bundle params = CharacterTracker.buildCharacterBundle(DataUtil.getRoleItemBean(dialogueBean));
        if (params != null && className != null) {
            params.putString("frompage", className);
        }
        return params;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private ImageView roleHeadView;
        private TextView nameText;
        private TextView infoText;
        private Button button;

        public MyViewHolder(View view) {
            super(view);
            rootRel = (RelativeLayout) view.findViewById(R.id.item_follow_rootRel);
            roleHeadView = (ImageView) view.findViewById(R.id.item_follow_roleHeadView);
            nameText = (TextView) view.findViewById(R.id.item_follow_nameText);
            infoText = (TextView) view.findViewById(R.id.item_follow_infoText);
            button = (Button) view.findViewById(R.id.item_follow_btn);
        }

        /**
         * Followed uses the selected background state with title-colored text. Not followed uses
         * the unselected state with white text.
         */
        public void setFollowed(boolean followed) {
            if (followed) {
                button.setText(R.string.Followed);
                button.setSelected(true);
                button.setTextColor(getColorByResId(R.color.text_color_title));
            } else {
                button.setText(R.string.Follow);
                button.setSelected(false);
                button.setTextColor(getColorByResId(R.color.white));
            }
        }
    }
}
