/*
 * Collects a character's name and gender for the first page of the fast role-creation flow and
 * keeps both in the hosting activity's shared rolePreviewBean. Text edits and gender taps all go
 * through checkData, which copies the name into the bean and enables the next button only when
 * both values are set. The image asks the server for a generated name. The next button sends the
 * name to a text check, and an empty reply moves the activity to page 1.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.pro.create.FullInfoBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FastCreateRoleNameFragment extends BaseFragment {

    @BindView(R.id.fragment_createrole_name_img)
    ImageView randomName;
    @BindView(R.id.fragment_createrole_name_edittext)
    EditText nameText;
    @BindView(R.id.fragment_createrole_name_sex_m)
    RelativeLayout sexm;
    @BindView(R.id.fragment_createrole_name_sex_f)
    RelativeLayout sexf;
    @BindView(R.id.fragment_createrole_name_next)
    Button nextBtn;
    private int roundingRadius;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_createrole_name;
    }

    @Override
    protected void initContentView() {
        // Starts disabled so the button can't be pressed before checkData has judged the restored
        // name and gender.
        setBtnEnable(false);
        roundingRadius = (int) getResources().getDimension(R.dimen.back_btn_radius);

        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This also fires on programmatic setText calls, so the bean's name and the button
                // state keep up with the field.
                checkData();
            }
        });
        setData();
    }

    /**
     * Returns early when the fragment is not attached, because getActivity would then yield null.
     */
    public void setData() {
        if (!isAdded()) {
            return;
        }
        FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
        RolePreviewBean bean = activity.rolePreviewBean;
        if (!TextUtils.isEmpty(bean.name)) {
            nameText.setText(bean.name);
        }
        // Gender 1 selects the male layout and 2 the female one; any other value, such as an unset
        // 0, leaves both selection states as they were.
        if (bean.gender == 1) {
            sexm.setSelected(true);
            sexf.setSelected(false);
        } else if (bean.gender == 2) {
            sexm.setSelected(false);
            sexf.setSelected(true);
        }
        checkData();
    }

    /**
     * For example, name "A" with gender 0 stays disabled at half opacity, while the same name with
     * gender 2 is enabled.
     */
    private void checkData() {
        FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
        RolePreviewBean bean = activity.rolePreviewBean;
        bean.name = nameText.getText().toString();
        if (!TextUtils.isEmpty(bean.name) && activity.rolePreviewBean.gender != 0)
            setBtnEnable(true);
        else {
            setBtnEnable(false);
        }
    }

    private void setBtnEnable(boolean flag) {
        if (flag) {
            nextBtn.setEnabled(true);
            nextBtn.setAlpha(1f);
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setAlpha(0.5f);
        }
    }

    @OnClick({R.id.fragment_createrole_name_img, R.id.fragment_createrole_name_sex_m, R.id.fragment_createrole_name_sex_f, R.id.fragment_createrole_name_next})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
        switch (v.getId()) {
            case R.id.fragment_createrole_name_img:
                requestName();

                break;
            // Each gender tap stores the value, then calls setData to refresh the selection and
            // re-run checkData.
            case R.id.fragment_createrole_name_sex_m:
                activity.rolePreviewBean.gender = 1;
                setData();
                break;
            case R.id.fragment_createrole_name_sex_f:
                activity.rolePreviewBean.gender = 2;
                setData();
                break;
            case R.id.fragment_createrole_name_next:
                requestCheckText(nameText.getText().toString());
                break;
        }
    }

    /**
     * The reply comes back in requestSuccessData under the same path.
     */
    public void requestCheckText(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put(getStringByResId(R.string.Name), name);
        requestPostJsonUrl("check/text.do", params);

    }

    private void requestName() {
        FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", String.valueOf(activity.rolePreviewBean.gender));
        params.put("fields", "name");
        requestPostUrl("bot/genV2.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String data, String msg) {
        super.requestSuccessData(url, data, msg);
        if ("bot/genV2.do".equals(url)) {
            // Setting the generated name fires the text watcher, which stores it in the bean and
            // re-checks the button.
            FullInfoBean bean = JsonUtil.fromJson2(data, FullInfoBean.class);
            nameText.setText(bean.name);
        } else if ("check/text.do".equals(url)) {
            Map<String, String> bean = JsonUtil.fromJsonMap(data, String.class);
            // An empty map means the check raised nothing; the name is saved and the activity
            // moves on before the tracking event reads the bean.
            if (bean.isEmpty()) {
                FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
                activity.rolePreviewBean.name = nameText.getText().toString();
                activity.setCurrentItem(1);
                CharacterTracker.trackEventWithData("QCFinishName", getInfoParams());
            } else {
                // Any entry in the reply keeps the user on this page with a warning toast asking
                // them to change the name.
                ToastUtil.showCustomToast("您填写的姓名有违反国家相关法律规定的风险，请修改");
            }
        }
    }

    public Bundle getInfoParams() {
        FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
        RolePreviewBean chatRole = activity.rolePreviewBean;

        Bundle bundle = new Bundle();
        // Gender is shifted down by one, so 1 is sent as "0", 2 as "1", and an unset 0 would give
        // "-1".
        bundle.putString("lable_bool", (chatRole.gender-1) + "");

        bundle.putString("lable_content", chatRole.name);

        return bundle;
    }
}
