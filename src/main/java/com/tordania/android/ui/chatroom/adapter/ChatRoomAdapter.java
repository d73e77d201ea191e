/*
 * Backs the chat-room RecyclerView: ChatRoomBean messages sit between a header at position 0 and a
 * footer at the last position, so a data index is the adapter position minus one. setData and
 * addData load items and put a greeting in front when fewer than msgRequestNum arrive;
 * setBotContent, setBotMsgId and rollbackBotLastBean then change the newest reply found by
 * getBotLastBean. Binding chooses per item a customize card, a user text or call bubble, a reply
 * bubble with a voice button, or, for the last complete exchange, a pager of alternative replies
 * run by ChatRoomReplyPresenter. Long presses open a popup at the touch point whose choices call
 * ChatRoomActivity.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.app.PrefKeys;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.bean.OptionReplieBean;
import com.tordania.android.data.db.util.DBChatRoomUtil;
import com.tordania.android.data.pro.chatroom.PWChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.option.ChatRoomReplyPresenter;
import com.tordania.android.ui.chatroom.option.ChatRoomTypeChecks;
import com.tordania.android.ui.chatroom.callup.CallUpChatActivity;
import com.tordania.android.ui.chatroom.fragment.ChatListFragment;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.view.OpenCloseTextView;
import com.tordania.android.ui.view.PWChatRoomUtil;
import com.tordania.android.ui.view.WrapContentHeightViewPager;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Most mutating methods refresh with notifyDataSetChanged rather than range notifications, so
 * every visible row rebinds and picks up the shared state held in the fields below.
 */
public class ChatRoomAdapter extends BaseRecyclerAdapter {

    /**
     * View types returned by getItemViewType; only the position decides the type, never the item's
     * content.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Page-size threshold: when setData or addData receives fewer items than this, addGreeting
     * inserts the greeting at index 0. For example, 40 loaded items lead to a greeting and 100 do
     * not.
     */
    public int msgRequestNum = 100;

    /**
     * Messages in display order; the item at index i is drawn at adapter position i + 1.
     */
    public ArrayList<ChatRoomBean> data;
    private Context mContext;
    /**
     * Raw screen coordinates of the latest touch. DownPositionTouchListener writes them and
     * showLongDialog reads them to place the popup. Because they are static, every adapter
     * instance shares them, and they hold whichever view was touched last.
     */
    private static int downX, downY;

    public PWChatRoomUtil pwChatRoomUtil;
    /**
     * Playback state of the item at voiceSelectPostion as the bind code reads it: 0 shows the idle
     * icon, 1 the progress bar (and blocks new voice requests), 2 the Lottie animation.
     */
    public int voiceState;
    /**
     * Data index (not adapter position) of the item whose voice was last requested; -1 means none,
     * which getVoicBean turns into null.
     */
    public int voiceSelectPostion = -1;

    /**
     * Set through setHeaderInfo; when it is above zero, finished reply bubbles get the voice
     * button.
     */
    public int voiceType;
    public ChatListFragment chatListFragment;
    public RoleItemBean roleItemBean;

    private String intro;
    private String roleName_zh, nikeName;
    private String roleName_zh1, roleName_en, roleName_en1;
    private boolean isMoreInfor;
    public ChatRoomReplyPresenter optionReplieUtil;

    public ChatRoomAdapter(Context context, ChatListFragment chatListFragment, RoleItemBean roleItemBean) {
        this.mContext = context;
        this.chatListFragment = chatListFragment;
        this.roleItemBean = roleItemBean;
        pwChatRoomUtil = new PWChatRoomUtil(context);
        data = new ArrayList<>();
        // The presenter receives this adapter and the role given here; option binding and option
        // edits go through it.
        optionReplieUtil = new ChatRoomReplyPresenter(this, roleItemBean);
    }

    public void setRoleName(RoleItemBean roleItemBean) {
        // Stores the role and builds the prefix patterns and the nickname used by replaceContent.
        // replaceContent returns text unchanged until this method has run, because those fields
        // start as null.
        this.roleItemBean = roleItemBean;
        String name = Pattern.quote(String.valueOf(roleItemBean.name));
        // These strings are regular expressions for replaceAll. The braces are escaped and the
        // name is quoted, so regex characters in it match literally. For name "Ann" the
        // four patterns match {Ann}：, Ann：, {Ann}: and Ann:, covering full-width and ASCII
        // colons.
        roleName_zh = "\\{" + name + "\\}：";
        roleName_zh1 = name + "：";
        roleName_en = "\\{" + name + "\\}:";
        roleName_en1 = name + ":";
        // Nickname order: the role's own nickname; else the logged-in user's name when the role
        // has none; else PrefKeys.getSuffixText(). For an empty role nickname and a logged-in user
        // named Ann, the value ends up as "Ann，" after the comma below.
        if (TextUtils.isEmpty(roleItemBean.nickname) && UserInfo.getInstance().isLogin()) {
            nikeName = UserInfo.getInstance().userBean.name;
        } else {
            nikeName = roleItemBean.nickname;
        }
        if (TextUtils.isEmpty(nikeName)) {
            nikeName = PrefKeys.getSuffixText();
        }
        // The full-width comma is appended because replaceContent swaps "用户，" and "用户," for this
        // value, so the comma of the original survives in full-width form.
        nikeName = nikeName + "，";
    }

