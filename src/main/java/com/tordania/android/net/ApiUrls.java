/*
 * Holds the switchable server base address and derives related addresses from it. baseUrl is a
 * mutable static read at request time by HttpClient and SseClient, so changing it redirects every
 * later request; buildShareUrl follows baseUrl while buildTraceUrl follows the stored environment
 * type.
 */
package com.tordania.android.net;

import com.tordania.android.app.PrefKeys;

public class ApiUrls {
    public static String releaseHost = "https://service.example";
    public static String testHost = "https://app.test.staging.example";

    //生产环境baseUrl
    public static String baseUrl = releaseHost;

    /**
     * 修改baseUrl到默认主机
     */
    public static void resetBaseUrl() {
        baseUrl = releaseHost;
    }

    /**
     * Whether url lies under baseUrl, the one host that may be sent the user's token.
     */
    public static boolean isOwnUrl(String url) {
        // The trailing slash keeps a longer host that merely begins with the same text from
        // matching: baseUrl + "/user" passes, while baseUrl + ".other/user" and baseUrl alone do
        // not.
        return url != null && url.startsWith(baseUrl + "/");
    }

    /**
     * 分享页面url
     */
    public static String buildShareUrl(String shareId) {
        // Any baseUrl other than releaseHost, not only testHost, yields the test share page.
        if (baseUrl.equals(releaseHost)) {
            return "https://service.example/app/share.html?shareId=" + shareId;
        } else {
            return "https://app.test.staging.example/app/share.html?shareId=" + shareId;
        }
    }

    /**
     * 上报日志地址
     */
    public static String buildTraceUrl() {
        if (PrefKeys.getEnvType() == 0) {
            return "https://trace.test.staging.example/traces.do";
        } else {
            return "https://trace.service.example/traces.do";
        }
    }
}
