/*
 * Plays one audio URL at a time through a single shared MediaPlayer. play stores the URL, takes
 * audio focus and submits reset, setDataSource and prepareAsync to a one-thread executor.
 * onPrepared starts playback, holds a wake lock for the track's duration and reapplies speed and
 * looping. stop and onError reverse this: they clear the callbacks, release focus and the wake
 * lock, and queue a player reset on the same executor.
 */
package com.tordania.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tordania.android.app.BaseApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceUrlPlayUtil implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    public static String TAG = VoiceUrlPlayUtil.class.getSimpleName();

    /** 播放状态 */
    public enum State {

        PLAYING, STOP, PAUSE
    }

    private MediaPlayer mediaPlayer;
    private State state = State.STOP;
    /**
     * A single thread keeps reset and prepare work in submission order, so a stop that follows a
     * play resets the player after that play's prepare.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Speed and looping are reapplied in onPrepared each time a track is prepared.
     */
    private float speed = 1.0f;
    private boolean looping = false;
    private AudioManager audioManager;
    private String url;

    /**
     * Built when the class loads, so BaseApplication must already exist.
     */
    private static final VoiceUrlPlayUtil instance = new VoiceUrlPlayUtil();

    private VoiceUrlPlayUtil() {
        audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        initPlayer();
    }

    public static VoiceUrlPlayUtil getInstance() {
        return instance;
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void play(String playUrl, PlayCallback playCallback, ErrorCallback errorCallback) {
        // An empty or null URL behaves like stop.
        if(TextUtils.isEmpty(playUrl)){
            stop();
            return;
        }
        // A previous listener that is still playing or paused is told through onPlayError that it
        // has been replaced. Its callbacks are swapped out only later, on the executor.
        if(this.playCallback !=null) {
            if (state != State.STOP) {
                this.playCallback.onPlayError();
            }
        }
        // prepareAndPlay loads this field rather than its playUrl argument, so it uses whatever
        // value is current when the task runs.
        this.url = playUrl;
        requestAudioFocus();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                prepareAndPlay(playUrl,playCallback,errorCallback);
            }
        });
    }

    private void prepareAndPlay(String playUrl, PlayCallback playCallback, ErrorCallback errorCallback) {
        setErrorCallback(errorCallback);
        setPlayCallback(playCallback);
        try {
            // reset returns the player to idle, so setDataSource is allowed whatever state it was
            // in. prepareAsync then reports through onPrepared or onError.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures here are only printed, and no callback is told.
            e.printStackTrace();
        }
    }

    public void stop(){
        // The state and listener are handled first, then the reset is queued behind any pending
        // prepare. Callbacks, focus and the wake lock are dropped immediately.
        state = State.STOP;
        if(playCallback !=null) {
            playCallback.onPlayError();
        }
        if(executor !=null){
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if(mediaPlayer !=null){
                        mediaPlayer.reset();
                    }
                }
            });
        }
        clearErrorCallback();
        clearPlayCallback();
        abandonAudioFocus();
        releaseWakeLock();
        url = null;
    }

    private ErrorCallback errorCallback;

    public void setErrorCallback(ErrorCallback playCallback) {
        this.errorCallback = playCallback;
    }

    public void clearErrorCallback() {
        this.errorCallback = null;
    }

    private PlayCallback playCallback;

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void clearPlayCallback() {
        this.playCallback = null;
    }

    public interface PlayCallback {
        void onPlayError();
        void onPlayStart();
        void onPlayEnd();
    }

    public interface ErrorCallback {
        void onError2();
    }

    public boolean requestAudioFocus(){
        if(audioManager == null){
            audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        int result = audioManager.requestAudioFocus(this,
                // 播放视频音频使用，声音类型，有STREAM_MUSIC等，此处STREAM_MUSIC
                AudioManager.STREAM_MUSIC,
                // 长期获取音频焦点
                AudioManager.AUDIOFOCUS_GAIN);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    public void abandonAudioFocus() {
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // errorCallback is notified before stop clears it. Returning false makes MediaPlayer also
        // call onCompletion.
        if(errorCallback !=null){
            errorCallback.onError2();
        }
        stop();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Called at the end of a non-looping track, and also after an error because onError
        // returns false.
        state = State.STOP;
        if(playCallback!=null){
            playCallback.onPlayEnd();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once prepareAsync finishes. The state becomes PLAYING only here, so between play
        // and this point getState still reports the old state.
        mediaPlayer.start();
        state = State.PLAYING;
        if(playCallback !=null){
            playCallback.onPlayStart();
        }
        acquireWakeLock();
        setSpeed2(speed);
        if(looping) {
            setLooping(true);
        }
    }

    public State getState() {
        return this.state;
    }
    /**
     * Asks the player directly, so unlike getState it reads false during preparation and after
     * completion.
     */
    public boolean isPlaying() {
        if(mediaPlayer == null){
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public String getUrl() {
        return url;
    }

    private PowerManager.WakeLock wakeLock;

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) BaseApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on, and ON_AFTER_RELEASE keeps it lit
            // briefly after release. The lock is created once and reused.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }
        // The timeout is the track length in milliseconds, so a 30000 ms clip holds the lock for
        // 30 seconds.
        wakeLock.acquire(mediaPlayer.getDuration());
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // 以 1ms 超时重新获取，使唤醒锁随即失效
            wakeLock.acquire(1);
        }
    }

    public void setSpeed2(float speed) {
        if (mediaPlayer == null) {
            return;
        }
        // setPlaybackParams exists only from API 23, so on older versions the speed stays normal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Setting playback params on a paused player starts it, which is why the pause
                // branch pauses again afterwards. In the STOP state nothing is set.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                } else {
                    if (state == State.PAUSE) {
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                        mediaPlayer.pause();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLooping(boolean loop) {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(loop);
    }


}
