package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.widget.EditText;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.ImageCode;
import com.fensarel.nwapp_wh.util.SpUtil;

/** Logs in through the login screen (password and the shown image code) and returns the home screen it starts. */
final class WhLogin {
    private WhLogin() {
    }

    static Intent login(String username) {
        LoginActivity login = AppTest.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_acount)).setText(username);
        ((EditText) login.findViewById(R.id.et_input_password)).setText("Wh@12345");
        ((EditText) login.findViewById(R.id.et_input_image)).setText(ImageCode.getInstance().getCode());
        login.findViewById(R.id.btn_login).performClick();
        AppTest.waitFor("login", () -> SpUtil.isLogin(login));
        return AppTest.waitStarted("home screen");
    }
}
