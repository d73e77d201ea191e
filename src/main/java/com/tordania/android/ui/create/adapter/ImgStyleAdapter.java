/*
 * Shows image styles as a selectable grid of pictures with names and a mark on the chosen one.
 * setData keeps only styles of type 2 whose gender matches the given sex and picks the initial
 * selection from a default name. A tap moves the selection, informs the listener and rebinds, and
 * getSelectStyle returns the chosen bean to the caller.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.create.ImageStyleBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ImgStyleAdapter extends BaseRecyclerAdapter {

    public  ArrayList<ImageStyleBean> data;
    /**
     * Index into data of the chosen style, starting at 0; setData resets it to 0 when it falls out
     * of range, which also happens when the list is empty.
     */
    public int selectPosition;

    private Context mContext;
    private OnItemClickListener viewClickListener;
    private int roundingRadius;

    public ImgStyleAdapter(Context context, OnItemClickListener viewClickListener) {
        this.mContext = context;
        this.viewClickListener = viewClickListener;
        data = new ArrayList<>();
        roundingRadius = (int) context.getResources().getDimension(R.dimen.back_radius);
    }

    /**
     * A null or empty list, or one with no matching style, leaves the adapter empty.
     */
    public void setData(List<ImageStyleBean> list, int sex, String defaultName) {
        data.clear();
        if (list != null && list.size() > 0) {
            for (ImageStyleBean bean : list) {
                // With sex 1, a bean of type 2 and gender 1 is kept, while a bean of type 1 or
                // gender 2 is dropped.
                if (bean.type == 2 && sex == bean.gender) {
                    data.add(bean);
                }
            }
        }

        // If several names match, the last match is selected. With no match, selectPosition keeps
        // its previous value while it is still in range, and otherwise returns to 0.
        if (!TextUtils.isEmpty(defaultName)) {
            for (int m = 0; m < data.size(); m++) {
                if (data.get(m).name.equals(defaultName)) {
                    selectPosition = m;
                }
            }
        }
        if (selectPosition >= data.size()) {
            selectPosition = 0;
        }

        notifyDataSetChanged();
    }

    public ImageStyleBean getSelectStyle() {
        // Returns null on an empty list; otherwise selectPosition indexes the list, and setData
        // keeps it in range.
        if (data.size() == 0) {
            return null;
        }
        return data.get(selectPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vitem_imgstyle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        ImageStyleBean bean = data.get(position);
        myHolder.nameText.setText(bean.name);
        // Only the row at selectPosition shows the mark; holders are reused, so the other branch
        // has to hide it.
        if (position == selectPosition) {
            myHolder.selectImg.setVisibility(View.VISIBLE);
        } else {
            myHolder.selectImg.setVisibility(View.GONE);
        }

        GlideImageUtils.loadRoundedImage(bean.img, myHolder.image,roundingRadius);
        myHolder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so getSelectStyle called
                // inside clickItem already returns the tapped style; the full rebind then moves
                // the mark.
                selectPosition = position;
                if (viewClickListener != null) {
                    viewClickListener.clickItem(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;
        private ImageView image;
        private TextView nameText;
        private ImageView selectImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = itemView.findViewById(R.id.vitem_imgstyle_rootRel);
            image = itemView.findViewById(R.id.vitem_imgstyle_image);
            nameText = itemView.findViewById(R.id.vitem_imgstyle_name);
            selectImg = itemView.findViewById(R.id.vitem_imgstyle_selectImg);
        }
    }
}
