/*
 * Shows the user's own moments list by hosting one MomentItemFragment in the activity's frame
 * layout. On setup it reuses the fragment already restored in that container, or adds a new one;
 * either way its type is set to 2. Each resume asks the fragment to reload, and bus events with
 * code 30002 hand a MomentItemBean to the fragment's resultMoment.
 */
package com.tordania.android.ui.moment;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.moment.fragment.MomentItemFragment;
import com.tordania.android.util.StatusBarUtil;

public class MomentActivity extends BaseActivity {

    /**
     * The hosted list fragment; it stays null until initContentView assigns it, and both onResume
     * and onSubBusEvent read it.
     */
    private MomentItemFragment momentListFragment;

    public static void jump(Context context) {
        Intent intent = new Intent(context, MomentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_moment;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);

        //head
        mHeadView.setTitle("我的瞬间");

        // After the activity is recreated, the fragment manager puts the earlier fragment back
        // into the container, so reusing it here avoids stacking a second list on top of it.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.activity_moment_frameLayout);
        if (existing instanceof MomentItemFragment) {
            momentListFragment = (MomentItemFragment) existing;
            momentListFragment.type = 2;
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        momentListFragment = new MomentItemFragment();
        momentListFragment.type = 2;
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.activity_moment_frameLayout, momentListFragment,
                fragmentTransaction.add(R.id.activity_moment_frameLayout, momentListFragment));
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume that runs before initContentView has created or found the
        // fragment; otherwise the list reloads on every return to this screen.
        if (momentListFragment != null) {
            momentListFragment.requestData();
        }
    }

    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        // Events that arrive while the activity is closing are dropped.
        if (isFinishing()) {
            return;
        }

        // Only event code 30002 is handled, and its data must be a MomentItemBean; every other
        // code is ignored.
        if (eventCenter.eventCode == 30002) {
            MomentItemBean momentItemBean = (MomentItemBean) eventCenter.data;
            momentListFragment.resultMoment(momentItemBean);
        }
    }
}
