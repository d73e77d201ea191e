/*
 * Shows the chat room's bottom menu as a RecyclerView grid or list of icon-and-label cells. The
 * items are loaded once from ChatRoomMenu.getBottomItems during construction, and nothing in this
 * class changes them afterwards. A tap sends the item's own index field, not its list position, to
 * the BottomItemClickListener. The receiver can therefore tell menu entries apart by that field
 * whatever order getBottomItems returns them in.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.chatroom.ChatRoomBottomItem;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.option.ChatRoomMenu;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomBottomItemAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<ChatRoomBottomItem> data;
    /**
     * May be null, in which case taps are ignored.
     */
    private BottomItemClickListener clickBottomItemIndex;

    public ChatRoomBottomItemAdapter(Context context,BottomItemClickListener listener) {
        mContext = context;
        clickBottomItemIndex = listener;
        data = new ArrayList<>();

        initData();
    }

    /**
     * Receives the index field of the tapped ChatRoomBottomItem, not the adapter position.
     */
    public interface BottomItemClickListener{
        void clickBottomItem(int index);
    }

    /**
     * Appends to the list created in the constructor and is called only from there, so each
     * adapter loads the menu exactly once.
     */
    private void initData(){
        data.addAll(ChatRoomMenu.getBottomItems());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ditem_chatroombottomitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder itemHolder = (MyViewHolder) holder;

        ChatRoomBottomItem item = data.get(position);

        itemHolder.nameText.setText(item.name);
        // drawableId goes straight to setImageResource, so it must name a valid drawable resource.
        itemHolder.img.setImageResource(item.drawableId);

        // The whole row is the click target, so taps on either the icon or the label count.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickBottomItemIndex != null) {
                    // The index is read from the item at the bound position at click time.
                    clickBottomItemIndex.clickBottomItem(data.get(position).index);
                }
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rootView;
        private ImageView img;
        private TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.ditem_chatroombottomitem_rootView);
            img = itemView.findViewById(R.id.ditem_chatroombottomitem_img);
            nameText = itemView.findViewById(R.id.ditem_chatroombottomitem_nameText);
        }
    }
}
