/*
 * A registration form. It checks that the account, password and confirmation are all filled in and
 * that the two passwords match, then submits the account and password through ThreadManager. On
 * success it shows a notice and closes. On an error or no response it shows a notice and stays
 * open so the user can retry.
 */
package com.example.youshi.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

/**
 * 类描述：注册活动
 */

public class RegisterActivity extends MyBaseActivity {
    private Button mLeftBtn;
    private TextView mTitleTv;
    public EditText mAccountEt;
    public EditText mPasswordEt;
    public Button mRegisterBtn;
    public EditText mConfirmPasswordEt;
    /**
     * The btn_register button that the submit listener is attached to.
     */
    public Button mRegisterBt;
    public ThreadManager mThreadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * The views must be found before initListen attaches listeners to them.
     */
    private void init() {
        initObject();
        initView();
        initListen();
    }

    private void initObject() {
        mThreadManager = new ThreadManager();
    }

    private void initView() {
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mLeftBtn.setVisibility(View.VISIBLE);
        mRegisterBt = (Button) findViewById(R.id.btn_register);
        mTitleTv = (TextView) findViewById(R.id.tv_middle);
        mTitleTv.setText("注册");
        mTitleTv.setVisibility(View.VISIBLE);
        mAccountEt = (EditText) findViewById(R.id.tv_account);
        mPasswordEt = (EditText) findViewById(R.id.tv_pwd);
        mConfirmPasswordEt = (EditText) findViewById(R.id.tv_confirm_pwd);
    }


    private void initListen() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRegisterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three fields is checked with Utils.IsEmptyString, and if any one is
                // empty nothing is sent.
                if (Utils.IsEmptyString(mAccountEt.getText().toString())
                        || Utils.IsEmptyString(mPasswordEt.getText().toString())
                        || Utils.IsEmptyString(mConfirmPasswordEt.getText().toString())
                        ) {
                    NotificationUtil.showNotification("请输入完整信息");
                    return;
                }
                // The strings are compared exactly, so "abc" and "abc " count as different.
                if (!mPasswordEt.getText().toString().equals(mConfirmPasswordEt.getText().toString())) {
                    NotificationUtil.showNotification("确认密码与登录密码不一致");
                    return;
                }
                // The checked values are taken here, on the UI thread, and only the account and
                // password are submitted.
                final String account = mAccountEt.getText().toString();
                final String password = mPasswordEt.getText().toString();
                mThreadManager.startMultThread(RegisterActivity.this, new ThreadManager.ResultListen() {
                    @Override
                    public MyHttpResponse onThreadRunning() {
                        return YouShiApplication.getInstance().getHttpApi().youShiRegister(account, password);
                    }

                    @Override
                    public void returnSuccess(MyHttpResponse httpResponse) {
                        // On success the code only shows the notice and closes the screen. Nothing
                        // is read from the response.
                        NotificationUtil.showNotification("注册成功");
                        RegisterActivity.this.finish();
                    }

                    @Override
                    public void returnError(MyHttpResponse httpResponse) {
                        // Every error response gives the same notice, and the contents of
                        // httpResponse are not shown.
                        NotificationUtil.showNotification("注册失败");
                    }

                    @Override
                    public void returnNull() {
                        NotificationUtil.showNotification("网络异常");
                    }
                });
            }
        });

    }
}
