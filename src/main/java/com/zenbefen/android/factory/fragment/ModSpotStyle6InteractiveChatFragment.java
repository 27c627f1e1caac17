/*
 * Shows a topic's live comment list inside ModSpotStyle6LiveDetail2Activity, polls it for new
 * comments, and handles likes and replies on each row. onResume posts MSG_REFRESH to the handler,
 * which sets isRoll, calls onLoadMore as a refresh and schedules itself again every REFRESH_TIME
 * ms. onLoadMore builds either an incremental URL (last_comment_id) or an offset/count page URL
 * and merges the parsed comments into the adapter. firstNewId and isRoll are the state shared
 * between the timer and onLoadMore. onPause and onDestroy empty the handler queue, which stops
 * polling and any queued danmaku posts.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.zenbefen.android.factory.ModSpotStyle6LiveDetail2Activity;
import com.zenbefen.android.factory.adapter.Spot4ChatDetailAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Set as the list layout's load callback, so pull-to-refresh and load-more gestures both arrive in
 * onLoadMore.
 */
public class ModSpotStyle6InteractiveChatFragment extends BaseFragment implements DataLoadListener {

    public View mContentView;//真正显示的UI都放在这里
    private ListViewLayout mSpot4_detail_chat_lv;
    private ArrayList<Spot4LiveMessageBean> spot4LiveMessageList;
    private Spot4ChatDetailAdapter spot4ChatDetailAdapter;
    private String chat_url = "";
    private String topic_id;
    private String thread_id;
    /**
     * Handler message codes: MSG_REFRESH runs one poll and schedules the next; MSG_DANMU forwards
     * a single comment as a danmaku event.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_DANMU = 1;
    /**
     * Polling interval in milliseconds; it is static and not final, so it is shared by every
     * instance.
     */
    private static int REFRESH_TIME = 5000;
    /**
     * Id of the first comment in the last full refresh or accepted incremental batch; while empty,
     * every refresh falls back to offset/count paging.
     */
    private String firstNewId = null;
    /**
     * Set only by the MSG_REFRESH timer and cleared only when onLoadMore takes the last_comment_id
     * branch.
     */
    private boolean isRoll;

    /**
     * Arguments stored here are read back in getModuleData; sendReplyMsg also reads thread_id from
     * them again.
     */
    public static final ModSpotStyle6InteractiveChatFragment newInstance(String sign, String topic_id, String thread_id) {
        ModSpotStyle6InteractiveChatFragment fragment = new ModSpotStyle6InteractiveChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("topic_id", topic_id);
        bundle.putString("thread_id", thread_id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void getModuleData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
        }

        sign = bundle.getString("sign");

        // api_data stays null when no module configuration exists for sign; every URL below is
        // built from it.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

        topic_id = bundle.getString("topic_id");
        thread_id = bundle.getString("thread_id");

        // The cast ties this fragment to that activity; it is needed for the new-messages click
        // listener and the isShowNews check.
        modSpotStyle6LiveDetailActivity = (ModSpotStyle6LiveDetail2Activity) getActivity();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            // The view is inflated only once and reused on later onCreateView calls, so the setup
            // in this block runs once per fragment instance.
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.spot4_detail_interactive_chat_layout, null);
            assignViews(mContentView);

            mSpot4_detail_chat_lv.setListLoadCall(this);
            // Load-more starts disabled and is switched on in onLoadMore only after a full page
            // arrives.
            mSpot4_detail_chat_lv.setPullRefreshEnable(true);
            mSpot4_detail_chat_lv.setPullLoadEnable(false);

            spot4ChatDetailAdapter = new Spot4ChatDetailAdapter(mContext, sign, fdb);
            mSpot4_detail_chat_lv.setAdapter(spot4ChatDetailAdapter);

