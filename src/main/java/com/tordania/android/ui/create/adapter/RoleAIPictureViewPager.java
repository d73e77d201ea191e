/*
 * Pages through AI role images at full size in a ViewPager, over the list the caller passes in
 * rather than a copy. Page views removed by destroyItem are kept in mViewCache, and
 * instantiateItem reuses them before it inflates a new layout. Each page loads its image from
 * bean.data if present, otherwise from bean.filePath.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.tordania.android.R;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.util.GlideImageUtils;

import java.util.LinkedList;
import java.util.List;

public class RoleAIPictureViewPager extends PagerAdapter {
    private Context mContext;

    /**
     * The caller's list, held by reference; a null list gives zero pages.
     */
    public List<AiImgBean> mData;

    /**
     * Detached page views waiting for reuse, taken from the front and added at the back.
     */
    private LinkedList<View> mViewCache = new LinkedList<>();

    public RoleAIPictureViewPager(Context context, List<AiImgBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Reporting every page as changed makes the ViewPager destroy and recreate all pages on
     * notifyDataSetChanged, so edits to mData always appear.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        if (mViewCache.size() == 0) {
            // Inflated without a parent because container.addView attaches the view just below.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_roleaipicture_big, null);
        } else {
            view = mViewCache.removeFirst();
        }
        // The tag records the position this page view currently shows.
        view.setTag(position);
        container.addView(view);

        ImageView imageView = view.findViewById(R.id.item_roleaipicture_big_image);

        AiImgBean bean = mData.get(position);
        if(TextUtils.isEmpty(bean.data)){
            GlideImageUtils.loadImage(bean.filePath,imageView);
        }else{
            GlideImageUtils.loadImageSafe(bean.data,imageView);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }
}
