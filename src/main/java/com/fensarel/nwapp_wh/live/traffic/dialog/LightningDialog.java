/*
 * Lists lightning statistics in a centered dialog. The caller supplies the list and the title
 * through setData and setTitle before the dialog is shown. onCreateView builds a RecyclerView with
 * a LightningAdapter only when the list is non-null, and onStart then sizes the window to 500dp
 * high and 97% of the display width.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.LightningAdapter;
import com.fensarel.nwapp_wh.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_wh.util.DisplayUtil;

import java.util.List;

/**
 * 雷电统计列表对话框
 */
public class LightningDialog extends DialogFragment {

    String titleStr;
    /**
     * This list and titleStr live only in fields, not in the arguments Bundle, so they must be set
     * on this instance before it is shown.
     */
    List<ThunderAdtdData.ThunderStatistic> thunderStatisticList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();

        // When no list was set, no view is built and null is returned.
        if (thunderStatisticList != null) {
            view = inflater.inflate(R.layout.dialog_lightning, container);

            TextView title = view.findViewById(R.id.title);
            RecyclerView recyclerView = view.findViewById(R.id.rl_lightning);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(new LightningAdapter(getContext(), thunderStatisticList));
            title.setText(titleStr);

        }

        return view;
    }

    //dialog大小设置
    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has started, which is why its sizing is done here
        // and not in onCreateView. For example, a display 1080 px wide gives (int)(1047.6) = 1047
        // px.
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams windowparams = window.getAttributes();
        windowparams.height = DisplayUtil.dip2px(getContext(), 500);
        windowparams.gravity = Gravity.CENTER;
        windowparams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.97);
        window.setAttributes(windowparams);
    }

    /**
     * Must be called before the view is created, because onCreateView reads the list once and
     * hands it to the adapter.
     */
    public void setData(List<ThunderAdtdData.ThunderStatistic> adtdLightningThunderStatisticList) {
        this.thunderStatisticList = adtdLightningThunderStatisticList;
    }

    public void setTitle(String title) {
        this.titleStr = title;

    }
}
