/*
 * Shows a full-screen transparent dialog over a live or recorded spot stream, with a close button,
 * a play/pause toggle, a seek bar and host details. Playback itself stays in
 * ModSpotLivePlayActivity: the toggle asks it to change or restart playback, and seek bar events
 * go straight to it. The caller updates the display through setMax, setProgress, setTimeProgress
 * and startRecord. These all touch views bound in onCreate, so the dialog must be shown before
 * they are called. Closing by button or back key releases the TencentLivePlayer, then dismisses
 * the dialog and finishes the activity.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSpotLivePlayActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ResourceUtils;

public class Spot6ShowHostPlayerDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;

    //控制view
    protected View view_root;
    protected View view_parent;
    protected View view_live;
    public View paly_tag;
    protected ImageView iv_live_close;
    public ImageView tv_control;
    private SeekBar sb_control;
    private LinearLayout view_control_layout;
    protected RoundImageView iv_anchor_avatar;
    public TextView tv_anchor_name;
    public TextView tv_live_type;
    public TextView tv_live_earnings;
    public TextView live_view_times;
    public TextView tv_anchor_person_num;
    private ModSpotLivePlayActivity modSpotLivePlayActivity;
    private TencentLivePlayer tencentLivePlayer;
    /**
     * A non-null bean switches initView to the recorded look. startRecord and setRecordData read
     * it without a check, so they require a bean.
     */
    private SpotBean mLiveRecordBean;
    public Spot6ShowHostPlayerDialog(Context context, ModSpotLivePlayActivity modSpotLivePlayActivity, TencentLivePlayer tencentLivePlayer, SpotBean liveRecordBean) {
        // Every view field stays null until onCreate runs initView.
        super(context, R.style.Dialog_Fullscreen_Transparent);
        mContext = context;
        this.modSpotLivePlayActivity = modSpotLivePlayActivity;
        this.tencentLivePlayer = tencentLivePlayer;
        this.mLiveRecordBean = liveRecordBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_tx_live_view_play_popupwindow);
        // With the dialog not cancelable, touches outside and the default back handling do not
        // just dismiss it. The back key is instead handled in onKeyDown, so the player and
        // activity close with it.
        setCancelable(false);
        init();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // Back does what the close button does: release the player, dismiss, finish the activity.
        // res stays false in this branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tencentLivePlayer!=null){
                tencentLivePlayer.releasePlay();
            }
            dismiss();
            modSpotLivePlayActivity.finish();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    public void init() {
        initView();
        initListener();
    }

    private void initView() {
        // Because View.findViewById also matches the view itself, view_parent, looked up two lines
        // below by the same id, ends up as the same view as view_root.
        view_root = findViewById(R.id.play_view_parent);
        iv_live_close = (ImageView) view_root.findViewById(R.id.iv_live_close);
        view_parent = view_root.findViewById(R.id.play_view_parent);
        view_live = view_root.findViewById(R.id.view_live);
        iv_live_close.setVisibility(View.VISIBLE);

        live_view_times = (TextView) view_root.findViewById(R.id.live_view_times);
        iv_anchor_avatar = (RoundImageView) view_root.findViewById(R.id.iv_anchor_avatar);
        tv_anchor_name = (TextView) view_root.findViewById(R.id.tv_anchor_name);
        paly_tag = view_root.findViewById(R.id.paly_tag);
        tv_live_type =  (TextView) view_root.findViewById(R.id.tv_live_type);
        tv_live_earnings =  (TextView) view_root.findViewById(R.id.tv_live_earnings);
        tv_anchor_person_num = (TextView) view_root.findViewById(R.id.tv_live_person_num);
        // A recorded bean gets the gray tag background, the record-type label and a visible
        // earnings field; otherwise the layout's defaults stay.
        if (mLiveRecordBean != null){
            paly_tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.spot_tx_review_oavl_gray));
            tv_live_type.setText(ResourceUtils.getString(R.string.live_type_record));
            tv_live_earnings.setVisibility(View.VISIBLE);
        }

        view_control_layout = (LinearLayout) view_root.findViewById(R.id.live_view_control_layout);
        tv_control = (ImageView) view_root.findViewById(R.id.live_view_tv_control);
        sb_control = (SeekBar) view_root.findViewById(R.id.live_view_sb_control);
        // The Boolean tag and the icon are always set together: true with the play drawable, false
        // with the pause drawable.
        tv_control.setTag(true);
        tv_control.setImageResource(R.drawable.spot_tx_live_player_play);
    }

    private void initListener() {
        view_root.setOnClickListener(this);
        iv_live_close.setOnClickListener(this);
        // view_parent is the same view as view_root, so this replaces the listener set two lines
        // up; both point to this dialog.
        view_parent.setOnClickListener(this);
        tv_control.setOnClickListener(this);
        // Seek bar changes go to the activity, not the dialog. The dialog only receives range and
        // position through setMax and setProgress.
        sb_control.setOnSeekBarChangeListener(modSpotLivePlayActivity);
        iv_anchor_avatar.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by id. A click on the root matches neither branch and does
        // nothing.
        if (view.getId() == iv_live_close.getId()) {
            //释放播放器后关闭页面
            if (tencentLivePlayer!=null){
                tencentLivePlayer.releasePlay();
            }
            dismiss();
            modSpotLivePlayActivity.finish();
        } else if (view.getId() == tv_control.getId()) {
            // While playback has not ended, changePlayStatus toggles it, and its return picks the
            // icon: true gives play, false gives pause.
            if (!modSpotLivePlayActivity.getPlayIsEnd()) {
                if (modSpotLivePlayActivity.changePlayStatus()) {
                    tv_control.setTag(true);
                    tv_control.setImageResource(R.drawable.spot_tx_live_player_play);
                } else {
                    tv_control.setTag(false);
                    tv_control.setImageResource(R.drawable.spot_tx_live_player_pause);
                }
            } else {
                // After playback ends, the end flag is cleared before startPlay runs, and the icon
                // is reset to play.
                modSpotLivePlayActivity.setPlayIsEnd(false);
                tv_control.setTag(true);
                tv_control.setImageResource(R.drawable.spot_tx_live_player_play);
                modSpotLivePlayActivity.startPlay();
            }
        }

    }
    public void startRecord(){
        setRecordData();
    }
    public  void setRecordData(){
        if (mLiveRecordBean.getAvatar()!=null)
        {
            // The avatar loads at 32 by 32 dp with the anchor icon as placeholder; with no avatar,
            // the existing image is left unchanged.
            ImageLoaderUtil.loadingImg(mContext, mLiveRecordBean.getAvatar().getUrl(), iv_anchor_avatar, R.drawable.spot_tx_icon_anchor_40, Util.dip2px(32), Util.dip2px(32));
        }
        tv_anchor_name.setText(mLiveRecordBean.getUsername());
    }

    public void setMax(int max) {
        // The range is whatever unit the caller uses. setTimeProgress reads the same numbers as
        // seconds.
        sb_control.setMax(max);
    }

    public void setProgress(int progress) {
        sb_control.setProgress(progress);
    }

    public void setTimeProgress(int max, int progress) {
        // The remaining value is shown as minutes and seconds. For example, max 300 and progress
        // 125 give 175, shown as 02:55. 6000 gives 100:00, because %02d only pads and never cuts
        // digits.
        int ms = max - progress;
        if (ms >= 0) {
            live_view_times.setText(String.format("%02d:%02d", ms / 60, ms % 60));
        } else {
            // A negative remainder, with progress past max, is shown as 00:00.
            live_view_times.setText("00:00");
        }
    }
}
