/*
 * Runs the app's main screen: four bottom tabs (home, search, dialogue, mine), each backed by a
 * fragment that is added once under its string tag and afterwards only shown or hidden in the same
 * container. A tab switch always goes hideFragment, then openFragment, then setData, and
 * currentPage is the shared state that setData, onResume and onRestoreInstanceState read back. The
 * POST requests it sends (version, categories, badge counts, rating config, ads, push binding) all
 * answer through requestSuccessData, which dispatches on the URL string. Startup also chooses
 * between a push-permission request and the teen mode prompt, registers push, and forwards to a
 * chat room when launched with a role extra.
 */
package com.tordania.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.db.util.DBRoleTypeUtil;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.dialogue.BadgeSummaryBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.pro.search.AdsBannerBean;
import com.tordania.android.data.pro.set.RateBean;
import com.tordania.android.data.pro.set.VersionBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.fragment.DialogueFragment;
import com.tordania.android.ui.home.fragment.HomePageFragment;
import com.tordania.android.ui.home.fragment.MineFragment;
import com.tordania.android.ui.home.fragment.SearchFragment;
import com.tordania.android.ui.notify.PushRouter;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.util.AppMarketUtils;
import com.tordania.android.util.AppUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.PushUtil;
import com.tordania.android.util.RatingManager;
import com.tordania.android.util.StartupPrefs;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.TeenModePromptUtil;
import com.tordania.android.util.TeenModeUtil;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main tab host built on BaseActivity hooks; tab switching, network replies and bus events all
 * funnel into the few methods below.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Each int constant is both a value of currentPage and an index into titles and tags, and each
     * *_TAG is that number as text, used as the fragment tag so the fragment manager can find the
     * fragment again after recreation.
     */
    public static final int HOME = 0;
    public static final String HOME_TAG = "0";
    public static final int SEARCH = 1;
    public static final String SEARCH_TAG = "1";
    public static final int DIALOGUE = 2;
    public static final String DIALOGUE_TAG = "2";
    public static final int MINE = 3;
    public static final String MINE_TAG = "3";
    /**
     * Index of the visible tab, 0 (HOME) by default and set only in openFragment; onResume tests
     * it with > 1, which relies on DIALOGUE and MINE being 2 and 3.
     */
    public int currentPage;
    @BindView(R.id.activity_home_homePageText)
    TextView homePageText;
    @BindView(R.id.activity_home_searchText)
    TextView searchText;
    @BindView(R.id.activity_home_dialogueText)
    TextView dialogueText;
    @BindView(R.id.activity_home_mineText)
    TextView mineText;
    @BindView(R.id.activity_home_topImg)
    ImageView topImg;
    @BindView(R.id.activity_home_backImg)
    ImageView backImg;
    @BindView(R.id.activity_home_whiteTitleImg)
    public ImageView whiteTitleImg;
    /**
     * Unread badge; only its visibility is changed, through setDialogueNum.
     */
    @BindView(R.id.activity_home_dialogueNumText)
    TextView dialogNumText;
    private FragmentManager fragmentManager;
    /**
     * Cached tab fragments, null until a tab is first opened; hideFragment and
     * initSavedInstanceState re-read them from the fragment manager by tag.
     */
    private HomePageFragment homePageFragment;
    private SearchFragment searchFragment;
    private DialogueFragment dialogueFragment;
    private MineFragment mineFragment;
    /**
     * Filled in initContentView in the same order as the tab constants, so titles[currentPage] is
     * the selected tab.
     */
    private TextView[] titles;
    /**
     * Last parsed getVersion response, kept so getVersionBundle can attach its version code to
     * update events.
     */
    private VersionBean versionBean;
    private String[] tags;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_home;
    }

    public static void jump(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入群聊页面
     */
    public static void jumpChatRoom(Context context, RoleItemBean roleItemBean) {
        // Does not open the chat room itself: the role rides in the "roleItemBean" extra, which
        // initData reads to start ChatRoomActivity on top of home, so both keys must match.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("roleItemBean", roleItemBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void initSavedInstanceState(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores fragments added earlier; without this
        // lookup the fields would stay null and openFragment would add a second copy of each tab.
        if (savedInstanceState != null) {
            homePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag(HOME_TAG);
            searchFragment = (SearchFragment) fragmentManager.findFragmentByTag(SEARCH_TAG);
            dialogueFragment = (DialogueFragment) fragmentManager.findFragmentByTag(DIALOGUE_TAG);
            mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MINE_TAG);
        }
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        TraceEventUtil.saveUpdateItem("index", "page_show");
        UserInfo.getInstance().setGrowingIOId();
        // titles and tags must exist before setData and onRestoreInstanceState iterate them.
        titles = new TextView[]{homePageText, searchText, dialogueText, mineText};
        tags = new String[]{HOME_TAG, SEARCH_TAG, DIALOGUE_TAG, MINE_TAG};
        // openFragment sets currentPage to HOME before setData colours the titles; the remaining
        // startup work continues in initData.
        openFragment(HOME);
        setData();
        requestVersion();
        requestCateQuery();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A guest left on the dialogue or mine tab (currentPage 2 or 3), for example after logging
        // out, is moved back to home because those tabs need login; search (1) stays open to
        // guests.
        if (!UserInfo.getInstance().isLogin() && currentPage > 1) {
            showHomePage();
        }
        // Badge refreshes on every resume; for guests it is hidden without a request.
        requestDialogueNum();

        // Refreshes the visible tab's data and records its exposure event; the home tab is not
        // asked to reload here.
        switch (currentPage) {
            case HOME:
                CharacterTracker.trackEvent("DiscoverExp");
                break;
            case SEARCH:
                if (searchFragment != null) {
                    searchFragment.requestData();
                }
                CharacterTracker.trackEvent("PiazzaExp");
                break;
            case DIALOGUE:
                if (dialogueFragment != null) {
                    dialogueFragment.requestData();
                }
                CharacterTracker.trackEvent("ChatListPageExp");
                break;
            case MINE:
                if (mineFragment != null) {
                    mineFragment.requestData();
                }
                CharacterTracker.trackEvent("MineExp");
                break;
        }
        Log.e("TaskId", "initContentView: getTaskId = " + getTaskId());
    }

    private void setData() {
        // Only the colour marks the selected tab: both branches set bold type.
        for (int i = 0; i < titles.length; i++) {
            if (i == currentPage) {
                titles[i].setTextColor(getColorByResId(R.color.text_color_title));
                titles[i].setTypeface(null, Typeface.BOLD);
            } else {
                titles[i].setTextColor(getColorByResId(R.color.text_color_grey));
                titles[i].setTypeface(null, Typeface.BOLD);
            }
        }
    }

    @OnClick({R.id.activity_home_homePageRel, R.id.activity_home_searchRel, R.id.activity_home_dialogueRel,
            R.id.activity_home_mineRel, R.id.activity_home_create})
    public void onClick(View v) {
        // The click goes to VdsAgent before it is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.activity_home_homePageRel:
                showHomePage();
                CharacterTracker.trackEvent("ClickDiscover");
                break;
            case R.id.activity_home_searchRel:
                // In teen mode the search tab is blocked and the early return skips its click
                // events.
                if (TeenModeUtil.isTeenMode()) {
                    TeenModeActivity.jump(this);
                    return;
                } else {
                    hideFragment();
                    openFragment(SEARCH);
                    setData();
                    CharacterTracker.trackEvent("ClickPiazza");
                    TraceEventUtil.saveUpdateItem("search", "page_show");
                }
                break;
            case R.id.activity_home_dialogueRel:
                // Dialogue and mine need login; a guest goes to LoginActivity with currentPage
                // unchanged, and the click events fire either way.
                if (UserInfo.getInstance().isLogin()) {
                    hideFragment();
                    openFragment(DIALOGUE);
                    setData();
                } else {
                    login();
                }
                CharacterTracker.trackEvent("ClickConversation");
                TraceEventUtil.saveUpdateItem("chat_list", "page_show");
                break;
            case R.id.activity_home_mineRel:
                if (UserInfo.getInstance().isLogin()) {
                    hideFragment();
                    openFragment(MINE);
                    setData();
                } else {
                    login();
                }
                CharacterTracker.trackEvent("ClickMine");
                TraceEventUtil.saveUpdateItem("user", "page_show");
                break;
            case R.id.activity_home_create:
                // createRole itself checks login and teen mode.
                createRole();
                CharacterTracker.trackEvent("ClickCreate");
                break;
        }
    }

    private void showHomePage() {
        // Same three-step order as a tab click: hide every fragment, add or show the target,
        // recolour the titles.
        hideFragment();
        openFragment(HOME);
        setData();
    }

    public void createRole() {
        // Login is checked before teen mode, so a guest always goes to login first.
        if (UserInfo.getInstance().isLogin()) {
            if (TeenModeUtil.isTeenMode()) {
                TeenModeActivity.jump(this);
                return;
            }
            CreateRoleDialogs.showCreateRoleDialog(this);
        } else {
            login();
        }
    }

    /**
     * updateType 0 is the optional update and any other value the forced one, matching the types
     * chosen in requestSuccessData. Confirm opens the store page for this package in both cases
     * and only the event name differs; declining an optional update stores the time through
     * DataUtil.updateVersionTime, while declining a forced one finishes this activity.
     */
    public void showVersionDialog(int updateType) {
        DialogUtils.showVersionUpdateDialog(this, updateType, new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean isSystemPermission) {
                if (isSystemPermission) {
                    if (updateType == 0) {
                        AppMarketUtils.openMarketDetail(HomeActivity.this, AppUtil.getPackageName(HomeActivity.this));
                        CharacterTracker.trackEventWithData("ClickUpdateOK", getVersionBundle());
                    } else {
                        AppMarketUtils.openMarketDetail(HomeActivity.this, AppUtil.getPackageName(HomeActivity.this));
                        CharacterTracker.trackEventWithData("ClickForcedupdateOK", getVersionBundle());
                    }
                } else {
                    if (updateType == 0) {
                        DataUtil.updateVersionTime();
                        CharacterTracker.trackEventWithData("ClickUpdateNO", getVersionBundle());
                    } else {
                        finish();
                        CharacterTracker.trackEventWithData("ClickForcedupdateNO", getVersionBundle());
                    }
                }
            }
        });
    }

    private void login() {
        // Passes this class name to LoginActivity as the page login was started from.
        LoginActivity.jump(getClass().getName(), this);
    }

    private void hideFragment() {
        // Re-reads all four fragments by tag so the fields match what the manager actually holds
        // before hiding.
        homePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag(HOME_TAG);
        searchFragment = (SearchFragment) fragmentManager.findFragmentByTag(SEARCH_TAG);
        dialogueFragment = (DialogueFragment) fragmentManager.findFragmentByTag(DIALOGUE_TAG);
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MINE_TAG);

        // All present fragments are hidden in one transaction; commitAllowingStateLoss avoids
        // IllegalStateException when this runs after state has been saved, at the cost that the
        // change may not survive a restore.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (homePageFragment != null) {
            ft.hide(homePageFragment);
        }
        if (searchFragment != null) {
            ft.hide(searchFragment);
        }
        if (dialogueFragment != null) {
            ft.hide(dialogueFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Hides every restored fragment except the one at currentPage, one transaction per tag, so
        // tabs that come back visible do not stack in the container; it relies on tags having been
        // filled in initContentView.
        for (int i = 0; i < tags.length; i++) {
            FragmentManager manager = getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(tags[i]);// 找到保存的Fragment
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null && i != currentPage) {
                transaction.hide(fragment);// 将找到的Fragment进行隐藏。
            }
            transaction.commit();
        }
    }

    public void openFragment(int page) {
        // currentPage is set first, and backImg is reset so only the search branch shows it.
        this.currentPage = page;
        backImg.setVisibility(View.GONE);
        // The caller must have hidden the other fragments already, otherwise the previous tab
        // stays visible under this one.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (page) {
            case HOME:
                // First visit adds the fragment under its tag; later visits show it and call
                // requestData to reload.
                if (homePageFragment == null) {
                    homePageFragment = new HomePageFragment();
                    // ft.add runs while the arguments to VdsAgent are evaluated, so dropping the
                    // wrapper must keep the add call or the fragment is never attached.
                    VdsAgent.onFragmentTransactionAdd(ft, R.id.activity_home_container, homePageFragment, HOME_TAG, ft.add(R.id.activity_home_container, homePageFragment, HOME_TAG));
                } else {
                    VdsAgent.onFragmentShow(ft, homePageFragment, ft.show(homePageFragment));

                }
                // Home and dialogue hide topImg, mine shows it with its own drawable, and search
                // leaves it as it was.
                topImg.setVisibility(View.GONE);
                break;
            case SEARCH:
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    VdsAgent.onFragmentTransactionAdd(ft, R.id.activity_home_container, searchFragment, SEARCH_TAG, ft.add(R.id.activity_home_container, searchFragment, SEARCH_TAG));

                } else {
                    VdsAgent.onFragmentShow(ft, searchFragment, ft.show(searchFragment));
                    searchFragment.requestData();
                }
                backImg.setVisibility(View.VISIBLE);
                break;
            case DIALOGUE:
                if (dialogueFragment == null) {
                    dialogueFragment = new DialogueFragment();
                    VdsAgent.onFragmentTransactionAdd(ft, R.id.activity_home_container, dialogueFragment, DIALOGUE_TAG, ft.add(R.id.activity_home_container, dialogueFragment, DIALOGUE_TAG));
                } else {
                    VdsAgent.onFragmentShow(ft, dialogueFragment, ft.show(dialogueFragment));
                    dialogueFragment.requestData();
                }
                topImg.setVisibility(View.GONE);
                break;
            case MINE:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionAdd(ft, R.id.activity_home_container, mineFragment, MINE_TAG, ft.add(R.id.activity_home_container, mineFragment, MINE_TAG));
                } else {
                    VdsAgent.onFragmentShow(ft, mineFragment, ft.show(mineFragment));
                    mineFragment.requestData();
                }
                topImg.setVisibility(View.VISIBLE);
                topImg.setImageResource(R.drawable.back_minetopimg);
                break;
        }

        // Uses commitAllowingStateLoss for the same reason as hideFragment, since tab switches can
        // come from onResume or bus events.
        ft.commitAllowingStateLoss();
    }

    /**
     * 请求引导评分开关
     */
    private void requestRateCondition() {
        // Its reply sets RatingManager.chatCountThreshold in requestSuccessData.
        requestPostUrl("app/getConfig.do", null);
    }

    private void requestDialogueNum() {
        // Guests get a hidden badge without a network call.
        if (!UserInfo.getInstance().isLogin()) {
            setDialogueNum(0);
            return;
        }
        requestPostUrl("badge/summary.do", null);
    }

    /**
     * 版本更新
     */
    private void requestVersion() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The channel parameter is sent with every version check.
        params.put("channel", "apk_normal");
        requestPostUrl("app/getVersion.do", params);
    }

    /**
     * 更新首页分类
     */
    private void requestCateQuery() {
        requestPostUrl("cate/query.do", null);

    }

    /**
     * 获取广告信息
     */
    private void requestAD() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the first banner the reply returns is used.
        params.put("type", "2");
        requestPostUrl("ad/query.do", params);
    }

    /**
     * 向服务器绑定推送设备
     */
    private void requestBindDevice(String regId) {
        //未获取到deviceID时 不绑定设备
        if (PushUtil.getDeviceId() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", regId);
        params.put("channelType", "android");
        params.put("deviceId", PushUtil.getDeviceId());
        requestPostUrl("app/bindPushDevice.do", params);
    }

    /**
     * Every POST from this activity answers here, matched by exact URL string, so each string must
     * equal the one given to requestPostUrl; super runs first.
     */
    @Override
    protected void requestSuccessData(String requestUrl, String data, String urlTag) {
        super.requestSuccessData(requestUrl, data, urlTag);
        if ("app/getVersion.do".equals(requestUrl)) {
            // Any exception while parsing or showing the dialog ends handling with no prompt.
            try {
                versionBean = JsonUtil.fromJson2(data, VersionBean.class);
                if (ResponseHandler.checkResult(versionBean) && versionBean.data != null) {
                    // Prompts only when the server's versionCode is higher than the installed one,
                    // e.g. 120 against 118; equal or lower does nothing. Type 0 is rate-limited by
                    // DataUtil.isEnoughTime, type 1 always shows, and other types are ignored.
                    if (versionBean.data.versionCode > AppUtil.getVersionCode()) {
                        switch (versionBean.data.type) {
                            case 0:
                                //普通更新
                                if (DataUtil.isEnoughTime()) {
                                    showVersionDialog(0);
                                    CharacterTracker.trackEventWithData("UpdateExp", getVersionBundle());

                                }
                                break;
                            case 1:
                                //强制更新
                                showVersionDialog(1);
                                CharacterTracker.trackEventWithData("ForcedupdateExp", getVersionBundle());


                                break;
                        }
                    }
                }

            } catch (Exception e) {
            }
        } else if ("cate/query.do".equals(requestUrl)) {
            List<RoleTypeBean> roleTypeBeans = JsonUtil.fromJsonArray(data, RoleTypeBean[].class);
            // Received categories are written through DBRoleTypeUtil.setAllData.
            DBRoleTypeUtil.setAllData(roleTypeBeans);
        } else if ("ad/query.do".equals(requestUrl)) {
            List<AdsBannerBean> adsBannerBeans = JsonUtil.fromJsonArray(data, AdsBannerBean[].class);
            // An empty list shows no ad.
            if (adsBannerBeans.size() > 0) {
                AdsBannerBean adsBannerBean = adsBannerBeans.get(0);
                showAD(adsBannerBean);
            }
        } else if ("app/bindPushDevice.do".equals(requestUrl)) {
            BaseBean baseBean = JsonUtil.fromJson2(data, BaseBean.class);
            if (!ResponseHandler.isSuccess(baseBean)) {
                ToastUtil.showCustomToast("绑定设备失败");
            }
        } else if ("badge/summary.do".equals(requestUrl)) {
            BadgeSummaryBean badgeSummaryBean = JsonUtil.fromJson2(data, BadgeSummaryBean.class);
            // Sums the total and four unread counters, e.g. 3 + 1 + 0 + 2 + 0 = 6, which shows the
            // badge; setDialogueNum only distinguishes zero from non-zero.
            int count = badgeSummaryBean.totals + badgeSummaryBean.counts.unreadLike + badgeSummaryBean.counts.unreadComment + badgeSummaryBean.counts.unreadFollow + badgeSummaryBean.counts.unreadSystem;

            setDialogueNum(count);
        } else if ("app/getConfig.do".equals(requestUrl)) {
            RateBean rateBean = JsonUtil.fromJson2(data, RateBean.class);
            // Threshold is kept in a static field of RatingManager.
            RatingManager.chatCountThreshold = rateBean.commentTrigger;
        }

    }

    private Bundle getVersionBundle() {
        Bundle events = new Bundle();
        if (versionBean != null && versionBean.data != null) {
            // The key is spelled "lable_content"; with no version response the bundle is empty.
            events.putString("lable_content", versionBean.data.versionCode + "");
        }
        return events;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back sends the whole task to the background instead of finishing home, so returning
            // keeps the current tab; any exception is dropped.
            this.moveTaskToBack(true);
        } catch (Exception e) {
        }

    }

    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        // Events arriving while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        // 30000 returns to the home tab, 10000 rebinds push, and 30002 and 30003 go to
        // searchFragment, which exists only after the search tab has been opened once.
        if (eventCenter.eventCode == 30000) {
            showHomePage();
        } else if (eventCenter.eventCode == 10000) {
            reqestPushBind();
        } else if (eventCenter.eventCode == 30002) {
            searchFragment.resultMoment((MomentItemBean) eventCenter.data);
        } else if (eventCenter.eventCode == 30003) {
            searchFragment.showNewMoment();
        }
    }

    public void showTeenmode() {
        // Outside teen mode the prompt shows at most when StartupPrefs.checkNewDayStart allows; in
        // teen mode during night time the teen page opens with 1 and home finishes.
        if (!TeenModeUtil.isTeenMode()) {
            if (StartupPrefs.checkNewDayStart()) {
                DialogUtils.showTeenModeDialog(this, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isSystemPermission) {
                        // Whatever the choice, the prompt is marked shown and the ad request
                        // follows, so the ad dialog only ever comes after this prompt.
                        TeenModePromptUtil.markShown();
                        if (isSystemPermission) {
                            if (UserInfo.getInstance().isLogin()) {
                                TeenModeActivity.jump(HomeActivity.this);
                            } else {
                                login();
                            }
                        }
                        requestAD();
                    }
                });
            }
        } else {
            if (TeenModeUtil.isNightTime()) {
                TeenModeActivity.jump(this, 1);
                finish();
            }
        }
    }

    private void initData() {
        // On the first home opening the push permission request replaces the teen prompt (and so
        // the ad) and its callback does nothing; later openings run showTeenmode.
        if (StartupPrefs.consumeFirstOpenHome()) {
            PushRouter.requestPermission(HomeActivity.this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isSystemPermission) {
                }
            });
        } else {
            showTeenmode();
        }
        // Push registration is started on every content setup, while rate config is fetched only
        // until the rating popup has been shown.
        registerAliPush();
        if (!RatingManager.isRatingPopupShown()) {
            requestRateCondition();
        }
        // Extra set by jumpChatRoom; the chat room opens on top of home.
        RoleItemBean roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        if (roleItemBean != null) {
            ChatRoomActivity.jump(getClass().getName(), this, roleItemBean);
        }
    }

    private void showAD(AdsBannerBean adsBannerBean) {
        // A null or empty image URL shows no dialog.
        if (adsBannerBean.imgUrl != null && !adsBannerBean.imgUrl.equals("")) {
            DialogUtils.showAdDialog(this, adsBannerBean);
        }
    }

    /**
     * Handles notifications opened from the system popup, routing their extras through PushRouter
     * with this activity's launch intent; it is set up only after push registration succeeds.
     */
    private void initPopup() {
        // 系统悬浮窗的事件监听
        new PopupNotifyClick(new PopupNotifyClickListener() {

            @Override
            public void onSysNoticeOpened(String title, String summary, Map<String, String> extras) {
                //根据推送参数跳转页面
                PushRouter.openPushExtras(getClass().getName(), HomeActivity.this, title, extras);
            }
        }).onCreate(this, getIntent());
    }

    private void registerAliPush() {
        // On success the popup handler, notification channel and account binding are set up in
        // that order; failure is left empty.
        BaseApplication.registerActivityCallback(new PushUtil.RegisterCallback() {
            @Override
            public void onRegisterSuccess() {
                initPopup();
                PushRouter.createNotificationChannel(BaseApplication.getInstance());
                //注册设备
                reqestPushBind();
            }

            @Override
            public void onRegisterFailed() {

            }
        });
    }

    private void reqestPushBind() {
        //绑定账号
        if (UserInfo.getInstance().isLogin() && UserInfo.getInstance().userBean != null) {
            PushUtil.bindAccount(UserInfo.getInstance().userBean.id);
            //上传服务器
            requestBindDevice(UserInfo.getInstance().userBean.token);
        }
    }

    public void setDialogueNum(int num) {
        // Guards against calls before the view is bound.
        if (dialogNumText == null) {
            return;
        }
        // Only visibility changes, and VdsAgent is told of each change; the number is not written
        // into the view here.
        if (num == 0) {
            dialogNumText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(dialogNumText, View.GONE);
        } else {
            dialogNumText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(dialogNumText, View.VISIBLE);
        }
    }

    @Override
    public void adapterDisplayCutout() {
        // 将顶部占位图高度设为状态栏高度
        if (whiteTitleImg != null) {
            // The top of the visible display frame is the status bar height, e.g. a top of 72 px
            // gives the placeholder a height of 72 px.
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            ViewGroup.LayoutParams lp = whiteTitleImg.getLayoutParams();
            lp.height = rect.top;
            whiteTitleImg.setLayoutParams(lp);
        }
    }
}
