/*
 * Holds the credentials, timestamp, nonce, audio and options of one request, and fixed getters for
 * the action, version, region and service used in headers and signing. Call setAudio and
 * setOptions first, then prepare(), then read getBodyParams(). prepare() builds the map again from
 * scratch each time, so it always reflects the latest setters.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.request;

import com.tencent.cloud.qcloudasrsdk.onesentence.common.Base64Encoder;

import java.net.URI;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SentenceRecognition request (API version 2019-06-14): the signing fields read by Tc3Signer
 * and ParamsValidator, and the JSON body. prepare() fills the body from the audio and the
 * recognition options.
 */
public class RequestParams {

    /**
     * Where requests go. Point it at another server (e.g. "http://127.0.0.1:8080") to use a
     * stand-in; the host that is signed follows it.
     */
    public static String endpoint = "https://asr.tencentcloudapi.com";

    /**
     * These constants fill the X-TC-Action, X-TC-Version and X-TC-Region headers and, with
     * SERVICE, the signing fields.
     */
    private static final String ACTION = "SentenceRecognition";
    private static final String VERSION = "2019-06-14";
    private static final String REGION = "ap-shanghai";
    private static final String SERVICE = "asr";

    private final String secretId;
    private final String secretKey;
    /**
     * Seconds since the epoch; it also picks the UTC date of the signature.
     */
    private final long timestamp;
    /**
     * Positive random number; it is sent as the request's UsrAudioKey.
     */
    private final long nonce;

    /**
     * This starts empty, so prepare() without setAudio sends empty Data and a DataLen of 0.
     */
    private byte[] audio = new byte[0];
    private int filterDirty;
    private int filterModal;
    private int filterPunc;
    /**
     * The defaults match the recognizer's own defaults.
     */
    private int convertNumMode = 1;
    private String hotwordId;

    /**
     * Sorted, so the body that is signed and the body that is sent serialize the same way.
     */
    private final Map<String, Object> bodyParams = new TreeMap<>();

    public RequestParams(String secretId, String secretKey, long timestamp, long nonce) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    /**
     * The recorded MP3 data.
     */
    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    /**
     * Same options as QCloudOneSentenceRecognizer.setDefaultParams. A null hotwordId is left out.
     */
    public void setOptions(int filterDirty, int filterModal, int filterPunc, int convertNumMode, String hotwordId) {
        this.filterDirty = filterDirty;
        this.filterModal = filterModal;
        this.filterPunc = filterPunc;
        this.convertNumMode = convertNumMode;
        this.hotwordId = hotwordId;
    }

    public String getAction() {
        return ACTION;
    }

    public String getVersion() {
        return VERSION;
    }

    public String getRegion() {
        return REGION;
    }

    public String getService() {
        return SERVICE;
    }

    /**
     * Host and, when one is given, port of the endpoint, as sent in the Host header.
     */
    public String getHost() {
        return URI.create(endpoint).getAuthority();
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getNonce() {
        return nonce;
    }

    /**
     * Builds the body: 16 kHz Mandarin, MP3 sent inline (SourceType 1) as base64 with its byte
     * length, plus the filters.
     */
    public void prepare() {
        // The map is cleared first, so a HotwordId from an earlier prepare does not stay once
        // hotwordId is null.
        bodyParams.clear();
        bodyParams.put("ProjectId", 0);
        bodyParams.put("SubServiceType", 2);
        bodyParams.put("EngSerViceType", "16k_zh");
        bodyParams.put("SourceType", 1);
        bodyParams.put("VoiceFormat", "mp3");
        // The nonce is sent as a decimal string.
        bodyParams.put("UsrAudioKey", String.valueOf(nonce));
        // DataLen counts the raw bytes, not the base64 characters: 3000 bytes of MP3 become 4000
        // characters of Data with a DataLen of 3000.
        bodyParams.put("Data", new String(Base64Encoder.encodeToChars(audio, 0, audio.length)));
        bodyParams.put("DataLen", audio.length);
        bodyParams.put("FilterDirty", filterDirty);
        bodyParams.put("FilterModal", filterModal);
        bodyParams.put("FilterPunc", filterPunc);
        bodyParams.put("ConvertNumMode", convertNumMode);
        if (hotwordId != null) {
            bodyParams.put("HotwordId", hotwordId);
        }
    }

    /**
     * The body built by prepare(). It is the map itself, so entries added to it are sent too.
     */
    public Map getBodyParams() {
        return bodyParams;
    }
}
