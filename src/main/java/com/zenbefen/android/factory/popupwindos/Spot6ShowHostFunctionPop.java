/*
 * Shows a popup with four host toggles: mute, beauty, camera switch and mirror. Each toggle is a
 * boolean that flips on click and switches its icon and label between the live_color_ffdd00
 * highlight and white. The constructor must call initFirst, inflate the layout, set it as content,
 * then run initView and initListener in that order, because the later steps read root_view and the
 * views found from it. Each click goes to one registered listener with a function code: 0 for
 * beauty, 1 for camera switch, 2 for mirror and 3 for mute. setIsHorizontal sets the camera and
 * mirror state together from outside.
 */
package com.zenbefen.android.factory.popupwindos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle6.R;

public class Spot6ShowHostFunctionPop extends PopupWindow implements View.OnClickListener {
    private LinearLayout ll_host_function;

    private View root_view;
    private Context mContext;
    private LinearLayout iv_record;
    private LinearLayout iv_live_switch_camera;
    private ImageView ivLiveLampImg;

    private ImageView ivReocordImg;
    private TextView ivReocordText;
    private ImageView ivLiveSwitchCameraImg;
    private TextView ivLiveSwitchCameraText;
    private TextView ivLiveLampText;
    private LinearLayout iv_beauty;
    private ImageView iv_beauty_img;
    private TextView iv_beauty_text;
    /**
     * A new fade is built on every show call, so this holds only the most recent one.
     */
    private Animation mAnimation;
    private boolean isBeauty = true;//true表示当前为美颜 false表示当前为美形
    private boolean isSwitch = true;//true表示当前为后置摄像头 false表示当前时前置摄像头
    private boolean isMirror = true;//true表示当前为正向摄像头 false表示当前时镜像摄像头
    private boolean isMute = false;//true表示当前为静音 false表示当前时非静音状态
    private boolean isHorizontal;
    private TextView iv_mirror_text;
    private ImageView iv_mirror_img;
    private LinearLayout iv_mirror;
    /**
     * Null until setOnHostFunctionListener is called; while it is null, onClick ignores every
     * click and no toggle state changes.
     */
    private OnHostFunctionListener mOnHostFunctionListener;
    public Spot6ShowHostFunctionPop(Context context) {
        super(context);
        this.mContext = context;
        initFirst();
        // The no-argument overload below inflates the layout, and the result must be kept in
        // root_view before initView runs, since every findViewById call goes through it.
        root_view = setContentView();
        setContentView(root_view);
        initView();
        initListener();
    }

