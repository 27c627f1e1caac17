/*
 * Feeds a mixed news list in a smart-refresh recycler. appendData places positioned ads, an
 * optional subscription block and pinned items into each page before insert, and each row's cssid
 * becomes its view type. onCreateViewHolder turns the type back into a cssid and builds the
 * matching item view class by reflection, with ItemView9 as the fallback; the row at
 * subscribePosition gets the shared subscription component instead. Ad lists, the CDSP bean,
 * module data and the subscription component are read when appendData or onCreateViewHolder runs,
 * so they must be set first. One listener object handles refresh, read-aloud, collect and share
 * actions for the item views that register it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.mixlist.ItemView36;
import com.zenbefen.android.factory.views.mixlist.ItemView37;
import com.zenbefen.android.factory.views.mixlist.ItemView40;
import com.zenbefen.android.factory.views.mixlist.ItemView49;
import com.zenbefen.android.factory.views.mixlist.ItemView50;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle1Adapter extends BaseSimpleSmartRecyclerAdapter<NewsBean, ListViewHolder> {

    private FinalDb fdb;
    private String mSign;
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    private DataRequestUtil mDataRequestUtil;
    /**
     * Handed to every created item view through setParams.
     */
    private int isVodTypeTwo = 0;
    private View sunroofView;
    private View cdspView;
    private ArrayList adHubData;
    private ArrayList normalAdData;
    private OnClickEffectiveListener listener;
    /**
     * Passed to each bound item view through getNewsId.
     */
    public String mNowNewsId;
    /**
     * Row index that shows the subscription component; it is set only when the first page is
     * appended, and -1 means no row matches.
     */
    private int subscribePosition;
    protected CompSubscirbeBase compSubscirbeBase;
    private String subscribeLine;
    /**
     * View type returned for the subscription row in place of its cssid number.
     */
    private final static int SUBSCIRBE_TYPE = 100;
    private String hgOutlink = "news/NewsDetail";
    private boolean isFavor = false;
    private FragmentManager fragmentManager;
    /**
     * Class that the read-aloud handler calls by name through ReflectUtil.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    private NewsBean adcdspBean;
    private NewsDetailUtil mNewsDetailUtil;

    public ModMixListStyle1Adapter(Context context, FinalDb fdb, int isVodTypeTwo, String sign, FragmentManager fragmentManager) {
        super(context);
        this.fdb = fdb;
        this.isVodTypeTwo = isVodTypeTwo;
        this.mSign = sign;
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        this.fragmentManager = fragmentManager;
    }

    public View getSunroofView() {
        return sunroofView;
    }


    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    public void setmNowNewsId(String newsId) {
        mNowNewsId = newsId;
    }

    public void setAdHubData(ArrayList adHubData) {
        this.adHubData = adHubData;
    }

    public void setNormalAdData(ArrayList normalAdData) {
        this.normalAdData = normalAdData;
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
        // Empty when the config has no entry, and an empty value later parses to subscribePosition
        // -1.
        this.subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
    }

    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
        if (compSubscirbeBase != null) {
            // Links back to this adapter, so the component and the list refer to each other.
            compSubscirbeBase.setAdapter(this);
        }
    }

    public CompSubscirbeBase getCompSubscirbeBase() {
        return compSubscirbeBase;
    }

    public void setAdcdspBean(NewsBean cdspBean) {
        this.adcdspBean = cdspBean;
    }

    @Override
    public void appendData(ArrayList newDatas) {
        // The number of rows already shown; the ad positions below are absolute across all pages,
        // so they are shifted by this count.
        int count = getAdapterItemCount();
        try {
            if (normalAdData != null) {
                // Sorting by ascending position means each ad is placed after those before it, so
                // later absolute positions land where intended; the same holds for AdHub below.
                Collections.sort(normalAdData, new Comparator<NewsBean>() {
                    @Override
                    public int compare(NewsBean o1, NewsBean o2) {
                        return o1.getAdPos() - o2.getAdPos();
                    }
                });
                for (int i = 0; i < normalAdData.size(); i++) {
                    NewsBean adbean = (NewsBean) normalAdData.get(i);
                    int ad_position = adbean.getAdPos();
                    // An ad is placed at index adPos minus count of this page; for example, with
                    // count 10, 10 new rows and adPos 15, it goes to page index 5, absolute row
                    // 15. Positions below count belong to earlier pages and are skipped.
                    if (newDatas.size() + count >= ad_position && count - 1 < ad_position) {
                        newDatas.add(ad_position - count, adbean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (adHubData != null) {
                Collections.sort(adHubData, new Comparator<NewsBean>() {
                    @Override
                    public int compare(NewsBean o1, NewsBean o2) {
                        return o1.getAdPos() - o2.getAdPos();
                    }
                });
                for (int i = 0; i < adHubData.size(); i++) {
                    NewsBean adhubbean = (NewsBean) adHubData.get(i);
                    // AdHub positions count from 1: with count 10 and adPos 15, the ad goes to
                    // page index 4, absolute index 14, which is the 15th row.
                    if (newDatas.size() + count + 1 >= adhubbean.getAdPos() && count < adhubbean.getAdPos()) {
                        newDatas.add(adhubbean.getAdPos() - count - 1, adhubbean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The CDSP bean follows the same 1-based rule as AdHub ads, and it is placed after
            // them.
            if (adcdspBean != null && newDatas.size() + count + 1 >= adcdspBean.getAdPos() && count < adcdspBean.getAdPos()) {
                newDatas.add(adcdspBean.getAdPos() - count - 1, adcdspBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (compSubscirbeBase != null && count == 0) {//拥有订阅模块并且是第一页数据
            // The list that comes back replaces the page, so the subscription placeholder counts
            // in the bounds check below.
            newDatas = compSubscirbeBase.setDataList(newDatas, new NewsBean());
            try {
                // For example, subscribeLine "8" with a 5-item page is clamped to index 4; a value
                // that is not a number gives -1.
                subscribePosition = Integer.parseInt(subscribeLine);
                if (subscribePosition >= newDatas.size()) {
                    subscribePosition = newDatas.size() - 1;
                }
            } catch (Exception e) {
                subscribePosition = -1;
            }
        }

        ArrayList appendDatas = new ArrayList();
        // Pinned items are each put at index 0, so they end up in reverse order: A(pinned), B,
        // C(pinned) becomes C, A, B.
        for (Object object : newDatas) {
            NewsBean newsBean = (NewsBean) object;
            if (ConvertUtils.toBoolean(newsBean.getIsTop())) {//置顶会排到数据的顶部
                appendDatas.add(0, newsBean);

            } else {
                appendDatas.add(newsBean);
            }
        }

        // Ads are spliced before pinned items are moved, so a pinned ad or row can shift away from
        // its set position.
        insert(appendDatas);
    }

    public BaseItemView getViewByCssid(String cssid) {

        BaseItemView mItemView = null;
        // Builds the class named ItemView plus the cssid through its getInstance(Context); an
        // empty cssid skips this step.
        if (!Util.isEmpty(cssid)) {
            mItemView = (BaseItemView) ReflectUtil
                    .invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView" + cssid,
                            new Class[]{Context.class},
                            new Object[]{mContext}, "getInstance",
                            new Class[]{Context.class}, new Object[]{mContext});
        }

        // An unknown cssid falls back to ItemView9, and the cssid is rewritten to "9" so the
        // listener and setCssid below follow the view actually built.
        if (mItemView == null) {
            cssid = "9";
            mItemView = ItemView9.getInstance(mContext);
        }
        // These setters are static, so all views of these three types share this adapter's
        // listener, and the last adapter to create one wins.
        if (TextUtils.equals("36", cssid)) {
            ItemView36.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("9", cssid)) {
            ItemView9.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("40", cssid)) {
            ItemView40.setOnItemViewListener(mOnItemView9Listener);
        }
        if (mItemView instanceof ItemView37) {
            ((ItemView37) mItemView).setSign(mSign);
        }
        // Holds only the sunroof view of the last ItemView50 created.
        if (mItemView instanceof ItemView50) {
            sunroofView = ((ItemView50) mItemView).getSunroof_view();
        }
        mItemView.setCssid(cssid);
        return mItemView;
    }

    @Override
    public ListViewHolder getViewHolder(View view) {
        return new ListViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String cssid = bean.getCssid();
        // An empty or "0" cssid defaults to "5" for "tuji" items and "9" for all others.
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("0", cssid)) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        }

        // The cssid number itself is the view type, with 1 as the fallback argument, and
        // onCreateViewHolder turns it back into a string.
        int item_Type = ConvertUtils.toInt(cssid, 1);
        // The subscription row keeps its type only while a component is set; otherwise it uses its
        // cssid.
        if (subscribePosition == position && compSubscirbeBase != null) {
            item_Type = SUBSCIRBE_TYPE;
        }
        return item_Type;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ListViewHolder baseViewHolder = null;
        View containerView = null;

        // While the component has no data an empty View fills the slot; otherwise the component
        // itself becomes the row view.
        if (SUBSCIRBE_TYPE == viewType) {
            try {
                if (compSubscirbeBase != null) {
                    if (!compSubscirbeBase.hasData()) {
                        baseViewHolder = new ListViewHolder(new View(mContext));
                    } else {
                        containerView = compSubscirbeBase;
                        baseViewHolder = new ListViewHolder(containerView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            BaseItemView mItemView = getViewByCssid(ConvertUtils.toString(viewType));
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            mItemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            baseViewHolder = new ListViewHolder(mItemView);
            // Module data is set before initView, and resetView runs last, after the list, params
            // and image size are in place.
            mItemView.setModuleData(module_data, list_data);
            mItemView.initView(baseViewHolder, mItemView, fdb);
            mItemView.setList(items);
            mItemView.setParams(isVodTypeTwo);
            mItemView.setImageSize();
            mItemView.resetView(baseViewHolder, mItemView);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, boolean isItem) {
        try {
            // The subscription row and the empty placeholder are not BaseItemViews, so they are
            // never bound here.
            if (holder.itemView instanceof BaseItemView) {
                NewsBean bean = (NewsBean) items.get(position);
                BaseItemView itemView = (BaseItemView) holder.itemView;

                // An AdHub tracking event is sent on every bind of an ad bean with a response,
                // while AdHub is switched on.
                if (bean.isAd() && Variable.IS_OPEN_ADHUB) {
                    if (bean.getResponse() != null) {
                        Util.AdHubTrankEvent(bean.getResponse());
                    }
                }
                itemView.setOnMoreClickListener(holder, bean);
                itemView.getNewsId(mNowNewsId);
                itemView.setData(holder, bean);
                itemView.setPosition(position);
                itemView.setVideoListener(holder, listener, position);
                try {
                    // Keeps the CDSP view of the last ItemView49 bound, for resetCdspViewState.
                    if (itemView instanceof ItemView49 && itemView.getCSDPView() != null) {
                        cdspView = itemView.getCSDPView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by ItemView36, ItemView9 and ItemView40 through their static setters in
     * getViewByCssid.
     */
    onItemViewNewsListener mOnItemView9Listener = new onItemViewNewsListener() {

        @Override
        public void onReFrashListViewListener() {
            EventUtil.getInstance().post(mSign, "refresh", "");
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReadNewsClickListener(ItemBaseBean ItemBaseBean) {
            // A null result leaves the action doing nothing; false opens the speech download
            // dialog; true needs the float-window permission before the item is read, and asks for
            // it if missing.
            if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {
                if (!(Boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0])) {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, fragmentManager);
                } else {//如果存在了资源
                    if (FloatPermissionUtil.checkPermission(mContext)) {
                        String id = ItemBaseBean.getId();
                        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, ItemBaseBean.getColumn_id());
                    } else {
                        FloatPermissionUtil.applyPermission(mContext);
                    }
                }
            }
        }

        @Override
        public void onDownloadClickListener(ItemBaseBean ItemBaseBean) {

        }

        @Override
        public void onConllectClickListener(ItemBaseBean ItemBaseBean) {
            // Only posts a collect event under the sign and shows a toast; the item passed in is
            // not read.
            EventUtil.getInstance().post(mSign, "share_action_collect", null);
            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onShareClickListener(ItemBaseBean ItemBaseBean) {
            final String id = ItemBaseBean.getId();
            // The detail URL from api_map gets the item id appended; the detail is fetched and
            // parsed before the share screen opens, and a failed request does nothing.
            String share_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
            mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
            mDataRequestUtil.request(share_url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    try {
                        NewsDetailBean detailBean = DetailJsonUtil.getNewsDetailContent(response);
                        mNewsDetailUtil.goShareActivity(mSign, detailBean, id, hgOutlink, isFavor, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {

                }
            });
        }
    };

    /**
     * Only acts after an ItemView49 with a CDSP view has been bound.
     */
    public void resetCdspViewState() {
        if (cdspView != null) {
            MixListUtil.resetCDSPState(cdspView, 3);
        }
    }

}
