/*
 * Receives the events of one recording: didStartRecord once the recorder runs, didStopRecord once
 * it is stopped, then recognizeResult once with the text or an error.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence;

/**
 * Callbacks of QCloudOneSentenceRecognizer, all on the main thread.
 */
public interface QCloudOneSentenceRecognizerListener {
    /**
     * One call per recording. result is the raw JSON body of the response
     * ({"Response":{"Result":..,"AudioDuration":..}}), or an error object {"code":..,"messages":..}
     * when no response was read; it is never null. exception is null on success.
     */
    void recognizeResult(QCloudOneSentenceRecognizer recognizer, String result, Exception exception);

    void didStartRecord();

    void didStopRecord();
}
