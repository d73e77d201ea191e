/*
 * Shows a single AI-generated image in a RecyclerView, or a placeholder cell with a percentage
 * while no image exists yet. The caller feeds progress through setProgress, which adds 3 and
 * rebinds, and then hands over the finished bean with setData, which resets progress to 0. Once
 * bound, the image is loaded through ImageUtils. When the file is on disk, its path is written
 * back into the bean and the listener's clickItem is called, the same call a tap on the image
 * makes.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AISelectImgAdapter extends BaseRecyclerAdapter {

    /**
     * Holds zero or one bean, because setData replaces the whole content with the given bean and a
     * null bean leaves it empty.
     */
    public List<AiImgBean> data;

    private Context mContext;
    private OnItemClickListener viewClickListener;

    /**
     * -1 means no selection. Binding never reads this value, so changing it only forces a rebind.
     */
    private int selectPosition = -1;
    /**
     * Percentage shown by the placeholder: five setProgress calls after setData give 15, displayed
     * as "15%".
     */
    private int progress;
    private int roundingRadius;

    public AISelectImgAdapter(Context context, OnItemClickListener viewClickListener) {
        this.mContext = context;
        this.viewClickListener = viewClickListener;
        data = new ArrayList<>();

        roundingRadius = (int) context.getResources().getDimension(R.dimen.back_radius);
    }

    public void setData(AiImgBean bean) {
        progress = 0;
        data.clear();
        if (bean != null) {
            data.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * The rebind comes only from setSelectPosition, so it happens only when the stored position
     * was not already -1.
     */
    public void clearData() {
        data.clear();
        setSelectPosition(-1);
    }

    public void setProgress() {
        progress += 3;
        notifyDataSetChanged();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Skips the rebind when the position is unchanged.
     */
    public void setSelectPosition(int position) {
        if (this.selectPosition != position) {
            this.selectPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With no bean the adapter still reports one row, so the placeholder with the progress
        // text is drawn at position 0.
        if (data.size() == 0) {
            return 1;
        }
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_aiselectimg, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Holders are reused, so the tip layout is hidden first and is only shown again by the
        // empty-data branch below.
        myHolder.tipRel.setVisibility(View.GONE);
        if (data.size() == 0) {
            myHolder.progressLinear.setVisibility(View.VISIBLE);
            myHolder.progressText.setText(progress + "%");

            myHolder.selectImg.setVisibility(View.GONE);
            GlideImageUtils.loadResourceImageWithRadius(R.drawable.back_empty,myHolder.img,roundingRadius);
        } else {
            myHolder.progressLinear.setVisibility(View.GONE);
            AiImgBean bean = data.get(position);
            // A bean with empty data shows the tip layout instead of an image, and no load or
            // click handler is set up for it.
            if (TextUtils.isEmpty(bean.data)) {
                myHolder.selectImg.setVisibility(View.GONE);
                myHolder.tipRel.setVisibility(View.VISIBLE);
            } else {
                ImageUtils.loadImage(bean.data, myHolder.img, roundingRadius, new ImageUtils.ImageLoadCallback() {
                    @Override
                    public void onFileReady(File file) {
                        // The path is stored only when the loader hands back a file that exists on
                        // disk; otherwise bean.filePath is left as it was and the listener is not
                        // called.
                        if(file != null && FileUtils.fileExists(file.getPath())){
                            bean.filePath = file.getPath();
                            if (viewClickListener != null) {
                                viewClickListener.clickItem(position);
                            }
                        }
                    }
                });
                // The selection mark is hidden in every branch of this bind.
                myHolder.selectImg.setVisibility(View.GONE);

                myHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.clickItem(position);
                        }
                    }
                });
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private ImageView selectImg;
        private LinearLayout progressLinear;
        private TextView progressText;
        private RelativeLayout tipRel;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_aiselectimg_img);
            selectImg = itemView.findViewById(R.id.item_aiselectimg_selectImg);
            progressLinear = itemView.findViewById(R.id.item_aiselectimg_progressRel);
            progressText = itemView.findViewById(R.id.item_aiselectimg_progressText);
            tipRel = itemView.findViewById(R.id.item_aiselectimg_tipRel);
        }
    }
}
