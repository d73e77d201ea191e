/*
 * Shows candidate tags and marks those that appear in a separately supplied list of selected tags.
 * setData turns plain tag names into RoleTagsBean rows, and setSelectTags replaces the selected
 * list. Both recompute isSelect for every row, so they can be called in either order. Tapping an
 * unselected tag marks it selected and reports its name to the TagSelectListener. Tapping a
 * selected tag does nothing, so this adapter never deselects.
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
import com.tordania.android.data.pro.homepage.RoleTagsBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoleTagsAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Rows built by setData. isSelect is cached here and is only recomputed by setData and
     * setSelectTags.
     */
    private ArrayList<RoleTagsBean> data;
    /**
     * Held by reference, not copied; null or empty means nothing is selected.
     */
    private List<String> selectTags; // 已选中集合

    private TagSelectListener tagSelectListener;
    public RoleTagsAdapter(Context context, TagSelectListener listener) {
        mContext = context;
        tagSelectListener = listener;
        data = new ArrayList<>();
    }

    /**
     * Null or empty input clears all rows.
     */
    public void setData(List<String> ts) {
        data.clear();
        if (ts != null && ts.size() > 0) {
            for (String t : ts) {
                RoleTagsBean bean = new RoleTagsBean();
                bean.name = t;
                bean.isSelect = isSelect(t);
                data.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectTags(List<String> ts) {
        selectTags = ts;
        if(data != null && data.size() > 0){
            for (RoleTagsBean bean : data) {
                bean.isSelect =isSelect(bean.name);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Exact, case-sensitive match against each selected tag. With selectTags ["a","b"], "b" counts
     * as selected and "B" does not.
     */
    private boolean isSelect(String name){
        if(selectTags == null || selectTags.size() == 0){
            return false;
        }
        for (int i = 0; i < selectTags.size(); i++) {
            String tag = selectTags.get(i);
            if(tag.equals(name)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roletags, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = (MyViewHolder) holder;

        RoleTagsBean bean = data.get(position);
        // Selected tags get the style color with white bold text; the others get the page
        // background with title-colored normal text.
        if(bean.isSelect){
            myHolder.nameText.setBackgroundColor(getColorByResId(R.color.colorStyle));
            myHolder.nameText.setTextColor(getColorByResId(R.color.white));
            myHolder.nameText.setTypeface(null, Typeface.BOLD);
        }else{
            myHolder.nameText.setBackgroundColor(getColorByResId(R.color.page_back_color2));
            myHolder.nameText.setTextColor(getColorByResId(R.color.text_color_title));
            myHolder.nameText.setTypeface(null, Typeface.NORMAL);
        }
        myHolder.nameText.setText("" + bean.name); //标志词
        myHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the bean flag changes here. The row's colors update when it is next bound,
                // for example after setSelectTags or setData redraws the list.
                if(!bean.isSelect){
                    bean.isSelect = true;
                    if (tagSelectListener != null) {
                        tagSelectListener.onTagSelected(bean.name);
                    }
                }
            }
        });


    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public MyViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.item_roletags_name);
        }
    }

    // item的点击
    public interface TagSelectListener {
        void onTagSelected(String name);
    }
}
