/*
 * Turns a list of tag strings into RoleTagsBean items and shows at most ten of them as clickable
 * labels. setData rebuilds the list and marks each item by whether its text matches an entry in
 * selectTags. Binding sets the label text. A click passes that text to the HotTagSelectListener.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.homepage.RoleTagsBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.view.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class HotTagsAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private HotTagSelectListener tagSelectListener;
    private List<String> selectTags;
    /**
     * Every tag from setData is kept here, including any past the ten that are shown.
     */
    private ArrayList<RoleTagsBean> data;

    public HotTagsAdapter(Context context, HotTagSelectListener tagSelectListener) {
        mContext = context;
        this.tagSelectListener = tagSelectListener;
        data = new ArrayList<>();
    }

    public void setData(List<String> tags){
        data.clear();
        // Null or empty input leaves the list empty. Duplicate strings are kept as separate items.
        if (tags != null && tags.size()> 0){
            for (String str :
                    tags) {
                RoleTagsBean tagsBean = new RoleTagsBean();
                tagsBean.name = str;
                tagsBean.isSelect = isSelect(str);
                data.add(tagsBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches exactly and case-sensitively through equals. A null or empty selectTags means no tag
     * counts as selected.
     */
    private boolean isSelect(String str){
        if (selectTags == null || selectTags.size() == 0)return false;
        for (int i = 0; i < selectTags.size(); i++){
            if (selectTags.get(i).equals(str)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (data == null || data.size() == 0)
            return 0;
        // Caps the display at ten items: with 14 tags only positions 0 to 9 are bound, and the
        // other four stay in data.
        if (data.size() > 10)
            return 10;
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hottags, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        RoleTagsBean tagBean = data.get(position);
        viewHolder.nameText.setText(tagBean.name);
        // The listener reads the bean captured at bind time, so it reports the same name shown on
        // this label.
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (tagSelectListener != null){
                    tagSelectListener.selectTag(tagBean.name);
                }
            }
        });
    }

    /**
     * Called on a label click. It receives the tag text only, not the bean or its position.
     */
    public interface HotTagSelectListener {
        public void selectTag(String tag);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundTextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = (RoundTextView) itemView.findViewById(R.id.item_hottags_name);
        }
    }

}
