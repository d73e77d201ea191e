/*
 * Receives results and launch requests from the WeChat open SDK. onCreate passes the launching
 * intent to the shared wxApi, which calls back into onReq or onResp. onReq handles the app being
 * opened from a message, and onResp turns login results into EventBus events and share results
 * into toasts. The activity is meant to be brief: onResp always finishes it, and onReq finishes it
 * after routing.
 */
package com.tordania.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tordania.android.R;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.notify.PushRouter;
import com.tordania.android.util.StartupPrefs;
import com.tordania.android.util.ThirdPartyShareUtil;
import com.tordania.android.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        // handleIntent reads the intent and dispatches to this activity's onReq or onResp as the
        // handler.
        ThirdPartyShareUtil.wxApi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {
        // 微信启动APP
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {

            String data = ((ShowMessageFromWX.Req) req).message.messageExt;
            // Opens the home screen first when HomeActivity is not already on top, then routes by
            // the message's extension string.
            if (!StartupPrefs.isActivityOnTop(WXEntryActivity.this, HomeActivity.class)) {
                PushRouter.goHome(WXEntryActivity.this);
            }
            PushRouter.openByType(this.getClass().getName(), WXEntryActivity.this, data);

            // finish runs only inside this branch, so other request types leave the activity open.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // A login success posts code 50000 carrying the auth code. Both cancel and denial post
        // 50001 without data. A share command gets a success, cancel or failure toast instead.
        // Other error codes or command types do nothing before finishing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                    EventBus.getDefault().post(new EventCenter(50000, sendAuth.code));
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtil.showCustomToast(com.tordania.android.R.string.Share_success);
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    EventBus.getDefault().post(new EventCenter(50001));
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtil.showCustomToast(com.tordania.android.R.string.Share_cancel);
                }
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    EventBus.getDefault().post(new EventCenter(50001));
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtil.showCustomToast(com.tordania.android.R.string.Share_failed);
                }
                break;

            default:
                break;
        }

        // Every response closes the activity, whatever the result.
        finish();
    }
}
