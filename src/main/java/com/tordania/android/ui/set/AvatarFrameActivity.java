/*
 * Shows the logged-in user's avatar with their current frame, plus a three-column grid of owned
 * frames loaded from "user/prop/query.do". The user can pick a frame and apply or remove it
 * through "user/prop/set.do". initContentView sends the user to login if there is no session;
 * otherwise it draws the current frame and starts the query. Both responses return through
 * requestSuccessData, which branches on the URL. The set response reads avatarFrameBean and
 * frametype, so both must be assigned before requestFrameSet runs, and UserInfo's avatarBorder
 * changes only after the server reports success.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.set.AvatarFrameBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.set.adapter.AvatarFrameAdapter;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AvatarFrameActivity extends BaseActivity {
    List<AvatarFrameBean> frameList;
    AvatarFrameAdapter avatarFrameAdapter;
    @BindView(R.id.activity_avatarframe_avatar)
    ImageView avatar;
    @BindView(R.id.activity_avatarframe_frame)
    ImageView frame;
    @BindView(R.id.activity_avatarframe_LinearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.activity_avatarframe_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.activity_avatarframe_button)
    Button button;
    @BindView(R.id.activity_avatarframe_name)
    TextView name;
    @BindView(R.id.activity_avatarframe_source)
    TextView source;
    /**
     * Grid item most recently clicked; it stays null until the first click, which is why the
     * button starts disabled.
     */
    AvatarFrameBean avatarFrameBean;
    @BindView(R.id.activity_avatarframe_emptyImg)
    View emptyImg;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;
    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;
    /**
     * Values sent as the "status" parameter: FRAME_SET applies the selected frame and FRAME_CANCEL
     * removes it.
     */
    public static final int FRAME_SET = 1;
    public static final int FRAME_CANCEL = 0;
    /**
     * Operation of the latest set request, read back in requestSuccessData to decide how the
     * stored border and the button change.
     */
    public int frametype;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_avatarframe;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        mHeadView.setTitle(R.string.Mine_avatarframe);
        titleText.setText(R.string.No_avatarframe);
        createBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(createBtn, View.GONE);
        name.setText("");
        source.setText("");
        // Without a session there is nothing to show, so login opens and this screen finishes; the
        // return skips adapter setup and the frame query.
        if(!UserInfo.getInstance().isLogin()) {//未登录，立即登录
            login();
            finish();
            return;
        }else{
            GlideImageUtils.loadCircleImageSafe(UserInfo.getInstance().userBean.avatarUrl,avatar);
            // The stored avatarBorder is treated as a frame id, so a user already wearing frame 1
            // sees it drawn before the list loads.
            show(UserInfo.getInstance().userBean.avatarBorder);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        //每行3列的网格布局
        recyclerView.setLayoutManager(gridLayoutManager);

        avatarFrameAdapter = new AvatarFrameAdapter(this,new AvatarFrameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvatarFrameBean bean) {
                // Selecting an item enables the button and previews the frame. The label then
                // depends on whether this is the frame already worn: with avatarBorder 1, clicking
                // id 1 offers cancel and clicking id 2 offers use.
                avatarFrameBean = bean;
                if(avatarFrameBean!=null){
                    button.setEnabled(true);
                    button.setTextColor(getColorByResId(R.color.white));
                    button.setBackground(getResources().getDrawable(R.drawable.back_btn_gradient_blue));
                }
                change(bean);
                if(UserInfo.getInstance().userBean.avatarBorder==avatarFrameBean.id) {
                    button.setText(R.string.Cancel_avatarframe);
                }else{
                    button.setText(R.string.Use_avatarframe);
                }
            }
        });
        recyclerView.setAdapter(avatarFrameAdapter);

        // Starts disabled and grey until an item is picked, and returns to this look after a
        // successful cancel.
        button.setEnabled(false);
        button.setTextColor(getColorByResId(R.color.text_color_grey));
        button.setBackground(getResources().getDrawable(R.drawable.back_attr_text));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicking a frame that is not worn sends FRAME_SET. Clicking the worn one
                // previews a fresh bean, which blanks the frame and labels, and sends
                // FRAME_CANCEL. Both send the selected id; only the status tells the server which
                // to do.
                if(avatarFrameBean!=null&&UserInfo.getInstance().userBean.avatarBorder!=avatarFrameBean.id)
                {
                    change(avatarFrameBean);
                    frametype=FRAME_SET;
                    requestFrameSet(avatarFrameBean.id);
                }else if(avatarFrameBean!=null&&UserInfo.getInstance().userBean.avatarBorder==avatarFrameBean.id){
                    change(new AvatarFrameBean());
                    frametype=FRAME_CANCEL;
                    requestFrameSet(avatarFrameBean.id);
                }

            }
        });

       requestFrame();

    }
    public static void jump(Context context){
        Intent intent = new Intent(context,AvatarFrameActivity.class);
        context.startActivity(intent);
    }
    /**
     * Previews a frame over the avatar and shows its name and description; the image itself comes
     * from show().
     */
    private void change(AvatarFrameBean avatarFrameBean){
        show(avatarFrameBean.id);
        name.setText(avatarFrameBean.name);
        source.setText(avatarFrameBean.desc);
    }
    private void requestFrame() {
        HashMap<String, String> editMap = new HashMap<>();
        editMap.put("type","1");//边框类型：头像边框
        requestPostUrl("user/prop/query.do", editMap);
    }
    /**
     * Only id 1 has a bundled drawable. Id 0 and every other id hide the frame view, so id 3, for
     * example, can be saved but is not previewed.
     */
    private void show(int id){
        if(id==0)
        {
            frame.setVisibility(View.GONE);
        }else if(id==1){
            frame.setVisibility(View.VISIBLE);
            frame.setImageResource(R.drawable.avatar_frame1);
        }
        else{
            frame.setVisibility(View.GONE);
        }
    }
    private void addFakeData(){
        frameList = new ArrayList<>();
        AvatarFrameBean avatarFrameBean2 = new AvatarFrameBean("挂件2","来源2",2);
        frameList.add(avatarFrameBean2);
        AvatarFrameBean avatarFrameBean3 = new AvatarFrameBean("挂件3","来源3",3);
        frameList.add(avatarFrameBean3);
        AvatarFrameBean avatarFrameBean4 = new AvatarFrameBean("挂件4","来源4",4);
        frameList.add(avatarFrameBean4);
        AvatarFrameBean avatarFrameBean5 = new AvatarFrameBean("挂件5","来源5",5);
        frameList.add(avatarFrameBean5);
        AvatarFrameBean avatarFrameBean6 = new AvatarFrameBean("挂件6","来源6",6);
        frameList.add(avatarFrameBean6);
        avatarFrameAdapter.addData(frameList);
    }
    /**
     * The id and frametype are sent as strings, e.g. propId "2" with status "1" to wear frame 2.
     */
    private void requestFrameSet(int id) {
        HashMap<String, String> editMap = new HashMap<>();
        editMap.put("propId",""+id);//道具id
        editMap.put("status",""+frametype);//操作类型(1：使用, 0：取消使用)
        requestPostUrl("user/prop/set.do", editMap);
    }

    @Override
    protected void requestSuccessData(String url, String result, String from) {
        super.requestSuccessData(url, result, from);
        if ("user/prop/set.do".equals(url)) {
            // A set response that fails isSuccess leaves avatarBorder and the button unchanged and
            // only shows the failure toast.
            BaseBean baseBean = JsonUtil.fromJson2(result, BaseBean.class);
            if (ResponseHandler.isSuccess(baseBean)) {
                if(frametype==FRAME_SET) {
                    // The local user copy follows the server only after success; the button flips
                    // to cancel because the frame is now worn.
                    UserInfo.getInstance().userBean.avatarBorder = avatarFrameBean.id;
                    ToastUtil.showCustomToast(R.string.Success_avatarframe);
                    button.setText(R.string.Cancel_avatarframe);
                }else if(frametype==FRAME_CANCEL){
                    UserInfo.getInstance().userBean.avatarBorder = 0;
                    button.setText(R.string.Use_avatarframe);
                    ToastUtil.showCustomToast(R.string.Cancel_avatarframe2);
                    // After cancelling, the grid selection is cleared, so the button goes back to
                    // its disabled, grey starting state.
                    AvatarFrameActivity.this.avatarFrameAdapter.clearSelection();
                    button.setEnabled(false);
                    button.setTextColor(getColorByResId(R.color.text_color_grey));
                    button.setBackground(getResources().getDrawable(R.drawable.back_attr_text));
                }
                // Rebinds the grid after either branch so items can reflect the new avatarBorder.
                avatarFrameAdapter.notifyDataSetChanged();
            }else{
                ToastUtil.showCustomToast(R.string.Failed_avatarframe);
            }
        }else if("user/prop/query.do".equals(url)){
            List<AvatarFrameBean> list = JsonUtil.fromJsonArray(result, AvatarFrameBean[].class);
            // A null or empty list shows the empty page and hides the button and details panel.
            if(list!=null&&list.size()>0)
            {
                emptyImg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
                button.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(button, View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(linearLayout, View.VISIBLE);
                avatarFrameAdapter.setData(list);
                // Fills name and description from the worn frame if it is in the list. With no
                // match the fields stay blank, as set in initContentView.
                for(AvatarFrameBean bean: list){
                    if(UserInfo.getInstance().userBean.avatarBorder==bean.id)
                    {
                        name.setText(bean.name);
                        source.setText(bean.desc);
                    }
                }
            }else{
                emptyImg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
                button.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(button, View.GONE);
                linearLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(linearLayout, View.GONE);
            }

        }
    }
    private void login() {
        // Hands the login screen this class's name together with the current context.
        LoginActivity.jump(this.getClass().getName(), this);
    }
}
