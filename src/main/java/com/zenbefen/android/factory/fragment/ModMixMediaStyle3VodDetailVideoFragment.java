/*
 * Shows one video column: a list of the column's videos, paged by offset. When attrs/showBrief is
 * on, a header shows the given VodBean's cover image and brief. The screen is kept on while this
 * fragment is shown. A broadcast receiver listens for "<package>.media.state" and redraws the rows
 * on each such broadcast. The content view and list are built once and reused when the view is
 * recreated. Loading follows the usual pattern here: on a refresh into an empty list the cached
 * copy is shown first, then the network result replaces it.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixMediaStyle3VodDetailVideoFragment extends BaseSimpleFragment implements DataLoadListener {


    public ModMixMediaStyle3VodDetailVideoFragment() {
    }

    /**
     * id_2 is the column id placed in every request URL. bean supplies the action bar title and
     * the header's image and brief.
     */
    public ModMixMediaStyle3VodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id_2 = id;
        this.bean = bean;
    }

    private AudioStateReceiver receiver;

    private VodBean bean;
    private String id_2 = "";

    private ListViewLayout listViewLayout;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Everything in this block, including registering the receiver and the first load, happens
        // only on the first call. Later calls return the same mContentView.
        if (mContentView == null) {
            mContentView = new RelativeLayout(mContext);
            // showBrief defaults to "1". Without the header, the layout is built with 10dp instead
            // of 0 as its third argument.
            show_brief = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBrief", "1"));

            if (show_brief) {
                listViewLayout = new ListViewLayout(mContext, null, 0, SizeUtils.dp2px(15));
                listViewLayout.setHeaderView(getHeaderView());
            } else {
                listViewLayout = new ListViewLayout(mContext, null, SizeUtils.dp2px(10), SizeUtils.dp2px(15));
            }
            listViewLayout.setListLoadCall(this);
            listViewLayout.setEmptyText(Util.getString(R.string.no_data));
            // Loading more starts switched off. The first successful response decides whether it
            // is enabled.
            listViewLayout.getListView().setPullLoadEnable(false);
            adapter = new ModMixMediaStyle3VodDetailAdapter(mContext, module_data);
            listViewLayout.setAdapter(adapter);
            ((ViewGroup) mContentView).addView(listViewLayout);
            receiver = new AudioStateReceiver();
            // The action is the app's package name plus ".media.state". This registration is
            // paired with the unregistration in onDestroyView.
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
            mContext.registerReceiver(receiver, filter);
            listViewLayout.firstLoad();
        }
        // A View can have only one parent. Adding the reused view to a new container while it is
        // still attached to the old one would throw IllegalStateException, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setTitle(bean.getName());
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.BACK:// 返回
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // The redraw is delayed by 1000 ms on the handler, the same delay the receiver uses.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 1000);
        }
        SystemBarTintUtil.StatusBarLightMode(mActivity);

    }

    private ImageView mixmedia_vod_detail_topview_indeximage;

    private ExpandableTextView mixmedia_vod_detail_topview_brief;

    private LinearLayout mixmedia_vod_detail_topview_markerlayout;

    private TextView mixmedia_detail__list_header_mark;

    private TextView mixmedia_detail__list_header_text;

    private boolean show_brief;

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_vod_detail_list_header, null);

        mixmedia_vod_detail_topview_indeximage = (ImageView) headView
                .findViewById(R.id.mixmedia_vod_detail_topview_indeximage);

        mixmedia_vod_detail_topview_brief = (ExpandableTextView) headView
                .findViewById(R.id.mixmedia_vod_detail_topview_brief);
        mixmedia_vod_detail_topview_markerlayout = (LinearLayout) headView
                .findViewById(R.id.mixmedia_vod_detail_topview_markerlayout);
        mixmedia_detail__list_header_mark = (TextView) headView.findViewById(R.id.mixmedia_detail__list_header_mark);
        mixmedia_detail__list_header_text = (TextView) headView.findViewById(R.id.mixmedia_detail__list_header_text);


        // The mark gets the configured button color, with its own default, and corners rounded by
        // 2dp on all four sides.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");

        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = SizeUtils.dp2px(2);
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        mixmedia_detail__list_header_mark.setBackgroundDrawable(mark_bg);

        // The cover is requested at 110 x 80 dp.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mixmedia_vod_detail_topview_indeximage,
                SizeUtils.dp2px(110), SizeUtils.dp2px(80));
        mixmedia_vod_detail_topview_brief.setText(Util.getString(R.string.introduction) + ": " + bean.getBrief());
        return headView;
    }

    private ModMixMediaStyle3VodDetailAdapter adapter;


    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (adapter != null) {
            // A refresh starts at offset 0. Loading more uses the number of videos already held,
            // so with 20 rows the next request asks for offset=20.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getSize();
            }
            // Because the offset is part of the URL, each page has its own cache key. Refreshes
            // always read and write the offset-0 key.
            final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id="
                    + id_2 + "&offset=" + offset;

            // The cached first page is shown only when refreshing an empty list, together with a
            // refresh indicator sized 60 times Variable.DESITY.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    ArrayList<VodBean> newItems = MixMediaJsonParse.getVodList(bean.getData());
                    adapter.clearData();
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(bean.getSave_time());
                    adapter.appendData(newItems);
                    xListLayout.showData(false);
                }
            }

            // When the list reports isLocal, no request is sent and only the cached data above is
            // shown.
            if (!xListLayout.isLocal()) {
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isValidData(mActivity, response, false)) {
                            if (isRefresh)
                                Util.save(fdb, DBListBean.class, response, url);
                            ArrayList<VodBean> newItems = null;
                            try {
                                newItems = MixMediaJsonParse.getVodList(response);
                            } catch (Exception e) {
                                e.getStackTrace();
                            }

                            // An empty page while loading more shows a "no more data" toast. An
                            // empty refresh leaves the existing rows in place.
                            if (newItems.size() == 0) {
                                if (!isRefresh)
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData(newItems);
                            }
                            xListLayout.showData(true);
                            // Loading more stays enabled only after a full page. With
                            // DEFAULT_COUNT of 20, a page of 20 enables it and a page of 7
                            // disables it.
                            xListLayout.setPullLoadEnable(newItems.size() < Variable.DEFAULT_COUNT ? false : true);
                        } else {
                            // On invalid data during a refresh, the list leaves its loading state,
                            // and loading more is disabled if nothing is shown.
                            if (isRefresh) {
                                xListLayout.showData(true);
                                if (xListLayout.getAdapter().getCount() == 0) {
                                    xListLayout.setPullLoadEnable(false);
                                }
                            }
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        xListLayout.showData(true);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated call skip unregistering a receiver that is
        // already gone.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Each broadcast on the media state action schedules an adapter redraw after 1000 ms, so row
     * state follows playback changes.
     */
    private class AudioStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }
    }
}
