/*
 * Shows a row of role-type titles and tracks which one is selected. The selected index is kept in
 * selectPosition. onBindViewHolder gives that row bold title-coloured text and its indicator
 * image, and gives every other row grey normal text. A click moves the selection, redraws all rows
 * and passes the index to the OnItemClickListener. getType reads the type of the selected entry
 * for callers. The list is held by reference, not copied, so whatever the caller puts in that list
 * is what gets shown.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class HomeTitleAdapter extends BaseRecyclerAdapter{
    private Context mContext;
    private OnItemClickListener viewClickListener;
    /**
     * Public and shared with the caller. It may be null, which getItemCount treats as an empty
     * list.
     */
    public List<RoleTypeBean> mData;

    /**
     * Starts at 0, so the first title is selected until a click or setSelectPosition changes it.
     */
    private int selectPosition = 0;

    public HomeTitleAdapter(Context mContext, List<RoleTypeBean> data, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        mData = data;
        viewClickListener = onItemClickListener;
    }

    /**
     * Returns 0 when the list is null or the selection is past its end, for example selectPosition
     * 3 with two entries.
     */
    public int getType(){
        if (mData != null && selectPosition < mData.size()){
            return mData.get(selectPosition).type;
        }
        return 0;
    }

    /**
     * The index is not range-checked. An index at or past the list size leaves every row
     * unselected, and getType then returns 0.
     */
    public void setSelectPosition(int position){
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == mData)
            return 0;
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hometitle, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        RoleTypeBean roleTypeBean = mData.get(position);

        viewHolder.nameText.setText(roleTypeBean.name);

        // Both branches set the colour, typeface and indicator, so a reused holder never keeps the
        // previous row's styling.
        if (selectPosition == position){
            viewHolder.nameText.setTextColor(getColorByResId(R.color.text_color_title));
            viewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.selectImg.setVisibility(View.VISIBLE);
        }else {
            viewHolder.nameText.setTextColor(getColorByResId(R.color.text_color_grey));
            viewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.selectImg.setVisibility(View.GONE);
        }

        viewHolder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection is updated before the listener is called, so a getType call inside
                // clickItem already sees the new entry. notifyDataSetChanged is needed so the
                // previously selected row is redrawn as unselected.
                selectPosition = position;
                notifyDataSetChanged();

                if (viewClickListener != null){
                    viewClickListener.clickItem(position);
                }
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private TextView nameText;
        private ImageView selectImg;

        public MyViewHolder(View view) {
            super(view);
            rootRel = (RelativeLayout) view.findViewById(R.id.item_hometitle_rootRel);
            nameText = (TextView) view.findViewById(R.id.item_hometitle_nameText);
            selectImg = (ImageView) view.findViewById(R.id.item_hometitle_selectImg);
        }
    }
}
