/*
 * Shows AvatarFrameBean entries in a RecyclerView and keeps two separate markers on each row. The
 * check image marks the frame whose id equals the current user's avatarBorder in UserInfo. The
 * row's selected state marks the row the user last tapped, held in selectedItemPosition. A tap
 * stores the holder's current adapter position, redraws every row so only that one stays selected,
 * and then hands the bean to the OnItemClickListener. setData replaces the list, addData appends
 * to it, and clearSelection drops the tap highlight.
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
import com.tordania.android.data.pro.set.AvatarFrameBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AvatarFrameAdapter extends BaseRecyclerAdapter {
    public List<AvatarFrameBean> data;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * -1 means no row is tapped. setData and addData leave this index as it is, so after a list
     * change the highlight stays on the same index until clearSelection is called.
     */
    private int selectedItemPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(AvatarFrameBean avatarFrameBean);
    }

    public AvatarFrameAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.mContext = context;
        data = new ArrayList<>();
    }

    public void setData(List<AvatarFrameBean> list) {
        data.clear();
        if (list != null) data.addAll(list);

        notifyDataSetChanged();
    }

    public void addData(List<AvatarFrameBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearSelection(){
        selectedItemPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Only id 1 has a drawable here. For any other id the ImageView keeps whatever image it
     * already held.
     */
    public void showImage(ImageView img, int id) {
        if (id == 1) {
            img.setImageResource(R.drawable.avatar_frame1);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_avatarframe, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        final AvatarFrameBean avatarFrameBean = data.get(position);
        holder.nameText.setText(avatarFrameBean.name);
        // The user profile is read again on every bind, so a changed avatarBorder shows up after
        // the next notifyDataSetChanged.
        if (avatarFrameBean.id == UserInfo.getInstance().userBean.avatarBorder) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.INVISIBLE);
        }

        showImage(holder.img, avatarFrameBean.id);
        // Both branches are needed because holders are reused, and a holder bound to the tapped
        // row would otherwise stay selected.
        if (selectedItemPosition == position) {
            holder.root.setSelected(true);
        } else {
            holder.root.setSelected(false);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // getAdapterPosition gives the row's position at tap time, not the position
                // captured when this listener was bound.
                selectedItemPosition = holder.getAdapterPosition();
                // A full redraw is needed so the previously tapped row also loses its selected
                // state before the listener runs.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(avatarFrameBean);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private ImageView img,selectImg;
        private TextView nameText;

        public MyViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.item_avatarframe_root);
            img = (ImageView) view.findViewById(R.id.item_avatarframe_img);
            nameText = (TextView) view.findViewById(R.id.item_avatarframe_name);
            selectImg = (ImageView) view.findViewById(R.id.item_avatarframe_select);
        }
    }
}
