/*
 * Opens a server-sent event stream by POSTing JSON to a path under ApiUrls.baseUrl and forwards
 * selected events to an SseListener. The request carries the same headers as HttpClient's, taken
 * from its buildHeaders. It runs on a separate OkHttp client whose connect, read and write
 * timeouts are each 30 * 60 = 1800 seconds. Listener calls come from an OkHttp background thread,
 * and the end of the stream is signalled through isDone.
 */
package com.tordania.android.net;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.json.JSONObject;

public class SseClient {

    //json格式请求
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public interface SseListener {
        void onMessage(String text, boolean isDone);
    }

    private static final SseClient instance;

    private OkHttpClient client;

    static {
        instance = new SseClient();
    }

    private SseClient () {
        client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30 * 60, TimeUnit.SECONDS)
                .readTimeout(30 * 60, TimeUnit.SECONDS)
                .writeTimeout(30 * 60, TimeUnit.SECONDS)
                .build();
    }

    public static SseClient getInstance() {
        return instance;
    }

    /**
     * Unlike HttpClient.request there is no connectivity check here, so a failure to connect
     * arrives through onFailure.
     */
    public void postEventStream(String path, HashMap<String, Object> params, SseListener listener) {
        String jsonBody = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(jsonMediaType, jsonBody);
        String requestUrl = String.format("%s/%s", ApiUrls.baseUrl, path);

        HttpClient httpClient = HttpClient.getInstance();
        Request newReq = httpClient.buildHeaders()
                .url(requestUrl)
                .post(body).build();

        final EventSource.Factory factory= EventSources.createFactory(client);

        factory.newEventSource(newReq, new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                Log.e("http","onOpen: 建立sse连接...建立sse连接...");
            }

            //当客户端接收到消息时调用
            //EventSource: sse连接对象
            //id: 消息的唯一标识符
            //type: 消息的类型
            //data: 真实的消息数据
            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                Log.e("http","onEvent: 建立sse连接成功...建立sse连接成功... "+data);
                // Data holding "cmd" or "choices" is passed on as a partial message and data equal
                // to "done" is passed with isDone true; anything else is dropped.
                if (data==null||listener==null){
                    return;
                }
                if (data.contains("cmd")||data.contains("choices")){
                    listener.onMessage(data,false);
                }
                else if ("done".equals(data)) {
                    listener.onMessage(data,true);
                }
            }

            //当sse连接关闭时调用
            @Override
            public void onClosed(EventSource eventSource) {
                Log.e("http","onClosed: 建立sse连接关闭建立sse连接关闭 "+eventSource.toString());
                // A listener can see isDone true more than once, for example a "done" event
                // followed by this close, so it must tell the cases apart by text: "done", null on
                // close, or "error" on failure.
                if (listener!=null){
                    listener.onMessage(null,true);
                }
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                if (listener!=null){
                    // The Throwable and response are not passed on; the listener only gets the
                    // literal "error".
                    listener.onMessage("error",true);
                }
            }
        });
    }

}
