// Stand-in for the Aliyun push SDK (PopupNotifyClickListener): a push service, plain stand-in.
package com.alibaba.sdk.android.push.popup;

import java.util.Map;

public interface PopupNotifyClickListener {

    void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
