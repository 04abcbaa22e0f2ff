package com.fensarel.nwapp_wh.user.login;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown by LoginActivity when the server answers resultCode "-2": the account may not log in yet.
 */
public class LoginTipDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("登录提示")
                .setMessage("该账号暂未开通登录权限，请联系管理员。")
                .setPositiveButton("确定", (dialog, which) -> dismiss())
                .create();
    }
}
