// Stand-in for Tencent AAI real-time speech recognition (AudioRecordDataSource): the microphone as
// the audio source of a request; plain stand-in.
package com.tencent.aai.audio.data;

public class AudioRecordDataSource {

    private final boolean saveAudioRecordFiles;

    /**
     * The flag is only stored here, while the SDK's source saves the recordings when it is true.
     */
    public AudioRecordDataSource(boolean saveAudioRecordFiles) {
        this.saveAudioRecordFiles = saveAudioRecordFiles;
    }
}
