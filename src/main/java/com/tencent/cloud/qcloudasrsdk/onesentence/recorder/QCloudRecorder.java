/*
 * Records 16 kHz mono 16-bit PCM from the microphone, encodes each buffer to MP3 with
 * QCloudLameUtil and appends it to a file. Control runs as hand-made coroutines on the "co"
 * HandlerThread: each run calls step with the stored state and keeps the state it returns. A step
 * either reposts itself (yieldWith) or parks until something else posts it (suspendWith(false,
 * ...)). RecordTask reads buffers in a loop and creates one EncodeTask per buffer, whose encoding
 * and file write run on the "worker" thread. start posts creation of the task, and stop flags it,
 * then blocks until its result is ready before clearing it.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.cloud.qcloudasrsdk.QCloudLameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class QCloudRecorder {
    public interface RecordCallback {
        void onStart();
        void onVolume(int volume);
        void onError(int errno, String errMsg);
    }

    private static class CancelException extends Exception {
    }

    /**
     * State 1 is the first step and -1 means done. result and error are filled by completeWith and
     * read through awaitResult once the latch is released.
     */
    private static abstract class Coroutine implements Runnable {
        private int state = 1;
        private Coroutine nextTask = null;
        private Exception error = null;
        private Object result = null;
        private CountDownLatch finished = new CountDownLatch(1);
        private Handler handler;

        public abstract int step(int state);

        /**
         * Must be built on the handler's own thread, and it posts itself at once, so step(1) runs
         * on a later turn of that looper.
         */
        public Coroutine(Handler handler) {
            this.handler = handler;
            if (handler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
                throw new RuntimeException("Resumable must construct in Co Thread");
            }
            this.handler = handler;
            scheduleSelf();
        }

        @Override
        public final void run() {
            if (handler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
                throw new RuntimeException("Resumable must run in Co Thread");
            }
            // Finishing needs one extra run: a step returns -1 through yieldWith, and this branch
            // then releases the latch and resumes any coroutine waiting in callAndYield. A task
            // run again after finishing lands here again, reposting nextTask if one was set since.
            if (state == -1) {
                finished.countDown();
                if (nextTask != null) {
                    handler.post(nextTask);
                    nextTask = null;
                }
            } else {
                state = this.step(state);
            }
        }

        /**
         * Makes co post this coroutine when co next runs in state -1. This works even if co has
         * already finished, because a run in state -1 always posts nextTask. The caller returns
         * yieldState without reposting itself, so it stays parked until co hands control back.
         */
        public int callAndYield(Coroutine co, int yieldState) {
            co.nextTask = this;
            handler.post(co);
            return yieldState;
        }

        public int yieldWith(int state) {
            return suspendWith(true, state);
        }

        public int suspendWith(boolean scheduleSelf, int state) {
            if (scheduleSelf) {
                handler.post(this);
            }
            return state;
        }

        public void scheduleSelf() {
            handler.post(this);
        }

        protected Handler getHandler() {
            return handler;
        }

        public boolean isFinished() {
            return finished.getCount() == 0;
        }

        /**
         * Only records the outcome; waiters are released later, when the coroutine runs in state
         * -1.
         */
        protected void completeWith(Object result, Exception e) {
            this.result = result;
            this.error = e;
        }

        /**
         * The latch is counted down only on the co thread, so calling this there before the task
         * finishes blocks the thread that would release it. RecordTask therefore calls it only
         * after isFinished.
         */
        public Object awaitResult() throws Exception {
            finished.await();
            if (this.error != null) {
                throw this.error;
            }
            return this.result;
        }
    }

    /**
     * One PCM buffer to encode and write, owned by the RecordTask that created it. mp3 and output
     * are shared with all other tasks of the same recording.
     */
    private class EncodeTask extends Coroutine {
        short[] pcm;
        byte[] mp3;
        OutputStream output;
        boolean encoded = false;
        boolean cancelled = false;

        public EncodeTask(Handler handler, short[] pcm, byte[] mp3, OutputStream output) {
            super(handler);
            this.pcm = pcm;
            this.mp3 = mp3;
            this.output = output;
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public int step(int state) {
            switch (state) {
                case 1:
                    EncodeTask that = this;
                    // Hands the work to the worker thread and parks in state 2 without reposting.
                    // The worker posts this task again once encoded is set.
                    workerHandler.post(() -> that.encodeAndWrite());
                    return suspendWith(false, 2);
                case 2:
                    // Any run before the worker is done parks again.
                    if (encoded) {
                        return yieldWith(-1);
                    } else {
                        return suspendWith(false, 2);
                    }
                default:
                    return -1;
            }
        }

        /**
         * Runs on the worker thread. That thread's single looper runs encodes one at a time in
         * posting order, which keeps writes to the shared buffer and stream sequential. A task
         * cancelled before it starts completes with CancelException and skips encoding.
         */
        private void encodeAndWrite() {
            try {
                if (cancelled) {
                    completeWith(null, new CancelException());
                    encoded = true;
                    scheduleSelf();
                    return;
                }
                // The returned count is how many bytes of mp3 are written to the file. An
                // IOException is stored as the task's error, and the co side finds it later.
                int len = QCloudLameUtil.encode(pcm, pcm, pcm.length, this.mp3);
                output.write(mp3, 0, len);
                completeWith(null, null);
            } catch (IOException e) {
                e.printStackTrace();
                completeWith(null, e);
            }
            encoded = true;
            scheduleSelf();
        }
    }

    /**
     * Drives the recording: state 1 sets up, 2 reads one buffer per step, 3 cancels pending
     * encodes and releases the recorder, 4 waits for encode tasks one by one, 5 closes the file,
     * then -1.
     */
    private class RecordTask extends Coroutine {
        AudioRecord audioRecord;
        int sampleRate = 16000;
        short [] samples;
        boolean stopRequested = false;
        String filePath = "";
        ArrayList<EncodeTask> encodeTasks = new ArrayList<>();
        FileOutputStream outputFile;
        byte[] mp3Buffer;
        RecordCallback callback;

        public RecordTask(Handler handler, String filePath, RecordCallback callback) {
            super(handler);
            this.filePath = filePath;
            this.callback = callback;
        }

        public void requestStop() {
            stopRequested = true;
        }

        private void releaseRecorder() {
            audioRecord.stop();
            audioRecord.release();
        }

        @Override
        public int step(int state) {
            switch (state) {
                case 1:
                    QCloudLameUtil.init(sampleRate,1,sampleRate,32);
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    // Android 10 (Q) records from the VOICE_COMMUNICATION source; every other
                    // version uses MIC.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                    } else {
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                    }
                    // minBufferSize is in bytes and each sample takes 2 bytes, so this array holds
                    // one minimum buffer of samples.
                    samples = new short[minBufferSize / 2];
                    this.mp3Buffer = new byte[minBufferSize * 2 + 7200];
                    audioRecord.startRecording();
                    try {
                        File mp3File = new File(filePath);
                        outputFile = new FileOutputStream(mp3File);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        completeWith(null, e);
                        releaseRecorder();
                        this.callback.onError(-1000, "录音文件创建失败");
                        return yieldWith(-1);
                    }
                    this.callback.onStart();
                    return yieldWith(2);
                case 2:
                    // Checks the flag on the recorder's current task, which stop sets on the co
                    // thread.
                    if (QCloudRecorder.this.task.stopRequested) {
                        return yieldWith(3);
                    }
                    int read = audioRecord.read(samples, 0, samples.length);
                    if (read < 0) {
                        // error
                        this.callback.onError(-1003, "录音时发生异常: " + read);
                        releaseRecorder();
                        return yieldWith(-1);
                    } else {
                        int sum = 0;
                        for (int i = 0; i < read; ++i) {
                            sum += Math.abs(samples[i]);
                        }
                        if (read != 0) {
                            // Volume is 10·log10 of the mean absolute amplitude plus 1, using
                            // integer division. For example, a sum of 32000 over 320 samples gives
                            // a mean of 100, and 10·log10(101) ≈ 20.04, which truncates to 20.
                            int volume = (int) (10 * Math.log10(sum / read + 1));
                            this.callback.onVolume(volume);
                        }
                    }
                    // The EncodeTask posts itself on construction and copies only the read
                    // samples.
                    EncodeTask encodeTask = new EncodeTask(getHandler(), Arrays.copyOf(samples, read), mp3Buffer, outputFile);
                    // Only finished tasks are checked, so the co thread never blocks here. The
                    // first stored error ends the recording through state 3. Finished tasks remain
                    // in the list.
                    for (int i = 0; i < encodeTasks.size(); ++i) {
                        try {
                            if (this.encodeTasks.get(i).isFinished()) {
                                this.encodeTasks.get(i).awaitResult();
                            }
                        } catch (Exception e) {
                            completeWith(null, e);
                            return yieldWith(3);
                        }
                    }
                    encodeTasks.add(encodeTask);
                    return yieldWith(2);
                case 3:
                    // Tasks whose worker job has not started yet will complete with
                    // CancelException. Tasks already encoded keep their result.
                    for (int i = 0; i < encodeTasks.size(); ++i) {
                        encodeTasks.get(i).cancel();
                    }
                    releaseRecorder();
                    return yieldWith(4);
                case 4:
                    // Takes one task per pass and resumes here when that task reaches its final
                    // run. The loop ends when the list is empty.
                    if (encodeTasks.size() > 0) {
                        return callAndYield(encodeTasks.remove(0), 4);
                    }
                    return yieldWith(5);
                case 5:
                    try {
                        // A close error is stored as the task's error, but the task still finishes
                        // so that stop's wait ends.
                        outputFile.flush();
                        outputFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        completeWith(null, e);
                    }
                    return yieldWith(-1);
            }
            return -1;
        }
    }

    /**
     * coThread runs every coroutine step, and workerThread runs only encodeAndWrite.
     */
    HandlerThread coThread;
    Handler coHandler;
    HandlerThread workerThread;
    Handler workerHandler;

    public QCloudRecorder() {
        coThread = new HandlerThread("co");
        workerThread = new HandlerThread("worker");
        coThread.start();
        workerThread.start();
        coHandler = new Handler(coThread.getLooper());
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Read and written only on the co thread: by createTask, the stop lambda, clearTask and
     * RecordTask's stop check.
     */
    RecordTask task = null;

    /**
     * Returns at once. createTask ignores a start while a task still exists.
     */
    public void start(String path, RecordCallback callback) {
        QCloudRecorder that = this;
        coHandler.post(() -> that.createTask(path, callback));
    }

    private void createTask(String path, RecordCallback callback) {
        if (task == null) {
            task = new RecordTask(coHandler, path, callback);
        }
    }

    /**
     * Must not be called on the co thread, since requested.await would block the thread that has
     * to run the posted lambda. When no task exists, current[0] is null and awaitResult throws
     * NullPointerException. Otherwise the task's stored error, for example a write IOException, is
     * rethrown. In both cases clearTask is still posted.
     */
    public void stop() throws Exception {
        QCloudRecorder that = this;
        RecordTask[] current = new RecordTask[1];
        CountDownLatch requested = new CountDownLatch(1);
        coHandler.post(() -> {
            current[0] = that.task;
            that.finishTask();
            requested.countDown();
        });
        requested.await();
        try {
            current[0].awaitResult();
        } finally {
            coHandler.post(() -> that.clearTask());
        }
    }


    private void finishTask() {
        if (this.task != null) {
            this.task.requestStop();
        }
    }

    private void clearTask() {
        this.task = null;
    }
}
