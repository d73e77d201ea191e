/*
 * Lets the user generate or upload a character picture, browse the results and choose one to
 * continue building a role. initContentView reads a RolePreviewBean from the intent. It then
 * either shows an already chosen picture or calls requestData, which starts a progress counter on
 * mHandler and posts one of several requests depending on buildType, imgUploadType and
 * imgSetCurrentType. requestSuccessData handles responses by URL: generated images and approved
 * uploads are appended through addNewItem, which rebuilds the pager from the adapter's shared data
 * list, and upload-policy responses start a file upload whose key feeds the next request. A
 * confirmed pick goes to PictureUtilActivity, and onActivityResult either updates the bean and
 * moves on, or starts the custom-upload chain.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.data.pro.create.FullInfoBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.adapter.RoleAIPictureAdapter;
import com.tordania.android.ui.create.adapter.RoleAIPictureViewPager;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.MyViewPager;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.util.BitmapUtils;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ThreadPoolManager;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
  ai图片选择界面
 */
public class RoleAIPictureActivity extends BaseActivity {
    /**
     * initContentView compares rolePreviewBean.currentTab against this threshold: at or above it
     * the screen shows an existing picture instead of generating one. The save-draft dialog also
     * receives it.
     */
    public static final int mCurrentTab = 1000;
    /**
     * Request code for every PictureUtilActivity launch from this screen; onActivityResult only
     * acts on results that carry it.
     */
    public static final int REQUEST_SELECTPICTURE_PAGE = 1000;
    @BindView(R.id.activity_roleaipicture_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_roleaipicture_viewPager)
    MyViewPager viewPager;
    @BindView(R.id.activity_roleaipicture_firstLoadingRel)
    RelativeLayout firstLoadingRel;
    @BindView(R.id.activity_roleaipicture_imageuploadLinear)
    LinearLayout imageuploadLinear;
    @BindView(R.id.activity_roleaipicture_bottomLinear)
    LinearLayout bottomLinear;
    @BindView(R.id.activity_roleaipicture_firstLoadImg)
    ImageView firstLoadImg;
    @BindView(R.id.activity_roleaipicture_firstLoadText)
    TextView firstLoadText;
    @BindView(R.id.activity_roleaipicture_loadingLinear)
    LinearLayout loadingLinear;
    @BindView(R.id.activity_roleaipicture_loadText)
    TextView loadText;
    @BindView(R.id.activity_roleaipicture_permissionView)
    PermissionView permissionView;

    /**
     * Role under construction, taken from the intent or created empty. This screen writes picture
     * paths, keys, desc and greeting into it before passing it on.
     */
    private RolePreviewBean rolePreviewBean;
    /**
     * Upload key of the source image for image-to-image generation. Once a successful upload sets
     * it, later rounds skip the policy and upload steps and reuse it.
     */
    private String imgKey;

    private RoleAIPictureAdapter roleAIPictureAdapter;
    private RoleAIPictureViewPager roleAIPictureViewPager;

