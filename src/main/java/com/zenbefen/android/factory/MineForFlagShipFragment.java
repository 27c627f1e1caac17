/*
 * Builds the "mine" tab: a parallax scrolling profile header with avatar, nickname and intro, and
 * rows that open favorites, submissions, comments, history, push settings, feedback and sharing.
 * getContentView inflates the layout, fills the view fields and calls initView, which hides the
 * action bar, sets the version row and wires the click listeners. On each onResume, and once a
 * minute through a time-tick receiver that calls onResume, the page checks the global token. With
 * a token it shows the cached user from the database and then asks for fresh info; without one it
 * shows a login button. The loaded user is kept in setbean, and the settings, edit, avatar and
 * login listeners read it.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.appkraft.parallax.ParallaxScrollView;

/**
 * 我的页面(我的)
 * **/
@SuppressLint("InflateParams")
public class MineForFlagShipFragment extends BaseSimpleFragment {
    
    /**
     * initView runs right after Injection.init in getContentView and reads these fields at once,
     * so they must be filled by then.
     */
    @InjectByName
    private ParallaxScrollView content_layout;
    
    @InjectByName
    private ImageView info_avatar_bg_iv;//头像的模糊背景展示
    
    @InjectByName
    private LinearLayout info_mine_favor_btn;//我的收藏  
    
    @InjectByName
    private LinearLayout info_mysubmint_btn;//投稿   
    
    @InjectByName
    private LinearLayout info_mycomment_btn;//我的评论  
    
    @InjectByName
    private LinearLayout info_brower_btn;//浏览记录
    
    @InjectByName
    private LinearLayout info_recommend_btn;//推荐我们   
    
    @InjectByName
    private LinearLayout info_setting_btn;//修改  设置 
    
    @InjectByName
    private LinearLayout info_edit_btn;//点击编辑
    
    @InjectByName
    private TextView info_login_account_tv;//账号信息
    
    @InjectByName
    private LinearLayout info_setting_notify_btn;//消息推送
    
    @InjectByName
    private LinearLayout info_setting_feedback_btn;//意见反馈
    
    @InjectByName
    private CircleImageView info_avatar_civ;//头像图片
    
    @InjectByName
    private TextView info_introduce_tv;//编辑页面弹出的简介展示
    
    @InjectByName
    private CheckBox info_setting_notify;//消息推送开关
    
    @InjectByName
    private TextView info_edit_tv;//编辑的文字
    
    @InjectByName
    private ImageView info_edit_iv;//编辑的图标
    
    @InjectByName
    private TextView setting_version_name;//设置界面版本名称 右边显示
    
    @InjectByName
    private TextView setting_support_name;//技术支持底部界面左边显示
    
    @InjectByName
    private View info_setting_notify_btn_line;//消息推送 下方( 底部 )  的一根线条(分割线)
    
    @InjectByName
    private View info_setting_feedback_btn_line;//意见反馈 下方( 底部 )  的一根线条(分割线)
    
    @InjectByName
    private View info_mysubmit_btn_line;//投稿  下方( 底部 )  的一根线条(分割线)
    
    @InjectByName
    private View info_favor_btn_line;//收藏 下方( 底部 )  的一根线条(分割线)
    
    @InjectByName
    private View info_comment_btn_line;//评论 下方( 底部 )  的一根线条(分割线)
    
    @InjectByName
    private View info_brower_btn_line;//浏览记录 下方( 底部 )  的一根线条(分割线)
    
    @InjectByName
    private View info_recommend_btn_line;//推荐我们 下方( 底部 )  的一根线条(分割线)
    
    @InjectByName
    private RelativeLayout info_photo_rl;
    
    @InjectByName
    private LinearLayout setting_version_support_layout;//版本号和技术支持所在的布局
    
