/*
 * Shows the current UserBean's avatar, name, sex and birthday, filling the rows again on every
 * onResume. Tapping name, sex or birthday collects a new value from an editor activity result, a
 * list dialog or a date picker, and calls requestSaveInfo. Each save sends all three values, with
 * the unchanged ones taken from the current UserBean. requestSuccessData stores the pending values
 * in UserInfo only when the response succeeds, then fills the rows again.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.view.AvatarView;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

/**
 * Personal info: avatar, nickname, sex and birthday of the signed-in user. The avatar opens
 * AvatarBigActivity; the other rows edit one value and save all three through user/save.do, which
 * updates UserInfo only after a successful response.
 */
public class PersionInfoActivity extends BaseActivity {

    /**
     * This must match the check in onActivityResult, which takes the edited name back.
     */
    private static final int REQUEST_CODE_NAME = 1001;

    @BindView(R.id.activity_persioninfo_avatar)
    AvatarView avatarView;
    @BindView(R.id.activity_persioninfo_nameText)
    TextView nameText;
    @BindView(R.id.activity_persioninfo_sexText)
    TextView sexText;
    @BindView(R.id.activity_persioninfo_birthdayText)
    TextView birthdayText;

    /**
     * Values sent with the pending user/save.do, stored once it succeeds.
     */
    private String saveName;
    private int saveSex;
    private long saveBirthday;

    public static void jump(Context context) {
        Intent intent = new Intent(context, PersionInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_persion_info;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Personal_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filled here rather than in initContentView, so an avatar changed in AvatarBigActivity
        // shows on return.
        setData();
    }

    private void setData() {
        // Without a signed-in user the rows keep the layout's own text.
        UserBean user = UserInfo.getInstance().userBean;
        if (user == null) {
            return;
        }
        avatarView.setAvatar(user.avatarUrl, user.avatarBorder);
        nameText.setText(user.name);
        sexText.setText(getSexText(user.gender));
        // A birthday of 0 or less counts as unset and shows empty.
        birthdayText.setText(user.birthday > 0 ? DateUtil.formatDate(user.birthday) : "");
    }

    /**
     * 1 男，2 女，0 其他
     */
    private String getSexText(int sex) {
        // Any value other than 1 or 2, for example 3, shows as Other.
        switch (sex) {
            case 1:
                return getStringByResId(R.string.Male);
            case 2:
                return getStringByResId(R.string.Female);
            default:
                return getStringByResId(R.string.Other);
        }
    }

    @OnClick({R.id.activity_persioninfo_avatarRel, R.id.activity_persioninfo_nameRel,
            R.id.activity_persioninfo_sexRel, R.id.activity_persioninfo_birthdayRel})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Without a user no editor or dialog opens, since each save needs the current values.
        final UserBean user = UserInfo.getInstance().userBean;
        if (user == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_persioninfo_avatarRel:
                AvatarBigActivity.jump(this);
                break;
            case R.id.activity_persioninfo_nameRel:
                // The edited name comes back through onActivityResult under REQUEST_CODE_NAME.
                ContentEditActivity.jump(this, getStringByResId(R.string.Nick_name), user.name, REQUEST_CODE_NAME);
                break;
            case R.id.activity_persioninfo_sexRel:
                // Item order male, female, other; sex values 1, 2, 0.
                final int[] sexValues = {1, 2, 0};
                String[] items = {getSexText(1), getSexText(2), getSexText(0)};
                DialogUtils.showListDialog(this, items, new DialogUtils.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int index) {
                        // Example: tapping the second item, index 1, saves sex 2.
                        requestSaveInfo(user.name, sexValues[index], user.birthday);
                    }
                });
                break;
            case R.id.activity_persioninfo_birthdayRel:
                DialogUtils.showDatePickerDialog(this, user.birthday, new DialogUtils.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(long time) {
                        requestSaveInfo(user.name, user.gender, time);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NAME && resultCode == RESULT_OK && data != null) {
            // The extra key must match the one the editor sets; an empty name is not saved.
            String name = data.getStringExtra("key_content_edit");
            UserBean user = UserInfo.getInstance().userBean;
            if (!TextUtils.isEmpty(name) && user != null) {
                requestSaveInfo(name, user.gender, user.birthday);
            }
        }
    }

    private void requestSaveInfo(String name, int sex, long birthday) {
        // These are kept for requestSuccessData, which only receives the URL and the body.
        saveName = name;
        saveSex = sex;
        saveBirthday = birthday;
        progressDialogShow();
        HashMap<String, String> params = new HashMap();
        params.put("name", name);
        // All values are sent as strings; the birthday goes as the number the picker or UserBean
        // supplied.
        params.put("gender", "" + sex);
        params.put("birthday", "" + birthday);
        requestPostJsonUrl("user/save.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String obj, String memo) {
        super.requestSuccessData(url, obj, memo);
        // The base class sends every response here, so the URL picks out the save.
        if ("user/save.do".equals(url)) {
            BaseBean result = JsonUtil.fromJson2(obj, BaseBean.class);
            // On failure nothing is stored and the rows keep the old values.
            if (!ResponseHandler.isSuccess(result)) {
                ToastUtil.showCustomToast(R.string.Violate_national_laws2);
                return;
            }
            // The local store changes only after the server accepted the values, and setData then
            // shows them.
            UserInfo.getInstance().setSexInfo(saveSex, saveName, saveBirthday);
            setData();
        }
    }
}
