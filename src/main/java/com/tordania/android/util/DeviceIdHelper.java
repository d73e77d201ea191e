/*
 * Fetches the device's OAID, VAID and AAID through MdidSdkHelper and passes a text report to an
 * IdsCallback. The constructor checks the CPU ABI and loads a native library first, and that
 * result decides whether onSupport reads any identifiers. initSdk loads a PEM certificate from
 * assets until one succeeds, sets a global timeout, then calls InitSdk with this object as
 * listener. On failure codes it calls onSupport itself with an empty IdSupplierImpl, so a non-null
 * callback still gets a report. The static timestamps are shared by every instance and measure the
 * time from initSdk to onSupport.
 */
package com.tordania.android.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.tordania.android.app.AppStrings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceIdHelper implements IIdentifierListener {
    /**
     * Static and shared by every instance; initSdk sets startTime and onSupport sets endTime.
     */
    public static long startTime;
    public static long endTime;
    /**
     * Set only when InitCert returns true, so a failed certificate load is tried again on the next
     * initSdk call.
     */
    private boolean certReady = false;
    /**
     * Set by checkArch. It stays false on x86 ABIs or if the property lookup throws before the
     * flag is set.
     */
    private boolean archSupported = false;
    private boolean supported = false;
    private boolean limited = false;
    private boolean requestOaidPermission = false;
    public boolean debugEnabled = true;
    private final IdsCallback callback;

    public DeviceIdHelper(IdsCallback callback, String checkSoName) {
        checkArch(checkSoName);
        // A version mismatch is only logged; construction continues.
        if (archSupported && MdidSdkHelper.SDK_VERSION_CODE != 20230919) {
            Log.w("DemoHelper", "SDK version not match.");
        }
        this.callback = callback;
    }

    public void init(Context context) {
        initSdk(context, true, true, true);
    }

    public void initSdk(Context ctx, boolean oaid, boolean vaid, boolean aaid) {
        startTime = System.nanoTime();

        // 证书
        if (!certReady) {
            // Stays false if InitCert throws an Error, which leaves certReady false.
            boolean ret = false;
            try {
                startTime = System.nanoTime();
                // 调用接口获取证书文件内容
                String certStr = loadPemFromAssetFile(ctx, "com.xuanheai.cert.pem");
                // 将证书文件内容传入 SDK
                ret = MdidSdkHelper.InitCert(ctx, certStr);
            } catch (Error error) {
                error.printStackTrace();
            }
            certReady = ret;
            if (!ret) {
                Log.w("DemoHelper", "getDeviceIds: cert init failed");
            }
        }
        try {
            // Runs on every call, outside the certificate branch; an Error here is only printed.
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }

        // 调用样例
        int errCode = 0;
        try {
            // errCode stays 0 if InitSdk throws an Error, and 0 falls to the unknown-code branch
            // below.
            errCode = MdidSdkHelper.InitSdk(ctx, debugEnabled, oaid, vaid, aaid, this);
        } catch (Error error) {
            error.printStackTrace();
        } finally {
            Log.d("DemoHelper", "Time Consume:" + (DeviceIdHelper.endTime - DeviceIdHelper.startTime));
        }

        IdSupplierImpl idSupplier = new IdSupplierImpl();
        // Each of the five failure codes named in the logs calls onSupport directly. The two
        // result codes only log, and any other value, including 0, logs with no callback.
        if (errCode == 1008616) {
            Log.w("DemoHelper", "cert not init or check not pass");
            onSupport(idSupplier);
        } else if (errCode == 1008612) {
            Log.w("DemoHelper", "device not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008613) {
            Log.w("DemoHelper", "failed to load config file");
            onSupport(idSupplier);
        } else if (errCode == 1008611) {
            Log.w("DemoHelper", "manufacturer not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008615) {
            Log.w("DemoHelper", "sdk call error");
            onSupport(idSupplier);
        } else if (errCode == 1008614) {
            Log.i("DemoHelper", "result delay (async)");
            // 此时等待OnSupport回调即可
        } else if (errCode == 1008610) {
            Log.i("DemoHelper", "result ok (sync)");
            // 此时InitSdk中已经回调了OnSupport
        } else {
            Log.w("DemoHelper", "getDeviceIds: unknown code: " + errCode);
        }
    }

    /**
     * 异步获取的 OAID 等信息结果会在这里返回
     */
    @Override
    public void onSupport(IdSupplier _supplier) {
        if (_supplier == null) {
            Log.w("DemoHelper", "onSupport: supplier is null");
            return;
        }
        if (callback == null) {
            Log.w("DemoHelper", "onSupport: callbackListener is null");
            return;
        }
        String oaid = null;
        String vaid = null;
        String aaid = null;
        boolean isSupport = false;
        // The measured span runs from the last startTime set in initSdk to this moment.
        DeviceIdHelper.endTime = System.nanoTime();
        boolean limit = false;
        // When the ABI check failed, the supplier is not read, so the report shows false flags and
        // null IDs.
        if (archSupported) {
            isSupport = _supplier.isSupported();
            limit = _supplier.isLimited();
            oaid = _supplier.getOAID();
            vaid = _supplier.getVAID();
            aaid = _supplier.getAAID();
        }
        // Nanoseconds to milliseconds: a span of 250,000,000 ns gives 250.0 ms.
        float timeConsume = (float) (DeviceIdHelper.endTime - DeviceIdHelper.startTime) / 1000000;
        // The OAID, or null, is also written to the shared AppStrings.text field.
        AppStrings.text= oaid;
        String ret = "support: " + (isSupport ? "true" : "false") + "\n"
                + "limit: " + (limit ? "true" : "false") + "\n"
                + "Is arch Support: " + (archSupported ? "true" : "false") + "\n"
                + "OAID: " + oaid + "\n"
                + "VAID: " + vaid + "\n"
                + "AAID: " + aaid + "\n"
                + "Time Consume: " + timeConsume + "ms\n";
        Log.d("DemoHelper", "onSupport: ids: \n" + ret);
        setSupported(isSupport);
        setLimited(limit);
        // Read from the supplier even when archSupported is false.
        setRequestOaidPermission(_supplier.isSupportRequestOAIDPermission());
        // 回调访问者或上层 App
        callback.onResult(ret);
    }

    /**
     * 从assets目录读取pem证书内容
     */
    public static String loadPemFromAssetFile(Context ctx, String assetName) {
        // Lines are rejoined with '\n', so CRLF endings become LF and a non-empty result ends with
        // a newline. An IOException returns an empty string.
        try {
            InputStream in = ctx.getAssets().open(assetName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder rst = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                rst.append(line);
                rst.append('\n');
            }
            return rst.toString();
        } catch (IOException e) {
            Log.e("DemoHelper", "loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * Reads ro.product.cpu.abi by reflection on SystemProperties. Any ABI containing x86 is
     * unsupported; otherwise the named library is loaded. Every Throwable is swallowed, so a
     * failing loadLibrary still leaves archSupported true. The constructor ignores the returned
     * text.
     */
    public String checkArch(String checkSoName) {
        String abi;
        try {
            abi = "";
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            abi = (String) method.invoke(clazz, "ro.product.cpu.abi", "");
            if (abi.contains("x86")) {
                archSupported = false;
            } else {
                archSupported = true;
                System.loadLibrary(checkSoName);
            }
        } catch (Throwable t) {
            // do nth
        }
        if (!archSupported) {
            return "Arch: x86\n";
        } else {
            return "Arch: Not x86";
        }
    }

    public boolean setSupported(boolean supported) {
        this.supported = supported;
        return supported;
    }

    public boolean setLimited(boolean limited) {
        this.limited = limited;
        return limited;
    }

    public void setRequestOaidPermission(boolean requestOaidPermission) {
        this.requestOaidPermission = requestOaidPermission;
    }

    public interface IdsCallback {
        void onResult(String result);
    }
}
