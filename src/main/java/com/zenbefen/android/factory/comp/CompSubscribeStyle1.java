/*
 * Shows a horizontal row of cards loaded from the list_subscribe endpoint named in module_data,
 * and lets the user toggle each card's subscription. A caller passes config through
 * setModule_data, which reads the attrs into fields, inflates the layout and starts the first
 * load. getSubscribeData first draws any cached DBListBean stored under the same URL, then
 * requests fresh data and redraws through setListDataToView. That method hides and collapses the
 * view on an empty list, records hasData and notifies whatever host adapter setAdapter supplied. A
 * toggle posts sub or unsub, reloads, and broadcasts an event so other instances reload, while the
 * sender skips its own broadcast by comparing hashCode strings.
 */
package com.zenbefen.android.factory.comp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.widget.MMProgress;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.comp.compsubscribestyle1.R;
import com.zenbefen.android.factory.comp.util.CompSubscribeDataPrase;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CompSubscribeStyle1 extends CompSubscirbeBase {

    /**
     * Static, so it is shared by all instances and reassigned from Util.getFinalDb() by every
     * constructor.
     */
    private static FinalDb fdb;
    private static final String TAG = "CompSubscribeStyle1";
    private LinearLayout subscirbe1_sl_ll_layout;
    private TextView subscirbe1_sl_tv_title;
    private String subscribeTitle, subscribeLine, showTopLine, showBottomLine;
    private float topMargin, bottomMargin;
    private Map<String, String> module_data;
    private String sign;
    private Context context;
    private String statiticsPreAction, detailLink;
    /**
     * isFirst makes the login callback reload at most once per login prompt; hasData mirrors
     * whether the last drawn list was non-empty; eventRegistered stops the bus registration from
     * being done or undone twice.
     */
    private boolean isFirst = false, hasData = false, eventRegistered = false;
    private View subscirbe1_sl_top_line, subscirbe1_sl_bottom_line;
    /**
     * Held as Object because notifyData accepts either a BaseAdapter or a RecyclerView.Adapter.
     */
    private Object adapter;

    public CompSubscribeStyle1(Context context) {
        super(context);
        this.context = context;
        fdb = Util.getFinalDb();
        // Registered at construction, so events arrive even before the view is attached;
        // onAttachedToWindow registers again only after a detach.
        EventUtil.getInstance().register(this);
        eventRegistered = true;

    }

    public static CompSubscirbeBase getInstance(Context context) {
        return new CompSubscribeStyle1(context);
    }

    @Override
    public void setParams(String s) {
        statiticsPreAction = s;
    }

    @Override
    public CompSubscirbeBase setModule_data(Map<String, String> module_data) {
        // Order matters: setModuleData must fill the margins, flags and title before initView
        // reads them, and initView then starts the first fetch.
        this.module_data = module_data;
        setModuleData();
        initView(context);
        return this;
    }

    @Override
    public ArrayList setDataList(ArrayList list, Object t) {
        if (list == null) {
            list = new ArrayList();
        }
        // Inserts t at the index parsed from subscribeLine, clamped to the list size: with
        // subscribeLine "3" and two items, pos becomes 2 and t is appended. An empty or
        // non-numeric subscribeLine makes parseInt throw, and a negative one makes add throw; both
        // are caught and the list comes back without t.
        try {
            int pos = Integer.parseInt(subscribeLine);
            if (pos >= list.size()) {
                pos = list.size();
            }
            list.add(pos, t);
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public CompSubscirbeBase setAdapter(Object adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public CompSubscribeStyle1 refreshData() {
        getSubscribeData();
        return this;
    }

    @Override
    public boolean hasData() {
        return hasData;
    }

    @Override
    public void setSubscribe_pos(int subscribe_pos) {
    }

    /**
     * When absent, the title defaults to "1", so initView shows the text "1"; both divider flags
     * default to "1" (shown), and subscribeLine defaults to empty, which setDataList cannot parse.
     */
    public void setModuleData() {
        sign = ConfigureUtils.getSingleValue(module_data, "uniqueid", "");

        subscribeTitle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeTitle", "1");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        topMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/topMargin", 0);
        bottomMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/bottomMargin", 0);
        showTopLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showTopLine", "1");
        showBottomLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showBottomLine", "1");
        detailLink = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/detailLink", "");
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.subscribe1_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Configured margins are converted through Util.toDip before being applied to the inflated
        // layout.
        lp.topMargin = Util.toDip(topMargin);
        lp.bottomMargin = Util.toDip(bottomMargin);
        addView(v, lp);
        subscirbe1_sl_top_line = v.findViewById(R.id.subscirbe1_sl_top_line);
        subscirbe1_sl_tv_title = (TextView) v.findViewById(R.id.subscirbe1_sl_tv_title);
        subscirbe1_sl_ll_layout = (LinearLayout) v.findViewById(R.id.subscirbe1_sl_ll_layout);
        subscirbe1_sl_bottom_line = v.findViewById(R.id.subscirbe1_sl_bottom_line);

        // These views are only ever switched to VISIBLE here; any other flag value leaves the
        // visibility set by the layout.
        if (TextUtils.equals("1", showTopLine)) {
            Util.setVisibility(subscirbe1_sl_top_line, View.VISIBLE);
        }
        if (TextUtils.equals("1", showBottomLine)) {
            Util.setVisibility(subscirbe1_sl_bottom_line, View.VISIBLE);
        }
        if (!TextUtils.isEmpty(subscribeTitle)) {
            subscirbe1_sl_tv_title.setText(subscribeTitle);
            Util.setVisibility(subscirbe1_sl_tv_title, View.VISIBLE);
        }

        // Stays GONE until setListDataToView receives a non-empty list.
        setVisibility(GONE);
        getSubscribeData();
    }


    /**
     * Can redraw twice per call, once from the cache and once from the network response; nothing
     * here writes the response back into the cache.
     */
    private void getSubscribeData() {
        Log.e(TAG, "getSubscribeData:");
        if (module_data == null) {
            return;
        }
        String api = module_data.get("api");
        Map<String, String> api_data = ConfigureUtils.toMap(api);
        String api_user = ConfigureUtils.getUrl(api_data, "list_subscribe");

        // The cache row is looked up by the same URL that is requested below.
        DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, api_user);
        ArrayList<CompSubscribeBean> list;
        if (listBean != null) {
            String result = listBean.getData();
            list = CompSubscribeDataPrase.getSubscribeColumnList(result);
            setListDataToView(list);
        }
        Log.e(TAG, "DataRequestUtil:");
        DataRequestUtil.getInstance(context).request(api_user, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                Log.e(TAG, "successResponse:");
                ArrayList<CompSubscribeBean> list1;
                list1 = CompSubscribeDataPrase.getSubscribeColumnList(result);
                setListDataToView(list1);

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                Log.e(TAG, "errorResponse:");
                // A toast appears only when offline; other failures are silent and leave the cards
                // already drawn.
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, R.string.net_error, 101);
                }
            }
        });
    }

    /**
     * The host list has to re-measure this row after its visibility or height changes; the two
     * checks are independent ifs.
     */
    private void notifyData() {
        if (adapter != null) {
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
            if (adapter instanceof RecyclerView.Adapter) {
                ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
            }
        }
    }

    private void setListDataToView(ArrayList<CompSubscribeBean> list) {
        LinearLayout.LayoutParams params;
        // Clearing first makes each redraw replace the cards instead of appending to them.
        subscirbe1_sl_ll_layout.removeAllViews();
        if (list == null || list.size() == 0) {
            hasData = false;
            setVisibility(GONE);
            // Zero height collapses the row inside the host list; it is restored to WRAP_CONTENT
            // below only when it is exactly 0, so any other height set elsewhere is kept.
            if (getLayoutParams() != null) {
                getLayoutParams().height = 0;
            }
            notifyData();
            return;
        }
        setVisibility(VISIBLE);
        if (getLayoutParams() != null && getLayoutParams().height == 0) {
            getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        hasData = true;
        for (int i = 0; i < list.size(); i++) {
            // Final so both click listeners capture this item's bean.
            final CompSubscribeBean bean = list.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.subscribe1_item_layout, null);
            CircleImageView subscribe1_sil_imageurl = (CircleImageView) view.findViewById(R.id.subscribe1_sil_imageurl);
            TextView subscribe1_sil_tv_name = (TextView) view.findViewById(R.id.subscribe1_sil_tv_name);
            TextView subscribe1_sil_tv_biref = (TextView) view.findViewById(R.id.subscribe1_sil_tv_biref);
            TextView subscribe1_sil_tv_num = (TextView) view.findViewById(R.id.subscribe1_sil_tv_num);
            final ImageView subscribe1_sil_tv_subscride = (ImageView) view.findViewById(R.id.subscribe1_sil_tv_subscride);

            ImageLoaderUtil.loadingImg(context, bean.getIndexpic(), subscribe1_sil_imageurl, R.drawable.default_logo_50, Util.toDip(40.0f), Util.toDip(40.0f));
            subscribe1_sil_tv_name.setText(bean.getName());
            subscribe1_sil_tv_biref.setText(bean.getBrief());
            subscribe1_sil_tv_num.setText(bean.getCurrent_num() + context.getString(R.string.subscribe1_attention));
            // is_subscribe equal to "1" shows the unsub icon; any other value, including null,
            // shows the sub icon.
            if (TextUtils.equals("1", bean.getIs_subscribe())) {
                subscribe1_sil_tv_subscride.setImageResource(R.drawable.compsubscribe1_icon_unsub);
            } else {
                subscribe1_sil_tv_subscride.setImageResource(R.drawable.compsubscribe1_icon_sub);
            }
            subscribe1_sil_tv_subscride.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a token the tap only opens login; on success the row reloads once,
                    // and the user must tap again, because the toggle itself is not replayed.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        isFirst = true;
                        LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                if (isFirst) {
                                    isFirst = false;
                                    getSubscribeData();
                                }
                            }
                        });
                        return;
                    }
                    doSubscribe(bean, subscribe1_sil_tv_subscride);

                }
            });

            // Each card is 27% of Variable.WIDTH: a width of 1080 gives (int) 291.6 = 291 px.
            params = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.27), LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first card gets a 12dp left margin and the others 5dp; the last card also gets a
            // 12dp right margin, so a single card has 12dp on both sides.
            if (i == 0) {
                params.leftMargin = Util.toDip(12.0f);
            } else {
                params.leftMargin = Util.toDip(5.0f);
            }
            if (i == list.size() - 1) {
                params.rightMargin = Util.toDip(12.0f);
            }

            // Tapping the card body opens detailLink with the item id in the bundle under "id".
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(context, "", detailLink, "", bundle);
                }
            });

            subscirbe1_sl_ll_layout.addView(view, params);
        }
        notifyData();
    }


    private void doSubscribe(final CompSubscribeBean bean, final ImageView subscribe1_sil_tv_subscride) {
        final String sub; // 接口需要的值
        // The operation is chosen from the state shown: "1" sends "unsub", anything else sends
        // "sub".
        if (TextUtils.equals("1", bean.getIs_subscribe())) { // 1为已订阅
            sub = "unsub";
        } else {
            sub = "sub";
        }
        // The dialog is dismissed in both the success and the error callbacks.
        final Dialog progressDialog = MMProgress.showProgress(context, TextUtils.equals("1", bean.getIs_subscribe()) ? "取消订阅中" : "订阅中", false);
        String api = module_data.get("api");
        Map<String, String> api_data = ConfigureUtils.toMap(api);
        String api_share = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        // Joins the har_to_subscribe base and the id with exactly one slash: "a/b/" or "a/b" with
        // id 7 both give "a/b/7", and an empty base gives "/7".
        if (!TextUtils.isEmpty(api_share) && api_share.endsWith("/")) {
            api_share = api_share + bean.getId();
        } else {
            api_share = api_share + "/" + bean.getId();
        }

        final String api_url = ConfigureUtils.getUrl(api_share);
        HashMap<String, Object> params = new HashMap<>();
        // The server receives the action only through this "operation" entry.
        params.put("operation", sub);
        DataRequestUtil.getInstance(context).post(api_url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                MMProgress.dismissProgress(progressDialog);
                // The icon is not changed directly; getSubscribeData redraws it from the server.
                // The bean still holds its old is_subscribe here, so the statistics label matches
                // the action just taken. Both message keys are checked, so a response carrying
                // both shows two toasts, and parse errors are swallowed.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("success_message")) {
                        ThirdStatisticsUtil.onNormalAction(context, bean.getName(), statiticsPreAction, bean.getId(),
                                "订阅号", TextUtils.equals("1", bean.getIs_subscribe()) ? "订阅号_取消关注" : "订阅号_关注");
                        getSubscribeData();
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(jsonObject, "success_message"));
                        // Sending this instance's hashCode as the payload lets onEventMainThread
                        // in the sender skip its own broadcast.
                        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", CompSubscribeStyle1.this.hashCode() + "");
                    }
                    if (jsonObject.has("error_message")) {
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(jsonObject, "error_message"));
                    }
                } catch (Exception e) {
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                MMProgress.dismissProgress(progressDialog);
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, R.string.net_error, 101);
                }
            }
        }, params);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only after a detach, because the constructor has already registered.
        if (!eventRegistered) {
            EventUtil.getInstance().register(this);
            eventRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventRegistered) {
            EventUtil.getInstance().unregister(this);
            eventRegistered = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        // Reloads on the two authority actions, or on a refresh broadcast whose payload differs
        // from this instance's hashCode string.
        if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)
                || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)
                || (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list") &&
                !TextUtils.equals(eventBean.object.toString(), hashCode() + ""))) {
            refreshData();
            Log.e(TAG, "onEventMainThread:" + hashCode());
        }
    }
}
