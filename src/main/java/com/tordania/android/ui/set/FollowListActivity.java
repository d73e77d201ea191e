/*
 * Two-tab screen listing chatted and followed roles, each shown by a FollowItemFragment in a
 * swipeable pager. Tabs and pager are kept in step by hand: a page swipe and a tab tap both store
 * the new index in pageIndex and call setData, which moves the pager and selects the matching tab.
 * jumpToChatroom opens a chat room for a dialogue item and requestFollow posts a follow request. A
 * bus event with code 30004 pushes an updated dialogue item into both lists.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.tordania.android.R;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.dialogue.DialogueItemBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStatePageAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.set.fragment.FollowItemFragment;
import com.tordania.android.ui.view.FragmentPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.activity_followlist_tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.activity_follow_fragmentPager)
    FragmentPager fragmentPager;

    private List<BaseFragment> mFragments;
    private FollowItemFragment chattedListFragment;
    private FollowItemFragment followListFragment;

    /**
     * Tab indices, matching the order in which fragments are added to mFragments.
     */
    public static final int CHATTED_TAG = 0;
    public static final int FOLLOW_TAG = 1;

    int pageIndex;

    static public void jump(Context context, int tab) {
        Intent it = new Intent(context, FollowListActivity.class);
        it.putExtra("tab", tab);
        context.startActivity(it);
    }

    static public void jump(Context context) {
        Intent it = new Intent(context, FollowListActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutResID() {
       return R.layout.activity_followlist;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Follow);
        mFragments = new ArrayList<>();
        chattedListFragment = FollowItemFragment.getInstance(1);
        followListFragment = FollowItemFragment.getInstance(2);
        mFragments.add(chattedListFragment);
        mFragments.add(followListFragment);
        fragmentPager.setEnableScroll(true);
        // A limit equal to the page count, 2, keeps both pages attached while the other one is
        // shown.
        fragmentPager.setOffscreenPageLimit(mFragments.size());
        MyFragmentStatePageAdapter adapter = new MyFragmentStatePageAdapter(getSupportFragmentManager(), mFragments);
        fragmentPager.setAdapter(adapter);
        fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                setData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is attached before the first setData, so selecting the starting tab there
        // can already fire onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
        // Without a tab extra, as with the one-argument jump, the chatted tab opens first.
        pageIndex = getIntent().getIntExtra("tab", CHATTED_TAG);
        setData();
    }

    /**
     * Re-entrant: setCurrentItem can fire onPageSelected and tab.select can fire onTabSelected,
     * and each calls back here. The second pass targets the page and tab that are already current,
     * so it goes no further. pageIndex must be a valid tab index, 0 or 1.
     */
    private void setData() {
        fragmentPager.setCurrentItem(pageIndex, false);
        TabLayout.Tab tab = tabLayout.getTabAt(pageIndex);
        tab.select();
    }

    /**
     * 进入聊天室
     */
    public void jumpToChatroom(DialogueItemBean bean) {
        RoleItemBean roleItemBean = DataUtil.getRoleItemBean(bean);
        ChatRoomActivity.jump(getClass().getName(), FollowListActivity.this, roleItemBean);
    }


    /**
     * 关注角色
     */
    public void requestFollow(String botId, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", botId);
        // type is sent as its decimal string, so 1 becomes "1".
        params.put("type", type + "");
        requestPostUrl("bot/rel/follow.do", params);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without text are skipped; otherwise the index is read back from tabLayout rather
        // than from tab.
        if (null == tab || tab.getText() == null) {
            return;
        }
        pageIndex = tabLayout.getSelectedTabPosition();
        setData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if (eventCenter.eventCode == 30004) {
            // The same bean goes to both lists: the chatted list through updateDialogueItem and
            // the follow list through resultDialogueItem.
            chattedListFragment.updateDialogueItem((DialogueItemBean) eventCenter.data);
            followListFragment.resultDialogueItem((DialogueItemBean) eventCenter.data);
        }
    }

}
