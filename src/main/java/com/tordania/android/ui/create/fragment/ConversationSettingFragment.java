/*
 * Shows the conversation step of the role-creation flow hosted by CreateRoleActivity, with an
 * avatar and a voice bubble whose look comes from the activity's shared RolePreviewBean. setData
 * redraws everything from that bean. It runs on init, when the example dialogue changes and when a
 * voice type comes back from SetVoiceActivity. Tapping the bubble plays the voice sample through
 * the shared VoiceUrlPlayUtil instance, first fetching the voice list from the server if
 * RoleVoiceUtil reports none cached. mSoundPlayer2Listener swaps the static and animated voice
 * icons as playback starts and ends. Role data is read from and written to the host activity's
 * bean, so the fragment only works inside CreateRoleActivity.
 */
package com.tordania.android.ui.create.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.pro.homepage.RoleVoiceBean;
import com.tordania.android.data.util.RoleVoiceUtil;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.SetVoiceActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.VoiceRawPlayUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 会话消息
 */
public class ConversationSettingFragment extends BaseFragment {

    /**
     * Result code that onActivityResult expects under request code 0; the chosen voice type is
     * then read from the "type" extra.
     */
    public static final int RESULT_TYPE = 1000;

    @BindView(R.id.fragment_conversationsetting_heardIcon)
    ImageView heardIcon;

    @BindView(R.id.fragment_conversationsetting_voiceRel)
    RelativeLayout voiceRel;
    @BindView(R.id.fragment_conversationsetting_voiceLinear)
    LinearLayout voiceLinear;
    @BindView(R.id.fragment_conversationsetting_voicePlayingImg)
    LottieAnimationView voicePlayingImg;
    @BindView(R.id.fragment_conversationsetting_noVoiceText)
    TextView noVoiceText;
    @BindView(R.id.fragment_conversationsetting_previousBtn)
    Button previousBtn;
    @BindView(R.id.fragment_conversationsetting_btnLineView)
    View btnLineView;
    @BindView(R.id.fragment_conversationsetting_completeBtn)
    Button completeBtn;

