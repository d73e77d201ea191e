/*
 * Previews a role passed in by the caller, lets the user choose public or hidden visibility with
 * an intro text, saves the role to the server and plays its greeting audio from a local cache.
 * initContentView reads the RoleItemBean extra and wires the intro watcher and keyboard scrolling.
 * onResume fetches the role again through bot/get.do, and every server reply goes through
 * requestSuccessData, which may replace roleItemBean and then calls setData to redraw. setData
 * also deletes the cached audio when the greeting text or voiceType differs from the previous
 * render, which it remembers in mGreeting and mVoiceType. voicePlayState (0 idle, 1 loading, 2
 * playing) is shared by the click handler, the audio request path and the player callbacks, and
 * setVoiceData maps it onto the voice views.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.create.CreateRoleBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.view.OpenCloseTextView;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.FileDownloader;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.SoftKeyboardListener;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Header, network helpers such as requestPostUrl and progressDialogShow, and the
 * requestSuccessData hook are inherited from BaseActivity, since this class declares none of them.
 */
public class RolePreviewActivity extends BaseActivity {


    /**
     * Starts the preview for a result, so the RESULT_OK intent built in returnData reaches the
     * caller under the same requestCode. The bean travels under the key "roleItemBean", which
     * initContentView reads back and returnData writes again.
     */
    public static void jump(Activity ac, RoleItemBean itemBean, int requestCode) {
        Intent in = new Intent(ac, RolePreviewActivity.class);
        in.putExtra("roleItemBean", itemBean);
        ac.startActivityForResult(in, requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_rolepreview;
    }

    /**
     * Views bound from activity_rolepreview. nestedScrollView is scrolled by the soft keyboard
     * callbacks.
     */
    @BindView(R.id.activity_rolepreview_nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.activity_rolepreview_selectVisibleImg)
    ImageView selectVisibleImg;
    @BindView(R.id.activity_rolepreview_selectGoneImg)
    ImageView selectGoneImg;
    /**
     * Overlay for the chat range settings. It is shown by the publicChatRel click and hidden by
     * tapping it, by confirm, by a successful save or by Back.
     */
    @BindView(R.id.activity_rolepreview_chatRangeSetView)
    View chatRangeSetView;
    @BindView(R.id.activity_rolepreview_backThumbImg)
    ImageView backThumbImg;
    @BindView(R.id.activity_rolepreview_backImg)
    ImageView backImg;
    @BindView(R.id.activity_rolepreview_heardImg)
    ImageView heardImg;
    @BindView(R.id.activity_rolepreview_sexImg)
    ImageView sexImg;
    @BindView(R.id.activity_rolepreview_nikeNameText)
    TextView nikeNameText;
    @BindView(R.id.activity_rolepreview_prologueText)
    OpenCloseTextView prologueText;
    @BindView(R.id.activity_rolepreview_detailText)
    OpenCloseTextView detailText;
    @BindView(R.id.activity_rolepreview_characterRel)
    RelativeLayout characterRel;
    @BindView(R.id.activity_rolepreview_characterText)
    TextView characterText;

    /**
     * Intro text. Its length is shown against 200 in infoNumText, and in public mode (visible 0)
     * an intro that is blank after trimming disables the confirm button.
     */
    @BindView(R.id.activity_rolepreview_infoEdit)
    EditText infoEdit;
    @BindView(R.id.activity_rolepreview_infoNumText)
    TextView infoNumText;
    @BindView(R.id.activity_rolepreview_confirmBtn)
    Button confirmBtn;
    @BindView(R.id.activity_rolepreview_publicChatTilte)
    TextView publicChatTilte;
    @BindView(R.id.activity_rolepreview_publicChatContent)
    TextView publicChatContent;

    @BindView(R.id.activity_rolepreview_voiceRel)
    RelativeLayout voiceRel;
    @BindView(R.id.activity_rolepreview_voiceProgressbar)
    ProgressBar voiceProgressbar;
    @BindView(R.id.activity_rolepreview_voiceStopImg)
    ImageView voiceStopImg;
    @BindView(R.id.activity_rolepreview_voicePlayingRel)
    RelativeLayout voicePlayingRel;
    @BindView(R.id.activity_rolepreview_voicePlayingAnim)
    ImageView voicePlayingAnim;
    @BindView(R.id.activity_rolepreview_voicePlayingImg)
    ImageView voicePlayingImg;

    /**
     * Shows the storage permission tip while clickSelectPicture asks for access.
     */
    @BindView(R.id.activity_rolepreview_permissionView)
    PermissionView permissionView;

    /**
     * The role being previewed. The visibility clicks change it in place, and get or save replies
     * replace it with the server copy.
     */
    private RoleItemBean roleItemBean;


    /**
     * 0 idle, 1 audio requested or downloading, 2 playing. It starts at 0, and setVoiceData
     * renders it.
     */
    private int voicePlayState;

    /**
     * voiceFileName is the role id, and voiceFilePath is the cached audio inside the role-info
     * directory. Both stay null until setData sees a non-null bean.
     */
    private String voiceFileName, voiceFilePath;

    /**
     * Copied from the bean in setData. A value of 1 makes the preview button open the chat room
     * instead of returning a result.
     */
    private int fromPage;
    /**
     * mVoiceType and mGreeting hold the values from the last render. Their starting values, -1 and
     * null, mean nothing has been rendered yet, so the first setData never deletes the cache.
     */
    private int mVoiceType = -1;
    private String mGreeting;

    @Override
    protected void initContentView() {
        mHeadView.setLeftButton(R.drawable.icon_return_white);
        mHeadView.setTitle(R.string.Creat_role, R.color.white);


        // The extra may be absent. In that case setData skips all role views and requestInfoData
        // shows a toast instead of sending a request.
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");


        infoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only public mode gates the confirm button on the intro. For example, "   " trims
                // to empty and disables it, while in hidden mode setData leaves it enabled.
                if (roleItemBean != null && roleItemBean.visible == 0) {
                    if (s.toString().trim().length() > 0) {
                        confirmBtn.setEnabled(true);
                        confirmBtn.setBackgroundResource(R.drawable.back_btn);
                    } else {
                        confirmBtn.setEnabled(false);
                        confirmBtn.setBackgroundResource(R.drawable.back_btn_noclick);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length, spaces included, unlike the trimmed check above. For
                // example, "hi " shows "3/200".
                setEditNumData();
            }
        });


        // Keeps the bottom of the form visible while the keyboard is up and returns to the top
        // when it closes.
        SoftKeyboardListener.attach(this, new SoftKeyboardListener.KeyboardChangeCallback() {
            @Override
            public void onKeyboardShown(int height) {
                if (nestedScrollView == null) {
                    return;
                }
                // The offset is the content height minus the viewport height, which is the largest
                // scroll position. For example, content 2400 and viewport 1600 scroll to 800.
                int offset = nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight();
                nestedScrollView.scrollTo(0, offset);
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (nestedScrollView == null) {
                    return;
                }
                nestedScrollView.scrollTo(0, 0);
            }
        });


        // First render uses the extra only; onResume then refreshes it from the server.
        setData();

    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after login, so each resume sends
        // another bot/get.do.
        requestInfoData();
    }

