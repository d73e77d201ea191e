/*
 * Runs a two-step tag picker for the role image: first an era tag (type 0), then a job tag (type
 * 1). Job tags are filtered by the chosen era's id as `parentId` and by the role's gender. The tag
 * list is fetched once from "bot/imgTags.do". On success the banner adapter is built and `setData`
 * restores the step from `rolePreviewBean.imgTags`. Swiping the banner updates `curImgTagBean`,
 * which Next writes into `imgTags` as a comma-joined list. Finishing the job step copies `imgTags`
 * into `tags` and moves the pager to item 4. Previous steps back a level, or leaves for item 2.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.pro.create.ImgTagBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.ui.create.fast.adapter.ImageTagAdapter;
import com.tordania.android.util.CharacterTracker;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FastCreateRoleImgTagFragment extends BaseFragment {

    FastCreateRoleActivity activity;
    @BindView(R.id.fragment_createrole_imgtag_banner)
    Banner banner;
    @BindView(R.id.fragment_createrole_imgtag_text)
    TextView text;
    @BindView(R.id.fragment_createrole_imgtag_next)
    Button nextBtn;

    /**
     * These values also serve as the `ImgTagBean.type` that `selectImgTags` matches on.
     */
    public static final int STEP_TIME = 0;
    public static final int STEP_JOB = 1;
    public static final int STEP_STYLE = 2;

    /**
     * The full tag list from the server, null until the request succeeds. `selectImgTags` and
     * `findCurImgTagBean` iterate over it.
     */
    List<ImgTagBean> list;
    /**
     * The tag that Next acts on. It is set by a banner page change, by `selectImgTags` to the
     * first entry it returns, or by the lookup in `setData`.
     */
    ImgTagBean curImgTagBean;
    int curStep;
    private long parentId;

    ImageTagAdapter adapter;
    /**
     * The same object as `activity.rolePreviewBean`, assigned in `initContentView`.
     */
    RolePreviewBean rolePreviewBean;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_createrole_imgtag;
    }

    @Override
    protected void initContentView() {
        activity = (FastCreateRoleActivity) getActivity();
        setBtnEnable(true);
        requestTags();
        rolePreviewBean = activity.rolePreviewBean;
        curStep = STEP_TIME;
        // Looping is off and an indicator is shown. Page selection updates `curImgTagBean`, so
        // Next uses the tag currently in view.
        banner.isAutoLoop(false);
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.e("FastRoleImgTagFragment", adapter.getData(i).name);
                curImgTagBean = adapter.getData(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * With empty tags the era list is shown. With one tag whose name matches a known tag, the job
     * list for that tag's id is shown. An unknown name falls back to the era list. With two or
     * more tags, e.g. "Era,Job", the adapter and step are left as they are.
     */
    public void setData() {
        if (!isAdded()) {
            return;
        }

        RolePreviewBean rolePreviewBean = ((FastCreateRoleActivity) getActivity()).rolePreviewBean;
        if (TextUtils.isEmpty(rolePreviewBean.imgTags)) {
            adapter.setDatas(selectImgTags(STEP_TIME, 0));
            text.setText(R.string.Img_tag_epoch);
            curStep = STEP_TIME;
        } else {
            // For example, "Era" splits into one element, which reopens the job step for that era.
            String[] imgTags = rolePreviewBean.imgTags.split(",");
            if (imgTags.length == 1) {
                curImgTagBean = findCurImgTagBean(imgTags[0]);
                if (curImgTagBean != null) {
                    adapter.setDatas(selectImgTags(STEP_JOB, curImgTagBean.id));
                    text.setText(R.string.Img_tag_job);
                    curStep = STEP_JOB;
                } else {
                    adapter.setDatas(selectImgTags(STEP_TIME, 0));
                    text.setText(R.string.Img_tag_epoch);
                    curStep = STEP_TIME;
                }
            }
        }
    }

    @OnClick({R.id.fragment_createrole_imgtag_previous, R.id.fragment_createrole_imgtag_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_createrole_imgtag_previous:
                // From the job step, `imgTags` is cleared to an empty string and the era list is
                // reloaded. From the era step, `attrTags` is cut to its first two entries when it
                // has three or more, e.g. "a,b,c" becomes "a,b", and the pager moves to item 2.
                if (curStep == STEP_JOB) {
                    activity.rolePreviewBean.imgTags = "";
                    activity.setData();
                    adapter.setDatas(selectImgTags(STEP_TIME, 0));
                    text.setText(R.string.Img_tag_epoch);
                    curStep = STEP_TIME;
                } else if (curStep == STEP_TIME) {
                    String temp = activity.rolePreviewBean.attrTags;
                    String tags[] = temp.split(",");
                    if (tags.length >= 3) {
                        activity.rolePreviewBean.attrTags = tags[0] + "," + tags[1];
                    }
                    activity.setCurrentItem(2);
                }
                break;
            case R.id.fragment_createrole_imgtag_next:
                // Nothing happens until curImgTagBean is set. selectImgTags sets it to the first
                // entry of any non-empty list.
                if (curImgTagBean == null) {
                    break;
                }
                // The era name replaces `imgTags` rather than being appended, so choosing again
                // after Previous starts from scratch. The era's id then becomes the `parentId`
                // filter for the job list.
                if (curStep == STEP_TIME) {
                    CharacterTracker.trackEventWithData("QCFinishTime", CharacterTracker.createBundle("lable_content", curImgTagBean.name));
                    rolePreviewBean.imgTags = curImgTagBean.name;
                    adapter.setDatas(selectImgTags(STEP_JOB, curImgTagBean.id));
                    text.setText(R.string.Img_tag_job);
                    curStep = STEP_JOB;
                } else if (curStep == STEP_JOB) {
                    // The job name is appended, giving e.g. "Era,Job", and the result is copied
                    // into `tags`. `curStep` stays at the job step. The AI page's Previous button
                    // trims the job and returns to item 3, where `setData` finds one tag.
                    parentId = curImgTagBean.parentId;
                    rolePreviewBean.imgTags = rolePreviewBean.imgTags + "," + curImgTagBean.name;
                    rolePreviewBean.tags = rolePreviewBean.imgTags;
                    activity.setCurrentItem(4);
                    CharacterTracker.trackEventWithData("QCFinishJob", CharacterTracker.createBundle("lable_content", curImgTagBean.name));
                }
                // Runs after either branch, so the activity is notified whatever step was
                // completed.
                activity.setData();
                break;
        }
    }

    private void setBtnEnable(boolean isEnable) {
        // The disabled state also dims the button to half opacity.
        if (isEnable) {
            nextBtn.setEnabled(true);
            nextBtn.setAlpha(1.0F);
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setAlpha(0.5F);
        }
    }

    public void requestTags() {
        // The tag request posts no parameters.
        requestPostUrl("bot/imgTags.do", null);
    }

    @Override
    protected void requestSuccessData(String url, String response, String other) {
        super.requestSuccessData(url, response, other);
        if ("bot/imgTags.do".equals(url)) {
            // Parses the response into the master list. The adapter wraps that list, and `setData`
            // then replaces the adapter's data with the list for the current step.
            list = JsonUtil.fromJsonArray(response, ImgTagBean[].class);
            adapter = new ImageTagAdapter(getContext(), list);
            banner.setAdapter(adapter);
            setData();
        }
    }

    /**
     * Keeps tags of the given type. A `parentId` of 0 applies neither the parent filter nor the
     * gender filter. Otherwise both `parentId` and gender must match. For example, `(STEP_JOB, 5)`
     * keeps job tags whose parent is 5 and whose gender equals the role's. The first match becomes
     * `curImgTagBean`, and an empty result leaves the previous value unchanged.
     */
    private List<ImgTagBean> selectImgTags(int style, long parentId) {
        List<ImgTagBean> imgTagBeanList = new ArrayList<>();
        for (ImgTagBean imgTagBean : list) {
            if (imgTagBean.type == style) {
                if (parentId == 0) {
                    imgTagBeanList.add(imgTagBean);
                } else {
                    if (imgTagBean.parentId == (parentId) && imgTagBean.gender == rolePreviewBean.gender) {
                        imgTagBeanList.add(imgTagBean);
                    }

                }
            }
        }
        if (!imgTagBeanList.isEmpty()) {
            curImgTagBean = imgTagBeanList.get(0);
        }
        return imgTagBeanList;
    }

    /**
     * Returns the first tag of any type whose name matches exactly, or null when no tag matches.
     */
    private ImgTagBean findCurImgTagBean(String find) {
        for (ImgTagBean imgTagBean : list) {
            if (imgTagBean.name.equals(find)) {
                return imgTagBean;
            }
        }
        return null;
    }
}
