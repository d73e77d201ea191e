// Stand-in for Tencent AAI real-time speech recognition (AudioRecognizeStateListener).
package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

public interface AudioRecognizeStateListener {

    void onStartRecord(AudioRecognizeRequest request);

    void onStopRecord(AudioRecognizeRequest request);

    void onVoiceVolume(AudioRecognizeRequest request, int volume);

    void onVoiceDb(float db);

    void onSilentDetectTimeOut();

    void onNextAudioData(short[] audioData, int readBufferLength);
}
