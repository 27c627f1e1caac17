/*
 * Shows a draggable floating audio-player window that mirrors and controls the playback done by
 * AudioService. The constructor inflates the layout, registers four broadcast receivers, and
 * restores the current item, play state and queue from the "audios" shared preferences. Button
 * clicks and finished tracks post state codes to a Handler, which sends AudioService a
 * start-service intent carrying "state", item id, title and fid, then updates the play icon and
 * the play field. Broadcasts from the service update that same play field and icon, so play is the
 * shared record of playback state. Touch events move the window through WindowManager and snap it
 * to the left or right edge on release, using the layout params given to setParams.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Window content is either the expanded bar (float_window_vod) or a collapsed round sign
 * (float_window_vod_play_sign_ll); the static flag Variable.IS_SHOW_FLOATWINDOWS_EYES records
 * which one is meant to be shown and is read again whenever an instance loads its data.
 */
public class FloatView2 extends LinearLayout {
    private Context mContext;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    Animation animation;
    Animation animation2;
    /**
     * The four receivers are registered together in initRegisterReceiver and released together on
     * detach; playreceiver being null is the sign that none of them is registered.
     */
    private MyProgressBroadCastReceiver progressreceiver;//初始化单个Receiver
    private PlayCompletionBroadCastReceiver playreceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;

    private SharedPreferences mSharedPreferenceService;
    /**
     * Message codes for the handler, compared against msg.what, so the four values must stay
     * distinct.
     */
    private static final int STATE_PLAY = 0, STATE_PLAYING = 1, STATE_PAUSE = 2, STATE_STOP = 3;
    /**
     * Shared by all instances and filled on the first successful lookup in getStatusBarHeight;
     * zero means not yet resolved.
     */
    private static int statusBarHeight;
    /**
     * Touch positions: the InScreen values are the finger in screen coordinates less the status
     * bar, the InView values are the finger offset inside this view at ACTION_DOWN, and the
     * DownInScreen values are where the press began, used to tell a tap from a drag.
     */
    private float xInScreen;
    private float yInScreen;
    private float xInView;
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    public static int viewWidth;
    public static int viewHeight;
    private String fid;
    /**
     * Playback state text: "play", "playing", "pause" or "stop"; set from preferences, from the
     * handler and from the media-state broadcast, and read by the play button to choose between
     * pause and resume.
     */
    private String play;
    private String sign;
    private VodBean vod_bean;
    private int screenWidth, screenHeight;
    /**
     * Queue of items parsed from the stored "vod_content"; filled only when the item is not live
     * audio.
     */
    private ArrayList<VodBean> iteList = new ArrayList<>();
    /**
     * Index of vod_bean inside iteList, or -1 when no queue entry has the same id; "next" from -1
     * plays index 0.
     */
    private int nowPosition = -1;
    private boolean isLiveAudio = false;
    /**
     * Percent of the current item already played, 0 to 100, sent as "current_pos" with a
     * STATE_PLAY request; reset to 0 before moving to another track.
     */
    private int progress = 0;

    private float clickx, clicky;

    /**
     * 初始化View
     */
    private LinearLayout float_window_vod;
    private ImageView float_image;
    private TextView float_title;
    private ImageView float_window_vod_playing;
    private ImageView float_window_vod_next;
    private ImageView float_window_vod_stop;
    private LinearLayout float_window_vod_play_sign_ll;

