/*
 * Runs the screen where a role's name, tags, description, opening line, intro, voice and chat
 * visibility are filled in for a new role or edited for an existing one. All of the form's state
 * lives in rolePreviewBean, and setData keeps it in step with the views: it copies the text fields
 * and tags into the bean, then recomputes images, labels and which buttons are enabled. Saving is
 * a chain of network calls whose replies all arrive in requestSuccessData, which dispatches on the
 * method name. The chain runs a text check, then upload policies and file uploads for any missing
 * avatar or background key, then bot/save.do with a parameter set chosen by REQUEST_TYPE.
 * Auto-generation requests pass their type as the typePath so that parseEditData knows which
 * fields to fill. Child screens report back through onActivityResult, and through bus events that
 * replace rolePreviewBean and start a partial save.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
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
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.create.CreateRoleBean;
import com.tordania.android.data.pro.create.FullInfoBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.data.pro.homepage.RoleVoiceBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.create.adapter.RoleNatureAdapter;
import com.tordania.android.ui.create.adapter.RoleTagsSelectAdapter;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.ui.create.fragment.SetVoiceFragment;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.ui.view.RoundLinearLayout;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.TagSelectDialog;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建修改人物
 * 
 */
public class RoleEditActivity extends BaseActivity implements TextWatcher, TagSelectDialog.TagSelectListener {

    /**
     * Request code for ConversationStyleActivity. Its OK result carries a "conversation" extra,
     * which is stored as exampleDialogue.
     */
    public final static int REQUEST_CONVERSATIONSET_PAGE = 1000;
    /**
     * Request code for PictureUtilActivity. Its OK result is applied only when the returned "type"
     * extra equals 2.
     */
    public static final int REQUEST_SELECTPICTURE_PAGE = 1001;
    @BindView(R.id.activity_roleedit_heardImg)
    ImageView heardImg;
    @BindView(R.id.activity_roleedit_nikeEdit)
    EditText nikeEdit;
    @BindView(R.id.activity_roleedit_tagRecycler)
    RecyclerView tagRecycler;
    @BindView(R.id.activity_roleedit_tagArrowImg)
    ImageView tagArrowImg;
    @BindView(R.id.activity_roleedit_detailEdit)
    EditText detailEdit;
    @BindView(R.id.activity_roleedit_prologueEdit)
    EditText prologueEdit;
    @BindView(R.id.activity_roleedit_infoEdit)
    EditText infoEdit;
    @BindView(R.id.activity_roleedit_publicChatSelectText)
    TextView publicChatSelectText;
    /**
     * Overlay holding the public/private chooser. Clicking this view itself hides it, and the role
     * is forced back to private when the intro is empty.
     */
    @BindView(R.id.activity_roleedit_chatRangeSetView)
    View chatRangeSetView;
    @BindView(R.id.activity_roleedit_selectGoneImg)
    ImageView selectGoneImg;
    @BindView(R.id.activity_roleedit_selectVisibleImg)
    ImageView selectVisibleImg;
    /**
     * setData re-enables this on every call, then disables it again while public visibility is
     * chosen and the intro field is empty.
     */
    @BindView(R.id.activity_roleedit_chatRangeConfirmBtn)
    Button chatRangeConfirmBtn;
    @BindView(R.id.activity_roleedit_voiceNameText)
    TextView voiceNameText;

    /**
     * Enabled only while the name, description and opening line are all non-empty and a voice has
     * been chosen (voiceType not 0).
     */
    @BindView(R.id.activity_roleedit_completeButton)
    Button completeButton;

    /**
     * Shown only when creating a role (rolePreviewBean.id is null). Clicking it finishes the
     * activity directly, without the save-draft dialog.
     */
    @BindView(R.id.activity_roleedit_lastButton)
    Button lastButton;
    @BindView(R.id.activity_roleedit_lastSpaceView)
    View lastSpaceView;
    @BindView(R.id.activity_roleedit_nikeNameLinear)
    LinearLayout nikeNameLinear;
    @BindView(R.id.activity_roleedit_natureRecycler)
    RecyclerView natureRecycler;
    /**
     * Visible only for an existing role whose attrTags string is non-empty.
     */
    @BindView(R.id.activity_roleedit_natureLinear)
    RoundLinearLayout natureLinear;
    /**
     * voiceBack and voiceFrame are always shown and hidden together by showVoicePage. The back key
     * checks voiceFrame to decide whether to close the voice panel first.
     */
    @BindView(R.id.activity_roleedit_voiceBack)
    View voiceBack;
    @BindView(R.id.activity_roleedit_voiceFrame)
    View voiceFrame;

    @BindView(R.id.activity_roleedit_permissionView)
    PermissionView permissionView;


