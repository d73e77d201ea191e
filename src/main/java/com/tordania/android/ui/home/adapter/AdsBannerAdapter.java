/*
 * Feeds a list of ad banners into a carousel, loading each image with rounded corners and opening
 * the banner's target page when it is tapped. The constructor reads the corner radius and logs an
 * exposure event for the first banner, and callers can log later positions through
 * exposureStatistics. On a tap, banners that require login send signed-out users to the login
 * screen. Otherwise the click URL gets a channel parameter, plus the user token for the app's own
 * URLs when the user is signed in, and a click event is logged.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.search.AdsBannerBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.web.AdWebActivity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class AdsBannerAdapter extends BannerAdapter<AdsBannerBean, AdsBannerAdapter.MyViewHolder> {
    private Context mContext;
    private List<AdsBannerBean> mData;
    private int roundingRadius;

    public AdsBannerAdapter(Context context, List<AdsBannerBean> mData) {
        super(mData);
        mContext = context;
        this.mData = mData;
        // getDimension returns pixels as a float, and the cast drops any fraction.
        roundingRadius = (int) context.getResources().getDimension(R.dimen.back_radius);
        // Logs position 0 at construction, and the guard below skips this for a null or empty
        // list.
        exposureStatistics(0);
    }

    public boolean isEmpty(){
        return mData == null || mData.size() == 0;
    }

    public void exposureStatistics(int position){
        // Skips a null list and positions past the end, but a negative position is not checked
        // here.
        if (mData != null && position < mData.size()){
            Bundle bundle = CharacterTracker.createBundle("lable_content",mData.get(position).name);
            CharacterTracker.trackEventWithData("BannerExp",bundle);
        }
    }

    @Override
    public MyViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_adsbanner,parent,false));
    }

    @Override
    public void onBindView(MyViewHolder holder, AdsBannerBean data, final int position, int size) {
        // Reads the image URL from mData at this position, not from the data argument.
        GlideImageUtils.loadRoundedImage(mData.get(position).imgUrl,holder.icon,roundingRadius);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // If the banner needs login and nobody is signed in, only the login screen opens,
                // with this class's name passed along. No page opens and no click event is logged.
                if (mData.get(position).requiredLogin == 1 && !UserInfo.getInstance().isLogin()) {
                    LoginActivity.jump(AdsBannerAdapter.this.getClass().getName(),mContext);
                } else {
                    // For clickUrl "/promo" with channel C, a signed-in user on an own URL gets
                    // "/promo?user_token=T&channel=C", where T is their token. Every other case
                    // gets "/promo?channel=C".
                    String clickUrl = UserInfo.getInstance().isLogin() && ApiUrls.isOwnUrl(mData.get(position).clickUrl)?
                            mData.get(position).clickUrl+"?user_token="+UserInfo.getInstance().userBean.token+"&channel="+ ChannelUtil.getChannel()
                            : mData.get(position).clickUrl+"?channel="+ChannelUtil.getChannel();
                    AdWebActivity.jump(mContext,mData.get(position).name,clickUrl);

                    Bundle bundle = new Bundle();
                    bundle.putString("lable_content",mData.get(position).name);
                    CharacterTracker.trackEventWithData("ClickSearchBanner",bundle);
                }
            }
        });
    }

    /**
     * Holds the one banner image view, found by id in item_adsbanner.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        public MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_adsbanner_img);
        }
    }

}
