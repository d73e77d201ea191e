/*
 * Offers a fixed set of share targets, chosen once in the constructor from shareType, and reports
 * the picked target's integer index code to an OnShareIndexClickListener. initData builds the list
 * in display order: shareType 1 puts the index-6 entry first, shareType 0 inserts the index-4
 * entry before the final index-5 entry, and every type gets indices 0, 1, 2, 3, 7 and 5. The list
 * is never changed afterwards, so positions captured in onBindViewHolder stay valid.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.chatroom.ShareIndexBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareIndexAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private OnShareIndexClickListener clickDialogShareIndex;
    /**
     * Built once by initData; its order is the display order.
     */
    private List<ShareIndexBean> data;
    /**
     * Selects the optional entries: 1 adds index 6, 0 adds index 4, and any other value adds
     * neither.
     */
    private int shareType;

    public ShareIndexAdapter(Context context,int shareType,OnShareIndexClickListener clickDialogShareIndex) {
        mContext = context;
        this.clickDialogShareIndex = clickDialogShareIndex;
        data = new ArrayList<>();
        this.shareType=shareType;
        initData();
    }

    private void initData() {
        // For shareType 0 the indices come out as 0, 1, 2, 3, 7, 4, 5 (seven items); for shareType
        // 1 as 6, 0, 1, 2, 3, 7, 5.
        if(shareType==1){
            data.add(getShareIndexBean("分享到广场",6, R.drawable.icon_share_moment));
        }
        data.add(getShareIndexBean("微信好友", 0, R.drawable.icon_weixin));
        data.add(getShareIndexBean("朋友圈", 1, R.drawable.icon_pengyouquan));
        data.add(getShareIndexBean("QQ好友", 2, R.drawable.icon_qq));
        data.add(getShareIndexBean("QQ空间", 3, R.drawable.icon_qzone));
        data.add(getShareIndexBean("保存本地", 7, R.drawable.icon_share_save));
        if (shareType == 0) {
            data.add(getShareIndexBean("复制链接", 4, R.drawable.icon_copylink));
        }
        data.add(getShareIndexBean("更多", 5, R.drawable.icon_share_more));
    }

    /**
     * Bundles the label, the index code reported on click, and the icon resource.
     */
    private ShareIndexBean getShareIndexBean(String name,int index,int drawableId){
        ShareIndexBean shareIndexBean=new ShareIndexBean();
        shareIndexBean.name=name;
        shareIndexBean.index=index;
        shareIndexBean.drawableId=drawableId;
        return shareIndexBean;
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ditem_shareindex, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShareIndexBean shareIndexBean=data.get(position);
        MyViewHolder holder1 = (MyViewHolder) holder;
        holder1.nameText.setText(shareIndexBean.name);
        // Index codes 4 and 5 show their icon in the centred image view and all others in the
        // full-size one; the unused view is hidden so a recycled holder never shows both.
        if (shareIndexBean.index==4||shareIndexBean.index==5) {
            holder1.imgCenter.setVisibility(View.VISIBLE);
            holder1.imgCenter.setImageResource(shareIndexBean.drawableId);
            holder1.imgMatch.setVisibility(View.GONE);
        } else {
            holder1.imgCenter.setVisibility(View.GONE);
            holder1.imgMatch.setVisibility(View.VISIBLE);
            holder1.imgMatch.setImageResource(shareIndexBean.drawableId);
        }
        holder1.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clicks are dropped when no listener was supplied; the index code, not the list
                // position, is passed on.
                if (clickDialogShareIndex != null) {
                    clickDialogShareIndex.onIndexClick(data.get(position).index);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private ImageView imgCenter;
        private ImageView imgMatch;
        private TextView nameText;

        public  MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ditem_shareindex_rootView);
            imgCenter =itemView.findViewById(R.id.ditem_shareindex_imgCenter);
            imgMatch = itemView.findViewById(R.id.ditem_shareindex_imgMatch);
            nameText = itemView.findViewById(R.id.ditem_shareindex_nameText);
        }
    }

    /**
     * Receives the index code stored in ShareIndexBean, which is independent of list position:
     * with shareType 1 the first item reports 6.
     */
    public interface OnShareIndexClickListener {

        void onIndexClick(int index);
    }
}