    /**
     * Created in initContentView; released when the complete button is tapped and before opening
     * the voice picker.
     */
    private VoiceRawPlayUtil voiceRawPlayUtil;
    private int type = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_conversationsetting;
    }

    @Override
    protected void initContentView() {
        voiceRawPlayUtil = new VoiceRawPlayUtil();

        // With a non-null id the previous button and its divider are hidden; with a null id both
        // are shown, so the user can go back to page 1 via setCurrentItem(1).
        if (getRolePreviewBean().id != null) {
            previousBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(previousBtn, View.GONE);
            btnLineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btnLineView, View.GONE);
        } else {
            previousBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(previousBtn, View.VISIBLE);
            btnLineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btnLineView, View.VISIBLE);
        }

        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Stores the dialogue in the shared bean and redraws. It returns without change when there is
     * no host activity, because getRolePreviewBean would otherwise dereference null.
     */
    public void setConversation(String exampleDialogue) {
        if (getCreateRoleActivity() == null) {
            return;
        }
        getRolePreviewBean().exampleDialogue = exampleDialogue;
        setData();
    }

    public void setData() {

        // heardIcon is null before binding and after unbind, so this guard makes setData a no-op
        // outside the bound view lifetime, for example when setConversation arrives before the
        // view exists.
        if (heardIcon == null) {
            return;
        }
        // The avatar source depends on id: a null id loads outPutPath with loadCircleImage, and a
        // non-null id loads avatarBig with the Safe variant.
        if (getRolePreviewBean().id == null) {
            GlideImageUtils.loadCircleImage(getRolePreviewBean().outPutPath, heardIcon);
        } else {
            GlideImageUtils.loadCircleImageSafe(getRolePreviewBean().avatarBig, heardIcon);
        }

        // A voiceType of 0 gives the white bubble, hides both voice icons and shows the no-voice
        // text.
        if (getRolePreviewBean().voiceType == 0) {
            voiceRel.setBackgroundResource(R.drawable.chat_dialog_left_white);
            voiceLinear.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(voiceLinear, View.INVISIBLE);
            voicePlayingImg.setVisibility(View.INVISIBLE);
            noVoiceText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(noVoiceText, View.VISIBLE);
        } else {

            voiceRel.setBackgroundResource(R.drawable.chat_dialog_left_style);

            // The icon follows the global player rather than this fragment. The static icon shows
            // only when the player is STOP, otherwise the Lottie animation, so a redraw during
            // playback keeps the animation visible.
            if (VoiceUrlPlayUtil.getInstance().getState() == VoiceUrlPlayUtil.State.STOP) {
                voiceLinear.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(voiceLinear, View.VISIBLE);
                voicePlayingImg.setVisibility(View.INVISIBLE);
            } else {
                voiceLinear.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(voiceLinear, View.INVISIBLE);
                voicePlayingImg.setVisibility(View.VISIBLE);
            }

            noVoiceText.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(noVoiceText, View.INVISIBLE);
        }

    }

    /**
     * Single handler for the five views listed here; the generated binding class routes each of
     * their clicks to this method.
     */
    @OnClick({R.id.fragment_conversationsetting_voiceRel, R.id.fragment_conversationsetting_previousBtn,
            R.id.fragment_conversationsetting_conversationStyleRel, R.id.fragment_conversationsetting_completeBtn
            , R.id.fragment_conversationsetting_characterVoiceSelectText})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_conversationsetting_voiceRel:
                // If a voice is set, the sample plays at once when the voice list is cached.
                // Otherwise the list is fetched and requestSuccessData plays it. With no voice
                // set, the picker opens instead.
                if (getRolePreviewBean().voiceType != 0) {
                    if (RoleVoiceUtil.checkVoiceData()) {
                        RoleVoiceBean roleVoiceBean = RoleVoiceUtil.getVoiceData(getRolePreviewBean().voiceType);
                        // A lookup miss (null) or an entry of type 0 has nothing to play, so the
                        // tap only records the tracking event.
                        if (roleVoiceBean != null && roleVoiceBean.type != 0) {
                            VoiceUrlPlayUtil.getInstance().play(roleVoiceBean.sampleUrl, mSoundPlayer2Listener, null);
                        }
                    } else {
                        requestVoice();
                    }
                } else {
                    SetVoiceActivity.jump(this, getRolePreviewBean().voiceType);
                }
                CharacterTracker.trackEvent("ClickVoiceCheck");
                break;
            case R.id.fragment_conversationsetting_characterVoiceSelectText:
                // Releases the raw player before leaving for the voice picker.
                voiceRawPlayUtil.release();
                SetVoiceActivity.jump(this, getRolePreviewBean().voiceType);
                CharacterTracker.trackEvent("ClickChoseCharVoice");

                break;
            case R.id.fragment_conversationsetting_previousBtn:
                // Page index 1 of the host activity is the step before this one; the button is
                // only visible when the role id is null.
                getCreateRoleActivity().setCurrentItem(1);
                break;
            case R.id.fragment_conversationsetting_conversationStyleRel:
                CharacterTracker.trackEvent("ClickSetChatStyle");
                break;
            case R.id.fragment_conversationsetting_completeBtn:
                // Completing releases the raw player and records the event; no page change happens
                // here.
                releaseData();
                CharacterTracker.trackEvent("ClickChatSettingOK");
                break;
            default:
                break;
        }
    }

    /**
     * Dereferences the host activity, so it throws NullPointerException when the fragment is
     * detached. setConversation is the only caller that checks for the activity first.
     */
    private RolePreviewBean getRolePreviewBean() {
        return getCreateRoleActivity().rolePreviewBean;
    }

    private CreateRoleActivity getCreateRoleActivity() {
        return ((CreateRoleActivity) getActivity());
    }

    public void releaseData() {
        if (voiceRawPlayUtil != null) {
            voiceRawPlayUtil.release();
        }
    }

    /**
     * Posts with an empty parameter map; the reply reaches requestSuccessData with the same path
     * as its url.
     */
    private void requestVoice() {
        HashMap<String, String> params = new HashMap<String, String>();
        requestPostUrl("bot/queryVoice.do", params);
    }


    @Override
    protected void requestSuccessData(String url, String data, String requestId) {
        super.requestSuccessData(url, data, requestId);
        // Only the voice-list response is handled. The list is cached in RoleVoiceUtil before the
        // id check, so later bubble taps can play directly even when nothing plays now.
        if ("bot/queryVoice.do".equals(url)) {
            List<RoleVoiceBean> voiceTypeList = JsonUtil.fromJsonArray(data, RoleVoiceBean[].class);
            RoleVoiceUtil.setVoiceData(voiceTypeList);
            // With a null id the cache is filled but nothing plays. With an id, the current
            // voice's sample plays if it is found and its type is non-zero.
            if (getRolePreviewBean().id == null) {
                return;
            }
            if (RoleVoiceUtil.checkVoiceData()) {
                RoleVoiceBean roleVoiceBean = RoleVoiceUtil.getVoiceData(getRolePreviewBean().voiceType);

                if (roleVoiceBean == null || roleVoiceBean.type == 0) {
                    return;
                }
                VoiceUrlPlayUtil.getInstance().play(roleVoiceBean.sampleUrl, mSoundPlayer2Listener, null);
            }
        }
    }

    /**
     * 播放回调事件
     */
    private VoiceUrlPlayUtil.PlayCallback mSoundPlayer2Listener = new VoiceUrlPlayUtil.PlayCallback() {
        // Start shows the animation and hides the static icon. Error and end both restore the
        // static icon, matching what setData shows for a stopped player.
        @Override
        public void onPlayStart() {
            voiceLinear.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(voiceLinear, View.INVISIBLE);
            voicePlayingImg.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlayError() {
            voiceLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(voiceLinear, View.VISIBLE);
            voicePlayingImg.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPlayEnd() {
            voiceLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(voiceLinear, View.VISIBLE);
            voicePlayingImg.setVisibility(View.INVISIBLE);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("testvoicetype", "aaaaaa");
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_TYPE updates the voice. A missing "type" extra falls
        // back to 0, which setData then shows as the no-voice state.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_TYPE:

                        getRolePreviewBean().voiceType = data.getIntExtra("type", 0);
                        Log.e("testvoicetype", "ConversationSettingFragment " + getRolePreviewBean().voiceType);
                        setData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


}
