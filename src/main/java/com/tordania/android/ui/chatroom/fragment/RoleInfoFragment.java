/*
 * Shows a role's profile inside RoleInfoActivity: header image, name, gender icon, creator, intro,
 * opening line, tags, the user's relation and nickname settings, and a preview of comments read
 * from the activity. initContentView builds the tag and comment lists, fills the page from the
 * activity's roleItemBean, then requests dialogue/get.do. Each network reply arrives in
 * requestSuccessData, which stores the dialogue settings and redraws through setData. Relation and
 * nickname edits change dialogueInfoBean in memory and send check/text.do; only an empty check
 * result leads to dialogue/setting.do, followed by a fresh dialogue/get.do. Follow, login, tag and
 * creator taps branch from onClick, and many of them also send tracking events built by
 * getRoleInfoParams.
 */
package com.tordania.android.ui.chatroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import com.tordania.android.R;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.dialogue.DialogueInfoBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.data.pro.moment.MomentDetailBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.chatroom.RoleInfoActivity;
import com.tordania.android.ui.chatroom.RoleUserActivity;
import com.tordania.android.ui.chatroom.adapter.CommentAdapter;
import com.tordania.android.ui.chatroom.adapter.TagsAdapter;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.home.fragment.HotTagDialogFragment;
import com.tordania.android.ui.moment.callback.CommentHelper;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.ui.view.RoleHeadView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.GenderIconUtil;
import com.tordania.android.util.TeenModeUtil;
import com.tordania.android.util.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the tag list's select callback, so a tapped tag opens its hot-tag dialog through
 * selectTag.
 */
public class RoleInfoFragment extends BaseFragment implements TagsAdapter.OnTagSelectListener {

    /**
     * Taken from the hosting activity on each setData call. When it is null, the request methods
     * show a data-error toast instead of sending.
     */
    private RoleItemBean roleItemBean;
    /**
     * Null until dialogue/get.do succeeds. Relation and nickname edits are written into it before
     * they are checked and saved, and a later re-fetch replaces it, which drops any unsaved edit.
     */
    private DialogueInfoBean dialogueInfoBean;
    private TagsAdapter tagsAdapter;

    @BindView(R.id.fragment_roleinfo_roleHeadView)
    RoleHeadView roleHeadView;
    @BindView(R.id.fragment_roleinfo_nameText)
    TextView nameText;
    @BindView(R.id.fragment_roleinfo_sexImg)
    ImageView sexImg;
    @BindView(R.id.fragment_roleinfo_createrText)
    TextView createrText;
    @BindView(R.id.fragment_roleinfo_inforText)
    TextView inforText;
    @BindView(R.id.fragment_roleinfo_prologueText)
    TextView prologueText;
    @BindView(R.id.fragment_roleinfo_tagsRecycle)
    RecyclerView tagsRecycle;
    @BindView(R.id.fragment_roleinfo_relationshipMeText)
    TextView relationshipMeText;
    @BindView(R.id.fragment_roleinfo_callMeText)
    TextView callMeText;
    @BindView(R.id.fragment_roleinfo_editBtn)
    TextView editBtn;
    @BindView(R.id.fragment_roleinfo_tagNum)
    TextView tagNum;
    @BindView(R.id.fragment_roleinfo_commentRootRel)
    RelativeLayout commentRootRel;
    @BindView(R.id.fragment_roleinfo_commentTitleText)
    TextView commentTitleText;
    @BindView(R.id.fragment_roleinfo_commentRecycler)
    RecyclerView commentRecycler;
    /**
     * Fed from the activity's momentDetailBean by setCommentData.
     */
    private CommentAdapter commentAdapter;

    public static RoleInfoFragment getInstance() {
        return new RoleInfoFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_roleinfo;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {

    }

    /**
     * Order matters here. Both adapters must exist before setData and setCommentData use them. The
     * first setData runs while dialogueInfoBean is still null, so relation and nickname show their
     * placeholder texts until dialogue/get.do answers.
     */
    @Override
    protected void initContentView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Tags scroll in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsRecycle.setLayoutManager(linearLayoutManager);

        tagsAdapter = new TagsAdapter(getContext(), this);
        tagsAdapter.setType(1);
        tagsRecycle.setAdapter(tagsAdapter);
        initComment();

        setData();
        requestDialogData();
    }

