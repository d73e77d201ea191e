/*
 * Feeds a staggered-grid RecyclerView of recommended bot cards, with one full-width header row at
 * position 0 that can show a promotional banner. data holds only the cards, so adapter position p
 * shows data.get(p - 1). The same list is handed to the ExposureTracker in the constructor, and
 * each bound card's index is registered for exposure. setData replaces the cards, addData appends
 * a page after dropping a duplicate at the join, setHeaderData swaps the banner, and each one
 * refreshes the whole list. Tapping a card opens its chat room and records click events, and
 * tapping the banner opens the activity theme page.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.homepage.HomePageBannerBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.ActivityThemeActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.ExposureTracker;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐
 */
public class HomeItemAdapter extends BaseRecyclerAdapter {

    private String className;
    /**
     * Selects the feed. Only type 0 shows the banner, and the type also forms the page id, for
     * example rec_0.
     */
    private int type;
    private Context mContext;

    /**
     * Never reassigned, so the list handed to the exposure tracker in the constructor stays the
     * list this adapter fills.
     */
    public List<RoleItemBean> data;

    private static final int ITEM_TYPE_COMMON = 0;
    private static final int ITEM_TYPE_HEADER = 1;

    private HomePageBannerBean homePageBannerBean;

    //曝光埋点
    private ExposureTracker expoBuryPointUtil;

    public HomeItemAdapter(String className, int type, Context mContext, ExposureTracker expoBuryPointUtil) {
        this.className = className;
        this.type = type;
        this.mContext = mContext;
        data = new ArrayList<>();

        this.expoBuryPointUtil = expoBuryPointUtil;
        // Hands the tracker this list instance, which setData and addData later fill in place.
        this.expoBuryPointUtil.setRoleItems(data);

    }

    public void setHeaderData(HomePageBannerBean homePageBannerBean){
        this.homePageBannerBean = homePageBannerBean;
        notifyDataSetChanged();
    }

    /**
     * Clears and refills rather than replacing the list, so the reference given to the tracker
     * stays current. A null list leaves no cards, only the header.
     */
    public void setData(List<RoleItemBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * A null page is ignored and no refresh happens.
     */
    public void addData(List<RoleItemBean> list) {
        if (list != null) {

            //如果下一页第一条和本页最后一条一样,需要移除下页第一条
            if (list.size() > 0 && this.data.size() > 0) {
                String id = list.get(0).id;
                // Only the join is checked: if the last loaded card has id a and the new page
                // starts with a, b, only b is appended. The removal changes the caller's list
                // itself.
                if (id.equals(data.get(data.size() - 1).id)) {
                    list.remove(0);
                }
            }


            data.addAll(list);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, which is present even when there are no cards.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position){
        if(position == 0){
            return ITEM_TYPE_HEADER;
        }else{
            return ITEM_TYPE_COMMON;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // The cast needs a StaggeredGridLayoutManager on the RecyclerView. The header is set to
        // span every column, and each card to a single column.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER) {
            layoutParams.setFullSpan(true);
        } else {
            layoutParams.setFullSpan(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_homeitem_headview, parent, false);
            return new HeaderHolder(view);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_homeitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HeaderHolder){
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            if (type == 0 && homePageBannerBean != null && homePageBannerBean.data != null
                    && homePageBannerBean.data.botList != null && homePageBannerBean.data.botList.size() > 0) {
                //当是推荐栏目，并且数据源不为空时
                headerHolder.bannerRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headerHolder.bannerRel, View.VISIBLE);
                headerHolder.bannerRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // 跳转活动主题页
                        ActivityThemeActivity.jump(mContext, homePageBannerBean);
                        CharacterTracker.trackEvent("eventPageVisit");
                    }
                });
                HomePageBannerBean.Content content = homePageBannerBean.data;
                headerHolder.titleText.setText(content.title);
                headerHolder.infoText.setText(content.intro);
                // Passes the bot list to the inner horizontal adapter that HeaderHolder builds.
                headerHolder.homeItemBannerAdapter.setData(content.botList);
            }else{
                // Any feed type other than 0, or a banner with no bots, hides the banner area.
                headerHolder.bannerRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headerHolder.bannerRel, View.GONE);
            }
        }else if(holder instanceof MyViewHolder){

            final int pos = position - 1;
            final MyViewHolder myViewHolder = (MyViewHolder)holder;

            // Registers the index into data, which matches the list handed to the tracker.
            expoBuryPointUtil.registerPosition(pos);

            final RoleItemBean item = data.get(pos);
            // Picks bgThumb, or bgUrl when bgThumb is empty, then passes that with avatarBig to
            // GlideImageUtils.firstNonEmpty.
            String imgUrl = item.bgThumb;
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = item.bgUrl;
            }
            imgUrl = GlideImageUtils.firstNonEmpty(imgUrl, item.avatarBig);

            GlideImageUtils.loadImageSafe(imgUrl,
                    myViewHolder.img);
            myViewHolder.nameText.setText(item.name);
            myViewHolder.numText.setText(ChannelUtil.formatCount(item.stat.dialogCount));
            if (!TextUtils.isEmpty(item.intro)) {
                myViewHolder.infoText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myViewHolder.infoText, View.VISIBLE);
                myViewHolder.infoText.setText(item.intro);
            } else {
                myViewHolder.infoText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myViewHolder.infoText, View.GONE);
            }

            // A prove of 0 hides the badge; any other value shows it.
            if (item.prove == 0) myViewHolder.proveImg.setVisibility(View.GONE);
            else myViewHolder.proveImg.setVisibility(View.VISIBLE);

            myViewHolder.rootRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);

                    ChatRoomActivity.jump(className, mContext, item);
                    // Click tracking uses pos, the index into data, not the adapter position.
                    CharacterTracker.trackCharacterCardClick(className, pos, item);
                    TraceEventUtil.saveUpdateItem(getPageId(), "bot_click", item);
                }
            });
        }
    }

    /**
     * Page id for saved trace events, built from the feed type, so type 2 gives rec_2.
     */
    private String getPageId() {
        return "rec_" + type;
    }



    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;
        private ImageView img;
        private TextView nameText;
        private TextView numText;
        private TextView infoText;
        private ImageView proveImg;

        public MyViewHolder(View v) {
            super(v);
            rootRel = v.findViewById(R.id.item_homeitem_rootRel);
            img = v.findViewById(R.id.item_homeitem_img);
            nameText = v.findViewById(R.id.item_homeitem_nameText);
            proveImg = v.findViewById(R.id.item_homeitem_proveImg);
            numText = v.findViewById(R.id.item_homeitem_numText);
            infoText = v.findViewById(R.id.item_homeitem_infoText);
        }
    }

    /**
     * Each header holder builds its own horizontal RecyclerView and HomeItemBannerAdapter once,
     * and onBindViewHolder only pushes new data into them.
     */
    class HeaderHolder extends RecyclerView.ViewHolder{
        private RelativeLayout bannerRel;
        private TextView titleText;
        private TextView infoText;
        private RecyclerView recyclerView;
        private HomeItemBannerAdapter homeItemBannerAdapter;

        public HeaderHolder(View v){
            super(v);
            bannerRel = v.findViewById(R.id.item_homeitem_headview_bannerRel);
            titleText = v.findViewById(R.id.item_homeitem_headview_titleText);
            infoText = v.findViewById(R.id.item_homeitem_headview_infoText);
            recyclerView = v.findViewById(R.id.item_homeitem_headview_recycler);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            homeItemBannerAdapter = new HomeItemBannerAdapter(mContext,className);
            recyclerView.setAdapter(homeItemBannerAdapter);
        }
    }

}
