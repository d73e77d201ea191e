/*
 * Shows a fixed three-entry list of voice gender choices (all voices, male, female) and marks the
 * selected index with a visible check image. The selection is held in sex, which the constructor
 * sets and row taps change. Each tap redraws every row and passes the tapped index to an optional
 * OnItemClickListener, and getSex returns the label of the current choice.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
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

public class VoiceSexAdapter extends BaseRecyclerAdapter {

    private String[] data;

    public Context mContext;

    private OnItemClickListener voiceClickListener;

    /**
     * Selected index into data; the constructor clamps negative values to 0, the all-voices entry.
     */
    private int sex;

    public VoiceSexAdapter(Context context, int sex) {
        this.mContext = context;
        if (sex < 0) {
            this.sex = 0;
        } else {
            this.sex = sex;
        }

        data = new String[]{"全部声音", "男", "女"};
    }

    /**
     * Indexes data directly, so a sex above 2 given to the constructor makes this throw
     * ArrayIndexOutOfBoundsException.
     */
    public String getSex() {
        if (sex < 0) {
            sex = 0;
        }
        return data[sex];
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_voicesex, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        String data = this.data[position];
        holder.nameText.setText(data);
        // Only the row whose position equals sex shows the image; the others are set to GONE so
        // recycled rows never keep a stale mark.
        if (sex == position) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection changes before the listener is called, so a listener calling
                // getSex already sees the new label.
                sex = position;
                notifyDataSetChanged();
                if (voiceClickListener != null) {
                    voiceClickListener.clickItem(position);
                }
            }
        });
    }

    /**
     * May be left unset; taps then still change the selection but report nothing.
     */
    public void setVoiceClickListener(OnItemClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView nameText;
        ImageView selectImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_voicesex_rootView);
            nameText = itemView.findViewById(R.id.item_voicesex_nameText);
            selectImg = itemView.findViewById(R.id.item_voicesex_selectImg);
        }
    }
}
