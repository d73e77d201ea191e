/*
 * Shows a role's traits as one text row for each comma-separated part of the string given to
 * setData. Until setData receives a non-empty string, the list has zero rows.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

public class RoleNatureAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private String[] data;

    public RoleNatureAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null or empty input is ignored: the previous rows stay and no redraw happens. "brave,calm"
     * gives two rows. String.split drops trailing empty parts, so "brave," gives one row.
     */
    public void setData(String value) {
        if (!TextUtils.isEmpty(value)) {
            data = value.split(",");
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // data stays null until the first non-empty setData.
        return data == null ? 0 : data.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rolenature, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = (MyViewHolder) holder;

        String value = data[position];
        myHolder.nameText.setText("" + value);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public MyViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.item_rolenature_name);
        }
    }
}
