/*
 * Implements the gender-selection step of role creation. It preloads the gender from the
 * activity's rolePreviewBean and restyles the next button each time the selection changes. When
 * the button is pressed, it passes the chosen sex to CreateRoleActivity and logs a tracking event.
 * The selector view and the button are the only state, and both are bound before initContentView
 * runs.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.view.RoundButton;
import com.tordania.android.ui.view.SexSelectView;
import com.tordania.android.util.CharacterTracker;

public class CRSexSelectFragment extends BaseFragment {

	@BindView(R.id.fragment_cr_sexselect_sexSelectView)
	SexSelectView sexSelectView;
	@BindView(R.id.fragment_cr_sexselect_btn)
	RoundButton roundButton;

	@Override
	protected void initContentView() {
		sexSelectView.setFromePage(1);
		sexSelectView.setSexSelectListener(new SexSelectView.SexSelectListener() {
			/**动态改变按钮的状态*/
			@Override
			public void onSexSelected(int position) {
				setData();
			}
		});
		CreateRoleActivity activity = (CreateRoleActivity) getActivity();
		// The stored gender is applied before the first setData, so an edited role opens with its
		// button already styled from that selection.
		sexSelectView.setSex(activity.rolePreviewBean.gender);
		setData();
	}

	private void setData() {
		// Selection callbacks that arrive while the fragment is detached are ignored, so the
		// colour lookups below run only while it is attached.
		if(!isAdded()){
			return;
		}
		//初始化状态
		boolean is = sexSelectView.initView();
		// The boolean from initView picks the style: dark background, white text and enabled, or
		// grey background, grey text and disabled.
		if (is) {
			roundButton.setBackgroundColor(getColorByResId(R.color.text_color_title));
			roundButton.setEnabled(true);
			roundButton.setTextColor(getColorByResId(R.color.white));
		} else {
			roundButton.setBackgroundColor(getColorByResId(R.color.text_color_grey_alpha));
			roundButton.setEnabled(false);
			roundButton.setTextColor(getColorByResId(R.color.text_color_grey));
		}
	}

	@OnClick({R.id.fragment_cr_sexselect_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_cr_sexselect_btn: {// nextBtn
				CreateRoleActivity activity = (CreateRoleActivity) getActivity();
				activity.setSex(sexSelectView.getSex());
				// The same selected value passed to the activity is also sent as the event's
				// label, in string form.
				CharacterTracker.trackEventWithData("FCFinishSex", CharacterTracker.createBundle("lable_bool", "" + sexSelectView.getSex()));
				break;
			}
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_cr_sexselect;
	}
}
