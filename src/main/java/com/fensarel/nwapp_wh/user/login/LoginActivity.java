/*
 * Signs a user in through one of two forms, switched by two tabs: account and password checked
 * against an image code drawn on the device, or phone and an SMS code fetched from the server. The
 * password path checks the image code, hashes MD5(username + password) in upper case and calls
 * typeLogin. The code path compares the typed code with the one verify returned and calls
 * verifyLogin. When resultCode is "0", each path sorts the returned modules, writes customer,
 * station, module and credential data through SpUtil, and calls refreshToken, which stores a token
 * and opens one of two main screens depending on deptype. A password that fails PW_PATTERN, on an
 * account that is not a listed test phone, opens a change-password popup whose success runs the
 * same save-and-refresh steps.
 */
package com.fensarel.nwapp_wh.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MainActivity;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseActivity;
import com.fensarel.nwapp_wh.bean.TestPhone;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.CustomerBean;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.bean.user.ResetPwdEntity;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.bean.user.UserEntity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RestResult;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.update.UpdateUtil;
import com.fensarel.nwapp_wh.util.Base64Utils;
import com.fensarel.nwapp_wh.util.ImageCode;
import com.fensarel.nwapp_wh.util.LogUtil;
import com.fensarel.nwapp_wh.util.MD5Utils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

