/*
 * Shows a preview of at most two chat exchanges, taken from a list or from a single bean, using
 * rows inflated from vitem_moment. Each row shows the user name and input, then the bot name and
 * reply. setData and setSingleData replace the beans and both names together, and onBindViewHolder
 * reads those names for every row, so the names must come with each update. Taps and long presses
 * on a row pass its position to listeners set through the two setters, and either listener may be
 * left null.
 */
package com.tordania.android.ui.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnIndexChangeListener;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.option.ChatRoomReplyText;

import java.util.ArrayList;
import java.util.List;

public class ViewMomentAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * Holds every bean passed in, though getItemCount exposes only the first two.
     */
    private List<ChatRoomBean> data;
    private String userName;//用户名
    private String botName;//我的名
    private OnItemClickListener viewClickListener;
    private OnIndexChangeListener viewLongClickListener;

    public ViewMomentAdapter(Context context) {
        this.mContext = context;
        data = new ArrayList<>();
    }

    public void setData(List<ChatRoomBean> chatRoomBeans, String userName, String botName) {
        this.userName = userName;
        this.botName = botName;
        data.clear();
        if (chatRoomBeans != null) {
            data.addAll(chatRoomBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * Works like setData for a single bean; a null bean leaves the list empty.
     */
    public void setSingleData(ChatRoomBean beans, String userName, String botName) {
        this.userName = userName;
        this.botName = botName;
        data.clear();
        if (beans != null) {
            data.add(beans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the rows at two, so a list of five beans shows only indexes 0 and 1.
        if(data.size() > 2){
            return 2;
        }
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vitem_moment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        ChatRoomBean bean = data.get(position);
        myHolder.userNameText.setText(userName+"：");

        String inputText = bean.input;
        // Empty input gets a bracketed placeholder: id "1" gets the greeting label, and any other
        // id gets the text-content label.
        if(TextUtils.isEmpty(inputText)) {
            if("1".equals(bean.id)){
                inputText = "[打招呼]";
            }else{
                inputText = "[文本内容]";
            }
        }
        myHolder.imputText.setText(inputText);

        String replyText = ChatRoomReplyText.getReplyText(bean);
        myHolder.botNameText.setText(botName+"：");
        myHolder.replyText.setText(replyText);
        // For msgType 1, the bot part is hidden and the input line is overwritten with the
        // voice-call label. This check has to run after the input text is set, or that label would
        // be replaced.
        if(bean.msgType == 1) {
            myHolder.botLinear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(myHolder.botLinear, View.GONE);
            myHolder.imputText.setText("[语音通话]");
        }else {
            myHolder.botLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(myHolder.botLinear, View.VISIBLE);
        }
        // Both listeners capture the position from bind time and are recreated on every bind. The
        // position goes to clickItem or onIndexChanged.
        myHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(viewClickListener != null) viewClickListener.clickItem(position);
            }
        });
        myHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(viewLongClickListener != null) viewLongClickListener.onIndexChanged(position);
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    /**
     * Looks up the row's child views once, when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        private TextView userNameText;
        private TextView imputText;
        private TextView botNameText;
        private TextView replyText;
        private LinearLayout botLinear;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.vitem_moment_rootView);
            userNameText = itemView.findViewById(R.id.vitem_moment_userNameText);
            imputText = itemView.findViewById(R.id.vitem_moment_imputText);
            botNameText = itemView.findViewById(R.id.vitem_moment_botNameText);
            replyText = itemView.findViewById(R.id.vitem_moment_replyText);
            botLinear = itemView.findViewById(R.id.vitem_moment_botLinear);
        }

    }

    public void setViewClickListener(OnItemClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setViewLongClickListener(OnIndexChangeListener viewLongClickListener) {
        this.viewLongClickListener = viewLongClickListener;
    }
}
