/*
 * Backs a list where the user picks chat messages to share. Each row shows the user's input, the
 * cleaned reply and a selection circle. setData loads the messages, marks one as selected and
 * drops the fixed opening entries that the share mode excludes. clickItem reports a tapped row,
 * and isShareMaxNum, getSelectList and getMsgIds read the isSelect flags on the public data list.
 * Reply text passes through replaceContent, which needs the patterns built by setRoleName; without
 * them its replacements throw and the text comes back unchanged.
 */
package com.tordania.android.ui.chatroom.adapter;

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
import com.tordania.android.app.PrefKeys;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChatSelectAdapter extends BaseRecyclerAdapter {

    /**
     * Cap on selected messages, checked by isShareMaxNum.
     */
    public static final int SHARE_MAXMSG_SUM = 25;

    private Context mContext;
    public ArrayList<ChatRoomBean> data;

    private String roleName_en;
    private String roleName_zh;
    private String roleName_en1;
    private String roleName_zh1;
    /**
     * Logged-in user's name followed by the さん literal, set once in the constructor; stays null if
     * no user was logged in at that moment.
     */
    private String userName;

    private OnItemClickListener viewClickListener;

    public ChatSelectAdapter(Context context, OnItemClickListener viewClickListener) {
        mContext = context;
        this.viewClickListener = viewClickListener;
        if(UserInfo.getInstance().isLogin()){
            userName = UserInfo.getInstance().userBean.name+"さん";
        }
        data = new ArrayList<>();
    }

    public void setRoleName(String roleName){
        // Pattern.quote makes the role name match literally even if it holds regex characters such
        // as '.' or '(', and String.valueOf turns a null name into the text "null". With the name
        // Ann, the four patterns match "{Ann}：", "Ann：", "{Ann}:" and "Ann:"; the first two use
        // the full-width colon U+FF1A.
        String quotedName = Pattern.quote(String.valueOf(roleName));
        roleName_zh = "\\{"+quotedName+"\\}\uFF1A";
        roleName_zh1 = quotedName+"\uFF1A";
        roleName_en = "\\{"+quotedName+"\\}:";
        roleName_en1 = quotedName+":";
    }

    public void setData(ChatRoomBean bean){
        data.clear();
        data.add(bean);
        notifyDataSetChanged();
    }

    /**
     * selectIndex counts positions in the incoming list before any removal, so the chosen bean
     * stays selected even if entries ahead of it are dropped. shareIndex 0 drops the beans with id
     * "1" and "2", shareIndex 1 drops only id "2", and other values drop nothing. If several beans
     * share one of those ids, only the last one found is removed. A null list leaves the adapter
     * empty but still refreshes it.
     */
    public void setData(List<ChatRoomBean> list, int selectIndex, int shareIndex){

        data.clear();
        if (list != null) {

            data.addAll(list);

            ChatRoomBean removeStarter = null;
            ChatRoomBean removeHistory = null;

            ChatRoomBean bean;
            // Removal waits until after this loop so that index i keeps matching selectIndex
            // throughout.
            for(int i=0;i<data.size();i++){
                bean = data.get(i);
                if(bean.id != null){
                    if(shareIndex == 0 && bean.id.equals("1")){
                        removeStarter = bean;
                    }else if((shareIndex == 0|| shareIndex ==1) && bean.id.equals("2")){
                        removeHistory = bean;
                    }
                }
                if(selectIndex == i){
                    data.get(i).isSelect = true;
                }else {
                    data.get(i).isSelect = false;
                }
            }
            if(removeStarter != null){
                data.remove(removeStarter);
            }
            if(removeHistory != null){
                data.remove(removeHistory);
            }

        }

        notifyDataSetChanged();
    }

    /**
     * Prepends the batch above the existing rows and keeps the selection flags the beans already
     * carry; a null list changes nothing and skips the refresh.
     */
    public void addData(List<ChatRoomBean> list){

        if (list != null) {
            data.addAll(0,list);
            notifyDataSetChanged();
        }
    }

    /**
     * Stops counting at the 25th selected item: 24 selected gives false, and 25 or more gives
     * true.
     */
    public boolean isShareMaxNum(){
        int selectSum = 0;
        for(int i=0;i<data.size();i++){
            if(data.get(i).isSelect){
                selectSum++;
                if(selectSum >= SHARE_MAXMSG_SUM){
                    return true;
                }
            }
        }
        return false;
    }

    public List<ChatRoomBean> getSelectList(){
        List<ChatRoomBean> selectList = new ArrayList<>();
        ChatRoomBean bean;
        for(int i=0;i<data.size();i++){
            bean = data.get(i);
            if(bean.isSelect){
                selectList.add(bean);
            }
        }
        return selectList;
    }

    /**
     * Joins the ids of selected beans with commas in list order, skipping null or empty ids. For
     * example, selected ids "5", "" and "8" give "5,8". Returns null, never an empty string, when
     * nothing is selected or every selected id is empty.
     */
    public String getMsgIds(){
        List<ChatRoomBean> selectList = getSelectList();
        if(selectList == null || selectList.size() == 0) return null;
        StringBuffer ids = new StringBuffer();
        for(ChatRoomBean bean:selectList){
            if(!TextUtils.isEmpty(bean.id)){
                if(ids.toString().length()>0){
                    ids.append(","+bean.id);
                }else{
                    ids.append(bean.id);
                }
            }
        }
        if(ids.toString().length() == 0){
            return null;
        }
        return ids.toString();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chatselect_f, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder itemHolder = (MyViewHolder) holder;

        ChatRoomBean bean = data.get(position);

        if(isGreeting(bean)){   //题词不处理
            itemHolder.userText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.userText, View.GONE);
        }else {
            itemHolder.userText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.userText, View.VISIBLE);
            itemHolder.userText.setText(bean.input);
        }

        // A non-empty edited reply takes precedence over the original reply text.
        String replyText = "";
        if(!TextUtils.isEmpty(bean.replyEdit)){
            replyText = replaceContent(bean.replyEdit);
        }else {
            replyText = replaceContent(bean.reply);
        }
        itemHolder.robotText.setText(replyText);

        if(bean.isSelect){
            itemHolder.selectImg.setImageResource(R.drawable.icon_select_circle_p_new);
        }else {
            itemHolder.selectImg.setImageResource(R.drawable.icon_select_circle_n_new);
        }

        itemHolder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(viewClickListener != null){
                    viewClickListener.clickItem(position);
                }
            }
        });

    }

    /**
     * Id "1" marks the opening entry, the same id that setData drops when shareIndex is 0.
     */
    private boolean isGreeting(ChatRoomBean bean){
        if(bean != null && bean.id != null && bean.id.equals("1")){
            return true;
        }
        return false;
    }

    /**
     * Order matters. The braced role-name forms are removed before the bare ones. {{user}} is
     * replaced before {user}, because doing {user} first would leave the suffix wrapped in spare
     * braces. Carets are stripped. For a logged-in user the ユーザーさん literal becomes the user's name
     * first, and any remaining ユーザー literal becomes the suffix text. An exception is swallowed and
     * the text as it stood before the failing statement is returned. Null or empty input comes
     * back as is.
     */
    public String replaceContent(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                content = content.replaceAll(roleName_zh, "")
                        .replaceAll(roleName_en, "")
                        .replaceAll(roleName_zh1, "")
                        .replaceAll(roleName_en1, "")
                        .replaceAll("\\^", "")
                        .replaceAll("\\{\\{user\\}\\}", PrefKeys.getSuffixText())
                        .replaceAll("\\{user\\}", PrefKeys.getSuffixText());
                if(!TextUtils.isEmpty(userName)){
                    content = content.replaceAll("ユーザーさん",userName).replaceAll("ユーザー",PrefKeys.getSuffixText());
                }else {
                    content = content.replaceAll("ユーザー",PrefKeys.getSuffixText());
                }
            }
        } catch (Exception e) {

        }
        return content;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rootRel;
        private ImageView selectImg;
        private TextView robotText;
        private TextView userText;

        public MyViewHolder(View itemView) {
            super(itemView);

            rootRel = itemView.findViewById(R.id.item_chatselect_f_rootRel);
            selectImg = itemView.findViewById(R.id.item_chatselect_f_selectImg);
            robotText = itemView.findViewById(R.id.item_chatselect_f_robotText);
            userText = itemView.findViewById(R.id.item_chatselect_f_userText);
        }
    }
}
