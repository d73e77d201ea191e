/*
 * Lists the strings of a fixed array as tappable rows with a divider between them, and reports the
 * tapped index to an OnItemClickListener through clickItem. The array is taken as given in the
 * constructor, and the adapter never changes it.
 */
package com.tordania.android.ui.set.adapter;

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

public class DialogItemAdapter extends BaseRecyclerAdapter {
    private String[] mData;
    private Context mContext;
    private OnItemClickListener mViewClickListener;

    public DialogItemAdapter(Context context, String[] data, OnItemClickListener viewClickListener) {
        this.mContext = context;
        this.mData = data;
        this.mViewClickListener = viewClickListener;
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so no rows are created.
        if (mData != null) {
            return mData.length;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialogitem, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.nameText.setText(mData[position]);
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics agent is told of the click before the listener runs.
                VdsAgent.onClick(this, v);
                if (mViewClickListener != null) {
                    // Passes the position this row was bound with, which is the array index of its
                    // text.
                    mViewClickListener.clickItem(position);
                }
            }
        });
        // Hides the divider under the last row only. With three strings, rows 0 and 1 keep it, and
        // row 2 drops it because 2 >= 3 - 1. The else branch matters because holders are reused,
        // and a holder once bound as the last row would otherwise keep its divider hidden.
        if (position >= (mData.length - 1)) {
            holder.lineView.setVisibility(View.GONE);
            // The visibility change is mirrored to the analytics agent.
            VdsAgent.onSetViewVisibility(holder.lineView, View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.lineView, View.VISIBLE);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View lineView;

        public MyViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_dialogitem_nameText);
            lineView = view.findViewById(R.id.item_dialogitem_lineView);
        }
    }
}
