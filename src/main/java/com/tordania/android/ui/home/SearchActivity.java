/*
 * Runs a search screen. While the input box is empty it shows hot tags fetched from the server and
 * the locally saved search history. After a search it shows paged role results or an empty page. A
 * search can start from the enter key, the search button, a tapped history entry or a pull-up;
 * each calls requestData(String), and the response returns through requestSuccessData. pageNum is
 * the shared paging state: requestFirstPageData and an emptied box reset it to 1, and load-more
 * raises it. The show* methods choose which section is visible, each hiding the sections it
 * replaces.
 */
package com.tordania.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.db.bean.SearchHistoryBean;
import com.tordania.android.data.db.util.DBSearchHistoryUtil;
import com.tordania.android.data.pro.search.SearchPageBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.adapter.HotTagsAdapter;
import com.tordania.android.ui.home.adapter.RoleAdapter;
import com.tordania.android.ui.home.adapter.SearchHistoryAdapter;
import com.tordania.android.ui.home.fragment.HotTagDialogFragment;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.ExposureTracker;
import com.tordania.android.util.KeyboardUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面.
 */
public class SearchActivity extends BaseActivity {
    /**
     * These fields are filled from the layout by view binding and set back to null by unbind,
     * which is why several methods check them for null.
     */
    @BindView(R.id.activity_search_editText)
    EditText editText;
    @BindView(R.id.activity_search_tagRel)
    RelativeLayout tagRel;
    @BindView(R.id.activity_search_historyRel)
    RelativeLayout historyRel;
    @BindView(R.id.activity_search_hotTagsRecycle)
    RecyclerView hotTagsRecycle;
    @BindView(R.id.activity_search_historyRecycle)
    RecyclerView historyRecycle;
    @BindView(R.id.activity_search_recyclerView)
    RecyclerView resultRecyclerView;
    @BindView(R.id.activity_search_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.activity_search_emptyImg)
    View emptyImg;
    @BindView(R.id.activity_search_clearIcon)
    ImageView clearIcon;
    @BindView(R.id.activity_search_deletehistory)
    ImageView deleteIcon;
    /**
     * Title and create button of the empty page; initContentView sets the title text and makes the
     * button visible.
     */
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;
    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;
    /**
     * 热门标签recycler的适配器
     */
    private HotTagsAdapter hotTagsAdapter;
    /**
     * 历史记录recycler的适配器
     */
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Adapter of the search results; showEmptyView uses its item count to choose between the
     * results and the empty image.
     */
    private RoleAdapter roleAdapter;
    /**
     * Records which result rows have been exposed; its positions are cleared whenever a page-1
     * response replaces the list.
     */
    private ExposureTracker expoBuryPointUtil;
    /**
     * Page number of the next search request, starting at 1. A response for page 1 replaces the
     * result list, and any higher page appends to it.
     */
    private int pageNum = 1;

    public SearchActivity() {
        super(2);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search;
    }

    /**
     * Starts the screen without extras, so callers need only a Context.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initContentView() {
        titleText.setText(getStringByResId(R.string.No_roles_createone));
        createBtn.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(createBtn, View.VISIBLE);
        expoBuryPointUtil = new ExposureTracker(getClass().getName(), "search", resultRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecyclerView.setLayoutManager(layoutManager);
        roleAdapter = new RoleAdapter(getClass().getName(), this, 0, expoBuryPointUtil);
        resultRecyclerView.setAdapter(roleAdapter);
        // A search runs only on the key's ACTION_UP, so one press of enter (down and up) searches
        // once. Returning false lets the EditText still handle the key itself.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    clickSearch();
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Emptying the box goes back to the tag and history view and resets paging, so the
            // next search starts at page 1. Any other text only shows the clear icon and does not
            // search.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showHotTags();
                    showHistorys();
                    clearIcon.setVisibility(View.GONE);
                    pageNum = 1;
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        KeyboardUtil.showKeyboard(editText);
        // Order matters here: the adapters must exist before updateHistory and requestData run,
        // because both return early when their adapter is null.
        initHotTags();
        initHistorys();
        updateHistory();
        requestData();
        // Pull-down refresh is switched off and only load-more is used, so the onRefresh branch
        // below runs only if refresh is enabled again.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // 上拉加载
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // For example, after page 1 the first pull-up asks for page 2 with pageSize
                    // 20. With an empty box there is nothing to page through, so nothing is sent.
                    pageNum++;
                    requestData(editText.getText().toString());
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 下拉刷新
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    requestFirstPageData(editText.getText().toString());
                }
            }
        });
        CharacterTracker.trackEvent("SearchExp");
    }

    private void initHotTags() {
        // The flexbox manager wraps tags into rows that start at the left, and vertical scrolling
        // is turned off for this list.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView能够垂直滚动
                return false;
            }
        };
        layoutManager.setAlignItems(AlignItems.CENTER);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        hotTagsRecycle.setLayoutManager(layoutManager);
        hotTagsAdapter = new HotTagsAdapter(this, tagSelectListener);
        hotTagsRecycle.setAdapter(hotTagsAdapter);
    }

    /**
     * Tapping a hot tag opens a dialog for that tag instead of running a text search, and it sends
     * a tracking event with the tag. Empty tags are ignored.
     */
    HotTagsAdapter.HotTagSelectListener tagSelectListener = new HotTagsAdapter.HotTagSelectListener() {
        @Override
        public void selectTag(String tag) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            HotTagDialogFragment.newInstance(tag).show(SearchActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString("lable_content", tag);
            CharacterTracker.trackEventWithData("ClickHotTag", bundle);
        }
    };

