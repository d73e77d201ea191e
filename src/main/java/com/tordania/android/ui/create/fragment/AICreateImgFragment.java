/*
 * Shows a two-column grid of generated images for a prompt and lets the user pick one to pass on
 * to PictureUtilActivity. The prompt can be used alone or together with a picture. showPage stores
 * the prompt, picture path and gender, and requestData then clears the grid. If there is no
 * picture file it calls bot/imgGenV2.do directly; otherwise it fetches a policy from
 * upload/policy.do, uploads the picture, and then requests generation with the returned key. While
 * this runs, mHandler advances the adapter's progress every 500 ms. setData enables the complete
 * button only when selectAIImgBean is set, and pressing it copies the chosen file to a temp path.
 */
package com.tordania.android.ui.create.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.create.adapter.AISelectImgAdapter;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

public class AICreateImgFragment extends BaseFragment {

    /**
     * Filled in by AICreateImgFragment_ViewBinding; it is null before binding and after unbind,
     * which is why requestData checks it.
     */
    @BindView(R.id.fragment_aicreateimg_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_aicreateimg_completeBtn)
    Button completeBtn;

    private AISelectImgAdapter aiSelectImgAdapter;
    /**
     * Image picked in the grid; it stays null until an item is clicked, and setData gates the
     * complete button on it.
     */
    public AiImgBean selectAIImgBean;
    /**
     * These last inputs given to showPage are what isOldData compares against; the failure paths
     * null the path and prompt so the next showPage reloads.
     */
    public String mPicturePath;
    public String mPrompt;
    public int mGender;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_aicreateimg;
    }

    @Override
    protected void initContentView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        aiSelectImgAdapter = new AISelectImgAdapter(getContext(), new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // The selection is only read when the list has items, but the button state is
                // refreshed either way.
                if (aiSelectImgAdapter.data.size() > 0) {
                    selectAIImgBean = aiSelectImgAdapter.data.get(position);
                }
                setData();
            }
        });
        recyclerView.setAdapter(aiSelectImgAdapter);
        // Applies the starting button state, which is disabled while nothing is selected.
        setData();
    }

    private void setData() {
        if (selectAIImgBean == null) {
            completeBtn.setEnabled(false);
            completeBtn.setAlpha(0.52f);
        } else {
            completeBtn.setEnabled(true);
            completeBtn.setAlpha(1f);
        }
    }

    @OnClick({R.id.fragment_aicreateimg_closeImg, R.id.fragment_aicreateimg_completeBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_aicreateimg_closeImg:
                goneAIImagePage();
                break;
            case R.id.fragment_aicreateimg_completeBtn:
                clickSelectPicture();
                break;
        }
    }

    private void goneAIImagePage() {
        CreateRoleActivity activity = (CreateRoleActivity) getActivity();
    }

    private void clickSelectPicture() {
        // The picture is copied only once storage access is available; if the request is refused,
        // nothing happens.
        if (!PermissionUtils.isStoragePermissionDenied(getActivity())) {
            //已有权限，直接选取图片
            getSelectPicture();
        } else {
            //申请权限
            PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        getSelectPicture();
                    }
                }
            });
        }
    }

    private void getSelectPicture() {
        progressDialogShow();
        // Only a selected bean whose file still exists is copied, to a fresh temp name of the form
        // <currentTimeMillis>_aiImg.png, so repeated picks never overwrite each other.
        if (selectAIImgBean != null && FileUtils.fileExists(selectAIImgBean.filePath)) {
            String targetPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "_aiImg.png";
            FileUtils.copyFile(selectAIImgBean.filePath, targetPath);
            // The 300 ms delay keeps the progress dialog visible briefly before it is dismissed
            // and PictureUtilActivity is opened with the copied path.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDismiss();
                    PictureUtilActivity.jump(getActivity(), 2, targetPath, 1000);
                }
            }, 300);
        }
    }

    /**
     * Skips the request when the inputs match the previous call, so showing the page again with
     * the same prompt keeps the current results.
     */
    public void showPage(String mPicturePath, String mPrompt, int mGender) {
        if (isOldData(mPicturePath, mPrompt)) {
            return;
        }
        this.mPicturePath = mPicturePath;
        this.mPrompt = mPrompt;
        this.mGender = mGender;
        requestData();
    }

    /**
     * Returns true only if the stored prompt is non-empty and equal to the new one, and the paths
     * are either both empty (null and "" count alike) or the stored one is non-empty and equal.
     * For example, stored prompt "cat" with no path, then new ("cat", "") gives true, but ("cat",
     * "/a.png") gives false.
     */
    private boolean isOldData(String mPicturePath, String mPrompt) {
        if (!TextUtils.isEmpty(this.mPrompt) && this.mPrompt.equals(mPrompt)) {
            if (TextUtils.isEmpty(this.mPicturePath) || this.mPicturePath.equals(mPicturePath)) {
                if (!TextUtils.isEmpty(this.mPicturePath) || TextUtils.isEmpty(mPicturePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void requestData() {
        // Does nothing before the view is bound and the adapter exists.
        if (recyclerView != null && aiSelectImgAdapter != null) {
            aiSelectImgAdapter.setData(null);
            // Without a picture file on disk, generation uses the prompt alone; otherwise the
            // picture is uploaded first and generation follows in the upload callback.
            if (!FileUtils.fileExists(mPicturePath)) {
                requestAIImgData(null);
            } else {
                requestRBPolicyBigData();
            }
            // Drops any pending progress ticks from an earlier request before starting a new loop,
            // so two loops don't run on the adapter at once.
            clearHandler();
            mHandler.sendEmptyMessage(0);
        }
    }


    ////////////接口

    private void requestAIImgData(String key) {
        // key is the uploaded picture's key and is sent as image only when non-empty; gender goes
        // as its decimal string.
        final HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            params.put("image", key);
        }
        params.put("prompt", mPrompt);
        params.put("gender", mGender + "");
        requestPostUrl("bot/imgGenV2.do", params);
    }

    //请求上传凭证
    public void requestRBPolicyBigData() {
        final HashMap<String, String> params = new HashMap<>();
        // Asks for upload credentials scoped to the bot/gen directory.
        params.put("dir", "bot/gen");
        requestPostUrl("upload/policy.do", params);
    }

    @Override
    protected void requestSuccessData(String tag, String json, String other) {
        super.requestSuccessData(tag, json, other);
        // Responses are told apart by the URL that requestPostUrl used as the tag.
        if ("bot/imgGenV2.do".equals(tag)) {
            parseData(json);
        } else if ("upload/policy.do".equals(tag)) {
            final PolicyBean policy = JsonUtil.fromJson2(json, PolicyBean.class);
            // The upload starts only when the policy passes checkResult; on success the policy's
            // key becomes the image parameter of the generation request.
            if (ResponseHandler.checkResult(policy)) {
                HttpClient.getInstance().upload(policy, mPicturePath, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String json) {
                        requestAIImgData(policy.key);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                        // Clearing the path and prompt makes isOldData return false, so the same
                        // inputs can be retried.
                        mPicturePath = null;
                        mPrompt = null;
                        goneAIImagePage();
                    }
                });
            }
        }
    }


    @Override
    protected void requestFail(int code, String tag, String msg, String other) {
        super.requestFail(code, tag, msg, other);
        // Both request types reset the stored inputs on failure, for the same retry reason as the
        // upload error.
        if ("bot/imgGenV2.do".equals(tag)) {
            mPicturePath = null;
            mPrompt = null;
            goneAIImagePage();
        } else if ("upload/policy.do".equals(tag)) {
            mPicturePath = null;
            mPrompt = null;
            goneAIImagePage();
        }
    }

    private void parseData(String json) {
        JsonUtil.fromJsonArray(json, AiImgBean[].class);
    }

    //定时刷新生成进度
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is one progress tick: it advances the adapter and reschedules itself 500
            // ms later while progress is below 99 and no images are in the adapter.
            switch (msg.what) {
                case 0:
                    //生成进度
                    aiSelectImgAdapter.setProgress();
                    if (aiSelectImgAdapter.getProgress() < 99 && aiSelectImgAdapter.data.size() == 0) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                    break;
            }
        }
    };

    /**
     * Cancels pending progress ticks so that a stopped or restarted request leaves no loop
     * running.
     */
    public void clearHandler() {
        mHandler.removeMessages(0, null);
        mHandler.removeCallbacks(null);
        mHandler.removeMessages(0);
    }
}
