/*
 * Records one spoken sentence to an MP3 file in the cache directory and sends it for recognition.
 * The worker thread started by stopRecognizeWithRecorder waits for the recorder to report that it
 * started, stops it, then reads and deletes the file. It builds RequestParams with a
 * clock-corrected timestamp and a random nonce, validates and signs them, and posts them with
 * OkHttp. State shared across threads is the recording and stopping flags, the per-recording
 * latch, the recorder's error fields and the server-clock offset. Calls must pair
 * recognizeWithRecorder with stopRecognizeWithRecorder, and every listener call is posted through
 * mainHandler.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.cloud.qcloudasrsdk.onesentence.common.JsonResult;
import com.tencent.cloud.qcloudasrsdk.onesentence.recorder.QCloudRecorder;
import com.tencent.cloud.qcloudasrsdk.onesentence.request.RequestParams;
import com.tencent.cloud.qcloudasrsdk.onesentence.request.TimestampListener;
import com.tencent.cloud.qcloudasrsdk.onesentence.request.auth.ParamsValidator;
import com.tencent.cloud.qcloudasrsdk.onesentence.request.auth.Tc3Signer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One-sentence speech recognition: recognizeWithRecorder() starts recording MP3 through
 * QCloudRecorder, stopRecognizeWithRecorder() stops it and posts the audio as a signed
 * SentenceRecognition request to RequestParams.endpoint. The listener gets didStartRecord,
 * didStopRecord and then one recognizeResult, all on the main thread.
 */
public class QCloudOneSentenceRecognizer {

    /**
     * This one value is both signed as Content-Type and given to RequestBody, so the header value
     * that is signed is the same one OkHttp sends with the body.
     */
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves every instance. A connect or read timeout throws an IOException out of
     * send, and the worker's catch turns it into an error recognizeResult.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Every listener call is posted here, so it runs on the main thread whichever thread produced
     * it; posts run in order, which keeps didStopRecord ahead of the result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same path is used for every recording; readAudio deletes it once its bytes are in
     * memory.
     */
    private final File audioFile;
    private final Random random = new Random();

    /**
     * These are volatile so that a setter called on any thread is seen by the snapshot
     * stopRecognizeWithRecorder takes for the worker.
     */
    private volatile String secretId;
    private volatile String secretKey;
    private volatile String token;

    /**
     * These default to 0, 0, 0, 1 and null until setDefaultParams is called; the worker gets a
     * copy taken at stop time.
     */
    private int filterDirty;
    private int filterModal;
    private int filterPunc;
    private int convertNumMode = 1;
    private String hotwordId;

    private QCloudOneSentenceRecognizerListener callback;

    /**
     * Created on the first recording; it owns two threads.
     */
    private QCloudRecorder recorder;
    /**
     * Main-thread state: true between recognizeWithRecorder and stopRecognizeWithRecorder.
     */
    private boolean recording;
    /**
     * True from stopRecognizeWithRecorder until its worker has stopped the recorder and read the file.
     */
    private volatile boolean stopping;
    /**
     * Released once the recorder has started or failed to start.
     */
    private CountDownLatch recorderReady;
    /**
     * Both are written on the recorder's callback thread before the latch is released. A non-null
     * recordErrMsg marks a failed start, and recordErrno is only read in that case.
     */
    private volatile int recordErrno;
    private volatile String recordErrMsg;

    /**
     * Server time minus device time, in seconds, learnt from each response's Date header, so a
     * wrong device clock does not make signatures expire.
     */
    private volatile long timeOffset;
    private final TimestampListener timestampListener = new TimestampListener() {
        @Override
        public void onTimestamp(long timestamp) {
            // Example: if the Date header gives 1000 s and the device clock reads 940 s, the
            // offset is 60, and the next timestamp is the device seconds plus 60.
            timeOffset = timestamp - System.currentTimeMillis() / 1000;
        }
    };

    /**
     * appId is not part of a signed request: the account is the one secretId belongs to. token is
     * the session token of temporary credentials and may be empty for permanent ones.
     */
    public QCloudOneSentenceRecognizer(Activity activity, String appId, String secretId, String secretKey, String token) {
        // Only the cache directory is taken from the activity; no reference to the activity is
        // kept.
        this.audioFile = new File(activity.getCacheDir(), "qcloud_onesentence.mp3");
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
    }

