/*
 * Third step of fast role creation: the user picks attribute tags in three stages, and the choices
 * are joined with commas into rolePreviewBean.attrTags. Tags arrive from one server request and
 * are split by category into three lists. Stages one and two show single-choice lists, and stage
 * three shows a cascade list that needs two picks. currentState tracks the stage on screen, while
 * attrTags is the lasting record, so setData rebuilds the stage from how many comma-separated
 * values it holds. Moving between stages runs a half-second fade-out, swaps the list and prompt in
 * its end callback, then fades back in.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.create.RoleAttrBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.ui.create.fast.adapter.RoleAttrAdapter;
import com.tordania.android.ui.create.fast.adapter.RoleAttrCascadeAdapter;
import com.tordania.android.util.CharacterTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FastCreateRoleTagsFragment extends BaseFragment {

    @BindView(R.id.fragment_createrole_tags_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_createrole_tags_text)
    TextView text;
    @BindView(R.id.fragment_createrole_tags_previous)
    Button preBtn;
    private FastCreateRoleActivity activity;
    private RoleAttrAdapter adapter;
    private RoleAttrCascadeAdapter cascadeAdapter;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private List<RoleAttrBean> list1;
    private List<RoleAttrBean> list2;
    private List<RoleAttrBean> list3;
    private String attr1, attr2, attr3, attr4;
    /**
     * currentState is 0 before the tags load, then 1, 2 or 3 for the stage shown. onAnimationEnd
     * increments it and the previous button decrements it.
     */
    private int currentState = 0;//0默认；1选第一类；2选第二类；3选第三类

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_createrole_tags;
    }


    @Override
    protected void initContentView() {
        activity = (FastCreateRoleActivity) getActivity();
        setBtnEnable(false);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, 1);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RoleAttrAdapter(getContext(), new RoleAttrAdapter.RoleAttrSelectListener() {
            @Override
            public void onRoleAttrSelected(String value) {
                if (currentState == 1) {
                    attr1 = value;
                    recyclerView.setEnabled(false);
                    recyclerView.startAnimation(fadeOutAnimation);
                } else if (currentState == 2) {
                    attr2 = value;
                    recyclerView.setEnabled(false);
                    recyclerView.startAnimation(fadeOutAnimation);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        requestTags();
        // fade-out动画
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation.setDuration(500);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stage 1 ends with attrTags set to the first pick alone, and stage 2 appends the
                // second. For picks A then B, attrTags reads "A" and then "A,B" before the cascade
                // list is shown.
                if (currentState == 1) {
                    text.setText(R.string.Attr_text2);
                    adapter.setData(list2);
                    activity.rolePreviewBean.attrTags = attr1;
                } else if (currentState == 2) {
                    text.setText(R.string.Attr_text3_1);
                    cascadeAdapter.setData(list3);
                    recyclerView.setAdapter(cascadeAdapter);
                    activity.rolePreviewBean.attrTags = activity.rolePreviewBean.attrTags + "," + attr2;
                }
                // activity.setData is called after attrTags changes, and the selection is cleared
                // before the next list fades in.
                activity.setData();
                recyclerView.setEnabled(true);
                adapter.clearSelection();
                currentState++;
                // 在后续的页面显示动画中使用fadeInAnimation
                recyclerView.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cascadeAdapter = new RoleAttrCascadeAdapter(getContext(), new RoleAttrCascadeAdapter.RoleAttrCascadeSelectListener() {
            @Override
            public void onCascadeSelectionChanged(List<String> attrList) {
                // Only a complete pair of cascade picks finishes the step; one pick or none just
                // updates the prompt text.
                if (attrList.size() == 2) {
                    setBtnEnable(true);
                    attr3 = attrList.get(0);
                    attr4 = attrList.get(1);
                    if (currentState >= 3) {//已有attrTags，跳回来直选tag3
                        // In stage 3 the pair is appended, giving four values such as "A,B,C,D".
                        // An existing role, which has a non-null id, is posted through EventBus
                        // with code 30008 and the activity finishes; a new role moves on to step
                        // index 3.
                        activity.rolePreviewBean.attrTags = activity.rolePreviewBean.attrTags + "," + attr3 + "," + attr4;
                        if (activity.rolePreviewBean.id != null) {//编辑角色：更新attrTags
                            EventBus.getDefault().post(new EventCenter(30008, activity.rolePreviewBean));
                            getActivity().finish();
                        } else {
                            activity.setCurrentItem(3);
                            cascadeAdapter.clearSelection();
                            CharacterTracker.trackEventWithData("QCFinishAttrTags", CharacterTracker.createBundle("lable_content", activity.rolePreviewBean.attrTags));
                        }
                    } else {
                        // 启动fade-out动画
                        recyclerView.startAnimation(fadeOutAnimation);
                    }
                } else if (attrList.size() == 1) {
                    text.setText(R.string.Attr_text3_2);
                } else if (attrList.size() == 0) {
                    text.setText(R.string.Attr_text3_1);
                }
            }
        });

        // The previous button is hidden when editing an existing role, so that flow never walks
        // back to earlier steps.
        if (activity.rolePreviewBean.id != null) {
            preBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) preBtn, View.GONE);
        } else {
            preBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) preBtn, View.VISIBLE);
        }
    }

    public void setData() {
        if (!isAdded()) return;
        setBtnEnable(false);
        FastCreateRoleActivity clothActivity = (FastCreateRoleActivity) getActivity();
        RolePreviewBean rolePreviewBean = clothActivity.rolePreviewBean;
        if (rolePreviewBean.id != null) {
            // When editing and currentTab is 2, attrTags is cleared so tag selection starts over
            // from stage 1.
            if (rolePreviewBean.currentTab == 2) {//编辑角色时清空attrTags
                rolePreviewBean.attrTags = "";
            }
        }
        if (!TextUtils.isEmpty(rolePreviewBean.attrTags)) {
            // For example, "A" gives length 1 and resumes stage 2, and "A,B" gives length 2 and
            // resumes stage 3. Any other non-empty count leaves the stage and lists unchanged.
            int length = rolePreviewBean.attrTags.split(",").length;
            if (length == 1) {//已经选完一项
                text.setText(R.string.Attr_text2);
                adapter.setData(list2);
                currentState = 2;
            } else if (length == 2) {//已经选完两项
                text.setText(R.string.Attr_text3_1);
                cascadeAdapter.setData(list3);
                recyclerView.setAdapter(cascadeAdapter);
                currentState = 3;
            }
        } else {//没选
            text.setText(R.string.Attr_text1);
            adapter.setData(list1);
            currentState = 1;
        }
    }

    @OnClick(R.id.fragment_createrole_tags_previous)
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.fragment_createrole_tags_previous) {
            // From stage 1, the button goes back to step index 1 of the activity.
            if (currentState == 1) {//第一类：返回上一页
                activity.setCurrentItem(1);
            } else if (currentState == 3) {//已选完第二类
                // Drops the last comma and everything after it, so "A,B" becomes "A". The second
                // stage is then shown again with the cascade selection cleared.
                String substring = activity.rolePreviewBean.attrTags.substring(0, activity.rolePreviewBean.attrTags.lastIndexOf(','));
                activity.rolePreviewBean.attrTags = substring;
                activity.setData();
                currentState--;
                text.setText(R.string.Attr_text2);
                adapter.setData(list2);
                setBtnEnable(false);
                recyclerView.setAdapter(adapter);
                cascadeAdapter.clearSelection();
            } else if (currentState == 2) {//回到第一类
                // Going back from stage 2 empties attrTags and restores the first list.
                activity.rolePreviewBean.attrTags = "";
                activity.setData();
                currentState--;
                text.setText(R.string.Attr_text1);
                setBtnEnable(false);
                recyclerView.setAdapter(adapter);
                adapter.setData(list1);
            }
        }
    }

    private void setBtnEnable(boolean enable) {

    }

    public void requestTags() {
        requestPostUrl("bot/attrTags.do", null);
    }

    @Override
    protected void requestSuccessData(String tag, String msg, String keyValue) {
        super.requestSuccessData(tag, msg, keyValue);
        if ("bot/attrTags.do".equals(tag)) {
            // The response is parsed as an array. setList must run before setData because setData
            // hands list1, list2 or list3 to the adapters.
            List<RoleAttrBean> tags = JsonUtil.fromJsonArray(msg, RoleAttrBean[].class);
            setList(tags);
            setData();
        }
    }

    public void setList(List<RoleAttrBean> list) {
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        for (RoleAttrBean roleAttrBean : list) {
            // Category 0 feeds stage 1, category 1 feeds stage 2 and category 2 feeds the cascade
            // stage; other categories are dropped. Each call replaces all three lists.
            if (roleAttrBean.cate == 0) {
                list1.add(roleAttrBean);
            } else if (roleAttrBean.cate == 1) {
                list2.add(roleAttrBean);
            } else if (roleAttrBean.cate == 2) {
                list3.add(roleAttrBean);
            }
        }
    }


}
