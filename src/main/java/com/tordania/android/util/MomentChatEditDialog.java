/*
 * A reusable bottom-sheet composer that holds a draft made of text, one picked image path and a
 * list of picked chat rooms while other screens open and close. The host creates it once, calls
 * setShareTarget and show, and feeds picks back through setImageUrl or setChatRooms. Views are
 * built on the first show and reused; refreshViews redraws them from the three draft fields,
 * disabling one attachment picker while the other attachment is present and enabling send when any
 * field holds content. Results reach OnEditResultListener as TYPE_DISMISS, TYPE_SEND or
 * TYPE_SELECT with the current text. setImageUrl, setChatRooms, refreshViews and reset touch the
 * views, so show must have run first.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.moment.MomentChatRoomActivity;
import com.tordania.android.ui.moment.view.MomentView;
import com.tordania.android.ui.view.image.ShowImageActivity;

import java.util.List;

/**
 * 朋友圈评论、聊天编辑框：打开下一个界面时，需要保存当前状态；返回后恢复；
 * 当前填写内容、已选择图片或朋友圈；
 * 内容支持复杂情形：仅输入文字；仅选择图片或朋友圈；输入文字+选择图片或朋友圈
 *
 */
public class MomentChatEditDialog implements View.OnClickListener {
    /**
     * TYPE_ values are the actionType argument of onSelected.
     */
    public static int TYPE_DISMISS = 0;
    public static int TYPE_SEND = 1;
    public static int TYPE_SELECT = 2;

    /**
     * MODE_ values select what show does and are also what getCurrentMode returns: an image maps
     * to MODE_MEMORY_CARD, chat rooms to MODE_SHARE.
     */
    public static int MODE_FOCUS = 0;
    public static int MODE_MEMORY_CARD = 1;
    public static int MODE_SHARE = 2;

    private Activity activity;
    private int imageRadius;
    private int entryType;
    /**
     * A sourceType of 1 makes refreshViews disable the chat-room picker regardless of the draft.
     */
    private int sourceType;
    private RoleItemBean roleItem;
    private UserBean userBean;
    private OnEditResultListener listener;

    public interface OnEditResultListener {
        void onSelected(int actionType, String text);
    }

    private BottomSheetDialog dialog;
    private EditText editText;
    private RelativeLayout imageContainer;
    private ImageView imageView;
    private RelativeLayout memoryCardContainer;
    private MomentView memoryCardView;
    private ImageView memoryCardSelectImage;
    private ImageView imageSelectImage;
    private ImageView sendImage;
    /**
     * Draft text, copied from the EditText by the TextWatcher and written back by refreshViews; it
     * outlives a dismiss, so reopening restores it.
     */
    private String inputText;
    private String imageUrl;
    private List<ChatRoomBean> chatRooms;

    public MomentChatEditDialog(Activity activity, int entryType) {
        this.activity = activity;
        this.entryType = entryType;
        // The back_radius dimension is converted to pixels and truncated to int for
        // RoundedCorners.
        imageRadius = (int) activity.getResources().getDimension(R.dimen.back_radius);
    }

