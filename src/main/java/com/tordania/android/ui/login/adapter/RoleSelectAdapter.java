/*
 * Shows a list of role types as selectable tiles in a RecyclerView and lets the user toggle any
 * number of them. The constructor loads the list from RoleTyeUtil and fixes a base row height from
 * the screen width. onBindViewHolder styles each row from its bean's isSelect flag and installs a
 * click handler that flips that flag, redraws every row and then tells the listener. getSelectData
 * reads the same flags back, so the beans themselves hold the selection state shared between the
 * click handler and the caller.
 */
package com.tordania.android.ui.login.adapter;

import android.content.Context;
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
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.util.RoleTyeUtil;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleSelectAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    private List<RoleTypeBean> data;

    private OnItemClickListener viewClickListener; //    条目点击事件回调
    /**
     * Base row height in pixels, computed once at construction.
     */
    private int height;


    public RoleSelectAdapter(Context mContext,
                             OnItemClickListener viewClickListener) {
        this.mContext = mContext;
        this.viewClickListener = viewClickListener;
        // The list is fetched once here, so getItemCount, binding and the click toggles all work
        // on this one instance. The height below is the screen width divided by 2.2, so a 1080 px
        // wide screen gives 490 after truncation.
        data = RoleTyeUtil.getData();
        //获取屏幕宽高
        height = (int) (ScreenUtil.getScreenWidth() / 2.2f);
    }

    /**
     * 获取选中集合
     */
    public List<RoleTypeBean> getSelectData() {
        // Builds a new list on each call, in the adapter's order. It is empty, not null, when
        // nothing is selected.
        List<RoleTypeBean> selectData = new ArrayList<>();
        for (RoleTypeBean roleTypeBean : data) {
            if (roleTypeBean.isSelect) {
                selectData.add(roleTypeBean);
            }
        }
        return selectData;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /** 创建ViewHolder */
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roletype_select, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The height is reset on every bind because holders are recycled. Without the else branch,
        // a holder that last showed position 1 would keep the taller height at another position.
        // Position 1 gets 1.5 times the base, so 490 becomes 735.
        ViewGroup.LayoutParams layoutParams = myViewHolder.rootRel.getLayoutParams();
        if (position == 1) {
            layoutParams.height = (int) (height * 1.5);
        } else {
            layoutParams.height = height;
        }
        myViewHolder.rootRel.setLayoutParams(layoutParams);

        final RoleTypeBean roleTypeBean = data.get(position);


        // Selected rows show the top spacer, the real icon and white text. Unselected rows hide
        // the spacer and show a plain white circle with black text. Both branches must set all
        // three views because a recycled holder keeps its previous state.
        if (roleTypeBean.isSelect) {
            myViewHolder.topEmptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myViewHolder.topEmptyView, View.VISIBLE);
            GlideImageUtils.loadResourceImage(roleTypeBean.iconDrableId, myViewHolder.icon);
            myViewHolder.nameText.setTextColor(getColorByResId(R.color.white));
        } else {
            myViewHolder.topEmptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myViewHolder.topEmptyView, View.GONE);
            myViewHolder.icon.setImageResource(R.drawable.circle_white);
            myViewHolder.nameText.setTextColor(getColorByResId(R.color.colorStyle_black));
        }

        myViewHolder.nameText.setText(roleTypeBean.name);

        myViewHolder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The bean is flipped directly, then notifyDataSetChanged rebinds every row so the
                // new state is drawn before the listener is told which position was clicked.
                roleTypeBean.isSelect = !roleTypeBean.isSelect;
                notifyDataSetChanged();
                if (viewClickListener != null) {
                    viewClickListener.clickItem(position);
                }
            }
        });
    }


    /**
     * Looks up the row's subviews once per inflated row, so rebinding only reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private View topEmptyView;
        private ImageView icon;
        private TextView nameText;


        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = itemView.findViewById(R.id.item_roletype_select_rootRel);
            topEmptyView = itemView.findViewById(R.id.item_roletype_select_topEmptyView);
            icon = itemView.findViewById(R.id.item_roletype_select_img);
            nameText = itemView.findViewById(R.id.item_roletype_select_name);

        }
    }


}
