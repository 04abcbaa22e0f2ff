/*
 * Shows a vertical list of issued items, separated by dividers, and opens a PDF viewer for the
 * item the user taps. The base class calls initParms before initData, so rows is read from the
 * "rows" Intent extra before the adapter is built from it. Each row shows its bean's issue time
 * after a fixed label. Tapping the row's root layout starts PdfActivity with that bean's PDF path
 * under the "path" key.
 */
package com.fensarel.nwapp_wh.army;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.bean.Army3hBean;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.doc.PdfActivity;

import java.util.List;

public class Army3hActivity extends BaseToolBarActivity {
    private List<Army3hBean> rows;
    private RecyclerView rvView;

    public Army3hActivity() {
        super(R.layout.activity_army3h, R.string.title_army_3h);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // The extra must be a serializable List of Army3hBean. If the key is absent, rows stays
        // null and the list shows nothing, because getItemCount returns 0 for a null list.
        rows = (List<Army3hBean>) parms.getSerializableExtra("rows");
    }

    @Override
    protected void initData() {
        super.initData();
        rvView = (RecyclerView) findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(new MyAdapter(rows));
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<Army3hBean> list;

        public MyAdapter(List<Army3hBean> list) {
            this.list = list;
        }

        @Override
        public Army3hActivity.MyHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.army_3h_rv_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(Army3hActivity.MyHolder holder, int position) {
            // The bean is held in a local so the click listener captures this row's bean, not a
            // position that may have changed by the time of the click.
            Army3hBean army3hBean = list.get(position);
            holder.tvTime.setText("发布时间:" + army3hBean.getISSUETIME());

            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Army3hActivity.this, PdfActivity.class);
                    intent.putExtra("path", army3hBean.getPDFFILEPATH());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing, so the screen still opens with no
            // extra.
            return list == null ? 0 : list.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private TextView tvTime;

        public MyHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on each bind, so the item layout
            // must contain ll_root and tv_time.
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
