/*
 * Shows preference tags as labels that toggle on click. A selected label has white text and two
 * visible stars, and an unselected one has title-coloured text and no stars. The selection is kept
 * in two places. The adapter's selectedTags set survives rebinding. Each holder's isSelected flag
 * drives the toggle and is reset from the set on every bind. A click flips the holder, adds the
 * bean to the set or removes it, then tells the PreferTagSelectListener which bean changed.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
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
import com.tordania.android.data.pro.homepage.PreferTagBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Preference tags toggled by click. The selected tags are kept in the adapter, not in
 * PreferTagBean, so the data list carries no selection.
 */
public class PreferTagsAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private PreferTagSelectListener tagSelectListener;
    private ArrayList<PreferTagBean> data;
    /**
     * Membership depends on PreferTagBean's equals and hashCode. setData does not clear this set,
     * so a selection carries over a reload for beans that compare equal.
     */
    private Set<PreferTagBean> selectedTags = new HashSet<>();

    public PreferTagsAdapter(Context context, PreferTagSelectListener tagSelectListener) {
        mContext = context;
        this.tagSelectListener = tagSelectListener;
        data = new ArrayList<>();
    }

    /**
     * Copies the given beans into the adapter's own list. Null or empty input shows nothing.
     */
    public void setData(List<PreferTagBean> tags){
        data.clear();
        if (tags != null && tags.size()> 0){
            data.addAll(tags);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (data == null || data.size() == 0)
            return 0;
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_prefertag, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        PreferTagBean tagBean = data.get(position);
        viewHolder.tagText.setText(tagBean.tag);
        // Restores the look from the set, because a reused holder still carries the previous
        // item's flag.
        viewHolder.setSelected(selectedTags.contains(tagBean));
        viewHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggles based on the holder's flag, which matches the set because the bind has
                // just synced them.
                if (viewHolder.isSelected()){
                    viewHolder.setSelected(false);
                    selectedTags.remove(tagBean);
                }else {
                    viewHolder.setSelected(true);
                    selectedTags.add(tagBean);
                }
                // Called for both select and deselect with the same bean. The new state is not
                // passed, only the bean that changed.
                if (tagSelectListener != null){
                    tagSelectListener.onTagSelected(tagBean);
                }
            }
        });
    }

    public interface PreferTagSelectListener {
        public void onTagSelected(PreferTagBean tagBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rootView;
        private TextView tagText;
        private ImageView star1;
        private ImageView star2;
        /**
         * Mirrors whether this holder's current bean is in selectedTags. It is changed only
         * through setSelected.
         */
        boolean isSelected= false;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.item_prefertag_root);
            tagText = (TextView) itemView.findViewById(R.id.item_prefertag_text);
            star1 = (ImageView) itemView.findViewById(R.id.item_prefertag_star1);
            star2 = (ImageView) itemView.findViewById(R.id.item_prefertag_star2);
        }

        /**
         * Also sets the selected state on tagText itself, so the label's state-dependent drawables
         * follow the flag along with the colour and stars.
         */
        public void setSelected(boolean isSelected){
            this.isSelected = isSelected;
            if (isSelected){
                tagText.setSelected(true);
                tagText.setTextColor(getColorByResId(R.color.white));
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
            }else {
                tagText.setSelected(false);
                tagText.setTextColor(getColorByResId(R.color.text_color_title));
                star1.setVisibility(View.GONE);
                star2.setVisibility(View.GONE);
            }
        }

        public boolean isSelected(){
            return isSelected;
        }
    }

}