    private void initHistorys() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView能够垂直滚动
                return false;
            }
        };
        layoutManager.setAlignItems(AlignItems.CENTER);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        historyRecycle.setLayoutManager(layoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this, historySelectListener);
        historyRecycle.setAdapter(searchHistoryAdapter);
    }

    /**
     * Tapping a history entry puts its keyword in the box and searches for it, which also
     * refreshes that entry's time in the database.
     */
    SearchHistoryAdapter.OnHistorySelectListener historySelectListener = new SearchHistoryAdapter.OnHistorySelectListener() {
        @Override
        public void onHistorySelect(String keyword) {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            editText.setText(keyword);
            clickSearch();
        }
    };

    /**
     * 更新历史记录
     */
    private void updateHistory() {
        // Returns early before initHistorys has created the adapter, or after the views have been
        // unbound.
        if (historyRecycle == null || searchHistoryAdapter == null) {
            return;
        }
        // Reloads every entry from the database on each call; showHistorys then also hides the
        // results and the empty image.
        List<SearchHistoryBean> list = DBSearchHistoryUtil.getData();
        searchHistoryAdapter.setData(list);
        showHistorys();
    }

    /**
     * 获取热门标签.
     */
    public void requestData() {
        if (hotTagsRecycle == null || hotTagsAdapter == null) {
            return;
        }
        // Hot tags are requested only while the adapter is empty, so they load once per screen.
        if (hotTagsAdapter.getItemCount() <= 0) {
            requestPostUrl("bot/hotTags.do", null);
        }
    }

    /**
     * Dispatches on the request url; both strings must match the urls passed to requestPostUrl. A
     * search response that fails checkResult leaves the list and the footer state as they were.
     */
    @Override
    protected void requestSuccessData(String url, String response, String msg) {
        super.requestSuccessData(url, response, msg);
        if ("bot/hotTags.do".equals(url)) {
            List list = JsonUtil.fromJsonArray(response, String[].class);
            hotTagsAdapter.setData(list);
            showHotTags();
        } else if ("bot/search.do".equals(url)) {
            SearchPageBean bean = JsonUtil.fromJson2(response, SearchPageBean.class);
            if (ResponseHandler.checkResult(bean)) {
                // Page 1 replaces the list and turns load-more back on, because an earlier search
                // may have switched it off.
                if (pageNum == 1) {
                    expoBuryPointUtil.clearPositions();
                    roleAdapter.setData(bean.data);
                    swipeRefresh.finishRefresh();
                    swipeRefresh.setEnableLoadMore(true);
                } else {
                    roleAdapter.addData(bean.data);
                    swipeRefresh.finishLoadMore();
                    // An empty or null page marks the end of the results, so load-more stays off
                    // until the next page-1 response.
                    if (bean.data == null || bean.data.size() == 0) {
                        swipeRefresh.setEnableLoadMore(false);
                    }
                }
                // Both branches end by choosing between the result list and the empty image.
                showEmptyView();
            }
        }
    }

    /**
     * 显示热门标签.
     */
    private void showHotTags() {
        if (tagRel == null) {
            return;
        }
        // The tag section stays hidden while there are no tags, for example before the hot tag
        // response arrives.
        if (hotTagsAdapter.getItemCount() == 0) {
            tagRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tagRel, View.GONE);
        } else {
            tagRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tagRel, View.VISIBLE);
        }
        // The results and the empty image are hidden, so only the sections shown while the box is
        // empty remain.
        emptyImg.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(swipeRefresh, View.GONE);
    }

    /**
     * 显示历史记录.
     */
    private void showHistorys() {
        if (searchHistoryAdapter.getItemCount() == 0) {
            historyRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(historyRel, View.GONE);
        } else {
            historyRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(historyRel, View.VISIBLE);
        }
        emptyImg.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(swipeRefresh, View.GONE);
    }

    /**
     * 显示空列表.
     */
    private void showEmptyView() {
        // With zero results the empty image shows instead of the list; the results exposure event
        // is tracked only when results are shown.
        if (roleAdapter.getItemCount() == 0) {
            emptyImg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(swipeRefresh, View.GONE);
        } else {
            emptyImg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(swipeRefresh, View.VISIBLE);
            CharacterTracker.trackEvent("SearchResultExp");
        }
        // Hides the tag and history sections, so only the results or the empty image stay visible.
        tagRel.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tagRel, View.GONE);
        historyRel.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(historyRel, View.GONE);
    }

    private void clickSearch() {
        // The input is trimmed, so whitespace counts as empty: "  " clears the box and the results
        // and returns without saving, requesting or tracking.
        String searchInput = editText.getText().toString().trim();
        KeyboardUtil.hideKeyboardInActivity(this);
        if (TextUtils.isEmpty(searchInput)) {
            editText.setText("");
            roleAdapter.clearData();
            return;
        } else {
            // The history entry is saved before the request goes out, whatever the response turns
            // out to be.
            updateDB(searchInput);
            requestFirstPageData(searchInput);
        }
        Bundle bundle = new Bundle();
        bundle.putString("lable_content", searchInput);
        CharacterTracker.trackEventWithData("Search", bundle);
    }

    /**
     * Sends the keyword, the current pageNum as text and a fixed page size of 20; with pageNum 3
     * the request carries "3". requestSuccessData reads the pageNum field when the response
     * arrives, not the value that was sent.
     */
    private void requestData(String searchInput) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", searchInput);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "20");
        requestPostUrl("bot/search.do", params);
    }

    /**
     * One handler serves all five bound click ids and switches on the view id.
     */
    @OnClick({R.id.activity_search_searchBtn, R.id.activity_search_clearIcon, R.id.activity_search_return,
            R.id.activity_search_deletehistory, R.id.empty_page_1_createBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // updateHistory reloads the list so that the entry clickSearch just saved shows up.
            case R.id.activity_search_searchBtn:
                clickSearch();
                KeyboardUtil.hideKeyboardInActivity(this);
                updateHistory();
                break;
            // Setting empty text fires afterTextChanged, which shows tags and history and resets
            // pageNum to 1.
            case R.id.activity_search_clearIcon:
                editText.setText("");
                KeyboardUtil.hideKeyboardInActivity(this);
                updateHistory();
                break;
            case R.id.activity_search_return:
                finish();
                break;
            // History is deleted only after the dialog confirms; updateHistory then hides the now
            // empty history section.
            case R.id.activity_search_deletehistory:
                DialogUtils.showClearHistoryDialog(this, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean confirm) {
                        if (confirm) {
                            DBSearchHistoryUtil.deleteDBAllData();
                            updateHistory();
                        }
                    }
                });
                break;
            // Creating a role needs a logged-in user; otherwise the login screen opens. As the
            // last case, it needs no break.
            case R.id.empty_page_1_createBtn:
                if (UserInfo.getInstance().isLogin()) {
                    CreateRoleDialogs.showCreateRoleDialog(this);
                } else {
                    login();
                }
        }
    }

    private void login() {
        LoginActivity.jump(getClass().getName(), this);
    }

    /**
     * An existing entry with the same text is reused, so repeating a search updates its time
     * instead of adding a duplicate entry.
     */
    private void updateDB(String searchInput) {
        SearchHistoryBean bean = DBSearchHistoryUtil.findData(searchInput);
        if (bean == null) {
            bean = new SearchHistoryBean();
            bean.searchInput = searchInput;
        }
        bean.createTime = System.currentTimeMillis();
        DBSearchHistoryUtil.saveUpdateItem(bean);
    }

    /**
     * 点击返回键，先清空editText，再返回
     */
    @Override
    public void onBackPressed() {
        // With an empty box the activity finishes. Otherwise the first back press only clears the
        // text and returns to tags and history. The clearing, the keyboard hiding and the history
        // reload below also run after finish().
        boolean isEmpty;
        isEmpty = editText.getText().toString().equals("");
        if (isEmpty) {
            finish();
        }
        editText.setText("");
        KeyboardUtil.hideKeyboardInActivity(this);
        updateHistory();
    }

    /**
     * Resetting to page 1 makes the response replace the results instead of appending to them.
     */
    private void requestFirstPageData(String searchInput) {
        pageNum = 1;
        requestData(searchInput);
    }
}
