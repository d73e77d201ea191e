/*
 * Builds a fixed single-choice list of report reasons from string resources and lets the user pick
 * one. The constructor chooses the entries by reportType: 1 gives one set of eight, 2 or 3 gives
 * another set of eight, and any other type leaves the list empty. The first row starts selected
 * because selectPosition is 0. A tap moves the selection, redraws the circles and forwards the
 * index to the listener. getReason turns the current selection into the reason code that belongs
 * to that row.
 */
package com.tordania.android.ui.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.set.FeedBackBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseRecyclerAdapter {
    private List<FeedBackBean> data;
    private OnItemClickListener viewClickListener;
    private Context mContext;
    /**
     * Index of the chosen row. It is public, so callers can change it, including to a negative
     * value that getReason passes straight through.
     */
    public int selectPosition = 0;

    public FeedbackAdapter(Context context, int reportType, OnItemClickListener viewClickListener) {
        this.mContext = context;
        this.viewClickListener = viewClickListener;
        data = new ArrayList<>();
        // Insertion order is display order, so the Other entry comes last in both sets.
        if (reportType == 1) {
            setData(getStringByResId(R.string.Perfunctory_boring), 9);
            setData(getStringByResId(R.string.Nofit_personality), 10);
            setData(getStringByResId(R.string.Factual_error), 11);
            setData(getStringByResId(R.string.Forgot_names_relationships), 12);
            setData(getStringByResId(R.string.Repeat_same_content), 13);
            setData(getStringByResId(R.string.Forgot_above_content), 14);
            setData(getStringByResId(R.string.Content_disturbing), 15);
            setData(getStringByResId(R.string.Other), 8);
        } else if (reportType == 2 || reportType == 3) {
            setData(getStringByResId(R.string.Sensitive_pornographic), 101);
            setData(getStringByResId(R.string.suicide_selfmutilation), 105);
            setData(getStringByResId(R.string.Violent_harassment_intimidation), 106);
            setData(getStringByResId(R.string.Error_message), 107);
            setData(getStringByResId(R.string.Deceive_defraud), 108);
            setData(getStringByResId(R.string.Invasion_privacy), 102);
            setData(getStringByResId(R.string.Infringement_intellectual_property), 109);
            setData(getStringByResId(R.string.Other), 104);
        }
    }

    /**
     * Appends one entry built from a name and its reason code. Unlike setData in the other
     * adapters, this one adds to the list instead of replacing it.
     */
    private void setData(String name, int reason) {
        FeedBackBean feedbackBean = new FeedBackBean();
        feedbackBean.name = name;
        feedbackBean.reason = reason;
        data.add(feedbackBean);
    }

    /**
     * A negative selectPosition is returned unchanged, so -1 gives -1. Otherwise the method
     * returns the reason of the selected row: with reportType 2 and the default selection 0, it
     * returns 101.
     */
    public int getReason(){
        if (selectPosition < 0) {
            return selectPosition;
        }
        return data.get(selectPosition).reason;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // The selected row gets the filled circle and all others get the empty one. Both branches
        // are needed because holders are reused.
        if (position == selectPosition) {
            holder.selectImg.setImageResource(R.drawable.icon_select_circle_p_new);
        } else {
            holder.selectImg.setImageResource(R.drawable.icon_select_circle_n_new);
        }
        FeedBackBean feedbackBean = data.get(position);
        holder.nameText.setText(feedbackBean.name);
        holder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the position captured at bind time. The list is built once in the
                // constructor, so bound positions always match data indices.
                selectPosition = position;
                // All rows are redrawn so the previous choice loses its filled circle.
                notifyDataSetChanged();
                if (viewClickListener != null) {
                    viewClickListener.clickItem(position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private ImageView selectImg;
        private TextView nameText;

        public MyViewHolder(View view) {
            super(view);
            rootRel = (RelativeLayout) view.findViewById(R.id.item_feedback_rootRel);
            selectImg = (ImageView) view.findViewById(R.id.item_feedback_img);
            nameText = (TextView) view.findViewById(R.id.item_feedback_name);
        }
    }
}
