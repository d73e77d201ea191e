/*
 * Pages through the candidate replies held by a ChatRoomReplyPresenter in a ViewPager, with one
 * page per reply plus one trailing placeholder page, capped at 30 pages. The presenter is the
 * shared state: instantiateItem reads its reply list, pending flag, voice positions and current
 * bean, and the page controls call back into it to switch pages, play voice, rate, send feedback
 * or clear the options. Page views are recycled through a cache that destroyItem fills and
 * instantiateItem drains, so each binding has to set every view state it can change. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds all pages from the
 * presenter's current state.
 */
package com.tordania.android.ui.chatroom.adapter;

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

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.bean.OptionReplieBean;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.option.ChatRoomReplyPresenter;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.TextViewUtil;

import java.util.LinkedList;
import java.util.List;

public class OptionRepliePageAdapter extends PagerAdapter {

    /**
     * Source of all page data and target of the page actions; its lists and flags are read fresh
     * on every instantiateItem.
     */
    private ChatRoomReplyPresenter optionReplieUtil;
    /**
     * Holds views removed by destroyItem; instantiateItem reuses them first-in-first-out before
     * inflating any new one.
     */
    private LinkedList<View> mViewCache;
    /**
     * Used for inflation and dialogs; the rating listener casts it to ChatRoomActivity, so it must
     * be that activity.
     */
    private Context mContext;

    public OptionRepliePageAdapter(Context context,ChatRoomReplyPresenter optionReplieUtil) {
        this.optionReplieUtil = optionReplieUtil;
        mViewCache = new LinkedList<View>();
        mContext = context;
    }

    /**
     * Upper bound on the page count, also the denominator of the page counter and the base of
     * getLastPosition.
     */
    private static final int maxSize = 30;

