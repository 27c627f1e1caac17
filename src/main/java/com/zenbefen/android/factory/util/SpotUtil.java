package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * What the spot (live topic) screens share.
 */
public class SpotUtil {
    /** How often a watched live is reported to the statistics, in seconds. */
    private static final int LIVE_STATISTIC_PERIOD = 60;

    /** Loads a spot's picture at the size into the view, over the placeholder. */
    public static void loadImage(Context context, ImageData image, ImageView imageView, int width, int height,
                                 int placeholder) {
        // A missing picture goes to the loader as an empty URL rather than being dereferenced.
        ImageLoaderUtil.loadingImgWithOutAnim(context, image == null ? "" : image.getUrl(), imageView,
                placeholder, width, height);
    }

    /** What the statistics and share events tell of the spot. */
    public static CloudStatisticsShareBean getCloudBean(SpotBean bean) {
        // The bean must not be null; every spot reports the same module and content type, whatever
        // it holds.
        CloudStatisticsShareBean cloud = new CloudStatisticsShareBean();
        cloud.setId(bean.getId());
        cloud.setTitle(bean.getTitle());
        cloud.setModule_id("spot");
        cloud.setContent_type("tuwenol");
        return cloud;
    }

    /** What the third-party statistics tell of a played spot video. */
    public static Map<String, String> getThirdStaticBean(SpotBean bean, String videoUrl) {
        // These keys are what ThirdStatisticsUtil.onVideoClickAction writes to the log.
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("title", bean.getTitle());
        map.put("url", videoUrl);
        return map;
    }

    /** Reports the watched live to the statistics now and every minute until the pool is released. */
    public static ScheduledExecutorService onSpotLiveStatistic(Context context, final CloudStatisticsShareBean bean) {
        // The repeating task keeps only the application context, so it does not hold the screen
        // for as long as the pool runs.
        final Context app = context.getApplicationContext();
        // One thread, so two reports never overlap; the caller owns the pool and must shut it
        // down, or reports go on after the screen is gone.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // An exception thrown here ends the schedule, because a fixed-rate task that
                // throws has its later runs suppressed.
                CloudStatisticsUtil.sendContent(app, bean, String.valueOf(CloudEvent.live));
            }
        }, 0, LIVE_STATISTIC_PERIOD, TimeUnit.SECONDS);
        return service;
    }

    /** Reports where the member left the live's video. */
    public static void onSpotLiveStatisticsDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        // Only writes a debug line; a null bean writes nothing.
        if (bean != null) {
            Log.d("SpotStatistics", "left " + bean.getId() + " at " + position);
        }
    }

    /** Sends a danmu (a bullet comment) of the player to the live's chat. */
    public static void sendDanMuNews(final Context context, Activity activity, String topicId,
                                     Map<String, String> api_data, final Button button, String message) {
        // Util.isEmpty also counts the text "null" as no token.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(context, R.string.spot_live_login, 100);
            return;
        }
        // Checked after the sign-in, so a signed-out member hears about signing in first.
        if (Util.isEmpty(message)) {
            CustomToast.showToast(context, R.string.content_cannot_null, 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", message);
        params.put("topic_id", topicId);
        params.put("type", "comment");
        // Off until one of the two answers comes back, so a second tap can't post the danmu twice;
        // both listeners turn it on again.
        button.setEnabled(false);
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(api_data, "tuwenol_comment_create"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        button.setEnabled(true);
                        if (ValidateHelper.isHogeValidData(context, response)) {
                            CustomToast.showToast(context, R.string.spot_live_send_success, 102);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        button.setEnabled(true);
                        ValidateHelper.showFailureError(context, error);
                    }
                }, params);
    }

    /** Tells the member that the balance doesn't pay for the gift. */
    public static void showSpotSendGiftNoMoneyDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(context.getString(R.string.spot_send_gift_no_money_title));
        dialog.setMessage(context.getString(R.string.spot_send_gift_no_money));
        dialog.addButton(context.getString(R.string.app_ok), null);
        dialog.show();
    }
}
