/*
 * Counts chat messages in preferences and decides when the one-time rating prompt is due;
 * showRatingPrompt sets the shown flag, after which shouldShowRatingPopup stays false for good.
 */
package com.tordania.android.util;

import android.app.Activity;

import com.tordania.android.ui.set.FeedBackActivity;

/**
 * Asks once for a store rating, after the user has sent chatCountThreshold chat messages.
 */
public class RatingManager {

    /**
     * Set from the server config (RateBean.commentTrigger); 0 until then, which never prompts.
     */
    public static int chatCountThreshold;

    public static void incrementChatCount() {
        // Reads and then writes the stored count; the count keeps growing after the prompt, which
        // has no effect once the shown flag is set.
        PreferenceUtil.getInstance().putInt("key_rating_chat_count", PreferenceUtil.getInstance().getInt("key_rating_chat_count", 0) + 1);
    }

    public static boolean isRatingPopupShown() {
        return PreferenceUtil.getInstance().getBoolean("key_rating_popup_shown");
    }

    public static boolean shouldShowRatingPopup() {
        // Example: with chatCountThreshold 5, the fifth message makes this true, and it stays true
        // until the prompt is shown.
        return !isRatingPopupShown() && chatCountThreshold > 0
                && PreferenceUtil.getInstance().getInt("key_rating_chat_count", 0) >= chatCountThreshold;
    }

    /**
     * Shows the prompt and marks it shown. "Encourage" opens the app in the store, "complain"
     * opens the feedback screen.
     */
    public static void showRatingPrompt(Activity activity) {
        // The flag is written before the dialog opens, so whatever the user answers, the prompt is
        // not offered again.
        PreferenceUtil.getInstance().putBoolean("key_rating_popup_shown", true);
        DialogUtils.showPrayerDialog(activity, new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    AppMarketUtils.openMarketDetail(activity, activity.getPackageName());
                } else {
                    FeedBackActivity.jump(activity, 0, null);
                }
            }
        });
    }
}