    private void initDialog() {
        // Built only once; later show calls reuse the same dialog and views, so the draft and the
        // click wiring persist.
        if (dialog == null) {
            dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View sheetView = inflater.inflate(R.layout.bottomdialog_moment_chatedit, null);
            dialog.setContentView(sheetView);
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
            // The content view's parent is the bottom-sheet container; setHideable(false) stops
            // the sheet from being swiped away.
            behavior.setHideable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null!= listener) {
                        // Every dismissal reports TYPE_DISMISS with the draft text, so a send
                        // click produces a TYPE_DISMISS callback as well as TYPE_SEND.
                        listener.onSelected(TYPE_DISMISS, inputText);
                    }
                }
            });
            editText = dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // setText calls in refreshViews also pass through here, so inputText always
                    // equals the box contents.
                    inputText = editText.getText().toString();
                    updateSendButton();
                }
            });

            // 按屏幕触摸位置和EditText可滑动位置判断
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    boolean noDownScroll = !editText.canScrollVertically(1); //滑动到底部
                    boolean noUpScroll = !editText.canScrollVertically(-1); //滑动到顶部
                    // The parent may intercept only when a press starts with the text already at
                    // its bottom or a release happens with it at its top; in every other case,
                    // MOVE events included, the EditText keeps the gesture so long text scrolls
                    // inside the box.
                    if ((noDownScroll && event.getAction() == MotionEvent.ACTION_DOWN)
                            || (noUpScroll && event.getAction() == MotionEvent.ACTION_UP)) {
                        editText.getParent().requestDisallowInterceptTouchEvent(false); //将ScrollView滑动事件传递
                    } else {
                        editText.getParent().requestDisallowInterceptTouchEvent(true); //不让ScrollView滑动事件传递
                    }
                    // Returning false leaves normal EditText touch handling (cursor, selection,
                    // scrolling) in place.
                    return false;
                }
            });

            imageContainer = dialog.findViewById(R.id.bottomdialog_moment_chatedit_imageRel);
            imageView = dialog.findViewById(R.id.bottomdialog_moment_chatedit_image);
            imageView.setOnClickListener(this);
            View imageDelete = dialog.findViewById(R.id.bottomdialog_moment_chatedit_imageDelete);
            imageDelete.setOnClickListener(this);

            memoryCardContainer = dialog.findViewById(R.id.bottomdialog_moment_chatedit_memoryCardRel);
            memoryCardView = dialog.findViewById(R.id.bottomdialog_moment_chatedit_memoryCard);
            View memoryCardDelete = dialog.findViewById(R.id.bottomdialog_moment_chatedit_memoryCardDelete);
            memoryCardDelete.setOnClickListener(this);

            memoryCardSelectImage = (ImageView) dialog.findViewById(R.id.bottomdialog_moment_chatedit_memoryCardSelectImg);
            memoryCardSelectImage.setOnClickListener(this);
            imageSelectImage = (ImageView) dialog.findViewById(R.id.bottomdialog_moment_chatedit_imageSelectImg);
            imageSelectImage.setOnClickListener(this);
            sendImage = (ImageView) dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg);
            sendImage.setOnClickListener(this);
        }
    }

    public void show(int showMode, int sourceType, String hint, OnEditResultListener listener) {
        this.sourceType = sourceType;
        this.listener = listener;
        initDialog();
        // A null hint keeps whatever hint the layout or an earlier show set.
        if (null != hint) {
            editText.setHint(hint);
        }
        // Redrawing before dialog.show() puts the saved draft and attachments on screen as it
        // appears.
        refreshViews();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Dim 0 leaves the screen behind undimmed; ADJUST_RESIZE shrinks the window when the
        // keyboard opens so the sheet stays above it.
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (MODE_FOCUS == showMode) {
            // The keyboard request runs 300 ms later, after show() has returned and the window has
            // started appearing.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showKeyboard(editText);
                }
            }, 300);
        } else if (MODE_MEMORY_CARD == showMode) {
            if (null != listener) {
                // MODE_MEMORY_CARD asks the host to start picking at once with the current text,
                // the same call the image picker button makes.
                listener.onSelected(TYPE_SELECT, editText.getText().toString());
            }
        } else if (MODE_SHARE == showMode) {
            //分享项目，直接进入选择
            MomentChatRoomActivity.jumpChatShare(activity, roleItem, -1);
        }
    }

    public void setImageUrl(String url) {
        // refreshViews keeps the path only if FileUtils.isUsablePath accepts it and otherwise sets
        // it back to null.
        imageUrl = url;
        refreshViews();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 200);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setChatRooms(List<ChatRoomBean> chatRooms) {
        // The list is stored by reference; emptying it later and calling refreshViews hides the
        // card.
        this.chatRooms = chatRooms;
        refreshViews();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 200);
    }

    /**
     * The picked messages' ids, comma-joined as chat/share/inner/save.do takes them; only for
     * MODE_SHARE, where the list is not empty.
     */
    public String getMsgIds() {
        // Example: rooms with ids 5 and 9 give "5,9", one room gives "5" and an empty list gives
        // ""; chatRooms must be non-null here.
        StringBuilder ids = new StringBuilder();
        for (ChatRoomBean chatRoom : chatRooms) {
            ids.append(ids.length() == 0 ? "" : ",").append(chatRoom.id);
        }
        return ids.toString();
    }

    public void setShareTarget(RoleItemBean role, UserBean user){
        roleItem = role;
        userBean = user;
    }

    public void refreshViews() {
        if (!TextUtils.isEmpty(inputText)) {
            // Cursor goes to the end so restored text can be continued directly.
            editText.setText(inputText);
            editText.setSelection(editText.getText().length());
        } else {
            editText.setText("");
        }
        updateSendButton();

        // With chat rooms attached, the card shows them with user name, role name and role image,
        // and picking an image is disabled.
        if (null != chatRooms && 0 < chatRooms.size()) {
            memoryCardContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) memoryCardContainer, View.VISIBLE);
            memoryCardView.setData(chatRooms, getUserName(), getRoleName(), getRoleAvatar());
            imageSelectImage.setImageResource(R.drawable.icon_image_select_n);
            imageSelectImage.setEnabled(false);
        } else {
            memoryCardContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) memoryCardContainer, View.GONE);
            imageSelectImage.setImageResource(R.drawable.icon_image_select_p);
            imageSelectImage.setEnabled(true);
        }

        // An attached image disables picking chat rooms; a path that isUsablePath rejects is
        // cleared here, so getImageUrl returns null afterwards.
        if (FileUtils.isUsablePath(imageUrl)) {
            imageContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) imageContainer, View.VISIBLE);
            memoryCardSelectImage.setImageResource(R.drawable.icon_memorycard_select_n);
            memoryCardSelectImage.setEnabled(false);
            GlideImageUtils.loadImageWithRadius(imageUrl, imageView, imageRadius);
        } else {
            imageUrl = null;
            imageContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) imageContainer, View.GONE);
            memoryCardSelectImage.setImageResource(R.drawable.icon_memorycard_select_p);
            memoryCardSelectImage.setEnabled(true);
        }

        // Runs after the image branch so it overrides any enabling done there.
        if(sourceType == 1){
            // 该来源下不允许选择记忆卡片
            memoryCardSelectImage.setImageResource(R.drawable.icon_memorycard_select_n);
            memoryCardSelectImage.setEnabled(false);
        }
    }

    private void updateSendButton() {
        // Send is off only when all three are missing: empty text, no usable image path and no
        // chat rooms; e.g. empty text with an image still enables it.
        if(TextUtils.isEmpty(inputText) && !FileUtils.isUsablePath(imageUrl) && (null == chatRooms || 0 >= chatRooms.size())) {
            sendImage.setImageResource(R.drawable.icon_send_n);
            sendImage.setEnabled(false);
        } else {
            sendImage.setImageResource(R.drawable.icon_send_p);
            sendImage.setEnabled(true);
        }
    }

    public void reset() {
        // Clears the whole draft; the host must call this after a send, since sending itself keeps
        // the draft.
        inputText = null;
        imageUrl = null;
        chatRooms = null;
        refreshViews();
    }

    public int getCurrentMode() {
        // The image is checked first, so a draft holding both an image and chat rooms reports
        // MODE_MEMORY_CARD.
        if (FileUtils.isUsablePath(imageUrl)) {
            return MODE_MEMORY_CARD;
        } else if (null != chatRooms && 0 < chatRooms.size()) {
            return MODE_SHARE;
        }
        return MODE_FOCUS;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.bottomdialog_moment_chatedit_image:
                if (FileUtils.isUsablePath(imageUrl)) {
                    // Opens a preview only for a usable path; a tap with no image does nothing.
                    ShowImageActivity.jump(activity, imageUrl, null, 1);
                }
                break;
            case R.id.bottomdialog_moment_chatedit_imageDelete:
                imageUrl = null;
                refreshViews();
                break;
            case R.id.bottomdialog_moment_chatedit_memoryCardDelete:
                chatRooms = null;
                refreshViews();
                break;
            case R.id.bottomdialog_moment_chatedit_memoryCardSelectImg:
                //分享项目，直接进入选择
                MomentChatRoomActivity.jumpChatShare(activity, roleItem, -1);
                break;
            case R.id.bottomdialog_moment_chatedit_imageSelectImg:
                if (null != listener) {
                    listener.onSelected(TYPE_SELECT, editText.getText().toString());
                }
                break;
            case R.id.bottomdialog_moment_chatedit_sureImg:
                if (null != dialog) {
                    // The dialog is dismissed before the text is read; the EditText still holds
                    // its contents, so the sent text is what the box showed.
                    dialog.dismiss();
                }
                inputText = editText.getText().toString();
                if (null != listener) {
                    listener.onSelected(TYPE_SEND, inputText);
                }
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private String getRoleName() {
        if (null != roleItem) {
            // These getters return "" until setShareTarget supplies a role and user, so the card
            // then shows empty names.
            return roleItem.name;
        }
        return "";
    }

    private String getRoleAvatar() {
        if (null != roleItem) {
            // The role image prefers bgUrl and uses avatarBig only when bgUrl is null or empty.
            return GlideImageUtils.firstNonEmpty(roleItem.bgUrl, roleItem.avatarBig);
        }
        return "";
    }

    private String getUserName() {
        if (null != userBean) {
            return userBean.name;
        }
        return "";
    }
}
