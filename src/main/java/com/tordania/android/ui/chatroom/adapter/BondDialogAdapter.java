/*
 * Supplies a RecyclerView list of option strings for a bond dialog. setData fills the list from
 * BondOptions for the given sex, and onBindViewHolder shows each string in a TextView. A tap
 * reports the row position to the OnItemClickListener given to the constructor. getRelBond turns a
 * chosen string into the value to keep, and the public data list lets a caller turn a reported
 * position back into its string.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.create.options.BondOptions;

import java.util.ArrayList;
import java.util.List;

public class BondDialogAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Mode from the last setData call; only 0 puts options into the list.
     */
    public int type;

    public List<String> data;
    private OnItemClickListener mViewClickListener;

    public BondDialogAdapter(Context context, OnItemClickListener viewClickListener) {
        mContext = context;
        mViewClickListener = viewClickListener;
        data = new ArrayList<>();
    }

    /**
     * Returns the argument unchanged except for the exact literal "不选", which becomes an empty
     * string; null passes through as null.
     */
    public String getRelBond(String bond){
        if("不选".equals(bond)){
            return "";
        }
        return bond;
    }

    /**
     * Always empties the list first. For type 1 it returns before notifyDataSetChanged is called.
     * For any type other than 0 and 1 the list stays empty and the refresh still runs.
     */
    public void setData(int type,int sex){
        this.type = type;
        data.clear();
        if(type == 0){
            data.addAll(BondOptions.getBondOptions(sex));
        }else if(type == 1){
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bonddialog, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder itemHolder = (MyViewHolder) holder;
        String str = data.get(position);

        itemHolder.nameText.setText(str);
        // clickItem receives the position captured when this row was bound, not a value looked up
        // at click time.
        itemHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mViewClickListener != null){
                    mViewClickListener.clickItem(position);
                }
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.item_bonddialog_name);
        }
    }
}