    public void setCallback(QCloudOneSentenceRecognizerListener callback) {
        this.callback = callback;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Options of the next requests: filterDirty 0 keeps, 1 drops and 2 masks profanity;
     * filterModal 0 keeps, 1 partly and 2 strictly drops modal particles; filterPunc 0 keeps and 1
     * drops the final full stop (2 drops all punctuation); convertNumMode 1 writes numbers as
     * digits; hotwordId may be null.
     */
    public void setDefaultParams(int filterDirty, int filterModal, int filterPunc, int convertNumMode, String hotwordId) {
        this.filterDirty = filterDirty;
        this.filterModal = filterModal;
        this.filterPunc = filterPunc;
        this.convertNumMode = convertNumMode;
        this.hotwordId = hotwordId;
    }

    /**
     * Starts recording; a call while recording, or while the previous recording is still being
     * stopped and read, is ignored.
     */
    public void recognizeWithRecorder() {
        // A second tap while recording, or before the previous audio has been read, does nothing
        // and posts no callback.
        if (recording || stopping) {
            return;
        }
        // This is set before the recorder starts, so a stop that follows at once still finds a
        // recording and waits on the latch.
        recording = true;
        recordErrMsg = null;
        // Each recording gets its own latch, captured by this callback and by the stop worker, so
        // a late callback from an older recording only releases its own latch.
        final CountDownLatch ready = new CountDownLatch(1);
        recorderReady = ready;
        // The recorder is made once and reused for later recordings.
        if (recorder == null) {
            recorder = new QCloudRecorder();
        }
        recorder.start(audioFile.getAbsolutePath(), new QCloudRecorder.RecordCallback() {
            @Override
            public void onStart() {
                // The latch is released before didStartRecord is posted, so the stop worker can go
                // on even while the main thread is busy.
                ready.countDown();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.didStartRecord();
                        }
                    }
                });
            }

            @Override
            public void onVolume(int volume) {
            }

