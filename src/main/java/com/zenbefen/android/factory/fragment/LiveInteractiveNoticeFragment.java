/*
 * Fetches a topic's notices once when the view is created and shows each one as its title and
 * content on two lines in a plain ListView. There is no paging or pull to refresh. A new request
 * is made each time the view is created.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.LiveNoticeBean;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A channel's notices (api "live_interactive_notice"), newest first: title and text.
 */
public class LiveInteractiveNoticeFragment extends BaseFragment {
    /**
     * Sent as topic_id in the notice request.
     */
    private final String id;

    public LiveInteractiveNoticeFragment(Map<String, String> module_data, String id) {
        this.sign = module_data.get("sign");
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the programme layout and its list id. Only the row layout differs.
        View view = inflater.inflate(R.layout.live_interactive_program_layout, container, false);
        final ListView list = (ListView) view.findViewById(R.id.live_program_list);
        String url = ConfigureUtils.getUrl(api_data, "live_interactive_notice") + "&topic_id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<String> notices = new ArrayList<>();
                // A response that fails validation still sets an adapter, just with no rows.
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    for (LiveNoticeBean bean : LiveJsonParse.getNoticeList(response)) {
                        // Title and content are joined by a newline into one row string. A null
                        // part appears as the text "null".
                        notices.add(bean.getTitle() + "\n" + bean.getContent());
                    }
                }
                list.setAdapter(new ArrayAdapter<>(mContext, R.layout.live_interactive_notice_item, notices));
            }
        }, null);
        return view;
    }
}
