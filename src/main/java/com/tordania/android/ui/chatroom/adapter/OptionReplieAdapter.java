/*
 * Pages through alternative bot replies to one chat message inside a ViewPager2, one reply per
 * page, plus a trailing page that shows a loading animation. setInitView copies the message's
 * optionReplies into the adapter's list. Moving onto the trailing page asks the owning
 * ChatRoomAdapter for another reply. Landing on a real page copies that reply's text, edit, rating
 * and id back into the ChatRoomBean and posts the choice to the server. Each bound page also shows
 * voice state read from ChatRoomAdapter, and handles star ratings, feedback posts and a resend
 * dialog. The ChatRoomBean is shared and changed by both adapters, and its isReplying flag keeps a
 * second reply request from being sent while one is pending.
 */
package com.tordania.android.ui.chatroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.bean.OptionReplieBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionReplieAdapter extends BaseRecyclerAdapter {
    /**
     * Adapter-owned copy of the message's optionReplies, taken in setInitView; binding and
     * resetChatRoomBean read from it, while the add and remove helpers edit the bean's own list.
     */
    private List<OptionReplieBean> data;
    private Context mContext;
    /**
     * Caps getItemCount, so the trailing loading page counts toward the 30 pages; getLastPosition
     * is also derived from it.
     */
    private static final int maxSize = 30;//最大数量限制
    private ViewPager2 viewPage2;
    private ChatRoomAdapter chatRoomAdapter;
    private ChatRoomBean mChatRoomBean;
    /**
     * Chat-list position of the message this pager belongs to; it is matched against
     * chatRoomAdapter.voiceSelectPostion so that voice progress or animation shows only on this
     * message.
     */
    public int selectParentPosition;
    /**
     * Page whose voice button was last tapped; together with selectParentPosition it picks the one
     * page that shows progress or animation instead of the plain icon.
     */
    public int selectVoicePosition;


    public OptionReplieAdapter(Context context, ChatRoomAdapter chatRoomAdapter) {
        mContext = context;
        this.chatRoomAdapter = chatRoomAdapter;
        data = new ArrayList<>();
    }

    /**
     * Must run before pages bind or swipes arrive, since the arrow clicks use viewPage2 and every
     * selection path uses mChatRoomBean; the list is replaced, not merged.
     */
    public void setInitView(ViewPager2 viewPage2, ChatRoomBean chatRoomBean, int parentPosition) {
        this.viewPage2 = viewPage2;
        selectParentPosition = parentPosition;
        mChatRoomBean = chatRoomBean;
        data.clear();
        data.addAll(mChatRoomBean.optionReplies);
        notifyDataSetChanged();
    }

    /**
     * viewpage2 切换后的监听
     *
     * @param position 最新的item位置
     */
    public void setSelectPageItemPosition(ChatRoomBean chatRoomBean, int position) {
        // Called after the pager settles on a page. A page at or past data.size() is the loading
        // page (with 3 replies, page 3) and triggers a new reply request. A real page is applied
        // only when it differs from the stored position, so settling again on the same page posts
        // nothing.
        mChatRoomBean = chatRoomBean;
        if (position >= data.size()) {
            sendOptionReplyMsg();
        } else {
            if (mChatRoomBean.optionRepliePostion != position) {
                mChatRoomBean.setOptionRepliePostion(position >= data.size() ? data.size() - 1 : position);
                resetChatRoomBean(mChatRoomBean, mChatRoomBean.optionRepliePostion);
                OptionReplieBean bean = data.get(mChatRoomBean.optionRepliePostion);
                // Tells the server which alternative is now chosen for this message.
                requestChatSelectReply(bean.msgId, bean.id);
            }
        }
    }

    private void sendOptionReplyMsg() {
        // isReplying is set before the request, so repeated moves onto the loading page send one
        // request; removeNewOptionReplieBean clears it.
        if (mChatRoomBean.isReplying)
            return;
        mChatRoomBean.isReplying = true;
        chatRoomAdapter.optionReplyMsg(mChatRoomBean.input, mChatRoomBean.id);
    }

    /**
     * Ensures index 0 of the message's list stands for the message's own reply, built from the
     * message's fields with a null id; a null list is created first.
     */
    public void setFirstOptionReplieBean(ChatRoomBean msgListBean) {
        String oldId = "0";
        if (msgListBean.optionReplies == null)
            msgListBean.optionReplies = new ArrayList<>();
        // A first item whose id is null or "0" counts as the original. For a list [id "17"] an
        // original is inserted, giving [original, "17"]; a list whose first item has a null id is
        // left alone.
        if (msgListBean.optionReplies.size() == 0 ||//长度为0 或 第0个数据不是原始回复，需要新增第0个item数据
                (msgListBean.optionReplies.get(0).id != null && !oldId.equals(msgListBean.optionReplies.get(0).id))) {
            //新增第0个item数据
            OptionReplieBean optionReplieBean = new OptionReplieBean();
            optionReplieBean.id = null;
            optionReplieBean.msgId = msgListBean.id;
            optionReplieBean.input = msgListBean.input;
            optionReplieBean.reply = msgListBean.reply;
            optionReplieBean.replyEdit = msgListBean.replyEdit;
            optionReplieBean.rating = msgListBean.rating;
            msgListBean.optionReplies.add(0, optionReplieBean);
        }
    }

    /**
     * 添加一个新的item数据
     */
    public void addNewOptionReplieBean(ChatRoomBean msgListBean) {
        // Appended entry with no reply and rating 0; when bound, its empty text selects the
        // animation layout until a reply fills it.
        OptionReplieBean item = new OptionReplieBean();
        item.id = null;
        item.msgId = msgListBean.id;
        item.input = msgListBean.input;
        item.reply = null;
        item.replyEdit = null;
        item.rating = 0;
        if (msgListBean.optionReplies == null) {
            msgListBean.optionReplies = new ArrayList<>();
        }
        msgListBean.optionReplies.add(item);
    }

    /**
     * 删除最后一条数据
     */
    public boolean removeNewOptionReplieBean(ChatRoomBean msgListBean) {
        // isReplying is cleared first, so a new request is allowed even when nothing is removed. A
        // one-item list is kept, since that item is the original reply. With 3 items the last is
        // removed and index 1 is shown. Returns true only when an item was removed.
        msgListBean.isReplying = false;
        if (msgListBean.optionReplies != null && msgListBean.optionReplies.size() > 0) {
            if (msgListBean.optionReplies.size() == 1) {
                return false;
            }
            int lastPositon = msgListBean.optionReplies.size() - 1;
            msgListBean.optionReplies.remove(lastPositon);
            //显示保留后的数据
            resetChatRoomBean(msgListBean, lastPositon - 1);
            return true;
        }
        return false;
    }

    /**
     * 用选中的item数据重设消息数据
     */
    private void resetChatRoomBean(ChatRoomBean msgListBean, int position) {
        // Reads from the adapter's data list, so position must be valid there and not only in
        // msgListBean.optionReplies; an out-of-range position throws.
        OptionReplieBean item = data.get(position);
        msgListBean.reply = item.reply;
        msgListBean.replyEdit = item.replyEdit;
        msgListBean.rating = item.rating;
        msgListBean.optionReplyId = item.id;
        msgListBean.setOptionRepliePostion(position);
        // Both beans receive the position because msgListBean may be a different object from the
        // one this adapter holds.
        mChatRoomBean.setOptionRepliePostion(position);
    }

    /**
     * One page more than the replies, for the loading page, capped at maxSize: 5 replies give 6
     * pages, 40 replies give 30 pages, and an empty list gives 1 loading page.
     */
    @Override
    public int getItemCount() {
        //是否大于最大限度
        int count = data.size() + 1;
        return count > maxSize ? maxSize : count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every page uses the same item layout; the bound data decides which of its parts are
        // visible.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_optionreplie, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        // Loading page, or any index with no reply behind it: only the animation shows, and text,
        // arrows, refresh and voice are hidden.
        if (position >= data.size()) {
            myHolder.robotAnimationRel.setVisibility(View.VISIBLE);
            myHolder.robotRel.setVisibility(View.GONE);
            myHolder.robotRefreshImg.setVisibility(View.GONE);
            myHolder.switchLinear.setVisibility(View.GONE);
            //不用显示
            myHolder.robotVoiceRel.setVisibility(View.GONE);
        } else {
            OptionReplieBean bean = data.get(position);
            String text = bean.reply;
            // An edited reply, when non-empty, is shown in place of the original reply text.
            if (!TextUtils.isEmpty(bean.replyEdit)) {
                text = bean.replyEdit;
            }

            //默认先隐藏
            myHolder.robotVoiceRel.setVisibility(View.GONE);
            // Every visibility is set in both branches because holders are recycled and would
            // otherwise keep the previous page's state.
            if (!TextUtils.isEmpty(text)) {
                //是否显示语音相关布局
                if (chatRoomAdapter.voiceType > 0) {
                    // Voice controls show only when chatRoomAdapter.voiceType is above 0. On the
                    // selected page, voiceState 0 shows the play icon, 1 the progress bar and 2
                    // the Lottie animation; any other value leaves the three views as they were.
                    // All other pages show the play icon.
                    myHolder.leftTopEmptyView.setVisibility(View.VISIBLE);
                    myHolder.robotVoiceRel.setVisibility(View.VISIBLE);
                    //三种 语音图标或播放动画或等待图标状态
                    if (selectVoicePosition == position && selectParentPosition == chatRoomAdapter.voiceSelectPostion) {
                        //动画参数
                        switch (chatRoomAdapter.voiceState) {
                            case 0:
                                //语音播放图标
                                myHolder.robotVoiceImg.setVisibility(View.VISIBLE);
                                myHolder.lottieAnimation.setVisibility(View.GONE);
                                myHolder.robotVoiceProgress.setVisibility(View.GONE);
                                break;
                            case 1:
                                myHolder.robotVoiceImg.setVisibility(View.GONE);
                                myHolder.lottieAnimation.setVisibility(View.GONE);
                                myHolder.robotVoiceProgress.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                myHolder.robotVoiceImg.setVisibility(View.GONE);
                                myHolder.lottieAnimation.setVisibility(View.VISIBLE);
                                myHolder.robotVoiceProgress.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        //语音播放图标
                        myHolder.robotVoiceImg.setVisibility(View.VISIBLE);
                        myHolder.lottieAnimation.setVisibility(View.GONE);
                        myHolder.robotVoiceProgress.setVisibility(View.GONE);
                    }
                    //语音点击
                    myHolder.robotVoiceRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While any voice is in state 1, a toast is shown and the tap is
                            // dropped, so no second download starts.
                            if (chatRoomAdapter.voiceSelectPostion >= 0 && chatRoomAdapter.voiceState == 1) {
                                ToastUtil.showCustomToast(R.string.Audio_file_downloading);
                                return;
                            }
                            //设置语音
                            selectVoicePosition = position;
                            // The request index comes from chatRoomAdapter.getLastItemIndex(), not
                            // from this page; the page is recorded in selectVoicePosition only to
                            // pick which page shows the voice state.
                            chatRoomAdapter.requestVoiceData(chatRoomAdapter.getLastItemIndex());
                        }
                    });
                }
                //处理数据显示
                myHolder.switchLinear.setVisibility(View.VISIBLE);
                myHolder.robotAnimationRel.setVisibility(View.GONE);
                myHolder.robotRel.setVisibility(View.VISIBLE);
                myHolder.robotText.setText(text);
                myHolder.robotText.setOnTouchListener(new ChatRoomAdapter.DownPositionTouchListener());
                myHolder.robotText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press opens the ChatRoomAdapter dialog with mode 2, this reply
                        // bean, its shown text and the last index of the chat list.
                        return chatRoomAdapter.showLongDialog(myHolder.robotText, 2, bean, myHolder.robotText.getText().toString(), chatRoomAdapter.data.size() - 1);
                    }
                });

                myHolder.robotRefreshImg.setVisibility(View.GONE);
                // getLastPosition() is 29 while maxSize is 30. Page 0 disables the left arrow.
                // Page 29 disables the right arrow and shows refresh, which happens only when data
                // holds at least 30 replies, since with 29 replies page 29 is the loading page.
                if (position == 0) {
                    myHolder.switchLeftImg.setImageResource(R.drawable.arrow_left_gray);
                    myHolder.switchLeftImg.setEnabled(false);
                    myHolder.switchRightImg.setImageResource(R.drawable.arrow_right_style);
                    myHolder.switchRightImg.setEnabled(true);
                } else if (position == getLastPosition()) {
                    myHolder.switchLeftImg.setImageResource(R.drawable.arrow_left_style);
                    myHolder.switchLeftImg.setEnabled(true);
                    myHolder.switchRightImg.setImageResource(R.drawable.arrow_right_gray);
                    myHolder.switchRightImg.setEnabled(false);
                    //设置重刷新按钮可见
                    myHolder.robotRefreshImg.setVisibility(View.VISIBLE);
                } else {
                    myHolder.switchLeftImg.setImageResource(R.drawable.arrow_left_style);
                    myHolder.switchLeftImg.setEnabled(true);
                    myHolder.switchRightImg.setImageResource(R.drawable.arrow_right_style);
                    myHolder.switchRightImg.setEnabled(true);
                }
                //处理事件点击注册
                myHolder.switchLeftImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Never runs on page 0 through this arrow, as the arrow is disabled there.
                        viewPage2.setCurrentItem(position - 1, true);
                    }
                });
                myHolder.switchRightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the last real reply, the right arrow requests another reply instead
                        // of moving; with 4 replies, page 3 sends the request.
                        if (position >= data.size() - 1) {
                            sendOptionReplyMsg();
                        } else {
                            viewPage2.setCurrentItem(position + 1, true);
                        }
                    }
                });
                myHolder.robotRefreshImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出是否清空列表数据框
                        DialogUtils.showResendDialog(mContext, new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onResult(boolean positive) {
                                if (positive) {
                                    // On confirm, the local list is emptied and the position reset
                                    // to 0 before ChatRoomAdapter resends the message.
                                    data.clear();
                                    mChatRoomBean.setOptionRepliePostion(0);
                                    chatRoomAdapter.resendMsg(mChatRoomBean);
                                }
                            }
                        });
                    }
                });
                // The listener is removed before setRating so that a value set in code on a
                // recycled holder does not fire a rating post for this bean.
                myHolder.ratingBar.setOnRatingBarChangeListener(null);
                myHolder.ratingBar.setRating(bean.rating);
                myHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        // An equal value means nothing changed, which also covers calls made by
                        // setRating itself.
                        if (v == bean.rating)
                            return;
                        // The value is truncated to an int, so 3.5 stars is stored and posted as
                        // 3.
                        int rating = (int) v;
                        bean.rating = rating;
                        //提交评分
                        requestChatRating(bean.msgId, bean.id, bean.rating, null);

                        // The feedback link is updated immediately, so a first nonzero rating
                        // reveals it; the tracking cast that follows needs mContext to be a
                        // ChatRoomActivity.
                        setRatingText(bean, myHolder);

                        //埋点：点击打分星级
                        CharacterTracker.trackEventWithData("ClickChatGrade", CharacterTracker.putStringToBundle(((ChatRoomActivity) mContext).getRoleInfoParams(), "lable_num", "" + rating));
                    }
                });
                // Applied on every bind so that a recycled holder reflects this bean's rating.
                setRatingText(bean, myHolder);
                myHolder.feedBackText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出评论对话框
                        DialogUtils.showChatFeedbackDialog(mContext, new DialogUtils.OnFeedbackListener() {
                            @Override
                            public void onFeedback(boolean isConfirm, String feedBackText) {
                                // Feedback goes through the same rating call and carries the
                                // current rating along with the comment.
                                if (isConfirm) {
                                    //提交评论
                                    requestChatRating(bean.msgId, bean.id, bean.rating, feedBackText);
                                }
                            }
                        });
                    }
                });
            } else {
                //没有数据情况，切换回显示为动画样式
                myHolder.robotAnimationRel.setVisibility(View.VISIBLE);
                myHolder.robotRel.setVisibility(View.GONE);
                myHolder.robotRefreshImg.setVisibility(View.GONE);
                myHolder.switchLinear.setVisibility(View.GONE);
                //不用显示
                myHolder.robotVoiceRel.setVisibility(View.GONE);
            }
        }
    }

    private void setRatingText(OptionReplieBean bean, MyViewHolder myHolder) {
        //处理打分文本展示
        if (bean.rating == 0) {
            // The feedback link stays hidden while the rating is 0 (unrated); any star count shows
            // it.
            myHolder.feedBackText.setVisibility(View.GONE);
        } else {
            myHolder.feedBackText.setVisibility(View.VISIBLE);
        }
    }

    public void requestChatRating(String msgId, String replyId, int rating, String comment) {
        // Posts the rating form. A null or empty replyId is sent as "0", the same value
        // setFirstOptionReplieBean treats as the original reply, and comment is added only when it
        // is non-empty.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", msgId);
        if (!TextUtils.isEmpty(replyId))
            hashMap.put("replyId", replyId);
        else
            hashMap.put("replyId", "0");
        hashMap.put("rating", "" + rating);
        if (!TextUtils.isEmpty(comment))
            hashMap.put("comment", comment);
        requestPostUrl("chat/rating.do", hashMap);
    }

    public void requestChatSelectReply(String msgId, String replyId) {
        // No request is made without a message id; an empty replyId becomes "0", as in
        // requestChatRating.
        if (msgId == null)
            return;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("msgId", msgId);
        if (!TextUtils.isEmpty(replyId))
            hashMap.put("replyId", replyId);
        else
            hashMap.put("replyId", "0");
        requestPostUrl("chat/selectReply.do", hashMap);
    }

    private int getLastPosition() {
        // Fixed at 29, independent of data.size().
        return maxSize - 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView switchLeftImg, switchRightImg, robotRefreshImg, robotVoiceImg;
        private RelativeLayout leftChatRel, robotRel, robotAnimationRel, robotVoiceRel;
        private ImageView leftTopEmptyView;
        private TextView robotText, feedBackText;
        private RatingBar ratingBar;
        private LinearLayout switchLinear;
        private LottieAnimationView lottieAnimation;
        private ProgressBar robotVoiceProgress;

        /**
         * Views are looked up once per holder; onBindViewHolder then sets the visibility of each
         * one for every page.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            leftChatRel = itemView.findViewById(R.id.item_optionreplie_leftChatRel);
            leftTopEmptyView = itemView.findViewById(R.id.item_optionreplie_leftTopEmptyView);

            robotRel = itemView.findViewById(R.id.item_optionreplie_robotRel);
            robotText = itemView.findViewById(R.id.item_optionreplie_robotText);
            ratingBar = itemView.findViewById(R.id.item_optionreplie_ratingBar);
            feedBackText = itemView.findViewById(R.id.item_optionreplie_feedBackText);
            robotAnimationRel = itemView.findViewById(R.id.item_optionreplie_robotAnimationRel);

            robotVoiceRel = itemView.findViewById(R.id.item_optionreplie_robotVoiceRel);
            robotVoiceImg = itemView.findViewById(R.id.item_optionreplie_robotVoiceImg);
            lottieAnimation = itemView.findViewById(R.id.item_optionreplie_lottieAnimation);
            robotVoiceProgress = itemView.findViewById(R.id.item_optionreplie_voiceProgressbar);

            switchLinear = itemView.findViewById(R.id.item_optionreplie_switchLinear);
            switchLeftImg = itemView.findViewById(R.id.item_optionreplie_switchLeftImg);
            switchRightImg = itemView.findViewById(R.id.item_optionreplie_switchRightImg);
            robotRefreshImg = itemView.findViewById(R.id.item_optionreplie_robotRefreshImg);
        }
    }
}
