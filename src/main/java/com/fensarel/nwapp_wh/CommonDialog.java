/*
 * Shows a white panel with a line of text, a grey 取消 button that only closes it, and a blue
 * confirm button that closes it and then runs the listener. The text, the confirm label and the
 * listener are fields set on the instance before it is shown. onCreateView reads them once, so
 * later setter calls do not change a panel already on screen. The layout is built in code, and
 * dp() turns its sizes into pixels.
 */
package com.fensarel.nwapp_wh;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 通用提示对话框: 一段说明文字, "取消" 与确认按钮; 确认时关闭并回调.
 */
public class CommonDialog extends DialogFragment {

    /**
     * Callback for the confirm button; it takes no arguments, so the caller must capture any data
     * it needs.
     */
    public interface OnClickListener {
        void onClick();
    }

    private String content = "";
    private String submitText = "确定";
    /**
     * Null means the confirm button only closes the dialog.
     */
    private OnClickListener onClickListener;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (a rotation), it has lost the text and action its host set on the
        // instance that went; it closes, and the host's new instance shows its own prompt.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = dp(20);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView tvContent = new TextView(requireContext());
        tvContent.setText(content);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(tvContent);

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        TextView tvCancel = button("取消", Color.parseColor("#999999"));
        tvCancel.setOnClickListener(v -> dismiss());
        TextView tvSubmit = button(submitText, Color.parseColor("#1E88E5"));
        // Closing comes first, so the dialog is already being dismissed when the listener runs.
        tvSubmit.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick();
            }
        });
        buttons.addView(tvCancel);
        buttons.addView(tvSubmit);
        root.addView(buttons);
        return root;
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(requireContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(dp(16), dp(8), dp(16), dp(8));
        return tv;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(20) is 20 × 2.75 + 0.5 = 55.5,
        // truncated to 55. It needs the fragment attached, since getResources() throws otherwise.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
