/*
 * Turns the outcome of a share made through the tauth SDK into a toast: success, failure and
 * cancel each show their own string resource. Warnings are received but ignored, so no toast
 * appears for them.
 */
package com.tordania.android.wxapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tordania.android.R;
import com.tordania.android.util.ToastUtil;

public class ShareListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
        ToastUtil.showCustomToast(R.string.Share_success);
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.showCustomToast(R.string.Share_failed);
    }

    @Override
    public void onCancel() {
        ToastUtil.showCustomToast(R.string.Share_cancel);
    }

    @Override
    public void onWarning(int i) {

    }

}
