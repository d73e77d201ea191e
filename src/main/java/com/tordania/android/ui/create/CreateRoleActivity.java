/*
 * Hosts the two-step role creation screen: a gender page and an image-setting page inside a
 * ViewPager2 that the user cannot swipe, so pages change only through setCurrentItem. It starts
 * from a RolePreviewBean passed in the intent, or from a fresh one with defaults, and picks the
 * first page from that bean. The bean is exposed as a public field. Picture results from another
 * activity are written into the bean before the image fragment refreshes. Leaving the screen
 * either finishes directly or goes through a save-or-finish dialog, depending on whether the bean
 * has an id.
 */
package com.tordania.android.ui.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.create.FullInfoBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStateAdapter;
import com.tordania.android.ui.create.fragment.CRSexSelectFragment;
import com.tordania.android.ui.create.fragment.ImageSettingFragment;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主角自建界面
 */
public class CreateRoleActivity extends BaseActivity{
    /**
     * Request code that onActivityResult checks before reading picture extras; results with any
     * other code are ignored there.
     */
    public static final int REQUEST_SELECTPICTURE_PAGE = 1000;
    @BindView(R.id.activity_createrole_topImg)
    ImageView topImg;
    @BindView(R.id.activity_createrole_viewpage2)
    ViewPager2 viewpage2;
    @BindView(R.id.activity_createrole_permissionView)
    public PermissionView permissionView;

    /**
     * Page list in pager order: index 0 is the gender page and index 1 the image page.
     * setCurrentItem and the first-page logic rely on this order.
     */
    private List<BaseFragment> mFragments;
    private CRSexSelectFragment sexSelectFragment;
    private ImageSettingFragment imageSettingFragment;
    /**
     * Index of the shown page. It is kept in step by setCurrentItem and the page-change callback,
     * and is passed to the exit dialog.
     */
    private int mCurrentTab;

    /**
     * Created or received in initContentView. setSex, onActivityResult and the exit dialog all
     * read or write this same object.
     */
    public RolePreviewBean rolePreviewBean;//预览
    public FullInfoBean fullInfoBean;//详情对象


