/*
 * Looks up a district through one DistrictSearch per object: initDistrictSearchEngine must run
 * first to create the engine and keep the listener, getDistrictSearchResult starts a search whose
 * answer reaches that listener, and onDestory releases both.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;

import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

/**
 * Searches a district's outline by its name with the search SDK.
 */
public class BaiduSearchUtil {
    private DistrictSearch districtSearch;
    private DistricSearchResultListener listener;

    public interface DistricSearchResultListener {
        void getDistrictResult(DistrictResult result);
    }

    public static BaiduSearchUtil getInstance(Context context) {
        // Each call returns a new object; the context is not read.
        return new BaiduSearchUtil();
    }

    public void initDistrictSearchEngine(DistricSearchResultListener listener) {
        // The listener is replaced on every call while the engine is made once; the callback reads
        // the field, so results go to the newest listener.
        this.listener = listener;
        if (districtSearch == null) {
            districtSearch = DistrictSearch.newInstance();
            districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
                @Override
                public void onGetDistrictResult(DistrictResult result) {
                    if (BaiduSearchUtil.this.listener != null && result != null) {
                        BaiduSearchUtil.this.listener.getDistrictResult(result);
                    }
                }
            });
        }
    }

    public void getDistrictSearchResult(String district) {
        // Does nothing before init or after onDestory; the one name is passed as both city and
        // district.
        if (districtSearch != null) {
            districtSearch.searchDistrict(new DistrictSearchOption().cityName(district).districtName(district));
        }
    }

    public void onDestory() {
        if (districtSearch != null) {
            districtSearch.destroy();
            districtSearch = null;
        }
        listener = null;
    }
}