            setListeners();
        }


        // The cached view may still belong to an earlier container; a view that has a parent can't
        // be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        //点赞动画
        showAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // showAnim slides the like tip up from one of its own heights below its place (fromY 1f to
        // 0) in 200 ms; hideAnim slides it back down the same distance.
        showAnim.setDuration(200);
        hideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 1f);
        hideAnim.setDuration(200);

        LoginUtil.getInstance(mContext).unregister(this);
        // Registration lets onEventMainThread receive the CommentSuccess event.
        EventUtil.getInstance().register(this);

        return mContentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts only when the screen is not in landscape; the first poll runs 100 ms
        // later and the handler keeps it going.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE &&
                handler != null) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 100);//延迟100毫秒加载数据
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Removes every pending message, both the next poll and any queued danmaku, so polling
            // stops until the next onResume.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void setListeners() {

        if (modSpotStyle6LiveDetailActivity != null) {
            // Tapping the activity's new-messages prompt scrolls the list to the top and reloads
            // it through onLoadMore as a refresh.
            modSpotStyle6LiveDetailActivity.setOnHasNewLiveMessagesClickListener(new ModSpotStyle6LiveDetail2Activity.OnHasNewLiveMessagesClickListener() {
                @Override
                public void OnNewLiveMessagesClick() {
                    if (mSpot4_detail_chat_lv != null && mSpot4_detail_chat_lv.getListView() != null) {
                        mSpot4_detail_chat_lv.setSelection(0);
                        onLoadMore(mSpot4_detail_chat_lv, true);
                    }
                }
            });
        }

        spot4ChatDetailAdapter.setOnDianZanClickListener(new Spot4ChatDetailAdapter.SetOnDianZanClickListener() {

            @Override
            public void onDianZanClickListener(Spot4LiveMessageBean bean, Spot4ChatDetailAdapter.ViewHolder holder) {
                doDianZan(bean, holder);
            }
        });

        spot4ChatDetailAdapter.setOnReplyClickListener(new Spot4ChatDetailAdapter.SetOnReplyClickListener() {

            @Override
            public void onReplyClickLsitener(String reply_id) {
                sendReplyMsg(reply_id);
            }
        });

    }

    private void doDianZan(final Spot4LiveMessageBean bean, final Spot4ChatDetailAdapter.ViewHolder holder) {
        // Without a user token the like is not sent; a toast is shown and login starts, and the
        // empty success callback means the like is not retried afterwards.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.spot_live_zan_login), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
        } else {
            // Likes are recorded locally per sign, comment id and user; an existing record shows
            // the already-liked tip for 500 ms and sends nothing.
            ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
            if (praiseNum != null && praiseNum.size() > 0) {
                Util.setVisibility(holder.item_left_zan_tip, View.VISIBLE);
                holder.item_left_zan_tip.setText(getResources().getString(R.string.spot_live_zaned));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.setVisibility(holder.item_left_zan_tip, View.GONE);
                    }
                }, 500);
            } else {
                clickZanAction(bean, holder);
            }
        }
    }

    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;

    /**
     * Updates the row at once: the count goes up by one (for example "4" becomes "5"), the icon
     * changes and the tip animates. Only then is the request sent, and the like is recorded
     * locally whatever the server answers.
     */
    private void clickZanAction(final Spot4LiveMessageBean bean, final Spot4ChatDetailAdapter.ViewHolder holder) {
        Util.setVisibility(holder.item_left_zan_tip, View.GONE);
        holder.item_left_zan_tip.setText(getResources().getString(R.string.spot_live_zan_one));
        int currentCount = ConvertUtils.toInt(bean.getZan());
        currentCount += 1;
        bean.setZan("" + currentCount);
        holder.item_left_zan.setText("" + currentCount);
        // The pressed icon has a second variant for comments whose author is the current user.
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon2);
        } else {
            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon1);
        }

        holder.item_left_zan_tip.startAnimation(showAnim);
        Util.setVisibility(holder.item_left_zan_tip, View.VISIBLE);
        // After one second the tip slides down and is hidden again.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.item_left_zan_tip.clearAnimation();
                holder.item_left_zan_tip.startAnimation(hideAnim);
                Util.setVisibility(holder.item_left_zan_tip, View.GONE);
            }
        }, 1000);

        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_zan") + "&comment_id=" + bean.getId();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The response never changes the UI; the row already shows the incremented count.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    //do nothing
                }
            }
        }, null);
        // Saving right away makes a second tap on the same comment take the already-liked branch
        // in doDianZan.
        SpotPraiseDataUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
    }

    private void sendReplyMsg(final String reply_id) {
        // Replies need a topic; with no topic_id the tap does nothing.
        if (topic_id != null) {
            if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, getResources().getString(R.string.spot_live_login), 100);
                // A one-off handler delays login by 500 ms so the toast is shown first.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic_id);
                bundle.putString("thread_id", getArguments().getString("thread_id"));
                bundle.putBoolean("sendComment", false);//false：评论回复
                bundle.putString("reply_id", reply_id);

                // Opens the comment editor with request code 112; sendComment false marks the
                // request as a reply to reply_id.
                Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, 112);
            }
        }
    }

    private ModSpotStyle6LiveDetail2Activity modSpotStyle6LiveDetailActivity;

    private void assignViews(View mContentView) {
        mSpot4_detail_chat_lv = (ListViewLayout) mContentView.findViewById(R.id.spot4_detail_chat_lv);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh always starts at offset 0, and load-more continues from the rows already in
        // the adapter: with 20 rows, the next page asks for offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = spot4ChatDetailAdapter.getCount();
        }

        String url = ConfigureUtils.getUrl(api_data, "comment") + "&topic_id=" + topic_id;

        // The last_comment_id form is used only on a refresh that has a known firstNewId and was
        // started by the timer; every other case requests offset/count.
        if (isRefresh) {
            if (!Util.isEmpty(firstNewId)) {
                if (isRoll) {
                    url = url + "&last_comment_id=" + firstNewId;
                    isRoll = false;
                } else {
                    url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
                }
            } else {
                url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
            }
        } else {
            url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        }
        final String finalUrl = url;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void successResponse(String response) {
                // The refresh indicator stops on every successful response, valid or not.
                mSpot4_detail_chat_lv.stopRefresh();
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    mSpot4_detail_chat_lv.showData(true);
                } else {
                    // Only load-more pages are cached in fdb, keyed by their request URL; refresh
                    // results are not stored.
                    if (!isRefresh) {
                        Util.save(fdb, DBListBean.class, response, finalUrl);
                    }

                    spot4LiveMessageList = SpotJsonUtil.getSpot4DetailList(response);
                    if (spot4LiveMessageList != null && spot4LiveMessageList.size() > 0) {
                        // For an incremental result, if the user has scrolled away from the top
                        // and the activity is not already showing the prompt, the prompt is raised
                        // and the batch is dropped. firstNewId is left unchanged, so the next poll
                        // asks for the same comments again.
                        if (finalUrl.contains("last_comment_id")) {//当有新消息是否展示底部
                            if (mSpot4_detail_chat_lv.getListView().getFirstVisiblePosition() != 0 && !modSpotStyle6LiveDetailActivity.isShowNews()) {//当前屏幕未位于顶部
                                EventUtil.getInstance().post(sign, "hasnewmessage", true);//显示新消息提示
                                return;
                            }

                            //更新最新评论ID
                            firstNewId = spot4LiveMessageList.get(0).getId();

                            // firstNewId takes the id of the batch's first item, so the next poll
                            // asks for comments after it.
                            spot4ChatDetailAdapter.appendNewData(spot4LiveMessageList);
                            EventUtil.getInstance().post(sign, "hasnewmessage", false);///不显示新消息提示
                        } else {
                            // A full refresh replaces the list and resets firstNewId to the first
                            // comment it received.
                            if (isRefresh) {
                                spot4ChatDetailAdapter.clearData();
                                //刷新后更新相应的ID
                                firstNewId = spot4LiveMessageList.get(0).getId();
                            }
                            spot4ChatDetailAdapter.appendData(spot4LiveMessageList);

                            // A page shorter than DEFAULT_COUNT is taken as the end, so load-more
                            // turns off; a full page keeps it on.
                            xListLayout.setPullLoadEnable(spot4LiveMessageList.size() >= Variable.DEFAULT_COUNT);
                        }

                        boolean visible = mSharedPreferenceService.get("danmuopen", false);
                        // Danmaku needs both the global HASDANMU flag and the user's danmuopen
                        // preference. Each comment is queued 2 s after the previous one: item 0 at
                        // 2000 ms, item 1 at 4000 ms, and so on.
                        if (Variable.HASDANMU == 1 && visible) {
                            for (int i = 0; i < spot4LiveMessageList.size(); i++) {
                                Message message = new Message();
                                message.what = MSG_DANMU;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("danmu", (Serializable) spot4LiveMessageList.get(i));
                                message.setData(bundle);
                                handler.sendMessageDelayed(message, (i + 1) * 2000);
                            }
                        }
                    }

                    mSpot4_detail_chat_lv.showData(true);
                }

            }
        }, null);
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * fragment; it serves both the polling timer and the danmaku queue.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    // Marks the request as timer-driven, so it becomes incremental once firstNewId
                    // is known.
                    isRoll = true;
                    onLoadMore(mSpot4_detail_chat_lv, true);

                    // Reschedules itself, so polls go on every REFRESH_TIME ms until onPause or
                    // onDestroy empties the queue.
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);//循环刷新
                    break;
                case MSG_DANMU:
                    Bundle bundle = msg.getData();
                    Spot4LiveMessageBean danmu = (Spot4LiveMessageBean) bundle.getSerializable("danmu");
                    // Each comment is passed to other components as a DanMu_Content event under
                    // this module's sign.
                    EventUtil.getInstance().post(sign, "DanMu_Content", danmu);


                    break;
            }
        }
    };

    /**
     * Gives other classes access to the list layout, for example to scroll it or read its
     * position.
     */
    public ListViewLayout getmSpot4_detail_chat_lv() {
        return mSpot4_detail_chat_lv;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // After the comment editor reports success, the list is reloaded so the new comment
        // appears.
        if (EventUtil.isEvent(eventBean, sign, "CommentSuccess")) {
            boolean commentSuccess = (Boolean) eventBean.object;
            if (commentSuccess) {
                onLoadMore(mSpot4_detail_chat_lv, true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending polls and danmaku messages and unregisters from the login and event
        // services, so no callbacks reach the destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }
}
