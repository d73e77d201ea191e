/*
 * Lets the user pick or type a relationship label and returns it to the calling activity. Preset
 * labels from RelationshipAdapter fill a three-column grid. Tapping one copies it into the text
 * field, whose watcher sends the text back to the adapter and refreshes the complete button. The
 * header back button, the device back key and the complete button all end in activityFinish, which
 * returns the trimmed text with RESULT_OK.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.fast.adapter.RelationshipAdapter;
import com.tordania.android.ui.view.HeaderView;

public class RolationActivity extends BaseActivity{
    @BindView(R.id.activity_relationship_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.activity_relationship_edittext)
    EditText edittext;
    @BindView(R.id.activity_relationship_completeBtn)
    Button completeBtn;


    /**
     * Relation passed in by the caller; it may be null or empty.
     */
    private String rolation;
    /**
     * Defaults to 1 when the caller sends none, and chooses the preset list through
     * adapter.initData.
     */
    private int gender;
    private RelationshipAdapter adapter;

    /**
     * @param context
     * @param RoleRelationship  在这个界面增加的关联
     * @param requestCode  页面回调code
     */
    public static void jump(Activity context,String RoleRelationship,int gender,int requestCode){
        Intent intent = new Intent(context,RolationActivity.class);
        intent.putExtra("rolation",RoleRelationship);
        intent.putExtra("gender",gender);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_relationship;
    }

    @Override
    protected void initContentView() {
        rolation = getIntent().getStringExtra("rolation");
        gender = getIntent().getIntExtra("gender",1);

        mHeadView.setTitle(R.string.Creat_role);
        mHeadView.setLeftButton(R.drawable.icon_return_white, new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                activityFinish();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Picking the entry "不选" clears the field, and any other entry is copied into it. Either
        // setText call also triggers the watcher added below.
        adapter = new RelationshipAdapter(this, 1, new RelationshipAdapter.RelationshipSelectListener() {
            @Override
            public void onRelationSelected(String item, int position) {
                if(item.equals("不选")){
                    edittext.setText("");
                }else {
                    edittext.setText(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter gets the incoming relation here because the field is filled before the
        // watcher is added, so that setText never reaches adapter.setRelation.
        adapter.setData(adapter.initData(gender),rolation);

        if(!TextUtils.isEmpty(rolation)){
           edittext.setText(rolation);
        }
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces never reach the adapter.
                String relation = edittext.getText().toString().trim();
                adapter.setRelation(relation);
                setData();
            }
        });
        setData();
    }

    private void setData(){
        if(edittext.getText().toString().trim() ==null ){
            completeBtn.setEnabled(false);
            completeBtn.setBackgroundResource(R.drawable.back_btn_noclick);
        }else {
            completeBtn.setEnabled(true);
            completeBtn.setBackgroundResource(R.drawable.back_btn);
        }
    }


    @OnClick(R.id.activity_relationship_completeBtn)
    public void onClick(View v){
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.activity_relationship_completeBtn:
                activityFinish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current text as a result instead of cancelling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the trimmed text under "rolation" with RESULT_OK, even when it is empty.
     */
    public void activityFinish(){
        String rolation = edittext.getText().toString().trim();

        Intent intent = new Intent();
        intent.putExtra("rolation",rolation);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
