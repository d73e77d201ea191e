/*
 * Shows saved search queries as tappable tags, capped at ten rows. setData replaces the stored
 * entries in place, and tapping a tag passes its searchInput text to the listener given at
 * construction.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.SearchHistoryBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.view.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Created in the constructor and only cleared and refilled afterwards, so it is never null
     * here.
     */
    private ArrayList<SearchHistoryBean> data;
    private List<String> selectHistorys;
    private OnHistorySelectListener historySelectListener;


    public SearchHistoryAdapter(Context context, OnHistorySelectListener historySelectListener) {
        this.mContext = context;
        this.historySelectListener = historySelectListener;
        data = new ArrayList<>();
    }

    public void setData(List<SearchHistoryBean> data) {
        this.data.clear();
        if (data != null && data.size() > 0) {
            for (SearchHistoryBean searchHistoryBean : data) {
                new SearchHistoryBean();
                this.data.add(searchHistoryBean);
            }
        }

        notifyDataSetChanged();
    }
    /**
     * Linear scan with equals over selectHistorys; a null or empty list gives false.
     */
    private boolean isSelect(String info) {
        if (selectHistorys != null && selectHistorys.size() != 0) {
            for (int i = 0; i < selectHistorys.size(); i++) {
                if (selectHistorys.get(i).equals(info)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Caps the rows at ten: with 15 stored entries only positions 0 to 9 are bound, so only the
     * first ten entries are ever shown.
     */
    @Override
    public int getItemCount() {
        if (data == null || data.size() == 0) {
            return 0;
        } else if (data.size() > 10) {
            return 10;
        } else {
            return data.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hottags, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        SearchHistoryBean searchHistoryBean = data.get(position);
        holder.nameText.setText(searchHistoryBean.searchInput);
        // The click hands the bound entry's text to the listener, and nothing happens if the
        // listener is null.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(historySelectListener != null) {
                    historySelectListener.onHistorySelect(searchHistoryBean.searchInput);
                }
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundTextView nameText;

        public MyViewHolder(View view) {
            super(view);
            nameText = (RoundTextView) view.findViewById(R.id.item_hottags_name);
        }
    }

    /**
     * Receives the searchInput text of the tapped history tag.
     */
    public interface OnHistorySelectListener {
        void onHistorySelect(String name);
    }

}
