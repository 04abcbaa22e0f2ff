/*
 * Shows the update notes in a dialog that back and outside taps do not close. The caller sets the
 * notes and a listener before showing it. Confirm disables itself, reveals the progress bar and
 * calls the listener. The download side then reports percentages through setProgressBar and closes
 * the dialog through dismiss, and both may be called from any thread because they go through the
 * main-looper handler. Only the notes are saved across a system rebuild, so after one the listener
 * stays null until it is set again.
 */
package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;

/**
 * Offers a new version: shows its update notes; "立即更新" hands on to the caller's listener (which
 * starts the download) and shows the progress bar that setProgressBar then moves.
 */
public class UpdateDialog extends DialogFragment {

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Bound to the main looper so that progress updates and dismissals sent from the download
     * thread touch views only on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String content;
    private OnClickListener onClickListener;
    private TextView tvContent;
    private ProgressBar progressBar;
    private TextView tvConfirm;

    public void setContent(String content) {
        this.content = content;
        // Before onCreateView the view is null, so the text is only stored here and applied when
        // the layout is inflated.
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** Download progress in percent; may be called from the download thread. */
    public void setProgressBar(int progress) {
        // If this runs before the view is inflated, progressBar is still null and that update is
        // dropped.
        handler.post(() -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void dismiss() {
        // When called off the main thread, the method posts itself to the handler so that the
        // fragment transaction runs on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismiss);
            return;
        }
        // Without a fragment manager there is nothing to remove. The state-loss variant lets a
        // download that ends while the activity is stopped still close the dialog instead of
        // throwing.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
        // Rebuilt by the system (rotation, restored process), it shows the notes it was given.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_wh, container, false);
        tvContent = view.findViewById(R.id.tv_update_content);
        progressBar = view.findViewById(R.id.pb_update);
        tvConfirm = view.findViewById(R.id.tv_update_confirm);
        tvContent.setText(content);
        view.findViewById(R.id.tv_update_cancel).setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            // Confirm is disabled at once, so a second tap cannot call the listener twice.
            tvConfirm.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                onClickListener.onClick();
            }
        });
        return view;
    }
}
