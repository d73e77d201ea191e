/*
 * Hosts up to three AISelectImgFragment pages in a ViewPager2 and tracks a single selected image
 * across them. Dot indicators show how many pages exist and which one is current. showPage resets
 * everything and adds page 0, which starts its request. addaiSelectImgFragment appends pages in
 * the fixed order 0, 1, 2, and showing page 1 or 2 makes it request data. setSelectPosition
 * records the selection and updates the current page's highlight. setData refreshes the dots, the
 * close image and the complete button, which stays disabled while any child is loading. Pressing
 * complete copies the chosen file once storage permission is available and logs an event.
 */
package com.tordania.android.ui.create.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStateAdapter;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/* 分组图库
 * */
public class AISelectGroupFragment extends BaseFragment {

    @BindView(R.id.fragment_aiselectgroup_viewPager2)
    ViewPager2 viewpage2;
    @BindView(R.id.fragment_aiselectgroup_circleImg0)
    ImageView circleImg0;
    @BindView(R.id.fragment_aiselectgroup_circleImg1)
    ImageView circleImg1;
    @BindView(R.id.fragment_aiselectgroup_circleImg2)
    ImageView circleImg2;
    @BindView(R.id.fragment_aiselectgroup_closeImg)
    ImageView closeImg;
    @BindView(R.id.fragment_aiselectgroup_completeBtn)
    Button completeBtn;

