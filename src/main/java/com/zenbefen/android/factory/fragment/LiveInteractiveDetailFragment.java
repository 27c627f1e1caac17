/*
 * Fills a channel brief page from a single request. onCreateView inflates the layout and returns
 * it at once, before any data arrives. A request to the configured channel_detail address, with
 * this channel's id, fills the same view later, when its answer comes back. The answer is parsed
 * into channel beans and only the first one is shown. An answer the validator rejects, or one that
 * parses to no channel, leaves the layout as it was inflated. The sign, api_data, mContext and
 * mDataRequestUtil are not declared here, so they come from BaseFragment.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;
import java.util.Map;

/**
 * A channel's brief: its logo and name, the programme on air and the next one, and its text.
 */
public class LiveInteractiveDetailFragment extends BaseFragment {
    /**
     * The channel whose detail is requested; it is appended as channel_id.
     */
    private final String id;
    protected final ViewPager pager;

    /**
     * The sign is read from the "sign" key of the module data, so a map without that key leaves
     * the sign null.
     */
    public LiveInteractiveDetailFragment(Map<String, String> module_data, String id, ViewPager pager) {
        this.sign = module_data.get("sign");
        this.id = id;
        this.pager = pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.live_interactive_detail_layout, container, false);
        // The id is added with '&', so the configured channel_detail address must already carry a
        // query; for id 2 the URL ends in &channel_id=2.
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<LiveChannelBean> list = LiveJsonParse.getChannelData(response);
                // A rejected answer or an empty parsed list returns early. This keeps list.get(0)
                // below away from an empty list and leaves the views as inflated.
                if (!ValidateHelper.isValidData(mContext, response, false) || list.isEmpty()) {
                    return;
                }
                // Only the first parsed channel is used; any further entries are ignored.
                LiveChannelBean bean = list.get(0);
                ((TextView) view.findViewById(R.id.live_detail_name)).setText(bean.getName());
                ((TextView) view.findViewById(R.id.live_detail_now)).setText(
                        mContext.getString(R.string.live_detail_now, bean.getCur_program_time(), bean.getCur_program_name()));
                TextView next = (TextView) view.findViewById(R.id.live_detail_next);
                next.setText(mContext.getString(R.string.live_detail_next, bean.getNext_program_time(), bean.getNext_program_name()));
                // The next-programme line is hidden when there is no next programme name, so a
                // line with empty parts never shows. The on-air line has no such check.
                Util.setVisibility(next, Util.isEmpty(bean.getNext_program_name()) ? View.GONE : View.VISIBLE);
                ((TextView) view.findViewById(R.id.live_detail_brief)).setText(bean.getBrief());
                // The logo is requested at 80 by 60 dp, converted to pixels for this device.
                ImageLoaderUtil.loadingImg(mContext, bean.getLogo(), (ImageView) view.findViewById(R.id.live_detail_logo),
                        Util.dip2px(80), Util.dip2px(60));
            }
        }, null);
        // The view is returned before the answer arrives; the callback later writes into this same
        // instance through the final local.
        return view;
    }
}
