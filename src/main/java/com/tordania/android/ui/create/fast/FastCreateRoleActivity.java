/*
 * Runs the quick role-creation flow as a five-step pager whose pages all work on one
 * RolePreviewBean, either restored from a draft passed in the intent or made fresh. A summary card
 * above the pager mirrors the bean's name, gender, relation and tags each time a step is shown
 * through setCurrentItem. Saving goes through requestCreateData, which gets an upload policy and
 * uploads the avatar and then the background image before posting the full role; each upload
 * success calls requestCreateData again until both keys are set. Leaving offers to keep a draft
 * only for a new role that has a name, and a successful save deletes the draft and closes the
 * screen.
 */
package com.tordania.android.ui.create.fast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.create.CreateRoleBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStateAdapter;
import com.tordania.android.ui.create.RolePreviewActivity;
import com.tordania.android.ui.create.fast.fragment.FastCreateRoleImgAIFragment;
import com.tordania.android.ui.create.fast.fragment.FastCreateRoleImgTagFragment;
import com.tordania.android.ui.create.fast.fragment.FastCreateRoleNameFragment;
import com.tordania.android.ui.create.fast.fragment.FastCreateRoleRelationshipFragment;
import com.tordania.android.ui.create.fast.fragment.FastCreateRoleTagsFragment;
import com.tordania.android.ui.create.fast.fragment.FastImageResultFragment;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FastCreateRoleActivity extends BaseActivity {
    @BindView(R.id.activity_fastcreaterole_bgImg)
    ImageView bgImg;
    @BindView(R.id.activity_fastcreaterole_viewpage2)
    ViewPager2 viewpage2;

    @BindView(R.id.activity_fastcreaterole_roleLinear)
    LinearLayout roleLinear;
    @BindView(R.id.activity_fastcreaterole_roleimg)
    ImageView roleImg;
    @BindView(R.id.activity_fastcreaterole_sex)
    ImageView sexImg;
    @BindView(R.id.activity_fastcreaterole_name)
    TextView nameText;
    @BindView(R.id.activity_fastcreaterole_relationship)
    TextView relationText;
    @BindView(R.id.activity_fastcreaterole_attr1)
    TextView attr1;
    @BindView(R.id.activity_fastcreaterole_attr2)
    TextView attr2;
    @BindView(R.id.activity_fastcreaterole_attr3)
    TextView attr3;
    @BindView(R.id.activity_fastcreaterole_attr4)
    TextView attr4;

    @BindView(R.id.activity_fastcreaterole_attrSpaceText)
    TextView attrSpaceText;
    @BindView(R.id.activity_fastcreaterole_imgtag1)
    TextView imgtagText1;
    @BindView(R.id.activity_fastcreaterole_imgtag2)
    TextView imgtagText2;
    @BindView(R.id.activity_fastcreaterole_imgtag3)
    TextView imgtagText3;
    @BindView(R.id.activity_fastcreaterole_imgtagSpaceText)
    TextView imgtagSpaceText;
    @BindView(R.id.activity_fastcreaterole_imgResultframe)
    FrameLayout imgResultframe;
    @BindView(R.id.activity_fastcreaterole_permissionView)
    public PermissionView permissionView;



    /**
     * The role being edited; the summary card, the upload chain and the save request all read this
     * one instance.
     */
    public RolePreviewBean rolePreviewBean;
    /**
     * Fixed slots: four for attribute tags and three for image tags. Tags beyond the slot count
     * are not shown.
     */
    private TextView[] attrTexts;
    private TextView[] imgtagTexts;
    public int roundingRadius;
    /**
     * 创建流程 当前所在步骤
     **/
    private int mCurrentTab;
    /**
     * Page order here defines the step indices: name 0, relationship 1, attribute tags 2, image
     * tags 3, AI image 4, matching the STEP_ constants.
     */
    private List<BaseFragment> mFragments;
    private FastCreateRoleNameFragment fastCreateRoleNameFragment;
    private FastCreateRoleRelationshipFragment fastCreateRoleRelationshipFragment;
    private FastCreateRoleImgTagFragment fastCreateRoleImgTagFragment;
    private FastCreateRoleImgAIFragment fastCreateRoleImgAIFragment;
    private FastCreateRoleTagsFragment fastCreateRoleTagsFragment;
    private FastImageResultFragment fastImageResultFragment;


    public static final int STEP_NAME = 0;
    public static final int STEP_RELATIONSHIP = 1;
    public static final int STEP_ATTRTAGS = 2;
    public static final int STEP_IMGTAGS = 3;
    public static final int STEP_IMGAI = 4;
    /**
     * REQUEST_SELECTPICTURE_PAGE is checked in onActivityResult; REQUEST_CHATROOM_PAGE is passed
     * when the preview opens after a new role is saved.
     */
    public static final int REQUEST_SELECTPICTURE_PAGE = 1000;
    public static final int REQUEST_CHATROOM_PAGE = 1002;
    private FragmentManager fragmentManager;

    /**
     * Opens the flow on an existing draft. The draft travels as a serializable extra and is
     * restored in initContentView, including its saved step.
     */
    public static void jump(Context mContext, RolePreviewBean rolePreviewBean) {
        Intent intent = new Intent(mContext, FastCreateRoleActivity.class);
        intent.putExtra("rolePreviewBean", rolePreviewBean);
        mContext.startActivity(intent);
    }

    /**
     * Opens a blank flow; initContentView then builds a new bean with a time-based previewId.
     */
    public static void jump(Context mContext) {
        Intent intent = new Intent(mContext, FastCreateRoleActivity.class);
        mContext.startActivity(intent);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_fastcreaterole;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(FastCreateRoleActivity.this, true, R.color.empty);
        roundingRadius = (int) getResources().getDimension(R.dimen.back_radius);
        rolePreviewBean = (RolePreviewBean) getIntent().getSerializableExtra("rolePreviewBean");
        // Without a draft in the intent, a new bean gets previewId and updateTime from the current
        // time, voiceType 0 and visible 1.
        if (rolePreviewBean == null) {
            rolePreviewBean = new RolePreviewBean();
            rolePreviewBean.previewId = System.currentTimeMillis();
            rolePreviewBean.updateTime = System.currentTimeMillis();
            rolePreviewBean.voiceType = 0;
            rolePreviewBean.visible = 1;
        }
        // Set to 2 even for restored drafts, so the drafts list reopens this role in the fast
        // flow.
        rolePreviewBean.buildType = 2;
        mCurrentTab = rolePreviewBean.currentTab;
        mHeadView.setTitle("快速创建");
        mHeadView.setLeftButton(R.drawable.icon_return, new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                finishActivity();
            }
        });
        attrTexts = new TextView[]{attr1, attr2, attr3, attr4};
        imgtagTexts = new TextView[]{imgtagText1, imgtagText2, imgtagText3};

        mFragments = new ArrayList<>();
        fastCreateRoleNameFragment = new FastCreateRoleNameFragment();
        fastCreateRoleRelationshipFragment = new FastCreateRoleRelationshipFragment();
        fastCreateRoleImgTagFragment = new FastCreateRoleImgTagFragment();
        fastCreateRoleImgAIFragment = new FastCreateRoleImgAIFragment();
        fastCreateRoleTagsFragment = new FastCreateRoleTagsFragment();

        mFragments.add(fastCreateRoleNameFragment);
        mFragments.add(fastCreateRoleRelationshipFragment);
        mFragments.add(fastCreateRoleTagsFragment);
        mFragments.add(fastCreateRoleImgTagFragment);
        mFragments.add(fastCreateRoleImgAIFragment);

        // All five pages stay alive and swiping is off, so steps change only through
        // setCurrentItem and each page keeps its state when the user moves back and forth.
        viewpage2.setOffscreenPageLimit(mFragments.size());
        viewpage2.setUserInputEnabled(false);
        viewpage2.setAdapter(new MyFragmentStateAdapter(FastCreateRoleActivity.this, mFragments));
        // Keeps mCurrentTab in line with the pager even when the page changes without
        // setCurrentItem.
        viewpage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentTab = position;
            }
        });

        fragmentManager = getSupportFragmentManager();

        // A saved step at or past the last page is clamped to 4. For example, currentTab 7 opens
        // the AI image step, while currentTab 2 opens the attribute tags step.
        int lastTab=mFragments.size() - 1;
        if (rolePreviewBean.currentTab >=lastTab) {
            mCurrentTab = lastTab;
        } else {
            mCurrentTab = rolePreviewBean.currentTab;
        }

        setCurrentItem(mCurrentTab);

        // The image result overlay appears only on the last step of a role that already has a
        // server id.
        if (mCurrentTab == 4 && rolePreviewBean.id != null) {
            showImgResult(true);
        } else {
            showImgResult(false);
        }

        CreateRoleDialogs.jumpToEditor(FastCreateRoleActivity.this,rolePreviewBean,lastTab);
    }


    /**
     * Moves the pager without animation, lets the new step's fragment refresh, then redraws the
     * summary card. The card is hidden on the name step and shown on all other steps.
     */
    public void setCurrentItem(int position) {
        mCurrentTab = position;
        viewpage2.setCurrentItem(position, false);
        roleLinear.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(roleLinear, View.VISIBLE);
        if (mCurrentTab == 0) {
            roleLinear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(roleLinear, View.GONE);
            fastCreateRoleNameFragment.setData();
        } else if (mCurrentTab == 1) {
            fastCreateRoleRelationshipFragment.setData();
        } else if (mCurrentTab == 2) {
            fastCreateRoleTagsFragment.setData();
        } else if (mCurrentTab == 3) {
            fastCreateRoleImgTagFragment.setData();
        } else if (mCurrentTab == 4) {
            fastCreateRoleImgAIFragment.setData();
        }
        setData();
    }

    public void showBgImg(boolean state) {
        if (state) {
            bgImg.setVisibility(View.VISIBLE);
        } else {
            bgImg.setVisibility(View.GONE);
        }
    }

    /**
     * Missing values on the summary card show "* * *". For relation, null means not chosen yet and
     * shows "* * *", while an empty string shows "无". Only gender 1 and 2 set the icons; any other
     * value leaves the previous images.
     */
    public void setData() {
        if (!TextUtils.isEmpty(rolePreviewBean.name)) {
            nameText.setText(rolePreviewBean.name);
        } else {
            nameText.setText("* * *");
        }
        if (rolePreviewBean.gender == 1) {
            sexImg.setImageResource(R.drawable.icon_male);
            roleImg.setImageResource(R.drawable.icon_fuzzy_m);
        } else if (rolePreviewBean.gender == 2) {
            sexImg.setImageResource(R.drawable.icon_female);
            roleImg.setImageResource(R.drawable.icon_fuzzy_f);
        }
        if (rolePreviewBean.relation != null) {
            if (!rolePreviewBean.relation.equals("")) {
                relationText.setText(rolePreviewBean.relation);
            } else {
                relationText.setText("无");
            }
        } else {
            relationText.setText("* * *");
        }

        if (!TextUtils.isEmpty(rolePreviewBean.attrTags)) {
            attrSpaceText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(attrSpaceText, View.GONE);
            // Tags are comma-separated. For example, "a,b" fills the first two of four slots and
            // hides the other two, and a fifth tag would be dropped.
            String[] arr = rolePreviewBean.attrTags.split(",");
            for (int i = 0; i < attrTexts.length; i++) {
                if (i < arr.length) {
                    attrTexts[i].setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(attrTexts[i], View.VISIBLE);
                    attrTexts[i].setText(arr[i]);
                } else {
                    attrTexts[i].setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(attrTexts[i], View.GONE);
                }
            }
        } else {
            for (TextView a : attrTexts) {
                a.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(a, View.GONE);
            }
            attrSpaceText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(attrSpaceText, View.VISIBLE);
            attrSpaceText.setText("* * *");
        }

        if (!TextUtils.isEmpty(rolePreviewBean.imgTags)) {
            imgtagSpaceText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(imgtagSpaceText, View.GONE);
            // Same slot logic as the attribute tags, but with three slots.
            String[] arr = rolePreviewBean.imgTags.split(",");
            for (int i = 0; i < imgtagTexts.length; i++) {
                if (i < arr.length) {
                    imgtagTexts[i].setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(imgtagTexts[i], View.VISIBLE);
                    imgtagTexts[i].setText(arr[i]);
                } else {
                    imgtagTexts[i].setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(imgtagTexts[i], View.GONE);
                }
            }
        } else {
            for (TextView a : imgtagTexts) {
                a.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(a, View.GONE);
            }
            imgtagSpaceText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(imgtagSpaceText, View.VISIBLE);
            imgtagSpaceText.setText("* * *");
        }
    }


    /**
     * The background image and the result overlay are shown opposite each other. When shown, a new
     * FastImageResultFragment is added to the frame and kept in fastImageResultFragment so that
     * onActivityResult can refresh it.
     */
    public void showImgResult(boolean state) {
        boolean mState =false;
        if (state){
          mState=false;
        }else {
            mState=true;
        }
        showBgImg(mState);
        if (state) {
            mHeadView.setTitle("编辑角色形象");
            imgResultframe.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(imgResultframe, View.VISIBLE);
            fastImageResultFragment = new FastImageResultFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction addTransaction = transaction.add(R.id.activity_fastcreaterole_imgResultframe, fastImageResultFragment);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_fastcreaterole_imgResultframe, fastImageResultFragment, addTransaction);
            addTransaction.commit();
        } else {
            imgResultframe.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(imgResultframe, View.GONE);
        }
    }


    /**
     * Each call does the first missing piece: the avatar upload, then the background upload, then
     * the save once both keys are known. Upload success calls back in here, so the chain repeats
     * until the save request goes out.
     */
    public void requestCreateData() {
        progressDialogShow();
        if (rolePreviewBean.id != null && rolePreviewBean.avatarPathKey != null && rolePreviewBean.bgPathKey != null) {
            requestCreateRoleData();
        } else if (rolePreviewBean.avatarPathKey == null) {
            requestPolicyData();
        } else if (rolePreviewBean.bgPathKey == null) {
            requestBGImgPolicyData();
        } else {
            requestCreateRoleData();
        }
    }


    /**
     * Asks for an upload policy for the avatar folder; the tag tells the response handler which
     * local file to send and which key field to fill.
     */
    private void requestPolicyData() {
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("dir", "bot/avatar");
        requestPostUrl("upload/policy.do", map, "bot/avatar");
    }


    private void requestBGImgPolicyData() {
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("dir", "bot/bg");
        requestPostUrl("upload/policy.do", map, "bot/bg");
    }


    /**
     * Posts the full role built from the bean as JSON.
     */
    private void requestCreateRoleData() {
        progressDialogShow();
        requestPostJsonUrl("bot/save.do", CreateRoleDialogs.buildFullParams(rolePreviewBean));
    }

    @Override
    protected void requestSuccessData(String url, String response, String tag) {
        super.requestSuccessData(url, response, tag);
        // The tag picks the local file: picturePath for the background and outPutPath for the
        // avatar. If that file does not exist, the upload is skipped and the role is saved with
        // whatever keys it already has.
        if ("upload/policy.do".equals(url)) {
            PolicyBean policyBean = JsonUtil.fromJson2(response, PolicyBean.class);
            if (ResponseHandler.checkResult(policyBean)) {
                String path = null;
                if ("bot/bg".equals(tag)) {
                    path = rolePreviewBean.picturePath;
                } else if ("bot/avatar".equals(tag)) {
                    path = rolePreviewBean.outPutPath;
                }
                if (!FileUtils.fileExists(path)) {
                    requestCreateRoleData();
                    return;
                }
                // On success the policy key is stored in the matching field and the chain resumes.
                // On failure only a toast is shown, and the chain stops there.
                HttpClient.getInstance().upload(policyBean, path, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String responseData) {
                        if ("bot/bg".equals(tag)) {
                            rolePreviewBean.bgPathKey = policyBean.key;
                        } else if ("bot/avatar".equals(tag)) {
                            rolePreviewBean.avatarPathKey = policyBean.key;
                        }
                        requestCreateData();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                    }
                });
            }
        } else if ("bot/save.do".equals(url)) {
            // A role without a server id is new: it opens in the preview page with fromPage 1 and
            // is traced as bot_create. An existing role is traced as bot_edit. In both cases the
            // draft is removed, the save is tracked and the screen closes.
            CreateRoleBean bean = JsonUtil.fromJson2(response, CreateRoleBean.class);
            if (ResponseHandler.checkResult(bean)) {
                String name = "bot_create";
                if (TextUtils.isEmpty(rolePreviewBean.id)) {
                    bean.data.fromPage = 1;
                    RolePreviewActivity.jump(this, bean.data, REQUEST_CHATROOM_PAGE);
                } else {
                    name = "bot_edit";
                }
                /** Delete the draft **/
                CreateRoleDialogs.deleteRoleAndFiles(rolePreviewBean);
                TraceEventUtil.saveUpdateItem(name, "bot_save", bean.data);
                CharacterTracker.trackEventWithData(
                        "QCFinishALL",
                        CharacterTracker.buildCharacterBundle(bean.data));
                finish();
            }
        }
    }

    /**
     * The re-crop of the image result page: the new avatar replaces the server one and is uploaded
     * again when the role is saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a type 2 result from picture selection counts, and only after the result overlay
        // has been added. avatarBig is cleared together with the key.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECTPICTURE_PAGE && data.getIntExtra("type", 0) == 2
                && fastImageResultFragment != null) {
            rolePreviewBean.outPutPath = data.getStringExtra("outPutPath");
            rolePreviewBean.avatarBig = null;
            rolePreviewBean.avatarPathKey = null;
            fastImageResultFragment.setData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishActivity, so the save-draft prompt appears here too.
        if (event.KEYCODE_BACK == keyCode) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An existing role with an id, or a new role without a name, closes at once. A named new role
     * gets the save-draft-or-leave dialog, which receives the current step.
     */
    private void finishActivity() {
        if (!TextUtils.isEmpty(rolePreviewBean.id)) {
            finish();
        } else {
            if (TextUtils.isEmpty(rolePreviewBean.name)) {
                finish();
            } else {
                CreateRoleDialogs.showSaveDraftOrFinish(this, rolePreviewBean, mCurrentTab);
            }
        }
    }

    /**
     * Events are ignored once the screen is finishing. Code 20000 opens the home screen before
     * closing, and 30006 just closes.
     */
    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        if (this.isFinishing()) {
            return;
        }
        if (eventCenter.eventCode == 20000) {
            HomeActivity.jump(FastCreateRoleActivity.this);
            finish();
        } else if (eventCenter.eventCode == 30006){
            finish();
        }
    }



}
