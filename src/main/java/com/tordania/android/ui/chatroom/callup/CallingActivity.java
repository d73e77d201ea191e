/*
 * Runs a voice call with a role: it fetches temporary speech credentials, opens a chat session,
 * then loops speaking and listening until the call ends. requestSTS builds the AAIClient on
 * success and then calls requestChatStart. The session start stores parentId, starts the timer,
 * sets isTalking and plays the role's audio. When playback ends or fails, recognition starts on a
 * new thread. Recognized text is sent with requestSend, and the reply audio is played to restart
 * the loop. Every failure path, the one-hour limit, 30 empty recognitions, hang-up and back all
 * lead to requestChatEnd or activityFinish. activityFinish cancels recognition, stops the timer
 * and playback, posts EventCenter 30005 and finishes.
 */
package com.tordania.android.ui.chatroom.callup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.data.AudioRecordDataSource;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.QCloudOneSentenceUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.GlideImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class CallingActivity extends BaseActivity {

    @BindView(R.id.activity_calling_backThumbImg)
    ImageView backThumbImg;
    @BindView(R.id.activity_calling_backImg)
    ImageView backImg;
    @BindView(R.id.activity_calling_headerIcon)
    ImageView headerIcon;
    @BindView(R.id.activity_calling_headerLottie)
    LottieAnimationView headerLottie;
    @BindView(R.id.activity_calling_time)
    Chronometer timer;
    @BindView(R.id.activity_calling_stateLottie)
    LottieAnimationView stateLottie;
    @BindView(R.id.activity_calling_hangupImg)
    ImageView hangupImg;
    @BindView(R.id.activity_calling_stateText)
    TextView stateText;

    RoleItemBean roleItemBean;
    /**
     * Session id returned by sessionStart.do; send.do and sessionEnd.do both carry it, so it is
     * null until the session has started.
     */
    String parentId;//通话标识

    public static void jump(Context context, RoleItemBean roleItemBean) {
        Intent intent = new Intent(context, CallingActivity.class);
        intent.putExtra("roleItemBean", roleItemBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_calling;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);

        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");

        // Without a role there is nothing to call, so the screen closes before any request is
        // made.
        if (roleItemBean == null) {
            activityFinish();
            return;
        }

        //刷新背景
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgThumb, roleItemBean.avatarBig), backThumbImg);
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig), backImg);
        GlideImageUtils.loadCircleImageSafe(roleItemBean.avatarUrl, headerIcon);

        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time since the timer base, in ms. For example, 3,600,000 ms gives h = 1,
                // which ends the call with the time-limit toast.
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                int h = (int) (time / 3600000);
                if (h == 1) {
                    ToastUtil.showCustomToast(R.string.Call_time_limit);
                    requestChatEnd();
                }
            }
        });

        // Starts the chain: credentials, then session start, then the first playback.
        requestSTS();
    }


    @OnClick({R.id.activity_calling_hangupImg, R.id.activity_calling_stateText})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.activity_calling_hangupImg:
                // While a session is open, hanging up asks the server to end it and the screen
                // closes on that response (or on its failure). Before that, it closes at once.
                if (isTalking) {
                    requestChatEnd();
                } else {
                    activityFinish();
                }
                break;
            case R.id.activity_calling_stateText:
                // stateText is enabled only while reply audio plays (see onPlayStart), so tapping
                // it interrupts the role's speech.
                VoiceUrlPlayUtil.getInstance().stop();
                break;
        }
    }

    public void requestSTS() {
        requestPostUrl("chat/tencent/sts.do", null);
    }

    /**
     * Sends one recognized utterance into the current session and asks for generated audio. The
     * reply's audioUrl drives the next playback.
     */
    public void requestSend(String input) {
        HashMap<String, String> hashMapRequest = new HashMap<>();
        hashMapRequest.put("botId", roleItemBean.id);
        hashMapRequest.put("input", input);
        hashMapRequest.put("parentId", parentId);
        hashMapRequest.put("msgType", "1");
        hashMapRequest.put("genAudio", "true");
        requestPostUrl("chat/send.do", hashMapRequest);
    }

    public void requestChatStart() {
        HashMap<String, String> hashMapRequest = new HashMap<>();
        hashMapRequest.put("botId", roleItemBean.id);
        hashMapRequest.put("msgType", "1");
        requestPostUrl("chat/sessionStart.do", hashMapRequest);
    }

    public void requestChatEnd() {
        HashMap<String, String> hashMapRequest = new HashMap<>();
        hashMapRequest.put("botId", roleItemBean.id);
        hashMapRequest.put("parentId", parentId);
        requestPostUrl("chat/sessionEnd.do", hashMapRequest);
    }

    @Override
    protected void requestSuccessData(String url, String response, String object) {
        super.requestSuccessData(url, response, object);
        // A valid credential response creates the speech client from its temporary id, key and
        // token, and only then opens the session. An invalid one ends the call.
        if ("chat/tencent/sts.do".equals(url)) {
            QCloudOneSentenceUtil.QCloudOneSentenceBean qCloudOneSentenceBean = JsonUtil.fromJson2(response, QCloudOneSentenceUtil.QCloudOneSentenceBean.class);
            if (ResponseHandler.checkResult(qCloudOneSentenceBean)) {
                aaiClient = new AAIClient(this, APPID, projectid, qCloudOneSentenceBean.data.tmpSecretId, qCloudOneSentenceBean.data.tmpSecretKey, qCloudOneSentenceBean.data.token);
                Log.e("TestActivity", "isRequestSuccess");
                requestChatStart();
            } else {
                ToastUtil.showCustomToast(R.string.Call_error);
                requestChatEnd();
            }
        } else if ("chat/send.do".equals(url)) {
            ChatRoomBean recordChatBean = JsonUtil.fromJson2(response, ChatRoomBean.class);
            if (ResponseHandler.checkResult(recordChatBean)) {
                // A reply without audio cannot continue the speak/listen loop, so the call is
                // ended instead.
                if (TextUtils.isEmpty(recordChatBean.audioUrl)) {
                    ToastUtil.showCustomToast(R.string.Call_error);
                    requestChatEnd();
                } else {
                    VoiceUrlPlayUtil.getInstance().play(recordChatBean.audioUrl, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);
                }
            } else {
                ToastUtil.showCustomToast(R.string.Call_error);
                requestChatEnd();
            }
        } else if ("chat/sessionStart.do".equals(url)) {
            ChatRoomBean recordChatBean = JsonUtil.fromJson2(response, ChatRoomBean.class);
            if (ResponseHandler.checkResult(recordChatBean)) {
                // Order matters here: parentId must be set before any send or end request, and
                // isTalking must be true before playback ends, or startRunnable and onPlayEnd will
                // not start listening.
                parentId = recordChatBean.id;
                timer.start();
                isTalking = true;
                VoiceUrlPlayUtil.getInstance().play(recordChatBean.audioUrl, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);
            } else {
                ToastUtil.showCustomToast(R.string.Call_error);
                requestChatEnd();
            }
        } else if ("chat/sessionEnd.do".equals(url)) {
            // The end response's content is not checked; any successful reply closes the screen.
            activityFinish();
        }
    }

    @Override
    protected void requestFail(int tag, String errorDescription, String errorCode, String object) {
        super.requestFail(tag, errorDescription, errorCode, object);
        ToastUtil.showCustomToast(R.string.Call_error);
        activityFinish();
    }

    /**
     * Back does not call super: during a call it goes through requestChatEnd like the hang-up
     * button.
     */
    @Override
    public void onBackPressed() {
        if (isTalking) {
            requestChatEnd();
        } else {
            activityFinish();
        }
    }

    /**
     * Clearing isTalking first makes startRunnable and the playback and failure callbacks ignore
     * any event that arrives later. Cancelling and releasing the client runs off the calling
     * thread via stopRunnable.
     */
    private void activityFinish() {
        isTalking = false;
        new Thread(stopRunnable).start();
        if (timer != null) {
            timer.stop();
        }
        if (VoiceUrlPlayUtil.getInstance().isPlaying()) {
            VoiceUrlPlayUtil.getInstance().stop();
        }
        EventBus.getDefault().post(new EventCenter(30005));
        finish();
    }

    @Override
    public void adapterDisplayCutout() {
        if (topBarView != null) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int dpValueTitle = getResources().getDimensionPixelSize(R.dimen.title_height);
            if (rect.top > 0) dpValueTitle = dpValueTitle + rect.top;
            ViewGroup.LayoutParams params = topBarView.getLayoutParams();
            params.height = dpValueTitle;
            topBarView.setLayoutParams(params);
        }
    }

    /**
     * Builds the tracking bundle for the role and adds the given string as lable_content. It
     * returns whatever buildCharacterBundle returns, including null.
     */
    public Bundle getRoleInfoParams(String state) {
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItemBean);
        if(bundle != null){
            bundle.putString("lable_content", state);
        }
        return bundle;
    }


    int projectid = 0; //项目ID
    AAIClient aaiClient;
    boolean isTalking = false;
    /**
     * Consecutive recognitions that returned empty text; reset to 0 by any non-empty result.
     */
    int isRestart = 0;//重试次数


    /**
     * A single configuration shared by every listening turn that startRunnable begins.
     */
    final AudioRecognizeConfiguration audioRecognizeConfiguration = new AudioRecognizeConfiguration.Builder()
            .setSilentDetectTimeOut(true)
            .audioFlowSilenceTimeOut(2000)
            .minVolumeCallbackTime(80)
            .build();

    /**
     * Field initializers run in textual order, so builder must stay declared above
     * audioRecognizeRequest, whose initializer uses it.
     */
    AudioRecognizeRequest.Builder builder = new AudioRecognizeRequest.Builder();

    /**
     * Built once when the activity is created and reused for every recognition, including the same
     * AudioRecordDataSource instance.
     */
    final AudioRecognizeRequest audioRecognizeRequest = builder
            .pcmAudioDataSource(new AudioRecordDataSource(false))
            .setEngineModelType("16k_zh")
            .setFilterDirty(0)
            .setFilterModal(0)
            .setFilterPunc(0)
            .setConvert_num_mode(1)
            .setNeedvad(1)
            .build();


    public static final int APPID = 1325735965;

    /**
     * Run on a new thread each time. It does nothing before the credentials have produced a
     * client, or after activityFinish has cleared isTalking.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (aaiClient != null && isTalking) {
                aaiClient.startAudioRecognize(audioRecognizeRequest, audioRecognizeResultlistener, audioRecognizeStateListener, audioRecognizeConfiguration);
            }
        }
    };
    //取消识别并释放识别客户端
    Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (aaiClient != null) {
                aaiClient.cancelAudioRecognize();
                aaiClient.release();
            }
        }
    };

    /**
     * Set when recording starts; onSuccess subtracts it to report how long the user's turn took.
     */
    private long startTime = 0;

    //语音监听
    final AudioRecognizeResultListener audioRecognizeResultlistener = new AudioRecognizeResultListener() {
        @Override
        public void onSliceSuccess(AudioRecognizeRequest audioRecognizeRequest,
                                   AudioRecognizeResult audioRecognizeResult, int i) {

        }

        @Override
        public void onSegmentSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult,
                                     int i) {

            Log.e("TestActivity", audioRecognizeResult.getText());
        }

        // Empty text only increments isRestart and returns; the retry decision is left to
        // onStopRecord. Non-empty text resets the count and continues on mHandler.
        @Override
        public void onSuccess(AudioRecognizeRequest audioRecognizeRequest, final String result) {

            Log.e("TestActivity", result);

            if (isFinishing()) {
                return;
            }

            if (TextUtils.isEmpty(result)) {
                //无语音时累计重试次数
                isRestart = isRestart + 1;
                return;
            } else {
                isRestart = 0;
            }

            // View changes and the send request are posted to mHandler rather than made on the
            // callback's thread. The view is rechecked because the activity may have been torn
            // down in between.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateText == null) return;
                    //录音结束
                    stateText.setText(R.string.Call_state_think);
                    stateText.setTextColor(BaseApplication.getColorById(R.color.white));
                    stateText.setEnabled(false);
                    stateLottie.cancelAnimation();

                    requestSend(result);

                    // For example, if recording started 4,200 ms before this point, the event
                    // carries "4200" as lable_content.
                    long time = System.currentTimeMillis() - startTime;
                    CharacterTracker.trackEventWithData("SendMessageViaCall", getRoleInfoParams(String.valueOf(time)));
                }
            });
        }

        @Override
        public void onFailure(AudioRecognizeRequest audioRecognizeRequest, ClientException clientException,
                              ServerException serverException, String response) {
            Log.e("TestActivity", "onFailure");
            Log.e("TestActivity", String.valueOf(clientException != null ? clientException.getMessage() : serverException));

            // A recognition failure during the call ends it instead of leaving it without listening.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped once the call is ending or the screen is closing, so a late failure
                    // does not send a second end request.
                    if (isFinishing() || !isTalking) return;
                    ToastUtil.showCustomToast(R.string.Call_error);
                    requestChatEnd();
                }
            });
        }
    };


    //录音监听
    AudioRecognizeStateListener audioRecognizeStateListener = new AudioRecognizeStateListener() {

        @Override
        public void onStartRecord(AudioRecognizeRequest request) {
            Log.e("TestActivity", "onStartRecord");
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onVoiceVolume(AudioRecognizeRequest request, int volume) {
        }

        @Override
        public void onSilentDetectTimeOut() {
        }

        @Override
        public void onVoiceDb(float v) {
        }

        @Override
        public void onStopRecord(AudioRecognizeRequest request) {
            if (isFinishing()) {
                return;
            }
            Log.e("TestActivity", "onStopRecord");

            // Listening restarts here only while the count of empty results is nonzero; after a
            // non-empty result, the next turn starts from the reply's playback instead. The call
            // ends when the count reaches exactly 30, and counts 1 to 29 start another
            // recognition.
            if (isRestart != 0) {
                if (isRestart == 30) {
                    ToastUtil.showCustomToast(R.string.Call_no_voice);
                    requestChatEnd();
                } else {
                    new Thread(startRunnable).start();
                }
            }
        }

        @Override
        public void onNextAudioData(short[] voiceData, int readBufferLength) {
        }
    };

    /**
     * Playback callbacks keep the speak/listen cycle going. onPlayStart switches the UI to
     * "interrupt" and enables stateText. onPlayEnd and onPlayError both switch back to listening
     * and start the next recognition.
     */
    private VoiceUrlPlayUtil.PlayCallback mSoundPlayer2Listener = new VoiceUrlPlayUtil.PlayCallback() {
        @Override
        public void onPlayStart() {
            if (isFinishing()) return;
            if (headerLottie == null) return;
            headerLottie.setVisibility(View.VISIBLE);
            headerLottie.playAnimation();
            stateText.setEnabled(true);
            stateText.setText(R.string.Call_state_interrupt);
            stateText.setTextColor(BaseApplication.getColorById(R.color.color_EF4444));
        }

        @Override
        public void onPlayEnd() {
            if (isFinishing()) return;
            if (!isTalking) return;
            if (stateText == null) return;
            stateText.setText(R.string.Call_state_listen);
            stateText.setTextColor(BaseApplication.getColorById(R.color.white));
            stateText.setEnabled(false);
            headerLottie.setVisibility(View.INVISIBLE);
            stateLottie.resumeAnimation();

            // This is the only place, besides the retry in onStopRecord, that starts the next
            // recognition after a reply.
            new Thread(startRunnable).start();
        }

        @Override
        public void onPlayError() {
            if (isFinishing()) return;
            if (!isTalking) return;
            if (stateText == null) return;
            stateText.setText(R.string.Call_state_listen);
            stateText.setTextColor(BaseApplication.getColorById(R.color.white));
            stateText.setEnabled(false);
            headerLottie.setVisibility(View.INVISIBLE);
            stateLottie.resumeAnimation();

            // A failed playback is treated like a finished one, so the call continues with
            // listening instead of stalling.
            new Thread(startRunnable).start();
        }
    };

    private VoiceUrlPlayUtil.ErrorCallback mSoundPlayer2ErrorListener = new VoiceUrlPlayUtil.ErrorCallback() {
        @Override
        public void onError2() {
        }
    };
}