    protected void initFirst() {
        // A BitmapDrawable with no bitmap gives the window an empty but non-null background to go
        // with the outside-touch setting below.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Protected, so a subclass may inflate another layout, but the returned view must contain
     * every id that initView and initListener look up.
     */
    protected View setContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.spot_inner_live_host_function, null);
    }

    protected void initView() {
        ll_host_function = (LinearLayout) root_view.findViewById(R.id.ll_host_function);
        iv_beauty = (LinearLayout) root_view.findViewById(R.id.iv_beauty);
        iv_mirror = (LinearLayout) root_view.findViewById(R.id.iv_mirror);
        iv_mirror_img = (ImageView) root_view.findViewById(R.id.iv_mirror_img);
        iv_mirror_text = (TextView) root_view.findViewById(R.id.iv_mirror_text);
        iv_beauty_img = (ImageView) root_view.findViewById(R.id.iv_beauty_img);
        iv_beauty_text = (TextView) root_view.findViewById(R.id.iv_beauty_text);
        iv_record = (LinearLayout) root_view.findViewById(R.id.iv_record);
        iv_live_switch_camera = (LinearLayout) root_view.findViewById(R.id.iv_live_switch_camera);
        ivReocordImg = (ImageView) root_view.findViewById(R.id.iv_reocord_img);
        ivReocordText = (TextView) root_view.findViewById(R.id.iv_reocord_text);
        ivLiveSwitchCameraImg = (ImageView) root_view.findViewById(R.id.iv_live_switch_camera_img);
        ivLiveSwitchCameraText = (TextView) root_view.findViewById(R.id.iv_live_switch_camera_text);
        // Beauty starts selected, so its label and icon are drawn highlighted here to match
        // isBeauty before any click.
        isBeauty = true;
        iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
        iv_beauty_img.setImageResource(R.drawable.ic_living_beauty_pre);

    }

    protected void initListener() {
        iv_record.setOnClickListener(this);
        iv_beauty.setOnClickListener(this);
        iv_live_switch_camera.setOnClickListener(this);
        iv_mirror.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnHostFunctionListener != null) {
            int id = v.getId();
            if (id == R.id.iv_beauty) {
                // Flips beauty on each click: selected shows the highlight colour and the _pre
                // icon, unselected shows white and the plain icon, then reports code 0.
                if (!isBeauty) {
                    isBeauty = true;
                    iv_beauty_text.setTextColor(mContext.getResources().getColor
                            (R.color.live_color_ffdd00));
                    iv_beauty_img.setImageResource(R.drawable.ic_living_beauty_pre);
                } else {
                    isBeauty = false;
                    iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    iv_beauty_img.setImageResource(R.drawable.ic_living_beauty);
                }
                mOnHostFunctionListener.OnFunction(v, 0);
            } else if (id == R.id.iv_live_switch_camera) {
                // A camera switch also flips the mirror state and sends two callbacks, code 1 and
                // then code 2, so the listener sees the mirror change after the camera change.
                // Example: from the initial state where isSwitch and isMirror are both true, one
                // click sets both to false and shows the front-camera icon and the left flip icon,
                // both highlighted.
                if (!isSwitch) {
                    isSwitch = true;
                    ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.white));
                    ivLiveSwitchCameraImg.setImageResource(R.drawable.icon_living_change_back);
                } else {
                    isSwitch = false;
                    ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ivLiveSwitchCameraImg.setImageResource(R.drawable.icon_living_change_front);
                }
                mOnHostFunctionListener.OnFunction(v, 1);
                if (!isMirror) {
                    isMirror = true;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    iv_mirror_img.setImageResource(R.drawable.icon_living_fliplens_right);
                } else {
                    isMirror = false;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    iv_mirror_img.setImageResource(R.drawable.icon_living_fliplens_left);
                }
                mOnHostFunctionListener.OnFunction(v, 2);
            } else if (id == R.id.iv_mirror) {
                // Flips only the mirror state and reports code 2, the same code sent after a
                // camera switch.
                if (!isMirror) {
                    isMirror = true;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    iv_mirror_img.setImageResource(R.drawable.icon_living_fliplens_right);
                } else {
                    isMirror = false;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    iv_mirror_img.setImageResource(R.drawable.icon_living_fliplens_left);
                }
                mOnHostFunctionListener.OnFunction(v, 2);
            } else if (id == R.id.iv_record) {
                // isMute starts false, so the first click turns mute on and highlights it, and the
                // next click turns it off again; each click reports code 3.
                if (!isMute) {
                    isMute = true;
                    ivReocordText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ivReocordImg.setImageResource(R.drawable.ic_living_mute_pre);
                } else {
                    isMute = false;
                    ivReocordText.setTextColor(mContext.getResources().getColor(R.color.white));
                    ivReocordImg.setImageResource(R.drawable.ic_living_mute);
                }
                mOnHostFunctionListener.OnFunction(v, 3);
            }
        }
    }

    /**
     * Only attaches a 200 ms fade-in from transparent to opaque to the inner container; the window
     * itself still has to be shown through PopupWindow's own showAsDropDown or showAtLocation.
     */
    public void show() {
        mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(200);
        ll_host_function.setAnimation(mAnimation);
    }

    public interface OnHostFunctionListener {
        /**
         * v is the clicked row, so its id identifies the button along with the function code.
         */
        void OnFunction(View v, int function);
    }

    public void setOnHostFunctionListener(OnHostFunctionListener onHostFunctionListener) {
        this.mOnHostFunctionListener = onHostFunctionListener;
    }

    /**
     * Sets the camera and mirror state together without calling the listener. false restores the
     * back camera and the right flip icon in white, and true selects the front camera and the left
     * flip icon in the highlight colour.
     */
    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        if (!isHorizontal) {
            isSwitch = true;
            ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.white));
            ivLiveSwitchCameraImg.setImageResource(R.drawable.icon_living_change_back);

            isMirror = true;
            iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
            iv_mirror_img.setImageResource(R.drawable.icon_living_fliplens_right);

        } else {
            isSwitch = false;
            ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
            ivLiveSwitchCameraImg.setImageResource(R.drawable.icon_living_change_front);

            isMirror = false;
            iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
            iv_mirror_img.setImageResource(R.drawable.icon_living_fliplens_left);
        }
    }

}
