/*
 * Lists the files returned by MyCollectionUtil.getSdFileList in a RecyclerView. Each row shows the
 * file name and its last-modified time as the download time. Tapping a row opens PdfTxtActivity
 * with the file's absolute path under "myCollection". The row's delete button removes the entry
 * from the adapter and then deletes the file from storage. The layout and title resources are the
 * message center ones.
 */
package com.fensarel.nwapp_wh.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.LoadMoreAdaptor;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.doc.PdfTxtActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.view.LoadMoreRecycleView;
import com.fensarel.nwapp_wh.view.SwipeItemLayout;

import java.io.File;
import java.util.List;

public class MyCollectionActivity extends BaseToolBarActivity {

    private LoadMoreRecycleView rvView;

    public MyCollectionActivity() {
        super(R.layout.activity_message_center, R.string.message_center);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        rvView = findViewById(R.id.message_rv);
        List<File> list = MyCollectionUtil.getSdFileList();

        // canLoadMore is false: the list is built once here and is not paged.
        MyCollectionAdapter adapter = new MyCollectionAdapter(this, list, false);
        rvView.setAdapter(adapter);

        rvView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    class MyCollectionAdapter extends LoadMoreAdaptor<File> {
        /**
         * Held here so binding and removeData can look up the File at a position.
         */
        private List<File> list;

        public MyCollectionAdapter(Context mContext, List<File> list, boolean canLoadMore) {
            super(mContext, list, canLoadMore);
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
            return new MyCollectionHolder(view);
        }

        @Override
        protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyCollectionHolder myCollectionHolder = (MyCollectionHolder) holder;
            File file = list.get(position);
            // File.lastModified gives milliseconds since the epoch, or 0 when the file no longer
            // exists, so a vanished file would show the epoch time.
            long lastModified = file.lastModified();

            String addTime = DateUtils.format(lastModified, "yyyy-MM-dd HH:mm:ss");
            myCollectionHolder.tvTime.setText("下载时间:" + addTime);
            myCollectionHolder.tvName.setText(file.getName());
            // The listeners capture the File, not the position. After earlier rows are removed,
            // indexOf still finds this file's current index.
            myCollectionHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.contains(file)) removeData(list.indexOf(file)); // a second tap while the row leaves finds it gone
                }
            });
            myCollectionHolder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyCollectionActivity.this, PdfTxtActivity.class);
                    // The receiver gets the full absolute path, not just the name shown in the
                    // row.
                    intent.putExtra("myCollection", file.getAbsolutePath());
                    startActivity(intent);
                }
            });


        }

        /**
         * The File is read before super.removeData because after removal that position holds the
         * next file or is out of range. Example: with [a, b, c], removeData(1) captures b, the
         * list becomes [a, c], and b is then deleted from disk.
         */
        @Override
        public void removeData(int position) {
            File file = list.get(position);
            super.removeData(position);
            notifyItemChanged(position);
            file.delete();
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding can set them without
     * further findViewById calls.
     */
    class MyCollectionHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private Button btnDelete;
        private LinearLayout llItemMain;
        private TextView tvTime;

        public MyCollectionHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            llItemMain = itemView.findViewById(R.id.ll_item_main);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
