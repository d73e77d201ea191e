/*
 * Builds and places a popup grid of actions for a chat message, such as share, copy, backtrace and
 * modify. The constructor reads the screen size and inflates the popup once. Each show call picks
 * a lazily built, cached action list by type, installs a fresh adapter, measures the content and
 * places it centred horizontally, above or below the given bottom coordinate. Tapping an item
 * passes its bean to the listener stored by the latest show call and then dismisses the popup;
 * tapping the popup's root view also dismisses it.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.chatroom.PWChatRoomBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PWChatRoomUtil {
    private Context context;

    /**
     * Read once in the constructor, so show places the popup using the screen size from
     * construction time.
     */
    private int screenHeight;
    private int screenWidth;

    private View rootView;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;

    /**
     * Each list stays null until its type is first requested, then the same instance is returned
     * on every later show.
     */
    private List<PWChatRoomBean> basicBeans;//基础Bean列表
    private List<PWChatRoomBean> backtraceBeans;//撤回Bean列表
    private List<PWChatRoomBean> modifyBeans;//修改Bean列表
    private List<PWChatRoomBean> backtraceBeansAlt;//撤回Bean列表(Alt)

    private PWChatRoomAdapter adapter;

    /**
     * Replaced on every show; the adapter's click handler reads this field at click time, so taps
     * reach the listener passed to the most recent show.
     */
    private PWChatRoomItemClickListener itemClickListener;

    public PWChatRoomUtil(Context context) {
        this.context = context;
        screenHeight = ScreenUtil.getScreenHeight();
        screenWidth= ScreenUtil.getScreenWidth();

        initView();
    }

    public void initView() {
        rootView = View.inflate(context, R.layout.popwindow_chatroom, null);
        recyclerView = rootView.findViewById(R.id.popwindow_chatroom_recyclerView);

        // Created focusable with wrap-content size; the real content size is only known after the
        // measure step in show.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        // A tap on the root view, outside any item's own click handler, closes the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Returns false when no popup exists instead of failing.
     */
    public boolean isShowing() {
        if(popupWindow!=null) {
            return popupWindow.isShowing();
        }else{
            return false;
        }
    }

    /**
     * Does nothing while the popup is already showing, so a repeated call neither rebuilds the
     * grid nor swaps the list.
     */
    public void show(View parentView, int type, int morePopRootTop, int morePopBottom, PWChatRoomItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (null != popupWindow && !popupWindow.isShowing()) {

            List<PWChatRoomBean> chatRoomBeans = getBeansByType(type);
            int spanCount;
            // One row holds the whole list: the three-item lists get 3 columns and the two-item
            // default list gets 2.
            if(chatRoomBeans.size()>2){
                spanCount=3;
            }else{
                spanCount=2;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is made on each show; it copies the cached list, so the grid reflects
            // the chosen type.
            adapter = new PWChatRoomAdapter(context, chatRoomBeans);
            recyclerView.setAdapter(adapter);

            int[] location = new int[2];
            // Measures before the popup is attached so getMeasuredHeight and getMeasuredWidth give
            // usable sizes for placement.
            rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popHeight = rootView.getMeasuredHeight();
            int popWidth = rootView.getMeasuredWidth();

            //弹窗在上面显示(弹窗默认位置为控件左下方) 将弹窗向上移动一个弹窗高度
            if(morePopBottom>screenHeight/2){
                location[1] = morePopBottom - popHeight;
            }else{
                location[1] = morePopBottom;
            }
            //居中
            location[0] = (screenWidth - popWidth)/2;

            // With TOP | START gravity the x and y values are offsets from the window's top-left
            // corner.
            popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.START, location[0], location[1]);
            // Reports the same show call to the tracking agent; it does not show the popup a
            // second time.
            VdsAgent.showAtLocation(popupWindow, parentView, Gravity.TOP | Gravity.START, location[0], location[1]);
        }
    }

    /**
     * Type 0 gives the default list, 1 the backtrace list, 2 the modify list and 3 the alternate
     * backtrace list; any other value falls back to the default list.
     */
    private List<PWChatRoomBean> getBeansByType(int type) {
        List<PWChatRoomBean> chatRoomBeans;
        switch (type) {
            case 0:
                chatRoomBeans = getDefaultBeans();
                break;
            case 1:
                chatRoomBeans = getBacktraceBeans();
                break;
            case 2:
                chatRoomBeans=getModifyBeans();
                break;
            case 3:
                chatRoomBeans=getBacktraceBeansAlt();
                break;
            default:
                chatRoomBeans = getDefaultBeans();
                break;
        }
        return chatRoomBeans;
    }

    private List<PWChatRoomBean> getDefaultBeans() {
        if (null != basicBeans) {
            return basicBeans;
        }
        basicBeans = new ArrayList<> ();
        basicBeans.add (createShareBean ());
        basicBeans.add (createCopyBean ());
        return basicBeans;
    }

    private List<PWChatRoomBean> getBacktraceBeans() {
        if (null != backtraceBeans) {
            return backtraceBeans;
        }
        backtraceBeans = new ArrayList<> ();
        backtraceBeans.add (createBacktraceBean ());
        backtraceBeans.add (createShareBean ());
        backtraceBeans.add (createCopyBean ());
        return backtraceBeans;
    }

    private List<PWChatRoomBean> getModifyBeans() {
        if(null!=modifyBeans){
            return modifyBeans;
        }
        modifyBeans=new ArrayList<>();
        modifyBeans.add(createModifyBean());
        modifyBeans.add(createShareBean());
        modifyBeans.add(createCopyBean());
        return modifyBeans;
    }

    private List<PWChatRoomBean> getBacktraceBeansAlt() {
        if (null != backtraceBeansAlt) {
            return backtraceBeansAlt;
        }
        backtraceBeansAlt = new ArrayList<> ();
        backtraceBeansAlt.add (createBacktraceBean ());
        backtraceBeansAlt.add (createShareBean ());
        backtraceBeansAlt.add (createCopyBean ());
        return backtraceBeansAlt;
    }

    /**
     * Bean type codes are 1 share, 2 copy, 3 backtrace and 4 modify, which a listener can switch
     * on. The name is resolved when the bean is built, so a cached list keeps the text from that
     * time.
     */
    private PWChatRoomBean createShareBean() {
        PWChatRoomBean bean=new PWChatRoomBean();
        bean.type= 1;
        bean.name= BaseApplication.getResString(R.string.Share);
        bean.iconDrawId=R.drawable.icon_share;
        return bean;
    }

    private PWChatRoomBean createCopyBean() {
        PWChatRoomBean bean=new PWChatRoomBean();
        bean.type = 2;
        bean.name = BaseApplication.getResString(R.string.Copy);
        bean.iconDrawId=R.drawable.icon_copy;
        return bean;
    }

    private PWChatRoomBean createBacktraceBean() {
        PWChatRoomBean bean=new PWChatRoomBean();
        bean.type= 3;
        bean.name= BaseApplication.getResString(R.string.Backtrace);
        bean.iconDrawId=R.drawable.icon_backtrace;
        return bean;
    }

    private PWChatRoomBean createModifyBean() {
        PWChatRoomBean bean = new PWChatRoomBean();
        bean.type = 4;
        bean.name = BaseApplication.getResString(R.string.Modify);
        bean.iconDrawId = R.drawable.icon_modify;
        return bean;
    }

    public interface PWChatRoomItemClickListener {
        void onItemClick(PWChatRoomBean bean);
    }

    /**
     * A non-static inner class, so its click handler can reach the outer itemClickListener and
     * popupWindow.
     */
    public class PWChatRoomAdapter extends BaseRecyclerAdapter {
        public List<PWChatRoomBean> data;
        private Context mContext;

        /**
         * Copies the given beans into its own list; a null argument leaves the adapter empty.
         */
        public PWChatRoomAdapter(Context context, List<PWChatRoomBean> beans) {
            this.mContext = context;
            data = new ArrayList<>();
            if (beans != null)
                data.addAll(beans);
        }

        /**
         * Replaces the whole list and redraws every item; null clears it.
         */
        public void setData(List<PWChatRoomBean> beans) {
            data.clear();
            if (beans != null)
                data.addAll(beans);
            notifyDataSetChanged();
        }

        public int getItemCount() {
            return data.size();
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_chatroom_item, parent, false);
            return new MyViewHolder(view);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            PWChatRoomBean bean = data.get(position);
            myHolder.nameText.setText(bean.name);
            myHolder.icon.setImageResource(bean.iconDrawId);

            // Set on every bind so the handler holds the bean for this position. The listener runs
            // first, then the popup closes.
            myHolder.contentLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (null != itemClickListener)
                        itemClickListener.onItemClick(bean);
                    popupWindow.dismiss();
                }
            });

            // Hides the right divider on the last item and on even positions other than 0. With
            // three items, positions 0 and 1 keep their divider and position 2 hides it; with two
            // items only position 1 hides it.
            if ((position != 0 && position % 2 == 0) || position == data.size() - 1) {
                myHolder.rightLineRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.rightLineRel, View.GONE);
            } else {
                myHolder.rightLineRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.rightLineRel, View.VISIBLE);
            }
        }

        /**
         * Caches the item's views once per holder so binding does not look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout contentLinear;
            private ImageView icon;
            private TextView nameText;
            private RelativeLayout rightLineRel;

            public MyViewHolder(View itemView) {
                super(itemView);
                contentLinear = itemView.findViewById(R.id.popwindow_chatroom_item_contentLinear);
                icon = itemView.findViewById(R.id.popwindow_chatroom_item_icon);
                nameText = itemView.findViewById(R.id.popwindow_chatroom_item_name);
                rightLineRel = itemView.findViewById(R.id.popwindow_chatroom_item_rightLineRel);
            }
        }
    }
}
