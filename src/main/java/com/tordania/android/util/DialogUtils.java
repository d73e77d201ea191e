/*
 * Builds and shows the app's modal prompts, mostly bottom sheets inflated from layout resources
 * plus a few plain and alert dialogs. Each static method creates a new dialog, fills the layout's
 * text views, wires its buttons to dismiss and then report to a listener from the caller, and ends
 * with show() followed by VdsAgent.showDialog. Results come back as a boolean through
 * OnConfirmListener, or as an index, a date, text or feedback through the other interfaces here.
 * Every callback is checked for null first, and each click handler passes the event to
 * VdsAgent.onClick before doing its own work. The only state that outlives a call is the static
 * field s, which the relation picker reads and writes.
 */
package com.tordania.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.search.AdsBannerBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.adapter.DialogueRatingAdapter;
import com.tordania.android.ui.create.fast.adapter.RelationshipAdapter;
import com.tordania.android.ui.set.adapter.DialogItemAdapter;
import com.tordania.android.ui.view.BaseBottomSheetDialog;
import com.tordania.android.web.AdWebActivity;
import com.tordania.android.web.WebViewActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogUtils {
    /**
     * Holds the relation picked in showSelectRelationDialog. Being static, it is one value for
     * every call; that method resets it to the old content or to an empty string each time it
     * opens, and its preset list, its edit box and its complete button all read or write this one
     * field.
     */
    private static String s;

    /**
     * Callback for two-way prompts. Most methods pass true for the confirming or first action and
     * false for cancel. Where a sheet offers two actions, such as edit versus delete or album
     * versus camera, the boolean tells which one was tapped.
     */
    public interface OnConfirmListener {
        void onResult(boolean result);
    }

    /**
     * Logout confirmation on the white content layout. Cancel reports false and the red confirm
     * label reports true, and both dismiss first. Dismissing by back press or an outside tap goes
     * through neither handler, so the listener is not called in that case.
     */
    public static void showLogoutDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Logut_account_dialog);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The sheet is dismissed before the listener runs, so the callback already sees it
                // closing and is free to open another dialog.
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });


        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        // A literal label overrides the layout's default text on the confirm view. The red colour
        // marks it as the destructive choice.
        sureText.setText("确认退出");
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    /**
     * Same flow as the logout sheet, with the close-account message and its own literal confirm
     * label. Only the two buttons report a result, so closing by back press or an outside tap is
     * silent.
     */
    public static void showCloseAccountDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Close_account_dialog);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        sureText.setText("确认注销");
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    /**
     * Uses the plain content layout rather than the white one and keeps that layout's own confirm
     * text and colour. Cancel gives false and confirm gives true.
     */
    public static void showClearAfterBacktrackDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Afterbacktracking_content_cleared);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_content_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    /**
     * Delete confirmation that shows the caller's content string as the message and a fixed red
     * delete label. The title argument is not read here.
     */
    public static void showConfirmDeleteDialog(Context context, String title, String content, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(content);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        sureText.setText("确认删除");
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    /**
     * General confirmation in which both the message and the confirm label come from the caller.
     * For example, content "Remove?" and sureStr "Remove" show that message with a red "Remove"
     * button, which reports true.
     */
    public static void showConfirmDialog(Context context, String content, String sureStr, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(content);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        sureText.setText(sureStr);
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Receives the position of the tapped row in the array given to showListDialog.
     */
    public interface OnItemClickListener {
        void onItemClicked(int index);
    }
    /**
     * Vertical list of options, one row per string in textArray, with a cancel button below. A tap
     * on a row dismisses the sheet and forwards that row's index. An empty array shows only the
     * cancel button.
     */
    public static void showListDialog(Context context, String[] textArray, OnItemClickListener itemClickListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_listitem, null);
        dialog.setContentView(view);

        RecyclerView recycler = view.findViewById(R.id.bottomdialog_listitem_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // Bridges the adapter's own click interface to this class's OnItemClickListener, passing
        // clickItem's index through unchanged, so index 0 is textArray[0].
        DialogItemAdapter itemAdapter = new DialogItemAdapter(context, textArray, new com.tordania.android.listener.OnItemClickListener() {
            @Override
            public void clickItem(int index) {
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(index);
                }
            }
        });
        recycler.setAdapter(itemAdapter);

        // Cancel only dismisses, so the caller gets no callback when the user backs out of the
        // list.
        view.findViewById(R.id.bottomdialog_listitem_cancel).setOnClickListener(new View.OnClickListener() {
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
     * Clear-history confirmation with a literal red confirm label. Both buttons dismiss first and
     * then report false or true.
     */
    public static void showClearHistoryDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Sure_delete_history);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });


        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        sureText.setText("确认清除");
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Action sheet with two choices: the first button reports true, meaning edit, and the red
     * second button reports false, meaning delete. The title argument is not read.
     */
    public static void showEditDeleteDialog(Context context, String title, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_btn, null);
        dialog.setContentView(view);

        TextView edit_text = view.findViewById(R.id.bottomdialog_btn_btn1);
        edit_text.setText(R.string.Edit);
        edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        TextView delete_text = view.findViewById(R.id.bottomdialog_btn_btn2);
        delete_text.setText(R.string.Delete);
        delete_text.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));
        delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        // Cancel dismisses without a callback, so false here always means delete and never cancel.
        view.findViewById(R.id.bottomdialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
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
     * Confirmation before deleting a role. The title shows the role name, and the sheet also shows
     * how long ago the role was created, its message count and its avatar. Cancel reports false
     * and confirm reports true.
     */
    public static void showDeleteRoleDialog(Context context, RoleItemBean roleItemBean, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_deleterole, null);
        dialog.setContentView(view);

        TextView titleText = view.findViewById(R.id.bottomdialog_deleterole_title);
        titleText.setText("删除" + roleItemBean.name + "?");

        TextView delTimeText = view.findViewById(R.id.bottomdialog_deleterole_time);
        // Age in milliseconds, which treats createTime as epoch millis. For example, a role
        // created 90,000 ms ago gives delTime 90000, and DateUtil.formatElapsedTime turns that
        // into display text.
        long delTime = System.currentTimeMillis() - roleItemBean.createTime;
        delTimeText.setText(DateUtil.formatElapsedTime(delTime));

        TextView msgCountText = view.findViewById(R.id.bottomdialog_deleterole_msgCount);
        // Counts above 99999 show a fixed string resource. For example, 100000 uses
        // R.string.MsgCount_99999, while 500 shows "500" followed by a literal unit suffix.
        if (roleItemBean.msgCount > 99999) {
            msgCountText.setText(R.string.MsgCount_99999);
        } else {
            msgCountText.setText(roleItemBean.msgCount + "条");
        }

        ImageView avatarImg = view.findViewById(R.id.bottomdialog_deleterole_avatar);
        // The helper named loadCircleImageSafe crops the avatar URL into a circle in the given
        // ImageView.
        GlideImageUtils.loadCircleImageSafe(roleItemBean.avatarUrl, avatarImg);

        view.findViewById(R.id.bottomdialog_deleterole_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_deleterole_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Picks the image source. The first button, the album, reports true and the second, the
     * camera, reports false. Cancel only dismisses, so the listener never hears about a
     * cancellation.
     */
    public static void showPhotoSourceDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_btn, null);
        dialog.setContentView(view);

        TextView photoText = view.findViewById(R.id.bottomdialog_btn_btn1);
        photoText.setText(R.string.Select_from_photo);
        photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        TextView cameraText = view.findViewById(R.id.bottomdialog_btn_btn2);
        cameraText.setText(R.string.Camera);
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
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
     * Block confirmation with a literal red confirm label. Both buttons dismiss before reporting
     * false or true.
     */
    public static void showBlockDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Blocking_notrecommended_blocklist);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });


        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        sureText.setText("确认屏蔽");
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    /**
     * Unblock confirmation. The confirm label comes from R.string.Unblock instead of a literal,
     * but it is still tinted red.
     */
    public static void showUnblockDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Unblocking_notrecommended_blocklist);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });


        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        sureText.setText(R.string.Unblock);
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Update prompt that can't be dismissed by back press or an outside tap. The user must choose
     * cancel, which reports false and dismisses, or update, which reports true. updateTipType sets
     * only the cancel button's wording.
     */
    public static void showVersionUpdateDialog(Context context, int updateTipType, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_title, null);
        dialog.setContentView(view);

        TextView titleText = view.findViewById(R.id.bottomdialog_title_title);
        titleText.setText(R.string.Version_update);

        TextView contentText = view.findViewById(R.id.bottomdialog_title_text);
        contentText.setText(R.string.Bug_fix_performance);

        Button cancelBtn = view.findViewById(R.id.bottomdialog_title_cancel);
        // 0 shows a "later" label and 1 shows a "quit" label. Any other value, such as 2, leaves
        // the label the layout defines.
        if (updateTipType == 0) {
            cancelBtn.setText(R.string.Talk_later);
        } else if (updateTipType == 1) {
            cancelBtn.setText(R.string.Quit);
        }

        // Hides the close icon so that the two buttons are the only way out of this sheet.
        view.findViewById(R.id.bottomdialog_title_close).setVisibility(View.GONE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        Button updateBtn = view.findViewById(R.id.bottomdialog_title_sure);
        updateBtn.setText(R.string.Immedia_update);
        // The update button reports true but does not dismiss, so the sheet stays on screen while
        // the caller handles the update.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        // Cancelling is turned off for both back press and outside touch. With cancel being the
        // only dismissing control, a result of false is the only way this sheet closes by itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * One-time notice. It is shown only while the preference "key_chattip_fistaction" is empty,
     * and tapping the button writes that key, so later calls return at once.
     */
    public static void showServiceDescriptionDialog(Context context) {
        // A non-empty stored value means the user already acknowledged the notice, so nothing is
        // built.
        String datadefault = PreferenceUtil.getInstance().getString("key_chattip_fistaction");
        if (!TextUtils.isEmpty(datadefault)) {
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_title, null);
        dialog.setContentView(view);
        // Outside taps are ignored, but the dialog stays cancelable by back press. Closing it that
        // way skips the preference write, so the notice will appear again on the next call.
        dialog.setCanceledOnTouchOutside(false);

        // Both the cancel button and the close icon are hidden and each change is reported to
        // VdsAgent, leaving the acknowledge button as the only control.
        View cancelView = view.findViewById(R.id.bottomdialog_title_cancel);
        cancelView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(cancelView, View.GONE);
        View closeView = view.findViewById(R.id.bottomdialog_title_close);
        closeView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(closeView, View.GONE);

        TextView titleText = view.findViewById(R.id.bottomdialog_title_title);
        titleText.setText(R.string.Service_Description);

        TextView textView = view.findViewById(R.id.bottomdialog_title_text);
        textView.setTextColor(BaseApplication.getColorById(R.color.text_color_grey));
        // The message is set as a literal string. The link span below is appended right after its
        // trailing space.
        textView.setText("请勿使用本功能从事任何违法活动，包括但不限于违反国家法律法规、从事不当行为或侵犯他人权利，云舟对违法或违反用户协议的行为有权采取制裁措施。详情见 ");

        // Link text whose whole length, from 0 to spanSure.length(), is one ClickableSpan that
        // opens WebViewActivity with page 1.
        SpannableString spanSure = new SpannableString("用户协议");
        spanSure.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                WebViewActivity.jump(context, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BaseApplication.getColorById(R.color.text_color_title);
                ds.setColor(color);
            }
        }, 0, spanSure.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spanSure);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan, and
        // the link would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        Button sureBtn = view.findViewById(R.id.bottomdialog_title_sure);
        sureBtn.setText("明白了");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

                // The stored value only needs to be non-empty, because the check at the top uses
                // TextUtils.isEmpty and does not compare strings.
                PreferenceUtil.getInstance().putString("key_chattip_fistaction", "FISTACTION");
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    public static void showUserAgreementDialog(Context context, OnConfirmListener confirmListener, boolean tag) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_title, null);
        dialog.setContentView(view);

        // The cancel button is hidden here although a dismiss listener is still attached to it
        // further down. The close icon stays visible.
        View cancelView = view.findViewById(R.id.bottomdialog_title_cancel);
        cancelView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(cancelView, View.GONE);

        TextView titleText = view.findViewById(R.id.bottomdialog_title_title);
        titleText.setText(R.string.User_agreement_and_Privacy_policy);

        TextView textView = view.findViewById(R.id.bottomdialog_title_text);
        textView.setTextColor(BaseApplication.getColorById(R.color.text_color_grey));
        textView.setText("我已阅读并同意");
        // When tag is true, a white terms link taken from R.string.AuthTerms comes first. Tapping
        // it only shows a toast and opens no page.
        if (tag) {
            SpannableString spanFlag = new SpannableString(BaseApplication.getStringById(R.string.AuthTerms));
            spanFlag.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    VdsAgent.onClick(this, widget);
                    ToastUtil.showCustomToast("点击《中国移动认证服务条款》");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    int color = BaseApplication.getColorById(R.color.white);
                    ds.setColor(color);
                }
            }, 0, spanFlag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spanFlag);
            // Concatenating a SpannableString with " " gives a plain String, so the joining word
            // is appended as unstyled text.
            textView.append(new SpannableString(" 和") + " ");
        }
        // The agreement link opens WebViewActivity with 1, the same page number the service notice
        // uses. The privacy link below uses 0.
        SpannableString spanSure = new SpannableString(BaseApplication.getStringById(R.string.User_agreement_1));
        spanSure.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                WebViewActivity.jump(context, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BaseApplication.getColorById(R.color.text_color_conten1);
                ds.setColor(color);
            }
        }, 0, spanSure.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spanSure);
        textView.append(new SpannableString(" 、") + " ");

        SpannableString spanCancel = new SpannableString(BaseApplication.getStringById(R.string.Privacy_policy_1));
        spanCancel.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                WebViewActivity.jump(context, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BaseApplication.getColorById(R.color.text_color_conten1);
                ds.setColor(color);
            }
        }, 0, spanCancel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spanCancel);
        // A transparent highlight hides the colored box that LinkMovementMethod would otherwise
        // draw behind a link while it is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        Button sureBtn = view.findViewById(R.id.bottomdialog_title_sure);
        sureBtn.setText(R.string.Agree_and_login);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        // Attached to the cancel view, which was set to GONE above. It only takes effect if that
        // view is shown again.
        view.findViewById(R.id.bottomdialog_title_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // The close icon dismisses without calling the listener, so declining is reported to the
        // caller only by the absence of a callback.
        view.findViewById(R.id.bottomdialog_title_close).setOnClickListener(new View.OnClickListener() {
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
     * Asks before generated content is replaced. btnName true labels the red button as update, and
     * false labels it as auto-generate. Either way it reports true, and cancel reports false.
     */
    public static void showRegenerateDialog(Context context, boolean btnName, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Required_replaced_cannot_undone);

        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        if (btnName) {
            sureText.setText(R.string.Update);
        } else {
            sureText.setText(R.string.Auto_generate);
        }
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Restart confirmation with a literal red label. Both buttons dismiss before reporting false
     * or true.
     */
    public static void showRestartDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content_white, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Chathistory_cleared_restarting);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });


        TextView sureText = view.findViewById(R.id.bottomdialog_content_sure);
        sureText.setText("确认重启");
        sureText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_red));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Privacy consent built on BaseBottomSheetDialog instead of BottomSheetDialog. Back press and
     * outside taps are both disabled, so the user has to tap agree, which reports true, or
     * disagree, which reports false.
     */
    public static void showPrivacyDialog(Context context, OnConfirmListener confirmListener) {
        BaseBottomSheetDialog dialog = new BaseBottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_privacy, null);
        dialog.setContentView(view);
        TextView textView = view.findViewById(R.id.bottomdialog_privacy_text2);
        // The body is built in order: fixed text, the agreement link, the "and" string, the policy
        // link and a closing string. Each append adds to the end, so changing this order changes
        // the sentence.
        textView.setText(R.string.Privacy_dialog_text2);
        SpannableString span1 = new SpannableString(BaseApplication.getStringById(R.string.User_agreement_1));
        span1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                // Page 1 is the agreement and page 0 is the policy, matching the numbers used in
                // showUserAgreementDialog.
                WebViewActivity.jump(context, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BaseApplication.getColorById(R.color.text_color_title);
                ds.setColor(color);
            }
        }, 0, span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(span1);
        textView.append(context.getString(R.string.And));
        SpannableString span2 = new SpannableString(BaseApplication.getStringById(R.string.Privacy_policy_1));
        span2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                WebViewActivity.jump(context, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BaseApplication.getColorById(R.color.text_color_title);
                ds.setColor(color);
            }
        }, 0, span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(span2);
        textView.append(context.getString(R.string.Privacy_dialog_text3));
        textView.setHighlightColor(Color.TRANSPARENT);
        // The movement method is set after all the appends so that both spans in the finished text
        // receive clicks. The highlight is made transparent so a pressed link shows no background
        // box.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.bottomdialog_privacy_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_privacy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        // Both cancel paths are off, so every way out of this sheet reports a result to the
        // listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * time is epoch milliseconds for the chosen date. Its time of day comes from either the
     * initial value or the current clock, as described in showDatePickerDialog.
     */
    public interface OnDateSelectListener {
        void onDateSelected(long time);
    }
    /**
     * Date picker that cannot go past today. It starts at the given time, or at January 1, 2000
     * when time is zero or negative. Confirm dismisses and reports the millis for the selected
     * day; cancel dismisses silently.
     */
    public static void showDatePickerDialog(Context context, long time, OnDateSelectListener dateListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_datepicker, null);
        dialog.setContentView(view);

        // month holds a 1-based value here and is turned back into Calendar's 0-based month when
        // passed on.
        int year = 2000;
        int month = 1;
        int day = 1;

        Calendar calendar = Calendar.getInstance();
        // Example: a time in March gives Calendar.MONTH 2, so month becomes 3 and the picker
        // receives 2 again through month - 1.
        if (time > 0) {
            calendar.setTimeInMillis(time);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // calendar.set(2000, 0, 1) changes only the date fields, so the fallback value keeps
            // the current time of day on January 1, 2000.
            calendar.set(year, month - 1, day);
        }
        // A one-element array lets the anonymous listener below update the result, because a
        // captured local has to be effectively final. If the user never changes the date, the
        // initial millis are returned unchanged.
        long[] timeArray = {calendar.getTimeInMillis()};

        DatePicker datePicker = view.findViewById(R.id.bottomdialog_datepicker);
        // Dates after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int i, int i1, int i2) {
                // A new Calendar starts at the current time, so once the date changes the result
                // carries today's time of day on the chosen date rather than the original time's
                // clock value.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
                timeArray[0] = calendar1.getTimeInMillis();
            }
        });

        // Cancel reports nothing, so the listener fires only on confirm.
        view.findViewById(R.id.bottomdialog_datepicker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bottomdialog_datepicker_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (dateListener != null) {
                    dateListener.onDateSelected(timeArray[0]);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Teen-mode prompt that can't be cancelled by back press or an outside tap. Cancel and close
     * both report false. Open requires a login: a logged-out user is sent to LoginActivity while
     * the sheet stays open, and a logged-in user gets true.
     */
    public static void showTeenModeDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_teenmode, null);
        dialog.setContentView(view);

        view.findViewById(R.id.bottomdialog_teenmode_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }

                // Cancel and close log the same event name, so the two can't be told apart in
                // tracking.
                CharacterTracker.trackEvent("ClickTeenClose");
            }
        });
        view.findViewById(R.id.bottomdialog_teenmode_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }

                CharacterTracker.trackEvent("ClickTeenClose");
            }
        });
        view.findViewById(R.id.bottomdialog_teenmode_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The open tap is logged before the login check, so it counts even when the user
                // is redirected to log in.
                CharacterTracker.trackEvent("ClickTeenOpen");

                // Returns before dismissing. After logging in, the user comes back to the
                // still-open sheet and must tap open again to get the true callback.
                if (!UserInfo.getInstance().isLogin()) {
                    String source = "TeenModeDialog";
                    LoginActivity.jump(source, context);
                    return;
                }

                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);

        // The exposure event fires once for each call, right after the sheet is shown.
        CharacterTracker.trackEvent("TeenPageExp");
    }

    /**
     * Full-screen ad image on a transparent plain Dialog. Close only dismisses. Tapping the image
     * logs a click and then either sends a logged-out user to login, when the banner requires it,
     * or opens the banner's URL in AdWebActivity and dismisses. An exposure event is logged each
     * time the ad is shown.
     */
    public static void showAdDialog(Context context, AdsBannerBean bannerBean) {
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        dialog.setContentView(view);

        ImageView imageView = view.findViewById(R.id.dialog_ad_img);
        GlideImageUtils.loadImageSafe(bannerBean.imgUrl, imageView);

        view.findViewById(R.id.dialog_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CharacterTracker.trackEventWithData("ClickActWindow", CharacterTracker.createBundle("lable_content", bannerBean.name));
                // Only requiredLogin == 1 gates on login. For example, with 0 a logged-out user
                // still opens the page and the channel-only URL is built for them.
                if (bannerBean.requiredLogin == 1 && !UserInfo.getInstance().isLogin()) {
                    String source = "ADDialog";
                    LoginActivity.jump(source, context);
                    // The dialog stays open on this path, so after logging in the user can tap the
                    // image again.
                    return;
                }
                String url;
                if (UserInfo.getInstance().isLogin() && ApiUrls.isOwnUrl(bannerBean.clickUrl)) {
                    // The token is added only for a logged-in user and a page under baseUrl.
                    // Example: clickUrl p and channel c give "p?channel=c" otherwise.
                    url = bannerBean.clickUrl + "?user_token=" + UserInfo.getInstance().userBean.token + "&channel=" + ChannelUtil.getChannel();
                } else {
                    url = bannerBean.clickUrl + "?channel=" + ChannelUtil.getChannel();
                }
                // The banner name is passed as the page title. The dialog is dismissed only after
                // the jump has been started.
                AdWebActivity.jump(context, bannerBean.name, url);
                dialog.dismiss();
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Outside taps are enabled after show(), so a tap beside the image closes the ad without
        // logging a click.
        dialog.setCanceledOnTouchOutside(true);
        CharacterTracker.trackEventWithData("ActWindowExp", CharacterTracker.createBundle("lable_content", bannerBean.name));
    }

    /**
     * Transparent plain dialog with one button, which dismisses and reports true. Outside taps are
     * disabled after show(), but back press is still allowed and closes it without a callback.
     */
    public static void showCustomerServiceQrDialog(Context context, OnConfirmListener confirmListener) {
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_kfqrcode, null);
        dialog.setContentView(view);

        view.findViewById(R.id.dialog_kfqrcode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Informational transparent dialog with no listener. The close image or an outside tap
     * dismisses it.
     */
    public static void showWechatOfficialDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wxgzh, null);
        dialog.setContentView(view);

        view.findViewById(R.id.dialog_wxgzh_closeImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Centered AlertDialog with a title, a message and two buttons: sure reports true and cancel
     * reports false. The title goes into dialog_title_title and the content into
     * dialog_title_content, even though the local variable names are the other way round.
     */
    public static void showTitleDialog(Context context, String title, String content, OnConfirmListener confirmListener) {
        // AlertDialog.Builder.create() builds the dialog without showing it. The custom view is
        // attached only after show() further down.
        Dialog dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);

        TextView contentText = view.findViewById(R.id.dialog_title_title);
        contentText.setText(title);
        TextView titleText = view.findViewById(R.id.dialog_title_content);
        titleText.setText(content);

        view.findViewById(R.id.dialog_title_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });
        view.findViewById(R.id.dialog_title_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        // Outside taps are ignored but back press still cancels the dialog, and then neither
        // listener result is sent.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);

        // Setting the content after show() replaces the default alert layout that AlertDialog
        // installs while it is being shown. Doing this before show() would have the custom view
        // overwritten.
        dialog.setContentView(view);
    }

    /**
     * Rating request with literal title, message and button texts. The left button reports false
     * and the right reports true, while the close icon dismisses without any callback.
     */
    public static void showPrayerDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_title, null);
        dialog.setContentView(view);

        TextView titleText = view.findViewById(R.id.bottomdialog_title_title);
        titleText.setText("致云舟上帝们的请求书");
        TextView contentText = view.findViewById(R.id.bottomdialog_title_text);
        contentText.setText("有幸给上帝们服务了这么久\n斗胆请您动动小手^^");
        Button cancelBtn = view.findViewById(R.id.bottomdialog_title_cancel);
        cancelBtn.setText("我要吐槽");
        Button sureBtn = view.findViewById(R.id.bottomdialog_title_sure);
        sureBtn.setText("鼓励一下");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Cancelling by back press is turned off only after show(), which leaves the three
        // controls as the ways out.
        dialog.setCancelable(false);
    }

    /**
     * text may be null, meaning no change, as in showChatEditDialog. showSelectRelationDialog
     * passes s, which can be an empty string.
     */
    public interface OnTextInputListener {
        void onTextSubmitted(String text);
    }
    /**
     * Edit sheet for a chat message. The keyboard opens by itself and the confirm icon is enabled
     * only while the box is non-empty. The listener runs on every dismissal, from the icons or
     * from back, and receives the edited text only if it differs from the non-null original.
     * Otherwise it receives null.
     */
    public static void showChatEditDialog(Context context, String hint, String text, OnTextInputListener textInputListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_chatedit, null);
        dialog.setContentView(view);

        // Looked up through the dialog, which works here because setContentView has already placed
        // the layout in the dialog's window.
        ImageView sureImg = dialog.findViewById(R.id.bottomdialog_chatedit_sureImg);
        EditText editText = view.findViewById(R.id.bottomdialog_chatedit_edit);
        if (hint != null) {
            editText.setHint(hint);
        }
        // The cursor is put at the end of any prefilled text, and the confirm icon's pressed or
        // disabled state is set to match, because the watcher added below does not run for this
        // initial setText.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
            sureImg.setImageResource(R.drawable.icon_editsure_p);
            sureImg.setEnabled(true);
        } else {
            sureImg.setImageResource(R.drawable.icon_editsure_n);
            sureImg.setEnabled(false);
        }
        // The 200 ms delay lets the sheet attach and lay out before the keyboard is requested.
        // Asking straight away could find the view not ready to take focus.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 200);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Reads the view's text rather than the Editable parameter s. Example: deleting the
            // last character gives an empty string, which switches to the grey icon and disables
            // it.
            @Override
            public void afterTextChanged(Editable s) {
                String content = editText.getText().toString();
                if (content.length() > 0) {
                    sureImg.setImageResource(R.drawable.icon_editsure_p);
                    sureImg.setEnabled(true);
                } else {
                    sureImg.setImageResource(R.drawable.icon_editsure_n);
                    sureImg.setEnabled(false);
                }
            }
        });
        // The confirm icon only dismisses. The new text is handed over by the dismiss listener,
        // which applies the same change check whatever closed the sheet.
        sureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bottomdialog_chatedit_cancelImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // This runs for every dismissal, so the cancel icon and back press also submit edited text
        // when it differs from the original.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (textInputListener != null) {
                    // Example: with text "hi", a box reading "hey" gives "hey", a box left at "hi"
                    // gives null, and a cleared box gives an empty string. When text is null the
                    // result is always null, whatever was typed.
                    if (text != null && !text.equals(editText.getText().toString())) {
                        textInputListener.onTextSubmitted(editText.getText().toString());
                    } else {
                        textInputListener.onTextSubmitted(null);
                    }
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Both window calls come after show(). A dim of 0 leaves the chat behind fully visible,
        // and ADJUST_RESIZE shrinks the window so the box stays above the keyboard.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * like is true from the submit button and false from cancel, in which case feedback is null.
     */
    public interface OnFeedbackListener {
        void onFeedback(boolean like, String feedback);
    }
    /**
     * Feedback sheet made of two tag grids, one filled by initBadData and one by initGoodData,
     * plus a free-text box. Submit is enabled only while at least one tag is selected or the box
     * has text. It reports true with the tags and text joined by commas; cancel reports false with
     * null.
     */
    public static void showChatFeedbackDialog(Context context, OnFeedbackListener feedbackListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_chatfeedback, null);
        dialog.setContentView(view);

        BottomSheetBehavior behavior;
        // The view's parent is the bottom sheet container added by setContentView, so this must
        // run afterwards. BottomSheetBehavior.from throws if that parent has no bottom sheet
        // behavior.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setSkipCollapsed(true);
        // Opens fully expanded, and skipping the collapsed state means a downward drag closes the
        // sheet instead of stopping halfway.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Submit starts disabled at half opacity, since no tag is selected and the box is empty.
        Button sureBtn = dialog.findViewById(R.id.bottomdialog_chatfeedback_sure);
        sureBtn.setEnabled(false);
        sureBtn.setAlpha(0.5f);
        EditText editText = (EditText) view.findViewById(R.id.bottomdialog_edit_edit);

        // One list shared by both adapters, so good and bad tags collect into a single selection
        // in the order they were tapped.
        ArrayList<String> contentList = new ArrayList<>();
        DialogueRatingAdapter.SelectListener selectListener = new DialogueRatingAdapter.SelectListener() {
            @Override
            public void onSelect(String content, boolean b) {
                if (b) {
                    contentList.add(content);
                } else {
                    contentList.remove(content);
                }

                // This rule is kept in both the tag listener and the text watcher so that submit's
                // state follows whichever input changed last. Example: one tag and an empty box
                // enables it; no tags and an empty box disables it.
                if (contentList.size() != 0 || !TextUtils.isEmpty(editText.getText().toString())) {
                    sureBtn.setEnabled(true);
                    sureBtn.setAlpha(1);
                } else {
                    sureBtn.setEnabled(false);
                    sureBtn.setAlpha(0.5f);
                }
            }
        };
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (contentList.size() != 0 || !TextUtils.isEmpty(editText.getText().toString())) {
                    sureBtn.setEnabled(true);
                    sureBtn.setAlpha(1);
                } else {
                    sureBtn.setEnabled(false);
                    sureBtn.setAlpha(0.5f);
                }
            }
        });
        // A wrapping row layout lets the tags flow onto new lines at their natural widths,
        // starting from the left.
        FlexboxLayoutManager manager1 = new FlexboxLayoutManager(context, com.google.android.flexbox.FlexDirection.ROW, com.google.android.flexbox.FlexWrap.WRAP);
        manager1.setAlignItems(com.google.android.flexbox.AlignItems.STRETCH);
        manager1.setJustifyContent(com.google.android.flexbox.JustifyContent.FLEX_START);
        RecyclerView recyclerBase1 = (RecyclerView) view.findViewById(R.id.bottomdialog_chatfeedback_badrecycler);
        recyclerBase1.setLayoutManager(manager1);
        // adapter2 serves the recycler named badrecycler and is filled by initBadData. adapter1
        // below serves goodrecycler through initGoodData.
        DialogueRatingAdapter adapter2 = new DialogueRatingAdapter(context, selectListener);
        recyclerBase1.setAdapter(adapter2);
        adapter2.initBadData();

        FlexboxLayoutManager manager2 = new FlexboxLayoutManager(context, com.google.android.flexbox.FlexDirection.ROW, com.google.android.flexbox.FlexWrap.WRAP);
        manager2.setAlignItems(com.google.android.flexbox.AlignItems.STRETCH);
        manager2.setJustifyContent(com.google.android.flexbox.JustifyContent.FLEX_START);
        RecyclerView recyclerBase2 = (RecyclerView) view.findViewById(R.id.bottomdialog_chatfeedback_goodrecycler);
        recyclerBase2.setLayoutManager(manager2);
        DialogueRatingAdapter adapter1 = new DialogueRatingAdapter(context, selectListener);
        recyclerBase2.setAdapter(adapter1);
        adapter1.initGoodData();

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

                if (feedbackListener != null) {
                    // Tags come first in tap order, followed by the typed text. Example: tags "a"
                    // and "b" with text "c" give "a,b,c", and with an empty box give "a,b".
                    String tagStr = String.join(",", contentList);
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        tagStr = tagStr + "," + editText.getText().toString();
                    }
                    feedbackListener.onFeedback(true, tagStr);
                }
            }
        });
        dialog.findViewById(R.id.bottomdialog_chatfeedback_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (feedbackListener != null) {
                    feedbackListener.onFeedback(false, null);
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Resizing for the keyboard is applied after show(), once the window exists, so the text
        // box and submit button stay visible while typing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Display-only sheet with one button that dismisses it. There is no listener.
     */
    public static void showImageDialog(Context context) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_image, null);
        dialog.setContentView(view);

        dialog.findViewById(R.id.bottomdialog_image_sure).setOnClickListener(new View.OnClickListener() {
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
     * Resend confirmation on the plain content layout. Cancel reports false and confirm reports
     * true.
     */
    public static void showResendDialog(Context context, OnConfirmListener confirmListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_content, null);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.bottomdialog_content_text);
        textView.setText(R.string.Resend_content);

        view.findViewById(R.id.bottomdialog_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
            }
        });

        // The label sits in a separate text view, bottomdialog_content_sureText, while the click
        // listener goes on the surrounding bottomdialog_content_sure view.
        TextView sureText = view.findViewById(R.id.bottomdialog_content_sureText);
        sureText.setText(R.string.Resend);
        view.findViewById(R.id.bottomdialog_content_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Relation picker combining a preset grid, chosen by agetype, with a free-text box. The chosen
     * value is kept in the static field s, and only the complete button hands it to the listener.
     * Close, outside taps and back press submit nothing.
     */
    public static void showSelectRelationDialog(Context context, String oldContent, int agetype, OnTextInputListener textInputListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_select_relation, null);
        dialog.setContentView(view);

        BottomSheetBehavior behavior;
        // Taken from the bottom sheet container that setContentView created. Expanding and
        // skipping the collapsed state shows the full grid and box at once.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        EditText editText = view.findViewById(R.id.bottomdialog_select_relation_edit);
        // Resetting on every call stops a value left over from an earlier picker from being
        // submitted. Example: empty oldContent makes s an empty string, and "friend" makes s
        // "friend".
        s = "";
        if (!TextUtils.isEmpty(oldContent)) {
            s = oldContent;
        }

        FlexboxLayoutManager manager = new FlexboxLayoutManager(context, com.google.android.flexbox.FlexDirection.ROW, com.google.android.flexbox.FlexWrap.WRAP);
        manager.setAlignItems(com.google.android.flexbox.AlignItems.STRETCH);
        manager.setJustifyContent(com.google.android.flexbox.JustifyContent.FLEX_START);
        RecyclerView recyclerBase = view.findViewById(R.id.bottomdialog_select_relation_recycler);
        recyclerBase.setLayoutManager(manager);
        // A tap on a preset overwrites s only when the data is non-empty, so an empty callback
        // keeps the current value. The shown code does not clear the edit box when a preset is
        // picked.
        RelationshipAdapter adapter = new RelationshipAdapter(context, 2, new RelationshipAdapter.RelationshipSelectListener() {
            @Override
            public void onRelationSelected(String data, int position) {
                if (!TextUtils.isEmpty(data)) {
                    s = data;
                }
            }
        });
        recyclerBase.setAdapter(adapter);

        // s is passed in so the preset that equals the old content, if there is one, appears
        // selected.
        adapter.setData(adapter.initData(agetype), s);
        // a custom relation that is not one of the presets goes into the edit box
        if (!adapter.checkRelation(s)) {
            // This runs before the watcher is attached, so filling the box here neither rewrites s
            // nor calls clearSelection.
            editText.setText(s);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editText.getText().toString();
                // Only non-empty text replaces s and clears the presets. Emptying the box resets s
                // to an empty string unless s holds a preset: typing "ab" and then deleting both
                // characters leaves s empty.
                if (!TextUtils.isEmpty(content)) {
                    s = editText.getText().toString();

                    adapter.clearSelection();
                } else if (!adapter.checkRelation(s)) {
                    s = "";
                }
            }
        });

        view.findViewById(R.id.bottomdialog_select_relation_completeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

                if (textInputListener != null) {
                    // Submits whatever s holds at that moment, which may be an empty string when
                    // no preset was chosen and nothing was typed.
                    textInputListener.onTextSubmitted(s);
                }
            }
        });

        view.findViewById(R.id.bottomdialog_select_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        // A tap on the sheet's background drops focus from the box and hides the keyboard. It does
        // nothing when the box is not focused.
        view.findViewById(R.id.bottomdialog_select_relation_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (editText.isFocused()) {
                    editText.clearFocus();
                    KeyboardUtil.hideKeyboard(editText);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Outside taps are enabled after show() and close the picker without a callback.
        // ADJUST_RESIZE keeps the box above the keyboard.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Single-field input sheet in which title serves as both heading and hint. Complete dismisses
     * and submits the trimmed-free text only when it is non-empty. Close and outside taps submit
     * nothing, and the button is disabled while the box is empty.
     */
    public static void showEditInputDialog(Context context, String title, String oldContent, OnTextInputListener textInputListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_edit, null);
        dialog.setContentView(view);

        TextView tvtitle = view.findViewById(R.id.bottomdialog_edit_title);
        tvtitle.setText(title);

        EditText editText = view.findViewById(R.id.bottomdialog_edit_editText);
        editText.setHint(title);

        Button completeBtn = view.findViewById(R.id.bottomdialog_edit_completeBtn);
        // Emptiness is checked again at submit time so the listener never receives an empty
        // string, even though the watcher already disables the button.
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

                if (textInputListener != null && !TextUtils.isEmpty(editText.getText())) {
                    textInputListener.onTextSubmitted(editText.getText().toString());
                }
            }
        });

        // Registered before the initial setText so that setting the text notifies the watcher and
        // the button starts in the right state.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    completeBtn.setEnabled(false);
                    completeBtn.setBackgroundResource(R.drawable.icon_btn_noclick);
                } else {
                    completeBtn.setEnabled(true);
                    completeBtn.setBackgroundResource(R.drawable.icon_btn);
                }
            }
        });

        // Even an empty value goes through setText. The watcher sees an empty box, disables the
        // button and shows the no-click background. Example: null oldContent leaves complete
        // disabled until the user types.
        if (!TextUtils.isEmpty(oldContent)) {
            editText.setText(oldContent);
        } else {
            editText.setText("");
        }

        // Close only dismisses, so the listener gets nothing and any typed text is dropped.
        view.findViewById(R.id.bottomdialog_edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
