package com.fensarel.nwapp_wh.user;

import android.content.Intent;
import android.widget.EditText;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.ImageCode;
import com.fensarel.nwapp_wh.util.SpUtil;

/** Base of the user part's tests: logging in through the login screen. */
public abstract class UserPartTest extends AppTest {

    /** Logs in with the account's password; returns the home screen intent the login started. */
    protected static Intent loginAs(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_acount)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_password)).setText("Wh@12345");
        ((EditText) login.findViewById(R.id.et_input_image)).setText(ImageCode.getInstance().getCode());
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> SpUtil.isLogin(login));
        return waitStarted("the home");
    }
}
