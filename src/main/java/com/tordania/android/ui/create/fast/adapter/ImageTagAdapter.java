/*
 * Feeds a list of image tag beans into a youth banner carousel. Each page inflates a single-image
 * item layout and loads the bean's img into it through GlideImageUtils.
 */
package com.tordania.android.ui.create.fast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.create.ImgTagBean;
import com.tordania.android.util.GlideImageUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageTagAdapter extends BannerAdapter<ImgTagBean, ImageTagAdapter.BannerViewHolder> {

    private Context mContext;

    public ImageTagAdapter(Context context, List<ImgTagBean> mDatas){
        super(mDatas);
        this.mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because the banner's RecyclerView attaches the returned item
        // view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ImgTagBean data, int position, int size) {
        //绑定数据
        GlideImageUtils.loadImageSafe(data.img,holder.imageView);
    }

    /**
     * Looks up the ImageView once when the holder is created, so each later bind skips
     * findViewById.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_imageview);
        }
    }
}
