// Stand-in for Tencent AAI real-time speech recognition (AudioRecognizeResult): the text of one
// recognised slice or segment.
package com.tencent.aai.model;

public class AudioRecognizeResult {

    private final String text;

    public AudioRecognizeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