    @Override
    public int getCount() {
        // One page per reply plus a trailing page that shows the waiting animation: 3 replies give
        // 4 pages, 29 give 30, and 30 or more are capped at 30, which leaves no room for the
        // placeholder.
        int replieSize = optionReplieUtil.optionReplyList.size();
        replieSize += 1;
        replieSize = replieSize>maxSize?maxSize:replieSize;
        return replieSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        // A recycled view still carries the visibilities, texts and listeners of the page it
        // showed last, which is why the branches below set each of them explicitly.
        if (mViewCache.size() == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_optionreplie, null);
        } else {
            view = mViewCache.removeFirst();//复用之前的view
        }
        view.setTag(position);//设置tag
        container.addView(view);
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.item_optionreplie_rootRel);
        ImageView leftTopEmptyView = (ImageView) view.findViewById(R.id.item_optionreplie_leftTopEmptyView);
        TextView robotText = (TextView) view.findViewById(R.id.item_optionreplie_robotText);
        RelativeLayout feedBackLayout = (RelativeLayout) view.findViewById(R.id.item_optionreplie_feedBackRel);
        RatingBar robotRatingBar = (RatingBar) view.findViewById(R.id.item_optionreplie_ratingBar);
        TextView feedBackText = (TextView) view.findViewById(R.id.item_optionreplie_feedBackText);
        RelativeLayout robotAnimationLayout = (RelativeLayout) view.findViewById(R.id.item_optionreplie_robotAnimationRel);
        RelativeLayout robotVoiceRel = (RelativeLayout) view.findViewById(R.id.item_optionreplie_robotVoiceRel);
        ImageView robotVoiceImg = (ImageView) view.findViewById(R.id.item_optionreplie_robotVoiceImg);
        LottieAnimationView robotVoiceAnimationView = (LottieAnimationView) view.findViewById(R.id.item_optionreplie_lottieAnimation);
        ProgressBar robotVoicePreBar = (ProgressBar) view.findViewById(R.id.item_optionreplie_voiceProgressbar);
        LinearLayout switchLayout = (LinearLayout) view.findViewById(R.id.item_optionreplie_switchLinear);
        ImageView switchLeftImg = (ImageView) view.findViewById(R.id.item_optionreplie_switchLeftImg);
        ImageView switchRightImg = (ImageView) view.findViewById(R.id.item_optionreplie_switchRightImg);
        TextView switchNumText = (TextView) view.findViewById(R.id.item_optionreplie_switchNumText);
        RelativeLayout refreshLayout = (RelativeLayout) view.findViewById(R.id.item_optionreplie_robotRefreshRel);

        // A pending presenter tints the whole page with translucent white; otherwise the
        // background is reset to the empty colour, which a recycled view needs.
        if (optionReplieUtil.isPending) {
            rootLayout.setBackgroundColor(BaseApplication.getColorById(R.color.white_alpha30));
        } else {
            rootLayout.setBackgroundColor(BaseApplication.getColorById(R.color.empty));
        }
        List<OptionReplieBean> list = optionReplieUtil.optionReplyList;
        // Positions past the reply list, i.e. the trailing page added by getCount, show only the
        // animation layout and hide every other section.
        if (position >= list.size()) {
            robotAnimationLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(robotAnimationLayout, View.VISIBLE);
            robotText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(robotText, View.GONE);
            feedBackLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(feedBackLayout, View.GONE);
            refreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(refreshLayout, View.GONE);
            switchLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(switchLayout, View.GONE);
            robotVoiceRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(robotVoiceRel, View.GONE);
        } else {
            // The counter is hidden on the first page; elsewhere it reads position + 1 over the
            // cap, so position 2 shows 3/30.
            if (position == 0) {
                switchNumText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(switchNumText, View.GONE);
            } else {
                switchNumText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(switchNumText, View.VISIBLE);
                switchNumText.setText((position + 1) + "/" + OptionRepliePageAdapter.maxSize);
            }
            OptionReplieBean optionReplieBean = list.get(position);
            // An edited reply replaces the original text whenever replyEdit is non-empty.
            String text = optionReplieBean.reply;
            if (!TextUtils.isEmpty(optionReplieBean.replyEdit)) {
                text = optionReplieBean.replyEdit;
            }
            // Voice controls start hidden and are shown again only when there is text and
            // voiceType is positive.
            robotVoiceRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(robotVoiceRel, View.GONE);
            if (!TextUtils.isEmpty(text)) {
                if (optionReplieUtil.adapter.voiceType > 0) {
                    leftTopEmptyView.setVisibility(View.VISIBLE);
                    robotVoiceRel.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(robotVoiceRel, View.VISIBLE);
                    // Only the page whose index matches the presenter's voicePosition, and only
                    // while this option group is the one the outer adapter marks as
                    // voice-selected, reflects the playback state; other pages show the idle icon.
                    if (optionReplieUtil.voicePosition == position && optionReplieUtil.optionPosition == optionReplieUtil.adapter.voiceSelectPostion) {
                        switch (optionReplieUtil.adapter.voiceState) {
                            case 0://停止状态
                                robotVoiceImg.setVisibility(View.VISIBLE);
                                robotVoiceAnimationView.setVisibility(View.GONE);
                                robotVoicePreBar.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(robotVoicePreBar, View.GONE);
                                break;
                            case 1://准备中状态
                                robotVoiceImg.setVisibility(View.GONE);
                                robotVoiceAnimationView.setVisibility(View.GONE);
                                robotVoicePreBar.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(robotVoicePreBar, View.VISIBLE);
                                break;
                            case 2://播放状态
                                robotVoiceImg.setVisibility(View.GONE);
                                robotVoiceAnimationView.setVisibility(View.VISIBLE);
                                robotVoicePreBar.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(robotVoicePreBar, View.GONE);
                                break;
                        }
                    } else {
                        robotVoiceImg.setVisibility(View.VISIBLE);
                        robotVoiceAnimationView.setVisibility(View.GONE);
                        robotVoicePreBar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(robotVoicePreBar, View.GONE);
                    }
                    // The listener captures this page's position, so it is set again on every
                    // binding instead of keeping an index from the view's previous page.
                    robotVoiceRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            optionReplieUtil.requestVoiceAt(position);
                        }
                    });
                }
                switchLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(switchLayout, View.VISIBLE);
                robotAnimationLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(robotAnimationLayout, View.GONE);
                robotText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(robotText, View.VISIBLE);
                feedBackLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(feedBackLayout, View.VISIBLE);
                //编辑
                if (TextUtils.isEmpty(optionReplieBean.replyEdit)) {
                    robotText.setText(text);
                } else {
                    TextViewUtil.setEditedText(robotText, text);
                }
                // Registers long-press handling on the reply text, passing the text as now
                // displayed and the last index of the outer adapter's data.
                optionReplieUtil.adapter.longClick(robotText, 2, optionReplieBean, robotText.getText().toString(), optionReplieUtil.adapter.data.size() - 1);
                refreshLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(refreshLayout, View.GONE);
                // Arrow states: page 0 disables the left arrow; position 29 (the cap minus one)
                // disables the right arrow and shows the refresh control; any other page enables
                // both.
                if (position == 0) {
                    switchLeftImg.setImageResource(R.drawable.arrow_left_gray);
                    switchLeftImg.setEnabled(false);
                    switchRightImg.setImageResource(R.drawable.arrow_right_style);
                    switchRightImg.setEnabled(true);
                } else if (position == getLastPosition()) {
                    switchLeftImg.setImageResource(R.drawable.arrow_left_style);
                    switchLeftImg.setEnabled(true);
                    switchRightImg.setImageResource(R.drawable.arrow_right_gray);
                    switchRightImg.setEnabled(false);
                    refreshLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(refreshLayout, View.VISIBLE);
                } else {
                    switchLeftImg.setImageResource(R.drawable.arrow_left_style);
                    switchLeftImg.setEnabled(true);
                    switchRightImg.setImageResource(R.drawable.arrow_right_style);
                    switchRightImg.setEnabled(true);
                }
                // Both arrows ask the presenter to move the pager one step from this page's
                // captured position; an arrow disabled above does not deliver clicks.
                switchLeftImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        optionReplieUtil.setPagerItem(position - 1);
                    }
                });
                switchRightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        optionReplieUtil.setPagerItem(position + 1);
                    }
                });
                // Refresh first shows a confirmation dialog and has the presenter clear the
                // options only when it is confirmed.
                refreshLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        DialogUtils.showResendDialog(mContext, new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onResult(boolean isConfirm) {
                                if (isConfirm) {
                                    optionReplieUtil.clearOptions();
                                }
                            }
                        });
                    }
                });
                //评分
                robotRatingBar.setOnRatingBarChangeListener(null);
                // setRating runs with the listener already detached, so a recycled bar does not
                // fire a listener left over from another page's bean and position.
                robotRatingBar.setRating(optionReplieBean.rating);
                robotRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {
                        VdsAgent.onRatingChanged(this, ratingBar, ratingValue, fromUser);
                        // A change is acted on only when it differs from the stored rating and
                        // this page is the presenter's current option reply; the float is
                        // truncated, so 3.5 is stored as 3, then sent with no feedback text and
                        // the feedback label is updated.
                        if (ratingValue != optionReplieBean.rating && optionReplieUtil.currentBean.optionRepliePostion == position) {
                            int temp = (int) ratingValue;
                            optionReplieBean.rating = temp;
                            optionReplieUtil.rateReply(optionReplieBean.msgId, optionReplieBean.id, optionReplieBean.rating, null);
                            setRatingText(optionReplieBean, feedBackText);
                            // The tracking bundle comes from the hosting ChatRoomActivity, with
                            // the truncated rating added as a string under lable_num.
                            CharacterTracker.trackEventWithData("ClickChatGrade",CharacterTracker.putStringToBundle(((ChatRoomActivity)mContext).getRoleInfoParams(),"lable_num", ""+temp));
                        }
                    }
                });
                // Feedback label visibility follows the stored rating at bind time as well, not
                // only after a change.
                setRatingText(optionReplieBean, feedBackText);
                feedBackText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        CharacterTracker.trackEventWithData("ClickChatFeedback",optionReplieUtil.getRoleBundle());
                        // Feedback goes through the same rateReply call, reusing the bean's
                        // current rating, and is sent only when the dialog is confirmed.
                        DialogUtils.showChatFeedbackDialog(mContext, new DialogUtils.OnFeedbackListener() {
                            @Override
                            public void onFeedback(boolean isConfirm, String feedback) {
                                if (isConfirm) {
                                    optionReplieUtil.rateReply(optionReplieBean.msgId, optionReplieBean.id, optionReplieBean.rating, feedback);
                                    CharacterTracker.trackEventWithData("ClickChatFeedbackOK",optionReplieUtil.getRoleBundle());
                                }
                            }
                        });
                    }
                });
            } else {
                // A reply with no text shows the same animation-only layout as the trailing
                // placeholder page.
                robotAnimationLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(robotAnimationLayout, View.VISIBLE);
                robotText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(robotText, View.GONE);
                feedBackLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(feedBackLayout, View.GONE);
                refreshLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(refreshLayout, View.GONE);
                switchLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(switchLayout, View.GONE);
                robotVoiceRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(robotVoiceRel, View.GONE);
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed views go into the cache for the next instantiateItem rather than being
        // discarded.
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    /**
     * The feedback label stays hidden while the reply is unrated (rating 0) and is shown for any
     * other value.
     */
    private void setRatingText(OptionReplieBean optionReplieBean, TextView robotRatingText) {
        if (optionReplieBean.rating == 0) {
            robotRatingText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(robotRatingText, View.GONE);
        } else {
            robotRatingText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(robotRatingText, View.VISIBLE);
        }
    }

    /**
     * Derived from the cap, not from the reply count: 30 - 1 = 29.
     */
    private int getLastPosition() {
        return OptionRepliePageAdapter.maxSize - 1;
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
     * notifyDataSetChanged, so pages rebind from current presenter state and their views return to
     * the cache.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