    /**
     * Working copy of the role being created or edited. A null id means create mode. Bus events
     * 30007 and 30008 replace the whole object.
     */
    private RolePreviewBean rolePreviewBean;
    /**
     * Filled only by the bot/get.do reply, which follows a partial save. activityFinish hands it
     * back to the caller as the edit result.
     */
    public RoleItemBean editRoleItemBean;
    private SetVoiceFragment setVoiceFragment;
    private RoleTagsSelectAdapter roleTagsSelectAdapter;
    private RoleNatureAdapter roleNatureAdapter;
    private static final String REQUEST_ALL = "request_all";
    private static final String REQUEST_IMAGE = "request_image";
    private static final String REQUEST_VISIBLE = "request_visible";
    private static final String REQUEST_ATTRTAGS = "request_attrtags";
    /**
     * Decides which parameter set requestCreateRoleData sends to bot/save.do. It also decides
     * whether the save reply finishes the screen (REQUEST_ALL) or refetches the role (any other
     * type). Each save path sets it before requesting.
     */
    private String REQUEST_TYPE = REQUEST_ALL;

    /**
     * Passed as the typePath of generation requests, so that isEmptyEdittext and parseEditData
     * treat the name, description and opening line as one group or one field at a time.
     */
    private static final String TYPE_AUTOCREATE_ALL = "type_autocreate_all";
    private static final String TYPE_AUTOCREATE_DETAIL = "type_autocreate_detail";
    private static final String TYPE_AUTOCREATE_PROLOGUE = "type_autocreate_prologue";

