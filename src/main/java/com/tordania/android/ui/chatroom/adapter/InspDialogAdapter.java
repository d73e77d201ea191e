/*
 * Shows suggested messages as tappable chips, and shows three animated placeholder rows while it
 * has no suggestions. setData replaces the list and clearData empties it, which brings the
 * placeholders back. Tapping a chip passes its text to the hosting ChatRoomActivity through
 * setInspDialogMsg.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.view.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class InspDialogAdapter extends BaseRecyclerAdapter {
    private Context mContext;

    public List<String> data;

    public InspDialogAdapter(Context mContext) {
        this.mContext = mContext;
        data = new ArrayList<>();
    }

    public void setData(List<String> list) {
        data.clear();
        // A null list leaves data empty, so the placeholders appear.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // Notifies only when something was removed. Once the list is empty, getItemCount reports
        // the three placeholders.
        if (data != null && data.size() > 0) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Example: an empty list gives 3 rows, all placeholders, and 4 suggestions give 4 rows.
        if (data.size() == 0) {
            return 3;
        }
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_inspdialog, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder viewHolder1 = (MyViewHolder) viewHolder;
        // Placeholder rows show only the animation layout and get no new click handler.
        if (data.size() == 0) {
            viewHolder1.animRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder1.animRel, View.VISIBLE);
            viewHolder1.nameText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder1.nameText, View.GONE);
        } else {
            viewHolder1.animRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder1.animRel, View.GONE);
            viewHolder1.nameText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder1.nameText, View.VISIBLE);
            final String item = data.get(position);
            viewHolder1.nameText.setText(item);
            // The Context given to the constructor must be a ChatRoomActivity, because the tap
            // casts it to one to deliver the text.
            viewHolder1.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ((ChatRoomActivity) mContext).setInspDialogMsg(item);

                }
            });
        }
    }

    /**
     * Each row holds both the text chip and the animation layout, and one of the two is hidden
     * depending on whether data is empty.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundTextView nameText;
        private RelativeLayout animRel;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_inspdialog_nameText);
            animRel = itemView.findViewById(R.id.item_inspdialog_animRel);
        }
    }
}
