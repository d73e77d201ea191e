/*
 * Second step of fast role creation: the user picks or types a relationship, which is written into
 * the activity's shared rolePreviewBean and checked with the server before moving on. Choosing
 * from the flexbox list triggers the check at once, while the last list item opens a free-text
 * dialog whose submitted text is checked instead. Typing in the edit text updates the bean and
 * redraws the list on every change but sends no check. The server check alone decides whether the
 * flow advances or the user stays with a warning.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.ui.create.fast.adapter.RelationshipAdapter;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastCreateRoleRelationshipFragment extends BaseFragment {

    @BindView(R.id.fragment_createrole_relationship_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_createrole_relationship_edittext)
    EditText relationText;
    private FastCreateRoleActivity activity;
    private RelationshipAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_createrole_relationship;
    }


    @Override
    protected void initContentView() {
        // The cast assumes this fragment is hosted only by FastCreateRoleActivity; every handler
        // below reads and writes activity.rolePreviewBean through it.
        activity = (FastCreateRoleActivity) getActivity();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, 1);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RelationshipAdapter(getContext(), 1, new RelationshipAdapter.RelationshipSelectListener() {
            @Override
            public void onRelationSelected(String relation, int pos) {
                activity.rolePreviewBean.relation = relation;
                // The "不选" entry is stored as an empty relation, so picking that option sends an
                // empty string for checking.
                if (activity.rolePreviewBean.relation.equals("不选")) {
                    activity.rolePreviewBean.relation = "";
                }
                // Only the last adapter item opens the input dialog. Its submitted text overwrites
                // whatever the tap stored and is then sent for checking.
                if (pos == adapter.getItemCount() - 1) {
                    DialogUtils.showEditInputDialog(getContext(), "请输入你和他的关系", "", new DialogUtils.OnTextInputListener() {
                        @Override
                        public void onTextSubmitted(String text) {
                            activity.rolePreviewBean.relation = text;
                            requestCheckText(activity.rolePreviewBean.relation);
                        }
                    });
                } else {
                    requestCheckText(activity.rolePreviewBean.relation);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        relationText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text in setRelationText also lands here, so restoring a saved
                // relation rewrites the bean with the same value and refreshes the list.
                String text = relationText.getText().toString();
                activity.rolePreviewBean.relation = text;
                notifyUi();
            }
        });
        setRelationText();
        notifyUi();
    }

    public void setData() {
        // Returns at once when the fragment is not added, so a call made before or after
        // attachment touches no views.
        if (!isAdded()) return;
        setRelationText();
        notifyUi();
    }

    @OnClick(R.id.fragment_createrole_relationship_previous)
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.fragment_createrole_relationship_previous) {
            activity.setCurrentItem(0);
        }
    }

    private void setBtnEnable(boolean enable) {

    }


    private void setRelationText() {
        // A null relation leaves the edit text as it is.
        if (activity.rolePreviewBean.relation != null) {
            relationText.setText(activity.rolePreviewBean.relation);
        }

    }

    public void notifyUi() {
        // Rebuilds the options for the current gender on each call and marks the entry that
        // matches the current relation.
        adapter.setData(adapter.initData(activity.rolePreviewBean.gender), activity.rolePreviewBean.relation);
        adapter.setRelation(activity.rolePreviewBean.relation);
    }


    public void requestCheckText(String relation) {
        // The parameter key comes from a string resource, and the value may be empty when "不选" was
        // picked.
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put(getStringByResId(R.string.Relationship), relation);
        requestPostJsonUrl("check/text.do", urlParams);
    }

    @Override
    protected void requestSuccessData(String tag, String msg, String keyValue) {
        super.requestSuccessData(tag, msg, keyValue);
        if ("check/text.do".equals(tag)) {
            // An empty result map means nothing was flagged, so the flow moves to step index 2.
            // Otherwise the user stays here and sees a warning.
            Map<String, String> textlists = JsonUtil.fromJsonMap(msg, String.class);
            if (textlists.isEmpty()) {
                activity.setCurrentItem(2);
                CharacterTracker.trackEventWithData("QCFinishRelation", getInfoParams());

            } else {
                ToastUtil.showCustomToast("您填写的关系有违反国家相关法律规定的风险，请修改");
            }
        }

    }

    /**
     * Reports the current relation under the key lable_content for the analytics event sent after
     * a passed check.
     */
    public Bundle getInfoParams() {
        FastCreateRoleActivity clothActivity = (FastCreateRoleActivity) getActivity();
        RolePreviewBean rolePreviewBean = clothActivity.rolePreviewBean;
        Bundle bundle = new Bundle();
        bundle.putString("lable_content", rolePreviewBean.relation);
        return bundle;
    }
}
