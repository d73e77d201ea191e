/*
 * Records user behaviour events in a shared in-memory list and moves events stored as a JSON array
 * in a private file named traces back into that list. Every saveUpdateItem overload passes its
 * arguments on to the five-argument version. That version takes a new bean from getTraceEventBean,
 * which adds user, device, channel and app details, then fills in the page, event, bot and data
 * fields and appends the bean to the list returned by getData. saveJsonList runs on the thread
 * pool: it reads the file, merges the parsed events into the list and then empties the file.
 * saveTraces and getTraces do the raw write and read.
 */
package com.tordania.android.data.util;

import android.content.Context;
import android.text.TextUtils;

import com.tordania.android.net.JsonUtil;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.trace.TraceEventBean;
import com.tordania.android.util.AppUtil;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.ThreadPoolManager;
import com.tordania.android.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于记录用户相关行为统计
 **/
public class TraceEventUtil {

    private static final String TAG = "TraceEventUtil";

    /**
     * Only accessed through getData, which creates it on first use.
     */
    private static ArrayList<TraceEventBean> sData;

    public static void saveUpdateItemData(String pageId, String eventName, String data) {
        saveUpdateItem(null, pageId, eventName, null, data);
    }

    public static void saveUpdateItem(String pageId, String eventName) {
        saveUpdateItem(pageId, eventName, null);
    }

    public static void saveUpdateItem(String pageId, String eventName, RoleItemBean robotBean) {
        saveUpdateItem(null, pageId, eventName, robotBean);
    }

    public static void saveUpdateItem(String pageId, String eventName, RoleItemBean robotBean, String data) {
        saveUpdateItem(null, pageId, eventName, robotBean, data);
    }

    public static void saveUpdateItem(String referer, String pageId, String eventName, RoleItemBean robotBean) {
        saveUpdateItem(referer, pageId, eventName, robotBean, null);
    }

    /**
     * pageId and eventName are always assigned, even when null. Referer, the bot id, version and
     * abtest, and data are each copied only when non-null, so a null leaves the bean's default in
     * place.
     */
    public static void saveUpdateItem(String referer, String pageId, String eventName, RoleItemBean robotBean, String data) {

        TraceEventBean traceEventBean = getTraceEventBean();

        if (referer != null) {
            traceEventBean.referer = referer;
        }

        traceEventBean.pageId = pageId;
        traceEventBean.eventName = eventName;

        if (robotBean != null) {

            String robotId = robotBean.id;
            String robotVersion = robotBean.versionName;
            String abtest = robotBean.abtest;

            if (robotId != null) {
                traceEventBean.botId = robotId;
            }
            if (robotVersion != null) {
                traceEventBean.botVersion = robotVersion;
            }
            if (abtest != null) {
                traceEventBean.abtest = abtest;
            }

        }

        if (data != null) {
            traceEventBean.data = data;
        }

        getData().add(traceEventBean);
    }

    /**
     * userId is set only when UserInfo reports a login, and that check may itself reload the user
     * from preferences. createTime is the wall-clock time in milliseconds at which the event is
     * recorded.
     */
    private static TraceEventBean getTraceEventBean() {

        TraceEventBean bean = new TraceEventBean();

        if (UserInfo.getInstance().isLogin()) {
            bean.userId = UserInfo.getInstance().userBean.id;
        }
        bean.deviceId = DeviceUtils.getAndroidId();
        bean.channel = ChannelUtil.getChannel();
        bean.client = "android";
        bean.runtime = "apk";
        bean.appVersion = AppUtil.getAppVersion();
        bean.createTime = System.currentTimeMillis();

        return bean;
    }

    public static void clearData() {
        getData().clear();
    }

    /**
     * The same list instance is returned on every call, so events added or cleared through it are
     * seen by all callers; saveJsonList also adds to it from a pool thread.
     */
    public static ArrayList<TraceEventBean> getData() {
        if (sData == null) {
            sData = new ArrayList<>();
        }
        return sData;
    }

    public static void saveJsonList() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();
                String traces = getTraces();
                // getTraces returns an empty string both for a missing file and for a failed read,
                // so either case ends here without touching the list or the file.
                if (TextUtils.isEmpty(traces)) {
                    return;
                }
                // A null parse result skips the merge, but the file is still emptied below.
                List<TraceEventBean> upTraceEvents = JsonUtil.fromJsonArray(traces, TraceEventBean[].class);

                if (upTraceEvents != null) {
                    getData().addAll(upTraceEvents);
                }

                // The file is overwritten with an empty string after the merge, so the same stored
                // events are not merged again on a later call.
                saveTraces("");

            }
        });
    }

    /**
     * MODE_PRIVATE without MODE_APPEND replaces the file's earlier contents rather than adding to
     * them. Errors are only printed, and the method always returns null.
     */
    public static String saveTraces(String data) {

        BufferedWriter writer = null;
        FileOutputStream out = null;
        try {
            //MODE_PRIVATE模式默认缓存模式
            out = BaseApplication.getInstance().openFileOutput("traces", Context.MODE_PRIVATE);
            //字符流写入
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer flushes its buffered text into the stream; the data is only
            // written once this happens.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Concatenates every line of the file with the line breaks removed, so a file holding one JSON
     * array across several lines comes back as one string. user is assigned only after the whole
     * file has been read, so a missing file or a read error leaves the empty string.
     */
    public static String getTraces() {
        String user = "";
        FileInputStream in = null;
        BufferedReader reader = null;
        StringBuffer content = new StringBuffer();
        try {
            in = BaseApplication.getInstance().openFileInput("traces");
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            user = content.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return user;
    }

}
