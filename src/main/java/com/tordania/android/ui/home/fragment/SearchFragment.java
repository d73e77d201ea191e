/*
 * Builds the square tab: an ad banner on top, loaded from "ad/query.do", and a MomentGroupFragment
 * child in the frame below it. initContentView styles the banner, adds the child and then requests
 * the ads. The response either hides the banner and tells the child there is none, or shows a
 * looping banner. As a HotTagsAdapter.HotTagSelectListener it opens a HotTagDialogFragment for the
 * chosen tag, and it forwards moment calls to the child.
 */
package com.tordania.android.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.pro.search.AdsBannerBean;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.home.adapter.AdsBannerAdapter;
import com.tordania.android.ui.home.adapter.HotTagsAdapter;
import com.tordania.android.ui.moment.fragment.MomentGroupFragment;
import com.tordania.android.ui.view.MyCircleIndicator;
import com.tordania.android.util.CharacterTracker;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment implements HotTagsAdapter.HotTagSelectListener {

    @BindView(R.id.fragment_search_adsBanner)
    Banner adsBanner;
    private AdsBannerAdapter adsBannerAdapter;
    @BindView(R.id.fragment_search_frameLayout)
    FrameLayout frameLayout;

    /**
     * Set in initContentView; the response handler and the forwarding methods use it, so they
     * depend on that having run.
     */
    private MomentGroupFragment momentGroupFragment;

    @Override
    protected void initContentView() {
        adsBanner.setBannerRound2(getResources().getDimension(R.dimen.back_radius));
        adsBanner.setIndicatorSelectedColorRes(R.color.color_19AADC);
        adsBanner.setIndicatorNormalColorRes(R.color.colorStyle_grey);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        momentGroupFragment = new MomentGroupFragment();
        // transaction.add is evaluated as an argument, so the child is really added while VdsAgent
        // is told about it.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_search_frameLayout, momentGroupFragment,
                transaction.add(R.id.fragment_search_frameLayout, momentGroupFragment));
        transaction.commit();
        // Requested after the child field is set, because the response calls setBackColor on it.
        requestData();

        //埋点
        CharacterTracker.trackEvent("PiazzaExp");
    }

    public void requestData() {
        // Public, so it can be called while the fragment is detached; then no request is sent.
        if (!isAdded()){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        requestPostUrl("ad/query.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String data, String message) {
        super.requestSuccessData(url, data, message);
        if ("ad/query.do".equals(url)) {
            List<AdsBannerBean> bannerBeans = JsonUtil.fromJsonArray(data, AdsBannerBean[].class);
            // A null or empty list hides the banner and passes false to setBackColor; any ads pass
            // true.
            if (bannerBeans == null || bannerBeans.size() == 0) {
                adsBanner.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(adsBanner, View.GONE);
                momentGroupFragment.setBackColor(false);
            } else {
                momentGroupFragment.setBackColor(true);
                adsBanner.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(adsBanner, View.VISIBLE);
                adsBannerAdapter = new AdsBannerAdapter(getContext(), bannerBeans);
                // A new adapter is built on each non-empty response, and the banner is tied to
                // this fragment's lifecycle.
                adsBanner.addBannerLifecycleObserver(this)
                        .setAdapter(adsBannerAdapter)
                        .setIndicator(new MyCircleIndicator(getContext()));

                adsBanner.isAutoLoop(true);
                // The banner advances every 5000 ms.
                adsBanner.setLoopTime(5000);

                adsBanner.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // A page counts as an exposure only when the host's currentPage is 1.
                        if (getActivity() != null && ((HomeActivity) getActivity()).currentPage == 1) {
                            adsBannerAdapter.exposureStatistics(position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_search;
    }

    @Override
    public void selectTag(String hotTag) {//热门搜索标签
        // A null or empty tag opens no dialog and records no event.
        if (TextUtils.isEmpty(hotTag)){
            return;
        }
        HotTagDialogFragment dialogFragment = HotTagDialogFragment.newInstance(hotTag);
        dialogFragment.show(getActivity());

        //埋点
        Bundle bundle = new Bundle();
        bundle.putString("lable_content", hotTag);
        CharacterTracker.trackEventWithData("ClickHotTag", bundle);
    }

    /**
     * Forwards to the child fragment; both methods here need initContentView to have created it.
     */
    public void resultMoment(MomentItemBean itemBean) {
        momentGroupFragment.resultMoment(itemBean);
    }

    public void showNewMoment() {
        momentGroupFragment.showNewMoment();
    }

}