    /**
     * Redraws the whole screen from roleItemBean and is called again after clicks and replies.
     * With a null bean it still refreshes the voice views and the counter.
     */
    private void setData() {

        if (roleItemBean != null) {
            fromPage = roleItemBean.fromPage;

            voiceFileName = roleItemBean.id;
            // For example, id "42" gives the role-info directory path plus "/42".
            voiceFilePath = FileUtils.getRoleInfoDirPath() + "/" + voiceFileName;

            // Seeds the intro only while the field is empty, so a redraw after a fetch does not
            // overwrite what the user typed.
            if (!TextUtils.isEmpty(roleItemBean.intro) && infoEdit.getText().toString().trim().length() == 0) {
                infoEdit.setText(roleItemBean.intro);
            }

            GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgThumb, roleItemBean.avatarBig), backThumbImg);
            GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig), backImg);
            GlideImageUtils.loadCircleImageSafe(roleItemBean.avatarBig, heardImg);
            GlideImageUtils.loadResourceImage(R.drawable.icon_voice_anim, voicePlayingAnim);

            sexImg.setVisibility(View.VISIBLE);
            // Gender 1 and 2 pick an icon. Any other value hides the icon with INVISIBLE, which
            // keeps its layout space.
            if (roleItemBean.gender == 1) {
                sexImg.setImageResource(R.drawable.icon_male);
            } else if (roleItemBean.gender == 2) {
                sexImg.setImageResource(R.drawable.icon_female);
            } else {
                sexImg.setVisibility(View.INVISIBLE);
            }

            nikeNameText.setText(roleItemBean.name);

            prologueText.setText(roleItemBean.greeting, 2);

            detailText.setText(roleItemBean.desc, 2);

            if (!TextUtils.isEmpty(roleItemBean.attrTags)) {
                characterRel.setVisibility(View.VISIBLE);

                // Turns a comma list into hashtags: "brave,kind" becomes "#brave #kind". Spaces
                // are not trimmed, so "brave, kind" becomes "#brave # kind".
                String text = roleItemBean.attrTags.replaceAll(",", " #");
                characterText.setText("#" + text);
            } else {
                characterRel.setVisibility(View.GONE);
            }


            // Compares against the previous render. A greeting change where both values are
            // non-empty takes priority; otherwise a voiceType change from a known earlier value,
            // for example 3 to 5, also deletes the cached file so the next play downloads it
            // again.
            if (!TextUtils.isEmpty(mGreeting) && !TextUtils.isEmpty(roleItemBean.greeting) && !roleItemBean.greeting.equals(mGreeting)) { // 文本修改下，删除
                FileUtils.deleteFile(voiceFilePath);
            } else {
                if (mVoiceType != -1 && mVoiceType != roleItemBean.voiceType) { // 变声后，删除录语
                    FileUtils.deleteFile(voiceFilePath);
                }
            }

            // The snapshot has to be taken after the comparison above, or no change would ever be
            // detected.
            mGreeting = roleItemBean.greeting;
            mVoiceType = roleItemBean.voiceType;


            // The button is enabled by default and only case 0 may disable it. A visible value
            // other than 0 or 1 leaves the titles and icons as they were.
            confirmBtn.setBackgroundResource(R.drawable.back_btn);
            confirmBtn.setEnabled(true);
            switch (roleItemBean.visible) {
                case 0:
                    publicChatTilte.setText(R.string.Public_chattable);
                    publicChatContent.setText(R.string.Character_public_chat);
                    selectVisibleImg.setImageResource(R.drawable.icon_select_circle_p);
                    selectGoneImg.setImageResource(R.drawable.icon_select_circle_n);
                    if (infoEdit.getText().toString().trim().length() == 0) {
                        confirmBtn.setBackgroundResource(R.drawable.back_btn_noclick);
                        confirmBtn.setEnabled(false);
                    }
                    break;
                case 1:
                    publicChatTilte.setText(R.string.Stealth);
                    publicChatContent.setText(R.string.Only_own_notshare);
                    selectVisibleImg.setImageResource(R.drawable.icon_select_circle_n);
                    selectGoneImg.setImageResource(R.drawable.icon_select_circle_p);
                    break;
            }

            // voiceType 0 hides the audio controls entirely. Any other value shows the idle image,
            // and setVoiceData, called next, may replace it according to voicePlayState.
            if (roleItemBean.voiceType == 0) {
                voiceRel.setVisibility(View.GONE);
                voicePlayingRel.setVisibility(View.GONE);
            } else {
                voiceRel.setVisibility(View.VISIBLE);
                voicePlayingRel.setVisibility(View.VISIBLE);
                voicePlayingAnim.setVisibility(View.GONE);
                voicePlayingImg.setVisibility(View.VISIBLE);
            }
        }

        setVoiceData();
        setEditNumData();
    }


    private void setEditNumData() {
        // The limit is only displayed here and not enforced by this code.
        infoNumText.setText(infoEdit.getText().length() + "/" + 200);
    }


    /**
     * State 1 swaps the play button for the spinner and animation, state 2 shows pause with the
     * animation, and 0 shows play with the still image. Any other value leaves the views
     * unchanged.
     */
    private void setVoiceData() {

        switch (voicePlayState) {
            case 0:
                voiceStopImg.setImageResource(R.drawable.icon_play);
                voiceStopImg.setVisibility(View.VISIBLE);
                voiceProgressbar.setVisibility(View.GONE);
                voicePlayingAnim.setVisibility(View.GONE);
                voicePlayingImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                voiceStopImg.setImageResource(R.drawable.icon_pause);
                voiceStopImg.setVisibility(View.GONE);
                voiceProgressbar.setVisibility(View.VISIBLE);
                voicePlayingAnim.setVisibility(View.VISIBLE);
                voicePlayingImg.setVisibility(View.GONE);
                break;
            case 2:
                voiceStopImg.setImageResource(R.drawable.icon_pause);
                voiceStopImg.setVisibility(View.VISIBLE);
                voiceProgressbar.setVisibility(View.GONE);
                voicePlayingAnim.setVisibility(View.VISIBLE);
                voicePlayingImg.setVisibility(View.GONE);
                break;
        }

    }

    @OnClick({R.id.activity_rolepreview_selectVisibleLinear, R.id.activity_rolepreview_selectGoneLinear
            , R.id.activity_rolepreview_publicChatRel, R.id.activity_rolepreview_chatRangeSetView, R.id.activity_rolepreview_confirmBtn
            , R.id.activity_rolepreview_heardEditRel, R.id.activity_rolepreview_nikeEditBtn, R.id.activity_rolepreview_characterChangeText
            , R.id.activity_rolepreview_voiceRel, R.id.activity_rolepreview_button, 2131231110})
    public void onClick(View view) {
        switch (view.getId()) {
            // Visibility changes only in memory and is redrawn at once, so the radio icons, titles
            // and button gating follow. The server sees it only after confirm.
            case R.id.activity_rolepreview_selectVisibleLinear:
                roleItemBean.visible = 0;
                setData();

                CharacterTracker.trackEvent("ClickPreviewOpenOpen");
                break;
            case R.id.activity_rolepreview_selectGoneLinear:
                roleItemBean.visible = 1;
                setData();

                CharacterTracker.trackEvent("ClickPreviewOpenSecr");
                break;

            // Opens the chat range overlay and redraws so it reflects the current visibility.
            case R.id.activity_rolepreview_publicChatRel:
                chatRangeSetView.setVisibility(View.VISIBLE);

                setData();

                CharacterTracker.trackEvent("ClickCharPreviewOpen");
                break;

            // Tapping the overlay backdrop closes it and hides the keyboard without saving.
            case R.id.activity_rolepreview_chatRangeSetView:
                chatRangeSetView.setVisibility(View.GONE);
                KeyboardUtil.hideKeyboard(view);
                break;

            // Stores the intro untrimmed and posts the full role. The overlay closes right away,
            // whatever the reply turns out to be.
            case R.id.activity_rolepreview_confirmBtn:
                String intro = infoEdit.getText().toString();
                roleItemBean.intro = intro;

                requestUpdateRoleData();

                KeyboardUtil.hideKeyboard(view);
                chatRangeSetView.setVisibility(View.GONE);
                break;
            // finish() only schedules closing and does not return, so the tracking below still
            // runs on both paths.
            case R.id.activity_rolepreview_button: { // 确定
                if (fromPage == 1) { // 进房
                    ChatRoomActivity.jump(getClass().getName(), this, roleItemBean);
                    finish();
                } else {
                    returnData(roleItemBean);
                }

                Bundle bundle = CharacterTracker.buildCharacterBundle(roleItemBean);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The label is "0" only when fromPage is 0; any other caller is reported as "1".
                bundle.putString("lable_bool", fromPage == 0 ? "0" : "1");

                CharacterTracker.trackEventWithData("ClickCharPreviewOK", bundle);
            }
            break;
            case R.id.activity_rolepreview_heardEditRel:
                clickSelectPicture();

                CharacterTracker.trackEvent("ClickCharPreviewImg");
                break;
            case R.id.activity_rolepreview_nikeEditBtn:

                CharacterTracker.trackEvent("ClickCharPreviewInfo");
                break;

            case R.id.activity_rolepreview_characterChangeText:

                CharacterTracker.trackEvent("ClickCharPreviewAttr");
                break;
            // Login is required. Without a cached file this requests the audio, which then
            // downloads and plays; with a cached file it toggles playback.
            case R.id.activity_rolepreview_voiceRel:

                if (!UserInfo.getInstance().isLogin()) {
                    login();
                    return;
                }

                if (!FileUtils.fileExists(voiceFilePath)) {
                    requestVoiceData();

                    CharacterTracker.trackEvent("ClickPlayAudio");
                } else {
                    if (VoiceUrlPlayUtil.getInstance().isPlaying()) {
                        VoiceUrlPlayUtil.getInstance().stop();

                        CharacterTracker.trackEvent("ClickCloseAudio");
                    } else {
                        VoiceUrlPlayUtil.getInstance().play(voiceFilePath, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);

                        CharacterTracker.trackEvent("ClickPlayAudio");
                    }
                }

                break;

        }
    }


    /**
     * When storage is not denied it proceeds at once. Otherwise the tip is shown while asking,
     * reset with -1 when the answer arrives, and shown again with the flag true if access is
     * refused.
     */
    private void clickSelectPicture() {
        if (!PermissionUtils.isStoragePermissionDenied(this)) {
            editHeadView();
        } else {
            permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (permissionView == null) {
                        return;
                    }
                    permissionView.updateTipState(-1, false);
                    if (granted) {
                        editHeadView();
                    } else {
                        permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }

    private void editHeadView() {
        TextUtils.isEmpty(roleItemBean.imgTags);
    }

    /**
     * Passes this class name to LoginActivity. On return, onResume fetches the role again.
     */
    private void login() {
        LoginActivity.jump(getClass().getName(), RolePreviewActivity.this);
    }

    /**
     * Player callbacks move the state to 2 on start and back to 0 on error or end, then redraw.
     */
    private VoiceUrlPlayUtil.PlayCallback mSoundPlayer2Listener = new VoiceUrlPlayUtil.PlayCallback() {
        @Override
        public void onPlayStart() {
            voicePlayState = 2;
            setVoiceData();
        }

        @Override
        public void onPlayError() {
            voicePlayState = 0;
            setVoiceData();

        }

        @Override
        public void onPlayEnd() {
            voicePlayState = 0;
            setVoiceData();

        }
    };
    /**
     * The separate error callback also returns the state to idle.
     */
    private VoiceUrlPlayUtil.ErrorCallback mSoundPlayer2ErrorListener = new VoiceUrlPlayUtil.ErrorCallback() {
        @Override
        public void onError2() {
            voicePlayState = 0;
            setVoiceData();
        }
    };


    /**
     * Stops any playback and cancels a pending download when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VoiceUrlPlayUtil.getInstance().stop();
        FileDownloader.cancelDownload();
    }

    /**
     * Posts only the id. The reply is merged in requestSuccessData under "bot/get.do".
     */
    private void requestInfoData() {
        if (roleItemBean == null) {
            ToastUtil.showToast(R.string.Data_error);
            return;
        }

        HashMap<String, String> map = new HashMap();
        map.put("id", roleItemBean.id);

        String url2 = "bot/get.do";
        requestPostUrl(url2, map);
    }


    /**
     * Sends the whole role as JSON to bot/save.do. Numbers become strings through + "", and each
     * nullable text field except id, name and the two paths is sent as "" instead of null.
     */
    public void requestUpdateRoleData() {
        progressDialogShow();

        HashMap map = new HashMap();
        map.put("id", roleItemBean.id);
        map.put("name", roleItemBean.name);
        map.put("gender", roleItemBean.gender + "");
        map.put("avatarPath", roleItemBean.avatarPath);
        map.put("bgPath", roleItemBean.bgPath);
        map.put("voiceType", roleItemBean.voiceType + "");
        map.put("visible", roleItemBean.visible + "");
        map.put("ucate", roleItemBean.ucate + "");
        map.put("imgUploadType", roleItemBean.imgUploadType + "");
        map.put("buildType", roleItemBean.buildType + "");
        map.put("attrTags", roleItemBean.attrTags == null ? "" : roleItemBean.attrTags);
        map.put("imgTags", roleItemBean.imgTags == null ? "" : roleItemBean.imgTags);
        map.put("greeting", roleItemBean.greeting == null ? "" : roleItemBean.greeting);
        map.put("tags", roleItemBean.tags == null ? "" : roleItemBean.tags);
        map.put("desc", roleItemBean.desc == null ? "" : roleItemBean.desc);
        map.put("intro", roleItemBean.intro == null ? "" : roleItemBean.intro);
        map.put("relation", roleItemBean.relation == null ? "" : roleItemBean.relation);
        map.put("exampleDialogue", roleItemBean.exampleDialogue == null ? "" : roleItemBean.exampleDialogue);

        String url2 = "bot/save.do";
        requestPostJsonUrl(url2, map);
    }

    /**
     * Sets state 1 and shows the spinner before the request. The reply body is later used as the
     * download URL, and msgId is always "1".
     */
    private void requestVoiceData() {
        if (roleItemBean == null) {
            ToastUtil.showToast(R.string.Data_error);
            return;
        }
        voicePlayState = 1;

        HashMap<String, String> map = new HashMap();
        map.put("botId", roleItemBean.id);
        map.put("msgId", "1");

        String urlValue = "chat/audio.do";
        requestPostUrl(urlValue, map);

        setVoiceData();
    }

    /**
     * Routes each reply by its request URL after the base class has handled it.
     */
    @Override
    protected void requestSuccessData(String requestUrl, String jsonData, String id) {
        super.requestSuccessData(requestUrl, jsonData, id);
        if ("bot/save.do".equals(requestUrl)) { // 保存角色
            CreateRoleBean creatRoleBean = JsonUtil.fromJson2(jsonData, CreateRoleBean.class);
            // Only a result accepted by ResponseHandler.checkResult changes anything; otherwise
            // the local bean is kept.
            if (ResponseHandler.checkResult(creatRoleBean)) {
                chatRangeSetView.setVisibility(View.GONE);

                // A successful save replaces the local bean with the server copy, keeping the
                // caller page, and closes the overlay before re-rendering.
                creatRoleBean.data.fromPage = roleItemBean.fromPage;
                roleItemBean = creatRoleBean.data;

                // This redraw may delete the cached audio if the saved greeting or voiceType
                // differs from the last render.
                setData();
            }
        } else if ("bot/get.do".equals(requestUrl)) { // 获取角色信息
            // A parsed bean with an id replaces the current one, keeping the local visibility
            // choice and caller page. When roleItemBean is null, setData refreshes only the voice
            // state and counter.
            RoleItemBean fetched = JsonUtil.fromJson2(jsonData, RoleItemBean.class);
            if (fetched != null && !TextUtils.isEmpty(fetched.id)) {
                if (roleItemBean != null) {
                    fetched.fromPage = roleItemBean.fromPage;
                    fetched.visible = roleItemBean.visible;
                }
                roleItemBean = fetched;
            }

            // Runs even when parsing failed, which redraws the unchanged bean.
            setData();
        } else if ("chat/audio.do".equals(requestUrl)) {  // 请求语音数据

            // Replies that arrive after the activity started finishing are ignored.
            if (isFinishing()) {
                return;
            }

            // An empty body means there is no audio, so the state returns to idle.
            if (TextUtils.isEmpty(jsonData)) {
                voicePlayState = 0;
                setVoiceData();
            } else {

                // Downloads into the temp directory under the role id after removing any old temp
                // copy. Only a finished download is then copied into the cache path.
                String filePath = FileUtils.getTempDirPath();
                FileUtils.deleteFile(filePath + "/" + voiceFileName);

                FileDownloader.downloadFile(jsonData, filePath, voiceFileName, new FileDownloader.DownloadListener() {
                    @Override
                    public void onDownloaded(File is) {
                        if (isFinishing()) {
                            return;
                        }

                        // Once copied, the next voice click finds the file and toggles playback
                        // instead of requesting again.
                        FileUtils.copyFile(is.getPath(), voiceFilePath);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Posted with runOnUiThread so playback starts on the main thread.
                                // The state stays 1 until onPlayStart sets 2.
                                VoiceUrlPlayUtil.getInstance().play(voiceFilePath, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed download returns the voice views to idle and shows the data
                        // error toast.
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voicePlayState = 0;
                                setVoiceData();
                                ToastUtil.showToast(R.string.Data_error);
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Returns the possibly edited bean to the caller under the key that jump used, then closes.
     */
    private void returnData(RoleItemBean roleItemBean) {
        Intent intent = new Intent();
        intent.putExtra("roleItemBean", roleItemBean);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Only event code 20000 is handled: it opens HomeActivity and closes this screen.
     */
    @Override
    public void onSubBusEvent(EventCenter event) {
        if (isFinishing()) {
            return;
        }
        if (event.eventCode == 20000) {
            HomeActivity.jump(RolePreviewActivity.this);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the chat range overlay and consumes the key; the next Back goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatRangeSetView.getVisibility() == View.VISIBLE) {
                chatRangeSetView.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
