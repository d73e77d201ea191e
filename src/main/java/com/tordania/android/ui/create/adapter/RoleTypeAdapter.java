/*
 * Lists the role types returned by RoleTyeUtil.getData and highlights the row at selectPosition.
 * The constructor finds the index whose type matches the given bean. Taps only forward the
 * position to the OnItemClickListener, so moving the highlight is left to whoever sets the public
 * selectPosition and redraws. getRoleTypeBean maps a reported position back to its RoleTypeBean.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.util.RoleTyeUtil;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class RoleTypeAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<RoleTypeBean> data;

    private OnItemClickListener viewClickListener;

    /**
     * -1 means no row is highlighted. It stays -1 when the constructor bean is null or matches no
     * type.
     */
    public int selectPosition = -1;

    public RoleTypeAdapter(Context context,RoleTypeBean bean, OnItemClickListener viewClickListener) {
        mContext = context;
        this.viewClickListener = viewClickListener;
        data = RoleTyeUtil.getData();
        getSelectPosition(bean);
    }

    /**
     * Compares type values with == and stops at the first match. If the list's types are 1, 2, 3
     * and bean.type is 2, selectPosition becomes 1.
     */
    private void getSelectPosition(RoleTypeBean bean){
        if(bean != null){
            for (int i = 0; i < data.size(); i++) {
                if(bean.type == data.get(i).type){
                    selectPosition = i;
                    return;
                }
            }
        }
    }

    /**
     * No range check: the position must be a valid index, such as one the adapter reported.
     */
    public RoleTypeBean getRoleTypeBean(int position){
        return data.get(position);
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roletype, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = (MyViewHolder) holder;

        // The highlighted row gets the button background with white bold text; the other rows get
        // a plain background with normal text.
        if(position == selectPosition){
            myHolder.nameText.setBackgroundResource(R.drawable.back_btn);
            myHolder.nameText.setTextColor(getColorByResId(R.color.white));
            myHolder.nameText.setTypeface(null, Typeface.BOLD);
        }else{
            myHolder.nameText.setBackgroundResource(R.drawable.back_0b0b10_1);
            myHolder.nameText.setTextColor(getColorByResId(R.color.colorStyle_black));
            myHolder.nameText.setTypeface(null, Typeface.NORMAL);
        }

        RoleTypeBean bean = data.get(position);
        myHolder.nameText.setText(bean.name);
        myHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tap does not change selectPosition here, so the highlight stays where it was
                // until it is set from outside.
                if (viewClickListener != null) {
                    viewClickListener.clickItem(position);
                }
            }
        });
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public MyViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.item_roletype_name);
        }
    }
}