    /**
     * All three pages are created once in initContentView and reused; showPage clears them instead
     * of replacing them.
     */
    private AISelectImgFragment aiSelectImgFragment0;
    private AISelectImgFragment aiSelectImgFragment1;
    private AISelectImgFragment aiSelectImgFragment2;
    private MyFragmentStateAdapter myFragmentStateAdapter;
    /**
     * Holds one dot per possible page, indexed like the pages.
     */
    private ImageView[] circleImgs;
    public AiImgBean selectAIImgBean;
    /**
     * The page currently shown; it is set by the page-change callback and read by
     * setSelectPosition and setData.
     */
    private int mCurrentTab;
    /**
     * These hold the position and page of the last selection; mSelectPage is also logged as
     * lable_num.
     */
    private int mSelectPosition;
    private int mSelectPage;
    public String mPicturePath;
    public String mTag;
    public String mReference;
    public String mPrompt;
    public int mGender;
    public String imgKey;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_aiselectgroup;
    }

    @Override
    protected void initContentView() {
        // The order must match page indices 0 to 2 for setData's loop.
        circleImgs = new ImageView[]{circleImg0, circleImg1, circleImg2};

        aiSelectImgFragment0 = AISelectImgFragment.getInstance(0);
        aiSelectImgFragment1 = AISelectImgFragment.getInstance(1);
        aiSelectImgFragment2 = AISelectImgFragment.getInstance(2);

        // The adapter starts empty; pages are added one at a time by addaiSelectImgFragment.
        final List<BaseFragment> list = new ArrayList<BaseFragment>();
        // A limit of 3 keeps every page attached when it is off screen.
        viewpage2.setOffscreenPageLimit(3);
        myFragmentStateAdapter = new MyFragmentStateAdapter(this, list);
        viewpage2.setAdapter(myFragmentStateAdapter);
        viewpage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentTab = position;
                AiImgBean aiImgBean = null;
                // Page 0's request starts when it is added in addaiSelectImgFragment; pages 1 and
                // 2 call requestData each time they are shown.
                switch (position) {
                    case 0:
                        aiImgBean = aiSelectImgFragment0.getAiImgBean();
                        break;
                    case 1:
                        aiImgBean = aiSelectImgFragment1.getAiImgBean();
                        aiSelectImgFragment1.requestData();
                        break;
                    case 2:
                        aiImgBean = aiSelectImgFragment2.getAiImgBean();
                        aiSelectImgFragment2.requestData();
                        break;
                }
                // If the shown page has its own selection, it becomes the group's selection at the
                // stored mSelectPosition; otherwise only the dots and buttons are refreshed.
                if (aiImgBean != null) {
                    setSelectPosition(aiImgBean, position, mSelectPosition);
                } else {
                    setData();
                }
            }
        });
        setData();
    }

    public void showPage(boolean needResetAdapter, String mPicturePath, String mPrompt, int mGender, String mTag, String mReference) {
        // A repeat call with matching inputs keeps the loaded pages and the current selection.
        if (isOldData(needResetAdapter, mPicturePath, mPrompt, mTag, mReference)) {
            return;
        }
        // Clears the selection, all three pages and the adapter before storing the new inputs;
        // adding page 0 afterwards starts a fresh request.
        imgKey = null;
        selectAIImgBean = null;
        aiSelectImgFragment0.clearData(true);
        aiSelectImgFragment1.clearData(true);
        aiSelectImgFragment2.clearData(true);
        myFragmentStateAdapter.clear();
        this.mPicturePath = mPicturePath;
        this.mPrompt = mPrompt;
        this.mGender = mGender;
        this.mTag = mTag;
        this.mReference = mReference;
        addaiSelectImgFragment();
    }

    /**
     * Two modes. With needResetAdapter, it compares the prompt (non-empty and equal) and the tag.
     * Without it, it compares the picture path (non-empty and equal), then the prompt and the
     * reference. Apart from the first value, two empty values (null or "") count as equal, and a
     * non-empty stored value must equal the new one. For example, with stored path "/p.png", empty
     * prompt and reference "r", the new call ("/p.png", "", "r") gives true, while reference "s"
     * gives false.
     */
    private boolean isOldData(boolean needResetAdapter, String mPicturePath, String mPrompt, String mTag, String mReference) {
        if (needResetAdapter) {
            if (!TextUtils.isEmpty(this.mPrompt) && this.mPrompt.equals(mPrompt)) {
                if (TextUtils.isEmpty(this.mTag) || this.mTag.equals(mTag)) {
                    if (!TextUtils.isEmpty(this.mTag) || TextUtils.isEmpty(mTag)) {
                        return true;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(this.mPicturePath) && this.mPicturePath.equals(mPicturePath)) {
                if (TextUtils.isEmpty(this.mPrompt) || this.mPrompt.equals(mPrompt)) {
                    if (!TextUtils.isEmpty(this.mPrompt) || TextUtils.isEmpty(mPrompt)) {
                        if (TextUtils.isEmpty(this.mReference) || this.mReference.equals(mReference)) {
                            if (!TextUtils.isEmpty(this.mReference) || TextUtils.isEmpty(mReference)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @OnClick({R.id.fragment_aiselectgroup_closeImg, R.id.fragment_aiselectgroup_completeBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_aiselectgroup_closeImg:
                goneAIImagePage();
                break;
            case R.id.fragment_aiselectgroup_completeBtn:
                clickSelectPicture();
                // Logs the event right after the copy step, with the selected page index and a
                // label chosen only by whether mPicturePath is null.
                Bundle bundle = new Bundle();
                bundle.putString("lable_num", mSelectPage + "");
                if (mPicturePath == null) {
                    bundle.putString("lable_content", "文生图");
                } else {
                    bundle.putString("lable_content", "图生图");
                }
                CharacterTracker.trackEventWithData("ClickFigureListOK", bundle);
                break;
        }
    }

    public void goneAIImagePage() {
        CreateRoleActivity activity = (CreateRoleActivity) getActivity();
    }

    private void clickSelectPicture() {
        if (!PermissionUtils.isStoragePermissionDenied(getActivity())) {
            //已有权限，直接选取图片
            getSelectPicture();
        } else {
            //申请权限
            CreateRoleActivity activity = (CreateRoleActivity) getActivity();
            // Sets the activity's permission tip to 0 before asking, to -1 once any result
            // arrives, and back to 0 with true when access is refused.
            activity.permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    activity.permissionView.updateTipState(-1, false);
                    if (granted) {
                        getSelectPicture();
                    } else {
                        activity.permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }

    private void getSelectPicture() {
        if (selectAIImgBean != null && FileUtils.fileExists(selectAIImgBean.filePath)) {
            // The dialog is shown on the UI thread and the copy runs on the calling thread; the
            // delayed post then dismisses the dialog and opens PictureUtilActivity with the copy.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialogShow();
                }
            });
            String targetPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "_aiImg.png";
            FileUtils.copyFile(selectAIImgBean.filePath, targetPath);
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
     * Only the current tab's page is updated. It highlights position if the selection came from
     * that page and otherwise gets -1; for example, with tab 1 and page 0, fragment 1 gets -1. The
     * other pages are left untouched.
     */
    public void setSelectPosition(AiImgBean aiImgBean, int page, int position) {
        selectAIImgBean = aiImgBean;
        mSelectPage = page;
        mSelectPosition = position;
        switch (mCurrentTab) {
            case 0:
                if (page == 0) {
                    aiSelectImgFragment0.setSelectPosition(position);
                } else {
                    aiSelectImgFragment0.setSelectPosition(-1);
                }
                break;
            case 1:
                if (page == 1) {
                    aiSelectImgFragment1.setSelectPosition(position);
                } else {
                    aiSelectImgFragment1.setSelectPosition(-1);
                }
                break;
            case 2:
                if (page == 2) {
                    aiSelectImgFragment2.setSelectPosition(position);
                } else {
                    aiSelectImgFragment2.setSelectPosition(-1);
                }
                break;
        }

        setData();
    }

    public void addaiSelectImgFragment() {
        // Adds at most one page per call, in order 0, 1, 2; once three pages exist, a call only
        // refreshes the UI. Only page 0 requests data on being added.
        final int itemCount = myFragmentStateAdapter.getItemCount();
        if (itemCount == 0) {
            aiSelectImgFragment0.requestData();
            myFragmentStateAdapter.addListFragments(aiSelectImgFragment0);
        } else if (itemCount == 1) {
            myFragmentStateAdapter.addListFragments(aiSelectImgFragment1);
        } else if (itemCount == 2) {
            myFragmentStateAdapter.addListFragments(aiSelectImgFragment2);
        }
        setData();
    }

    private void setData() {
        final int itemCount = myFragmentStateAdapter.getItemCount();
        // Dots for existing pages are shown, filled for the current tab and gray otherwise, and
        // the rest are hidden. For example, with 2 pages and tab 1: dot 0 is gray, dot 1 is filled
        // and dot 2 is gone.
        for (int i = 0; i < circleImgs.length; i++) {
            if (i < itemCount) {
                circleImgs[i].setVisibility(View.VISIBLE);
                if (mCurrentTab == i) {
                    circleImgs[i].setImageResource(R.drawable.circle);
                } else {
                    circleImgs[i].setImageResource(R.drawable.circle_gray);
                }
            } else {
                circleImgs[i].setVisibility(View.GONE);
            }
        }
        // While any page is loading, close is hidden and complete is disabled whatever the
        // selection.
        if (isRequestDataIng()) {
            closeImg.setVisibility(View.GONE);
            completeBtn.setEnabled(false);
            completeBtn.setAlpha(0.52f);
        } else {
            closeImg.setVisibility(View.VISIBLE);
            if (selectAIImgBean == null) {
                completeBtn.setEnabled(false);
                completeBtn.setAlpha(0.52f);
            } else {
                completeBtn.setEnabled(true);
                completeBtn.setAlpha(1f);
            }
        }
    }

    /**
     * Scans the fragments attached to the child manager rather than the three fields; an
     * isRequestType of 1 marks a page whose request is still running.
     */
    public boolean isRequestDataIng() {
        List<Fragment> aiSelectImgFragments = getChildFragmentManager().getFragments();
        if (aiSelectImgFragments != null && aiSelectImgFragments.size() > 0) {
            for (int j = 0; j < aiSelectImgFragments.size(); j++) {
                Fragment fragment = aiSelectImgFragments.get(j);
                if (fragment instanceof AISelectImgFragment) {
                    AISelectImgFragment aiSelectImgFragment = (AISelectImgFragment) fragment;
                    if (aiSelectImgFragment.isRequestType == 1) {
                        //正在请求数据中...
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void clear() {
        // The count comes from the adapter, and the first that many child fragments are cast to
        // AISelectImgFragment so each one's handler can be stopped.
        final int itemCount = myFragmentStateAdapter.getItemCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                AISelectImgFragment fragment = (AISelectImgFragment) getChildFragmentManager().getFragments().get(i);
                fragment.clearHandler();
            }
        }
    }
}
