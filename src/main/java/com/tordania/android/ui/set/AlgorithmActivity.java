/*
 * Screen that shows the algorithm description layout with a title and the app version; it has no
 * click handling of its own.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.AppUtil;

public class AlgorithmActivity extends BaseActivity  {

    @BindView(R.id.activity_algorithm_appVersionText)
    TextView appVersionText;

    public AlgorithmActivity(){

    }

    /**
     * Started with a plain intent, for example from AboutActivity.
     */
    public static void jump(Context context){
        Intent intent = new Intent(context, AlgorithmActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_algorithm;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Algorith_publicity);
        // Same "Version " label format as AboutActivity.
        appVersionText.setText("Version " + AppUtil.getVersionName());
    }

}
