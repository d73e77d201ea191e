/*
 * Shows a list of picture thumbnails, each loaded from its PictureBean's albumPath, and reports
 * which one the user taps. setData replaces the adapter's own list with the caller's entries and
 * redraws. getData hands back that same internal list. Taps go, as a position into that list, to
 * the single PictureClickListener given to setClickListener.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.create.PictureBean;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;

public class PictureSelectAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Owned list: setData copies entries into it rather than keeping the caller's list, so later
     * adds or removes on the caller's list don't reach the adapter.
     */
    private ArrayList<PictureBean> mData;

    private PictureClickListener clickListener;

    public PictureSelectAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * A null argument clears the list and leaves zero rows.
     */
    public void setData(ArrayList<PictureBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so edits made through it change what is shown after the next
     * notify.
     */
    public ArrayList<PictureBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pictureselect, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = (MyViewHolder) holder;

        GlideImageUtils.loadImage(mData.get(position).albumPath, myHolder.image);

        // A new listener is set on every bind, so the reported position is the one this holder was
        // last bound to. With no PictureClickListener set, a tap only reaches the VdsAgent hook.
        myHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    clickListener.clickItem(position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public MyViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.item_pictureselect_image);
        }
    }

    public static String getStrId(int id) {
        return BaseApplication.getStringById(id);
    }


    // item的点击
    public interface PictureClickListener {
        void clickItem(int position);
    }

    public void setClickListener(PictureClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
