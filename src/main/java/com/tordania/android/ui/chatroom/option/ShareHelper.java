/*
 * Static helpers that run the chat room share flow through bottom-sheet dialogs.
 * showShareTypeDialog offers two kinds of share and showShareIndexDialog lists destinations for
 * one of them; both report through ShareTypeListener.onSelect. shareToChannel sends a link card
 * and sharePicture sends a rendered image to a numbered destination. After a share is started,
 * both log a ClickShareChannel event labelled by getChannelName. showMomentDialog is a separate
 * text-input sheet that hands its text to a MomentSendListener.
 */
package com.tordania.android.ui.chatroom.option;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.adapter.ShareIndexAdapter;
import com.tordania.android.util.BitmapUtils;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.ThirdPartyShareUtil;
import com.tordania.android.util.ToastUtil;

public class ShareHelper {

    /**
     * isConfirm is false only when the destination sheet's close button is used; index carries the
     * share type or the channel, and from carries the picked destination, or -1 when none applies.
     */
    public interface ShareTypeListener{
        void onSelect(boolean isConfirm, int index, int from);
    }

    /**
     * Receives the moment text, which is never empty and is at most 30 characters because of the
     * sheet's filter and button state.
     */
    public interface MomentSendListener{
        void onSend(String text);
    }

    /**
     * 分享前的选择dialog
     */
    public static void showShareTypeDialog(final Context mContext,final ShareTypeListener listener){

        // The two rows report type 0 or 1 with from set to -1. The close button, like any other
        // way of dismissing this sheet, does not call the listener.
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottomdialog_sharetype, null);
        dialog.setContentView(view);

        view.findViewById(R.id.bottomdialog_sharetype_shareRoleLinear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if(listener != null){
                    listener.onSelect(true,0,-1);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_sharetype_shareChatLinear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if(listener != null){
                    listener.onSelect(true,1,-1);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_sharetype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 分享渠道dialog
     */
    public static void showShareIndexDialog(final Context mContext,final int channel,final ShareTypeListener listener){

        final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottomdialog_shareindex, null);
        dialog.setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.bottomdialog_shareindex_recyclerView);
        // Channel 1 lays out five destinations per row; every other channel lays out four.
        if(channel == 1){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,5));
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        }
        // A tapped destination closes the sheet and reports (true, channel, index).
        recyclerView.setAdapter(new ShareIndexAdapter(mContext, channel, new ShareIndexAdapter.OnShareIndexClickListener() {
            @Override
            public void onIndexClick(int index) {
                dialog.dismiss();
                if(listener != null){
                    listener.onSelect(true,channel,index);
                }
            }
        }));

