/*
 * Holds the tags chosen for a role, shows them as removable chips, and turns them back into a
 * comma-separated string with getTags. initData seeds the list from such a string, and addData
 * appends one tag. Tapping a chip removes it, then tells the OnItemClickListener which position
 * was removed. The public data list is the single state read by getSize, getTags and the bind.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoleTagsSelectAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    public List<String> data;

    private OnItemClickListener clickListener;

    public RoleTagsSelectAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        clickListener = listener;
        data = new ArrayList<>();
    }

    /**
     * Appends to whatever is already in data instead of replacing it, and keeps duplicates from
     * the string: "a,b,a" adds three entries. Null or empty input changes nothing.
     */
    public void initData(String value) {
        if(!TextUtils.isEmpty(value)){
            String[] texts = value.split(",");
            if (texts != null && texts.length > 0) {
                for (int i = 0; i < texts.length; i++) {
                    data.add(texts[i]);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Null tags and tags already in the list are skipped, but the redraw runs either way.
     */
    public void addData(String tag) {
        if (tag != null && !data.contains(tag)) {
            data.add(tag);
        }
        notifyDataSetChanged();
    }

    public int getSize(){
        return data.size();
    }

    /**
     * Joins entries with commas and no trailing comma: ["a","b"] gives "a,b", and an empty list
     * gives an empty string.
     */
    public String getTags(){
        StringBuffer tags = new StringBuffer();
        for(String tag:data){
            if(tags.toString().length()==0) {
                tags.append(tag);
            } else {
                tags.append(",");
                tags.append(tag);
            }
        }
        return tags.toString();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roletags_select, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = (MyViewHolder) holder;

        String tag = data.get(position);
        myHolder.nameText.setText("" + tag); //标志词


        myHolder.textRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The removal happens before the callback. The listener therefore sees data
                // without the tag, and the reported position now points at the following tag or
                // past the end.
                data.remove(position);
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.clickItem(position);
                }

            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView closeImg;
        private View textRel;

        public MyViewHolder(View view) {
            super(view);
            textRel = view.findViewById(R.id.item_roletags_select_textRel);
            nameText = (TextView) view.findViewById(R.id.item_roletags_select_name);
            closeImg = (ImageView) view.findViewById(R.id.item_roletags_select_closeImg);
        }
    }
}
