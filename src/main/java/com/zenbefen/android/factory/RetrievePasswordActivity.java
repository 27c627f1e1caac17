/*
 * Takes a user name as the first step of password recovery. When the name is not empty, nextStep
 * opens RetrievePasswordNextStep with it in a Bundle under "name"; an empty name shows a toast
 * instead.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

/**
 * * @package com.zenbefen.android.factory
 *
 * @ClassName: RetrievePasswordActivity.java
 * <p/>
 * //忘记密码第一步。。。。
 */

public class RetrievePasswordActivity extends BaseSimpleActivity {
    MobileLoginUtil loginUtil;
    @InjectByName
    private EditText user_name_et;
    @InjectByName
    private Button next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_pwd);
        Injection.init(this);
        LoginConstant.login_activities.add(this);
        // The helper is fetched with the activity only, unlike the register screen, and it is used
        // here only to style the button.
        loginUtil = MobileLoginUtil.getInstance(mActivity);
        actionBar.setTitle("找回登录密码");
        initView();
        setListener();
    }


    private void initView() {
        loginUtil.setSolideBg(next_btn);
    }


    private void setListener() {
        // A plain click listener, so every tap calls nextStep.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStep();
            }
        });
    }


    private void nextStep() {
        String name = user_name_et.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a name made only of spaces
        // still moves on to the next step.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入用户名", Toast.LENGTH_SHORT);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordNextStep", null), null, null, bundle);
        }
    }
}