    @SuppressWarnings("deprecation")
    public FloatView2(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_vod_small, this);
        initViews();
        initRegisterReceiver();
        animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right);
        animation2 = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right);
        mSharedPreferenceService = mContext.getSharedPreferences("audios", mContext.MODE_PRIVATE);
        setData();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        setListeners();
    }

    private void initViews() {
        RelativeLayout view = (RelativeLayout) findViewById(R.id.float_window_vod_play_ll);
        float_window_vod = (LinearLayout) findViewById(R.id.float_window_vod);
        float_image = (ImageView) findViewById(R.id.float_window_vod_indexpic);
        float_title = (TextView) findViewById(R.id.float_window_vod_title);
        float_window_vod_playing = (ImageView) findViewById(R.id.float_window_vod_playing);
        float_window_vod_next = (ImageView) findViewById(R.id.float_window_vod_next);
        float_window_vod_stop = (ImageView) findViewById(R.id.float_window_vod_stop);
        float_window_vod_play_sign_ll = (LinearLayout) findViewById(R.id.float_window_vod_play_sign_ll);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        // The collapsed sign gets an oval fill in the scheme colour.
        creatShapePress(float_window_vod_play_sign_ll, Color.parseColor(Variable.colorScheme));
    }

    private void setData() {
        fid = mSharedPreferenceService.getString("fid", "");
        play = mSharedPreferenceService.getString("play", "");
        sign = mSharedPreferenceService.getString("sign", "");
        String content = mSharedPreferenceService.getString("vod_content", "");

        // Live audio has no queue: the next button is hidden (4 equals View.INVISIBLE, which keeps
        // its space) and no list is built.
        isLiveAudio = mSharedPreferenceService.getBoolean("isLiveAudio", false);
        vod_bean = JsonUtil.getJsonByTypeReference(mSharedPreferenceService.getString("vod_bean", ""), new TypeReference<VodBean>() {
        });

        if (isLiveAudio) {
            Util.setVisibility(float_window_vod_next, 4);
        } else {
            Util.setVisibility(float_window_vod_next, 0);
            if (!Util.isEmpty(content)) {
                // Stored content is a ";" separated list of JSON objects, one VodBean each, kept
                // in the stored order.
                String[] items = content.split(";");
                for (String string : items) {
                    VodBean bean = JsonUtil.getJsonByTypeReference(string, new TypeReference<VodBean>() {
                    });
                    iteList.add(bean);
                }
            }
            if (iteList != null && iteList.size() > 0) {
                // Finds vod_bean by id in the queue; with duplicate ids the last matching index
                // wins because the loop does not stop, and null entries are skipped. If no id
                // matches, nowPosition stays -1.
                for (int i = 0; i < iteList.size(); i++) {
                    if (vod_bean != null && iteList.get(i) != null && vod_bean.getId().equals(iteList.get(i).getId())) {
                        nowPosition = i;
                    }
                }
            }
        }
        if (!Util.isEmpty(Variable.colorScheme)) {
            // Rounded background with a 25dp radius; alpha 225 out of 255 leaves it slightly
            // see-through.
            ThemeUtil.setSolideBg(float_window_vod, Color.parseColor(Variable.colorScheme), Util.toDip(25));
            float_window_vod.getBackground().setAlpha(225);
        }
// 封面图
        if (vod_bean != null) {
            ImageLoaderUtil.loadingCircleImage(mContext,
                    vod_bean.getIndexpic(),
                    float_image, Util.toDip(44),
                    Util.toDip(44), Util.toDip(22), R.drawable.float_window_vod_default);
            float_title.setText(vod_bean.getTitle());
        }
        if (vod_bean != null) {
            // Any other stored play value, such as "stop" or empty, leaves the icon as declared in
            // the layout.
            if ("play".equals(play) || "playing".equals(play)) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
            } else if ("pause".equals(play)) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
            }

        }
        // Restores the expanded or collapsed state; 8 and 0 equal View.GONE and View.VISIBLE, so
        // exactly one of the two containers is shown.
        if (Variable.IS_SHOW_FLOATWINDOWS_EYES) {
            Util.setVisibility(float_window_vod, 8);
            Util.setVisibility(float_window_vod_play_sign_ll, 0);
        } else {
            Util.setVisibility(float_window_vod, 0);
            Util.setVisibility(float_window_vod_play_sign_ll, 8);
        }
    }

    /**
     * 设置圆形背景色
     *
     * @param layout
     * @param tabDefaultColor
     */
    public static void creatShapePress(LinearLayout layout, int tabDefaultColor) {
        // Builds an oval GradientDrawable filled and outlined (1px) in the same colour, so the
        // edge matches the fill; setBackgroundDrawable is the older name of setBackground.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        gd.setColor(tabDefaultColor);   //背景色
        gd.setStroke(1, tabDefaultColor);
        layout.setBackgroundDrawable(gd);
    }

    private void initRegisterReceiver() {
        playreceiver = new PlayCompletionBroadCastReceiver();
        // Action names are prefixed with the package name, so only broadcasts sent with those
        // exact actions, such as the package name plus ".complete", reach these receivers.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        mContext.registerReceiver(playreceiver, filter);

        progressreceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter1 = new IntentFilter(mContext.getPackageName() + ".progress");
        mContext.registerReceiver(progressreceiver, filter1);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(stateReceiver, filter2);

        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter3 = new IntentFilter(mContext.getPackageName() + ".telephone");
        mContext.registerReceiver(telReceiver, filter3);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after an earlier detach; the first attach finds playreceiver already set by
        // the constructor and registers nothing, so no receiver is registered twice.
        if (playreceiver == null) {
            initRegisterReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the fields after unregistering lets a later attach register again and keeps a
        // second detach from calling unregisterReceiver twice, which would throw
        // IllegalArgumentException.
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
            mContext.unregisterReceiver(progressreceiver);
            mContext.unregisterReceiver(stateReceiver);
            mContext.unregisterReceiver(telReceiver);
            playreceiver = null;
            progressreceiver = null;
            stateReceiver = null;
            telReceiver = null;
        }
    }

    private void setListeners() {
        float_window_vod_playing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vod_bean != null) {
                    // The handler, not this listener, updates play and the icon, so a second tap
                    // before the message runs still sees the old state.
                    if ("play".equals(play) || "playing".equals(play)) {
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(play)) {
                        handler.sendEmptyMessage(STATE_PLAYING);
                    }
                }
            }
        });
        //下一首
        float_window_vod_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With one item or none there is nothing to skip to. Example: three items with
                // nowPosition 2 gives 3 >= 3, so playback wraps to index 0; with nowPosition -1 it
                // plays index 0.
                if (iteList.size() > 1) {
                    progress = 0;
                    if (nowPosition + 1 >= iteList.size()) {
                        playAudio(0);
                    } else {
                        playAudio(nowPosition + 1);
                    }
                }
            }
        });
        //关闭
        float_window_vod_stop.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Variable.OPENSHOWQUICKENTRY = "0";
                // Setting the shared flag to true makes any window created later start collapsed,
                // since setData reads it.
                Variable.IS_SHOW_FLOATWINDOWS_EYES = true;
                mContext.stopService(new Intent(mContext, FloatWindowService2.class));
                handler.sendEmptyMessage(STATE_STOP);
            }
        });
