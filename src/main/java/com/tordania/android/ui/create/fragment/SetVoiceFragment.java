/*
 * Runs the voice-picking screen for a role, using a voice list (SetVoiceAdapter) and a drop-down
 * gender list (VoiceSexAdapter). initContentView wires both lists, refreshes the header through
 * setData, then requests the voices from "bot/queryVoice.do". The response fills the voice
 * adapter, asks the hosting RoleEditActivity to refresh, and applies the stored gender. Choosing a
 * gender or a voice calls setData, which updates the gender label and enables the complete button
 * only when a voice type is set. Closing hands the chosen voiceType back to RoleEditActivity and
 * releases audio playback.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.homepage.RoleVoiceBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.create.adapter.SetVoiceAdapter;
import com.tordania.android.ui.create.adapter.VoiceSexAdapter;
import com.tordania.android.ui.view.HeaderView;

import java.util.HashMap;
import java.util.List;

public class SetVoiceFragment extends BaseFragment {

    @BindView(R.id.fragment_setvoice_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_setvoice_voiceSexRecycler)
    RecyclerView voiceSexRecycler;
    @BindView(R.id.fragment_setvoice_voiceSexRecyclerRel)
    RelativeLayout voiceSexRecyclerRel;
    @BindView(R.id.fragment_setvoice_sexNameText)
    TextView sexNameText;
    @BindView(R.id.fragment_setvoice_completeBtn)
    Button completeBtn;

    private SetVoiceAdapter setVoiceAdapter;
    private VoiceSexAdapter voiceSexAdapter;

    public boolean isEdit;
    /**
     * Read in initContentView and again when the voice response arrives, so the host must set it
     * before the view is created.
     */
    public int gender;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_setvoice;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle("声音");
        mHeadView.setHeaderLeftClickListener(new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                closePage();
            }
        });

        // The adapter receives the gender value held at this moment; later changes to the field do
        // not reach it.
        voiceSexAdapter = new VoiceSexAdapter(getContext(), gender);
        voiceSexAdapter.setVoiceClickListener(new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // setVoiceAdapter is assigned further down, but it exists before any click can
                // arrive, since clicks come only after initContentView finishes.
                setVoiceAdapter.setGender(position);
                setData();
                showVoiceSex(false);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        voiceSexRecycler.setLayoutManager(linearLayoutManager);
        voiceSexRecycler.setAdapter(voiceSexAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);

        // Selecting a voice only refreshes the label, the button state and the list through
        // setData.
        setVoiceAdapter = new SetVoiceAdapter(getContext(), new SetVoiceAdapter.VoiceClickListener() {
            @Override
            public void onSelect(RoleVoiceBean roleVoiceBean) {
                setData();
            }
        });
        recyclerView.setAdapter(setVoiceAdapter);
        // Runs before the request so the button reflects the adapter's current voiceType while the
        // network call is pending.
        setData();
        requestVoice();
    }

    /**
     * Needs initContentView to have created setVoiceAdapter first.
     */
    public void show(int type) {
        setVoiceAdapter.setVoiceType(type);
    }

    public void setData() {
        // setData is reached from adapter callbacks and the network response, which can arrive
        // after the fragment is detached; then the views must not be touched.
        if (!isAdded()) {
            return;
        }
        sexNameText.setText(voiceSexAdapter.getSex());

        // A voiceType of 0 disables the button and shows the inactive background; any other value
        // enables it.
        if (setVoiceAdapter.voiceType == 0) {
            completeBtn.setEnabled(false);
            completeBtn.setBackgroundResource(R.drawable.icon_btn_noclick);
        } else {
            completeBtn.setEnabled(true);
            completeBtn.setBackgroundResource(R.drawable.icon_btn);
        }

        setVoiceAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.fragment_setvoice_completeBtn, R.id.fragment_setvoice_sexNameSelectLinear, R.id.fragment_setvoice_voiceSexRecyclerRel})
    public void onClick(View view) {
        // Forwards the click to VdsAgent before the click is handled here.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_setvoice_completeBtn:
                closePage();
                break;

            case R.id.fragment_setvoice_sexNameSelectLinear:
                // The selector row toggles the gender drop-down.
                if (voiceSexRecyclerRel.getVisibility() == View.VISIBLE) {
                    showVoiceSex(false);
                } else {
                    showVoiceSex(true);
                }
                break;

            case R.id.fragment_setvoice_voiceSexRecyclerRel:
                voiceSexRecyclerRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(voiceSexRecyclerRel, View.GONE);
                showVoiceSex(false);
                break;
        }
    }

    private void showVoiceSex(boolean isShow) {
        if (isShow) {
            voiceSexRecyclerRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(voiceSexRecyclerRel, View.VISIBLE);
        } else {
            voiceSexRecyclerRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(voiceSexRecyclerRel, View.GONE);
        }
    }

    public void closePage() {
        // Only a RoleEditActivity host receives the chosen voiceType, but playback is released
        // whatever the host.
        if (getActivity() instanceof RoleEditActivity) {
            ((RoleEditActivity) getActivity()).showVoicePage(false, setVoiceAdapter.voiceType);
        }
        releaseData();
    }

    public void releaseData() {
        // Both checks matter because closePage can run before the adapter or its player exists.
        if (setVoiceAdapter != null && setVoiceAdapter.voiceRawPlayUtil != null) {
            setVoiceAdapter.voiceRawPlayUtil.release();
        }
    }


    private void requestVoice() {
        // The request carries no parameters; the response is matched on this same relative URL in
        // requestSuccessData.
        String url = "bot/queryVoice.do";
        HashMap<String, String> params = new HashMap<>();
        requestPostUrl(url, params);
    }


    @Override
    protected void requestSuccessData(String relativeURL, String jsonData, String Msg) {
        super.requestSuccessData(relativeURL, jsonData, Msg);
        // Other URLs get only the base-class handling.
        if ("bot/queryVoice.do".equals(relativeURL)) {
            List<RoleVoiceBean> data = JsonUtil.fromJsonArray(jsonData, RoleVoiceBean[].class);
            // The origin data is set before the activity refresh and the gender filter, so both
            // act on the freshly loaded voices.
            setVoiceAdapter.setOriginData(data);
            ((RoleEditActivity) getActivity()).setData();
            setVoiceAdapter.setGender(gender);
        }
    }

    /**
     * Returns null until initContentView has created the adapter.
     */
    public RoleVoiceBean getRoleVoiceBean(int type) {
        if (setVoiceAdapter == null) {
            return null;
        }
        return setVoiceAdapter.getRoleVoiceBean(type);
    }


}