    @InjectByName
    private View video_cache_btn_line;//视频缓存 下方的分割线
    private void initView() {    
        actionBar.setVisibility(View.GONE);//把 actionbar隐藏  
        // The blurred avatar background is handed to the scroll view so it moves with the parallax
        // effect.
        content_layout.setImageViewToParallax(info_avatar_bg_iv);
        
        // settingUtil is created here, before setListeners, because the version, support and most
        // row listeners all go through it.
        settingUtil =  new UserSettingUtil(mContext,fdb,mSharedPreferenceService,sign);//设置 页面和编辑页面调用  
        
        settingUtil.getVersion(setting_version_name);//获取  版本号  显示出来
        settingUtil.getTechnicalSupport(setting_support_name);//获取技术支持名称 并显示出来  
        
        // menuHeight comes from the template config and defaults to "0"; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException. The bottom margin clears the menu plus 10,
        // so menuHeight 50 gives Util.toDip(60).
        int menuHight = Integer.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "menuHeight", "0"));
        
        // 获取控件 布局属性
        LinearLayout.LayoutParams versionpar=(LinearLayout.LayoutParams) setting_version_support_layout.getLayoutParams();
        //4个参数按顺序分别是左上右下
        versionpar.setMargins(0, 0, 0, Util.toDip(menuHight + 10));
        // Setting the params again applies the changed margin to the layout.
        setting_version_support_layout.setLayoutParams(versionpar);
       
        setListeners();//设置监听器 
    }
    
    /**
     * Route of the submission module, read from the API config in getContentView. When it is
     * empty, the submissions row does nothing for logged-in users.
     */
    private String contributeModuleSign;
    
    //获取布局id  然后进行视图注入 对应到成员变量
    protected View getContentView(LayoutInflater inflater) {
        
        // The receiver stays registered until onDestroy. Each tick calls onResume, so login state
        // and user info refresh about once a minute even while the page stays open.
        registerTimeTickReceiver();//注册 时间滴答 接受者
        
        mContentView = inflater.inflate(R.layout.mine_flagship_layout, null);

        Injection.init(this, mContentView);//视图注入 
        
        // initView must follow Injection.init because it uses the injected views straight away.
        initView();//初始化视图
        
        contributeModuleSign = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/contributeModuleSign", "");
        
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);//注册到登录工具
        
        return mContentView;
    }
    private UserSettingUtil settingUtil;//用户信息设置 
    
    /**
     * Last user loaded from the database or the network. It is null until one arrives, and the
     * edit, avatar and login listeners treat null like a logged-out state.
     */
    private UserBean setbean;//用户数据源
    
    //读取数据库缓存保存起来的 用户信息
    private void getUserFromDB() {
        // The token sits inside a quoted SQL literal, so each single quote is doubled first: a
        // token ab'c becomes ab''c. Only the first matching row is used.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
        if (list != null && list.size() > 0) {
            UserBean bean = list.get(0);
            if (bean != null) {
                setbean= bean;
                
                if (!TextUtils.isEmpty(bean.getNick_name())) {
                    info_login_account_tv.setText(""+bean.getNick_name());
                }
                if (!TextUtils.isEmpty(bean.getBrief())) {//简介
                    info_introduce_tv.setText("简介:  "+bean.getBrief());
                }
                
                // This is copied even when the mobile is empty, replacing any earlier global
                // value.
                Variable.SETTING_USER_MOBILE = bean.getMobile();//用户手机号保存在 全局变量
                
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), info_avatar_civ, R.drawable.mine_forflag_avatar_default, 200, 200);//设置 头像图片
                }
            }
        }
        //这里去 获取用户信息
        getUserInfo();
    }
    
    //获取用户信息  账号信息 和 简介   // 这里 联网去获取
    private void getUserInfo() {
           
        // The network refresh runs after the cached values are shown, so the screen shows the
        // database copy first. A bean passed to success then overwrites it, while error leaves the
        // cached values in place.
        Util.getUserInfo(mContext, new LoadUserInfoListener() {

            @Override
            public void success(UserBean bean) {
               if (bean != null) {
                   setbean = bean;
                   if (!TextUtils.isEmpty(bean.getNick_name())) {
                       info_login_account_tv.setText(""+bean.getNick_name());
                   }
                   
                   // setbean was just set to bean, so this checks the same brief that is shown.
                   if (!TextUtils.isEmpty(setbean.getBrief())) {
                       info_introduce_tv.setText("简介:  "+bean.getBrief());
                   }
                   
                   Variable.SETTING_USER_MOBILE = bean.getMobile();
                   if (!TextUtils.isEmpty(bean.getAvatar())) {
                       ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), info_avatar_civ, R.drawable.mine_forflag_avatar_default, 200, 200);
                   }
               }
            }

            @Override
            public void error() {
                
            }
        });
    }
    
    /**
     * Picks the logged-in or logged-out look only from whether Variable.SETTING_USER_TOKEN is
     * empty. The time-tick receiver also calls it once a minute.
     */
    @SuppressLint("NewApi")
        public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//如果token有值    说明是登录了的 
            getUserFromDB();
            // When logged in, the account text is disabled and loses its padding and background,
            // so it reads as a plain nickname rather than a login button.
            info_login_account_tv.setEnabled(false);
            info_login_account_tv.setPadding(0, 0, 0, 0);//设置这个按钮四个方向 都没内边距        
            info_login_account_tv.setBackground(null);//把这个底部背景色 设置为空
            
            info_edit_iv.setVisibility(View.VISIBLE);// 将编辑按钮显示出来
        } else {//说明是没登录的   
            // The logged-out branch reverses the logged-in styling. It also clears the intro and
            // shows the default avatar, so nothing from the last user stays visible.
            info_login_account_tv.setEnabled(true);//未登录时可点击去登录
            info_login_account_tv.setText(getResources().getString(R.string.mine_flagship_login_account_bx));//去设置显示文字登录/注册
            info_login_account_tv.setPadding(Util.toDip(6), Util.toDip(6), Util.toDip(6), Util.toDip(6));//设置这个按钮四个方向 都给了6dp的内边距  
            info_login_account_tv.setBackground(ViewBackGroundUtil.myCustomShape(6,(int)0xffee4850, 0, (int)0xffee4850));
            info_introduce_tv.setText("");//简介文字清空
            
            ThemeUtil.setImageResource(mContext, info_avatar_civ, R.drawable.mine_forflag_avatar_default);//设置头像 显示默认的
            
            info_edit_iv.setVisibility(View.GONE);//将编辑按钮隐藏起来
        }
    }
    
    public final int MENU_SETTINGS = 102;//设置菜单id
    
    /**
     * Some rows check the token before acting and send users to login otherwise; the favorites,
     * history, push, feedback and recommend rows go straight to settingUtil.
     */
    private void setListeners() {
        info_setting_btn.setOnClickListener(new OnClickEffectiveListener() { //设置好按钮监听接口              
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();//用这个中转器去传递 数据
                // The user is added only when one is loaded; otherwise the settings page gets an
                // empty bundle.
                if (setbean!=null) {    //把本模块  用户保存的信息 利用中转去 去传递
                    bundle.putSerializable("bean", setbean);
                }
                Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForFlagShip", null),"","",bundle);//这里去    跳转到 配置页面      
            }
        });
        info_edit_btn.setOnClickListener(new OnClickEffectiveListener() {//点击  信息编辑  触发事件
            public void onClickEffective(View v) {
                // Editing needs both a token and a loaded user, because setbean and its type are
                // passed on. If either is missing, the login page opens instead.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)  && setbean != null) {//登录监测用户信息
                    settingUtil.goUpdateInfoForFlagShip(setbean,setbean.getType());//去编辑用户信息
                }else {
                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });

        info_avatar_civ.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {//如果用户没登录 触发登录
                // The avatar only reacts while logged out or before any user has loaded; for a
                // loaded user a tap does nothing.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || setbean == null) {
                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });
        
        info_login_account_tv.setOnClickListener(new OnClickEffectiveListener() {  //这是登陆按钮监听  
            public void onClickEffective(View v) {
                // Uses the same rule as the avatar. The logged-out styling in onResume makes this
                // text look like the login button.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || setbean == null) {//监听 token有没有值 验证未登录状态
                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });
        
        //我的收藏
        info_mine_favor_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                settingUtil.goFavoriteActivity(); //跨模块启动活动
            }
        });
        
        info_mysubmint_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                // A logged-in tap opens the configured module with index=1 appended, so a sign
                // "contribute" gives "contribute?index=1". Without a token, login starts through
                // LoginUtil rather than Go2Util.goLoginActivity.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//登录
                    //我的投稿
                    if (!TextUtils.isEmpty(contributeModuleSign)) {
                        Go2Util.goTo(mContext, "", contributeModuleSign + "?index=1", "", null);
                    }
                }
                else {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                }   
            }
        });
        
        //我的评论    监听
        info_mycomment_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {//登录监听   
                // Logged-in users go to the fixed route pinglun; others are sent to login through
                // LoginUtil.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Go2Util.goTo(mContext,"", "pinglun", "", null);
                }
                else {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                }                
            }
        });
        
        //浏览历史
        info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                settingUtil.goBrowerHistoryActivity(); //跨模块启动浏览历史
            }
        });
        
        //消息推送开关
        info_setting_notify_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                // The whole row takes the tap and passes the checkbox to settingUtil.
                settingUtil.setPushSwitcher2(info_setting_notify); //设置推送开关
            }
        });
        
        //意见反馈
        info_setting_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                settingUtil.goFeedbackAgent();//意见反馈
            }
        });
        
       
        //推荐我们  按钮点击事件   
        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                settingUtil.goRecommendbyShare();
            }
        });
    }
    
    @Override
    protected boolean isBelowActionBar() {
        // Returns false; initView also hides the action bar.
        return false;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the whole fragment view while the menu visibility is off and shows it again when
        // it is on. Before the view exists, only the base call runs.
        if (getView() != null)
            getView().setVisibility(menuVisible == true ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in getContentView. Without this, the receiver would keep
        // calling onResume on a destroyed fragment.
        unregisterTimeTickReceiver();
        LoginUtil.getInstance(mContext).unregister(this);
    }
    
    private TimeTickReceiver mTimeTickReceiver;
    
    private void registerTimeTickReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // The listener only calls onResume, so the refresh logic lives in one place.
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
            public void isTimeTick() {
                onResume();
            }
        });
        mContext.registerReceiver(mTimeTickReceiver, filter);
    }
    
    private void unregisterTimeTickReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The null check, plus resetting the field to null, keeps a second call from
        // trying again, and any other failure is only printed.
        try {
            if (mTimeTickReceiver != null) {
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
