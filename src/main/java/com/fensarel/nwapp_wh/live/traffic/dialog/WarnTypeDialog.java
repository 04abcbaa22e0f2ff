/*
 * Builds the filter dialog for warnings, with a start time, an end time, a warning type and a
 * warning level. Callers first set the initial values through setTime and setType, then show the
 * dialog. onCreateView reads those fields once to preset the spinners and time labels. Each time
 * label opens an AutoStationTimeDialog whose confirm callback writes the picked value back into
 * startTime or endTime. Confirm checks that start comes before end, reports the four choices to
 * the OnClickListener and then closes the dialog.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Filter of the warning map: the time window (start and end, picked with AutoStationTimeDialog)
 * and the warning type and level ("全部" = any). Confirm hands them to the listener.
 */
public class WarnTypeDialog extends DialogFragment {

    /**
     * Index 0 of TYPES and of LEVELS is the "全部" entry that onCreateView falls back to, and the
     * listener receives these exact strings.
     */
    private static final List<String> TYPES = Arrays.asList("全部", "暴雨", "暴雪", "寒潮", "大风", "沙尘暴",
            "高温", "干旱", "雷电", "冰雹", "霜冻", "大雾", "霾", "道路结冰", "台风");
    private static final List<String> LEVELS = Arrays.asList("全部", "红色", "橙色", "黄色", "蓝色");

    /**
     * These stay 0 unless setTime ran before the view was built; after that, only a confirmed time
     * pick changes them.
     */
    private long startTime;
    private long endTime;
    /**
     * These only preselect the spinners, because confirm reports the spinner selections and not
     * these fields.
     */
    private String type = "全部";
    private String level = "全部";
    private OnClickListener onClickListener;
    private TextView tvStart, tvEnd;

    /**
     * This must be called before the view is created, since onCreateView reads the times when it
     * first fills the labels.
     */
    public void setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Like setTime, this takes effect only if called before onCreateView; a value missing from
     * TYPES or LEVELS shows as "全部".
     */
    public void setType(String type, String level) {
        this.type = type;
        this.level = level;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warn_type, container);
        tvStart = view.findViewById(R.id.et_starttime);
        tvEnd = view.findViewById(R.id.et_endtime);
        final Spinner spType = view.findViewById(R.id.sp_warn_type);
        final Spinner spLevel = view.findViewById(R.id.sp_warn_level);
        spType.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, TYPES));
        spLevel.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, LEVELS));
        // indexOf returns -1 for a value that is not listed or is null, and Math.max turns that
        // into 0. For example, a type of "晴" selects "全部".
        spType.setSelection(Math.max(0, TYPES.indexOf(type)));
        spLevel.setSelection(Math.max(0, LEVELS.indexOf(level)));
        // Both labels are filled before any pick, so they show the times that were passed in, or
        // epoch 0 if setTime was never called.
        showTime();

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current start value, and on confirm only startTime
                // changes. showTime then rewrites both labels.
                pickTime(startTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        startTime = dateTime;
                        showTime();
                    }
                });
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the start label but writes endTime; the two picks are independent,
                // and ordering is checked only on confirm.
                pickTime(endTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        endTime = dateTime;
                        showTime();
                    }
                });
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal times are rejected too, for example start == end == 1000. The early return
                // keeps the dialog open so the user can correct the times.
                if (startTime >= endTime) {
                    ToastUtil.showToast("开始时间必须小于结束时间！");
                    return;
                }
                if (onClickListener != null) {
                    // endTime is passed as the second argument. With no listener set, confirm
                    // still closes the dialog and the choices are lost.
                    onClickListener.onClick(startTime, endTime, (String) spType.getSelectedItem(), (String) spLevel.getSelectedItem());
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Both labels are redrawn on every change because a single pick affects only one field and
     * this keeps the code path the same.
     */
    private void showTime() {
        tvStart.setText(DateUtils.format(startTime, "yyyy-MM-dd HH:mm"));
        tvEnd.setText(DateUtils.format(endTime, "yyyy-MM-dd HH:mm"));
    }

    /**
     * The current value goes in under the "dateTime" argument. The picker is shown through the
     * child fragment manager, so it belongs to this dialog, and its callback writes straight into
     * this dialog's fields.
     */
    private void pickTime(long time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getChildFragmentManager(), "editTimeDialog");
    }

    public interface OnClickListener {
        void onClick(long startTime, long nowTime, String type, String level);
    }
}
