/*
 * Lists AI-generated role images and highlights the row at selectPosition. addData appends an
 * image and moves the selection to the last row. A tap moves the selection to the tapped row, and
 * getSelectAiImgBean returns the bean at the current selection. Each image is loaded from
 * bean.data when set, otherwise from bean.filePath. Loading from data also writes a locally cached
 * file path back into the bean. Taps are forwarded to the OnItemClickListener given to the
 * constructor.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.view.RoundRelativeLayout;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoleAIPictureAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Public and shared with callers. Entries are appended by addData, and their filePath may be
     * filled in during binding.
     */
    public List<AiImgBean> data;

    private OnItemClickListener viewClickListener;

    /**
     * Index into data of the highlighted row. It starts at 0 and becomes -1 when addData runs on
     * an empty list.
     */
    public int selectPosition = 0;
    /**
     * Corner radius in pixels, read from R.dimen.back_radius and passed to the cached image load.
     */
    private int roundingRadius = 0;


    public RoleAIPictureAdapter(Context context, OnItemClickListener viewClickListener) {
        mContext = context;
        this.viewClickListener = viewClickListener;
        data = new ArrayList<>();
        roundingRadius = (int) context.getResources().getDimension(R.dimen.back_radius);
    }

    /**
     * The selection always jumps to the last entry, even when bean is null. With 3 entries, adding
     * one gives size 4 and selectPosition 3. Adding null to an empty list sets selectPosition to
     * -1.
     */
    public void addData(AiImgBean bean) {
        if (bean != null) {
            data.add(bean);
        }
        selectPosition = (data.size() - 1);
        notifyDataSetChanged();
    }

    public AiImgBean getSelectAiImgBean() {
        // The range check covers -1 and any index past the end, and returns null instead of
        // throwing.
        if (selectPosition >= 0 && selectPosition < data.size()){
            return data.get(selectPosition);
        }else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roleaipicture, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = (MyViewHolder) holder;

        AiImgBean bean = data.get(position);
        // An empty data field means the image is only available as a file, so filePath is used.
        if (TextUtils.isEmpty(bean.data)) {
            GlideImageUtils.loadImage(bean.filePath, myHolder.img);
        } else {
            GlideImageUtils.loadImageSafe(bean.data, myHolder.img);
            // 本地缓存
            ImageUtils.loadImage(bean.data, myHolder.img,roundingRadius, new ImageUtils.ImageLoadCallback() {
                @Override
                public void onFileReady(File file) {
                    if(file != null && FileUtils.fileExists(file.getPath())){
                        bean.filePath = file.getPath();
                    }
                }
            });

        }

        // The selected row gets a white background; every other row gets the empty color.
        if(position != selectPosition){
            myHolder.rootRel.setBackgroundColor(getColorByResId(R.color.empty));
        }else{
            myHolder.rootRel.setBackgroundColor(getColorByResId(R.color.white));
        }
        myHolder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection changes before the listener is called, so a listener that calls
                // getSelectAiImgBean gets the tapped entry.
                selectPosition = position;
                notifyDataSetChanged();
                if (viewClickListener != null) {
                    viewClickListener.clickItem(position);
                }
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private RoundRelativeLayout rootRel;

        public MyViewHolder(View view) {
            super(view);

            rootRel = (RoundRelativeLayout) view.findViewById(R.id.item_roleaipicture_rootRel);
            img = (ImageView) view.findViewById(R.id.item_roleaipicture_img);
        }
    }
}
