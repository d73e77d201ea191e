/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and reports each outcome to an
 * HttpCallback. request and postJsonBody check connectivity, join ApiUrls.baseUrl and a path,
 * attach the common headers from buildHeaders and enqueue the call. upload sends a file as a
 * signed multipart POST or a raw PUT, depending on the PolicyBean, and hands its results to
 * BaseApplication.post. Errors use local codes: -1 for no network, I/O failure or a missing file,
 * -2 when building the request throws, and -3 when the body cannot be read.
 */
package com.tordania.android.net;

import android.text.TextUtils;
import android.util.Log;

import com.tordania.android.app.BaseApplication;
import com.tordania.android.app.PrefKeys;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.util.AppUtil;
import com.tordania.android.util.DeviceUtils;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.StartupPrefs;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {

    //json格式请求
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    //markdown格式请求
    private static final MediaType markdownMediaType = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * onSuccess is called for any HTTP status, including 4xx and 5xx, so the caller must inspect
     * code; onError only ever carries -1, -2 or -3 here, with the exception message or null.
     */
    public interface HttpCallback {
        void onSuccess(int code, String response);
        void onError(int respCode, String msg);
    }

    /**
     * Created eagerly in the static block, so every caller shares one OkHttpClient and its
     * connection pool.
     */
    private static final HttpClient instance;

    private OkHttpClient client;

    static {
        instance = new HttpClient();
    }

    /**
     * Private so that getInstance is the only way in; connect, read and write timeouts are each 3
     * * 60 = 180 seconds.
     */
    private HttpClient () {
        client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(3 * 60, TimeUnit.SECONDS)
                .readTimeout(3 * 60, TimeUnit.SECONDS)
                .writeTimeout(3 * 60, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    //分发请求：0 get，1 表单post，2 json post
    public void request(int method, String path, HashMap<String, String> params, HttpCallback callback) {

        // Without an active network the callback gets -1 with a null message at once and nothing
        // is enqueued.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
            if (callback != null) {
                callback.onError(-1, null);
            }
            return;
        }

        // Method 0 is GET with a query string, 1 is a form POST and 2 is a JSON POST; any other
        // value falls to default, which sends nothing and never calls the callback.
        switch (method) {
            case 0:
                getAsync(path, params, callback);
                break;
            case 1:
                postFormAsync(path, params, callback);
                break;
            case 2:
                postJsonAsync(path, params, callback);
                break;
            default:
                break;
        }
    }

    //异步的 get 请求
    private void getAsync(String path, HashMap<String, String> params, HttpCallback callback) {

        // Any exception thrown while the request is being built, before enqueue, is reported as
        // -2.
        try {
            String queryString = "";
            if (params != null) {
                StringBuilder sb = new StringBuilder();
                int count = 0;
                // Keys are appended as they are while values go through URLEncoder, and HashMap
                // iteration decides parameter order; for {q: "a b"} the query becomes q=a+b. A
                // null value makes URLEncoder.encode throw NullPointerException, which lands in
                // the outer catch as -2.
                for (String key : params.keySet()) {
                    if (count > 0) {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                    count++;
                }
                queryString = sb.toString();
            }
            // With null params the query string is empty, so the URL still ends in a question
            // mark: path "user/info" gives baseUrl + "/user/info?".
            final String requestUrl = String.format("%s/%s?%s", ApiUrls.baseUrl, path, queryString);
            Log.e("HttpRequestUtil", "requestGetByAsyn: requestUrl == " + requestUrl);
            HttpClient httpClient = getInstance();
            Request newReq = httpClient.buildHeaders()
                    .url(requestUrl).build();
            // enqueue returns at once; OkHttp runs the call and invokes the callbacks below on its
            // own background thread, not on the caller's thread.
            client.newCall(newReq).enqueue(new Callback() {

                // Connection failures and timeouts arrive here as -1 with the exception's message.
                @Override
                public void onFailure(Call call, IOException e) {
                    String msg = null;
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    if (callback != null) {
                        callback.onError(-1, msg);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // string() reads the whole body into memory and closes it; if reading
                        // throws, -3 is reported instead of onSuccess.
                        String resp = response.body().string();
                        int code = response.code();
                        Log.e("HttpRequestUtil", "onResponse: response.code() ==" + requestUrl + ", " + response.code());
                        if (callback != null) {
                            // Reached for every HTTP status, not only 2xx.
                            callback.onSuccess(code, resp);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(-3, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-2, null);
            }
        }
    }

    //异步的，表单提交
    private void postFormAsync(String path, HashMap<String, String> params, HttpCallback callback) {

        try {

            // Keys and values go into the form unchanged; FormBody applies form encoding itself.
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    final String value = params.get(key);
                    // Only the key is logged, not its value.
                    Log.e("HttpRequestUtil", "requestPostByAsynWithForm: paramsMap == " + key);
                    builder.add(key, value);
                }
            }
            FormBody formBody = builder.build();

            // Form posts always target baseUrl plus path; unlike the JSON variants, a full URL in
            // path is not recognised here.
            final String requestUrl = String.format("%s/%s", ApiUrls.baseUrl, path);
            Log.e("HttpRequestUtil", "requestPostByAsynWithForm: requestUrl == " + requestUrl);
            HttpClient httpClient = getInstance();
            Request newReq = httpClient.buildHeaders()
                    .url(requestUrl)
                    .post(formBody).build();
            client.newCall(newReq).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    String msg = null;
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    if (callback != null) {
                        callback.onError(-1, msg);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String resp = response.body().string();
                        int code = response.code();
                        Log.e("HttpRequestUtil", "onResponse: response.code() ==" + requestUrl + ", " + response.code());
                        if (callback != null) {
                            callback.onSuccess(code, resp);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(-3, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-2, null);
            }
        }
    }

    //异步的，json体提交
    private void postJsonAsync(String path, HashMap<String, String> params, HttpCallback callback) {

        try {

            // Every value becomes a JSON string, because params holds only strings; for {id: "7"}
            // the body is {"id":"7"}.
            String jsonBody = new JSONObject(params).toString();
            RequestBody body = RequestBody.create(jsonMediaType, jsonBody);
            String requestUrl = String.format("%s/%s", ApiUrls.baseUrl, path);
            // A path starting with "http" is used as the whole URL instead of being appended to
            // baseUrl.
            if (path != null && (path.startsWith("http") || path.startsWith("https"))) { //全路径url
                requestUrl = path;
            }
            Log.e("HttpRequestUtil", "requestPostByAsynJson: requestUrl == " + requestUrl);
            HttpClient httpClient = getInstance();
            Request newReq = httpClient.buildHeaders()
                    .url(requestUrl)
                    .post(body).build();

            // Copied into a final local because requestUrl is reassigned above and the anonymous
            // callback can only capture effectively final variables.
            final String finalRequestUrl = requestUrl;
            client.newCall(newReq).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    String msg = null;
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    if (callback != null) {
                        callback.onError(-1, msg);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String resp = response.body().string();
                        int code = response.code();
                        Log.e("HttpRequestUtil", "onResponse: response.code() == " + finalRequestUrl + ", " + response.code());
                        if (callback != null) {
                            callback.onSuccess(code, resp);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(-3, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-2, null);
            }
        }
    }

    // 异步的，json体提交，json由外部组起来
    public void postJsonBody(String path, String json, HttpCallback callback) {

        // Same connectivity check as request, since this entry point does not go through it.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
            if (callback != null) {
                callback.onError(-1, null);
            }
            return;
        }

        try {
            // The caller's JSON text is sent as given, without parsing.
            String jsonBody = json;
            RequestBody body = RequestBody.create(jsonMediaType, jsonBody);
            String requestUrl = String.format("%s/%s", ApiUrls.baseUrl, path);
            if (path != null && (path.startsWith("http") || path.startsWith("https"))) { //全路径url
                requestUrl = path;
            }
            Log.e("HttpRequestUtil", "requestPostByAsynJson: requestUrl == " + requestUrl);
            HttpClient httpClient = getInstance();
            Request newReq = httpClient.buildHeaders()
                    .url(requestUrl)
                    .post(body).build();

            final String finalRequestUrl = requestUrl;
            client.newCall(newReq).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    String msg = null;
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    if (callback != null) {
                        callback.onError(-1, msg);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String resp = response.body().string();
                        int code = response.code();
                        Log.e("HttpRequestUtil", "onResponse: response.code() == " + finalRequestUrl + ", " + response.code());
                        if (callback != null) {
                            callback.onSuccess(code, resp);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(-3, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-2, null);
            }
        }
    }

    //根据policyBean里面有无url判断是提交multipart还是put请求
    public void upload(PolicyBean policyBean, String filePath, HttpCallback callback) {

        // An empty or null url selects the multipart POST to policyBean.host with the signed
        // policy fields; any other url selects a raw PUT of the file to that url.
        if (TextUtils.isEmpty(policyBean.url)) {
            uploadMultipart(policyBean, filePath, callback);
        } else {
            putFile(policyBean, filePath, callback);
        }
    }

    //通过policy的向规定的路径下传multipart的网络图片
    private void uploadMultipart(PolicyBean policyBean, String filePath, HttpCallback callback) {

        // A missing file is reported as -1 before any request is built.
        File file = new File(filePath);
        if (!FileUtils.existsFile(file)) {
            if (callback != null) {
                callback.onError(-1, null);
            }
            return;
        }
        // The form fields come straight from the PolicyBean, with the file part after them under
        // the file's own name.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", policyBean.key)
                .addFormDataPart("x-oss-object-acl", policyBean.acl)
                .addFormDataPart("policy", policyBean.policy)
                .addFormDataPart("OSSAccessKeyId", policyBean.accessKeyId)
                .addFormDataPart("signature", policyBean.signature)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        // Built with a fresh Request.Builder rather than buildHeaders, so none of the app headers
        // or the login token are added, and no network check is made first.
        Request request = new Request.Builder()
                .url(policyBean.host)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                final IOException ex = e;
                // Unlike the request methods, both outcomes of an upload are passed through
                // BaseApplication.post instead of being delivered on the OkHttp thread.
                BaseApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = null;
                        if (ex != null) {
                            msg = ex.getMessage();
                        }
                        if (callback != null) {
                            callback.onError(-1, msg);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read inside the posted Runnable, so the read happens on whatever
                // thread BaseApplication.post runs it on.
                BaseApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String resp = response.body().string();
                            int code = response.code();
                            if (callback != null) {
                                callback.onSuccess(code, resp);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(-3, null);
                            }
                        }
                    }
                });
            }
        });
    }

    //通过put方法上传文件
    private void putFile(PolicyBean policyBean, String filePath, HttpCallback callback) {

        File file = new File(filePath);
        // Besides the file check, a null policyBean or an empty url also yields -1 with no
        // request.
        if (!FileUtils.existsFile(file) || policyBean == null || TextUtils.isEmpty(policyBean.url)) {
            if (callback != null) {
                callback.onError(-1, null);
            }
            return;
        }
        // The file is streamed as the PUT body, labelled with the same JSON media type used by the
        // JSON posts.
        RequestBody requestBody = RequestBody.create(jsonMediaType, file);
        // As with the multipart upload, no app headers are attached and the URL is used exactly as
        // given.
        Request request = new Request.Builder()
                .url(policyBean.url)
                .put(requestBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                final IOException ex = e;
                BaseApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = null;
                        if (ex != null) {
                            msg = ex.getMessage();
                        }
                        if (callback != null) {
                            callback.onError(-1, msg);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String resp = response.body().string();
                            int code = response.code();
                            if (callback != null) {
                                callback.onSuccess(code, resp);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(-3, null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns a builder with the common headers already added, leaving url and method to the
     * caller; the request methods here and SseClient both start from it. Every value is read
     * afresh on each call, so a token stored after login goes out with the next request.
     */
    public Request.Builder buildHeaders() {
        Request.Builder builder = new Request.Builder();
        Map<String, String> head = new HashMap<>();
        //token
        String token = PreferenceUtil.getInstance().getString(PrefKeys.getLoginTokenKey());
        // The token header is added only when a token is stored, so requests made while logged out
        // carry none.
        if (!TextUtils.isEmpty(token)) {
            head.put("app-satoken", token);
        }
        //locale
        try {
            // Sends only the country part of the default locale, for example "US" for en_US, which
            // is empty for a locale with no country.
            head.put("locale", Locale.getDefault().getCountry());
        } catch (Exception e) {
        }
        //userAgent
        try {
            String userAgent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(userAgent))
                head.put("User-Agent", userAgent);
        } catch (Exception e) {

        }
        //以下是公用的基本属性
        head.put("mobileOS", "Android");
        //uuid，首次安装不上传
        if (!StartupPrefs.isFirstAppStart()) {
            // Sent only after the first app start, and left out when the id is empty.
            String uuid = DeviceUtils.getAndroidId();
            if (!TextUtils.isEmpty(uuid)) {
                head.put("uuid", uuid);
            }
        }
        //应用上报的版本号
        try {
            // versionName and deviceModel share one try, so an exception from getVersionName also
            // drops deviceModel.
            String version = AppUtil.getVersionName();
            if (!TextUtils.isEmpty(version))
                head.put("versionName", version);
            head.put("deviceModel", DeviceUtils.getDeviceInfo());
        } catch (Exception e) {
        }

        // HashMap iteration decides header order, so it is not fixed; each entry is logged with
        // the token value masked.
        for (Map.Entry<String, String> entry : head.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            builder.addHeader(key, val);
            //token不写入日志
            Log.e("HttpRequestUtil", "getHeadParams: key == " + key + ", " + ("app-satoken".equals(key) ? "***" : val));
        }
        return builder;
    }
}
