/*
 * Shows one page of AI-generated role images inside a parent AISelectGroupFragment and runs the
 * request chain that fills it. requestData takes one of three routes based on the parent's state:
 * generate with no image, generate with an upload key the parent already holds, or fetch an upload
 * policy, upload the parent's picture off the calling thread, store the key on the parent and then
 * generate. Results come back through requestSuccessData and requestFail. A success fills the
 * adapter and makes the parent add another page. A failure goes through clearData. While a request
 * runs, mHandler advances the adapter's progress every 400 ms. The parent's picture path, key,
 * gender, prompt, tag and reference fields are read and written here, so this page shares that
 * state with its parent.
 */
package com.tordania.android.ui.create.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.adapter.AISelectImgAdapter;
import com.tordania.android.util.BitmapUtils;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.ThreadPoolManager;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

public class AISelectImgFragment extends BaseFragment {

    @BindView(R.id.fragment_aiselectimg_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_aiselectimg_imgeRel)
    RelativeLayout imgeRel;
    @BindView(R.id.fragment_aiselectimg_imge)
    ImageView imge;

    private int pageIndex;
    private AISelectImgAdapter aiSelectImgAdapter;

    public AISelectImgFragment() {
    }

    /**
     * pageIndex is kept in the arguments too, so a page the system recreates through the no-arg
     * constructor keeps it.
     */
    private AISelectImgFragment(int pageIndex) {
        this.pageIndex = pageIndex;
        Bundle args = new Bundle();
        args.putInt("pageIndex", pageIndex);
        setArguments(args);
    }

    public static AISelectImgFragment getInstance(int pageIndex) {
        return new AISelectImgFragment(pageIndex);
    }

