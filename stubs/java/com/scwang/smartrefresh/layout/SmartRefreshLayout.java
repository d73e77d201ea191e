// Stand-in for SmartRefreshLayout v1 (SmartRefreshLayout): a small working replacement. A layout
// around one list: pulling down while the list is at its top calls onRefresh; pulling up at its end,
// or a RecyclerView child scrolling to its end, calls onLoadMore (the footer shows until
// finishLoadMore). Each stays busy until its finish call; the enable switches turn each off.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshLoadMoreListener listener;
    private View footerView;
    private float downY;
    private boolean pulled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer.getView();
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * This only clears the busy flag. SmartRefreshLayout also animates its header back and can
     * delay the finish.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = getContent();
                if (!pulled && content != null) {
                    // The refresh fires as soon as the drag passes the touch slop while the list
                    // is at its top. No header is shown and no release is needed, unlike
                    // SmartRefreshLayout, where the header is pulled out and onRefresh comes after
                    // a release past its trigger height.
                    if (dy > touchSlop && !content.canScrollVertically(-1)) {
                        pulled = true;
                        refresh();
                    } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                        pulled = true;
                        loadMore();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes a gesture no child takes, so pulls on an empty or short list still arrive.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void refresh() {
        if (!enableRefresh || refreshing || loading || listener == null) {
            return;
        }
        refreshing = true;
        listener.onRefresh(this);
    }

    private void loadMore() {
        if (!enableLoadMore || loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        if (footerView != null) {
            footerView.setVisibility(VISIBLE);
        }
        listener.onLoadMore(this);
    }
}
