/*
 * Lists ShieldListItem entries with a name and a round avatar, and sends both kinds of tap to the
 * hosting ShieldListActivity. Tapping the row opens a page for the item's id and name. Tapping the
 * button text calls requestRelieve with the id. The adapter never removes a row itself, so the
 * shown list changes only when setData is called again. The Context must be a ShieldListActivity,
 * because both handlers cast it to one.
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
import com.tordania.android.data.pro.set.ShieldListItem;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.set.ShieldListActivity;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShieldListAdapter extends BaseRecyclerAdapter {
    public List<ShieldListItem> data;
    private Context mContext;

    public ShieldListAdapter(Context context) {
        this.mContext = context;
        data = new ArrayList<>();
    }

    /**
     * Replaces the whole list, with null giving an empty list, and then redraws every row.
     */
    public void setData(List<ShieldListItem> list) {
        data.clear();
        if (list != null)
            data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shieldlist, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // The item is captured on each bind, so both handlers act on the entry shown when the row
        // was last bound.
        final ShieldListItem item = data.get(position);
        holder.nameText.setText(item.name);
        GlideImageUtils.loadCircleImageSafe(item.avatarUrl, holder.icon);
        holder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics agent is told of the click before the activity opens the page.
                VdsAgent.onClick(this, v);
                ((ShieldListActivity) mContext).jumpRoleUserPage(item.id, item.name);
            }
        });
        holder.buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is passed on, and any change to the shown list is left to the
                // activity.
                VdsAgent.onClick(this, v);
                ((ShieldListActivity) mContext).requestRelieve(item.id);
            }
        });
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private ImageView icon;
        private TextView nameText;
        private TextView buttonText;

        public MyViewHolder(View view) {
            super(view);
            rootRel = (RelativeLayout) view.findViewById(R.id.item_shieldlist_rootRel);
            icon = (ImageView) view.findViewById(R.id.item_shieldlist_icon);
            nameText = (TextView) view.findViewById(R.id.item_shieldlist_nameText);
            buttonText = (TextView) view.findViewById(R.id.item_shieldlist_buttonText);
        }
    }

    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

}
