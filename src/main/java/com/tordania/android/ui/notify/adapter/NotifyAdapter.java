/*
 * Adapter that lists notification items in a RecyclerView and adds one trailing footer row
 * whenever the list is not empty. setData replaces and addData appends to the shared data list,
 * and each refreshes the whole list; getItemCount and getItemViewType derive the row count and row
 * type from its size. onBindViewHolder fills a normal row and routes a tap either to a detail
 * screen or to a link. It also forwards taps and long presses to the registered listeners and
 * records each bound position in buryPointMap. buryPoint later sends one exposure event for each
 * recorded, unreported position that still falls within data, then marks that position reported.
 */
package com.tordania.android.ui.notify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.notify.NotifyBean;
import com.tordania.android.listener.OnIndexChangeListener;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.notify.NotifyDetailActivity;
import com.tordania.android.ui.notify.PushRouter;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyAdapter extends BaseRecyclerAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Maps bound positions to whether their exposure event has been sent. onBindViewHolder adds
     * entries as false and buryPoint flips them to true, so each position is reported at most once
     * for the adapter's lifetime, even after setData replaces the items.
     */
    private HashMap<Integer,Boolean> buryPointMap = new HashMap<>();


    /**
     * Handed to PushRouter.openLink when a tapped item has a click url.
     */
    private String className;

    /**
     * Public and mutable: changing it directly skips notifyDataSetChanged, and the row count
     * follows its size on the next layout.
     */
    public List<NotifyBean> data;
    private Context mContext;

    /**
     * 视图点击
     */
    private OnItemClickListener viewClickListener;

    public NotifyAdapter(String className, Context mContext) {
        this.className = className;
        this.mContext = mContext;
        data = new ArrayList<>();
        // Corner radius in pixels for both image loads; getDimension returns a float, and the cast
        // truncates it.
        roundingRadius = (int) mContext.getResources().getDimension(R.dimen.back_radius);
    }

    public void setData(List<NotifyBean> list) {
        // A null list still clears the items, leaving a count of 0, so the footer disappears as
        // well.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<NotifyBean> list) {
        // A null list is ignored and triggers no refresh.
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last item is the footer; with 3 items, positions 0 to 2 are
        // normal and 3 is the footer. TYPE_HEADER is never returned.
        if (position == data.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        int count = data.size();
        // An empty list shows nothing at all, not even the footer; otherwise one extra row is
        // counted for the footer, so 3 items give 4 rows.
        if (count == 0) {
            return 0;
        } else {
            count += 1;
            return count;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes layout params from the RecyclerView without
        // attaching the view, which the RecyclerView does itself.
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.footer_notify, parent, false);
            return new FooterHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_notify, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);
        // Footer rows need no binding.
        if (itemType == TYPE_NORMAL) {
            // Only the first bind of a position records it, so a rebind cannot reset a flag that
            // buryPoint has already set to true.
            if (buryPointMap.get(position) == null){
                buryPointMap.put(position, false);
            }
            final MyViewHolder myHolder = (MyViewHolder) holder;
            final NotifyBean notifyBean = data.get(position);
            // Status 0 shows the red marker; any other status uses INVISIBLE, which hides it but
            // keeps its space in the layout.
            if (notifyBean.status == 0) {
                myHolder.redImg.setVisibility(View.VISIBLE);
            } else {
                myHolder.redImg.setVisibility(View.INVISIBLE);
            }
            // A null or empty imageUrl hides the whole image area with GONE; the VdsAgent calls
            // report each visibility change to the analytics SDK.
            if (TextUtils.isEmpty(notifyBean.imageUrl)) {
                myHolder.imgRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.imgRel, View.GONE);
            } else {
                myHolder.imgRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.imgRel, View.VISIBLE);
                // Recycled holders may carry the previous row's state, so both image views are
                // reset here: the placeholder is shown and img is hidden until the load succeeds.
                // On failure the placeholder stays.
                myHolder.downloadImg.setVisibility(View.VISIBLE);
                myHolder.img.setVisibility(View.GONE);

                // Loads once into downloadImg; on success it swaps visibility and loads the same
                // url into img with rounded corners.
                GlideImageUtils.loadImageWithCallback(notifyBean.imageUrl, myHolder.downloadImg, roundingRadius
                        , new GlideImageUtils.ImageLoadCallback() {
                    @Override
                    public void onReady(boolean success) {
                        if(success){
                            // 圖片加載成功
                            myHolder.img.setVisibility(View.VISIBLE);
                            myHolder.downloadImg.setVisibility(View.GONE);
                            GlideImageUtils.loadRoundedImage(notifyBean.imageUrl, myHolder.img, roundingRadius);
                        }
                    }
                });
            }
            myHolder.timeText.setText(DateUtil.formatSmartTime(notifyBean.createTime));
            // Concatenating with "" turns a null title into the text "null" instead of passing
            // null to setText.
            myHolder.titleText.setText("" + notifyBean.title);
            myHolder.contentText.setText(notifyBean.content);
            // The listener captures this bind's position and bean, so a click reports the position
            // the row had when it was bound.
            myHolder.rootRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Items without a click url open the detail screen; others go through
                    // PushRouter. Either way the click listener and the tracking event follow.
                    if (TextUtils.isEmpty(notifyBean.clickUrl)) {
                        NotifyDetailActivity.jump(mContext, notifyBean);
                    } else {
                        PushRouter.openLink(className, mContext, notifyBean.title, notifyBean.clickUrl);
                    }
                    if (viewClickListener != null) {
                        viewClickListener.clickItem(position);
                    }
                    CharacterTracker.trackEventWithData("ClickMesPageMes", CharacterTracker.createBundle("lable_content", notifyBean.title));
                }
            });
            myHolder.rootRel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (viewLongClickListener != null) {
                        viewLongClickListener.onIndexChanged(position);
                    }
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click when the finger lifts.
                    return true;
                }
            });
        }
    }

    /**
     * 设置点击事件的回调
     *
     * @param listener
     */
    public void setViewClickListener(OnItemClickListener listener) {
        viewClickListener = listener;
    }

    private int roundingRadius;

    /**
     * 长按事件监听
     */
    public OnIndexChangeListener viewLongClickListener;


    /**
     * 设置长按事件的回调
     *
     * @param listener
     */
    public void setViewLongClickListener(OnIndexChangeListener listener) {
        // Replaces any previous long-press listener; null disables forwarding, because onLongClick
        // checks for null.
        viewLongClickListener = listener;
    }

    /**
     * Holder for item_notify that looks up each child view once so binds avoid repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;
        private RelativeLayout imgRel;
        private ImageView downloadImg;
        private ImageView redImg;
        private TextView timeText;
        private ImageView img;
        private TextView titleText;
        private TextView contentText;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = itemView.findViewById(R.id.item_notify_rootRel);
            imgRel = itemView.findViewById(R.id.item_notify_imgRel);
            downloadImg = itemView.findViewById(R.id.item_notify_downloadImg);
            redImg = itemView.findViewById(R.id.item_notify_redImg);
            timeText = itemView.findViewById(R.id.item_notify_timeText);
            img = itemView.findViewById(R.id.item_notify_img);
            titleText = itemView.findViewById(R.id.item_notify_titleText);
            contentText = itemView.findViewById(R.id.item_notify_contentText);
        }
    }

    /**
     * Holder for the single footer row; it has no per-item content.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;

        public FooterHolder(View itemView) {
            super(itemView);
            rootRel = itemView.findViewById(R.id.footer_notify_rootRel);
        }
    }

    /**
     * Reports exposures for rows bound since the last call. For example, if positions 0 to 4 were
     * bound and setData then left 2 items, positions 2 to 4 are marked sent but emit no event.
     * Putting a new value for an existing key is not a structural change, so the keySet loop does
     * not throw ConcurrentModificationException.
     */
    public void buryPoint() {
        // data is public and could be set to null from outside; the constructor itself never
        // leaves it null.
        if (data == null){
            return;
        }
        for (Integer key : buryPointMap.keySet()) {
            if (buryPointMap.get(key) == false){
                buryPointMap.put(key, true);
                if (key < data.size()){
                    // 数据埋点
                    CharacterTracker.trackEventWithData("MesPageMesExp", CharacterTracker.createBundle("lable_content", data.get(key).title));
                }
            }
        }
    }
}