//可以进入点播界面
        float_title.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Live audio opens the stored external link through Go2Util; nothing happens when
                // AudioService.outLink is empty.
                if (isLiveAudio) {
                    Bundle bundle = new Bundle();
                    bundle.putString("play", play);
                    if (!TextUtils.isEmpty(AudioService.outLink)) {
                        Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    Intent it = new Intent();
                    // The detail activity is looked up by name at run time; when the class is not
                    // found (clazz null) the tap does nothing.
                    Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.VodAudioDetailsActivity");
                    if (clazz != null) {
                        it.setClass(mContext, clazz);
                        bundle.putSerializable("items", iteList);
                        bundle.putString("vod_id", vod_bean.getId());
                        bundle.putString("sign", sign);
                        bundle.putString("fid", fid);
                        bundle.putString("play", play);
                        bundle.putString("isFromFlow", "1");
                        // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an
                        // Activity, and starting an activity from a non-activity context requires
                        // a new task.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (bundle != null) {
                            it.putExtra("extra", bundle);
                        }
                        mContext.startActivity(it);
                    }
                }
            }
        });
        //收起为小图标
        float_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses to the round sign; the shared flag keeps the collapsed state for
                // windows created later.
                Variable.IS_SHOW_FLOATWINDOWS_EYES = true;
                float_window_vod.startAnimation(animation2);
                Util.setVisibility(float_window_vod, 8);
                Util.setVisibility(float_window_vod_play_sign_ll, 0);
            }
        });
    }

    /**
     * 播放音频
     */
    protected void playAudio(int position) {
        // The caller must pass a position within 0..size-1; both callers wrap the index. A null
        // entry still replaces vod_bean, but then the position, cover and title stay unchanged and
        // no playback is requested; a non-null one requests playback only when its video URL is
        // not empty.
        if (iteList.size() > 0) {
            vod_bean = iteList.get(position);
            if (vod_bean != null) {
                loadVideoHandler(vod_bean.getVideo());
                nowPosition = position;
                ImageLoaderUtil.loadingCircleImage(mContext,
                        vod_bean.getIndexpic(),
                        float_image, Util.toDip(44),
                        Util.toDip(44), Util.toDip(22), R.drawable.float_window_vod_default);
                float_title.setText(vod_bean.getTitle());
            }
        }
    }

    /**
     * Created with no looper argument, so messages run on the looper of the thread that built the
     * view; each one turns a state code into a start-service intent for AudioService.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case STATE_PLAY:
                    // Cases 0, 1 and 2 call vod_bean.getId(), so vod_bean must be non-null
                    // before one of them is sent. The play button checks this, and playAudio only
                    // sends a message after setting a non-null bean.
                    SharedPreferenceService.getInstance(mContext).put("vod_play_id", vod_bean.getId());
                    AudioService.MODE = "vod";
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // msg.obj is the URL passed to loadVideoHandler; concatenating "" turns it
                    // into a String.
                    intent.putExtra("url", msg.obj + "");
                    intent.putExtra("vodid", vod_bean.getId());
                    intent.putExtra("vodname", vod_bean.getTitle());
                    intent.putExtra("fid", fid);
                    // Resume point as a percentage stored by MyProgressBroadCastReceiver, or 0
                    // after next or completion.
                    intent.putExtra("current_pos", progress);
                    // outLink is sent only for live audio and only once AudioService holds one.
                    if (isLiveAudio && AudioService.outLink != null) {
                        intent.putExtra("outLink", AudioService.outLink);
                    }
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                    play = "play";
                    break;
                case STATE_PLAYING:
                    // Unlike STATE_PLAY, no url or current_pos is sent, only the state and the
                    // item identity.
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("vodid", vod_bean.getId());
                    intent.putExtra("vodname", vod_bean.getTitle());
                    intent.putExtra("fid", fid);
                    if (isLiveAudio && AudioService.outLink != null) {
                        intent.putExtra("outLink", AudioService.outLink);
                    }
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                    play = "playing";
                    break;
                case STATE_PAUSE:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("vodid", vod_bean.getId());
                    intent.putExtra("vodname", vod_bean.getTitle());
                    if (isLiveAudio && AudioService.outLink != null) {
                        intent.putExtra("outLink", AudioService.outLink);
                    }
                    intent.putExtra("fid", fid);
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
                    play = "pause";
                    break;
                case STATE_STOP:
                    // Unlike the other cases this one checks vod_bean, so closing works even with
                    // no current item; isClose "1" goes along with a pause state.
                    if (vod_bean != null) {
                        SharedPreferenceService.getInstance(mContext).put("vod_play_id", vod_bean.getId());
                    }
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("isClose", "1");
                    if (isLiveAudio && AudioService.outLink != null) {
                        intent.putExtra("outLink", AudioService.outLink);
                    }
                    mContext.startService(intent);
                    play = "pause";
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void loadVideoHandler(String url) {
        // Empty or null URLs are dropped silently, so an item without a video changes title and
        // cover but sends nothing to the service.
        if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            msg.what = STATE_PLAY;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so this view receives the whole gesture, MOVE and UP included.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Y values have the status bar height removed before they are used for mParams.y.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和yDownInScreen相等，且位置没改变,则视为触发了单击事件。
                keepSide();// 靠边
                clickx = xInScreen - xDownInScreen;
                clicky = yInScreen - yDownInScreen;
                Log.i("ffff", clickx + "----" + clicky);
                // A tap is a release less than 5px from the press on both axes: moving 3px right
                // and 2px up counts, 5px or more in any direction does not.
                if (clickx < 5 && clickx > -5 && clicky > -5 && clicky < 5) {
                    // isFastDoubleClick filters out a repeated tap in quick succession.
                    if (!OnClickEffectiveListener.isFastDoubleClick()) {
                        clickFloatWindow();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Only expands; tapping while already expanded does nothing here, and collapsing goes through
     * the cover image.
     */
    private void clickFloatWindow() {
        // 展开悬浮窗
        if (Variable.IS_SHOW_FLOATWINDOWS_EYES) {
            Variable.IS_SHOW_FLOATWINDOWS_EYES = false;
            float_window_vod.startAnimation(animation);
            Util.setVisibility(float_window_vod_play_sign_ll, 8);
            Util.setVisibility(float_window_vod, 0);
        }
    }

    private void keepSide() {
        // Snaps to the nearer half: with screenWidth 1080 a release at x 400 is below 540 and sets
        // x to 0, one at 700 sets x to 1080; y keeps the finger position minus the touch offset.
        if (xInScreen < screenWidth / 2) {
            mParams.x = 0;
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
        } else {
            mParams.x = screenWidth;
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * Must be given the params the view was added with before any drag, since updateViewPosition
     * and keepSide write into mParams and pass it to updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Subtracting the offset inside the view keeps the grabbed point under the finger: finger
        // at 500,800 holding the view at 20,30 places the window at 480,770.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 用于获取状态栏的高度。
     */
    private int getStatusBarHeight() {
        // Reads the framework's internal status_bar_height dimen through reflection; on any
        // failure the exception is printed, the value stays 0, lookup is retried on the next call,
        // and positions are not shifted.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Any ".telephone" broadcast is treated as a pause: icon and play switch to pause without
     * sending anything to the service.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
            play = "pause";
        }
    }

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Live audio has no next item, so completion only shows the pause icon and leaves play
            // as it was.
            if (isLiveAudio) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
            } else {//播放完成处理
                progress = 0;
                // Same wrap as the next button: the last index plus one reaches the size and
                // restarts at 0.
                if (nowPosition + 1 >= iteList.size()) {//如果是最后一首，则播放第一首,playlist第一个对象
                    playAudio(0);
                } else {
                    playAudio(nowPosition + 1);
                }
            }
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            // Stored only while play is "pause" and total is positive, which avoids dividing by
            // zero; position 30000 of total 120000 gives 100*30000/120000 = 25, computed in long
            // before the cast to int.
            if (total > 0 && play.equals("pause")) {
                progress = (int) ((100 * position) / total);
            }
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // play takes the broadcast state as sent; "stop" shows the pause icon like "pause",
            // and other values leave the icon unchanged.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
            }
        }
    }

}