    @Override
    protected void initContentView() {
        if (getArguments() != null) {
            // The field value is the default, so when the key is absent the index set by the
            // constructor is kept.
            pageIndex = getArguments().getInt("pageIndex", pageIndex);
        }
        // A span count of 1 lays the images out in a single column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        aiSelectImgAdapter = new AISelectImgAdapter(getContext(), new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Clicks are forwarded to the parent with the bean, this page's index and the row
                // position. They are ignored while the adapter holds no data, for example during
                // loading.
                AISelectGroupFragment parentFragment = (AISelectGroupFragment) getParentFragment();
                if (aiSelectImgAdapter.data.size() > 0) {
                    parentFragment.setSelectPosition(aiSelectImgAdapter.data.get(position), pageIndex, position);
                }
            }
        });
        recyclerView.setAdapter(aiSelectImgAdapter);
        // Only the first page requests on its own. Later pages wait for requestData to be called
        // on them.
        if (pageIndex == 0) {
            requestData();
        }
    }

    public AiImgBean getAiImgBean() {
        if (aiSelectImgAdapter.data.size() > 0) {
            return aiSelectImgAdapter.data.get(0);
        }
        return null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_aiselectimg;
    }

    // 0无状态，1请求状态中，2请求成功
    public int isRequestType;

    /**
     * 请求数据
     */
    public void requestData() {
        // The guard skips calls made before initContentView has bound the view and built the
        // adapter.
        if (recyclerView != null && aiSelectImgAdapter != null) {
            //正在请求中,不做任何操作
            if (isRequestType > 0) {
                return;
            }
            // The state stays at 2 after a success, so any later call returns early until
            // clearData resets it to 0.
            isRequestType = 1;
            aiSelectImgAdapter.setData(null);
            final AISelectGroupFragment parentFragment = (AISelectGroupFragment) getParentFragment();
            // This is the start time that checkTraces subtracts from to measure how long
            // generation took.
            actionRequestTime = System.currentTimeMillis();
            // With no local picture, generation runs without an image. With a picture but no key,
            // the upload goes first. With a key from an earlier upload, that key is reused and no
            // upload happens.
            if (!FileUtils.fileExists(parentFragment.mPicturePath)) {//判断是否存在图片
                requestAIImgData(null);
            }
            else {
                final String imgKey = parentFragment.imgKey;
                if (TextUtils.isEmpty(imgKey)) {//图片上传
                    requestRBPolicyBigData();
                }
                else {
                    requestAIImgData(imgKey);
                }
            }
            // Pending ticks are dropped before one is sent at once, so a loop left over from an
            // earlier request does not run alongside the new one.
            clearHandler();
            mHandler.sendEmptyMessage(0);
            if (pageIndex > 0) {//换一换
                CharacterTracker.trackEvent("ClickListRecreate");
            }
        }
    }

    /**
     * Gender is always sent, converted to a string. Image key, prompt, tag and reference are added
     * only when they are non-empty, so null or "" values are left out of the request.
     */
    private void requestAIImgData(String imgKey) {
        AISelectGroupFragment parentFragment = (AISelectGroupFragment) getParentFragment();
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", "" + parentFragment.mGender);
        if (!TextUtils.isEmpty(imgKey)) {
            params.put("image", imgKey);
        }
        if (!TextUtils.isEmpty(parentFragment.mPrompt)) {
            params.put("prompt", parentFragment.mPrompt);
        }
        if (!TextUtils.isEmpty(parentFragment.mTag)) {
            params.put("tag", parentFragment.mTag);
        }
        if (!TextUtils.isEmpty(parentFragment.mReference)) {
            params.put("reference", parentFragment.mReference);
        }
        requestPostUrl("bot/imgGenV2.do", params);
    }


    /**
     * 上传图片
     */
    public void requestRBPolicyBigData() {
        // The reply is handled in the upload/policy.do branch of requestSuccessData, which
        // performs the actual upload.
        HashMap<String, String> params = new HashMap<>();
        params.put("dir", "bot/gen");
        requestPostUrl("upload/policy.do", params);
    }
    /**
     * The tracking key depends on whether the role being previewed already has an id: an empty id
     * means creation, otherwise editing.
     */
    private void checkTraces(boolean isSuccess) {
        String event = isSuccess ? "img_gen_success" : "img_gen_error";
        CreateRoleActivity activity = (CreateRoleActivity) getActivity();
        //判断是否是编辑
        String key = TextUtils.isEmpty(activity.rolePreviewBean.id) ? "bot_create" : "bot_edit";
        TraceEventUtil.saveUpdateItem(key, event);
        // Resetting to 0 after the first report means a second report for the same request logs no
        // duration.
        if (actionRequestTime > 0) {
            long useTime = System.currentTimeMillis() - actionRequestTime;
            createAiLog(useTime, isSuccess);
        }
        actionRequestTime = 0;
    }

    /**
     * 判断请求是否成功
     */
    private boolean isAICreateRequestSuccess(BaseBean baseBean) {
        // Codes 0, 401 and 402 all count as success. A null bean shows a data-error toast. Any
        // other code shows a toast with the code and message and returns false.
        if (baseBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return false;
        }
        else if (baseBean.code == 0 || baseBean.code == 401 || baseBean.code == 402) {
            return true;
        }
        else {
            ToastUtil.showCustomToast("code: " + baseBean.code + ", " + baseBean.msg);
        }
        return false;
    }

    //用于请求AI生成图片的时间统计
    private long actionRequestTime;

    @Override
    protected void requestSuccessData(String url, String json, String params) {
        super.requestSuccessData(url, json, params);
        // The order matters here: the data is shown, the state is marked successful, and then the
        // parent is asked to add the next page.
        if ("bot/imgGenV2.do".equals(url)) {
            AiImgBean aiImgBean = JsonUtil.fromJson2(json, AiImgBean.class);
            if (isAICreateRequestSuccess(aiImgBean)) {
                aiSelectImgAdapter.setData(aiImgBean);
                isRequestType = 2;
                AISelectGroupFragment parentFragment = (AISelectGroupFragment) getParentFragment();
                parentFragment.addaiSelectImgFragment();
                checkTraces(true);
            }
            else {
                clearData(false);
                checkTraces(false);
            }
        }
        else if ("upload/policy.do".equals(url)) {
            final PolicyBean policyBean = JsonUtil.fromJson2(json, PolicyBean.class);
            if (ResponseHandler.checkResult(policyBean)) {
                // The image is decoded, re-saved and uploaded on a pool thread rather than on the
                // thread that delivered the policy response.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String srcPath;
                        AISelectGroupFragment parentFragment = (AISelectGroupFragment) getParentFragment();
                        // The temp file is named from the current time, so a time of 12345 gives
                        // "<tempdir>/12345upload.png".
                        srcPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "upload.png";
                        BitmapUtils.saveBitmapAsJpeg(BitmapUtils.decodeSampledBitmap(parentFragment.mPicturePath), srcPath);
                        HttpClient.getInstance().upload(policyBean, srcPath, new HttpClient.HttpCallback() {
                            @Override
                            public void onSuccess(int state, String msg) {
                                AISelectGroupFragment parentFragment = (AISelectGroupFragment) getParentFragment();
                                // Storing the key on the parent lets a later requestData go
                                // straight to generation with this key instead of uploading again.
                                parentFragment.imgKey = policyBean.key;
                                requestAIImgData(policyBean.key);
                            }

                            @Override
                            public void onError(int state, String msg) {
                                // The failure is posted to mHandler, so the toast and clearData
                                // run on that handler's looper rather than on the upload
                                // callback's thread.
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
            }
            else {
                // A rejected policy ends the request here and resets the state without uploading
                // anything.
                clearData(false);
            }
        }
    }

    @Override
    protected void requestFail(int errorCode, String url, String json, String params) {
        super.requestFail(errorCode, url, json, params);
        // Any failed URL resets the state, but only a failed generation call is reported through
        // checkTraces.
        clearData(false);
        if ("bot/imgGenV2.do".equals(url)) {
            checkTraces(false);
        }
    }

    /**
     * 清空数据
     */
    public void clearData(boolean isDeletePic) {
        // Resetting to 0 re-enables requestData.
        isRequestType = 0;//接口请求状态不在使用中
        // Only the first page wipes the parent's picture path and prompt, and only when the parent
        // really is an AISelectGroupFragment. Passing true keeps the parent's image page visible.
        if (pageIndex == 0 && getParentFragment() instanceof AISelectGroupFragment) {
            AISelectGroupFragment parentFragment = (AISelectGroupFragment) getParentFragment();
            parentFragment.mPicturePath = null;
            parentFragment.mPrompt = null;
            if (!isDeletePic) {
                parentFragment.goneAIImagePage();//隐藏掉无用的fragment
            }
        }
        if (aiSelectImgAdapter != null) {
            aiSelectImgAdapter.clearData();
        }
    }

    @OnClick({R.id.fragment_aiselectimg_closeImge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_aiselectimg_closeImge: {
                // The close button only hides the overlay layout that holds the single image view.
                imgeRel.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Each what-0 message advances the adapter's progress once. It schedules the next tick 400 ms
     * later as long as progress is below 99 and no result has arrived, so the loop ends when data
     * lands or progress reaches 99.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                aiSelectImgAdapter.setProgress();
                if (aiSelectImgAdapter.getProgress() < 99 && aiSelectImgAdapter.data.size() == 0) {
                    mHandler.sendEmptyMessageDelayed(0, 400);
                }
            }
        }
    };

    private void createAiLog(long useTime, boolean isSuccess) {
        Bundle bundle = new Bundle();
        // The duration is converted to seconds, so 2500 ms is logged as "2.5".
        float t = useTime * 1.0F / 1000.0F;
        bundle.putString("lable_time", t + "");
        if (isSuccess) {
            bundle.putString("lable_content", "success");
        }
        else {
            bundle.putString("lable_content", "error");
        }
        CharacterTracker.trackEventWithData("createAiImg", bundle);
        Log.e("QCImgTime", (isSuccess ? "success: " : "error: ") + t);
    }

    /**
     * Calls made before initContentView has created the adapter are ignored.
     */
    public void setSelectPosition(int position) {
        if (aiSelectImgAdapter != null) {
            aiSelectImgAdapter.setSelectPosition(position);
        }
    }

    /**
     * Stops the progress loop by removing queued what-0 messages, whether or not a token was
     * attached.
     */
    public void clearHandler() {
        mHandler.removeMessages(0, null);
        mHandler.removeCallbacks(null);
        mHandler.removeMessages(0);
    }

}
