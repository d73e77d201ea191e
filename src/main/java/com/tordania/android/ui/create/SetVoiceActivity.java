/*
 * Lets the user pick a role voice from a server list and hands the choice back to the caller.
 * initContentView wires the list adapter, whose selection callback stores the chosen
 * RoleVoiceBean, and then sends the bot/queryVoice.do request. requestSuccessData parses the reply
 * into the adapter. A sex spinner filters the list through the adapter, and the completion tap
 * publishes the choice both through RoleVoiceUtil's static field and as the result intent. Voice
 * playback owned by the adapter is released whenever the screen pauses.
 */
package com.tordania.android.ui.create;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.data.pro.homepage.RoleVoiceBean;
import com.tordania.android.data.util.RoleVoiceUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.adapter.SetVoiceAdapter;
import com.tordania.android.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetVoiceActivity extends BaseActivity {

    @BindView(R.id.activity_setvoice_recyclerView)
    RecyclerView recyclerView;
    private SetVoiceAdapter setVoiceAdapter;
    @BindView(R.id.activity_setvoice_sexSpinner)
    Spinner sexSpinner;
    @BindView(R.id.activity_setvoice_ageSpinner)
    Spinner ageSpinner;
    private int curType;
    /**
     * Last voice reported by the adapter. It is null until the user picks one, and the adapter may
     * set it back to null.
     */
    private RoleVoiceBean roleVoiceBean;
    /**
     * Stays false until the sex spinner is touched, so the selection callback that fires when the
     * spinner first shows item 0 does not reach the adapter.
     */
    private boolean isUserClicked1 = false;
    public  int gender = 2;
    public int voiceType;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setvoice;
    }

    /**
     * Started for a result with request code 0, so the fragment's onActivityResult receives it.
     * type is read back as curType, defaulting to 0.
     */
    public static void jump(Fragment fragment, int type) {
        Intent intent = new Intent(fragment.getActivity(), SetVoiceActivity.class);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Set_up_roles);
        curType = getIntent().getIntExtra("type",0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setVoiceAdapter = new SetVoiceAdapter(this, new SetVoiceAdapter.VoiceClickListener() {
            @Override
            public void onSelect(RoleVoiceBean data) {
                roleVoiceBean = data;
                if(roleVoiceBean!=null){
                    Log.e("testvoicetype","SetVoiceActivity "+roleVoiceBean.type);
                }else {
                    Log.e("testvoicetype","SetVoiceActivity roleVoiceBean null");
                }

            }
        });
        recyclerView.setAdapter(setVoiceAdapter);
        // Refreshes the adapter with what it holds now. The server list arrives later, in
        // requestSuccessData.
        setData();
        requestVoice();
        // 性别数据
        String[] sexItems = {"全部", "男", "女"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.item_spinner, sexItems);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sexSpinner.setBackgroundColor(Color.TRANSPARENT);
        sexSpinner.setPopupBackgroundResource(R.drawable.back_dialog_1);
        sexSpinner.setDropDownVerticalOffset(ScreenUtil.dpToPx(20.0F));
        sexSpinner.setAdapter(adapter);
        sexSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the spinner, so it still opens its dropdown.
                isUserClicked1 = true;
                v.performClick();
                return false;
            }
        });
        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                if (!isUserClicked1){
                    return;
                }
                // 处理选择的数据
                String selectedItem = (String) parent.getItemAtPosition(position);
                // The position follows sexItems: 0 is all, 1 is male, 2 is female.
                setVoiceAdapter.setGender(position);
                Log.e("Spinner", "Selected item: " + selectedItem + ", position: " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 如果什么都没有选中，就会调用这个方法
            }
        });
        // 年龄数据
        String[] ageItems = {"女儿童", "女青年", "女中年", "女老年"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this,R.layout.item_spinner, ageItems);
        adapter2.setDropDownViewResource(R.layout.item_spinner_dropdown);
        ageSpinner.setBackgroundColor(Color.TRANSPARENT);
        ageSpinner.setPopupBackgroundResource(R.drawable.back_dialog_1);
        ageSpinner.setDropDownVerticalOffset(ScreenUtil.dpToPx(20.0F));
        ageSpinner.setAdapter(adapter2);
    }
    public void setData(){
        setVoiceAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.activity_setvoice_completeBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // With no voice picked, the caller still gets result 1000 but with type 0, and the static
        // field is set to null.
        if(view.getId()==R.id.activity_setvoice_completeBtn){
            RoleVoiceUtil.roleVoiceBean = roleVoiceBean;
            Intent data = new Intent();
            if(roleVoiceBean!=null) {
                data.putExtra("type", roleVoiceBean.type);
            }else {
                data.putExtra("type", 0);
            }
            setResult(1000,data);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both checks are needed because onPause can run before the adapter or its player exists.
        if(setVoiceAdapter!=null&&setVoiceAdapter.voiceRawPlayUtil!=null){
            setVoiceAdapter.voiceRawPlayUtil.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void requestVoice() {
        String fileUrl = "bot/queryVoice.do";
        HashMap<String, String> hashMap = new HashMap<>();
        // Posts with an empty parameter map. The url string doubles as the key matched in
        // requestSuccessData.
        requestPostUrl(fileUrl, hashMap);
    }

    @Override
    protected void requestSuccessData(String url, String data, String msg) {
        super.requestSuccessData(url, data, msg);
        // Replies for any url pass through this method, so only the voice query is parsed here.
        if ("bot/queryVoice.do".equals(url)) {
            List<RoleVoiceBean> list = JsonUtil.fromJsonArray(data,RoleVoiceBean[].class);
            setVoiceAdapter.setOriginData(list);
            Log.e("SetVoiceActivity",data);
        }
    }
}