    /**
     * Entry point for editing. initContentView copies the role's fields into a fresh preview bean,
     * and a successful save returns the updated role under the same "roleItemBean" extra with
     * RESULT_OK.
     */
    public static void jump(Activity activity, RoleItemBean roleItemBean, int request) {
        Intent intent = new Intent(activity, RoleEditActivity.class);
        intent.putExtra("roleItemBean", roleItemBean);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Entry point for creating or resuming from a preview bean. The screen is started without a
     * request code, so no result reaches the caller.
     */
    public static void jump(Context context, RolePreviewBean rolePreviewBean) {
        Intent intent = new Intent(context, RoleEditActivity.class);
        intent.putExtra("rolePreviewBean", rolePreviewBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_roleedit;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        // Both extras are read. If both are present, the role's fields are copied onto the passed
        // preview bean; if neither is present, a blank bean is used.
        RoleItemBean roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        rolePreviewBean = (RolePreviewBean) getIntent().getSerializableExtra("rolePreviewBean");
        if (rolePreviewBean == null) {
            rolePreviewBean = new RolePreviewBean();
        }
        if (roleItemBean != null) {//修改角色进入本页面
            CreateRoleDialogs.copyRoleFields(rolePreviewBean, roleItemBean);
        }
        setVoiceFragment = new SetVoiceFragment();
        // Gender is handed to the voice fragment once, before it is attached. Later changes to
        // rolePreviewBean.gender do not reach it.
        setVoiceFragment.gender = rolePreviewBean.gender;
        FragmentTransaction fragmentTransacion = getSupportFragmentManager().beginTransaction();
        // The fourth argument is the real add() call, so the fragment is added while that argument
        // is evaluated, and the outer call receives the transaction it returns.
        VdsAgent.onFragmentTransactionAdd(fragmentTransacion, R.id.activity_roleedit_voiceFrame, setVoiceFragment, fragmentTransacion.add(R.id.activity_roleedit_voiceFrame, setVoiceFragment));
        fragmentTransacion.commit();


        mHeadView.setTitle("丰富形象");
        mHeadView.setLeftButton(R.drawable.icon_close_black, new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                activityFinish();
            }
        });
        mHeadView.setRightImg(R.drawable.icon_aicreate_auto, new HeaderView.RightClickListener() {
            @Override
            public void onRightClick() {
                clickAutoCreate(TYPE_AUTOCREATE_ALL);
            }
        });

        // Clicks on a tag chip only rerun setData, which reads the adapter's current tags back
        // into the bean and refreshes the add arrow.
        roleTagsSelectAdapter = new RoleTagsSelectAdapter(this, new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                setData();
            }
        });
        // Row-direction, wrapping flex layout, so tag chips flow onto new lines instead of
        // scrolling.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
        // 这里设置各个item对应的对齐方式，具体每个api的含义，可以去看注释
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagRecycler.setLayoutManager(flexboxLayoutManager);
        tagRecycler.setAdapter(roleTagsSelectAdapter);

        // Nature chips use the same wrapping flex layout. setData fills them from
        // rolePreviewBean.attrTags.
        roleNatureAdapter = new RoleNatureAdapter(this);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
        // 这里设置各个item对应的对齐方式，具体每个api的含义，可以去看注释
        flexboxLayoutManager2.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        natureRecycler.setLayoutManager(flexboxLayoutManager2);
        natureRecycler.setAdapter(roleNatureAdapter);

        // initData must run first. setData copies the edit texts into the bean, so calling it on
        // empty fields would overwrite the bean's name, description, greeting and intro with empty
        // strings.
        initData();
        setData();
    }

    /**
     * Fills the edit texts from the bean before attaching the watchers, so these setText calls do
     * not each trigger setData. Bean fields that are empty leave the field untouched.
     */
    private void initData() {
        if (!TextUtils.isEmpty(rolePreviewBean.name)) {
            nikeEdit.setText(rolePreviewBean.name);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.desc)) {
            detailEdit.setText(rolePreviewBean.desc);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.greeting)) {
            prologueEdit.setText(rolePreviewBean.greeting);
        }
        if (!TextUtils.isEmpty(rolePreviewBean.intro)) {
            infoEdit.setText(rolePreviewBean.intro);
        }
        nikeEdit.addTextChangedListener(this);
        detailEdit.addTextChangedListener(this);
        prologueEdit.addTextChangedListener(this);
        infoEdit.addTextChangedListener(this);
        roleTagsSelectAdapter.initData(rolePreviewBean.tags);
        // A null id means a new role, so the back-to-previous-step button and its spacer are
        // shown.
        if (rolePreviewBean.id == null) {
            lastButton.setVisibility(View.VISIBLE);
            lastSpaceView.setVisibility(View.VISIBLE);
        } else {
            lastButton.setVisibility(View.GONE);
            lastSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Works in both directions on each call. Name, tags, description, greeting and intro are read
     * from the views into the bean, while avatar, nature chips, voice label, visibility and button
     * states are drawn from the bean. It runs after every keystroke through afterTextChanged, so
     * the bean always matches the form.
     */
    public void setData() {
        // An existing role with a big avatar loads that image through the safe loader. Otherwise
        // the locally cropped image at outPutPath is shown.
        if (rolePreviewBean.id != null && rolePreviewBean.avatarBig != null) {
            GlideImageUtils.loadCircleImageSafe(rolePreviewBean.avatarBig, heardImg);
        } else {
            GlideImageUtils.loadCircleImage(rolePreviewBean.outPutPath, heardImg);
        }
        rolePreviewBean.name = nikeEdit.getText().toString();
        rolePreviewBean.tags = roleTagsSelectAdapter.getTags();
        // Four tags is the cap. At four or more the arrow is hidden, and the tag-area click
        // handler refuses to open the picker.
        if (roleTagsSelectAdapter.data.size() >= 4) {
            tagArrowImg.setVisibility(View.INVISIBLE);
        } else {
            tagArrowImg.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(rolePreviewBean.attrTags) && rolePreviewBean.id != null) {
            natureLinear.setVisibility(View.VISIBLE);
            roleNatureAdapter.setData(rolePreviewBean.attrTags);
        } else {
            natureLinear.setVisibility(View.GONE);
        }


        rolePreviewBean.desc = detailEdit.getText().toString();
        rolePreviewBean.greeting = prologueEdit.getText().toString();
        rolePreviewBean.intro = infoEdit.getText().toString();
        // Looks up the voice by its stored type. A null result (for example, voiceType 0 before
        // any choice) shows the "go choose" placeholder.
        RoleVoiceBean roleVoiceBean = setVoiceFragment.getRoleVoiceBean(rolePreviewBean.voiceType);
        if (roleVoiceBean == null) {
            voiceNameText.setText("去选择");
        } else {
            voiceNameText.setText(roleVoiceBean.desc);
        }

        chatRangeConfirmBtn.setEnabled(true);
        chatRangeConfirmBtn.setBackgroundResource(R.drawable.icon_btn);
        // visible == 1 means private. Any other value is shown as public, and public requires an
        // intro. For example, visible 0 with an empty infoEdit disables the confirm button and
        // greys it out.
        if (rolePreviewBean.visible == 1) {
            publicChatSelectText.setText("私密·仅自己可对话");
            selectGoneImg.setVisibility(View.VISIBLE);
            selectVisibleImg.setVisibility(View.GONE);
        } else {
            publicChatSelectText.setText("公开·所有人可聊");
            selectGoneImg.setVisibility(View.GONE);
            selectVisibleImg.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(infoEdit.getText().toString())) {
                chatRangeConfirmBtn.setEnabled(false);
                chatRangeConfirmBtn.setBackgroundResource(R.drawable.icon_btn_noclick);
            }
        }

        // voiceType 0 counts as no voice chosen, just as an empty text field counts as missing.
        if (TextUtils.isEmpty(rolePreviewBean.name) || TextUtils.isEmpty(rolePreviewBean.desc) || TextUtils.isEmpty(rolePreviewBean.greeting) || rolePreviewBean.voiceType == 0) {
            completeButton.setEnabled(false);
            completeButton.setBackgroundResource(R.drawable.icon_btn_noclick);
        } else {
            completeButton.setEnabled(true);
            completeButton.setBackgroundResource(R.drawable.icon_btn);
        }
    }

    @OnClick({R.id.activity_roleedit_heardEditRel, R.id.activity_roleedit_tagLinear, R.id.activity_roleedit_detailAICreateImg, R.id.activity_roleedit_prologueAICreateImg,
            R.id.activity_roleedit_conversationListner, R.id.activity_roleedit_publicChatSelectListner, R.id.activity_roleedit_chatRangeConfirmBtn, R.id.activity_roleedit_selectVisibleLinear,
            R.id.activity_roleedit_selectGoneLinear, R.id.activity_roleedit_chatRangeSetView, R.id.activity_roleedit_voiceListner, R.id.activity_roleedit_completeButton, R.id.activity_roleedit_lastButton, R.id.activity_roleedit_natureLinear})
    public void onClick(View view) {
        // Butterknife routes every id listed in the annotation here. Ids with no case do nothing.
        switch (view.getId()) {
            case R.id.activity_roleedit_conversationListner://// 预设对话
                // Chat-style setup needs a name, because the name is passed to
                // ConversationStyleActivity with the current example dialogue.
                if (TextUtils.isEmpty(rolePreviewBean.name)) {
                    ToastUtil.showCustomToast("请先填写昵称！");
                    return;
                }
                ConversationStyleActivity.jump(this, rolePreviewBean.name, rolePreviewBean.exampleDialogue, REQUEST_CONVERSATIONSET_PAGE);
                CharacterTracker.trackEvent("ClickSetChatStyle");
                break;
            case R.id.activity_roleedit_heardEditRel:////裁剪头像图片
                clickSelectPicture();
                CharacterTracker.trackEvent("ClickCharPreviewImg");
                break;
            case R.id.activity_roleedit_tagLinear://添加标签
                // Returns silently at the four-tag cap.
                if (roleTagsSelectAdapter.data.size() >= 4) {
                    return;
                }
                // Hot tags are fetched lazily and cached. The bot/hotTags.do reply stores them and
                // opens the dialog, so this click only starts the request.
                if (hotTags == null) {
                    progressDialogShow();
                    requestPostUrl("bot/hotTags.do", null);
                    return;
                }
                TagSelectDialog.showTagSelectDialog(RoleEditActivity.this, hotTags, roleTagsSelectAdapter.data, this);
                break;
            case R.id.activity_roleedit_lastButton:
                finish();
                break;
            case R.id.activity_roleedit_natureLinear:
                CharacterTracker.trackEvent("ClickCharPreviewAttr");
                rolePreviewBean.currentTab = 2;
                FastCreateRoleActivity.jump(this, rolePreviewBean);
                break;
            case R.id.activity_roleedit_detailAICreateImg://更多按钮 角色主题
                // clickAutoCreate may ask for confirmation first. The tracking below records the
                // description as it was at click time, before any generated text arrives.
                clickAutoCreate(TYPE_AUTOCREATE_DETAIL);

                if (rolePreviewBean.buildType == 2) {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", rolePreviewBean.desc);
                    CharacterTracker.trackEventWithData("QCClickDescAgain", bundle);
                }
                break;
            case R.id.activity_roleedit_prologueAICreateImg://更多按钮 角色开场白
                clickAutoCreate(TYPE_AUTOCREATE_PROLOGUE);

                if (rolePreviewBean.buildType == 2) {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", rolePreviewBean.greeting);
                    CharacterTracker.trackEventWithData("QCClickOpeningAgain", bundle);
                }

                break;
            case R.id.activity_roleedit_publicChatSelectListner://弹出聊天范围设置
                // Opens the visibility panel and resyncs, so the confirm button reflects the
                // current intro.
                chatRangeSetView.setVisibility(View.VISIBLE);
                setData();
                CharacterTracker.trackEvent("ClickCharPreviewOpen");

                break;
            case R.id.activity_roleedit_selectVisibleLinear:
                // Public. setData then disables confirm if the intro is still empty.
                rolePreviewBean.visible = 0;
                setData();
                CharacterTracker.trackEvent("ClickPreviewOpenOpen");

                break;
            case R.id.activity_roleedit_selectGoneLinear:
                rolePreviewBean.visible = 1;
                setData();
                CharacterTracker.trackEvent("ClickPreviewOpenSecr");

                break;
            case R.id.activity_roleedit_chatRangeSetView:
                chatRangeSetView.setVisibility(View.GONE);
                KeyboardUtil.hideKeyboard(view);
                //如果简介没有就不能公开 默认是私密
                if (TextUtils.isEmpty(rolePreviewBean.intro)) {
                    rolePreviewBean.visible = 1;
                }
                setData();
                break;
            case R.id.activity_roleedit_chatRangeConfirmBtn:
                // The intro is copied here as well as in setData. Only an existing role saves
                // right away, with the visibility-only parameters; a new role keeps the value
                // until the complete button.
                rolePreviewBean.intro = infoEdit.getText().toString();
                KeyboardUtil.hideKeyboard(view);
                chatRangeSetView.setVisibility(View.GONE);
                if (rolePreviewBean.id != null) {
                    REQUEST_TYPE = REQUEST_VISIBLE;
                    requestCreateRoleData();
                }
                break;
            case R.id.activity_roleedit_voiceListner:
                // Opens the voice panel at the current type. showVoicePage stores the same type
                // back into the bean.
                showVoicePage(true, rolePreviewBean.voiceType);
                break;
            case R.id.activity_roleedit_completeButton:
                // A full save always starts with the text check. The check/text.do reply continues
                // into requestCreateData when nothing is flagged.
                REQUEST_TYPE = REQUEST_ALL;
                requestCreateInfoData(rolePreviewBean.name, rolePreviewBean.tags, rolePreviewBean.desc, rolePreviewBean.greeting, rolePreviewBean.intro);
                break;
        }
    }
    /**
     * Uses localized field labels as keys so that the reply's keys can be shown to the user in the
     * toast. The intro is sent only when non-empty; the tags use a literal key.
     */
    public void requestCreateInfoData(String name, String tags, String desc, String greeting, String intro) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(getStringByResId(R.string.Nick_name), name);
        paramsMap.put("标签", tags);
        paramsMap.put(getStringByResId(R.string.Role_desc), desc);
        paramsMap.put(getStringByResId(R.string.Prologue), greeting);
        if (!TextUtils.isEmpty(intro)) {
            paramsMap.put(getStringByResId(R.string.Introduction), intro);
        }
        requestPostJsonUrl("check/text.do",paramsMap);
    }
    /**
     * Generates at once when the target fields are empty. Otherwise it asks first, and tracks the
     * answer as "1" when regeneration was confirmed and "0" when it was declined.
     */
    private void clickAutoCreate(final String type) {
        if (isEmptyEdittext(type)) {
            requestAutoCreateData(type);
        } else {
            DialogUtils.showRegenerateDialog(this, true, new DialogUtils.OnConfirmListener() {
                @Override
                public void onResult(boolean confirmResult) {
                    int isRecreate = 0;
                    if (confirmResult) {
                        isRecreate = 1;
                        requestAutoCreateData(type);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("lable_bool", "" + isRecreate);
                    CharacterTracker.trackEventWithData("ClickAutoCreateOK", bundle);
                }
            });
        }
    }

    private List<String> hotTags;

    /**
     * For the whole-role type, returns true only when the name, description and opening line are
     * all empty. For a single-field type, only that field is checked. Unknown types count as
     * empty.
     */
    private boolean isEmptyEdittext(String type) {
        if (TYPE_AUTOCREATE_ALL.equals(type)) {
            if (!TextUtils.isEmpty(nikeEdit.getText()) || !TextUtils.isEmpty(detailEdit.getText())
                    || !TextUtils.isEmpty(prologueEdit.getText())) {
                return false;
            }
        } else if (TYPE_AUTOCREATE_DETAIL.equals(type)) {
            if (!TextUtils.isEmpty(detailEdit.getText())) {
                return false;
            }
        } else if (TYPE_AUTOCREATE_PROLOGUE.equals(type)) {
            if (!TextUtils.isEmpty(prologueEdit.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Roles with buildType 2 are generated from imgTags, which must split into exactly two
     * comma-separated parts. For example, "x,y" sends epoch "x" and job "y", while a null value or
     * "x,y,z" does nothing and shows no progress dialog. Other roles send only the gender to
     * bot/gen.do.
     */
    public void requestAutoCreateData(String type) {
        if (rolePreviewBean.buildType == 2) {
            if (rolePreviewBean.imgTags == null) {
                return;
            }
            String[] arrayString = rolePreviewBean.imgTags.split(",");
            if (arrayString.length == 2) {
                progressDialogShow();
                if (TYPE_AUTOCREATE_ALL.equals(type)) {
                    // For the whole-role type, two separate requests carry the same type. Each
                    // reply goes through the whole-role branch of parseEditData, which overwrites
                    // only fields that come back non-empty.
                    requestGreeting(arrayString[0], arrayString[1], type);
                    requestDesc(arrayString[0], arrayString[1], type);
                } else if (TYPE_AUTOCREATE_DETAIL.equals(type)) {
                    requestDesc(arrayString[0], arrayString[1], type);
                } else if (TYPE_AUTOCREATE_PROLOGUE.equals(type)) {
                    requestGreeting(arrayString[0], arrayString[1], type);
                }
            }
        } else {
            progressDialogShow();
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("gender", rolePreviewBean.gender + "");
            requestPostUrl("bot/gen.do", paramsMap, type);
        }
    }

    /**
     * Asks bot/genV2.do for the greeting field only. The type travels as typePath for the reply
     * handler.
     */
    public void requestGreeting(String epoch, String job, String type) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("gender", rolePreviewBean.gender + "");
        paramsMap.put("fields", "greeting");
        paramsMap.put("epoch", epoch);
        paramsMap.put("job", job);
        requestPostUrl("bot/genV2.do", paramsMap, type);
    }

    /**
     * Same as requestGreeting but asks for the desc field.
     */
    public void requestDesc(String epoch, String job, String type) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("gender", rolePreviewBean.gender + "");
        paramsMap.put("fields", "desc");
        paramsMap.put("epoch", epoch);
        paramsMap.put("job", job);
        requestPostUrl("bot/genV2.do", paramsMap, type);
    }

    /**
     * 显示声音页面
     *
     * @param isShow    是否显示
     * @param voiceType 选中的声音类型
     */
    public void showVoicePage(boolean isShow, int voiceType) {
        // Stored before branching, so both opening and closing the panel record the type. Closing
        // then reruns setData, which can enable the complete button once a voice is set.
        rolePreviewBean.voiceType = voiceType;
        if (isShow) {
            voiceBack.setVisibility(View.VISIBLE);
            voiceFrame.setVisibility(View.VISIBLE);
            setVoiceFragment.show(voiceType);
        } else {
            voiceBack.setVisibility(View.GONE);
            voiceFrame.setVisibility(View.GONE);
            RoleVoiceBean roleVoiceBean = setVoiceFragment.getRoleVoiceBean(voiceType);
            if (roleVoiceBean != null && roleVoiceBean.desc != null) {
                if (rolePreviewBean.buildType == 2) {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", roleVoiceBean.desc);
                    CharacterTracker.trackEventWithData("QCFinishVoice", bundle);
                } else {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", roleVoiceBean.desc);
                    CharacterTracker.trackEventWithData("FCFinishVoice", bundle);
                }
            }
            setData();
        }
    }

    @Override
    public void dialogCRClick(String addTag) {
        if (!TextUtils.isEmpty(addTag)) {
            roleTagsSelectAdapter.addData(addTag);
            setData();
            CharacterTracker.trackEvent("ClickAddTag");
        }
    }

    private void clickSelectPicture() {
        // With storage access already granted, it goes straight to the image step. Otherwise a
        // permission tip is shown during the request and updated from the result.
        if (!PermissionUtils.isStoragePermissionDenied(this)) {
            editHeadView();
        } else {
            permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    // The permission result can arrive later, so the callback returns early when
                    // permissionView is null.
                    if (permissionView == null) {
                        return;
                    }
                    permissionView.updateTipState(-1, false);
                    if (isSuccess) {
                        editHeadView();
                    } else {
                        permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }

    /**
     * A new role picks and crops a picture here and comes back with REQUEST_SELECTPICTURE_PAGE. An
     * existing role hands the bean to the matching full creation screen instead.
     */
    private void editHeadView() {
        if (this.rolePreviewBean.id == null) {
            PictureUtilActivity.jump(this, 2, rolePreviewBean.picturePath, REQUEST_SELECTPICTURE_PAGE);
        } else {
            if (rolePreviewBean.buildType == 2) {
                rolePreviewBean.currentTab = 4;
                FastCreateRoleActivity.jump(this, rolePreviewBean);
            } else {
                CreateRoleActivity.jump(this, rolePreviewBean);
            }
        }
    }


    /**
     * Whatever the id, a missing avatar key is uploaded first, then a missing background key, and
     * only then is the role saved. Each upload success calls back into this method, so a new role
     * with neither key runs: avatar policy, upload, background policy, upload, then save.
     */
    public void requestCreateData() {
        progressDialogShow();
        if (rolePreviewBean.id == null || rolePreviewBean.avatarPathKey == null || rolePreviewBean.bgPathKey == null) {//之前没创建成功或者创建角色上传图片失败的
            if (rolePreviewBean.avatarPathKey == null) {
                requestPolicyData();
            } else if (rolePreviewBean.bgPathKey == null) {
                requestBGImgPolicyData();
            } else {
                requestCreateRoleData();
            }
        } else {//正常修改角色请求接口
            requestCreateRoleData();
        }
    }


    /**
     * "bot/avatar" is both the upload directory and the typePath that tells the reply which local
     * file to upload and which key to fill.
     */
    private void requestPolicyData() {
        progressDialogShow();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("dir", "bot/avatar");
        requestPostUrl("upload/policy.do", dataMap, "bot/avatar");
    }

    /**
     * Same as requestPolicyData for the background image, tagged "bot/bg".
     */
    private void requestBGImgPolicyData() {
        progressDialogShow();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("dir", "bot/bg");
        requestPostUrl("upload/policy.do", dataMap, "bot/bg");
    }


    /**
     * All four request types post to the same endpoint. Only the parameter set built from the bean
     * differs.
     */
    private void requestCreateRoleData() {
        progressDialogShow();
        if (REQUEST_TYPE.equals(REQUEST_ALL)) {
            requestPostJsonUrl("bot/save.do", CreateRoleDialogs.buildFullParams(rolePreviewBean));
        } else if (REQUEST_TYPE.equals(REQUEST_IMAGE)) {
            requestPostJsonUrl("bot/save.do", CreateRoleDialogs.buildAvatarBgParams(rolePreviewBean));
        } else if (REQUEST_TYPE.equals(REQUEST_VISIBLE)) {
            requestPostJsonUrl("bot/save.do", CreateRoleDialogs.buildIntroParams(rolePreviewBean));
        } else if (REQUEST_TYPE.equals(REQUEST_ATTRTAGS)) {
            requestPostJsonUrl("bot/save.do", CreateRoleDialogs.buildAttrTagsParams(rolePreviewBean));
        }
    }

    /**
     * Runs only for an existing role. The reply is kept in editRoleItemBean so that closing the
     * screen can return the refreshed role.
     */
    private void requestInfoData() {
        if (rolePreviewBean.id == null) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", rolePreviewBean.id);
        requestPostUrl("bot/get.do", paramsMap);
    }

    @Override
    protected void requestSuccessData(String methodName, String responseJson, String typePath) {
        super.requestSuccessData(methodName, responseJson, typePath);
        if ("upload/policy.do".equals(methodName)) {
            PolicyBean policyBean = JsonUtil.fromJson2(responseJson, PolicyBean.class);
            if (!ResponseHandler.checkResult(policyBean)) {
                return;
            }
            String outPutPath = null;
            // The background upload uses the original picture path, and the avatar upload uses the
            // cropped output path.
            if ("bot/bg".equals(typePath)) {
                outPutPath = rolePreviewBean.picturePath;
            } else if ("bot/avatar".equals(typePath)) {
                outPutPath = rolePreviewBean.outPutPath;
            }

            // When the local file is absent, the upload is skipped and the role is saved directly,
            // leaving that key unset.
            if (!FileUtils.fileExists(outPutPath)) {
                requestCreateRoleData();
                return;
            }
            // On success, the returned policy key is stored and requestCreateData re-entered to
            // take the next step. On error, only a toast is shown, and the chain stops there.
            HttpClient.getInstance().upload(policyBean, outPutPath, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseJson) {
                    if ("bot/bg".equals(typePath)) {
                        rolePreviewBean.bgPathKey = policyBean.key;
                    } else if ("bot/avatar".equals(typePath)) {
                        rolePreviewBean.avatarPathKey = policyBean.key;
                    }
                    requestCreateData();
                }

                @Override
                public void onError(int statusCode, String msg) {
                    ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                }
            });
        } else if ("check/text.do".equals(methodName)) {
            // The reply maps flagged field labels to values. A non-empty map lists those labels in
            // the toast and stops the save.
            Map<String, String> map = JsonUtil.fromJsonMap(responseJson, String.class);
            if (!map.isEmpty()) {
                ToastUtil.showCustomToast("您填写的" + CreateRoleDialogs.joinKeys(map) + "中有违反国家相关法律规定的风险，请修改");
            } else {
                requestCreateData();
            }
        }else if ("bot/gen.do".equals(methodName)) {
            // Both generation endpoints share one parser. typePath still holds the auto-create
            // type.
            FullInfoBean resultData = JsonUtil.fromJson2(responseJson, FullInfoBean.class);
            parseEditData(resultData, typePath);
        } else if ("bot/genV2.do".equals(methodName)) {
            FullInfoBean resultData = JsonUtil.fromJson2(responseJson, FullInfoBean.class);
            parseEditData(resultData, typePath);
        } else if ("bot/hotTags.do".equals(methodName)) {
            // Caches the tags so later clicks open the dialog without a request.
            hotTags = JsonUtil.fromJsonArray(responseJson, String[].class);
            TagSelectDialog.showTagSelectDialog(RoleEditActivity.this, hotTags, roleTagsSelectAdapter.data, this);
        } else if ("bot/save.do".equals(methodName)) {
            // A result that fails checkResult ends here, with no finish and no refetch.
            CreateRoleBean resultData = JsonUtil.fromJson2(responseJson, CreateRoleBean.class);
            if (!ResponseHandler.checkResult(resultData)) {
                return;
            }

            // Only a full save closes the screen. Visibility, image and attribute saves instead
            // refetch the role through requestInfoData.
            if (REQUEST_TYPE.equals(REQUEST_ALL)) {//创建
                String actName = "bot_edit";
                // An empty id means this was a create. The new role opens in the chat room with
                // fromPage set to 1, and event 30006 is posted. An edit instead returns the saved
                // role as the OK result.
                if (TextUtils.isEmpty(rolePreviewBean.id)) {
                    actName = "bot_create";
                    resultData.data.fromPage = 1;
                    ChatRoomActivity.jump(RoleEditActivity.class.getName(), this, resultData.data);
                    EventBus.getDefault().post(new EventCenter(30006));
                    if (rolePreviewBean.buildType == 2) {
                        Bundle bundle = CharacterTracker.buildCharacterBundle(resultData.data);
                        CharacterTracker.trackEventWithData("QCFinishALL", bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("lable_num", rolePreviewBean.gender + "");
                        bundle.putString("lable_content", rolePreviewBean.name);
                        bundle.putString("lable_time", rolePreviewBean.relation);
                        CharacterTracker.trackEventWithData("FCClickWriteCharInfoOK", bundle);
                    }
                } else {//修改
                    Intent intent = new Intent();
                    intent.putExtra("roleItemBean", resultData.data);
                    setResult(Activity.RESULT_OK, intent);

                }
                // Runs for both create and edit. The bean's role data and files are cleared and
                // the save is traced, and the null bundle fallback keeps the tracking call from
                // failing before the temp directory is cleared and the screen finishes.
                CreateRoleDialogs.deleteRoleAndFiles(rolePreviewBean);
                TraceEventUtil.saveUpdateItem(actName, "bot_save", resultData.data);
                Bundle bundle = CharacterTracker.buildCharacterBundle(resultData.data);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // For creates this is always 1. For edits it is whatever the server returned.
                bundle.putString("lable_bool", "" + resultData.data.fromPage);
                CharacterTracker.trackEventWithData("ClickCharPreviewOK", bundle);

                FileUtils.deleteFilesAsync(FileUtils.getTempDir());
                Log.e("ceshi", "requestSuccessData: 更新创建角色  " );
                finish();
            } else {
                requestInfoData();
            }
        } else if ("bot/get.do".equals(methodName)) {
            // Only stored. activityFinish returns it when the user leaves.
            editRoleItemBean = JsonUtil.fromJson2(responseJson, RoleItemBean.class);
        }

    }

    /**
     * setText on these fields fires afterTextChanged, so setData copies the generated text into
     * the bean without an explicit call. A field whose generated value is empty keeps its current
     * text.
     */
    private void parseEditData(FullInfoBean resultData, String typePath) {
        if (!ResponseHandler.checkResult(resultData)) {
            return;
        }
        if (TYPE_AUTOCREATE_ALL.equals(typePath)) {
            if (!TextUtils.isEmpty(resultData.name)) {
                nikeEdit.setText(resultData.name);
            }
            if (!TextUtils.isEmpty(resultData.desc)) {
                detailEdit.setText(resultData.desc);
            }
            if (!TextUtils.isEmpty(resultData.greeting)) {
                prologueEdit.setText(resultData.greeting);
            }
        } else if (TYPE_AUTOCREATE_DETAIL.equals(typePath)) {
            if (!TextUtils.isEmpty(resultData.desc)) {
                detailEdit.setText(resultData.desc);
                if (rolePreviewBean.buildType == 2) {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", resultData.desc);
                    CharacterTracker.trackEventWithData("QCClickDescAgain", bundle);
                } else {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", resultData.desc);
                    CharacterTracker.trackEventWithData("FCClickDescAgain", bundle);
                }
            }
        } else if (TYPE_AUTOCREATE_PROLOGUE.equals(typePath)) {
            if (!TextUtils.isEmpty(resultData.greeting)) {
                prologueEdit.setText(resultData.greeting);
                if (rolePreviewBean.buildType == 2) {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", resultData.greeting);
                    CharacterTracker.trackEventWithData("QCClickOpeningAgain", bundle);
                } else {
                    Bundle bundle = CharacterTracker.createBundle("lable_content", resultData.greeting);
                    CharacterTracker.trackEventWithData("FCClickOpeningAgain", bundle);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored while finishing or when the child did not return RESULT_OK.
        if (isFinishing()) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONVERSATIONSET_PAGE:
                if (data != null) {
                    String conversation = data.getStringExtra("conversation");
                    rolePreviewBean.exampleDialogue = conversation;
                }
                break;
            case REQUEST_SELECTPICTURE_PAGE:
                String pictureStr = data.getStringExtra("picturePath");
                String outPutPath = data.getStringExtra("outPutPath");
                int type = data.getIntExtra("type", 0);
                // Only type 2 is applied. Both paths are stored, and setData then shows outPutPath
                // unless the role already has an id and a big avatar.
                if (type == 2) {
                    rolePreviewBean.picturePath = pictureStr;
                    rolePreviewBean.outPutPath = outPutPath;
                    setData();
                }
                break;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The voice fragment releases its data on every pause, not only when the screen closes.
        if (setVoiceFragment != null) {
            setVoiceFragment.releaseData();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setData();
    }

    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        if (isFinishing()) {
            return;
        }
        // The bean is replaced by the event's object before the partial save. Because setData then
        // reads the edit texts back into it, the text shown here overrides the incoming name,
        // description, greeting and intro. requestCreateData may still upload a missing image
        // before saving.
        if (eventCenter.eventCode == 30008) {//更新属性
            REQUEST_TYPE = REQUEST_ATTRTAGS;
            rolePreviewBean = (RolePreviewBean) eventCenter.data;
            setData();
            requestCreateData();
        } else if (eventCenter.eventCode == 30007) {//更新背景形象
            // Same flow as the attribute update, but saving only the avatar and background
            // parameters.
            REQUEST_TYPE = REQUEST_IMAGE;
            rolePreviewBean = (RolePreviewBean) eventCenter.data;
            setData();
            requestCreateData();
        }
    }

    /**
     * Saved as the draft's tab when a page for a new role is closed, so the draft reopens here.
     */
    public static final int mCurrentTab = 2000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key. It first closes an open voice panel; otherwise it behaves
        // like the header close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (voiceFrame.getVisibility() == View.VISIBLE) {
                setVoiceFragment.closePage();
                return true;
            }
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When editing, the refreshed role is returned only if a partial save fetched one; otherwise
     * no result is set. When creating, the save-draft-or-finish dialog decides.
     */
    private void activityFinish() {
        // Edit mode finishes directly. Create mode hands the bean and mCurrentTab to the draft
        // dialog, which decides whether to close.
        if (rolePreviewBean.id != null) {//修改
            if (editRoleItemBean != null) {//修改成功更新数据
                Intent intent = new Intent();
                intent.putExtra("roleItemBean", editRoleItemBean);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else {//创建
            CreateRoleDialogs.showSaveDraftOrFinish(this, rolePreviewBean,mCurrentTab);
        }
    }


}