    /**
     * Passes the bean as a serializable extra under "rolePreviewBean", the same key
     * initContentView reads back.
     */
    public static void jump(Context content, RolePreviewBean bean) {
        Intent intent = new Intent(content, RoleAIPictureActivity.class);
        intent.putExtra("rolePreviewBean", bean);
        content.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(RoleAIPictureActivity.this, true, R.color.empty);
        mHeadView.setTitle("");
        mHeadView.setHeaderLeftClickListener(new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                activityFinish();
            }
        });
        // A missing extra yields an empty bean, so the field reads that follow don't hit null.
        rolePreviewBean = (RolePreviewBean) getIntent().getSerializableExtra("rolePreviewBean");
        if (rolePreviewBean == null) {
            rolePreviewBean = new RolePreviewBean();
        }

        // Only buildType 2 shows the image-upload button.
        if (rolePreviewBean.buildType == 2) {
            imageuploadLinear.setVisibility(View.VISIBLE);
        } else {
            imageuploadLinear.setVisibility(View.GONE);
        }
        // Swiping is disabled, so the pager moves only through the thumbnail click listener below
        // and through addNewItem.
        viewPager.setScrollble(false);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(RoleAIPictureActivity.this);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tapping a thumbnail shows the same index in the pager without animation; both views
        // index the adapter's data list.
        roleAIPictureAdapter = new RoleAIPictureAdapter(this, new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        recyclerView.setAdapter(roleAIPictureAdapter);

        // A currentTab at or above 1000 means a picture was already chosen: it becomes the single
        // item and no generation request is sent. Above 1000 the editor is opened on top at once.
        // For example, 1001 adds the item and opens RoleEditActivity, 1000 only adds it, and 999
        // falls through to the requests.
        if (rolePreviewBean.currentTab >= RoleAIPictureActivity.mCurrentTab) {
            AiImgBean aiImgBean1 = new AiImgBean();
            aiImgBean1.bgPathKey = rolePreviewBean.bgPathKey;
            aiImgBean1.filePath = rolePreviewBean.picturePath;
            addNewItem(aiImgBean1);
            if (rolePreviewBean.currentTab > RoleAIPictureActivity.mCurrentTab) {
                RoleEditActivity.jump(RoleAIPictureActivity.this, rolePreviewBean);
            }
            return;
        }else if (rolePreviewBean.buildType == 2) {
            requestFastData();
        }
        requestData();
    }

    /**
     * Starts one generation round. It records the start time for the timing log and restarts the
     * progress counter. It then picks the loading view: full-screen while the list is empty, the
     * inline bar once items exist. Finally it chooses the request. The regenerate button calls it
     * only while the list holds fewer than 10 items.
     */
    public void requestData() {
        // checkTraces reads this to compute the elapsed time, then resets it to 0.
        actionRequestTime = System.currentTimeMillis();
        clearHandler();
        // Message 0 starts the handler loop that raises loadProgress every 400 ms.
        mHandler.sendEmptyMessage(0);
        if (roleAIPictureAdapter.data.size() == 0) {
            firstLoadingRel.setVisibility(View.VISIBLE);
            loadingLinear.setVisibility(View.GONE);
            bottomLinear.setVisibility(View.GONE);

            firstLoadImg.setVisibility(View.VISIBLE);
            GlideImageUtils.loadResourceImage(R.drawable.icon_aicreate_anim, firstLoadImg);
        } else {
            bottomLinear.setVisibility(View.VISIBLE);
            firstLoadingRel.setVisibility(View.GONE);
            loadingLinear.setVisibility(View.VISIBLE);
        }

        if (rolePreviewBean.buildType == 2) {
            // In upload mode with nothing listed yet, no AI request is made. The picker opens in
            // mode 3 instead, and the progress loop just started is stopped again.
            if (rolePreviewBean.imgUploadType == 1 && roleAIPictureAdapter.data.size() == 0) {
                firstLoadingRel.setVisibility(View.GONE);
                clickSelectPicture(3, null);
                clearHandler();
            } else {
                requestFastAIImgData();
            }
        } else {
            // Image-to-image needs a non-zero imgSetCurrentType and an existing original file.
            // While imgKey is empty the file first goes through the policy and upload path; after
            // that imgKey is reused. Otherwise a request with no image is sent.
            if (rolePreviewBean.imgSetCurrentType != 0 && FileUtils.fileExists(rolePreviewBean.originPath)) {
                if (TextUtils.isEmpty(imgKey)) {
                    requestRBPolicyBigData();
                } else {
                    requestAIImgData(imgKey);
                }
            } else {
                requestAIImgData(null);
            }
        }

        // Counted as a recreate only when the list already holds items at this point.
        if (roleAIPictureAdapter.data.size() > 0) {
            CharacterTracker.trackEvent("ClickListRecreate");
        }
    }

    /**
     * Quick-create request: sends gender plus the whole comma-joined imgTags string as "tag", with
     * no image or prompt.
     */
    private void requestFastAIImgData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", rolePreviewBean.gender + "");
        params.put("tag", rolePreviewBean.imgTags);
        requestPostUrl("bot/imgGenV2.do", params);
    }

    /**
     * Builds the generation request. The image key is added only when non-empty, and the style tag
     * and reference only in text mode (imgSetCurrentType 0). For example, mode 1 with key "k" and
     * prompt "p" sends gender, image=k and prompt=p.
     */
    private void requestAIImgData(String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", rolePreviewBean.gender + "");
        if (!TextUtils.isEmpty(key)) {
            params.put("image", key);
        }

        if (!TextUtils.isEmpty(rolePreviewBean.prompt)) {
            params.put("prompt", rolePreviewBean.prompt);
        }

        if (rolePreviewBean.imgSetCurrentType == 0) {
            if (!TextUtils.isEmpty(rolePreviewBean.styleName)) {
                params.put("tag", rolePreviewBean.styleName);
            }

            if (!TextUtils.isEmpty(rolePreviewBean.reference)) {
                params.put("reference", rolePreviewBean.reference);
            }
        }
        requestPostUrl("bot/imgGenV2.do", params);
    }

    /**
     * Requests an upload policy for dir "bot/gen" with no tag; requestSuccessData treats a null
     * message as this source-image case.
     */
    public void requestRBPolicyBigData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("dir", "bot/gen");
        requestPostUrl("upload/policy.do", params);
    }

    /**
     * Expects imgTags to hold exactly two comma-separated values, era then job. For example, "a,b"
     * sends epoch a and job b; any other count sends nothing.
     */
    private void requestFastData() {
        if (rolePreviewBean.imgTags == null) {
            return;
        }
        String[] split = rolePreviewBean.imgTags.split(",");
        if (split.length == 2) {
            requestGreetingAndDesc(split[0], split[1]);
        }
    }

    /**
     * The "bot/genV2.do" branch of requestSuccessData copies the non-null desc and greeting from
     * the reply into the bean.
     */
    public void requestGreetingAndDesc(String epoch, String job) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", rolePreviewBean.gender + "");
        params.put("fields", "desc,greeting");
        params.put("epoch", epoch);
        params.put("job", job);
        requestPostUrl("bot/genV2.do", params);
    }

    private long actionRequestTime;

    /**
     * Records one generation outcome. The status is success or error, filed under bot_create when
     * the bean has no id and bot_edit otherwise. The JSON payload holds gender, plus era and
     * career for quick create or style for text mode. Elapsed time is then logged once per round.
     */
    private void checkTraces(boolean success) {
        String status = success ? "img_gen_success" : "img_gen_error";
        String keyName = TextUtils.isEmpty(rolePreviewBean.id) ? "bot_create" : "bot_edit";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gender", rolePreviewBean.gender);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        if (rolePreviewBean.buildType == 2) {
            if (rolePreviewBean.imgTags != null) {
                // Same two-part split as requestFastData; era and career are added only when there
                // are exactly two parts.
                String[] split = rolePreviewBean.imgTags.split(",");
                if (split != null && split.length == 2) {
                    try {
                        jsonObject.put("era", split[0]);
                        jsonObject.put("career", split[1]);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        } else {
            try {
                if (rolePreviewBean.imgSetCurrentType == 0 && rolePreviewBean.styleName != null) {
                    jsonObject.put("style", rolePreviewBean.styleName);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        String data = jsonObject.toString();
        Log.e("http", "checkTraces: data = " + data);
        TraceEventUtil.saveUpdateItemData(keyName, status, data);

        // A previous trace leaves actionRequestTime at 0, so only the first result of a round gets
        // a timing entry. For example, a start at 10000 ms and a result at 13500 ms pass 3500 to
        // createAiLog.
        if (actionRequestTime > 0) {
            long requestTime = System.currentTimeMillis() - actionRequestTime;
            createAiLog(requestTime, success);
        }


        actionRequestTime = 0;
    }

    /**
     * Appends one result and resyncs both views. The null check stops work when the views are
     * unbound. The first item hides the full-screen loader and switches the status bar and close
     * button to the style used over the picture.
     */
    private void addNewItem(AiImgBean aiImgBean) {
        if (loadingLinear == null) {
            return;
        }
        loadingLinear.setVisibility(View.GONE);
        if (roleAIPictureAdapter.data.size() == 0) {
            firstLoadingRel.setVisibility(View.GONE);
            StatusBarUtil.setStatusBarColorAndMode(RoleAIPictureActivity.this, false, R.color.empty);
            mHeadView.setLeftButton(R.drawable.icon_close_white);
            bottomLinear.setVisibility(View.VISIBLE);
        }
        roleAIPictureAdapter.addData(aiImgBean);
        // selectPosition is read after addData. A new pager adapter is built over the same list on
        // every add, so the pager always holds the full list at the selected index.
        recyclerView.scrollToPosition(roleAIPictureAdapter.selectPosition);

        roleAIPictureViewPager = new RoleAIPictureViewPager(this, roleAIPictureAdapter.data);
        viewPager.setAdapter(roleAIPictureViewPager);
        viewPager.setCurrentItem(roleAIPictureAdapter.selectPosition);
    }

    /**
     * Drives the progress text. Each message 0 adds 6 and reschedules itself after 400 ms until
     * the value reaches 99, where it is clamped. From 0 that gives 6, 12, …, 96, then 102 clamped
     * to 99 on the 17th message, about 6.4 s. Messages are ignored once the activity is finishing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            if (msg.what == 0) {
                loadProgress += 6;
                if (loadProgress < 99) {
                    mHandler.sendEmptyMessageDelayed(0, 400);
                }
                if (loadProgress >= 99) {
                    loadProgress = 99;
                }
                String tip = "图像正在生成中（" + loadProgress + "%）…";
                // A null firstLoadingRel means the views are unbound, so the text views are not
                // touched.
                if (firstLoadingRel == null) {
                    return;
                }
                if (firstLoadingRel.getVisibility() == View.VISIBLE) {
                    firstLoadText.setText(tip);
                }
                if (loadingLinear.getVisibility() == View.VISIBLE) {
                    loadText.setText(tip);
                }
            }
        }
    };

    /**
     * Percentage shown in the loading text; clearHandler resets it to 0 at the start of each
     * round.
     */
    private int loadProgress;

    /**
     * Dispatches responses by URL. The message argument is the tag given to requestPostUrl: null
     * for the source-image policy, "bot/bg" for a custom upload, and the image key for
     * check/image.do.
     */
    @Override
    protected void requestSuccessData(String url, String json, String message) {
        super.requestSuccessData(url, json, message);
        if ("bot/imgGenV2.do".equals(url)) {
            AiImgBean aiImgBean = JsonUtil.fromJson2(json, AiImgBean.class);
            if (ResponseHandler.checkResult(aiImgBean)) {
                // Codes 401 and 402 pass checkResult but add no image; clearData closes the screen
                // only if the list is still empty. Both branches are traced as success.
                if (aiImgBean.code == 401 || aiImgBean.code == 402) {
                    clearData(false);
                } else {
                    addNewItem(aiImgBean);
                }
                checkTraces(true);
            } else {
                clearData(false);
                checkTraces(false);
            }
        } else if ("upload/policy.do".equals(url)) {// 返回服务器定制上传token信息
            PolicyBean policyBean = JsonUtil.fromJson2(json, PolicyBean.class);
            if (ResponseHandler.checkResult(policyBean)) {
                // A null tag marks the source image for image-to-image. Decoding, re-encoding and
                // upload run on a pool thread. Success stores the key in imgKey and issues
                // generation; failure posts a toast and clearData back through mHandler.
                if (message == null) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The name includes the current milliseconds, so each upload writes
                            // its own temp file.
                            String uploadFilePath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "upload.png";
                            Bitmap nowBitmap = BitmapUtils.decodeSampledBitmap(rolePreviewBean.originPath);
                            BitmapUtils.saveBitmapAsJpeg(nowBitmap, uploadFilePath);
                            HttpClient.getInstance().upload(policyBean, uploadFilePath, new HttpClient.HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg) {
                                    imgKey = policyBean.key;
                                    requestAIImgData(policyBean.key);
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                                            clearData(false);
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else if ("bot/bg".equals(message)) {
                    // Custom background: the picked file is uploaded as is, then its key goes to
                    // check/image.do, whose response adds the item.
                    HttpClient.getInstance().upload(policyBean, rolePreviewBean.originPathCustom, new HttpClient.HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg) {
                            requestImageCheck(policyBean.key);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Upload failure calls the base requestFail directly, bypassing this
                            // class's override, so clearData and tracing do not run here.
                            RoleAIPictureActivity.super.requestFail(code, url, msg, message);
                            ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                        }
                    });
                }

            } else {
                clearData(false);
            }
        } else if ("check/image.do".equals(url)) {
            super.requestSuccessData(url, json, message);
            BaseBean baseBean = JsonUtil.fromJson2(json, BaseBean.class);
            // On a pass, message carries the uploaded key, stored as bgPathKey, with the local
            // file as filePath. On a fail, a toast shows, the custom path is dropped, and the
            // screen closes if the list is empty.
            if (ResponseHandler.isSuccess(baseBean)) {
                AiImgBean aiImgBean = new AiImgBean();
                aiImgBean.bgPathKey = message;
                aiImgBean.filePath = rolePreviewBean.originPathCustom;
                addNewItem(aiImgBean);
            } else {
                ToastUtil.showCustomToast(com.tordania.android.R.string.Violate_national_laws);
                rolePreviewBean.originPathCustom = null;
                if (roleAIPictureAdapter.data.size() == 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            RoleAIPictureActivity.this.finish();
                        }
                    });
                }
            }
        } else if ("bot/genV2.do".equals(url)) {
            // The result code is not checked here; a null desc or greeting leaves the bean's value
            // unchanged.
            FullInfoBean fullInfoBean = JsonUtil.fromJson2(json, FullInfoBean.class);
            if (fullInfoBean.desc != null) {
                rolePreviewBean.desc = fullInfoBean.desc;
            }
            if (fullInfoBean.greeting != null) {
                rolePreviewBean.greeting = fullInfoBean.greeting;
            }
        }
    }

    /**
     * Any failed request closes the screen while no images exist; only generation failures are
     * traced.
     */
    @Override
    protected void requestFail(int errorCode, String url, String msg, String object) {
        super.requestFail(errorCode, url, msg, object);
        clearData(false);
        if ("bot/imgGenV2.do".equals(url)) {
            checkTraces(false);
        }
    }

    /**
     * The key doubles as the request tag, so the check/image.do branch gets it back as message.
     */
    public void requestImageCheck(String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("image", key);
        requestPostUrl("check/image.do", params, key);
    }

    @OnClick({R.id.activity_roleaipicture_btn, R.id.activity_roleaipicture_lastButton, R.id.activity_roleaipicture_regenerateLinear, R.id.activity_roleaipicture_imageuploadLinear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_roleaipicture_imageuploadLinear:
                if (rolePreviewBean.buildType == 2) {
                    CharacterTracker.trackEvent("QCClickImgUpload");
                } else {
                    CharacterTracker.trackEvent("FCClickFigureListOK");
                }
                // Both the upload and regenerate buttons stop at 10 items with a toast.
                if (roleAIPictureAdapter.data.size() >= 10) {
                    ToastUtil.showCustomToast("生成个数已达上限");
                } else {
                    clickSelectPicture(3, null);
                }
                break;
            case R.id.activity_roleaipicture_lastButton:
                finish();
                break;
            case R.id.activity_roleaipicture_regenerateLinear:
                if (rolePreviewBean.buildType == 2) {
                    CharacterTracker.trackEventWithData("QCClickImgAgain", CharacterTracker.createBundle("lable_content", rolePreviewBean.imgTags));
                } else {
                    CharacterTracker.trackEventWithData("FCClickImgAgain", CharacterTracker.createBundle("lable_content", rolePreviewBean.imgTags));
                }

                if (roleAIPictureAdapter.data.size() >= 10) {
                    ToastUtil.showCustomToast("生成个数已达上限");
                } else {
                    requestData();
                }
                break;
            case R.id.activity_roleaipicture_btn:
                // Confirm: hands the selected picture to the editor. Tracking records the
                // upload-or-AI source for quick create, or the selected index and generation mode
                // otherwise.
                getSelectPicture();
                if (rolePreviewBean.buildType == 2) {
                    CharacterTracker.trackEventWithData("QCFinishImgOK", CharacterTracker.createBundle("lable_content", rolePreviewBean.imgUploadType == 1 ? "上传" : "AI"));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("lable_num", roleAIPictureAdapter.selectPosition + "");
                    if (rolePreviewBean.imgSetCurrentType == 0) {
                        bundle.putString("lable_content", "文生图");
                    } else if (rolePreviewBean.imgSetCurrentType == 1) {
                        bundle.putString("lable_content", "图生图");
                    }
                    CharacterTracker.trackEventWithData("ClickFigureListOK", bundle);
                }
                break;
        }
    }

    /*获取选中的图片*/
    private void getSelectPicture() {
        // Does nothing when no item is selected or its file is missing. The file is copied to a
        // timestamped temp path, and the editor receives the copy rather than the listed file.
        // After 300 ms the dialog closes, the item's bgPathKey goes into the bean, and
        // PictureUtilActivity opens in mode 2.
        AiImgBean aiImgBean = roleAIPictureAdapter.getSelectAiImgBean();
        if (aiImgBean != null && FileUtils.fileExists(aiImgBean.filePath)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialogShow();
                }
            });
            String copyPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "_aiImg.png";
            FileUtils.copyFile(aiImgBean.filePath, copyPath);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDismiss();
                    rolePreviewBean.bgPathKey = aiImgBean.bgPathKey;
                    PictureUtilActivity.jump(RoleAIPictureActivity.this, 2, copyPath, REQUEST_SELECTPICTURE_PAGE);
                }
            }, 300);
        }
    }

    /**
     * Opens the picker right away unless storage permission is denied. Otherwise it shows the
     * permission tip and requests access, opening the picker only if granted and leaving the
     * denied tip if not. The callback checks isFinishing and permissionView because the screen may
     * have closed meanwhile.
     */
    private void clickSelectPicture(final int type, final String originPath) {
        if (!PermissionUtils.isStoragePermissionDenied(RoleAIPictureActivity.this)) {
            PictureUtilActivity.jump(RoleAIPictureActivity.this, type, originPath, REQUEST_SELECTPICTURE_PAGE);
        } else {
            permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(RoleAIPictureActivity.this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    if (isFinishing() || permissionView == null) return;
                    permissionView.updateTipState(-1, false);
                    if (isGranted) {
                        PictureUtilActivity.jump(RoleAIPictureActivity.this, type, originPath, REQUEST_SELECTPICTURE_PAGE);
                    } else {
                        permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }

    /**
     * RESULT_CANCELED for any request closes this screen. For an OK picker result, a "cancel"
     * extra also closes it. Type 2 stores the edited paths and then either posts events 30007 and
     * 30006 and closes, when the role has an id, or opens RoleEditActivity for a new role. Type 3
     * stores the output path and starts the policy, upload and check chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isFinishing()) return;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECTPICTURE_PAGE) {
                // data is read without a null check, so an OK result must carry an intent.
                boolean cancel = data.getBooleanExtra("cancel", false);
                if (cancel) {
                    finish();
                } else {
                    String nowPath = data.getStringExtra("picturePath");
                    String outPutPath = data.getStringExtra("outPutPath");
                    int type = data.getIntExtra("type", 0);
                    if (type == 2) {
                        rolePreviewBean.picturePath = nowPath;
                        rolePreviewBean.outPutPath = outPutPath;
                        if (rolePreviewBean.id != null) {
                            EventBus.getDefault().post(new EventCenter(30007, rolePreviewBean));
                            // onSubBusEvent answers 30006 by finishing, so any instance of this
                            // screen that receives bus events closes too.
                            EventBus.getDefault().post(new EventCenter(30006));
                            finish();
                        } else {
                            RoleEditActivity.jump(RoleAIPictureActivity.this, rolePreviewBean);
                        }
                    } else if (type == 3) {
                        rolePreviewBean.originPathCustom = outPutPath;
                        requestCustomPolicyData();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * The "bot/bg" tag routes the policy response to the direct-upload branch.
     */
    private void requestCustomPolicyData() {
        CharacterTracker.trackEvent("ClickUploadCharImgOK");
        progressUploadShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("dir", "bot/bg");
        requestPostUrl("upload/policy.do", params, "bot/bg");
    }

    /**
     * Resets the progress to 0 and drops pending message 0s, so a new round counts from zero and
     * an ended one stops ticking.
     */
    public void clearHandler() {
        loadProgress = 0;
        mHandler.removeMessages(0, null);
        mHandler.removeCallbacks(null);
        mHandler.removeMessages(0);
    }

    /**
     * With an empty list, shows a toast and closes the screen after 100 ms; with items it does
     * nothing, so earlier results stay available.
     */
    public void clearData(boolean isError) {
        if (roleAIPictureAdapter.data.size() == 0) {
            ToastUtil.showCustomToast(com.tordania.android.R.string.Violate_national_laws);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RoleAIPictureActivity.this.finish();
                }
            }, 100);
        }
    }

    /**
     * Converts milliseconds to seconds, for example 3500 to "3.5", and sends it with success or
     * error under QCImgTime for quick create and FCImgTime otherwise.
     */
    private void createAiLog(long showTime, boolean result) {
        Bundle bundle = new Bundle();
        float showTimeS = showTime * 1.0f / 1000;
        bundle.putString("lable_time", showTimeS + "");
        if (result) {
            bundle.putString("lable_content", "success");
        } else {
            bundle.putString("lable_content", "error");
        }
        if (rolePreviewBean.buildType == 2) {
            CharacterTracker.trackEventWithData("QCImgTime", bundle);
        } else {
            CharacterTracker.trackEventWithData("FCImgTime", bundle);
        }
        if (result) {
            Log.e("QCImgTime", "success: " + showTimeS);
        } else {
            Log.e("QCImgTime", "error: " + showTimeS);
        }
    }

    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        if (isFinishing()) return;
        if (eventCenter.eventCode == 30006) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When an item is selected, copies its path and key into the bean and shows the
     * save-draft-or-finish dialog instead of closing. With nothing selected, the screen closes
     * directly.
     */
    private void activityFinish() {
        if (rolePreviewBean != null) {
            if (roleAIPictureAdapter.getSelectAiImgBean() != null) {
                rolePreviewBean.picturePath = roleAIPictureAdapter.getSelectAiImgBean().filePath;
                rolePreviewBean.bgPathKey = roleAIPictureAdapter.getSelectAiImgBean().bgPathKey;
                CreateRoleDialogs.showSaveDraftOrFinish(this, rolePreviewBean, mCurrentTab);
                return;
            }
        }
        finish();
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_roleaipicture;
    }
}