    public void setHeaderInfo(String intro, int voiceType) {
        // Only stores the values; nothing is notified, so the header shows them on its next bind.
        this.intro = intro;
        this.voiceType = voiceType;
    }

    /**
     * 设置数据(没有缓存数据)
     */
    public void setData(ChatRoomBean chatItemBean) {
        // Leaves at most one item. Unlike the list overload, it adds neither the greeting nor the
        // default option reply.
        data.clear();
        if (chatItemBean != null) {
            data.add(chatItemBean);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置数据(没有缓存数据)
     */
    public void setData(List<ChatRoomBean> list) {
        // A null list still clears the adapter. In that case no greeting is added, but the newest
        // bean still gets its default option.
        data.clear();
        if (list != null) {
            data.addAll(list);
            if (data.size() < msgRequestNum) {
                addGreeting();
            }
        }
        // Runs after the greeting insert, so for a list holding only the greeting,
        // ensureDefaultOption is given the greeting bean.
        addFirstOptionReplieItem();
        notifyDataSetChanged();
    }

    private void addFirstOptionReplieItem() {
        // With an empty list, getBotLastBean returns a fresh bean that is not stored in data, so
        // the presenter works on a detached object.
        ChatRoomBean chatItemBean = getBotLastBean();
        optionReplieUtil.ensureDefaultOption(chatItemBean);
    }

    /**
     * 添加头部数据
     */
    public void addData(List<ChatRoomBean> list) {
        if (list != null) {
            // The page goes in front of the current items. The threshold check uses the page size,
            // not the new total.
            data.addAll(0, list);
            if (list.size() < msgRequestNum) {
                addGreeting();
            }
        }
        notifyDataSetChanged();

    }

    /**
     * 在列表头部添加开场白
     */
    public void addGreeting() {
        // Only index 0 is checked for an existing greeting, so repeat calls add nothing while the
        // greeting stays first. It does not notify, so callers refresh afterwards.
        if (data.size() > 0 && isGreeting(data.get(0))) {
            return;
        }
        // The greeting bean comes from the fragment; this adapter neither builds nor keeps it
        // apart from the list.
        ChatRoomBean chatItemBean = chatListFragment.addGreetingBean();
        data.add(0, chatItemBean);

    }

    /**
     * 添加单条内容
     */
    public void addItem(ChatRoomBean chatItemBean) {
        // Appends without re-running ensureDefaultOption; a null bean is ignored and causes no
        // refresh.
        if (chatItemBean != null) {
            data.add(chatItemBean);
            notifyDataSetChanged();
        }
    }

    public ChatRoomBean getBotLastBean() {
        // Target of the streaming methods: the last item, or the one before it when the last is a
        // customize (isBackImgEmpty) entry. When data is empty, a new unattached bean is returned,
        // so writes to it change nothing on screen.
        int lastItemIndex = getLastItemIndex();
        ChatRoomBean chatItemBean;
        if (lastItemIndex < 0) {
            chatItemBean = new ChatRoomBean();
        } else {
            chatItemBean = data.get(lastItemIndex);
        }
        return chatItemBean;
    }

    public boolean isHasGreeting() {
        // True only while the greeting sits at index 0.
        return getGreetingBean() != null;
    }

    public String getMaxId() {
        if (data == null || data.size() == 0) {
            return null;
        }
        String maxId = null;
        // Scans from the front and returns the id of the first non-greeting item, the one at the
        // lowest index. Returns null when the list is empty or holds only greetings.
        for (int x = 0; x < data.size(); x++) {
            ChatRoomBean chatItemBean = data.get(x);
            if (isGreeting(chatItemBean)) {
                continue;
            }
            maxId = chatItemBean.id;
            break;
        }
        return maxId;
    }

    public ChatRoomBean getGreetingBean() {
        if (data == null || data.size() == 0) {
            return null;
        }
        ChatRoomBean chatItemBean = data.get(0);
        // Only index 0 can be the greeting, because addGreeting always inserts there.
        if (isGreeting(chatItemBean)) {
            return chatItemBean;
        } else {
            return null;
        }
    }

    /**
     * Removes every item from data index firstIndex to the end, from both the list and the
     * database (via deleteChat), and returns their ids as a JSON array. For five items and
     * firstIndex 3, items 3 and 4 go and two ids come back. An adapter position must be reduced by
     * one first. A firstIndex at or past the size removes nothing and yields [].
     */
    public String getDeleteJson(int firstIndex) {
        List<String> deleteId = new ArrayList<>();
        List<ChatRoomBean> beans = new ArrayList<>();
        for (int i = firstIndex; i < data.size(); i++) {
            deleteId.add(data.get(i).id);
            beans.add(data.get(i));
        }
        deleteChat(beans);
        return new Gson().toJson(deleteId);
    }

    public void deleteChat(List<ChatRoomBean> chatBeans) {
        if (chatBeans == null || chatBeans.size() == 0) {
            return;
        }
        // removeAll matches by equals. Afterwards the new newest bean gets its default option and
        // the view refreshes; only then are the rows deleted from the database.
        data.removeAll(chatBeans);
        addFirstOptionReplieItem();
        notifyDataSetChanged();
        DBChatRoomUtil.deleteDBListData(chatBeans);
    }

    public ChatRoomBean getVoicBean() {
        // The bounds check covers -1 (no selection) and an index left beyond the list by
        // deletions.
        if (voiceSelectPostion >= 0 && voiceSelectPostion < data.size()) {
            return data.get(voiceSelectPostion);
        }
        return null;
    }


    /**
     * Stores server ids on the newest reply. For a normal reply (isOption false): the message id
     * is set, optionReplyId is cleared, and the last option reply gets msgId and a cleared id;
     * this branch expects optionReplies to hold at least one entry. For an option reply: msgId
     * becomes optionReplyId and the last option's id.
     */
    public void setBotMsgId(String msgId, boolean isOption) {
        ChatRoomBean chatRoomBean = getBotLastBean();
        if (!isOption) {
            chatRoomBean.id = msgId;
            chatRoomBean.optionReplyId = null;
            chatRoomBean.optionReplies.get(chatRoomBean.optionReplies.size() - 1).msgId = msgId;
            chatRoomBean.optionReplies.get(chatRoomBean.optionReplies.size() - 1).id = null;
        } else {
            if (chatRoomBean.optionReplies == null) {
                return;
            }
            chatRoomBean.optionReplyId = msgId;
            chatRoomBean.optionReplies.get(chatRoomBean.optionReplies.size() - 1).id = msgId;
        }
    }


    public void removeBotLastBean() {
        ChatRoomBean chatItemBean = getBotLastBean();
        // Removal goes through List.remove by object. With an empty list, the detached bean is not
        // found, so only the default-option check and the refresh run.
        data.remove(chatItemBean);
        addFirstOptionReplieItem();
        notifyDataSetChanged();
    }

    public void rollbackBotLastBean(String reply) {
        // Puts the given text back as the reply: it sets the text, stamps updateTime, clears the
        // replying flag and saves the bean. Then the last option reply copies the same text so
        // pager and bubble match.
        ChatRoomBean chatItemBean = getBotLastBean();
        chatItemBean.reply = reply;
        chatItemBean.updateTime = System.currentTimeMillis();
        chatItemBean.isReplying = false;
        DBChatRoomUtil.saveUpdateItem(chatItemBean);
        if (chatItemBean.optionReplies != null && chatItemBean.optionReplies.size() > 0) {
            int index = chatItemBean.optionReplies.size() - 1;
            chatItemBean.optionReplies.get(index).reply = chatItemBean.reply;
        }

        notifyDataSetChanged();
    }

    public void addNewOptionReplieBean(ChatRoomBean chatItemBean) {
        optionReplieUtil.addEmptyOption(chatItemBean);
    }

    public void removeNewOptionReplieBean() {
        ChatRoomBean chatItemBean = getBotLastBean();
        // Clears the replying flag first. If the presenter reports that it removed no option, the
        // whole newest bean is dropped instead.
        chatItemBean.isReplying = false;
        boolean isRemoved = optionReplieUtil.removeLastOption(chatItemBean);
        if (!isRemoved) {
            removeBotLastBean();
        }
    }

    public void setBotContent(String content) {
        // Streaming append: each chunk is added to reply, so "Hel" then "lo" gives "Hello"; an
        // empty reply is replaced by the chunk. The last option reply mirrors the full text so the
        // pager page and the bubble agree.
        ChatRoomBean chatItemBean = getBotLastBean();
        if (TextUtils.isEmpty(chatItemBean.reply)) {
            chatItemBean.reply = content;
        } else {
            chatItemBean.reply = chatItemBean.reply + content;
        }
        if (chatItemBean.optionReplies != null && chatItemBean.optionReplies.size() > 0) {
            int index = chatItemBean.optionReplies.size() - 1;
            chatItemBean.optionReplies.get(index).reply = chatItemBean.reply;
        }

        notifyDataSetChanged();
    }

    public int getRefreshPosition(boolean isMoreForRefresh) {
        // The footer is at getItemCount()-1, so getItemCount()-2 is the last data item. For three
        // items the count is 5: true gives 3 (data index 2) and false gives 4 (the footer).
        if (isMoreForRefresh) {
            return getItemCount() - 2;
        } else {
            return getItemCount() - 1;
        }
    }

    /**
     * With an empty list the count is 2: position 0 is the header, position 1 the footer, and no
     * normal row exists.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public void setVoiceState(int voiceState) {
        // Redraws the whole list so the voice icon of the selected row shows the new state.
        this.voiceState = voiceState;
        notifyDataSetChanged();
    }

    /**
     * Two extra rows for the header and the footer.
     */
    @Override
    public int getItemCount() {
        return data.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.header_chatroom, viewGroup, false);
            holder = new HeaderHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.footer_chatroom, viewGroup, false);
            holder = new FooterHolder(view);
        } else {//TYPE_NORMAL
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chatroom, viewGroup, false);
            holder = new MyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header shows a loading bar until a greeting is at index 0. After that it shows the
        // tip and, when intro is set, the expandable intro text.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            if (isHasGreeting()) {
                headerHolder.progressRel.setVisibility(View.GONE);
                headerHolder.tipText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(intro)) {
                    headerHolder.infoRel.setVisibility(View.GONE);
                } else {
                    headerHolder.infoRel.setVisibility(View.VISIBLE);
                    // The context is cast to Activity, and the text is skipped while that activity
                    // is finishing.
                    Activity activity = (Activity) mContext;
                    if (activity != null && !activity.isFinishing()) {
                        headerHolder.infoText.setTextColor(BaseApplication.getColorById(R.color.text_color_title));
                        headerHolder.infoText.setText(intro, 3);
                    }
                }
            } else {
                headerHolder.progressRel.setVisibility(View.VISIBLE);
                headerHolder.infoRel.setVisibility(View.GONE);
                headerHolder.tipText.setVisibility(View.GONE);
            }

        } else if (itemViewType == TYPE_NORMAL) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // Subtracting one for the header gives the data index used by every index-based call
            // below.
            int itemIndex = position - 1;
            ChatRoomBean chatItemBean = data.get(itemIndex);
            // Holders are recycled, so every visibility is reset to a default before this item's
            // branches set their own.
            holder.robotRootRel.setVisibility(View.VISIBLE);
            holder.userRootLinear.setVisibility(View.VISIBLE);
            holder.userText.setVisibility(View.VISIBLE);
            holder.leftTopEmptyView.setVisibility(View.GONE);
            holder.robotVoiceRel.setVisibility(View.GONE);

            holder.customizeView.setVisibility(View.GONE);
            // A customize entry hides every bubble and shows only a card that opens role editing.
            if (isBackImgEmpty(chatItemBean)) {
                holder.userText.setVisibility(View.GONE);
                holder.robotRootRel.setVisibility(View.GONE);
                holder.userTelRel.setVisibility(View.GONE);
                holder.wrapViewPage.setVisibility(View.GONE);
                holder.customizeView.setVisibility(View.VISIBLE);
                holder.customizeView.setOnClickListener(new RoleEditClickListener());
            } else {
                // msgType 0 shows input as a text bubble and msgType 1 a call summary; any other
                // value leaves the user row at the defaults above.
                if (chatItemBean.msgType == 0) {
                    holder.userTelRel.setVisibility(View.GONE);
                    // The greeting has no user side, and an item without input hides the whole
                    // user row.
                    if (isGreeting(chatItemBean)) {
                        holder.userText.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(chatItemBean.input)) {
                        holder.userText.setText(chatItemBean.input);
                        holder.userText.setVisibility(View.VISIBLE);
                        longClick(holder.userText, 0, null, holder.userText.getText().toString(), itemIndex);
                        holder.userTelRel.setVisibility(View.GONE);
                    } else {
                        holder.userRootLinear.setVisibility(View.GONE);
                    }
                } else if (chatItemBean.msgType == 1) {
                    holder.userText.setVisibility(View.GONE);
                    holder.userTelRel.setVisibility(View.VISIBLE);

                    // The duration runs from createTime to updateTime; the reply, when present, is
                    // prefixed with the role name.
                    holder.userTelTimeText.setText("通话时长：" + DateUtil.formatDuration(chatItemBean.createTime, chatItemBean.updateTime));
                    if (TextUtils.isEmpty(chatItemBean.reply)) {
                        holder.userTelText.setVisibility(View.GONE);
                    } else {
                        holder.userTelText.setVisibility(View.VISIBLE);
                        holder.userTelText.setText(roleItemBean.name + ":" + chatItemBean.reply);
                    }
                    holder.userTelRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap is ignored while the long-press popup is open.
                            if (pwChatRoomUtil.isShowing()) {
                                return;
                            }
                            CallUpChatActivity.jump(mContext, roleItemBean, chatItemBean, 0);
                        }
                    });
                    longClick(holder.userTelRel, 3, null, holder.userTelText.getText().toString(), itemIndex);
                }


                // The pager of alternative replies is used only for the last real item
                // (getLastItemIndex) whose exchange is complete: not the greeting, reply and input
                // both non-empty, and no reply still streaming. Every other item uses the plain
                // bubble below.
                if (!isGreeting(chatItemBean)
                        && itemIndex == getLastItemIndex()
                        && !TextUtils.isEmpty(chatItemBean.reply)
                        && !chatItemBean.isReplying
                        && !TextUtils.isEmpty(chatItemBean.input)
                ) {
                    holder.robotAnimationRel.setVisibility(View.GONE);
                    holder.robotRootRel.setVisibility(View.GONE);
                    holder.wrapViewPage.setVisibility(View.VISIBLE);
                    // bindOptions runs before the adapter is attached, and a new
                    // OptionRepliePageAdapter is made on each bind. setCurrentItem with false
                    // jumps to the stored page without animation.
                    optionReplieUtil.bindOptions(holder.wrapViewPage, chatItemBean, itemIndex);
                    OptionRepliePageAdapter optionRepliePageAdapter = new OptionRepliePageAdapter(mContext, optionReplieUtil);
                    holder.wrapViewPage.setAdapter(optionRepliePageAdapter);
                    holder.wrapViewPage.setCurrentItem(chatItemBean.optionRepliePostion, false);
                    holder.wrapViewPage.setPageSelectedListener(new WrapContentHeightViewPager.OnPageSelectedListener() {
                        @Override
                        public void onPageSelected2(int position) {
                            // voicePosition is updated before switchOption, so the presenter sees
                            // the page that is now visible.
                            optionReplieUtil.voicePosition = position;
                            optionReplieUtil.switchOption(position);
                        }
                    });

                } else {
                    holder.wrapViewPage.setVisibility(View.GONE);
                    // Call records have no reply bubble; their reply is shown inside the call row
                    // instead.
                    if (chatItemBean.msgType == 1) {
                        holder.robotRootRel.setVisibility(View.GONE);
                    } else {
                        holder.robotRootRel.setVisibility(View.VISIBLE);
                        // An empty reply means no text has arrived yet, so the waiting animation
                        // replaces the text view.
                        if (TextUtils.isEmpty(chatItemBean.reply)) {
                            holder.robotAnimationRel.setVisibility(View.VISIBLE);
                            holder.robotText.setVisibility(View.GONE);
                        } else {
                            holder.robotAnimationRel.setVisibility(View.GONE);
                            holder.robotText.setVisibility(View.VISIBLE);

                            String reply;
                            // An edited text takes precedence over the original reply, and both
                            // pass through replaceContent.
                            if (!TextUtils.isEmpty(chatItemBean.replyEdit)) {
                                reply = replaceContent(chatItemBean.replyEdit);
                            } else {
                                reply = replaceContent(chatItemBean.reply);
                            }
                            holder.robotText.setText(reply);
                            holder.robotText.setOnTouchListener(new DownPositionTouchListener());
                            holder.robotText.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    int type = 1;
                                    // Menu type 3 is used for the greeting at index 0 and type 1
                                    // for other replies; the value is passed on to
                                    // PWChatRoomUtil.show.
                                    if (itemIndex == 0 && isGreeting(chatItemBean)) {
                                        type = 3;
                                    } else if (isBackImgEmpty(chatItemBean)) {
                                        return true;
                                    }
                                    boolean isShowDialog = showLongDialog(holder.robotText, type, null, holder.robotText.getText().toString(), itemIndex);
                                    return isShowDialog;
                                }
                            });
                            // Voice controls appear only when the header's voiceType is positive
                            // and the reply has finished streaming.
                            if (voiceType > 0 && !chatItemBean.isReplying) {
                                holder.leftTopEmptyView.setVisibility(View.VISIBLE);
                                holder.robotVoiceRel.setVisibility(View.VISIBLE);
                                // Only the selected row reflects voiceState; every other row shows
                                // the idle icon.
                                if (itemIndex == voiceSelectPostion) {
                                    switch (voiceState) {
                                        case 0:
                                            holder.robotVoiceImg.setVisibility(View.VISIBLE);
                                            holder.lottieAnimation.setVisibility(View.GONE);
                                            holder.robotVoiceProgress.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            holder.robotVoiceImg.setVisibility(View.GONE);
                                            holder.lottieAnimation.setVisibility(View.GONE);
                                            holder.robotVoiceProgress.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:
                                            holder.robotVoiceImg.setVisibility(View.GONE);
                                            holder.lottieAnimation.setVisibility(View.VISIBLE);
                                            holder.robotVoiceProgress.setVisibility(View.GONE);
                                            break;
                                    }
                                } else {
                                    holder.robotVoiceImg.setVisibility(View.VISIBLE);
                                    holder.lottieAnimation.setVisibility(View.GONE);
                                    holder.robotVoiceProgress.setVisibility(View.GONE);
                                }

                                holder.robotVoiceRel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 语音文件下载中时不重复请求
                                        if (voiceSelectPostion >= 0 && voiceState == 1) {
                                            ToastUtil.showCustomToast(R.string.Audio_file_downloading);
                                            return;
                                        }
                                        // Selects this row and asks the fragment for its audio.
                                        requestVoiceData(itemIndex);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            // Tapping anywhere on the row closes the bottom input panel; mContext must be a
            // ChatRoomActivity for this cast.
            holder.rootRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChatRoomActivity) mContext).chatRoomBottomView.closePanel();
                }
            });
        }
    }

    public void requestVoiceData(int position) {
        // Set before the fragment call, so the fragment reads this item through getVoicBean.
        voiceSelectPostion = position;
        chatListFragment.requestVoiceData();
    }

    /**
     * After layout (view.post), measures the child at its real width with unbounded height and
     * sets the pager to that height. maxHeight only grows, so a child shorter than the largest
     * height applied so far is ignored and the pager never shrinks. Example: a first child of 300
     * px sets 300, a later 200 px child leaves 300, and a 420 px child raises it to 420.
     */
    private void updatePagerHeightForChild(View view, ViewPager2 pager) {
        if (view == null) {
            return;
        }
        view.post(() -> {
            int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
            int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
            //wrap the view based on the height parameters
            view.measure(wMeasureSpec, hMeasureSpec);
            if (view.getMeasuredHeight() < maxHeight) {
                return;
            }
            if (pager.getLayoutParams().height != view.getMeasuredHeight()) {
                ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                layoutParams.height = view.getMeasuredHeight();
                pager.setLayoutParams(layoutParams);
                maxHeight = layoutParams.height;
            }
        });
    }


    /**
     * Largest height written to the pager by updatePagerHeightForChild; starts at 0.
     */
    private int maxHeight;



    /**
     * Example: under AT_MOST 500 with a measured height of 620, the result is 500. With a null
     * view, the non-EXACTLY modes give 0.
     */
    private int measureHeight(int measureSpec, View view) {
        int result;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

// 若当前SpecSize直接为绝对值，用绝对值返回即可
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
// 若当前MeasureSpec为WRAP_CONTENT/UNSPECIFIED，按照内容高度计算
            result = view != null ? view.getMeasuredHeight() : 0;
// 若为WRAP_CONTENT,取内容高度与父布局可容纳的最大高度之间的较小值
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Installs the touch recorder first, so downX/downY hold this press when the long-click
     * listener opens the popup. The long press is always consumed.
     */
    public void longClick(View view, int type, OptionReplieBean optionBean, String content, int itemIndex) {
        view.setOnTouchListener(new DownPositionTouchListener());
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongDialog(view, type, optionBean, content, itemIndex);
                return true;
            }
        });
    }

    public boolean showLongDialog(View view, final int type, final OptionReplieBean optionBean, final String content, final int position) {
        // No menu appears for a role whose status is not 0, nor for a logged-in user who is not
        // the creator of a role whose visible is non-zero. True is still returned so the press
        // counts as handled. A logged-out user passes these checks and is sent to login on the
        // first menu choice.
        if (roleItemBean.status != 0) {
            return true;
        }
        if (UserInfo.getInstance().isLogin() && roleItemBean.visible != 0 && !roleItemBean.creatorId.equals(UserInfo.getInstance().userBean.id)) {
            return true;
        }
        final ChatRoomActivity activity = (ChatRoomActivity) mContext;
        // The popup opens at the last recorded touch point. The chosen item's type decides the
        // action, and each action is tracked.
        pwChatRoomUtil.show(view, type, downX, downY, new PWChatRoomUtil.PWChatRoomItemClickListener() {
            @Override
            public void onItemClick(PWChatRoomBean item) {
                if (!UserInfo.getInstance().isLogin()) {
                    activity.login();
                    return;
                }
                if (item == null) {
                    return;
                }
                switch (item.type) {
                    case 0:
                        // Types 0 and 1 open the selection fragment at this index, passing the
                        // chosen type along.
                        activity.showChatSelectFragment(true, position, item.type);
                        CharacterTracker.trackEventWithData("ClickChatDelete", activity.getRoleInfoParams());
                        break;
                    case 1:
                        activity.showChatSelectFragment(true, position, item.type);
                        CharacterTracker.trackEventWithData("ClickChatShare", activity.getRoleInfoParams());
                        break;
                    case 2:
                        ChannelUtil.copyToClipboard(content);
                        ToastUtil.showCustomToast(R.string.Copied);
                        CharacterTracker.trackEventWithData("ClickChatCopy", activity.getRoleInfoParams());
                        break;
                    case 3:
                        // position is the data index that the bind code passed in.
                        activity.requestDeleteMsg(position);
                        CharacterTracker.trackEventWithData("ClickChatReturn", activity.getRoleInfoParams());
                        break;
                    case 4:
                        // Type 4 reads optionBean, so it needs the non-null option bean its caller
                        // passed. An existing edit is offered in preference to the original reply.
                        String reply = optionBean.reply;
                        if (!TextUtils.isEmpty(optionBean.replyEdit)) {
                            reply = optionBean.replyEdit;
                        }
                        // isPending is raised while the edit dialog is open and cleared on submit.
                        // Each change is followed by a full refresh, so the rebound rows see the
                        // current flag.
                        optionReplieUtil.isPending = true;
                        DialogUtils.showChatEditDialog(mContext, "原消息内容", reply, new DialogUtils.OnTextInputListener() {
                            @Override
                            public void onTextSubmitted(String text) {
                                optionReplieUtil.isPending = false;
                                notifyDataSetChanged();
                                // An empty submission only clears the pending flag and sends
                                // nothing.
                                if (TextUtils.isEmpty(text)) {
                                    return;
                                }
                                chatListFragment.requestEditMsg(optionBean.msgId, optionBean.id, text);
                                CharacterTracker.trackEventWithData("ClickChatModifyOK", activity.getRoleInfoParams());
                            }
                        });
                        notifyDataSetChanged();
                        CharacterTracker.trackEventWithData("ClickChatModify", activity.getRoleInfoParams());
                        break;
                }
            }
        });
        // Tracks that the menu was shown, whichever item is chosen later.
        CharacterTracker.trackEventWithData("ChatMenuExp", activity.getRoleInfoParams());
        return true;
    }

    public void resendMsg(ChatRoomBean chatItemBean) {
        // The old item leaves the list and the database before its input is sent again with the
        // old id and mode 2; the input field is cleared afterwards.
        data.remove(chatItemBean);
        DBChatRoomUtil.deleteDBItemData(chatItemBean);
        notifyDataSetChanged();

        ChatRoomActivity activity = (ChatRoomActivity) mContext;
        activity.sendMsg(chatItemBean.input, chatItemBean.id, 2);
        CharacterTracker.trackEventWithData("ClickChatRegenerate", activity.getRoleInfoParams());
        activity.chatRoomBottomView.clearInput();
    }

    public void optionReplyMsg(String text, String optionId) {
        ChatRoomActivity activity = (ChatRoomActivity) mContext;
        // Sends the text with mode 3 and the option id, then clears the input field.
        activity.sendMsg(text, optionId, 3);
        activity.chatRoomBottomView.clearInput();
    }

    /**
     * 是否为开场白
     */
    public boolean isGreeting(ChatRoomBean bean) {
        // Greeting and customize (isBackImgEmpty) entries are recognised by id alone; a null bean
        // or null id counts as neither.
        if (bean == null || bean.id == null) {
            return false;
        }
        return ChatRoomTypeChecks.isTypeOne(bean.id);
    }

    /***是否是空背景里边的信息**/
    public boolean isBackImgEmpty(ChatRoomBean bean) {
        if (bean == null || bean.id == null) {
            return false;
        }
        return ChatRoomTypeChecks.isTypeTwo(bean.id);
    }

    /***最后一个数据索引**/
    public int getLastItemIndex() {
        // Returns -1 only for an empty list. When the last item is a customize entry, the index
        // steps back one, so five items ending in one give 3. A list holding only a customize
        // entry is clamped to 0, so that entry itself is returned.
        if (data.size() == 0) {
            return -1;
        }
        int index = data.size() - 1;
        if (isBackImgEmpty(data.get(index))) {
            index = index - 1;
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    private class RoleEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens role editing with mode 0; mContext must be an Activity for this cast.
            RoleEditActivity.jump((Activity) mContext, roleItemBean, 0);
        }
    }

    public String replaceContent(String content) {
        // Until setRoleName has built the patterns, text passes through unchanged.
        if (roleName_zh == null || roleName_en == null || roleName_zh1 == null || roleName_en1 == null || nikeName == null) {
            return content;
        }
        try {
            if (!TextUtils.isEmpty(content)) {
                // Steps run in order. First the role-name prefixes are stripped, braced and plain,
                // with full-width and ASCII colons; then ^ marks. Next, "用户，" and "用户," become the
                // nickname before bare "用户" is replaced, so the shorter pattern never consumes the
                // comma forms. "{{user}}" is handled before "{user}"; in the other order
                // "{{user}}" would become "{" + suffix + "}".
                content = content.replaceAll(roleName_zh, "")
                        .replaceAll(roleName_en, "")
                        .replaceAll(roleName_zh1, "")
                        .replaceAll(roleName_en1, "")
                        .replaceAll("\\^", "")
                        .replaceAll("用户，", nikeName)
                        .replaceAll("用户,", nikeName)
                        .replaceAll("\\{\\{user\\}\\}", PrefKeys.getSuffixText())
                        .replaceAll("\\{user\\}", PrefKeys.getSuffixText())
                        .replaceAll("用户", PrefKeys.getSuffixText());
            }
        } catch (Exception e) {
        }
        // If any replaceAll throws, content was never reassigned, so the original text is
        // returned.
        return content;
    }


    private void setViewPager2Item(MyViewHolder holder, ChatRoomBean chatItemBean) {


    }

    /**
     * Header row views: the loading bar, the intro block and the tip.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        private RelativeLayout progressRel, infoRel;
        private TextView tipText;
        private OpenCloseTextView infoText;

        public HeaderHolder(View view) {
            super(view);
            progressRel = (RelativeLayout) view.findViewById(R.id.header_chatroom_progressRel);
            infoRel = (RelativeLayout) view.findViewById(R.id.header_chatroom_infoRel);
            tipText = (TextView) view.findViewById(R.id.header_chatroom_tipText);
            infoText = (OpenCloseTextView) view.findViewById(R.id.header_chatroom_infoText);
        }
    }

    /**
     * Footer row, bound at the last adapter position.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;

        public FooterHolder(View view) {
            super(view);
            rootRel = (RelativeLayout) view.findViewById(R.id.footer_chatroom_rootRel);
        }
    }

    /**
     * Views of one message row: the user side (text or call summary), the reply side (text,
     * waiting animation, voice button) and the option pager.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel, robotRootRel, robotRel, robotVoiceRel, userTelRel, robotAnimationRel;
        private TextView userText, robotText, userTelText, userTelTimeText;
        private ProgressBar robotVoiceProgress;
        private ImageView leftTopEmptyView, robotVoiceImg;
        private LottieAnimationView lottieAnimation;
        private LinearLayout userRootLinear;
        private View customizeView;
        private WrapContentHeightViewPager wrapViewPage;

        public MyViewHolder(android.view.View view) {
            super(view);
            rootRel = (RelativeLayout) view.findViewById(R.id.item_chatroom_rootRel);
            robotRootRel = (RelativeLayout) view.findViewById(R.id.item_chatroom_robotRootRel);
            robotText = (TextView) view.findViewById(R.id.item_chatroom_robotText);
            robotAnimationRel = (RelativeLayout) view.findViewById(R.id.item_chatroom_robotAnimationRel);
            customizeView = (View) view.findViewById(R.id.item_chatroom_customizeView);
            leftTopEmptyView = (ImageView) view.findViewById(R.id.item_chatroom_leftTopEmptyView);
            robotRel = (RelativeLayout) view.findViewById(R.id.item_chatroom_robotRel);
            robotVoiceRel = (RelativeLayout) view.findViewById(R.id.item_chatroom_robotVoiceRel);
            robotVoiceImg = (ImageView) view.findViewById(R.id.item_chatroom_robotVoiceImg);
            lottieAnimation = (LottieAnimationView) view.findViewById(R.id.item_chatroom_lottieAnimation);
            robotVoiceProgress = (ProgressBar) view.findViewById(R.id.item_chatroom_voiceProgressbar);
            userRootLinear = (LinearLayout) view.findViewById(R.id.item_chatroom_userRootLinear);
            userTelRel = (RelativeLayout) view.findViewById(R.id.item_chatroom_userTelRel);
            userTelTimeText = (TextView) view.findViewById(R.id.item_chatroom_userTelTimeText);
            userTelText = (TextView) view.findViewById(R.id.item_chatroom_userTelText);
            userText = (TextView) view.findViewById(R.id.item_chatroom_userText);
            wrapViewPage = (WrapContentHeightViewPager) view.findViewById(R.id.item_chatroom_wrapViewPage);
        }
    }

    /**
     * Records where a touch landed so the long-press popup opens at the finger.
     */
    public static class DownPositionTouchListener implements View.OnTouchListener {
        /**
         * Returns false, so the touch continues to the view's own handling and the long-click
         * listener still fires.
         */
        @Override
        public boolean onTouch(android.view.View view, MotionEvent motionEvent) {
            downX = (int) motionEvent.getRawX();
            downY = (int) motionEvent.getRawY();
            return false;
        }
    }
}
