/*
 * Lists conversation templates, each with its name, intro, a turn count derived from its content
 * and a usage count. Tapping a row opens the detail screen for that template and records a
 * tracking event. The separate button forwards the row position to the listener supplied by the
 * owner. setData replaces the list and addData appends to it, and both rebind the whole list.
 */
package com.tordania.android.ui.create.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.create.ConvModelItemBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.create.ConvModelDetailActivity;
import com.tordania.android.util.CharacterTracker;

import java.util.ArrayList;
import java.util.List;

public class ConvModelItemAdapter extends BaseRecyclerAdapter {

    public List<ConvModelItemBean> data;

    private Context mContext;
    /**
     * Passed unchanged to the detail screen on every row tap.
     */
    private String roleName;
    private OnItemClickListener viewClickListener;

    public ConvModelItemAdapter(Context context,String roleName,OnItemClickListener viewClickListener) {
        this.mContext = context;
        this.roleName = roleName;
        this.viewClickListener = viewClickListener;
        data = new ArrayList<>();
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setData(List<ConvModelItemBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and causes no rebind.
     */
    public void addData(List<ConvModelItemBean> list) {
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_convmodelitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final ConvModelItemBean bean = data.get(position);
        myHolder.nameText.setText(bean.name);
        myHolder.infoText.setText(bean.intro);
        int turns = 0;
        // Each turn is a pair of lines, so the line count is halved and rounded down: content
        // "a\nb\nc\nd\ne" splits into 5 lines and gives 2 turns. Null or empty content counts as
        // 0.
        if(!TextUtils.isEmpty(bean.content)){
            turns = bean.content.split("\n").length/2;
        }
        myHolder.cateText.setText(turns + " " + getStringByResId(R.string.Dialogue_turns));
        myHolder.useCountText.setText(bean.useCount + " " + getStringByResId(R.string.Usage_count));
        myHolder.rootLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity here, so the adapter must be built with an Activity
                // context or the tap throws ClassCastException. 1000 is the request code passed to
                // the detail screen.
                ConvModelDetailActivity.jump((Activity)mContext, roleName, bean, 1000);
                Bundle bundle = new Bundle();
                bundle.putString("lable_content", bean.name);
                // The event carries the template name and the current number of loaded rows, not
                // the tapped row's index.
                bundle.putString("lable_num", getItemCount() + "");
                CharacterTracker.trackEventWithData("ClickTemplatePage",bundle);
            }
        });
        myHolder.inputeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the bound position; with no listener the button does
                // nothing.
                if(viewClickListener != null){
                    viewClickListener.clickItem(position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLinear;
        private TextView nameText;
        private TextView infoText;
        private TextView cateText;
        private TextView useCountText;
        private ImageView inputeBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootLinear = itemView.findViewById(R.id.item_convmodelitem_rootLinear);
            nameText = itemView.findViewById(R.id.item_convmodelitem_nameText);
            infoText = itemView.findViewById(R.id.item_convmodelitem_infoText);
            cateText = itemView.findViewById(R.id.item_convmodelitem_cateText);
            useCountText = itemView.findViewById(R.id.item_convmodelitem_useCountText);
            inputeBtn = itemView.findViewById(R.id.item_convmodelitem_imputeBtn);
        }
    }
}