            @Override
            public void onError(int errno, String errMsg) {
                // Both values are written before countDown, so the worker reads them fully after
                // its await returns.
                recordErrno = errno;
                recordErrMsg = errMsg;
                ready.countDown();
            }
        });
    }

    /**
     * Stops recording and sends the audio. Without a recording in progress, recognizeResult
     * reports an error at once.
     */
    public void stopRecognizeWithRecorder() {
        // A stop without a matching start reports an error result at once and leaves the stopping
        // flag untouched.
        if (!recording) {
            deliverResult(JsonResult.buildErrorJson(-1, "not recording"),
                    new IllegalStateException("stopRecognizeWithRecorder without recognizeWithRecorder"));
            return;
        }
        // recording is cleared while stopping is set, so recognizeWithRecorder stays blocked until
        // the worker has read the file.
        recording = false;
        stopping = true;
        final CountDownLatch ready = recorderReady;
        // The credentials and options are copied here on the main thread, so setters called during
        // the upload do not change this request.
        final String id = secretId;
        final String key = secretKey;
        final String sessionToken = token;
        final int[] options = {filterDirty, filterModal, filterPunc, convertNumMode};
        final String hotword = hotwordId;
        // QCloudRecorder.stop blocks until the file is closed, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean audioRead = false;
                try {
                    // If the recorder has not reported within 3 s, the IllegalStateException goes
                    // to the catch below, an error result is sent, and finally clears stopping.
                    if (!ready.await(3, TimeUnit.SECONDS)) {
                        throw new IllegalStateException("recorder did not start");
                    }
                    try {
                        recorder.stop();
                    } finally {
                        // This is posted in finally, so didStopRecord arrives whether or not stop
                        // throws, and always before this recording's recognizeResult.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.didStopRecord();
                                }
                            }
                        });
                    }
                    // If the recorder failed to start, its own errno and message are reported and
                    // no request is made.
                    if (recordErrMsg != null) {
                        deliverResult(JsonResult.buildErrorJson(recordErrno, recordErrMsg), new IOException(recordErrMsg));
                        return;
                    }
                    // nextInt(Integer.MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so adding 1 gives a
                    // positive nonce from 1 to MAX_VALUE - 1. The timestamp is device seconds plus
                    // the learnt offset.
                    RequestParams params = new RequestParams(id, key,
                            System.currentTimeMillis() / 1000 + timeOffset, random.nextInt(Integer.MAX_VALUE - 1) + 1);
                    params.setAudio(readAudio());
                    // The file is read and deleted at this point, so a new recording may start
                    // while the network call is still running; finally only clears stopping on
                    // paths that failed earlier.
                    audioRead = true;
                    stopping = false;
                    params.setOptions(options[0], options[1], options[2], options[3], hotword);
                    send(params, sessionToken);
                } catch (Exception e) {
                    // Validation, signing, file, network and timeout failures all end in this
                    // single error result; a null message becomes the text "null".
                    deliverResult(JsonResult.buildErrorJson(-1, String.valueOf(e.getMessage())), e);
                } finally {
                    if (!audioRead) {
                        stopping = false;
                    }
                }
            }
        }, "QCloudOneSentence").start();
    }

    /**
     * Reads the whole recording into memory, then deletes the file. If reading throws, the
     * exception reaches the worker's catch and the file is kept.
     */
    private byte[] readAudio() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(audioFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        audioFile.delete();
        return out.toByteArray();
    }

    /**
     * Validates, signs (TC3-HMAC-SHA256 over content-type and host) and posts the request, then
     * hands the response body to recognizeResult. A service error inside the body
     * (Response.Error) also comes with an exception.
     */
    private void send(RequestParams params, String sessionToken) throws Exception {
        // Validation runs before signing; any exception it throws leaves send and becomes an error
        // result in the worker.
        new ParamsValidator().validate(params);
        // Only these two headers are signed, so their values must equal what is sent: the Host
        // header below uses the same getHost().
        Map<String, String> signedHeaders = new HashMap<>();
        signedHeaders.put("Content-Type", JSON_TYPE.toString());
        signedHeaders.put("Host", params.getHost());
        String authorization = Tc3Signer.buildAuthorization(signedHeaders, params);
        String body = Tc3Signer.toJson2(params.getBodyParams());

        Request.Builder builder = new Request.Builder()
                .url(RequestParams.endpoint)
                .post(RequestBody.create(body, JSON_TYPE))
                .header("Host", params.getHost())
                .header("Authorization", authorization)
                .header("X-TC-Action", params.getAction())
                .header("X-TC-Version", params.getVersion())
                .header("X-TC-Timestamp", String.valueOf(params.getTimestamp()))
                .header("X-TC-Region", params.getRegion());
        // The token header is sent only for temporary credentials; a null or empty token leaves it
        // out.
        if (!TextUtils.isEmpty(sessionToken)) {
            builder.header("X-TC-Token", sessionToken);
        }
        try (Response response = HTTP_CLIENT.newCall(builder.build()).execute()) {
            // The offset is updated from every response, including error ones, so a rejection
            // caused by a wrong device clock corrects the next request.
            Date serverDate = response.headers().getDate("Date");
            if (serverDate != null) {
                timestampListener.onTimestamp(serverDate.getTime() / 1000);
            }
            // The body can be read only once; it is read here and an absent body counts as empty.
            String text = response.body() != null ? response.body().string() : "";
            // For a non-2xx status the body is passed on if there is one, otherwise an error
            // object built from the status code and message; the exception names the code.
            if (!response.isSuccessful()) {
                deliverResult(TextUtils.isEmpty(text) ? JsonResult.buildErrorJson(response.code(), response.message()) : text,
                        new IOException("HTTP " + response.code()));
                return;
            }
            Exception error = null;
            try {
                // A 2xx body can still carry Response.Error. A body that is not JSON yields the
                // JSONException, while result still holds the raw text.
                JSONObject responseObject = new JSONObject(text).optJSONObject("Response");
                JSONObject errorObject = responseObject == null ? null : responseObject.optJSONObject("Error");
                if (errorObject != null) {
                    error = new Exception(errorObject.optString("Code") + ": " + errorObject.optString("Message"));
                }
            } catch (JSONException e) {
                error = e;
            }
            deliverResult(text, error);
        }
    }

    /**
     * Every result goes through here. The callback is read when the post runs, so clearing it
     * before then drops the result.
     */
    private void deliverResult(final String result, final Exception exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.recognizeResult(QCloudOneSentenceRecognizer.this, result, exception);
                }
            }
        });
    }
}
