/*
 * Drives the role-detail form in the create-role flow. It fills the nickname, relation, detail,
 * prologue and tag inputs from the host activity's shared RolePreviewBean, and each text edit, tag
 * click or added tag calls setData to refresh counters, the avatar, the add-tag link and the
 * complete button. Pressing complete posts the texts to check/text.do, and only an empty result
 * map copies them back into the shared bean, rewrites the example dialogue and, for a role with no
 * id, moves the host pager to page 2. Auto-create either reuses a FullInfoBean held by the
 * activity or posts to bot/gen.do, and both paths end in parseData.
 */
package com.tordania.android.ui.create.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.pro.create.FullInfoBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.adapter.RoleTagsSelectAdapter;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FillInfoFragment extends BaseFragment {

    @BindView(R.id.fragment_fillinfo_heardIcon)
    ImageView heardIcon;
    @BindView(R.id.fragment_fillinfo_nikeNameEditText)
    EditText nikeNameEditText;
    @BindView(R.id.fragment_fillinfo_nikeNameNumText)
    TextView nikeNameNumText;
    @BindView(R.id.fragment_fillinfo_relationRel)
    RelativeLayout relationRel;
    @BindView(R.id.fragment_fillinfo_relationText)
    TextView relationText;
    @BindView(R.id.fragment_fillinfo_addLabelText)
    TextView addLabelText;
    @BindView(R.id.fragment_fillinfo_addTagsExposureTitle)
    TextView addTagsExposureTitle;
    @BindView(R.id.fragment_fillinfo_addTagsRecycle)
    RecyclerView addTagsRecycle;
    @BindView(R.id.fragment_fillinfo_detailEdit)
    EditText detailEdit;
    @BindView(R.id.fragment_fillinfo_detailNumText)
    TextView detailNumText;
    @BindView(R.id.fragment_fillinfo_prologueEdit)
    EditText prologueEdit;
    @BindView(R.id.fragment_fillinfo_prologueNumText)
    TextView prologueNumText;

    @BindView(R.id.fragment_fillinfo_previousBtn)
    Button previousBtn;
    @BindView(R.id.fragment_fillinfo_btnLineView)
    View btnLineView;
    @BindView(R.id.fragment_fillinfo_completeBtn)
    Button completeBtn;

    /**
     * Created in initContentView before initEdit seeds it with the saved tags; setRoleTag returns
     * early while it is still null.
     */
    private RoleTagsSelectAdapter roleTagsSelectAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_fillinfo;
    }

    @Override
    protected void initContentView() {
        // A wrapping row flexbox makes tags flow left to right and break onto new lines instead of
        // forming a single list row.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        addTagsRecycle.setLayoutManager(flexboxLayoutManager);
        // A tag click only refreshes the form, so the add-tag link hides or shows with the new tag
        // count.
        roleTagsSelectAdapter = new RoleTagsSelectAdapter(getActivity(), new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                setData();
            }
        });
        addTagsRecycle.setAdapter(roleTagsSelectAdapter);

        // initEdit restores the fields and tags before setData, so the first counters and button
        // state reflect the restored values.
        initEdit();
        setData();
    }

    private void initEdit() {
        // Empty stored strings are skipped, while relation is only null-checked, so an empty
        // relation still overwrites the text.
        RolePreviewBean rolePreviewBean = getCreateRoleActivity().rolePreviewBean;
        if (!TextUtils.isEmpty(rolePreviewBean.name)) {
            nikeNameEditText.setText(rolePreviewBean.name);
        }
        if (rolePreviewBean.relation != null) {
            relationText.setText(rolePreviewBean.relation);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.desc)) {
            detailEdit.setText(rolePreviewBean.desc);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.greeting)) {
            prologueEdit.setText(rolePreviewBean.greeting);
        }
        roleTagsSelectAdapter.initData(rolePreviewBean.tags);

        // A non-null id means an existing role is being edited, which hides the previous button,
        // its divider and the relation row; a new role shows all three, and each visibility change
        // is repeated to VdsAgent with the same value.
        if (rolePreviewBean.id != null) {
            previousBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(previousBtn, View.GONE);
            btnLineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btnLineView, View.GONE);
            relationRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relationRel, View.GONE);
        } else {
            previousBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(previousBtn, View.VISIBLE);
            btnLineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btnLineView, View.VISIBLE);
            relationRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(relationRel, View.VISIBLE);
        }
        // Only afterTextChanged is used, so every change reruns setData and keeps counters and the
        // complete button current.
        nikeNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setData();
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setData();
            }
        });
        prologueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setData();
            }
        });

    }

    /**
     * Empty text is ignored, and the adapter check covers calls that arrive before initContentView
     * has run.
     */
    public void setRoleTag(String changeText) {
        if (TextUtils.isEmpty(changeText)) return;
        if (roleTagsSelectAdapter == null) return;
        roleTagsSelectAdapter.addData(changeText);
        setData();
    }


    /**
     * Recomputes all derived UI from the current inputs and shared bean; it returns at once when
     * heardIcon is null, which is the case before binding or after unbind clears the fields.
     */
    public void setData() {
        if (heardIcon == null) return;
        // A new role, with a null id, shows the local outPutPath image; an existing role shows
        // avatarBig through the safe loader.
        if (getRolePreviewBean().id == null) {
            GlideImageUtils.loadCircleImage(getRolePreviewBean().outPutPath, heardIcon);
        } else {
            GlideImageUtils.loadCircleImageSafe(getRolePreviewBean().avatarBig, heardIcon);
        }

        // The add-tag link hides once the adapter holds 4 or more tags, e.g. 3 tags keep it
        // visible and adding a 4th hides it.
        if (roleTagsSelectAdapter.getSize() >= 4) {
            addLabelText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(addLabelText, View.GONE);
        } else {
            addLabelText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(addLabelText, View.VISIBLE);
        }
        // Counters show the current length over a fixed cap, e.g. a 6-character nickname reads
        // 6/10; this method only displays the caps.
        nikeNameNumText.setText(nikeNameEditText.getText().length() + "/10");
        relationText.setText(getRolePreviewBean().relation != null ? getRolePreviewBean().relation : "");
        detailNumText.setText(detailEdit.getText().length() + "/1000");
        prologueNumText.setText(prologueEdit.getText().length() + "/100");

        // 根据必填情况 设置，完成按钮是否可用
        if (TextUtils.isEmpty(nikeNameEditText.getText()) ||
            TextUtils.isEmpty(detailEdit.getText()) ||
            TextUtils.isEmpty(prologueEdit.getText())) {
            // Tags and relation are not required, e.g. all three texts filled with no tags still
            // enables complete.
            completeBtn.setEnabled(false);
            completeBtn.setBackgroundResource(R.drawable.back_btn_noclick);
        } else {
            completeBtn.setEnabled(true);
            completeBtn.setBackgroundResource(R.drawable.back_btn);
        }
    }


    /**
     * Every bound click lands here, and the keyboard is hidden first whichever view was pressed.
     */
    @OnClick({R.id.fragment_fillinfo_previousBtn, R.id.fragment_fillinfo_completeBtn,
              R.id.fragment_fillinfo_relationRel, R.id.fragment_fillinfo_addLabelText,
              R.id.fragment_fillinfo_conversationStyleRel,R.id.fragment_fillinfo_autoCreateBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        KeyboardUtil.hideKeyboardInActivity(getActivity());
        CreateRoleActivity createRoleActivity = (CreateRoleActivity) getActivity();
        switch (view.getId()) {
            case R.id.fragment_fillinfo_completeBtn:
                // Complete only sends the texts for checking; the shared bean is written later in
                // requestSuccessData once the check returns an empty map.
                String nikeName = nikeNameEditText.getText().toString();
                String tags = roleTagsSelectAdapter.getTags();
                String detailStr = detailEdit.getText().toString();
                String prologueStr = prologueEdit.getText().toString();

                requestCreateInfoData(nikeName, tags, detailStr, prologueStr);
                break;
            case R.id.fragment_fillinfo_previousBtn:
                // Page 0 of the host pager is the step before this form.
                createRoleActivity.setCurrentItem(0);
                break;
            case R.id.fragment_fillinfo_relationRel:
                break;
            case R.id.fragment_fillinfo_conversationStyleRel:
                CharacterTracker.trackEvent("ClickSetChatStyle");
                break;
            case R.id.fragment_fillinfo_autoCreateBtn:
                String nikeNameStr = nikeNameEditText.getText().toString();
                String detailS = detailEdit.getText().toString();
                String prologueS = prologueEdit.getText().toString();
                // With all three texts empty the generated data is applied directly; if any holds
                // text the activity is asked to confirm first with showAutoCreatSure(true), so
                // typed content is not overwritten unasked.
                if (TextUtils.isEmpty(nikeNameStr) && TextUtils.isEmpty(detailS) &&
                    TextUtils.isEmpty(prologueS)) {
                    int currentSex = createRoleActivity.rolePreviewBean.gender;
                    requestAutoCreateData(currentSex);
                } else {
                    createRoleActivity.showAutoCreatSure(true);
                }
                CharacterTracker.trackEvent("ClickAutoCreate");
                break;
        }
    }

    /**
     * Keys are field labels from string resources plus a literal Tag key; on a flagged reply,
     * getViolationDetail joins the returned keys into the warning toast.
     */
    public void requestCreateInfoData(String nickName, String tags, String detailStr, String prologueStr) {
        HashMap<String, String> params = new HashMap<>();
        params.put(getStringByResId(R.string.Nick_name), nickName);
        params.put("Tag", tags);
        params.put(getStringByResId(R.string.Detailed_settings), detailStr);
        params.put(getStringByResId(R.string.Prologue), prologueStr);
        requestPostJsonUrl("check/text.do", params);
    }

    /**
     * A FullInfoBean cached on the activity is used once and then cleared, so a later press goes
     * to the network; otherwise a progress dialog shows and the gender is posted as a decimal
     * string, e.g. 1 becomes "1".
     */
    public void requestAutoCreateData(int sex) {
        CreateRoleActivity ac = (CreateRoleActivity) getActivity();
        // Returns when the fragment has no activity, e.g. after it is detached.
        if (ac == null) return;

        if (ac.fullInfoBean != null) {
            parseData(ac.fullInfoBean);
            ac.fullInfoBean = null;
        } else {
            progressDialogShow();
            HashMap<String, String> params = new HashMap<>();
            params.put("gender", sex + "");
            requestPostUrl("bot/gen.do", params);
        }

    }

    @Override
    protected void requestSuccessData(String url, String json, String token) {
        // Both requests report back here, told apart by the request path.
        super.requestSuccessData(url, json, token);
        if ("bot/gen.do".equals(url)) {
            FullInfoBean fullInfoBean = JsonUtil.fromJson2(json, FullInfoBean.class);
            parseData(fullInfoBean);
        } else if ("check/text.do".equals(url)) {
            Map<String, String> codeMap = JsonUtil.fromJsonMap(json, String.class);
            // A non-empty map means at least one field was flagged, so nothing is saved and the
            // user stays on this page.
            if (!codeMap.isEmpty()) {
                ToastUtil.showCustomToast("您填写的" + getViolationDetail(codeMap) + "中有违反国家相关法律规定的风险，请修改");
            } else {
                CreateRoleActivity createRoleActivity = getCreateRoleActivity();
                String nikeName = nikeNameEditText.getText().toString();
                // Only a clean check writes the inputs into the activity's shared bean.
                createRoleActivity.rolePreviewBean.name = nikeName;
                createRoleActivity.rolePreviewBean.tags = roleTagsSelectAdapter.getTags();
                createRoleActivity.rolePreviewBean.desc = detailEdit.getText().toString();
                createRoleActivity.rolePreviewBean.greeting = prologueEdit.getText().toString();

                // Runs after name is stored, because setConversations puts the stored name into
                // the dialogue.
                setConversations();

                // Only a new role advances to page 2 and sends the tracking event; an edited role
                // stays here.
                if (getRolePreviewBean().id == null) {
                    createRoleActivity.setCurrentItem(2);

                    Bundle bundle = new Bundle();
                    bundle.putString("lable_num",""+createRoleActivity.rolePreviewBean.gender);
                    bundle.putString("lable_content",createRoleActivity.rolePreviewBean.name);
                    bundle.putString("lable_time",createRoleActivity.rolePreviewBean.relation);
                    CharacterTracker.trackEventWithData("ClickWriteCharInfoOK",bundle);
                }
            }
        }
    }

    /**
     * Reads exampleDialogue as alternating user and role lines and puts the current name before
     * each role line's full-width colon. Example: with name Ann, lines Hi and Bob：Hello become Hi
     * and Ann：Hello. An odd trailing line is dropped because size is length/2, e.g. 3 lines give 1
     * pair. A role line with no colon, or a colon at index 0, is kept as is, and an empty dialogue
     * is left unchanged.
     */
    private void setConversations() {
        CreateRoleActivity createRoleActivity = getCreateRoleActivity();
        String chatString = createRoleActivity.rolePreviewBean.exampleDialogue;
        if(!TextUtils.isEmpty(chatString)){
            String[] chats =  chatString.split("\n");
            if(chats != null && chats.length > 0){
                String roleName = createRoleActivity.rolePreviewBean.name;
                if(TextUtils.isEmpty(roleName)){
                    // An empty name falls back to a fixed default label.
                    roleName = "角色";
                }
                int size = chats.length/2;
                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < size; i++) {
                    String user =  chats[2*i];

                    String roleStr = chats[2*i+1];
                    int index = roleStr.indexOf("：");
                    if(index>0){
                        roleStr = roleName + roleStr.substring(index,roleStr.length());
                    }
                    if(stringBuffer.length()>0){
                        stringBuffer.append("\n");
                    }
                    stringBuffer.append(user+"\n"+roleStr);
                }
                createRoleActivity.rolePreviewBean.exampleDialogue = stringBuffer.toString();
            }
        }
        Log.e("ceshi","setConversations: createRoleActivity.rolePreviewBean.exampleDialogue = "+createRoleActivity.rolePreviewBean.exampleDialogue);
    }

    /**
     * Joins the flagged keys with single spaces, e.g. keys A and B give "A B", in the map's own
     * key order.
     */
    private String getViolationDetail(Map<String, String> codeMap) {
        if (codeMap.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (String key : codeMap.keySet()) {
            builder.append(key + " ");
        }
        return builder.toString().trim();
    }

    /**
     * Fields change only when ResponseHandler.checkResult accepts the bean, and only with
     * non-empty values, so a blank generated field keeps what was typed; each setText fires the
     * text watchers and so setData.
     */
    private void parseData(FullInfoBean fullInfoBean) {
        if (ResponseHandler.checkResult(fullInfoBean)) {
            if (!TextUtils.isEmpty(fullInfoBean.name)) {
                nikeNameEditText.setText(fullInfoBean.name);
            }

            if (!TextUtils.isEmpty(fullInfoBean.desc)) {
                detailEdit.setText(fullInfoBean.desc);
            }

            if (!TextUtils.isEmpty(fullInfoBean.greeting)) {
                prologueEdit.setText(fullInfoBean.greeting);
            }
        }
    }

    /**
     * Both helpers cast the host activity, so they need the fragment attached to a
     * CreateRoleActivity.
     */
    private RolePreviewBean getRolePreviewBean() {
        return getCreateRoleActivity().rolePreviewBean;
    }

    private CreateRoleActivity getCreateRoleActivity() {
        return (CreateRoleActivity) getActivity();
    }
}
