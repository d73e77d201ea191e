/*
 * Collects a nickname, a gender and a birthday, saves them to the server and finishes login.
 * setData recomputes the character counter and the complete button's state after every nickname
 * edit, gender choice and date pick, and the button is usable only once all three are set.
 * Pressing it posts the values to user/save.do; requestSuccessData, matched on that url, stores
 * them in UserInfo and calls LoginActivity.loginSuccess when the server reports success, or shows
 * a toast and stays otherwise.
 */
package com.tordania.android.ui.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.view.RoundTextView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.DialogUtils;

import java.util.HashMap;

public class SexSelectFragment extends BaseFragment {
    /**
     * Copied from the text box when complete is pressed, so the value saved after the response is
     * the one that was sent.
     */
    private String nikeName;
    private int sex = -1;//0 其他，1男，2女
    /**
     * Stays 0 until a date is picked, which setData treats as no birthday.
     */
    private long birthdayTime;


    @BindView(R.id.fragment_sexselect_nikeEditText)
    EditText nikeEditText;
    @BindView(R.id.fragment_sexselect_numText)
    TextView numText;
    @BindView(R.id.fragment_sexselect_birthdayContentText)
    EditText birthdayContentText;
    @BindView(R.id.fragment_sexselect_completeBtn)
    ImageView completeBtn;
    @BindView(R.id.fragment_sexselect_sex_other)
    RoundTextView otherSex;
    @BindView(R.id.fragment_sexselect_sex_male)
    ImageView maleSex;
    @BindView(R.id.fragment_sexselect_sex_female)
    ImageView femaleSex;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sexselect;
    }

    @Override
    protected void initContentView() {
        nikeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on each change to the text, including the one setInfo makes.
                setData();
            }
        });
        setData();
        // The watcher is added first, so setInfo's prefill also refreshes the counter and button.
        setInfo();
    }

    private void setData() {
        // The counter shows the current length over 8, e.g. "3/8" for "Tom"; this method does not
        // itself cap the length.
        numText.setText(nikeEditText.getText().length() + "/8");

        // For example, a name and gender 1 with no date picked leaves birthdayTime at 0, so the
        // button stays disabled with the unpressed image.
        if (nikeEditText.getText().length() == 0 || birthdayTime == 0 || sex == -1) {
            completeBtn.setEnabled(false);
            completeBtn.setImageResource(R.drawable.icon_login_btn_n);
        } else {
            completeBtn.setEnabled(true);
            completeBtn.setImageResource(R.drawable.icon_login_btn_p);
        }
    }

    public void setInfo() {
        // Guards against the field being null, as it is before binding and after unbind; the name
        // is prefilled only for a logged-in user with a non-empty name.
        if (nikeEditText != null && UserInfo.getInstance().isLogin()) {
            UserBean user = UserInfo.getInstance().userBean;
            if (!TextUtils.isEmpty(user.name)){
                nikeEditText.setText(user.name);
            }
        }
    }


    public void setSex(int sex) {
        // Clearing focus takes the cursor out of the nickname box before the choice is shown.
        nikeEditText.clearFocus();
        this.sex = sex;
        // The chosen option gets the highlighted look and the other two the plain one; a value
        // other than 0 to 2 is still stored but changes no view.
        switch (sex) {
            case 0://其他
                otherSex.setBackgroundResource(R.color.text_color_title);
                otherSex.setTextColor(getColorByResId(R.color.white));
                maleSex.setImageResource(R.drawable.icon_sexselect_m_n);
                femaleSex.setImageResource(R.drawable.icon_sexselect_f_n);
                break;
            case 1://男
                otherSex.setBackgroundResource(R.color.colorStyle_grey_alpha);
                otherSex.setTextColor(getColorByResId(R.color.text_color_title));
                maleSex.setImageResource(R.drawable.icon_sexselect_m_p);
                femaleSex.setImageResource(R.drawable.icon_sexselect_f_n);
                break;
            case 2://女
                otherSex.setBackgroundResource(R.color.colorStyle_grey_alpha);
                otherSex.setTextColor(getColorByResId(R.color.text_color_title));
                maleSex.setImageResource(R.drawable.icon_sexselect_m_n);
                femaleSex.setImageResource(R.drawable.icon_sexselect_f_p);
                break;
        }
        setData();
    }

    @OnClick({R.id.fragment_sexselect_sex_other,R.id.fragment_sexselect_sex_male
            ,R.id.fragment_sexselect_sex_female,R.id.fragment_sexselect_birthdayContentText,R.id.fragment_sexselect_completeBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_sexselect_sex_other:
                setSex(0);
                break;
            case R.id.fragment_sexselect_sex_male:
                setSex(1);
                break;
            case R.id.fragment_sexselect_sex_female:
                setSex(2);
                break;
            case R.id.fragment_sexselect_birthdayContentText:
                nikeEditText.clearFocus();
                // The picker opens on the current birthdayTime, which is 0 until a first date is
                // chosen; the callback stores the new time, shows it formatted and re-checks the
                // button.
                DialogUtils.showDatePickerDialog(getContext(), birthdayTime, new DialogUtils.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(long time) {
                        birthdayTime = time;
                        birthdayContentText.setText(DateUtil.formatDate(time));
                        setData();
                    }
                });
                break;
            case R.id.fragment_sexselect_completeBtn:
                nikeName = nikeEditText.getText().toString();
                requestCreateRoleData();
                CharacterTracker.trackEvent("ClickWriteInfoNext");
                break;
        }
    }

    private void requestCreateRoleData() {
        // The dialog is shown before the request; the reply comes back through requestSuccessData.
        progressDialogShow();
        HashMap<String, String> params = new HashMap();
        params.put("name", nikeName);
        // Gender and birthday go as decimal strings, e.g. sex 2 is sent as "2".
        params.put("gender", "" + sex);
        params.put("birthday", "" + birthdayTime);
        requestPostJsonUrl("user/save.do", params);
    }


    @Override
    protected void requestSuccessData(String url, String obj, String memo) {
        // The base handling runs before the url check, for every request this fragment makes.
        super.requestSuccessData(url, obj, memo);
        if ("user/save.do".equals(url)) {
            BaseBean result = JsonUtil.fromJson2(obj, BaseBean.class);
            // On failure the toast is shown and nothing is saved locally, leaving the user on this
            // screen to retry.
            if (!ResponseHandler.isSuccess(result)) {
                ToastUtil.showCustomToast(R.string.Violate_national_laws2);
                return;
            }

            UserInfo.getInstance().setSexInfo(sex, nikeName, birthdayTime);
            ((LoginActivity) getActivity()).loginSuccess();
        }
    }
}
