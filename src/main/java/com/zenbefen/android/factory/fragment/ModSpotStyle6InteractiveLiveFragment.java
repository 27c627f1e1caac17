/*
 * Shows a live topic's host reports in a pull-to-refresh list and loads them page by page from the
 * "tuwenol_thread" API. The list calls back into onLoadMore for a refresh or for the next page.
 * Each answer is parsed into SpotReportBean rows, which ReportAdapter draws. When the host
 * activity is ModSpotStyle6LiveDetail2Activity, its new-report badge scrolls the list to the top
 * and reloads the first page. The topic id read in onCreateView is the only state the requests
 * share.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSpotStyle6LiveDetail2Activity;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.SpotReportBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The live reports tab of a live topic (isManage: the member manages the topic): the hosts' posts ("tuwenol_thread"), newest first, paged;
 * the new-messages badge of the screen refreshes it.
 */
public class ModSpotStyle6InteractiveLiveFragment extends BaseFragment implements DataLoadListener {
    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    private ListViewLayout mSpot4_detail_live_lv;
    private String topic_id;

    /**
     * Arguments travel in the Bundle so Android can recreate the fragment; only topic_id is read
     * back in this class.
     */
    public static ModSpotStyle6InteractiveLiveFragment newInstance(String sign, String topic_id, boolean isManage) {
        ModSpotStyle6InteractiveLiveFragment fragment = new ModSpotStyle6InteractiveLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("topic_id", topic_id);
        bundle.putBoolean("isManage", isManage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        topic_id = bundle.getString("topic_id");
        View view = inflater.inflate(R.layout.spot4_detail_interactive_live_layout, container, false);
        mSpot4_detail_live_lv = (ListViewLayout) view.findViewById(R.id.spot4_detail_live_lv);
        // The list calls this fragment's onLoadMore whenever it needs data.
        mSpot4_detail_live_lv.setListLoadCall(this);
        mSpot4_detail_live_lv.setPullRefreshEnable(true);
        // Load-more starts off; each successful answer turns it on again only if the page was
        // full.
        mSpot4_detail_live_lv.setPullLoadEnable(false);
        mSpot4_detail_live_lv.setAdapter(new ReportAdapter());
        // Other hosts get no badge hook, so the list then refreshes only by pulling.
        if (getActivity() instanceof ModSpotStyle6LiveDetail2Activity) {
            ((ModSpotStyle6LiveDetail2Activity) getActivity()).setOnHasNewLiveReportClickListener(
                    new ModSpotStyle6LiveDetail2Activity.OnHasNewLiveReportClickListener() {
                        @Override
                        public void OnNewLiveReportClick() {
                            // Scrolling to the top first means the reloaded first page is what the
                            // user sees.
                            mSpot4_detail_live_lv.setSelection(0);
                            onLoadMore(mSpot4_detail_live_lv, true);
                        }
                    });
        }
        // Starts the first load through the list itself, after the adapter and listener are in
        // place.
        mSpot4_detail_live_lv.firstLoad();
        return view;
    }

    public ListViewLayout getmSpot4_detail_live_lv() {
        return mSpot4_detail_live_lv;
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        final DataListAdapter adapter = listView.getAdapter();
        // A refresh asks from the start; a next page asks after the rows already held. For
        // example, with 20 rows shown the offset is 20.
        int offset = isRefresh ? 0 : adapter.getCount();
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + topic_id
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The answer can arrive after the fragment has left its activity; in that case it
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                ArrayList<SpotReportBean> reports = new ArrayList<>();
                // An invalid answer leaves the list empty, so a refresh still clears the old rows
                // and shows the empty state.
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    for (JSONObject object : JsonUtil.getObjects(response)) {
                        SpotReportBean bean = new SpotReportBean();
                        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                        bean.setContent(JsonUtil.parseJsonBykey(object, "content"));
                        bean.setUsername(JsonUtil.parseJsonBykey(object, "username"));
                        bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
                        reports.add(bean);
                    }
                }
                // Clearing happens only once an answer has arrived, so a failed refresh keeps the
                // rows already shown.
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(reports);
                // A page shorter than DEFAULT_COUNT means the end has been reached; a full page
                // means there may be more.
                listView.setPullLoadEnable(reports.size() >= Variable.DEFAULT_COUNT);
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listView.showFailure();
            }
        });
    }

    private class ReportAdapter extends DataListAdapter {
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates only when there is no recycled row; reused rows are simply filled again.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.spot6_live_report_item, parent, false);
            }
            // Relies on onLoadMore being the only source of items, so every item is a
            // SpotReportBean.
            SpotReportBean bean = (SpotReportBean) items.get(position);
            Util.setText((TextView) view.findViewById(R.id.spot6_report_user), bean.getUsername());
            Util.setText((TextView) view.findViewById(R.id.spot6_report_time), bean.getCreate_time());
            Util.setText((TextView) view.findViewById(R.id.spot6_report_content), bean.getContent());
            return view;
        }
    }
}
