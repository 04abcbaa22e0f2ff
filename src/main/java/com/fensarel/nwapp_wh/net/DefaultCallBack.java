package com.fensarel.nwapp_wh.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Callback that hands a successful body to onSuccess, an HTTP error or a failure to onFail, and then
 * calls onComplete either way. With a Context, a failure is also shown as a toast.
 */
public class DefaultCallBack<T> implements Callback<T> {
    private static final String TAG = "DefaultCallBack";
    private Context context;

    public DefaultCallBack() {
    }

    public DefaultCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFail(call, new HttpException(response));
        }
        onComplete();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t);
        onComplete();
    }

    protected void onSuccess(T data) {
    }

    protected void onFail(Call<T> call, Throwable t) {
        Log.e(TAG, call.request().url() + " failed: " + t);
        if (context != null) {
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onComplete() {
    }
}
