/*
 * A card that shows a moment's chat messages in a vertical list over a blurred background image.
 * The list is built once in initContentView and then filled by setData, setSingleData or
 * setChatShare. Taps and long presses on items come back from the adapter and are forwarded,
 * without position, to this view's one MomentClickListener and one MomentLongClickListener. Those
 * listeners are read as each event arrives, so they may be set before or after the data.
 */
package com.tordania.android.ui.moment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.listener.OnIndexChangeListener;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.ui.moment.MomentChatRoomActivity;
import com.tordania.android.ui.moment.adapter.ViewMomentAdapter;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * moment view
 */
public class MomentView extends BaseView {

    @BindView(R.id.view_moment_backImage)
    ImageView backImage;
    @BindView(R.id.view_moment_recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initContentView; setData and setSingleData use it without a null check, so they
     * must run after that.
     */
    private ViewMomentAdapter adapter;
    private MomentClickListener clickListener;
    private MomentLongClickListener longClickListener;

    @Override
    protected int getLayoutResID() {
        return R.layout.view_moment;
    }

    public MomentView(Context context) {
        super(context);
    }

    public MomentView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void initContentView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(manager);
        adapter = new ViewMomentAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The adapter position is dropped, so the view's listener learns only that some item was
        // tapped.
        adapter.setViewClickListener(new OnItemClickListener() {
            @Override
            public void clickItem(int adapterPosition) {
                if (clickListener != null) {
                    clickListener.onItemClick();
                }
            }
        });
        adapter.setViewLongClickListener(new OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick();
                }
            }
        });
    }

    /**
     * Hands the list and user info to the adapter, then loads cardImage blurred into backImage
     * behind the list.
     */
    public void setData(List<ChatRoomBean> momentList, String userNickName, String userAvatar, String cardImage) {
        adapter.setData(momentList, userNickName, userAvatar);
        GlideImageUtils.loadBlurImage(getContext(), cardImage, backImage);
    }

    /**
     * Shows a chat attached to a comment on the role's card: its messages reversed on a copy, as on a
     * moment's card, since the server lists the newest first. A tap opens its moment room.
     */
    public void setChatShare(final MomentItemBean chat) {
        // chat.msgs must be non-null, because the ArrayList copy constructor throws on null.
        // Reversing the copy leaves chat.msgs in its original order.
        ArrayList<ChatRoomBean> msgs = new ArrayList<>(chat.msgs);
        Collections.reverse(msgs);
        setData(msgs, chat.userInfo.name, chat.bot.name, GlideImageUtils.firstNonEmpty(chat.bot.bgUrl, chat.bot.avatarBig));
        // Replaces any click listener that was set on this view earlier.
        setMomentClickListener(new MomentClickListener() {
            @Override
            public void onItemClick() {
                MomentChatRoomActivity.jumpMomentRoom(getContext(), chat);
            }
        });
    }

    /**
     * Works as setData does, but passes a single message to the adapter's single-item path.
     */
    public void setSingleData(ChatRoomBean m, String userNickName, String userAvatar, String cardImage) {
        adapter.setSingleData(m, userNickName, userAvatar);
        GlideImageUtils.loadBlurImage(getContext(), cardImage, backImage);
    }

    public interface MomentClickListener {
        void onItemClick();
    }

    public interface MomentLongClickListener {
        void onItemLongClick();
    }

    public void setMomentClickListener(MomentClickListener listener) {
        this.clickListener = listener;
    }

    public void setMomentLongClickListener(MomentLongClickListener listener) {
        this.longClickListener = listener;
    }
}
