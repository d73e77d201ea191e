/*
 * Lists feedback tags for rating a dialogue and lets the user toggle any number of them. Selection
 * is tracked by tag text in selectedTags, and setData clears it together with the list. Loading
 * either preset through initBadData or initGoodData therefore starts with nothing selected. Each
 * bind rebuilds a row's selected flag and text colour from the set, and each tap updates the set,
 * the row and the SelectListener in that order.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 对话评价adapter
 */
public class DialogueRatingAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private SelectListener selectListener;

    public ArrayList<String> data;
    /**
     * Keyed by tag text, so two equal strings in data would share one selected state.
     */
    private final Set<String> selectedTags = new HashSet<>();

    public DialogueRatingAdapter(Context mContext, SelectListener selectListener) {
        this.mContext = mContext;
        this.selectListener = selectListener;
        data = new ArrayList<>();
    }

    public void setData(List<String> list) {
        data.clear();
        // Clearing here keeps stale selections from an earlier list from carrying over to new tags
        // with the same text.
        selectedTags.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with seven fixed tags and drops any selection.
     */
    public void initBadData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("乏味无趣");
        list.add("违背事实");
        list.add("重复性内容");
        list.add("记忆差");
        list.add("回复过长");
        list.add("回复过短");
        list.add("过早结束对话");
        setData(list);
    }

    /**
     * Replaces the list with three fixed tags and drops any selection.
     */
    public void initGoodData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("幽默好笑");
        list.add("生动有趣");
        list.add("对我有帮助");
        setData(list);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chatfeedback, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        final String name = data.get(position);
        holder.nameText.setText(name);
        // Restoring state from the set on every bind stops a recycled row view from showing the
        // selection of the tag it held before.
        boolean isSelected = selectedTags.contains(name);
        holder.root.setSelected(isSelected);
        holder.nameText.setTextColor(BaseApplication.getColorById(isSelected ? R.color.color_3B83F7 : R.color.color_BCBDC2));
        // name is captured per bind, so the handler toggles the tag this row shows now.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Selection is kept in selectedTags and mirrored in the root view's selected flag. Each tap
                // flips it, recolours the text and reports the tag with its new state.
                if (selectedTags.contains(name)) {
                    selectedTags.remove(name);
                    holder.root.setSelected(false);
                    holder.nameText.setTextColor(BaseApplication.getColorById(R.color.color_BCBDC2));
                    if (selectListener != null) {
                        selectListener.onSelect(name, false);
                    }
                } else {
                    selectedTags.add(name);
                    holder.root.setSelected(true);
                    holder.nameText.setTextColor(BaseApplication.getColorById(R.color.color_3B83F7));
                    if (selectListener != null) {
                        selectListener.onSelect(name, true);
                    }
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private RelativeLayout root;


        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_chatfeedback_name);
            root = itemView.findViewById(R.id.item_chatfeedback_rootRel);
        }
    }

    /**
     * Called once per tap with the tag text.
     */
    public interface SelectListener {
        /**
         * mode is true when title has just been selected and false when it has just been
         * deselected.
         */
        void onSelect(String title, boolean mode);
    }
}