        view.findViewById(R.id.bottomdialog_shareindex_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if(listener != null){
                    listener.onSelect(false,channel,-1);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Set after show. With back press and outside touch disabled, this sheet is closed here
        // only by a destination tap or the close button, each of which calls the listener. The
        // zero dim amount leaves the screen behind it undimmed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.0f);
    }

    /**
     * 文字和卡片分享
     */
    public static void shareToChannel(final Activity activity,final int channel,final String url,final String title,final RoleItemBean roleItem){

        // Channels 0 and 1 check that the WeChat app is installed, and channel 1 also checks API
        // support; a failed check shows a toast and returns before the tracking at the end. Both
        // then load the avatar asynchronously, falling back to the app logo when the bitmap is
        // null, so tracking runs without waiting for the share. Channels 0 to 3 read roleItem
        // fields directly, so roleItem must not be null.
        switch (channel){
            case 0: //微信
                if (!ThirdPartyShareUtil.isWeChatInstalled()) {
                    ToastUtil.showCustomToast(R.string.Share_no_wx);
                    return;
                }
                ThirdPartyShareUtil.fetchBitmap(activity, roleItem.avatarUrl, new ThirdPartyShareUtil.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.logo);
                        }
                        ThirdPartyShareUtil.shareWeChatWebpage(0, url, bitmap, title, roleItem.intro);
                    }
                });
                break;
            case 1: //微信朋友圈
                if (!ThirdPartyShareUtil.isWeChatInstalled()) {
                    ToastUtil.showCustomToast(R.string.Share_no_wx);
                    return;
                }
                if (!ThirdPartyShareUtil.isWeChatApiSupported()) {
                    ToastUtil.showCustomToast(R.string.Share_wx_version_error);
                    return;
                }
                ThirdPartyShareUtil.fetchBitmap(activity, roleItem.avatarUrl, new ThirdPartyShareUtil.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.logo);
                        }
                        ThirdPartyShareUtil.shareWeChatWebpage(1, url, bitmap, title, roleItem.intro);
                    }
                });
                break;
            case 2: //QQ
                ThirdPartyShareUtil.shareQQWebpage(activity,title,roleItem.intro,url,roleItem.avatarUrl);
                break;
            case 3:  //QZONE
                ThirdPartyShareUtil.shareQzone(activity,title,roleItem.intro,url,roleItem.avatarUrl);
                break;
            case 4:  //复制
                // Title and URL are joined with no separator between them.
                ChannelUtil.copyToClipboard(title+url);
                ToastUtil.showCustomToast(R.string.Copied);
                break;
            case 5:  //其他
                ChannelUtil.openChannel(activity,title+url);
                break;
        }

        // Reached for every channel that did not return early, including numbers with no case
        // above. getChannelName gives 5 and unknown numbers the same default label.
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItem);
        bundle.putString("Channel",getChannelName(channel));
        bundle.putString("frompage", activity.getClass().getName());
        CharacterTracker.trackEventWithData("ClickShareChannel", bundle);

    }

    /**
     * 图片分享
     */
    public static void sharePicture(final Activity activity,final int channel,final Bitmap bitmap,final RoleItemBean roleItem){

        // The bitmap is written to one fixed temp file before the switch, so each call overwrites
        // the previous picture. Channel 7 writes it too, although it passes the bitmap on
        // directly.
        String imgPath = FileUtils.getTempDirPath()+ "/longpicture.png";
        BitmapUtils.saveBitmapAsJpeg(bitmap, imgPath);

        switch (channel){
            case 0: //微信
                if (!ThirdPartyShareUtil.isWeChatInstalled()) {
                    ToastUtil.showCustomToast(R.string.Share_no_wx);
                    return;
                }
                ThirdPartyShareUtil.shareWeChatImage(0, imgPath);
                break;
            case 1: //微信朋友圈
                if (!ThirdPartyShareUtil.isWeChatInstalled()) {
                    ToastUtil.showCustomToast(R.string.Share_no_wx);
                    return;
                }
                if (!ThirdPartyShareUtil.isWeChatApiSupported()) {
                    ToastUtil.showCustomToast(R.string.Share_wx_version_error);
                    return;
                }
                ThirdPartyShareUtil.shareWeChatImage(1, imgPath);
                break;
            case 2: //QQ
                ThirdPartyShareUtil.shareQQImage(activity, imgPath);
                break;
            case 3:  //QZONE
                ThirdPartyShareUtil.shareQzoneImage(activity, imgPath);
                break;
            // Channel 7 requires the activity to be a ChatRoomActivity; any other Activity makes
            // this cast throw ClassCastException.
            case 7:  //保存本地
                ((ChatRoomActivity)activity).clickSavePicture(bitmap);
                break;
        }

        // Channels 4, 5, 6 and any number without a case here share nothing and only reach this
        // tracking step.
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItem);      //统计渠道
        bundle.putString("Channel",getChannelName(channel));
        bundle.putString("frompage", activity.getClass().getName());
        CharacterTracker.trackEventWithData("ClickShareChannel", bundle);

    }

    /**
     * 发布动态的输入dialog
     */
    public static void showMomentDialog(final Context mContext,final MomentSendListener listener){

        final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottomdialog_moment, null);
        dialog.setContentView(view);

        final EditText editText = view.findViewById(R.id.bottomdialog_moment_edit);
        final TextView textNum = view.findViewById(R.id.bottomdialog_moment_textnum);
        final Button sendButton = view.findViewById(R.id.bottomdialog_moment_sure);

        // The 30-character limit here and the "/30" counter text below must be kept in step.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // Send starts disabled because the field starts empty. afterTextChanged enables it once
        // any text is present, even if that text is only spaces.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.icon_btn_noclick);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(editText.getText().toString())){
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.icon_btn);
                }else {
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(R.drawable.icon_btn_noclick);
                }
                // The counter is written only after an edit, so before the first keystroke it
                // shows whatever the layout sets.
                textNum.setText(editText.getText().length()+"/30");
            }
        });

        view.findViewById(R.id.bottomdialog_moment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if(listener != null){
                    // The listener gets the text exactly as typed, without trimming.
                    listener.onSend(editText.getText().toString());
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // ADJUST_RESIZE makes the window shrink for the soft keyboard instead of letting the
        // keyboard cover the input row.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }



    /**
     * Maps a destination number to the label sent as the Channel value of the tracking event. For
     * example, 7 gives "保存本地" and 6 gives "广场", while 5 or any unlisted number gives the default
     * "其他分享".
     */
    private static String getChannelName(int index){
        switch (index){
            case 0:
                return "微信";
            case 1:
                return "朋友圈";
            case 2:
                return "QQ";
            case 3:
                return "QQ空间";
            case 4:
                return "复制";
            case 6:
                return "广场";
            case 7:
                return "保存本地";
            default:
                return "其他分享";
        }
    }
}
