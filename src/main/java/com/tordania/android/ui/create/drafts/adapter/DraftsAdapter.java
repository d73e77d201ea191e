/*
 * Shows saved role drafts in a RecyclerView list. setData loads them from the local draft store,
 * and each bound row shows a blurred placeholder picture picked by gender, the name, intro,
 * last-edit time and a gender icon. Tapping a row reopens the draft in the fast or the full
 * creation screen, depending on its build type. The delete area asks for confirmation, then
 * removes the draft and its files, drops it from the list and tells the listener. The public data
 * list is what both getItemCount and binding read.
 */
package com.tordania.android.ui.create.drafts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.db.util.DBRolePreviewUtil;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.GlideImageUtils;

import java.util.List;

public class DraftsAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private OnItemClickListener mViewClickListener;
    /**
     * Corner radius in pixels, read once from the back_radius dimension and passed to every image
     * load.
     */
    private int roundingRadius;
    /**
     * Null until setData runs; getItemCount treats null as an empty list.
     */
    public List<RolePreviewBean> data;

    public DraftsAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mViewClickListener = listener;
        roundingRadius= (int) mContext.getResources().getDimension(R.dimen.back_radius);
    }


    /**
     * Replaces the whole list with a fresh read from the draft database and redraws all rows. It
     * must run before rows are bound, since binding reads data directly.
     */
    public void setData() {
        data = DBRolePreviewUtil.getData();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (data == null){
            return 0;
        }
        return data.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_drafts, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(mView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Final so that both click callbacks below keep the draft this row was bound to.
        final RolePreviewBean roleBean = data.get(position);

        int defaultId;
        // Gender 2 picks the female blurred placeholder; any other value, including unset, gets
        // the male one.
        if (roleBean.gender == 2){
            defaultId=R.drawable.back_famale_blur;
        }else {
            defaultId=R.drawable.back_male_blur;
        }
        GlideImageUtils.loadImageWithPlaceholder(roleBean.picturePath, myHolder.icon, defaultId, roundingRadius);

        // A draft with no name or no intro shows fixed placeholder text instead.
        if (TextUtils.isEmpty(roleBean.name)) {
            myHolder.nameText.setText("暂未填写昵称");
        } else {
            myHolder.nameText.setText(roleBean.name);
        }
        if (TextUtils.isEmpty(roleBean.intro)) {
            myHolder.infoText.setText("还未填写简介");
        } else {
            myHolder.infoText.setText(roleBean.intro);
        }
        myHolder.timeText.setText(DateUtil.formatSmartTime(roleBean.updateTime)+" 最后编辑");
        ChannelUtil.setSexIcon(roleBean.gender, myHolder.sexImg);
        myHolder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Build type 2 reopens the fast-creation flow and 1 the full one; any other value
                // makes the tap do nothing.
                if (roleBean.buildType == 2) {
                    FastCreateRoleActivity.jump(mContext,roleBean);
                } else if (roleBean.buildType == 1) {
                    CreateRoleActivity.jump(mContext, roleBean);
                }
            }
        });
        myHolder.deleteRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DialogUtils.showConfirmDeleteDialog(mContext, "删除草稿箱", "确定要删除吗?", new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean confirm) {
                        if (confirm) {
                            // Stored record and files go first, then the row is removed from the
                            // in-memory list by identity and the whole list is redrawn. The
                            // listener receives the position the row had when it was bound.
                            CreateRoleDialogs.deleteRoleAndFiles(roleBean);
                            data.remove(roleBean);
                            notifyDataSetChanged();
                            if (mViewClickListener != null) {
                                mViewClickListener.clickItem(position);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Looks up the row's views once per inflated item so that binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private ImageView icon;
        private TextView nameText;
        private ImageView sexImg;
        private TextView infoText;
        private TextView timeText;
        private RelativeLayout deleteRel;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = itemView.findViewById(R.id.item_drafts_rootRel);
            icon = itemView.findViewById(R.id.item_drafts_icon);
            nameText = itemView.findViewById(R.id.item_drafts_nameText);
            sexImg = itemView.findViewById(R.id.item_drafts_sexImg);
            infoText = itemView.findViewById(R.id.item_drafts_infoText);
            timeText = itemView.findViewById(R.id.item_drafts_timeText);
            deleteRel = itemView.findViewById(R.id.item_drafts_deleteRel);
        }
    }

}
