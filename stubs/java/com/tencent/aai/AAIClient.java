// Stand-in for Tencent AAI real-time speech recognition (AAIClient): no recognition engine is
// served, so this plain stand-in hears no speech. On the main thread it reports onStartRecord; with
// silence detection on, after the silence timeout it reports onSilentDetectTimeOut, an empty
// onSuccess and onStopRecord; cancelAudioRecognize stops a running recognition with onStopRecord.
package com.tencent.aai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

public class AAIClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable silenceTimeout;
    private AudioRecognizeRequest request;
    private AudioRecognizeStateListener stateListener;
    private boolean running;

    /**
     * The credentials are not kept, whereas the SDK signs its recognition requests with them.
     */
    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey, String token) {
    }

    public void startAudioRecognize(final AudioRecognizeRequest request, final AudioRecognizeResultListener resultListener,
                                    final AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        handler.post(() -> {
            if (running) {
                return;
            }
            running = true;
            AAIClient.this.request = request;
            AAIClient.this.stateListener = stateListener;
            stateListener.onStartRecord(request);
            if (configuration.isSilentDetectTimeOut()) {
                silenceTimeout = () -> {
                    silenceTimeout = null;
                    running = false;
                    stateListener.onSilentDetectTimeOut();
                    resultListener.onSuccess(request, "");
                    stateListener.onStopRecord(request);
                };
                handler.postDelayed(silenceTimeout, configuration.getAudioFlowSilenceTimeOut());
            }
        });
    }

    public void cancelAudioRecognize() {
        handler.post(() -> {
            if (!running) {
                return;
            }
            running = false;
            if (silenceTimeout != null) {
                handler.removeCallbacks(silenceTimeout);
                silenceTimeout = null;
            }
            stateListener.onStopRecord(request);
        });
    }

    public void release() {
    }
}
