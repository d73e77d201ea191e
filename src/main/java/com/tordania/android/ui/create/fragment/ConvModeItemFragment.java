/*
 * Shows a vertical list of conversation templates that is filled from the server each time the
 * view is built. Tapping a row hands that template's content to ConversationModelActivity.
 * getInstance stores type and roleName both in fields and in arguments. initContentView reads them
 * back from the arguments, so a page recreated through the public constructor ends up with the
 * same values.
 */
package com.tordania.android.ui.create.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.data.pro.create.ConvModelItemBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.ConversationModelActivity;
import com.tordania.android.ui.create.adapter.ConvModelItemAdapter;

import java.util.List;

public class ConvModeItemFragment extends BaseFragment implements OnItemClickListener {

	@BindView(R.id.fragment_convmodeitem_recyclerView)
	RecyclerView recyclerView;
	private ConvModelItemAdapter convModelItemAdapter;

	private int type;
	private String roleName;

	/**
	 * Built through getInstance; the arguments are kept in fields and in fragment arguments.
	 */
	private ConvModeItemFragment(int type, String roleName) {
		this.type = type;
		this.roleName = roleName;
	}

	public ConvModeItemFragment() {
	}

	public static ConvModeItemFragment getInstance(int type, String roleName) {
		ConvModeItemFragment fragment = new ConvModeItemFragment(type, roleName);
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("roleName", roleName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initContentView() {
		// Restoring from the arguments covers recreation through the no-arg constructor, which
		// leaves both fields unset.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			roleName = getArguments().getString("roleName");
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// roleName must be restored before this line, because the adapter receives it when it is
		// built.
		convModelItemAdapter = new ConvModelItemAdapter(getContext(), roleName, this);
		recyclerView.setAdapter(convModelItemAdapter);
		// Every time the view is created, the template list is requested again.
		requestData();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_convmodeitem;
	}

	private void requestData() {
		requestPostUrl("bot/dialogueTemplate.do", null);
	}

	@Override
	protected void requestSuccessData(String url, String json, String params) {
		super.requestSuccessData(url, json, params);
		if ("bot/dialogueTemplate.do".equals(url)) {
			// The response is parsed as a JSON array and the whole list is handed to the adapter.
			List<ConvModelItemBean> list = JsonUtil.fromJsonArray(json, ConvModelItemBean[].class);
			convModelItemAdapter.setData(list);
		}
	}

	/**
	 * The host activity must be a ConversationModelActivity. The template content is read from the
	 * adapter's data at the tapped position.
	 */
	@Override
	public void clickItem(int position) {
		((ConversationModelActivity) getActivity()).importContent(convModelItemAdapter.data.get(position).content);
	}

}
