/*
 * Drives one-sentence speech recognition with a recorder for an activity. start must run first: it
 * builds the recognizer from the temporary credentials in a OneSentenceBean, or reuses the
 * existing one and swaps in new credentials, then sets default parameters. setCallback then wires
 * the listener, stop runs recognizeWithRecorder and cancel runs stopRecognizeWithRecorder.
 * isTokenValid tells whether the stored credentials are still before their expiry.
 */
package com.tordania.android.util;

import android.app.Activity;

import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.chatroom.OneSentenceBean;

public class QCloudOneSentenceUtil {

    Activity activity;

    public QCloudOneSentenceUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pairs BaseBean's fields with a OneSentenceBean payload, the type that start consumes.
     */
    public static class QCloudOneSentenceBean extends BaseBean {
        public OneSentenceBean data;
    }

    QCloudOneSentenceRecognizer recognizer;

    /**
     * Requires start to have created the recognizer, since recognizer is null before that. The
     * callback is also kept here so that stop can report failures to it.
     */
    public void setCallback(EmptyRecognitionCallback callback) {
        this.callback = callback;
        recognizer.setCallback(callback);
    }

    EmptyRecognitionCallback callback;

    /**
     * No-op listener, so subclasses override only the events they need. onRecordFailed is not part
     * of the SDK interface; it is called from stop.
     */
    public static class EmptyRecognitionCallback implements com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerListener {
        @Override
        public void recognizeResult(QCloudOneSentenceRecognizer recognizer, String result, Exception e) {

        }

        @Override
        public void didStartRecord() {

        }

        @Override
        public void didStopRecord() {

        }

        /**
         * Called when recording cannot start.
         */
        public void onRecordFailed() {

        }
    }

    public OneSentenceBean sentenceBean;

    /**
     * Later calls keep the same recognizer and replace only the secret id, key and token, so
     * refreshed credentials do not rebuild it.
     */
    public void start(OneSentenceBean sentenceBean) {
        this.sentenceBean =sentenceBean;
        if(recognizer == null) {
            recognizer = new QCloudOneSentenceRecognizer(activity, "YOUR_QCLOUD_APP_ID", sentenceBean.tmpSecretId, sentenceBean.tmpSecretKey, sentenceBean.token);
        }else{
            recognizer.setSecretId(sentenceBean.tmpSecretId);
            recognizer.setSecretKey(sentenceBean.tmpSecretKey);
            recognizer.setToken(sentenceBean.token);
        }
        recognizer.setDefaultParams(0, 0, 0, 1, null);
    }

    public boolean isTokenValid() {
        if (sentenceBean == null) {
            return false;
        }
        // expireTime is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds. For example, an expireTime of 10000 is valid at 9999 and expired at 10000.
        return System.currentTimeMillis() < sentenceBean.expireTime;
    }

    /**
     * Any exception from the recognizer is printed and reported to the callback's onRecordFailed,
     * including the one thrown when start was never called.
     */
    public void stop() {
        try {
            recognizer.recognizeWithRecorder();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onRecordFailed();
            }
        }
    }


    public void cancel() {
        try {
            // Errors here are only printed; the callback is not told.
            recognizer.stopRecognizeWithRecorder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
