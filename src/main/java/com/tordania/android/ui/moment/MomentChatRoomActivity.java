/*
 * Hosts one of two fragments in a single container, picked by the "type" extra that the two static
 * jump methods write. Room mode builds a MomentRoomFragment from a MomentItemBean and logs an
 * analytics event. Share mode builds a MomentShareFragment from a RoleItemBean and a message
 * count, then posts bot/get.do with the role's id; requestSuccessData parses the reply and gives
 * the RoleItemBean to the share fragment. In room mode the back key goes to the fragment's
 * activityFinish. The extra keys in the jump methods must match the ones initContentView reads.
 */
package com.tordania.android.ui.moment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.moment.fragment.MomentRoomFragment;
import com.tordania.android.ui.moment.fragment.MomentShareFragment;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

public class MomentChatRoomActivity extends BaseActivity {
    public static final int TYPE_MOMENTROOM_PAGE = 0;                               //分享圈聊
    public static final int TYPE_CHATSHARE_PAGE = 1;                                //聊天分享

    /**
     * Starts as the room page, and initContentView overwrites it from the intent.
     */
    private int type = TYPE_MOMENTROOM_PAGE;
    private MomentRoomFragment momentRoomFragment;
    /**
     * Public, and stays null unless the activity was opened in share mode.
     */
    public MomentShareFragment momentShareFragment;

    public static void jumpMomentRoom(Context context, MomentItemBean momentItemBean) {
        Intent intent = new Intent(context, MomentChatRoomActivity.class);
        intent.putExtra("type", TYPE_MOMENTROOM_PAGE);
        intent.putExtra("momentItemBean", momentItemBean);
        context.startActivity(intent);
    }

    public static void jumpChatShare(Context context, RoleItemBean roleItemBean, int msgCount) {
        // A null role starts nothing, because share mode in initContentView reads roleItemBean.id.
        if (roleItemBean == null) {
            return;
        }
        Intent intent = new Intent(context, MomentChatRoomActivity.class);
        intent.putExtra("type", TYPE_CHATSHARE_PAGE);
        intent.putExtra("roleItemBean", roleItemBean);
        intent.putExtra("msgCount", msgCount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_momentchatroom;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, false, R.color.empty);
        // The current field value is the default, so an intent with no "type" extra opens the room
        // page. An unknown value adds no fragment but still commits the empty transaction.
        type = getIntent().getIntExtra("type", type);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (type == TYPE_MOMENTROOM_PAGE) {
            MomentItemBean momentItemBean = (MomentItemBean) getIntent().getSerializableExtra("momentItemBean");
            momentRoomFragment = new MomentRoomFragment();
            momentRoomFragment.momentItemBean = momentItemBean;
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.activity_momentchatroom_frameLayout, momentRoomFragment,
                    fragmentTransaction.add(R.id.activity_momentchatroom_frameLayout, momentRoomFragment));
            // The "ExpChatLog" event is built from the moment's bot, so momentItemBean must be
            // present in the intent.
            CharacterTracker.trackEventWithData("ExpChatLog", CharacterTracker.buildCharacterBundle(momentItemBean.bot));
        } else if (type == TYPE_CHATSHARE_PAGE) {
            RoleItemBean roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
            int msgCount = getIntent().getIntExtra("msgCount", 0);
            momentShareFragment = new MomentShareFragment();
            momentShareFragment.roleItemBean = roleItemBean;
            momentShareFragment.msgCount = msgCount;
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.activity_momentchatroom_frameLayout, momentShareFragment,
                    fragmentTransaction.add(R.id.activity_momentchatroom_frameLayout, momentShareFragment));
            // The share fragment first shows the role passed in the intent. When this request
            // succeeds, setRoleItemBean swaps in the fetched version.
            requestBotData(roleItemBean.id);
        }
        fragmentTransaction.commit();
    }

    private void requestBotData(String id) {
        // With a null id the user sees the data-error toast and no request is sent.
        if (id == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        requestPostUrl("bot/get.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String data, String
            successTip) {
        super.requestSuccessData(url, data, successTip);
        // Only bot/get.do replies are handled here, after the base class has processed them. In
        // room mode momentShareFragment is null, so the parsed bean is discarded.
        if ("bot/get.do".equals(url)) {
            RoleItemBean roleItemBean = JsonUtil.fromJson2(data, RoleItemBean.class);
            if (momentShareFragment != null) {
                momentShareFragment.setRoleItemBean(roleItemBean);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In room mode with a fragment present, the back key is consumed by returning true, and
        // activityFinish decides how the screen closes. Every other key or mode falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == TYPE_MOMENTROOM_PAGE) {
                if (momentRoomFragment != null) {
                    momentRoomFragment.activityFinish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