/**
 * Registers itself as the listener for every tappable view on the main layout, so onClick
 * dispatches by view id; the network callbacks below write into fields of this instance and finish
 * it once a token is stored.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private TextView tvResetPwd;
    private EditText account;
    private RelativeLayout rl_root_view;
    private Button loginBtn;
    private EditText passwordStr;
    /**
     * True while the password field is masked; each eye click flips it, so the first click reveals
     * the text.
     */
    private boolean isShowPsd = true;
    /**
     * Same meaning for the three popup fields; restPwd sets all three back to true every time it
     * opens, so each popup starts masked.
     */
    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    private boolean isShowNewAgainPsd = true;
    //至少8位，须同时包含大写字母、小写字母、数字和特殊字符
    public String PW_PATTERN = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,}$";
    private ImageView ivEye;
    private EditText etVerifyCode;
    private ImageView ivVerifyCode;
    /**
     * Lower-cased text of the image code now on screen; it is always reset together with the
     * bitmap so the two match.
     */
    private String realCode;
    /**
     * Filled from the test_phone.json asset on each password-login click, before doLogin reads it
     * in its success branch.
     */
    private TestPhone testPhone;
    /**-------------------------新版登录界面--------------------------------*/

    private Button btn_login_new;//登录按钮
    private EditText et_input_acount_new,et_input_code;//账号，验证码
    private LinearLayout pre_ll0,pre_ll1;//密码登录/验证码登录，按钮根布局
    private TextView pre_tv0,pre_tv1;//密码登录/验证码登录，文字
    private View pre_v0,pre_v1;//密码登录/验证码登录，下线
    /**
     * Made unclickable while runnable counts down, and made clickable again when the count reaches
     * zero.
     */
    private Button btn_getcode;
    /**
     * Containers of the two forms; the tab clicks show one and hide the other.
     */
    private LinearLayout pwd_login_content,code_login_content;



    /**
     * Passes the login layout and two further settings to BaseActivity.
     */
    public LoginActivity() {
        super(R.layout.user_activity_login, true, -1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loginBtn = (Button) $(R.id.btn_login);
        pwd_login_content = (LinearLayout) $(R.id.pwd_login_content);
        code_login_content = (LinearLayout) $(R.id.code_login_content);
        //手机号
        et_input_acount_new = (EditText) $(R.id.et_input_acount_new);
        et_input_code = (EditText) $(R.id.et_input_code);
        btn_getcode = (Button) $(R.id.btn_getcode);
        btn_login_new = (Button) $(R.id.btn_login_new);

        /**---密码/验证码登录切换---*/
        pre_ll0 = (LinearLayout) $(R.id.pre_ll0);
        pre_ll1 = (LinearLayout) $(R.id.pre_ll1);
        pre_tv0 = (TextView) $(R.id.pre_tv0);
        pre_tv1 = (TextView) $(R.id.pre_tv1);
        pre_v0 = $(R.id.pre_v0);
        pre_v1 = $(R.id.pre_v1);
        /**---密码/验证码登录切换---*/


        account = (EditText) $(R.id.et_input_acount);
        rl_root_view = (RelativeLayout) $(R.id.rl_root_view);
        passwordStr = (EditText) $(R.id.et_input_password);
        ivEye = (ImageView) $(R.id.iv_eye);
        etVerifyCode = findViewById(R.id.et_input_image);
        ivVerifyCode = findViewById(R.id.iv_verify_code);
        tvResetPwd = findViewById(R.id.tv_rest_pwd);

        // Must follow the lookups above, since initEdit writes into account, passwordStr and
        // ivVerifyCode.
        initEdit();
        // 初始化设备的UUID(如果没有)
        if (TextUtils.isEmpty(SpUtil.getMyUuid(LoginActivity.this))) {
            String myuuid = UUID.randomUUID().toString().replace("-", "");
            SpUtil.saveUuid(LoginActivity.this, myuuid);
        }

    }

    /*初始化用户名和密码*/
    private void initEdit() {
        // Prefills the last saved account and password, then draws the first image code.
        String userName = SpUtil.getUserName(LoginActivity.this);
        String password = SpUtil.getPassword(LoginActivity.this);
        if (!TextUtils.isEmpty(userName)) {
            account.setText(userName);
            // Places the cursor after the prefilled account text.
            account.setSelection(userName.length());
        }
        if (!TextUtils.isEmpty(password)) {
            // The password paths store Base64 of the plain text through setPassword, so decoding
            // here yields the text to show; the code-login path stores an empty string, which
            // skips this branch.
            String encryptPsd = Base64Utils.getFromBase64(password);
            passwordStr.setText(encryptPsd);
        }

        ivVerifyCode.setImageBitmap(ImageCode.getInstance().createBitmap());
        // Lower-cased so loginMainActivity, which lower-cases the input as well, compares without
        // regard to case.
        realCode = ImageCode.getInstance().getCode().toLowerCase();
    }

    @Override
    protected void setListener() {
        // All eight clickable views share this activity as listener; onClick tells them apart by
        // id.
        super.setListener();
        loginBtn.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        ivVerifyCode.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        pre_ll0.setOnClickListener(this);
        pre_ll1.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_login_new.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Only a minimum length is checked: a 10-digit entry stops at the length toast,
                // while 11 or more characters pass on.
                String username = account.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if (username.length() < 11) {
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                if (TextUtils.isEmpty(passwordStr.getText().toString())) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                try {
                    // The test list must be loaded before loginMainActivity, because doLogin's
                    // success branch consults testPhone; on IOException the stack trace is printed
                    // and login goes on.
                    InputStreamReader isr = new InputStreamReader(getAssets().open("test_phone.json"));
                    Gson gson = new Gson();
                    testPhone = gson.fromJson(isr, TestPhone.class);
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loginMainActivity();
                break;

            case R.id.btn_login_new://验证码登录
                // Code login uses the phone field of the second form, validated with the same
                // empty and 11-character rules.
                String phone = et_input_acount_new.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if (phone.length() < 11) {
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                String code = et_input_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                // verify is set only when a btn_getcode request returns data, so without one the
                // login stops here; the comparison below is exact and case-sensitive.
                if (TextUtils.isEmpty(verify)){
                    ToastUtil.showToast("验证码错误");
                    return;
                }
                if (!verify.equals(code)){
                    ToastUtil.showToast("验证码错误");
                    return;
                }
                // This id comes from Utils, not from the SpUtil value that initView stores and
                // doLogin sends.
                String deviceUuid = Utils.getDeviceUuid(this);//获取当前设备uuid
                Services
                        .getUserService()
                        .verifyLogin(phone,deviceUuid,"1")
                        .enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                            @Override
                            protected void onSuccess(final RestResult<UserEntity> userEntityRestResult) {
                                // Only resultCode "0" goes on; any other code does nothing here,
                                // and transport failures reach DefaultCallBack's onFail.
                                if (userEntityRestResult != null && "0".equals(userEntityRestResult.getResultCode())){
                                    UserEntity userEntity = userEntityRestResult.getResultData();
                                    CustomerBean customer = userEntity.getCustomer();
                                    customer.getCitycode();
                                    final List<ModelBean> model = userEntity.getModel();
                                    // Modules, then each module's children, are sorted ascending
                                    // by getSort before serializing, so the saved JSON is already
                                    // in that order.
                                    Collections.sort(model, new Comparator<ModelBean>() {
                                        @Override
                                        public int compare(ModelBean o1, ModelBean o2) {
                                            return o1.getSort() - o2.getSort();
                                        }
                                    });
                                    for (ModelBean modelBean : model) {//子模块排序
                                        List<ChildrenBean> children = modelBean.getChildren();
                                        Collections.sort(children, new Comparator<ChildrenBean>() {
                                            @Override
                                            public int compare(ChildrenBean o1, ChildrenBean o2) {
                                                return o1.getSort() - o2.getSort();
                                            }
                                        });
                                    }
                                    StaInfoBean staInfoBean = userEntity.getStaInfoBean();
                                    String nickname;
                                    int userId = customer.getId();

                                    Gson gson = new Gson();
                                    String userStaInfo = gson.toJson(staInfoBean);
                                    String customerInfo = gson.toJson(customer);
                                    String models = gson.toJson(model);

                                    //保存站点信息
                                    SpUtil.saveUserStaInfo(LoginActivity.this, userStaInfo);
                                    SpUtil.saveModel(LoginActivity.this,models);
                                    SpUtil.saveCustomer(LoginActivity.this,customerInfo);

                                    nickname = customer.getNickname();
                                    int deptype = customer.getDeptype();
                                    SpUtil.setDeptype(LoginActivity.this, deptype + "");
                                    SpUtil.setUserId(LoginActivity.this, userId + "");
                                    LogUtil.d(TAG, "onResultSuccess: " + customer.toString());
                                    // The login flag has to be set before refreshToken, which
                                    // reads the saved user id only when this flag is on.
                                    SpUtil.setIsLogin(LoginActivity.this);
                                    SpUtil.setUserName(LoginActivity.this, phone);
                                    // An empty password is saved so initEdit will not prefill a
                                    // stale one on the next launch.
                                    SpUtil.setPassword(LoginActivity.this, "");
                                    //用户名
                                    SpUtil.setNickname(LoginActivity.this,nickname);
                                    //每次登录都刷新一下token
                                    refreshToken(deptype);
                                }
                            }

                            @Override
                            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                                super.onFail(call, t);
                            }
                        });
                break;

            case R.id.btn_getcode://获取验证码
                String phoneNum = et_input_acount_new.getText().toString();
                if (TextUtils.isEmpty(phoneNum)){
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if (phoneNum.length()<11){
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                Services
                        .getUserService()
                        .verify(phoneNum)
                        .enqueue(new DefaultCallBack<RestResult<String>>() {
                            @Override
                            protected void onSuccess(RestResult<String> result) {
                                // An empty resultData leaves the button active so the user can
                                // request again.
                                if (!TextUtils.isEmpty(result.getResultData())){
                                    verify = result.getResultData();
                                    btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_code_nor));
                                    // Resetting to 60 and posting runnable at once starts the
                                    // countdown; the button stays unclickable until runnable
                                    // restores it.
                                    time = 60;
                                    handler.post(runnable);
                                    btn_getcode.setClickable(false);
                                }
                            }

                            @Override
                            protected void onFail(Call<RestResult<String>> call, Throwable t) {
                                super.onFail(call, t);
                            }
                        });
                break;

            case R.id.pre_ll0:
                // Password tab: underline and highlight its label, dim the other, and show the
                // password form.
                pre_v0.setVisibility(View.VISIBLE);
                pre_v1.setVisibility(View.INVISIBLE);
                pre_tv1.setTextColor(0xE6000000);
                pre_tv0.setTextColor(0xFF2594FF);
                code_login_content.setVisibility(View.GONE);
                pwd_login_content.setVisibility(View.VISIBLE);
                break;

            case R.id.pre_ll1:
                // Code tab: the mirror image of the password tab.
                pre_v0.setVisibility(View.INVISIBLE);
                pre_v1.setVisibility(View.VISIBLE);
                pre_tv0.setTextColor(0xE6000000);
                pre_tv1.setTextColor(0xFF2594FF);
                pwd_login_content.setVisibility(View.GONE);
                code_login_content.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_eye:
                // isShowPsd true means currently masked, so this branch reveals the text and
                // records that it is visible.
                if (isShowPsd) {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    passwordStr.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    passwordStr.setSelection(passwordStr.getText().length());
                    isShowPsd = false;
                } else {
                    isShowPsd = true;
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    passwordStr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordStr.setSelection(passwordStr.getText().length());
                }
                break;
            case R.id.iv_verify_code://刷新验证码
                // Tapping the image draws a new code and replaces realCode, so any code read from
                // the old image no longer matches.
                ivVerifyCode.setImageBitmap(ImageCode.getInstance().createBitmap());
                realCode = ImageCode.getInstance().getCode().toLowerCase();
                Log.d("LoginActivity", "realCode:" + realCode);
                break;
            case R.id.tv_rest_pwd://重置密码
                resetPwd();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a full-screen change-password popup with the old-password field prefilled from
     * resultData, the plain password just typed. userEntity is the login answer doLogin received;
     * on a successful change it, not the change response, supplies the data saved before
     * refreshToken.
     */
    private void restPwd(final String resultData, final UserEntity userEntity) {
        final View view = View.inflate(LoginActivity.this, R.layout.pop_reset_password, null);
        isShowOldPsd = true;
        isShowNewPsd = true;
        isShowNewAgainPsd = true;
        // These views are looked up in the inflated popup, not in the activity layout.
        final EditText etOldPwd = (EditText) view.findViewById(R.id.et_old_pwd);
        final EditText etNewPwd = (EditText) view.findViewById(R.id.et_new_pwd);
        final EditText etNewPwdAgain = (EditText) view.findViewById(R.id.et_new_pwd_again);
        etOldPwd.setText(resultData);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        // The last argument makes the popup focusable so its fields can take input; the
        // translucent background covers the form behind it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));
        popupWindow.showAtLocation(rl_root_view, Gravity.CENTER, 0, 0);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String newPwdAgain = etNewPwdAgain.getText().toString();
                // Checks run in order, stopping at the first failure: old, new and repeat fields
                // not empty, new and repeat equal, then strength.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.showToast("原密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtil.showToast("新密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(newPwdAgain)) {
                    ToastUtil.showToast("请再次确认新密码!");
                    return;
                }
                if (!TextUtils.equals(newPwd, newPwdAgain)) {
                    ToastUtil.showToast("两次新密码不一致!");
                    return;
                }
                // Each negative lookahead in PW_PATTERN rejects a string lacking one class:
                // "abcdef1!" fails for having no upper case, "Abcdef1!" passes; \W does not
                // include the underscore, so any password containing one never matches.
                if (!newPwd.matches(PW_PATTERN)) {
                    ToastUtil.showToast("新密码过于简单，请按照提示的规则重新设置!");
                    return;
                }
                // The username is read from the main form's account field, the same value doLogin
                // hashed with.
                String username = account.getText().toString();
                // Both passwords are hashed as MD5(username + password) in upper case, the form
                // doLogin sends to typeLogin.
                String encOldPwd = MD5Utils.stringToMD5(username + oldPwd).toUpperCase();
                String encNewPwd = MD5Utils.stringToMD5(username + newPwd).toUpperCase();
                Base64Utils.getBase64(oldPwd);
                Base64Utils.getBase64(newPwd);

                Services
                        .getUserService()
                        .changeSignPassword(username, encOldPwd, encNewPwd)
                        .enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                            @Override
                            protected void onSuccess(RestResult<UserEntity> userEntityRestResult) {
                                if (userEntityRestResult != null) {
                                    // The save steps match doLogin's success branch, but the new
                                    // password is stored in Base64 so initEdit prefills it next
                                    // time.
                                    if ("0".equals(userEntityRestResult.getResultCode())) {
                                        CustomerBean customer = userEntity.getCustomer();
                                        customer.getCitycode();
                                        final List<ModelBean> model = userEntity.getModel();
                                        Collections.sort(model, new Comparator<ModelBean>() {
                                            @Override
                                            public int compare(ModelBean o1, ModelBean o2) {
                                                return o1.getSort() - o2.getSort();
                                            }
                                        });
                                        for (ModelBean modelBean : model) {//子模块排序
                                            List<ChildrenBean> children = modelBean.getChildren();
                                            Collections.sort(children, new Comparator<ChildrenBean>() {
                                                @Override
                                                public int compare(ChildrenBean o1, ChildrenBean o2) {
                                                    return o1.getSort() - o2.getSort();
                                                }
                                            });
                                        }
                                        StaInfoBean staInfoBean = userEntity.getStaInfoBean();
                                        String nickname;
                                        int userId = customer.getId();


                                        Gson gson = new Gson();
                                        String userStaInfo = gson.toJson(staInfoBean);
                                        String customerInfo = gson.toJson(customer);
                                        String models = gson.toJson(model);
                                        //保存站点信息
                                        SpUtil.saveUserStaInfo(LoginActivity.this, userStaInfo);
                                        SpUtil.saveModel(LoginActivity.this, models);
                                        SpUtil.saveCustomer(LoginActivity.this, customerInfo);

                                        nickname = customer.getNickname();
                                        int deptype = customer.getDeptype();
                                        SpUtil.setDeptype(LoginActivity.this, deptype+"");
                                        SpUtil.setUserId(LoginActivity.this, userId + "");
                                        LogUtil.d(TAG, "onResultSuccess: " + customer.toString());
                                        SpUtil.setIsLogin(LoginActivity.this);
                                        SpUtil.setUserName(LoginActivity.this, username);
                                        SpUtil.setPassword(LoginActivity.this, Base64Utils.getBase64(newPwd));
                                        SpUtil.setNickname(LoginActivity.this,nickname);
                                        refreshToken(deptype);
                                    }else{
                                        // A non-zero code shows the server's message and leaves
                                        // the popup open for another attempt.
                                        ToastUtil.showToast(userEntityRestResult.getResultMsg());
                                    }
                                }
                            }

                            @Override
                            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                                super.onFail(call, t);
                                // A transport failure gets DefaultCallBack's handling plus a
                                // change-failed toast.
                                ToastUtil.showToast("密码修改失败!");
                            }
                        });
            }

        });
        // Closing the popup sends nothing, so the user stays on the login screen without a
        // session.
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The three eye icons follow the same pattern as iv_eye, each bound to its own flag and
        // field.
        final ImageView ivEyeOld = (ImageView) view.findViewById(R.id.iv_eye_old);
        ivEyeOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        final ImageView ivEyeNew = (ImageView) view.findViewById(R.id.iv_eye_new);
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
        final ImageView ivEyeNewAgain = (ImageView) view.findViewById(R.id.iv_eye_new_again);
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

    }



    //登陆到主页面
    public void loginMainActivity() {
        // Both sides are lower case, so typing "aB3d" matches a shown "Ab3D".
        String verifyCode = etVerifyCode.getText().toString().toLowerCase();//验证码
        Log.d("LoginActivity", "loginMainActivity: 生成的验证码："+realCode+",输入的验证码:"+verifyCode);
        if (verifyCode.equals(realCode)) {
            Log.d("LoginActivity", "验证码正确");
            String username = account.getText().toString();
            // These checks repeat those in onClick, so the method still guards itself when called
            // directly.
            if (TextUtils.isEmpty(username)) {
                ToastUtil.showToast("请输入账号或手机号");
                return;
            }

            if (username.length() < 11) {
                ToastUtil.showToast("手机号位数不正确");
                return;
            }

            String password = passwordStr.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast("请输入密码");
                return;
            }
            doLogin(username, password);
        } else {
            // A mismatch keeps the current image; the user can tap it for a new one.
            showToast("验证码错误");
        }
    }

    /**
     * SMS code returned by the server's verify call, compared with the typed code in the
     * btn_login_new branch.
     */
    private String verify;//验证码
    /**
     * Seconds left on the resend countdown shown on btn_getcode.
     */
    private int time = 60;
    /**
     * Created with the activity on the main thread and used only to post runnable and remove it;
     * handleMessage adds nothing.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }
    };
    /**
     * Each run ticks once per second: from 60 it shows "59s" first and reaches "0s" after 60 runs;
     * the next run sees 0 and restores the button's background, label and clickability.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0){
                time--;
                btn_getcode.setText(time+"s");
                handler.postDelayed(this,1000);
            }else{
                btn_getcode.setBackground(getResources().getDrawable(R.drawable.btn_shape));
                btn_getcode.setText("获取验证码");
                btn_getcode.setClickable(true);
                handler.removeCallbacks(this);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending ticks so runnable does not touch btn_getcode after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    //登录 授权
    private void doLogin(String username, String plainPassword) {
        String deviceUuip = SpUtil.getMyUuid(LoginActivity.this);
        //原password为密码明文，加密Md5(username+password)后，转大写
        final String password = MD5Utils.stringToMD5(username + plainPassword).toUpperCase();

        Services
                .getUserService()
                .typeLogin(username, password, deviceUuip)
                .enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                    @Override
                    protected void onSuccess(final RestResult<UserEntity> userEntityRestResult) {
                        if (userEntityRestResult != null) {
                            String resultCode = userEntityRestResult.getResultCode();
                            // For "-2" only the dialog is shown; nothing is saved and no token is
                            // requested.
                            if ("-2".equals(resultCode)) {//返回-2时弹窗提示
                                LoginTipDialog loginTipDialog = new LoginTipDialog();
                                loginTipDialog.show(getSupportFragmentManager(), "loginTip");
                            } else if ("0".equals(resultCode)) {//登陆成功时跳转到主页面
                                UserEntity userEntity = userEntityRestResult.getResultData();
                                // A weak password is let through only when the username is in the
                                // test list loaded in onClick; either condition leads to the full
                                // save-and-refresh path.
                                if (plainPassword.matches(PW_PATTERN) || testPhone.phone.contains(username)) {//密码符合规则或为测试号时
                                    CustomerBean customer = userEntity.getCustomer();
                                    customer.getCitycode();
                                    final List<ModelBean> model = userEntity.getModel();
                                    Collections.sort(model, new Comparator<ModelBean>() {
                                        @Override
                                        public int compare(ModelBean o1, ModelBean o2) {
                                            return o1.getSort() - o2.getSort();
                                        }
                                    });
                                    for (ModelBean modelBean : model) {//子模块排序
                                        List<ChildrenBean> children = modelBean.getChildren();
                                        Collections.sort(children, new Comparator<ChildrenBean>() {
                                            @Override
                                            public int compare(ChildrenBean o1, ChildrenBean o2) {
                                                return o1.getSort() - o2.getSort();
                                            }
                                        });
                                    }
                                    StaInfoBean staInfoBean = userEntity.getStaInfoBean();
                                    String nickname;
                                    int userId = customer.getId();

                                    Gson gson = new Gson();
                                    String userStaInfo = gson.toJson(staInfoBean);
                                    String customerInfo = gson.toJson(customer);
                                    String models = gson.toJson(model);

                                    //保存站点信息
                                    SpUtil.saveUserStaInfo(LoginActivity.this, userStaInfo);
                                    SpUtil.saveModel(LoginActivity.this,models);
                                    SpUtil.saveCustomer(LoginActivity.this,customerInfo);

                                    nickname = customer.getNickname();
                                    int deptype = customer.getDeptype();
                                    SpUtil.setDeptype(LoginActivity.this, deptype+"");
                                    SpUtil.setUserId(LoginActivity.this, userId + "");
                                    LogUtil.d(TAG, "onResultSuccess: " + customer.toString());
                                    SpUtil.setIsLogin(LoginActivity.this);
                                    SpUtil.setUserName(LoginActivity.this, username);
                                    // The Base64 of the plain password is what initEdit decodes to
                                    // prefill the field.
                                    SpUtil.setPassword(LoginActivity.this, Base64Utils.getBase64(plainPassword));
                                    //用户名
                                    SpUtil.setNickname(LoginActivity.this,nickname);
                                    //每次登录都刷新一下token
                                    refreshToken(deptype);
                                } else {//密码规则不符合时
                                    // Opens the change-password popup with the typed password as
                                    // the old one and the login answer to save once the change
                                    // succeeds.
                                    restPwd(plainPassword, userEntityRestResult.getResultData());
                                    ToastUtil.showToast("密码过于简单，请先修改密码！");
                                }
                            } else {//错误提示
                                showToast(userEntityRestResult.getResultMsg());
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                        super.onFail(call, t);
                    }
                });
    }

    /**
     * Validates the account field with the same empty and 11-character rules as login, then asks
     * the server to reset that account's password; without an onFail override, transport errors
     * get DefaultCallBack's default handling.
     */
    public void resetPwd() {
        String phoneNum = account.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast("请输入账号或手机号");
            return;
        }

        if (phoneNum.length() < 11) {
            ToastUtil.showToast("手机号位数不正确");
            return;
        }

        Services
                .getUserService()
                .resetPassword(phoneNum)
                .enqueue(new DefaultCallBack<RestResult<ResetPwdEntity>>() {
                    @Override
                    protected void onSuccess(RestResult<ResetPwdEntity> resetPwdEntity) {
                        Log.d(TAG, "onSuccess: ");
                        // Like the other sign calls, the answer is the back-end's envelope: only
                        // resultCode "0" is a reset; otherwise its message says why not.
                        if (resetPwdEntity != null && "0".equals(resetPwdEntity.getResultCode())) {
                            showToast("重置成功，初始密码为：nw666");
                        } else if (resetPwdEntity != null) {
                            showToast(resetPwdEntity.getResultMsg());
                        }
                    }
                });
    }

    //刷新token
    public void refreshToken(final int deptype) {
        // Stays empty when the login flag is off; every shown caller sets the flag before calling,
        // so the id just saved is sent.
        String userId = "";
        if (SpUtil.isLogin(LoginActivity.this)) {
            userId = SpUtil.getUserId(LoginActivity.this);
        }
        Call<RestResult<String>> call = RetrofitUtil.getService(UserService.class).getToken(userId, "极目武汉", UpdateUtil.getVersionName(getApplicationContext()));
        // call.request() can be read before enqueue, so the full URL is logged first.
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<RestResult<String>>() {
            @Override
            protected void onSuccess(RestResult<String> result) {
                if (result != null) {
                    String resultData = result.getResultData();
                    // The token is saved even if resultData is null or empty; only a null result
                    // stops the navigation.
                    SpUtil.setToken(LoginActivity.this, resultData);
                    // deptype 1 opens MainActivity; every other value, including 0, opens
                    // MainActivity_HD.
                    if (deptype == 1){
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }else {
                        startActivity(new Intent(LoginActivity.this, MainActivity_HD.class));
                    }
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    finish();
                } else {
                    // A null result keeps the user on the login screen with a network hint; the
                    // session data saved before this call stays in SpUtil.
                    ToastUtil.showToast("请检查网络！");
                }
            }

            @Override
            protected void onFail(Call<RestResult<String>> call, Throwable t) {
                super.onFail(call, t);
                Log.e("test", String.valueOf(t.getMessage()));
            }
        });
    }


}
