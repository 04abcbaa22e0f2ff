/*
 * Shows the signed-in user's nickname and username and offers two actions: changing the password
 * in a popup and logging out. A saved style index (0 to 3) is read first, because both the
 * status-bar setup and the view theming in initView branch on it. A password change sends
 * MD5(username + password), uppercased, for both the old and the new password. On a result code of
 * "0", it clears stored user info, opens LoginActivity, posts a LogoutEvent so listening screens
 * close, and finishes. Logout calls the server and then does the same local cleanup whether the
 * call succeeds or fails.
 */
package com.fensarel.nwapp_wh.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.UserEntity;
import com.fensarel.nwapp_wh.bean.user.VisitLogEntity;
import com.fensarel.nwapp_wh.event.LogoutEvent;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RestResult;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.Base64Utils;
import com.fensarel.nwapp_wh.util.MD5Utils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class UserDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title, tvNickName, tvUserName, tv_account, tv_pwd, tv_pwd_value;
    private Button btn_logout;
    private ImageView back;
    private LinearLayout ll;
    private LinearLayout llResetPassword;
    private RadiusLinearLayout ll_rest_password;
    private RadiusLinearLayout info_account;
    private LinearLayout llRootView;
    /**
     * Per-field state for the eye toggles: true means the field is masked and the next tap reveals
     * it. All three are reset to true each time the popup is built, because its fields start
     * masked.
     */
    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    private boolean isShowNewAgainPsd = true;
    /**
     * Style values 0 to 3 each have a branch in initView. Any other value gets no theming there
     * and takes the else branch in setLightStatusBar.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setLightStatusBar and initView, because both branch on styleIndex.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.user_activity_user_detail);
        initView(savedInstanceState);
        initData();
        setListener();
    }

    private void setLightStatusBar() {
        //5.0以上 设置状态栏颜色及图标和字体的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why initView pads
            // the title bar by the status-bar height. Styles 0 and 1 add LIGHT_STATUS_BAR for dark
            // status icons; every other style gets LAYOUT_STABLE instead.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (styleIndex == 0 || styleIndex == 1) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(option);
            // A transparent status bar lets each style's header background show through behind the
            // icons.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));//用于设置状态栏的背景颜色
        }

    }

    protected void initView(Bundle savedInstanceState) {
        btn_logout = findViewById(R.id.btn_logout);
        tv_title = findViewById(R.id.tv_title);
        back = findViewById(R.id.back);
        btn_logout = findViewById(R.id.btn_logout);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvUserName = findViewById(R.id.tv_username);
        tv_account = findViewById(R.id.tv_account);
        tv_pwd = findViewById(R.id.tv_pwd);
        tv_pwd_value = findViewById(R.id.tv_pwd_value);
        llResetPassword = findViewById(R.id.ll_rest_password);
        ll = findViewById(R.id.ll);
        //沉浸式状态栏下为标题栏留出状态栏高度
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        info_account = findViewById(R.id.info_account);
        ll_rest_password = findViewById(R.id.ll_rest_password);
        llRootView = findViewById(R.id.ll_root_view);

        // Styles 0 and 1 use dark text, the gray back icon and light translucent cards, and differ
        // only in header background and root image. Styles 2 and 3 switch text and the back icon
        // to white and leave the two card layouts unstyled.
        if (styleIndex==0){
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));

            info_account.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            info_account.setStartColor(Color.parseColor("#CCFFFFFF"));
            info_account.setEndColor(Color.parseColor("#CCFFFFFF"));

            ll_rest_password.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            ll_rest_password.setStartColor(Color.parseColor("#CCFFFFFF"));
            ll_rest_password.setEndColor(Color.parseColor("#CCFFFFFF"));

            tv_title.setTextColor(Color.parseColor("#333333"));
            tvUserName.setTextColor(Color.parseColor("#333333"));
            tv_account.setTextColor(Color.parseColor("#333333"));
            tv_pwd.setTextColor(Color.parseColor("#333333"));
            tv_pwd_value.setTextColor(Color.parseColor("#333333"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
        }else if (styleIndex==1){
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));

            info_account.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            info_account.setStartColor(Color.parseColor("#CCFFFFFF"));
            info_account.setEndColor(Color.parseColor("#CCFFFFFF"));

            ll_rest_password.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            ll_rest_password.setStartColor(Color.parseColor("#CCFFFFFF"));
            ll_rest_password.setEndColor(Color.parseColor("#CCFFFFFF"));

            tv_title.setTextColor(Color.parseColor("#333333"));
            tvUserName.setTextColor(Color.parseColor("#333333"));
            tv_account.setTextColor(Color.parseColor("#333333"));
            tv_pwd.setTextColor(Color.parseColor("#333333"));
            tv_pwd_value.setTextColor(Color.parseColor("#333333"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
        }else if (styleIndex==2){
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tvUserName.setTextColor(Color.parseColor("#FFFFFF"));
            tv_account.setTextColor(Color.parseColor("#FFFFFF"));
            tv_pwd.setTextColor(Color.parseColor("#FFFFFF"));
            tv_pwd_value.setTextColor(Color.parseColor("#FFFFFF"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        }else if (styleIndex==3){
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tvUserName.setTextColor(Color.parseColor("#FFFFFF"));
            tv_account.setTextColor(Color.parseColor("#FFFFFF"));
            tv_pwd.setTextColor(Color.parseColor("#FFFFFF"));
            tv_pwd_value.setTextColor(Color.parseColor("#FFFFFF"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
        }
    }

    /**
     * The stored username shown here is also the value that password hashing and logout read back
     * from SpUtil.
     */
    protected void initData() {
        String userMobile = SpUtil.getUserName(this);
        String nickname = SpUtil.getNickname(this);
        tvNickName.setText(nickname);
        tvUserName.setText(userMobile);
    }

    protected void setListener() {
        btn_logout.setOnClickListener(this);
        llResetPassword.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_rest_password:
                // A new popup and new fields are built on every tap, so nothing typed earlier
                // survives. The toggle flags are reset to match the new masked fields.
                View inflate = View.inflate(this, R.layout.pop_reset_password, null);
                isShowOldPsd = true;
                isShowNewPsd = true;
                isShowNewAgainPsd = true;

                EditText etOldPwd = inflate.findViewById(R.id.et_old_pwd);
                EditText etNewPwd = inflate.findViewById(R.id.et_new_pwd);
                EditText etNewPwdAgain = inflate.findViewById(R.id.et_new_pwd_again);
                Button btnConfirm = inflate.findViewById(R.id.btn_confirm);

                // A full-screen, focusable popup lets its EditTexts take keyboard input; the
                // translucent background drawable dims the screen behind the form.
                PopupWindow popupWindow = new PopupWindow(inflate, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));
                popupWindow.showAtLocation(llRootView, Gravity.CENTER, 0, 0);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String etOP = etOldPwd.getText().toString();
                        String etNP = etNewPwd.getText().toString();
                        String etNPA = etNewPwdAgain.getText().toString();

                        // Checks run in this order: old password empty, new password empty,
                        // confirmation empty, then new and confirmation different. The first check
                        // that fails shows its toast and returns before any network call.
                        if (TextUtils.isEmpty(etOP)) {
                            ToastUtil.showToast("原密码不能为空!");
                            return;
                        }
                        if (TextUtils.isEmpty(etNP)) {
                            ToastUtil.showToast("新密码不能为空!");
                            return;
                        }
                        if (TextUtils.isEmpty(etNPA)) {
                            ToastUtil.showToast("请再次确认新密码!");
                            return;
                        }
                        if (!TextUtils.equals(etNP, etNPA)) {
                            ToastUtil.showToast("两次新密码不一致!");
                            return;
                        }

                        //密码以 MD5(用户名 + 密码) 的大写形式提交
                        String phone = SpUtil.getUserName(UserDetailActivity.this);
                        // The stored username is concatenated with the typed text with no
                        // separator before hashing. For example, username u1 with password pw
                        // hashes the string u1pw, and the hex digest is uppercased. The old and
                        // new passwords use the same rule.
                        final String oldPassword = MD5Utils.stringToMD5(phone + etOP).toUpperCase();
                        final String newPassword = MD5Utils.stringToMD5(phone + etNP).toUpperCase();
                        Base64Utils.getBase64(etOP);
                        Base64Utils.getBase64(etNP);

                        Call<RestResult<UserEntity>> call = Services.getUserService().changePassword(phone, oldPassword, newPassword);
                        call.enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                            @Override
                            protected void onSuccess(RestResult<UserEntity> result) {
                                if (result != null) {
                                    // Only result code "0" counts as success; any other code is
                                    // reported as a wrong old password. On success, the cleanup
                                    // order clears user info, opens login, posts LogoutEvent
                                    // (closing UserCenterActivity), dismisses the popup and
                                    // finishes. A null result gives no feedback.
                                    if ("0".equals(result.getResultCode())) {
                                        ToastUtil.showToast("密码修改成功,请重新登录!");
                                        SpUtil.clearUserInfo(UserDetailActivity.this);
                                        startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                                        EventBus.getDefault().post(new LogoutEvent("重置密码"));
                                        popupWindow.dismiss();
                                        finish();
                                    } else {
                                        ToastUtil.showToast("原密码错误!");
                                    }
                                }
                            }
                            // On a network failure the popup stays open, so the user can retry
                            // without retyping.
                            @Override
                            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                                super.onFail(call, t);
                                ToastUtil.showToast("密码修改失败!");
                            }
                        });
                    }
                });
                inflate.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                ImageView ivEyeOld = inflate.findViewById(R.id.iv_eye_old);
                ivEyeOld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap reveals the text with VISIBLE_PASSWORD and the next
                        // restores CLASS_TEXT with VARIATION_PASSWORD. setSelection puts the
                        // cursor back at the end after each input-type change.
                        if (isShowOldPsd) {
                            ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etOldPwd.setSelection(etOldPwd.getText().length());
                            isShowOldPsd = false;
                        } else {
                            isShowOldPsd = true;
                            ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etOldPwd.setSelection(etOldPwd.getText().length());
                        }
                    }
                });

                ImageView ivEyeNew = inflate.findViewById(R.id.iv_eye_new);
                // Same reveal and mask toggle as the old-password field, driven by isShowNewPsd.
                ivEyeNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowNewPsd) {
                            ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etNewPwd.setSelection(etNewPwd.getText().length());
                            isShowNewPsd = false;
                        } else {
                            isShowNewPsd = true;
                            ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etNewPwd.setSelection(etNewPwd.getText().length());
                        }
                    }
                });

                ImageView ivEyeNewAgain = inflate.findViewById(R.id.iv_eye_new_again);
                // Same reveal and mask toggle as the old-password field, driven by
                // isShowNewAgainPsd.
                ivEyeNewAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowNewAgainPsd) {
                            ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etNewPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                            isShowNewAgainPsd = false;
                        } else {
                            isShowNewAgainPsd = true;
                            ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etNewPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                        }
                    }
                });
                break;
        }
    }

    public void logout() {
        String logonName = SpUtil.getUserName(UserDetailActivity.this);
        String uuid = SpUtil.getMyUuid(UserDetailActivity.this);
        Call<RestResult<VisitLogEntity>> call;
        // Exactly one identifier is sent: the uuid when no username is stored, otherwise the
        // username with a null uuid.
        if (TextUtils.isEmpty(logonName)) {
            call = Services.getUserService().logout(null, uuid);
        } else {
            call = Services.getUserService().logout(logonName, null);
        }
        // Success and failure run the same cleanup, so the user is logged out locally even if the
        // server call fails. The posted LogoutEvent closes UserCenterActivity before this screen
        // finishes.
        call.enqueue(new DefaultCallBack<RestResult<VisitLogEntity>>() {
            @Override
            protected void onSuccess(RestResult<VisitLogEntity> result) {
                SpUtil.clearUserInfo(UserDetailActivity.this);
                startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }

            @Override
            protected void onFail(Call<RestResult<VisitLogEntity>> call, Throwable t) {
                super.onFail(call, t);
                SpUtil.clearUserInfo(UserDetailActivity.this);
                startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }
        });
    }
}
