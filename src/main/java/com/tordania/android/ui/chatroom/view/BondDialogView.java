/*
 * An inline panel where the user picks a bond either by tapping a tag or by typing one and
 * confirming. Its views are injected by ButterKnife, and initContentView lays the tags out in a
 * wrapping flexbox. Both the tag path and the button path end in setBond. setBond hides the panel,
 * reports the adapter's type with the chosen text to the registered listener, and closes the
 * keyboard.
 */
package com.tordania.android.ui.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.ui.chatroom.adapter.BondDialogAdapter;
import com.tordania.android.util.KeyboardUtil;

public class BondDialogView extends BaseView {

    @BindView(R.id.view_bonddialog_editText)
    EditText editText;

    @BindView(R.id.view_bonddialog_titleText)
    TextView titleText;
    @BindView(R.id.view_bonddialog_tagsRecyclerView)
    RecyclerView tagsRecyclerView;

    private BondDialogAdapter adapter;

    private BondSelectListener selectListener;

    public BondDialogView(Context context) {
        super(context);
    }

    public BondDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_bonddialog;
    }

    @Override
    protected void initContentView() {

        // Tags flow left to right and wrap onto new lines, aligned to the start and stretched to a
        // common height per line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagsRecyclerView.setLayoutManager(layoutManager);

        adapter = new BondDialogAdapter(getContext(), new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // The adapter field is read when the click happens, after it has been assigned
                // below. The tapped entry is mapped through getRelBond before it is reported.
                String bond = adapter.getRelBond(adapter.data.get(position));
                setBond(bond);
            }
        });
        tagsRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.view_bonddialog_emptyImg, R.id.view_bonddialog_completeText})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Both the empty image and the complete text submit whatever is in the edit box, which
            // may be an empty string.
            case R.id.view_bonddialog_emptyImg:
            case R.id.view_bonddialog_completeText: {
                String bond = editText.getText().toString();
                setBond(bond);
                break;
            }
        }
    }

    /**
     * Without a listener the panel still closes and the keyboard hides; nothing is reported.
     */
    private void setBond(String bond) {
        setVisibility(GONE);
        VdsAgent.onSetViewVisibility(this, GONE);
        if (selectListener != null) {
            selectListener.onBondSelected(adapter.type, bond);
        }
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setSelectBondListener(BondSelectListener listener) {
        selectListener = listener;
    }

    public interface BondSelectListener {
        void onBondSelected(int type, String bond);
    }
}
