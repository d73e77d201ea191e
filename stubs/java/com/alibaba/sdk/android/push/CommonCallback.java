// Stand-in for the Aliyun push SDK (CommonCallback): a push service, plain stand-in.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