    /**
     * Opens the screen on an existing preview. initContentView reads it back under the
     * "rolePreviewBean" key, so the bean travels as a Serializable extra.
     */
    public static void jump(Context context,RolePreviewBean rolePreviewBean){
        Intent intent = new Intent(context,CreateRoleActivity.class);
        intent.putExtra("rolePreviewBean",rolePreviewBean);
        context.startActivity(intent);
    }
    /**
     * Opens the screen with no bean, so initContentView builds a fresh one.
     */
    public static void jump(Context context){
        Intent intent = new Intent(context,CreateRoleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_createrole;
    }

    /**
     * Returning true opts this activity into the base class event handling; onSubBusEvent below is
     * where those events arrive.
     */
    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        // Null when the screen was started through jump(Context).
        rolePreviewBean = (RolePreviewBean)getIntent().getSerializableExtra("rolePreviewBean");
         if(rolePreviewBean == null){
             rolePreviewBean = new RolePreviewBean();
             // A new draft takes its preview id and update time from the current clock, with
             // visible 1, voice type 0 and gender -1. Gender stays -1 until setSex stores a
             // choice.
             rolePreviewBean.previewId = System.currentTimeMillis();
             rolePreviewBean.updateTime = System.currentTimeMillis();
             rolePreviewBean.visible = 1;
             rolePreviewBean.voiceType = 0;
             rolePreviewBean.gender = -1;
         }
         // Set on every bean, whether passed in or new.
         rolePreviewBean.buildType = 1;
         mHeadView.setTitle("自主创建");
         // Closing from the header takes the same route as the back key.
         mHeadView.setLeftButton(R.drawable.icon_close_black, new HeaderView.LeftClickListener() {
             @Override
             public void onLeftClick() {
                 finishActivity();
             }
         });

        mFragments = new ArrayList<>();
        sexSelectFragment = new CRSexSelectFragment();
        imageSettingFragment = new ImageSettingFragment();

        mFragments.add(sexSelectFragment);
        mFragments.add(imageSettingFragment);
        // A limit equal to the page count (2) keeps both fragments created while the other page is
        // shown.
        viewpage2.setOffscreenPageLimit(mFragments.size());
        // Swiping is off, so pages change only through setCurrentItem.
        viewpage2.setUserInputEnabled(false);
        viewpage2.setAdapter(new MyFragmentStateAdapter(this, mFragments));
        // Keeps mCurrentTab in step if the pager changes page itself.
        viewpage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentTab = position;
            }
        });

        // 1 with the two pages above.
        int maxIndex = mFragments.size()-1;

        //确定展示哪一个fragment
        if(rolePreviewBean.id != null){
            // A bean with an id opens straight on the image page. Otherwise a saved currentTab at
            // or past the last index opens the image page, and anything lower opens the gender
            // page. With maxIndex 1, currentTab 1 or 5 gives 1 and currentTab 0 gives 0.
            mCurrentTab = 1;
        }else {
            mCurrentTab = rolePreviewBean.currentTab >= maxIndex ? maxIndex : 0;
        }
        // Also runs the page side effects, so opening on page 1 hides the top image and requests
        // tag data.
        setCurrentItem(mCurrentTab);

        // Called after the first page is set, with the last page index.
        CreateRoleDialogs.jumpToEditor(this,rolePreviewBean,maxIndex);
    }

    /**
     * Stores the chosen gender on the shared bean, then moves to the image page.
     */
    public void setSex(int gender){
        rolePreviewBean.gender = gender;
        setCurrentItem(1);
    }

    /**
     * Jumps without animation. Page 0 shows the top image; page 1 hides it and asks the image
     * fragment to load its tag data. Any other value only moves the pager.
     */
    public void setCurrentItem(int item){
        mCurrentTab = item;
        viewpage2.setCurrentItem(mCurrentTab,false);
        switch (item){
            case 0:
                topImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                topImg.setVisibility(View.GONE);
                imageSettingFragment.requestBotImgTagsData();
                break;
        }
    }

    /**
     * Shows the regenerate dialog. On regenerate it asks the image fragment to auto-create with
     * the bean's gender. Either answer is tracked, with lable_bool set to "1" or "0" and the
     * fragment's style name.
     */
    public void showAutoCreatSure(boolean need){
        DialogUtils.showRegenerateDialog(this, need, new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean isRegenerate) {
                if(imageSettingFragment == null){
                    return;
                }
                int isTure = 0;
                if(isRegenerate){
                    isTure = 1;
                    imageSettingFragment.requestAutoCreateData(rolePreviewBean.gender);
                }
                Bundle bundle = new Bundle();
                bundle.putString("lable_bool",""+isTure);
                bundle.putString("lable_time",imageSettingFragment.getStyleName());
                CharacterTracker.trackEventWithData("ClickAutoCreateOK", bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the activity is closing is dropped.
        if(isFinishing()){
            return;
        }
        // The keys read below match those PictureUtilActivity writes in getPicture.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECTPICTURE_PAGE) {
            //原始图片路径 ,输出图片路径,类型
            String picturePath = data.getStringExtra("picturePath");
            String outPutPath = data.getStringExtra("outPutPath");
            int type = data.getIntExtra("type",0);
            // When the image fragment is not in custom-background mode, a cropped path replaces
            // the image and clears avatarBig and avatarPathKey. With no cropped path, the picked
            // path becomes originPath instead. Either way the fragment then re-reads the bean.
            if(!imageSettingFragment.isCustomBackImg()){
                if(!TextUtils.isEmpty(outPutPath)){
                    rolePreviewBean.outPutPath = outPutPath;
                    rolePreviewBean.avatarBig = null;
                    rolePreviewBean.avatarPathKey = null;
                }else {
                    rolePreviewBean.originPath = picturePath;
                }
                imageSettingFragment.setData();
            }
            else if(type == 2){
                rolePreviewBean.picturePath = picturePath;
                rolePreviewBean.outPutPath = outPutPath;
                RoleEditActivity.jump(this,rolePreviewBean);
            }else if(type == 3){
                rolePreviewBean.originPathCustom = outPutPath;
                imageSettingFragment.setData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a visible permission view and reports that change to VdsAgent;
        // otherwise it leads to finishActivity. The key is consumed either way.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(permissionView.getVisibility() == View.VISIBLE){
                permissionView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(permissionView, View.GONE);
                return true;
            }
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A bean with a non-empty id closes at once. Otherwise the dialog receives the bean and the
     * current page.
     */
    private void finishActivity(){
        if(!TextUtils.isEmpty(rolePreviewBean.id)){
            finish();
        }else {
            CreateRoleDialogs.showSaveDraftOrFinish(this,rolePreviewBean,mCurrentTab);
        }
    }

    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        if(isFinishing()){
            return;
        }
        // Code 20000 opens HomeActivity before closing, 30006 only closes, and other codes are
        // ignored.
        if(eventCenter.eventCode == 20000){
            HomeActivity.jump(this);
            finish();
        }else if(eventCenter.eventCode == 30006){
            finish();
        }
    }
}
