/*
 * Shows role types and marks as selected every row whose type equals mUcate. Tapping a row toggles
 * mUcate between that row's type and 0, redraws, then notifies the OnItemClickListener with the
 * position. setData copies entries into the adapter's own list, and setUcate sets the selection
 * from outside and redraws.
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
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoleTypeSelectAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    public List<RoleTypeBean> mData;

    /**
     * Type value of the selected entry. It is 0 by default and after the selected row is tapped
     * again.
     */
    private int mUcate;

    private OnItemClickListener viewClickListener;

    /**
     * Goes through setData, so the constructor gets the same null handling and copy.
     */
    public RoleTypeSelectAdapter(Context context, List<RoleTypeBean> list, OnItemClickListener viewClickListener) {
        mContext = context;
        mData = new ArrayList<>();
        this.viewClickListener = viewClickListener;
        setData(list);
    }


    public void setUcate(int ucate){
        mUcate=ucate;
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the adapter's own list; null leaves it empty.
     */
    public void setData(List<RoleTypeBean> data) {
        mData.clear();
        if (data != null)
            mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vitem_roletypeselect, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = (MyViewHolder) holder;

        RoleTypeBean bean = mData.get(position);
        myHolder.nameText.setText(bean.name);
        // Selected rows are bold on the button background; the others are normal on the deep
        // background.
        if(mUcate == bean.type){
            myHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            myHolder.nameText.setBackgroundResource(R.drawable.back_btn);
        }else{
            myHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            myHolder.nameText.setBackgroundResource(R.drawable.back_deep1_1);
        }
        myHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggle: with mUcate 3, tapping the type-3 row sets it to 0, and tapping a type-5
                // row sets it to 5.
                if(mUcate == bean.type){
                   mUcate=0;
                }else{
                    mUcate=bean.type;
                }
                notifyDataSetChanged();

                // The listener runs after mUcate has changed and receives only the position, not
                // the new selection.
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

            nameText = (TextView) view.findViewById(R.id.vitem_roletypeselect_nameText);
        }
    }
}
