package com.tordania.android.util;

import android.app.Activity;

import com.tencent.cloud.qcloudasrsdk.onesentence.a_2;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.chatroom.OneSentenceBean;

/**
 * Wraps one recognizer per activity. Credentials come from the bean passed to start, not from this
 * object.
 */
public class QCloudOneSentenceUtil {

    Activity activity;

    public QCloudOneSentenceUtil(Activity activity) {
        this.activity = activity;
    }

    public static class QCloudOneSentenceBean extends BaseBean {
        public OneSentenceBean data;
    }

    com.tencent.cloud.qcloudasrsdk.onesentence.c recognizer;

    /**
     * Call only after start, because the recognizer field is created there.
     */
    public void setCallback(EmptyRecognitionCallback callback) {
        recognizer.setCallback(callback);
    }

    public static class EmptyRecognitionCallback implements com.tencent.cloud.qcloudasrsdk.onesentence.e {
        @Override
        public void a(com.tencent.cloud.qcloudasrsdk.onesentence.c recognizer, String result, Exception e) {

        }

        @Override
        public void a() {

        }

        @Override
        public void b() {

        }
    }

    public OneSentenceBean sentenceBean;

    public void start(OneSentenceBean sentenceBean) {
        this.sentenceBean =sentenceBean;
        // The first start builds the recognizer. Later starts reuse it and only swap in the new
        // temporary id, key and token.
        if(recognizer == null) {
            recognizer = new com.tencent.cloud.qcloudasrsdk.onesentence.c(activity, "YOUR_QCLOUD_APP_ID", sentenceBean.tmpSecretId, sentenceBean.tmpSecretKey, sentenceBean.token);
        }else{
            recognizer.b(sentenceBean.tmpSecretId);
            recognizer.c(sentenceBean.tmpSecretKey);
            ((a_2) recognizer).a(sentenceBean.token);
        }
        recognizer.a(0, 0, 0, 1, null);
    }

    /**
     * False before any start. Otherwise expireTime is read as epoch milliseconds, matching
     * currentTimeMillis.
     */
    public boolean isTokenValid() {
        if (sentenceBean == null) {
            return false;
        }
        return System.currentTimeMillis() < sentenceBean.expireTime;
    }

    /**
     * Any exception from the recognizer is printed and swallowed, including the one thrown when
     * start was never called.
     */
    public void stop() {
        try {
            recognizer.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void cancel() {
        try {
            recognizer.g();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
