/*
 * Lets the user pick role types from a three-column grid and then finishes login. The adapter
 * reports item taps back through clickItem, which re-runs setData so the complete button is
 * enabled only while the adapter's getSelectData list is non-empty. Pressing complete joins the
 * type of every bean flagged isSelect into one comma-separated string, saves it on the UserInfo
 * singleton and hands control to the hosting LoginActivity.
 */
package com.tordania.android.ui.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.login.adapter.RoleSelectAdapter;

import java.util.List;

public class RoleSelectFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.fragment_roleselect_titleText)
    TextView titleText;
    @BindView(R.id.fragment_roleselect_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_roleselect_completeBtn)
    Button completeBtn;


    /**
     * Created in initContentView with this fragment as its click listener; setData and onClick
     * both read its getSelectData list.
     */
    private RoleSelectAdapter roleSelectAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_roleselect;
    }

    @Override
    protected void initContentView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3 ,StaggeredGridLayoutManager.VERTICAL));
        roleSelectAdapter = new RoleSelectAdapter(getContext() ,this);
        recyclerView.setAdapter(roleSelectAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs once at start so the button begins in the right state before any tap.
        setData();
    }

    private void setData(){
        List<RoleTypeBean> temp = roleSelectAdapter.getSelectData();
        if (temp == null || temp.size() == 0) {
            completeBtn.setEnabled(false);
            // The disabled state is also shown by dimming the button to 52% opacity.
            completeBtn.setAlpha(0.52f);
        } else {
            completeBtn.setEnabled(true);
            completeBtn.setAlpha(1.0f);
        }
    }

    @OnClick({R.id.fragment_roleselect_completeBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.fragment_roleselect_completeBtn){
            List<RoleTypeBean> temp = roleSelectAdapter.getSelectData();
            StringBuffer stringBuffer = new StringBuffer();
            for(int i = 0;i < temp.size();i++){
                RoleTypeBean roleTypeBean = temp.get(i);
                if (roleTypeBean.isSelect){
                    // A comma goes before every type except the first one appended, so selected
                    // types 2 and 5 give "2,5".
                    if (stringBuffer.toString().length() > 0){
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(roleTypeBean.type);
                }
            }
            final String tempIds = stringBuffer.toString();
            UserInfo.getInstance().setRoleType(tempIds);
            ((LoginActivity) getActivity()).loginSuccess();

        }
    }

    @Override
    public void clickItem(int position) {
        // Called on each item tap so the button's enabled state follows the adapter's current
        // list.
        setData();
    }
}
