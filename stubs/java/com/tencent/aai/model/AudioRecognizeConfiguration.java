// Stand-in for Tencent AAI real-time speech recognition (AudioRecognizeConfiguration): silence
// detection settings of a recognition; plain stand-in.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {

    private final boolean silentDetectTimeOut;
    private final int audioFlowSilenceTimeOut;

    private AudioRecognizeConfiguration(Builder builder) {
        this.silentDetectTimeOut = builder.silentDetectTimeOut;
        this.audioFlowSilenceTimeOut = builder.audioFlowSilenceTimeOut;
    }

    /** Whether recording stops by itself after audioFlowSilenceTimeOut ms without speech. */
    public boolean isSilentDetectTimeOut() {
        return silentDetectTimeOut;
    }

    public int getAudioFlowSilenceTimeOut() {
        return audioFlowSilenceTimeOut;
    }

    public static class Builder {

        private boolean silentDetectTimeOut;
        private int audioFlowSilenceTimeOut = 5000;

        public Builder setSilentDetectTimeOut(boolean silentDetectTimeOut) {
            this.silentDetectTimeOut = silentDetectTimeOut;
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int millis) {
            this.audioFlowSilenceTimeOut = millis;
            return this;
        }

        /**
         * This setting is ignored because no volume callbacks are made here. The SDK uses it to
         * space onVoiceVolume calls.
         */
        public Builder minVolumeCallbackTime(int millis) {
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration(this);
        }
    }
}
