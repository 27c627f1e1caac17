/*
 * Shows an audio column's details. onCreate builds a bare container behind the hidden action bar,
 * shows the loading view and requests the column. The success and error callbacks both lead into
 * show, which swaps in the details fragment. A show that arrives after the fragment manager has
 * saved its state is parked in the pending fields and replayed from onResumeFragments.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModVodStyle7AudioDetails2Fragment;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * Hosts an audio column's details (ModVodStyle7AudioDetails2Fragment, which has its own action
 * bar) for the column of the "id" extra, once the column has loaded ("column" request; without
 * it, the column as the extras name it).
 */
public class ModVodStyle7AudioDetails2Activity extends BaseSimpleActivity {
    private FrameLayout container;
    private boolean pendingShow;
    private String pendingId;
    private VodBean pendingColumn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // The transaction in show replaces into R.id.module_container, so this id has to be set
        // before any response arrives.
        container.setId(R.id.module_container);
        // With below false the container fills the screen behind the action bar, which the next
        // line hides.
        setContentView(container, false);
        Util.setVisibility(actionBar, View.GONE);
        initBaseViews(container);
        showProgressView(false, container);
        final String id = bundle.getString("id");
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "column") + "&id=" + id,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        List<VodBean> list = VodJsonParse.getVodList(response);
                        // An empty list, meaning no column for this id, becomes null, so show
                        // builds the column from the extras.
                        show(id, list.isEmpty() ? null : list.get(0));
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        show(id, null);
                    }
                });
    }

    private void show(String id, VodBean column) {
        if (isFinishing()) {
            return;
        }
        // Committing a transaction after the state is saved throws, so the arguments wait for
        // onResumeFragments instead.
        if (getSupportFragmentManager().isStateSaved()) {
            pendingShow = true;
            pendingId = id;
            pendingColumn = column;
            return;
        }
        if (column == null) {
            column = new VodBean();
            column.setId(id);
            column.setName(bundle.getString("name"));
        }
        showContentView(false, container);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.module_container, new ModVodStyle7AudioDetails2Fragment(sign, id, column)).commit();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before show runs, so show can park the arguments again if the state
        // is still saved.
        if (pendingShow) {
            pendingShow = false;
            show(pendingId, pendingColumn);
        }
    }
}
