/*
 * A two-level picker for role types. A TabLayout chooses a group, and a wrapping flexbox grid
 * shows that group's entries from RoleTyeUtil.getSecondData. Picking a grid entry stores it in
 * selectedRoleType, shows its name in typeText and reports its type to OnRoleTypeSelectListener.
 * setType sets the selection from outside, updating the label and the adapter, and it does not
 * notify the listener.
 */
package com.tordania.android.ui.create.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.util.RoleTyeUtil;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.ui.create.adapter.RoleTypeSelectAdapter;

public class RoleTypeSelectView extends BaseView implements TabLayout.OnTabSelectedListener, OnItemClickListener {

    @BindView(R.id.view_roletypeselect_typeText)
    TextView typeText;
    @BindView(R.id.view_roletypeselect_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.view_roletypeselect_recycler)
    RecyclerView tagsRecyclerView;
    private RoleTypeSelectAdapter adapter;
    private OnRoleTypeSelectListener roleTypeSelectListener;
    /**
     * The last chosen bean. It is set by setType, where it can be null for an unknown type, or by
     * a grid tap.
     */
    private RoleTypeBean selectedRoleType;

    public RoleTypeSelectView(Context context) {
        super(context);
    }

    public RoleTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        tabLayout.addOnTabSelectedListener(this);

        // Rows wrap so tags flow onto new lines. STRETCH evens item heights within a line, and
        // FLEX_START packs items toward the start.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagsRecyclerView.setLayoutManager(layoutManager);
        // Group numbers passed to getSecondData are one-based. The grid starts on group 1,
        // matching the first tab, and onTabSelected adds one to the tab index.
        adapter = new RoleTypeSelectAdapter(getContext(), RoleTyeUtil.getSecondData(1), this);
        tagsRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_roletypeselect;
    }

    public void setType(int type) {
        selectedRoleType = RoleTyeUtil.getRoleTypeBean(type);
        // Type 0 or an unknown type hides the label with INVISIBLE rather than GONE, so it keeps
        // its space and the layout does not shift. The adapter receives the type in either case.
        if (type != 0 && selectedRoleType != null) {
            typeText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(typeText, View.VISIBLE);
            typeText.setText(selectedRoleType.name);
        } else {
            typeText.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(typeText, View.INVISIBLE);
        }
        adapter.setUcate(type);
    }


    public void setRoleTypeSelectListener(OnRoleTypeSelectListener roleTypeSelectListener) {
        this.roleTypeSelectListener = roleTypeSelectListener;
    }

    @Override
    public void clickItem(int position) {
        // The position indexes the adapter's current list, which is the selected tab's group. The
        // listener receives the bean's type, not the position.
        selectedRoleType = adapter.mData.get(position);
        typeText.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(typeText, View.VISIBLE);
        typeText.setText(selectedRoleType.name);
        if (roleTypeSelectListener != null) {
            roleTypeSelectListener.onRoleTypeSelected(selectedRoleType.type);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without text are ignored. Example: selecting the third tab gives position 2, so the
        // entries of group 3 are loaded.
        if (tab != null && tab.getText() != null) {
            int position = tabLayout.getSelectedTabPosition();
            adapter.setData(RoleTyeUtil.getSecondData(position + 1));
        }
    }

    /**
     * The grid is reloaded only when a different tab is selected; unselecting or reselecting
     * leaves the list as it is.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public interface OnRoleTypeSelectListener {
        void onRoleTypeSelected(int type);
    }
}
