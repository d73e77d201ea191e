/*
 * Shows role attribute names as tags that allow a single pick. The first tap selects a tag and
 * reports its name; later taps are ignored until clearSelection resets the choice. setData
 * replaces the list but keeps the selected index.
 */
package com.tordania.android.ui.create.fast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.create.RoleAttrBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoleAttrAdapter extends BaseRecyclerAdapter {

    /**
     * -1 means nothing is chosen yet, and it is also what lets a tap through.
     */
    private int selectedItemPosition = -1;
    private Context mContext;
    private List<RoleAttrBean> data;
    private RoleAttrSelectListener roleAttrSelectListener;

    public RoleAttrAdapter(Context context, RoleAttrSelectListener listener) {
        this.mContext = context;
        this.roleAttrSelectListener = listener;
        data = new ArrayList<>();
    }

    public void setData(List<RoleAttrBean> roles) {
        data.clear();
        if (roles != null && roles.size() > 0) {
            data.addAll(roles);
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        if(data == null || data.size() == 0){
            return 0;
        }
        return data.size();
    }

    public void clearSelection(){
        selectedItemPosition = -1;
        notifyDataSetChanged();
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roletags3, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final RoleAttrBean bean = data.get(position);

        myViewHolder.nameText.setText(bean.name);
        // Both branches set the state because a recycled holder may still show selection from
        // another position.
        if (selectedItemPosition == position) {
            myViewHolder.nameText.setSelected(true);
        } else {
            myViewHolder.nameText.setSelected(false);
        }

        myViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only the first tap counts. It reads getAdapterPosition at click time rather than
                // the bind-time position, so later inserts or moves do not shift the stored index.
                if (selectedItemPosition == -1) {
                    selectedItemPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    if(roleAttrSelectListener != null){
                        // Only the name is reported, not the position.
                        roleAttrSelectListener.onRoleAttrSelected(bean.name);
                    }
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_roletags3_name);
        }
    }

    public interface RoleAttrSelectListener {
        public void onRoleAttrSelected(String attr);
    }
}
