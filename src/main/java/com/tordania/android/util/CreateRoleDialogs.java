/*
 * Builds the role-creation dialogs and the save-draft flow, and turns a role draft into request
 * parameter maps. showSaveDraftOrFinish checks how many drafts are stored and opens either the
 * save dialog or the drafts-full dialog. Both dialogs report the button choice through an
 * OnConfirmListener, and the flow's listeners persist or delete the draft, post an EventCenter
 * with code 30006 on the default EventBus and finish the activity. The build*Params methods share
 * putCommonParams and add only fields that are not empty. joinKeys flattens any of these maps into
 * a key string.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.db.util.DBRolePreviewUtil;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.RoleAIPictureActivity;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.create.drafts.DraftsActivity;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.ui.home.CreateMenuActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CreateRoleDialogs {

    public static void showCreateRoleDialog(final Context context) {
        // From API level 28 the menu opens as CreateMenuActivity and no dialog is built.
        if (Build.VERSION.SDK_INT >= 28) {
            CreateMenuActivity.jump(context);
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bottomdialog_createrole, null);
        dialog.setContentView(dialogView);

        RelativeLayout fastCreateLayout = dialogView.findViewById(R.id.bottomdialog_createrole_fastCreateRel);
        // Each option passes the click to VdsAgent, dismisses the dialog before navigating and
        // then records a CharacterTracker event naming the choice.
        fastCreateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                FastCreateRoleActivity.jump(context);
                CharacterTracker.trackEvent("ClickQuickCreate");
            }
        });

        RelativeLayout freeCreateLayout = dialogView.findViewById(R.id.bottomdialog_createrole_freeCreateRel);
        freeCreateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                CreateRoleActivity.jump(context);
                CharacterTracker.trackEvent("ClickFreeCreate");
            }
        });

        RelativeLayout draftsLayout = dialogView.findViewById(R.id.bottomdialog_createrole_draftsRel);
        draftsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                DraftsActivity.jump(context);
                CharacterTracker.trackEvent("ClickDraftBox");
            }
        });

        dialog.show();
        VdsAgent.showDialog(dialog);

        // Window attributes are set after show, so the dialog sits at the bottom with its y offset
        // set to 250.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.y = 250;
            window.setAttributes(layoutParams);
        }
    }

    public static void showDraftsFullDialog(final Context context,
                                            final DialogUtils.OnConfirmListener listener) {
        // The drafts-full and save-to-draft dialogs use the same bottomdialog_title layout and
        // differ only in the title and the confirm text.
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bottomdialog_title, null);
        dialog.setContentView(dialogView);

        TextView titleTextView = dialogView.findViewById(R.id.bottomdialog_title_title);
        titleTextView.setText("草稿箱已满");

        TextView messageTextView = dialogView.findViewById(R.id.bottomdialog_title_text);
        messageTextView.setText("保存到草稿箱后可后续继续编辑");

        View closeButton = dialogView.findViewById(R.id.bottomdialog_title_close);
        // Close dismisses without calling the listener, so callers get no result and the caller's
        // flow does not continue.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Button cancelButton = dialogView.findViewById(R.id.bottomdialog_title_cancel);
        cancelButton.setText("不保存");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener != null) {
                    // false means the user chose not to save.
                    listener.onResult(false);
                }
            }
        });

        Button confirmButton = dialogView.findViewById(R.id.bottomdialog_title_sure);
        confirmButton.setText("清理草稿箱");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // Confirm opens the drafts screen itself before reporting true, so the listener
                // does not have to navigate.
                DraftsActivity.jump(context);
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void showSaveToDraftDialog(final Context context,
                                             final DialogUtils.OnConfirmListener listener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bottomdialog_title, null);
        dialog.setContentView(dialogView);

        TextView titleTextView = dialogView.findViewById(R.id.bottomdialog_title_title);
        titleTextView.setText("保存到草稿箱");

        TextView messageTextView = dialogView.findViewById(R.id.bottomdialog_title_text);
        messageTextView.setText("保存到草稿箱后可后续继续编辑");

        // As in the drafts-full dialog, close only dismisses and never calls the listener.
        View closeButton = dialogView.findViewById(R.id.bottomdialog_title_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Button cancelButton = dialogView.findViewById(R.id.bottomdialog_title_cancel);
        cancelButton.setText("不保存");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener != null) {
                    // false is delivered for not saving.
                    listener.onResult(false);
                }
            }
        });

        Button confirmButton = dialogView.findViewById(R.id.bottomdialog_title_sure);
        confirmButton.setText("保存到草稿箱");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener != null) {
                    // true is delivered for saving.
                    listener.onResult(true);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void showSaveDraftOrFinish(final Activity activity,
                                             final RolePreviewBean rolePreviewBean,
                                             final int currentTabPosition) {
        // The drafts box holds at most 20 items
        if (DBRolePreviewUtil.getData() == null || DBRolePreviewUtil.getData().size() < 20) {
            // The drafts store has room here, so both answers end the screen. A save first stamps
            // the draft, and not saving discards nothing.
            showSaveToDraftDialog(activity, new DialogUtils.OnConfirmListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        // Records when the draft was saved and which tab was open, so the editor
                        // can resume there.
                        rolePreviewBean.updateTime = System.currentTimeMillis();
                        rolePreviewBean.currentTab = currentTabPosition;
                        DBRolePreviewUtil.saveUpdateItem(rolePreviewBean);
                    }
                    // Both saving and not saving post code 30006 and close the activity.
                    EventBus.getDefault().post(new EventCenter(30006));
                    activity.finish();
                }
            });
        } else {
            // The store is full. A confirm has already opened the drafts screen, so this listener
            // ignores true and the activity stays open.
            showDraftsFullDialog(activity, new DialogUtils.OnConfirmListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (!confirmed) {
                        // Choosing not to save deletes the draft row and its local files before
                        // posting 30006 and closing.
                        deleteRoleAndFiles(rolePreviewBean);
                        EventBus.getDefault().post(new EventCenter(30006));
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Copies field by field from a RoleItemBean. avatarPath and bgPath go into avatarPathKey and
     * bgPathKey, and every other field keeps its name.
     */
    public static void copyRoleFields(RolePreviewBean target, RoleItemBean source) {
        target.id = source.id;
        target.name = source.name;
        target.relation = source.relation;
        target.gender = source.gender;
        target.avatarPathKey = source.avatarPath;
        target.avatarBig = source.avatarBig;
        target.bgPathKey = source.bgPath;
        target.bgUrl = source.bgUrl;
        target.voiceType = source.voiceType;
        target.visible = source.visible;
        target.greeting = source.greeting;
        target.tags = source.tags;
        target.desc = source.desc;
        target.intro = source.intro;
        target.exampleDialogue = source.exampleDialogue;
        target.ucate = source.ucate;
        target.attrTags = source.attrTags;
        target.imgTags = source.imgTags;
        target.imgUploadType = source.imgUploadType;
        target.buildType = source.buildType;
    }

    /**
     * A null bean is a no-op. Otherwise the database row is removed, then the four local file
     * paths are passed to FileUtils.deleteFile.
     */
    public static void deleteRoleAndFiles(RolePreviewBean rolePreviewBean) {
        if (rolePreviewBean == null) {
            return;
        }
        DBRolePreviewUtil.deleteItem(rolePreviewBean);
        FileUtils.deleteFile(rolePreviewBean.originPath);
        FileUtils.deleteFile(rolePreviewBean.originPathCustom);
        FileUtils.deleteFile(rolePreviewBean.picturePath);
        FileUtils.deleteFile(rolePreviewBean.outPutPath);
    }

    /**
     * Common parameters plus attrTags when it is not empty.
     */
    public static HashMap<String, String> buildAttrTagsParams(RolePreviewBean rolePreviewBean) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(rolePreviewBean, params);
        if (!TextUtils.isEmpty(rolePreviewBean.attrTags)) {
            params.put("attrTags", rolePreviewBean.attrTags);
        }
        return params;
    }

    /**
     * Common parameters plus avatarPath and bgPath, each only when its key is not empty.
     */
    public static HashMap<String, String> buildAvatarBgParams(RolePreviewBean rolePreviewBean) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(rolePreviewBean, params);
        if (!TextUtils.isEmpty(rolePreviewBean.avatarPathKey)) {
            params.put("avatarPath", rolePreviewBean.avatarPathKey);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.bgPathKey)) {
            params.put("bgPath", rolePreviewBean.bgPathKey);
        }
        return params;
    }

    /**
     * Common parameters plus intro when it is not empty.
     */
    public static HashMap<String, String> buildIntroParams(RolePreviewBean rolePreviewBean) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(rolePreviewBean, params);
        if (!TextUtils.isEmpty(rolePreviewBean.intro)) {
            params.put("intro", rolePreviewBean.intro);
        }
        return params;
    }

    public static HashMap<String, String> buildFullParams(RolePreviewBean rolePreviewBean) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(rolePreviewBean, params);
        // name is the one field put without an emptiness check, so a null name is stored as a null
        // value.
        params.put("name", rolePreviewBean.name);
        // Each remaining optional field is added only when it is not empty, so the request leaves
        // it out and does not send a blank value.
        if (!TextUtils.isEmpty(rolePreviewBean.avatarPathKey)) {
            params.put("avatarPath", rolePreviewBean.avatarPathKey);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.bgPathKey)) {
            params.put("bgPath", rolePreviewBean.bgPathKey);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.attrTags)) {
            params.put("attrTags", rolePreviewBean.attrTags);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.imgTags)) {
            params.put("imgTags", rolePreviewBean.imgTags);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.greeting)) {
            params.put("greeting", rolePreviewBean.greeting);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.tags)) {
            params.put("tags", rolePreviewBean.tags);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.desc)) {
            params.put("desc", rolePreviewBean.desc);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.intro)) {
            params.put("intro", rolePreviewBean.intro);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.relation)) {
            params.put("relation", rolePreviewBean.relation);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.exampleDialogue)) {
            params.put("exampleDialogue", rolePreviewBean.exampleDialogue);
        }
        return params;
    }

    /**
     * id is added only when present. The six numeric or flag fields are always sent, turned into
     * strings by concatenation.
     */
    private static void putCommonParams(RolePreviewBean rolePreviewBean, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(rolePreviewBean.id)) {
            params.put("id", rolePreviewBean.id);
        }
        params.put("gender", "" + rolePreviewBean.gender);
        params.put("voiceType", "" + rolePreviewBean.voiceType);
        params.put("visible", "" + rolePreviewBean.visible);
        params.put("ucate", "" + rolePreviewBean.ucate);
        params.put("imgUploadType", "" + rolePreviewBean.imgUploadType);
        params.put("buildType", "" + rolePreviewBean.buildType);
    }

    /**
     * Keys come in HashMap iteration order, not insertion order. For example a map with id and
     * gender gives "id gender" or "gender id", and trim drops the trailing space.
     */
    public static String joinKeys(Map<String, String> params) {
        if (params.isEmpty()) {
            return "";
        }
        StringBuilder keyBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            keyBuilder.append(key).append(" ");
        }
        return keyBuilder.toString().trim();
    }

    /**
     * Navigates only when currentTab is above limit. For example with limit 2, a tab of 1001 and
     * imgSetCurrentType 2 opens RoleEditActivity, a tab of 3 opens RoleAIPictureActivity and a tab
     * of 1 does nothing.
     */
    public static void jumpToEditor(Context context, RolePreviewBean rolePreviewBean, int limit) {
        if (rolePreviewBean.currentTab > limit) {
            if (rolePreviewBean.currentTab > 1000 && rolePreviewBean.imgSetCurrentType == 2) {
                RoleEditActivity.jump(context, rolePreviewBean);
            } else {
                RoleAIPictureActivity.jump(context, rolePreviewBean);
            }
        }
    }
}
