/*
 * Variant of the news fragment that supplies its own sort label and an empty URL type, and cancels
 * its pending requests in destoryRequest.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.modharveststyle3.R;

public class ModHarvestStyle3MoreNewsFragment extends ModHarvestStyle3NewsFragment {

    @Override
    protected String getSortText() {
        return getResources().getString(R.string.harvest_style3_type);
    }

    @Override
    protected String getUrlType() {
        return "";
    }

    @Override
    protected void destoryRequest() {
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }
}
