// Stand-in for the Tencent Cloud ASR SDK's QCloudLameUtil (a JNI LAME MP3 encoder): hands the same
// calls to jump3r (de.sciss:jump3r), a Java port of LAME. The input is 16-bit PCM; mono takes the
// left channel, two channels are interleaved. The output rate follows the input rate.
package com.tencent.cloud.qcloudasrsdk;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class QCloudLameUtil {

    private static LameEncoder encoder;
    private static int channels = 1;

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        channels = outChannel;
        AudioFormat pcmFormat = new AudioFormat(inSampleRate, 16, outChannel, true, false);
        int channelMode = outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO;
        encoder = new LameEncoder(pcmFormat, outBitrate, channelMode, LameEncoder.QUALITY_MIDDLE, false);
    }

    /** Encodes samples PCM frames into mp3buf and returns the number of MP3 bytes written. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        int pos = 0;
        for (int i = 0; i < samples; i++) {
            pos = putSample(pcm, pos, bufferLeft[i]);
            if (channels == 2) {
                pos = putSample(pcm, pos, bufferRight[i]);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    private static int putSample(byte[] pcm, int pos, short sample) {
        pcm[pos] = (byte) sample;
        pcm[pos + 1] = (byte) (sample >> 8);
        return pos + 2;
    }
}
