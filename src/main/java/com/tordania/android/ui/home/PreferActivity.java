/*
 * Runs the startup flow that leads to a privacy prompt, a two-step preference picker or straight
 * to the home screen. showPrivacy() checks two startup flags in order. On first launch it shows
 * the picker and a privacy dialog whose answer either finishes setup or closes the app; while
 * preferences are still pending it shows the picker alone; otherwise it opens home. In the picker
 * the user chooses a gender and then tags loaded from the server, and chooseData and sex hold
 * these choices for setBtn() to redraw from. Confirming saves the choices, opens a chat with a
 * random matching role when one exists, and clears the preference flag.
 */
package com.tordania.android.ui.home;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.AppStrings;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.db.util.DBRoleTypeUtil;
import com.tordania.android.data.pro.homepage.PreferTagBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.adapter.PreferTagsAdapter;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DeviceIdHelper;
import com.tordania.android.util.DeviceUtils;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.StartupPrefs;
import com.tordania.android.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferActivity extends BaseActivity {
    @BindView(R.id.activity_prefer_contentRel)
    RelativeLayout contentRel;//兴趣页面主布局
    @BindView(R.id.activity_prefer_actionRel)
    RelativeLayout actionRel;//跳过选择页面走起来主布局
    @BindView(R.id.activity_prefer_sexRel)
    RelativeLayout sexRel;//性别页面主布局
    @BindView(R.id.activity_prefer_tagsRel)
    RelativeLayout tagsRel;//兴趣页面主布局

    @BindView(R.id.activity_prefer_next)
    Button nextBtn;//下一步
    @BindView(R.id.activity_prefer_sure)
    Button sureBtn;
    @BindView(R.id.item_prefertag_malePic)
    ImageView malePic;
    @BindView(R.id.item_prefertag_femalePic)
    ImageView femalePic;

    @BindView(R.id.activity_prefer_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.activity_prefer_recycler)
    RecyclerView recyclerView;

    private PreferTagsAdapter preferTagsAdapter;

    /**
     * Tags the user has toggled on, in the order they were picked. It stays null until initData()
     * runs, which happens only on the two picker branches.
     */
    private ArrayList<PreferTagBean> chooseData;

    /**
     * Starts at -1 for no choice. Only 1 and 2 are ever set here, and getRandomRoleItemBean treats
     * 0 and -1 alike as no gender filter.
     */
    private int sex = -1;//0-全部 1-男 2-女

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_prefer;
    }

    @Override
    protected void initContentView() {

        //刷新通知栏颜色
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);

        showPrivacy();

        CharacterTracker.trackEvent("StartTagExp");
    }

    private void showPrivacy() {
        // The first-launch flag is tested first; the preference flag is checked only when it is
        // not set.
        if (StartupPrefs.isFirstAppStart()) {
            initData();
            contentRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentRel, View.VISIBLE);
            actionRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(actionRel, View.GONE);
            DialogUtils.showPrivacyDialog(this, new DialogUtils.OnConfirmListener() {
                @Override
                public void onResult(boolean isConfirm) {
                    // Confirming finishes the deferred setup. Categories are fetched, and the
                    // first-launch flag is cleared so the dialog is not shown again. The
                    // application and device id are then initialised, and the OAID lookup is told
                    // to upload the activation log.
                    if (isConfirm) {
                        requestCateQuery();
                        StartupPrefs.clearFirstAppStart();
                        BaseApplication.init();
                        DeviceUtils.getAndroidId();
                        initOAID(true);
                        CharacterTracker.trackEvent("StartTagExp");
                    } else {
                        // Declining sets the flag again so the dialog returns on the next launch,
                        // then closes every activity in this task.
                        StartupPrefs.markFirstAppStart();
                        PreferActivity.this.finishAffinity();
                    }
                }
            });
        } else if (StartupPrefs.isFirstStartPrefer()) {//偏好设置
            initData();
            contentRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentRel, View.VISIBLE);
            actionRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(actionRel, View.GONE);
            initOAID(false);
        } else {
            // Returning user: the action panel is shown and home is opened. The tag list is never
            // set up, so chooseData stays null on this path.
            contentRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(contentRel, View.GONE);
            actionRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(actionRel, View.VISIBLE);
            HomeActivity.jump(this);
            initOAID(false);
        }
    }

    private void initData() {
        chooseData = new ArrayList<>();
        // Two tag cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        preferTagsAdapter = new PreferTagsAdapter(this, new PreferTagsAdapter.PreferTagSelectListener() {
            @Override
            public void onTagSelected(PreferTagBean preferTagBean) {
                // A tap toggles the tag: tapping a tag that is already chosen removes it, as
                // matched by the bean's equals().
                if (chooseData.contains(preferTagBean)) {
                    chooseData.remove(preferTagBean);
                } else {
                    chooseData.add(preferTagBean);
                }
                setBtn();
            }
        });

        recyclerView.setAdapter(preferTagsAdapter);

        // Tags arrive later in requestSuccessData(). setBtn() runs now so the confirm button
        // starts hidden while nothing is chosen.
        requestTags();

        setBtn();

        // The bar fills to 50 for the first step, and the next button takes it from 50 to 100.
        ObjectAnimator progress = ObjectAnimator.ofInt(progressBar, "progress",  0, 50);
        progress.setDuration(500);
        progress.start();
    }

    private void setBtn() {
        // Confirm needs at least one tag and a gender. For example, two tags with sex -1 keep it
        // hidden and disabled, while two tags with sex 1 show it at full opacity.
        if (chooseData.size() > 0 && sex != -1) {
            sureBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(sureBtn, View.VISIBLE);
            sureBtn.setAlpha(1.0f);
            sureBtn.setEnabled(true);
        } else {
            sureBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(sureBtn, View.GONE);
            sureBtn.setAlpha(0.52f);
            sureBtn.setEnabled(false);
        }
        // With sex -1 neither case runs, so the pictures and the next button keep their layout
        // defaults until a gender is tapped.
        switch (sex) {
            case 1://男
                malePic.setImageResource(R.drawable.icon_sex_m_p);
                femalePic.setImageResource(R.drawable.icon_sex_f_n);
                nextBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(nextBtn, View.VISIBLE);
                break;
            case 2://女
                malePic.setImageResource(R.drawable.icon_sex_m_n);
                femalePic.setImageResource(R.drawable.icon_sex_f_p);
                nextBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(nextBtn, View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.activity_prefer_next, R.id.item_prefertag_maleLinear, R.id.item_prefertag_femaleLinear, R.id.activity_prefer_sure, R.id.activity_prefer_skip})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.activity_prefer_next:
                // Moves from the gender step to the tag step.
                ObjectAnimator progress = ObjectAnimator.ofInt(progressBar, "progress", 50, 100);
                progress.setDuration(500);
                progress.start();
                sexRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sexRel, View.GONE);
                tagsRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tagsRel, View.VISIBLE);
                break;

            case R.id.activity_prefer_skip:
                // Skipping opens home without saving a profile or clearing the preference flag.
                HomeActivity.jump(this);
                CharacterTracker.trackEvent("ClickStartTagX");
                break;

            case R.id.activity_prefer_sure:
                // Saved before a role is chosen, so the profile holds the choices as they stand at
                // this tap.
                saveProfile();
                //进入首页
                RoleItemBean roleItemBean = getRandomRoleItemBean(chooseData,sex);
                if (roleItemBean!=null) {
                    HomeActivity.jumpChatRoom(this, roleItemBean);
                    CharacterTracker.trackEventWithData("ClickStartTagOK", getInfoParams(roleItemBean.tag));
                }else{
                    HomeActivity.jump(this);
                    CharacterTracker.trackEventWithData("ClickStartTagOK",getInfoParams(null));
                }

                // The flag is cleared only on confirm, so after this, showPrivacy() takes the home
                // branch on later starts.
                StartupPrefs.clearFirstStartPrefer();
                finish();
                break;
            case R.id.item_prefertag_maleLinear:
                sex = 1;
                setBtn();
                break;

            case R.id.item_prefertag_femaleLinear:
                sex = 2;
                setBtn();
                break;
        }
    }

    /**
     * Builds the tracking bundle: sex as text, the chosen tags joined by commas, and the given
     * tag, which may be null.
     */
    public Bundle getInfoParams(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("lable_bool", sex + "");
        bundle.putString("lable_content", getSelectTags());
        bundle.putString("lable_time", tag);
        return bundle;
    }

    private String getSelectTags() {
        // Joins tags with commas. For example, picking "a" then "b" gives "a,b", and no picks give
        // an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chooseData.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(chooseData.get(i).tag);

        }
        return sb.toString();
    }

    private void requestTags() {
        HashMap<String, String> hashMap = new HashMap<>();
        requestPostUrl("tag/startup.do", hashMap);
    }


    private void requestCateQuery() {
        // Categories are requested only after the privacy dialog is confirmed, and the result
        // replaces the stored role types.
        requestPostUrl("cate/query.do", null);
    }

    @Override
    protected void requestSuccessData(String url, String responseData, String result) {
        super.requestSuccessData(url, responseData, result);
        // Responses are told apart by url because the base class reports all of them here.
        if ("tag/startup.do".equals(url)) {
            List<PreferTagBean> preferTagBeans = JsonUtil.fromJsonArray(responseData, PreferTagBean[].class);
            preferTagsAdapter.setData(preferTagBeans);
        }else if ("cate/query.do".equals(url)){
            List<RoleTypeBean> rts= JsonUtil.fromJsonArray(responseData, RoleTypeBean[].class);
            DBRoleTypeUtil.setAllData(rts);
        }
    }

    private static RoleItemBean getRandomRoleItemBean(ArrayList<PreferTagBean> list,int sex){
        List<RoleItemBean> bots = new ArrayList<RoleItemBean>();
        // Without a gender filter, every bot of every chosen tag is a candidate. With sex 1 or 2
        // only bots of that gender are kept, and each kept bot is given its tag's name so the
        // caller can report it.
        if (sex == 0 || sex == -1){
            for (PreferTagBean preferTagBean : list) {
                bots.addAll(preferTagBean.bots);
            }

        }else{
            for (PreferTagBean preferTagBean : list) {
                for (RoleItemBean listBean : preferTagBean.bots) {
                    if (listBean.gender == sex) {
                        listBean.tag = preferTagBean.tag;
                        bots.add(listBean);
                    }
                }

            }

        }


        if (bots.isEmpty()) {
            return null;
        }
        // Uniform pick: 3 candidates give an index from 0 to 2. An empty list returns null first,
        // since nextInt(0) would throw.
        return bots.get(new Random().nextInt(bots.size()));
    }

    private void initOAID(final boolean reuploadAd) {
        DeviceIdHelper.IdsCallback mCallback = new DeviceIdHelper.IdsCallback() {
            @Override
            public void onResult(String oaid) {
                // Only the first-launch confirm path passes true, so the activation log is sent
                // once per accepted privacy prompt.
                if (reuploadAd){
                    requestAdlogUpload();
                }
            }
        };
        DeviceIdHelper instance = new DeviceIdHelper(mCallback,BaseApplication.getInstance().libName);
        instance.init(PreferActivity.this);
    }

    private void requestAdlogUpload(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("event","ACTIVATE");
        hashMap.put("channel", ChannelUtil.getChannel());
        hashMap.put("oaid", AppStrings.text);
        String phoneBrand = DeviceUtils.getBrand();
        // The brand is lowercased before it is sent.
        hashMap.put("oppoDevice",phoneBrand.toLowerCase());
        requestPostUrl("ad_log/upload.do", hashMap);
    }

    private void saveProfile() {
        StringBuffer tags = new StringBuffer();
        // Same comma join as getSelectTags(). For example, tags "a" and "b" with sex 2 store
        // {"tag":"a,b","gender":2} under key_prefer_Profile.
        for (int i = 0; i < chooseData.size(); i++) {
            if (i == 0) {
                tags.append(chooseData.get(i).tag);
            } else {
                tags.append("," + chooseData.get(i).tag);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tags.toString());
            json.put("gender", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PreferenceUtil.getInstance().putString("key_prefer_Profile", json.toString());
    }
}
