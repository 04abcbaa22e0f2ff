package com.fensarel.nwapp_wh.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.bean.MetroWarnReponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The warnings in force when a city page opens: for each warning its type and level as the
 * heading, its issue time and its text, with one button to close.
 */
public class PushDialog extends DialogFragment {

    private final List<MetroWarnReponse> data = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> times = new ArrayList<>();
    private final ArrayList<String> contents = new ArrayList<>();

    public void setData(List<MetroWarnReponse> data) {
        this.data.clear();
        this.data.addAll(data);
        titles.clear();
        times.clear();
        contents.clear();
        for (MetroWarnReponse warn : this.data) {
            titles.add(warn.getWarntype() + warn.getWarnclass() + "预警");
            times.add(warn.getPtime());
            contents.add(warn.getContent());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && titles.isEmpty()) {
            restore(savedInstanceState, "warn_titles", titles);
            restore(savedInstanceState, "warn_times", times);
            restore(savedInstanceState, "warn_contents", contents);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("warn_titles", titles);
        outState.putStringArrayList("warn_times", times);
        outState.putStringArrayList("warn_contents", contents);
    }

    private void restore(Bundle state, String key, ArrayList<String> target) {
        ArrayList<String> saved = state.getStringArrayList(key);
        if (saved != null) {
            target.addAll(saved);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < titles.size(); i++) {
            list.addView(text(titles.get(i), 17, Color.parseColor("#FF2A2A")));
            list.addView(text(times.get(i), 12, Color.parseColor("#999999")));
            TextView content = text(contents.get(i), 14, Color.parseColor("#333333"));
            content.setPadding(0, (int) (4 * density), 0, pad);
            list.addView(content);
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button close = new Button(getContext());
        close.setText("知道了");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(close, closeParams);
        return root;
    }

    private TextView text(String value, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        tv.setTextColor(color);
        return tv;
    }
}
