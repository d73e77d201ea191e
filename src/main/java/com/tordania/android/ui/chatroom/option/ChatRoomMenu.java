/*
 * Builds the chat room's bottom menu items and runs the action for a clicked item on
 * ChatRoomActivity. Each item's index field, not its position in the list, is the key that
 * onBottomItemClick switches on. Most actions first check that the user is logged in and send them
 * to login otherwise. Tracking events are recorded for restart, call and report clicks.
 */
package com.tordania.android.ui.chatroom.option;

import com.tordania.android.R;
import com.tordania.android.data.pro.chatroom.ChatRoomBottomItem;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.callup.CallingActivity;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * 聊天室底部菜单项及点击处理
 */
public class ChatRoomMenu {

    /**
     * Items get indexes 0, 1, 2, 3 and 5, so the report item sits at list position 4 but carries
     * index 5; no item uses index 4.
     */
    public static ArrayList<ChatRoomBottomItem> getBottomItems() {
        ArrayList<ChatRoomBottomItem> items = new ArrayList<>();

        items.add(createBottomItem("重启对话", 0, R.drawable.icon_bottomitem_restart));
        items.add(createBottomItem("语音通话", 1, R.drawable.icon_bottomitem_call));

        items.add(createBottomItem("分享角色", 2, R.drawable.icon_bottomitem_sharerole));
        items.add(createBottomItem("分享", 3, R.drawable.icon_bottomitem_share));

        items.add(createBottomItem("举报", 5, R.drawable.icon_bottomitem_report));

        return items;
    }

    private static ChatRoomBottomItem createBottomItem(String name, int index, int imgId) {
        ChatRoomBottomItem item = new ChatRoomBottomItem();
        item.name = name;
        item.index = index;
        item.drawableId = imgId;
        return item;
    }

    /**
     * index is an item's index field; a value with no case, such as 4, does nothing.
     */
    public static void onBottomItemClick(ChatRoomActivity activity, int index, RoleItemBean roleItemBean) {
        switch (index) {
            case 0:
                // A logged-in user must confirm in the restart dialog; ClickReset is tracked
                // either way, and ClickResetOK only after a confirmed restart.
                if (UserInfo.getInstance().isLogin()) {
                    DialogUtils.showRestartDialog(activity, result -> {
                        if (result) {
                            // The bottom view's panel is closed before the chat data is cleared.
                            activity.chatRoomBottomView.panelMode = 0;
                            activity.chatRoomBottomView.setData();
                            activity.requestClearData();
                            CharacterTracker.trackEvent("ClickResetOK");
                        }
                    });
                } else {
                    activity.login();
                }
                CharacterTracker.trackEvent("ClickReset");
                break;
            case 1:
                // A role with voiceType 0 cannot be called, so only a toast is shown, but the call
                // event below is still tracked.
                if (roleItemBean.voiceType == 0) {
                    ToastUtil.showCustomToast("该角色无法通话");
                } else {
                    if (UserInfo.getInstance().isLogin()) {
                        // The call screen opens only when clickRecordAudio reports true.
                        if (activity.clickRecordAudio()) {
                            CallingActivity.jump(activity, roleItemBean);
                        }
                    } else {
                        // Unlike the other cases, this one opens LoginActivity with the activity's
                        // class name, and returning here skips the tracking event.
                        LoginActivity.jump(activity.getClass().getName(), activity);
                        return;
                    }
                }
                CharacterTracker.trackEventWithData("ClickCallButton",
                        CharacterTracker.buildCharacterBundle(roleItemBean));
                break;

            // Checks run in order: login, then role status, then visibility. The first one that
            // fails shows its message or the login screen and stops.
            case 3:
                if (!UserInfo.getInstance().isLogin()) {
                    activity.login();
                    return;
                }
                if (roleItemBean.status != 0) {
                    ToastUtil.showCustomToast(R.string.Share_limit);
                    return;
                }
                if (roleItemBean.visible != 0) {
                    ToastUtil.showCustomToast(R.string.Share_limit_visible);
                    return;
                }
                ShareHelper.showShareTypeDialog(activity, (boolean selected, int shareType, int position) -> {
                    // Share type 1 opens the chat selection fragment at the chat list's last
                    // position; any other type stores the picked position as shareIndex before
                    // sharing the role.
                    if (shareType == 1) {
                        activity.showChatSelectFragment(true, activity.chatListFragment.getLastPosition(), 1);
                    } else {
                        activity.shareIndex = position;
                        activity.shareRole();
                    }
                });
                break;

            case 2:
                if (!UserInfo.getInstance().isLogin()) {
                    activity.login();
                    return;
                }
                if (roleItemBean.status != 0) {
                    ToastUtil.showCustomToast(R.string.Share_limit);
                    return;
                }
                if (roleItemBean.visible != 0) {
                    ToastUtil.showCustomToast(R.string.Share_limit_visible);
                    return;
                }
                // Sharing the role itself always uses shareIndex 0.
                activity.shareIndex = 0;
                activity.shareRole();
                break;

            case 5:
                if (UserInfo.getInstance().isLogin()) {
                    // Feedback opens with type 1 and the role's id, while the report event is
                    // tracked whether or not the user is logged in.
                    FeedBackActivity.jump(activity, 1, roleItemBean.id);
                } else {
                    activity.login();
                }
                CharacterTracker.trackEventWithData("ClickCharReport", activity.getRoleInfoParams());
                break;
        }
    }

}
