/*
 * Shows a full-width drop-down list of photo folders and reports the one the user taps. The
 * constructor stores the folder list and builds the PopupWindow, its ListView and the AlbumAdapter
 * only when the list is non-empty; otherwise popupWindow stays null and show and dismiss do
 * nothing. A tap on an item closes the popup, moves the shared selectedIndex that the adapter
 * reads to draw the check mark, redraws the list and passes the tapped FloderBean to the listener.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.create.FloderBean;

import java.util.List;

public class AlbumPopup {
    public interface OnAlbumClickListener {
        void onAlbumClick(FloderBean folder);
    }

    /**
     * Returns this so the call can be chained after the constructor; the listener can be set after
     * the popup is built because the item click reads the field only at tap time.
     */
    public AlbumPopup setOnAlbumClickListener(OnAlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
        return this;
    }

    private PopupWindow popupWindow;
    private Context context;
    private List<FloderBean> folders;
    private AlbumAdapter adapter;
    /**
     * Shared with AlbumAdapter, which writes it on a tap and reads it in getView; the value -1
     * makes getView mark the folder named camera instead of a position.
     */
    private int selectedIndex; //默认选中index
    private OnAlbumClickListener albumClickListener;

    /**
     * A null or empty list skips initView, so no popup or adapter exists and show never displays
     * anything.
     */
    public AlbumPopup(Context c, List<FloderBean> folders, int selectedIndex0) {
        context = c;
        selectedIndex = selectedIndex0;
        this.folders = folders;
        if (folders == null || folders.size() == 0) {
            return;
        }
        initView();
    }

    /**
     * Builds the popup around the inflated layout; the constructor runs it only for a non-empty
     * list, and show and dismiss depend on popupWindow being set here.
     */
    public void initView() {
        View view = View.inflate(context, R.layout.popwindow_album, null);
        ListView album_list = (ListView) view.findViewById(R.id.popwindow_album_list);
        album_list.setAdapter(adapter = new AlbumAdapter());
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT) {
            @Override
            public void showAsDropDown(View anchor) {
                // From API 24 a full-height drop-down covers the anchor, so limit it to the space below
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect rect = new Rect();
                    anchor.getGlobalVisibleRect(rect);
                    // Height is the screen height minus the anchor's bottom edge, e.g. a 1920 px
                    // display and an anchor ending at 300 px give a popup 1620 px tall that starts
                    // just below the anchor.
                    int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    setHeight(h);
                }
                super.showAsDropDown(anchor);
                VdsAgent.showAsDropDown((PopupWindow) this, anchor);
            }
        };
        popupWindow.setOutsideTouchable(false);
        // Focusable so the popup takes key input, such as back, while it is showing.
        popupWindow.setFocusable(true);
        // A click that reaches the root view rather than a list item closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The popup closes first and the selection is updated next, so the check mark has
                // already moved the next time it is shown; the listener is called last, once the
                // adapter state matches the tap.
                dismiss();
                if (adapter == null) return;
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                // getItem reads the same folders list the adapter draws from, so the position maps
                // straight to the tapped FloderBean.
                FloderBean folder = (FloderBean) adapter.getItem(position);
                if (null != albumClickListener) {
                    albumClickListener.onAlbumClick(folder);
                }
            }
        });
    }

    public void show(View target) {
        // Guards against a popup that was never built because the folder list was empty, and
        // against showing it a second time.
        if (popupWindow != null && !popupWindow.isShowing()) {
            Log.d("post", "view_height:" + target.getHeight());
            popupWindow.showAsDropDown(target);
            VdsAgent.showAsDropDown((PopupWindow) popupWindow, target);
        }
    }

    public void dismiss() {
        // Does nothing when the popup was never built or is already hidden, so both the item click
        // and the root click can call it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Non-static inner class, so it reads the outer folders, context and selectedIndex directly
     * instead of holding its own copies.
     */
    public class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty.
            return folders == null ? 0 : folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                // A new row is inflated only when the ListView offers no recycled one; its child
                // views are looked up once and kept in the tag for reuse.
                view = LayoutInflater.from(context).inflate(R.layout.popwindow_album_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.popwindow_album_item_icon);
                holder.nameView = (TextView) view.findViewById(R.id.popwindow_album_item_name);
                holder.countView = (TextView) view.findViewById(R.id.popwindow_album_item_num);
                holder.selectView = (ImageView) view.findViewById(R.id.popwindow_album_item_select);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            FloderBean folderBean = folders.get(position);
            holder.nameView.setText(folderBean.name);
            holder.countView.setText(String.valueOf(folderBean.count));
            // centerCrop fills the icon view and crops any overflow; DiskCacheStrategy.ALL keeps
            // both the source and the resized image on disk, so rows scrolled back into view load
            // from cache.
            RequestOptions options = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(folderBean.firstImagePath)
                    .apply(options)
                    .into(holder.icon);

            // With no selection (-1), every folder whose name equals camera, ignoring case, gets
            // the mark; the name must be non-null here or toUpperCase throws.
            if (selectedIndex == -1 && folderBean.name.toUpperCase().equals("camera".toUpperCase())) {
                holder.selectView.setImageResource(R.drawable.icon_select);
            } else if (selectedIndex == position) {
                holder.selectView.setImageResource(R.drawable.icon_select);
            } else {
                // Resource 0 clears the image, which matters for recycled rows that showed the
                // mark for another position.
                holder.selectView.setImageResource(0);
            }
            return view;
        }

        private class ViewHolder {
            ImageView icon;
            TextView nameView;
            TextView countView;
            ImageView selectView;
        }

        /**
         * Only the item click calls this; it does not redraw, so notifyDataSetChanged has to
         * follow it.
         */
        private void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

}