    /**
     * The comment section starts hidden; setCommentData reveals it only when the activity holds a
     * comment total above zero.
     */
    private void initComment(){
        commentRootRel.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(getContext(), 0, this.getClass().getName(), new CommentHelper.CommentCallback() {
            @Override
            public void onCommentSelected(MomentCommentBean comment) {

            }
        });
        commentRecycler.setAdapter(commentAdapter);
        // Whatever feedback value arrives, the activity is asked to set its comment data with
        // false. The null check covers a fragment that is no longer attached to an activity.
        commentAdapter.setCommentListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onAction(int feedback) {
                RoleInfoActivity roleInfoActivity = (RoleInfoActivity) getActivity();
                if (roleInfoActivity == null) return;
                roleInfoActivity.setCommentData(false);
            }
        });
        // Tapping a comment opens the activity's full comment page at that position with true; the
        // header taps in onClick open it at 0 with false.
        commentAdapter.setViewClickListener(new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                RoleInfoActivity roleInfoActivity = (RoleInfoActivity) getActivity();
                if (roleInfoActivity == null) return;
                roleInfoActivity.showCommentPage(position, true);
            }
        });
        // The pager may create this page after the activity's first comment page arrived.
        setCommentData(true);
    }

    /**
     * Fills the views from roleItemBean and, once loaded, from dialogueInfoBean. It runs once at
     * start and again after each dialogue/get.do reply, so it has to handle dialogueInfoBean being
     * null.
     */
    private void setData() {
        RoleInfoActivity roleInfoActivity = (RoleInfoActivity) getActivity();
        roleItemBean = roleInfoActivity.roleItemBean;
        String headUrl = "";
        String introText = "";

        if (roleItemBean != null) {
            boolean isLogin = UserInfo.getInstance().isLogin();
            // isLogin is tested first, so userBean is read only for a logged-in user. The creator
            // sees Edit, with selection and colour left as they were. Other users see Follow
            // (white, unselected) when follow is 0, and Followed (grey, selected) otherwise.
            if (isLogin && UserInfo.getInstance().userBean.id.equals(roleItemBean.creatorId)) {
                editBtn.setText(R.string.Edit);
            } else if (roleItemBean.follow == 0) {
                editBtn.setText(R.string.Follow);
                editBtn.setSelected(false);
                editBtn.setTextColor(getColorByResId(R.color.white));
            } else {
                editBtn.setText(R.string.Followed);
                editBtn.setSelected(true);
                editBtn.setTextColor(getColorByResId(R.color.text_color_grey));
            }

            headUrl = roleItemBean.avatarBig;

            createrText.setText("@" + roleItemBean.creatorName);
            nameText.setText(roleItemBean.name);
            GenderIconUtil.setRoleInfoGenderIcon(roleItemBean.gender, sexImg);
            introText = roleItemBean.intro;
            prologueText.setText("开场白：" + roleItemBean.greeting);

            if (!TextUtils.isEmpty(roleItemBean.tags)) {
                tagsRecycle.setVisibility(View.VISIBLE);
                // Example: tags "#a,#b" loses its '#' to become "a,b" and splits into [a, b], so
                // tagNum shows 2. An inner empty entry still counts ("a,,b" gives 3), while split
                // drops trailing empties ("a,b," gives 2).
                List<String> list = Arrays.asList(roleItemBean.tags.replace("#", "").split(","));
                tagsAdapter.setData(list);

                tagNum.setText(String.valueOf(list.size()));
            } else {
                tagsRecycle.setVisibility(View.GONE);
                tagNum.setText("0");
            }
        }

        // Placeholder texts, kept until dialogue data arrives or when the stored relation or
        // nickname is empty.
        String relationshipMeStr = "设置关系";
        String callMeStr = "暂无";
        // The history button is updated from restartNum only after dialogue/get.do has answered.
        if (dialogueInfoBean != null) {
            if (!TextUtils.isEmpty(dialogueInfoBean.relation)) {
                relationshipMeStr = dialogueInfoBean.relation;
            }
            if (!TextUtils.isEmpty(dialogueInfoBean.nickname)) {
                callMeStr = dialogueInfoBean.nickname;
            }
            ((RoleInfoActivity) getActivity()).showHistoryBtn(dialogueInfoBean.restartNum);
        }

        // The header image is set only when a role is present; without one, the intro stays empty
        // and the two settings show their placeholders.
        if (roleItemBean != null) roleHeadView.setHead(headUrl, roleItemBean.prove);
        relationshipMeText.setText(relationshipMeStr);
        callMeText.setText(callMeStr);
        inforText.setText(introText);
    }

    /**
     * Reached after check/text.do approves the edits. With no dialogue data it shows a toast and
     * re-fetches instead of saving.
     */
    private void setBond() {
        if (dialogueInfoBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            requestDialogData();
            return;
        }

        requestDialogSave();
    }

    /**
     * With isInit true, the activity's data list is handed to the adapter, as initComment does;
     * with false, the adapter is only asked to redraw what it holds. View fields are null before
     * binding and after unbind, so these checks let a caller reach this at any time. A missing
     * detail or a zero total hides the section.
     */
    public void setCommentData(boolean isInit) {
        RoleInfoActivity roleInfoActivity = (RoleInfoActivity) getActivity();
        if (roleInfoActivity == null) return;
        MomentDetailBean momentDetailBean = roleInfoActivity.momentDetailBean;
        // Example: a total of 5 shows the section with 5 in its title; a total of 0, or no detail
        // at all, hides it.
        if (momentDetailBean != null && momentDetailBean.total > 0 &&
                commentTitleText != null && commentAdapter != null) {
            commentRootRel.setVisibility(View.VISIBLE);
            commentTitleText.setText("角色评价（" + momentDetailBean.total + "）");
            if (commentAdapter != null) {
                if (isInit)
                    commentAdapter.setData(momentDetailBean.data);
                else
                    commentAdapter.notifyDataSetChanged();
            }
        } else if (commentRootRel != null) {
            commentRootRel.setVisibility(View.GONE);
        }
    }

    /**
     * All six ids reach this one handler through RoleInfoFragment_ViewBinding, which wraps each
     * tap in a debouncing listener.
     */
    @OnClick({R.id.fragment_roleinfo_editBtn, R.id.fragment_roleinfo_createrRel, R.id.fragment_roleinfo_relationshipMeEdit,
            R.id.fragment_roleinfo_callMeEdit, R.id.fragment_roleinfo_showAllCommentRel, R.id.fragment_roleinfo_commentTitleRel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_roleinfo_editBtn:
                // Teen mode blocks both editing and following and sends the user to the teen-mode
                // page.
                if (TeenModeUtil.isTeenMode()) {
                    TeenModeActivity.jump(getContext());
                } else {
                    boolean isLogin = UserInfo.getInstance().isLogin();
                    if (!isLogin) {
                        login();
                        return;
                    }

                    // The creator opens the editor with request code 1000; any other user toggles
                    // follow.
                    if (roleItemBean.creatorId.equals(UserInfo.getInstance().userBean.id)) {
                        RoleEditActivity.jump(getActivity(), roleItemBean, 1000);
                        CharacterTracker.trackEventWithData("ClickCharInfoWrite", getRoleInfoParams());
                    } else {
                        // The button, toast and follow field flip immediately, without waiting for
                        // the bot/rel/follow.do reply. The type parameter is 1 to follow and 0 to
                        // unfollow.
                        if (roleItemBean.follow == 0) {
                            requestFollow(1);
                            ToastUtil.showCustomToast(R.string.Followed_success);
                            editBtn.setText(R.string.Followed);
                            editBtn.setSelected(true);
                            editBtn.setTextColor(getColorByResId(R.color.text_color_grey));
                            roleItemBean.follow = 1;
                            CharacterTracker.trackEventWithData("ClickFollowChar", getRoleInfoParams());
                        } else {
                            requestFollow(0);
                            ToastUtil.showCustomToast(R.string.Unfollowed_success);
                            editBtn.setText(R.string.Follow);
                            editBtn.setSelected(false);
                            editBtn.setTextColor(getColorByResId(R.color.white));
                            roleItemBean.follow = 0;
                            CharacterTracker.trackEventWithData("ClickCancelFollowChar", getRoleInfoParams());
                        }
                        // Posts the role on the default EventBus under code 30004, converted to a
                        // dialogue item that carries its new follow state.
                        EventBus.getDefault().post(new EventCenter<>(30004, DataUtil.getDialogueItemBean(roleItemBean)));
                    }
                }
                break;

            // Logged-in users open the creator's page and others go to login. The tap is tracked
            // either way, with the creator id as the label.
            case R.id.fragment_roleinfo_createrRel:
                boolean isLogin = UserInfo.getInstance().isLogin();
                if (isLogin) {
                    RoleUserActivity.jump(getContext(), roleItemBean);
                } else {
                    login();
                }
                Bundle b = getRoleInfoParams();
                if (b != null) {
                    b.putString("lable_content", roleItemBean.creatorId);
                }
                CharacterTracker.trackEventWithData("ClickUserHome", b);
                break;

            case R.id.fragment_roleinfo_relationshipMeEdit:
                boolean isLogin2 = UserInfo.getInstance().isLogin();
                if (!isLogin2) {
                    login();
                    return;
                }
                // Both edit dialogs need a login and loaded dialogue data. Without the data, the
                // tap only starts a fetch, and the user must tap again after it returns.
                if (dialogueInfoBean == null) {
                    requestDialogData();
                    return;
                }

                DialogUtils.showSelectRelationDialog(getContext(), dialogueInfoBean.relation,
                        roleItemBean.gender,
                        new DialogUtils.OnTextInputListener() {
                            @Override
                            public void onTextSubmitted(String text) {
                                if (!TextUtils.isEmpty(text)) {
                                    dialogueInfoBean.relation = text;
                                    // Choosing the literal "不选" clears the relation to an empty
                                    // string, and requestDialogSave still sends that empty value.
                                    if (text.equals("不选")) {
                                        dialogueInfoBean.relation = "";
                                    }
                                    Bundle b = getRoleInfoParams();
                                    // The edit is already written into dialogueInfoBean; the
                                    // server check decides whether it gets saved or replaced by a
                                    // re-fetch.
                                    requestCheckText();
                                    if (b != null) {
                                        b.putString("lable_content", text);
                                    }
                                    CharacterTracker.trackEventWithData("WriteRelation", b);
                                }
                            }

                        });
                // Opening the dialog is tracked separately from any value the user later submits.
                CharacterTracker.trackEventWithData("ClickWriteRelation", getRoleInfoParams());
                break;

            case R.id.fragment_roleinfo_callMeEdit:
                boolean isLogin3 = UserInfo.getInstance().isLogin();
                if (!isLogin3) {
                    login();
                    return;
                }
                if (dialogueInfoBean == null) {
                    requestDialogData();
                    return;
                }
                DialogUtils.showEditInputDialog(getContext(), "请输入他对你的称呼",
                        dialogueInfoBean.nickname,
                        new DialogUtils.OnTextInputListener() {
                            @Override
                            public void onTextSubmitted(String text) {
                                if (!TextUtils.isEmpty(text)) {
                                    // Unlike the relation, an empty nickname is ignored, so this
                                    // dialog cannot clear it.
                                    dialogueInfoBean.nickname = text;
                                    requestCheckText();
                                    Bundle b = getRoleInfoParams();
                                    if (b != null) {
                                        b.putString("lable_content", text);
                                    }
                                    CharacterTracker.trackEventWithData("WriteVocative", b);
                                }
                            }
                        });
                CharacterTracker.trackEventWithData("ClickWriteVocative", getRoleInfoParams());
                break;

            // Either header opens the full comment page at position 0.
            case R.id.fragment_roleinfo_commentTitleRel:
            case R.id.fragment_roleinfo_showAllCommentRel:
                RoleInfoActivity roleInfoActivity  =  (RoleInfoActivity) getActivity();
                if (roleInfoActivity == null) return;
                roleInfoActivity.showCommentPage(0, false);
                break;
        }
    }

    /**
     * Sends both current values as JSON, including the one that was not edited. Callers have
     * already checked that dialogueInfoBean is not null. The reply is handled in
     * requestSuccessData.
     */
    public void requestCheckText() {
        HashMap<String, String> map = new HashMap<>();
        map.put("relation", dialogueInfoBean.relation);
        map.put("nickname", dialogueInfoBean.nickname);
        requestPostJsonUrl("check/text.do", map);
    }

    private void requestFollow(int status) {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        // status is sent as text, for example 1 becomes "1".
        map.put("type", "" + status);
        requestPostUrl("bot/rel/follow.do", map);
    }

    /**
     * Shows a progress dialog and asks for this user's dialogue settings with the role. The reply
     * replaces dialogueInfoBean and redraws the page through setData.
     */
    public void requestDialogData() {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        requestPostUrl("dialogue/get.do", map);        //获取双方关系数据
    }

    private void requestDialogSave() {
        if (roleItemBean == null || dialogueInfoBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);

        // Null fields are left out of the request, but empty strings are sent, so a cleared
        // relation reaches the server as empty.
        if (dialogueInfoBean.relation != null) {
            map.put("relation", dialogueInfoBean.relation);
        }
        if (dialogueInfoBean.nickname != null) {
            map.put("nickname", dialogueInfoBean.nickname);
        }
        if (dialogueInfoBean.bgPath != null) {
            map.put("bgPath", dialogueInfoBean.bgPath);
        }
        requestPostUrl("dialogue/setting.do", map);             //保存双方关系数据
    }

    /**
     * Each action's reply continues the chain: get.do stores the settings and redraws, setting.do
     * triggers a get.do, and check/text.do either saves or reloads.
     */
    @Override
    protected void requestSuccessData(String action, String json, String msg) {
        super.requestSuccessData(action, json, msg);
        if ("dialogue/get.do".equals(action)) {
            dialogueInfoBean = JsonUtil.fromJson2(json, DialogueInfoBean.class);
            setData();
        } else if ("dialogue/setting.do".equals(action)) {
            // Reloading after a save redraws the page from the values the server stored.
            requestDialogData();
        } else if ("check/text.do".equals(action)) {
            // The check reply is read as a string map; a non-empty map means at least one value
            // was flagged.
            Map<String, String> list = JsonUtil.fromJsonMap(json, String.class);
            if (list.isEmpty()) {
                // An empty result map means the check/text.do call found nothing objectionable in
                // the relation and nickname. Only then is the save request sent, so an edit never
                // reaches dialogue/setting.do unchecked.
                setBond();
            } else {
                ToastUtil.showCustomToast("您填写的信息有违反国家相关法律规定的风险，请修改");
                // Re-fetching throws away the rejected edit held in dialogueInfoBean and restores
                // the saved values.
                requestDialogData();
            }
        }
    }

    /**
     * Passes this class's name to the login screen along with the context.
     */
    private void login() {
        LoginActivity.jump(this.getClass().getName(), getContext());
    }


    /**
     * Blank tags are ignored. Otherwise the tag's dialog opens over the activity, and the tap is
     * tracked with the tag as its label.
     */
    @Override
    public void selectTag(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        HotTagDialogFragment hotTagDialogFragment = HotTagDialogFragment.newInstance(tag);
        hotTagDialogFragment.show(getActivity());

        Bundle b = getRoleInfoParams();
        if (b != null) {
            b.putString("lable_content", tag);
        }
        CharacterTracker.trackEventWithData("ClickCharInfoTag", b);
    }

    /**
     * Returns null when the tracker builds no bundle, which is why callers check before adding
     * lable_content. frompage is set to this fragment's class name.
     */
    public Bundle getRoleInfoParams() {
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItemBean);
        if (bundle != null) {
            bundle.putString("frompage", this.getClass().getName());
        }
        return bundle;
    }
}
