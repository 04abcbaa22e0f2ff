/*
 * Presents grouped products in a bottom dialog, where each group can be expanded or collapsed.
 * Before the dialog is shown, the caller must set the group titles, the product groups, the
 * expansion map and the checked indices through the setters, and put a "title" into the arguments.
 * onCreateView turns each product into a name-plus-time label and hands all of this to a
 * TestAdapter. A header toggle expands or collapses every group. Item clicks and expansion changes
 * are forwarded to the caller's listeners, and an item click also dismisses the dialog.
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
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 产品列表对话框
 */
public class ProductDialog extends DialogFragment {
    /**
     * Kept as a field so that the toggle listener can push the rebuilt map to the adapter and
     * refresh it.
     */
    private TestAdapter adapter;
    /**
     * Group titles. Their count sets how many entries the toggle writes into map.
     */
    List<String> temp;
    /**
     * Product groups. The outer index lines up with temp and with the keys of map.
     */
    List<List<Product>> contentList;
    /**
     * Maps each group index to whether that group is expanded. The caller's map object is stored
     * and changed in place.
     */
    HashMap<Integer, Boolean> map;
    int dialogCheckIndex;
    int dialogChildCheckIndex;
    private TestAdapter.OnItemClickListener onItemClickListener;
    private TestAdapter.OnItemOpenListener onItemOpenListener;
    /**
     * True while at least one group is expanded. It decides both the toggle label and the action
     * the next click takes.
     */
    boolean isOpen = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MatchWidthDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();


        view = inflater.inflate(R.layout.dialog_product, container);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        final TextView check_status = view.findViewById(R.id.check_status);

        // The arguments are read without a check, so they must be set and should carry "title".
        String title = bundle.getString("title");
        tv_title.setText(title);


        RecyclerView listView = view.findViewById(R.id.lv);


        List<List<Product>> message = contentList;

        List<List<String>> content = new ArrayList<>();
        for (List<Product> productList : message) {
            List<String> list = new ArrayList<>();
            for (Product product : productList) {
                // Each label is the product name followed directly by its time, converted from
                // yyyyMMddHHmmss into a year-month-day-hour form with Chinese unit characters.
                String nametime = product.getName() + DateUtils.reformat(product.getNametime(), "yyyyMMddHHmmss", "yyyy年MM月dd日HH时");
                list.add(nametime);
            }

            content.add(list);
        }

        // Stops at the first expanded group. For example, {0:false, 1:true} leaves isOpen true,
        // while an all-false map sets it false. An empty map leaves isOpen at its current value,
        // which starts out true.
        Iterator<Integer> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            Boolean aBoolean = map.get(next);
            if (aBoolean) {
                isOpen = true;
                break;
            } else {
                isOpen = false;

            }
        }
        if (isOpen) {
            check_status.setText("全部收起");
        } else {
            check_status.setText("全部展开");
        }

        check_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing rebuilds the map with one false entry for each title index, from 0 to
                // temp.size()-1, so any keys beyond the title count are dropped.
                if (isOpen) {
                    map.clear();
                    for (int i = 0; i < temp.size(); i++) {
                        map.put(i, false);

                    }

                    adapter.map = map;
                    adapter.notifyDataSetChanged();
                    check_status.setText("全部展开");

                } else {
                    map.clear();
                    for (int i = 0; i < temp.size(); i++) {
                        map.put(i, true);

                    }
                    adapter.map = map;
                    adapter.notifyDataSetChanged();
                    check_status.setText("全部收起");

                }
                // The flag is flipped only after the map and the label have been updated, so the
                // next click does the opposite action.
                isOpen = !isOpen;

            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(linearLayoutManager);

        adapter = new TestAdapter(getContext(), temp, contentList, content, map, dialogCheckIndex, dialogChildCheckIndex);
        adapter.setOnItemClickListener(new TestAdapter.OnItemClickListener() {
            @Override
            public void onItem(Product product, int position) {
                // onItemClickListener must have been set, because it is called without a check.
                // The dialog closes right after the selection is passed on.
                onItemClickListener.onItem(product, position);
                dismiss();
            }
        });
        adapter.setOnItemOpenListener(new TestAdapter.OnItemOpenListener() {
            @Override
            public void onOpen(HashMap<Integer, Boolean> map) {
                // Passes the adapter's current expansion map on to the caller. This also requires
                // setOnItemOpenListener to have been called.
                onItemOpenListener.onOpen(map);
            }
        });
        listView.setAdapter(adapter);


        return view;
    }

    //dialog大小设置
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams windowparams = window.getAttributes();
        // The window is 600dp high, pinned to the bottom and as wide as the default display.
        windowparams.height = DisplayUtil.dip2px(getContext(), 600);
        windowparams.gravity = Gravity.BOTTOM;
        windowparams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        window.setAttributes(windowparams);
    }


    public void setcontentList(List<List<Product>> message) {
        this.contentList = message;

    }

    public void setOnItemClickListener(TestAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public void setOnItemOpenListener(TestAdapter.OnItemOpenListener onItemOpenListener) {
        this.onItemOpenListener = onItemOpenListener;

    }

    public void setTitleList(List<String> temp) {
        this.temp = temp;

    }

    /**
     * The map is stored by reference, so the toggle's clear and put calls also change the caller's
     * map.
     */
    public void setStstus(HashMap<Integer, Boolean> map) {
        this.map = map;

    }

    /**
     * Both indices are passed to the adapter when the view is built, so they must be set before
     * the dialog is shown.
     */
    public void setCheck(int groupIndex, int childIndex) {

        this.dialogCheckIndex = groupIndex;
        this.dialogChildCheckIndex = childIndex;

    }
}
