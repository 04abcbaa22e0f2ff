/*
 * Lists the downloaded files from MyCollectionUtil.getSdFileList. Files whose extension-less names
 * are stored through FileSortDBOperate come first, in stored order, followed by all other files. A
 * long press drags a row up or down, the delete icon removes the file from disk and its database
 * entry after confirmation, and tapping a row opens it in PdfTxtActivity. The on-screen order is
 * written back as 1-based sort values on each row tap and in onDestroy. A DownloadClearEvent from
 * EventBus reloads the files unsorted and clears all stored names.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.dao.FileSortDao;
import com.fensarel.nwapp_wh.doc.PdfTxtActivity;
import com.fensarel.nwapp_wh.event.DownloadClearEvent;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.FileSortDBOperate;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionFragment extends Fragment {
    private RecyclerView rvView;
    private MyCollectionAdapter adapter;
    /**
     * Fresh file listing from storage; it is the same list object as tempFileList below.
     */
    private List<File> sdFileList;
    /**
     * Ordered list handed to the first adapter; onMove swaps entries in it directly.
     */
    private List<File> targetFileList;
    private List<File> tempFileList;
    private static final String TAG = "MyCollectionFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_my_collection, container, false);
        // Registered here and unregistered in onDestroy, so onDownloadEvent fires only while this
        // fragment exists.
        EventBus.getDefault().register(this);
        rvView = (RecyclerView)inflate.findViewById(R.id.message_rv);
        sdFileList = MyCollectionUtil.getSdFileList();
            //比较从数据库查下来的数据和之前保存的数据
            targetFileList = new ArrayList<>();
            // The outer loop walks the stored names in the order loadFileSorts returns them, so
            // matched files enter targetFileList in that order.
            List<FileSortDao> fileSorts = FileSortDBOperate.getInstance().loadFileSorts();//取出数据库里面的数据
            if (fileSorts != null && fileSorts.size() > 0) {
                for (int m = 0; m < fileSorts.size(); m++) {
                    String name = fileSorts.get(m).getName();
                    for (int i = 0; i < sdFileList.size(); i++) {
                        String fileName = sdFileList.get(i).getName();
                        // Only the last extension is cut, the same way names are saved:
                        // "report.pdf" gives "report" and "a.b.txt" gives "a.b".
                        if (fileName.contains(".")) {
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        // Two files that differ only by extension both match one stored name, and
                        // both are added.
                        if (name.equals(fileName)) {
                            targetFileList.add(sdFileList.get(i));
                        }
                    }
                }
            }

        // This assigns a reference, not a copy, so removeAll below also removes the matched files
        // from sdFileList.
        tempFileList = sdFileList;
        Log.d(TAG, "tempFileList: "+tempFileList.size());
        tempFileList.removeAll(targetFileList);
        Log.d(TAG, "tempFileList: "+tempFileList.size());
        Log.d(TAG, "targetFileList: "+targetFileList.size());
        // Unmatched files follow the stored ones. Example: files a.pdf, b.pdf and c.pdf with
        // stored names c and a give c.pdf, a.pdf and then b.pdf.
        targetFileList.addAll(tempFileList);
        Log.d(TAG, "targetFileList: "+targetFileList.size());
        adapter = new MyCollectionAdapter(targetFileList);
        rvView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvView.setAdapter(adapter);
        // helper is a field initializer, so it already exists when the view is created.
        helper.attachToRecyclerView(rvView);
        return inflate;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadClearEvent event) {

        // The list is rebuilt straight from storage with no stored ordering, and then every stored
        // name is removed, because the files were just cleared.
        sdFileList = MyCollectionUtil.getSdFileList();
            adapter = new MyCollectionAdapter(sdFileList);
            rvView.setAdapter(adapter);
            FileSortDBOperate.getInstance().deleteAllFileName();
    }



    class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionHolder> {
        private List<File> list;
        public MyCollectionAdapter(List<File> sdFileList) {
            list = sdFileList;
        }
        /**
         * position is the value captured when the row was bound; the file is deleted on disk
         * before its row and database entry are removed.
         */
        public void removeData(int position) {
            File file = list.get(position);
            file.delete();
            list.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemChanged(position);
            // Rebinding every row refreshes the positions captured by the click listeners of the
            // rows that shifted up.
            adapter.notifyDataSetChanged();
            FileSortDBOperate.getInstance().deleteFileName(file.getName());
        }

        @Override
        public MyCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection2, parent, false);
            return new MyCollectionHolder(view);
        }

        @Override
        public void onBindViewHolder(MyCollectionHolder holder, final int position) {
            final File file = list.get(position);
            String name = file.getName();
            // Looks up by full file name, extension included. A null or empty result falls back to
            // the file's last-modified time, labelled as download time; otherwise the stored value
            // is shown as data time.
            String s = FileSortDBOperate.getInstance().queryFileTime(name);
            if (TextUtils.isEmpty(s)){
                long d = file.lastModified();
                holder.tvTime.setText("下载时间:"+DateUtils.format(d,"yyyy-MM-dd HH:mm:ss"));
            }else {
                holder.tvTime.setText("资料时间:"+s);
            }
            holder.tvName.setText(name);
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("确定要删除此文件吗?");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeData(position);
                        }
                    });
                    builder.create().show();
                }
            });

            holder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 按当前列表顺序更新每个文件的sort值
                     * 保存下来,方便下次进来的排序
                     */
                    for (int i = 0; i <adapter.list.size() ; i++) {

                        // Names lose the last extension so they match the lookup in onCreateView,
                        // and sort values start at 1 for the top row.
                        String name = adapter.list.get(i).getName();
                        if (name.contains(".")) {
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                        FileSortDBOperate.getInstance().updateFileSort(new FileSortDao(name), i + 1);
                    }
                    Intent intent = new Intent(getActivity(), PdfTxtActivity.class);
                    // PdfTxtActivity receives the absolute path under the "myCollection" extra.
                    intent.putExtra("myCollection",file.getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }

        /**
         * Holds the four row views that item_collection2 provides, looked up once per holder.
         */
        class MyCollectionHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private ImageView btnDelete;
        private LinearLayout llItemMain;
        private TextView tvTime;

        public MyCollectionHolder(View inflate) {
            super(inflate);
            tvName = (TextView)inflate.findViewById(R.id.tv_name);
            btnDelete = (ImageView)inflate.findViewById(R.id.btn_delete);
            llItemMain = (LinearLayout)inflate.findViewById(R.id.ll_item_main);
            tvTime = (TextView)inflate.findViewById(R.id.tv_time);

        }
    }
    @Override
    public void onDestroy() {

        // Saves the final on-screen order the same way as a row tap, so a reorder without a later
        // tap still persists.
        for (int i = 0; i <adapter.list.size() ; i++) {

            String name = adapter.list.get(i).getName();
            if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf("."));
            }
            FileSortDBOperate.getInstance().updateFileSort(new FileSortDao(name), i + 1);
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Supports dragging only: swipe flags are always zero, and the drag starts from a long press.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags =0;
            int swipeFlags=0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the grid check has to come first
            // or a grid would only get vertical dragging.
            if (layoutManager instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
            }else if (layoutManager instanceof LinearLayoutManager){
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            //得到item原来的position
            int fromPosition = viewHolder.getAdapterPosition();
            //得到目标position
            int toPosition = target.getAdapterPosition();
            Log.d(TAG, "fromPosition: " + fromPosition);
            Log.d(TAG, "toPosition: " + toPosition);
            // Clamps a target one past the end to the last index: with 5 files, toPosition 5
            // becomes 4.
            if (toPosition == targetFileList.size()) {
                toPosition = targetFileList.size() -1;
            }
            // ItemTouchHelper calls onMove for each row passed, so a long drag becomes a series of
            // swaps of neighbouring entries; returning true confirms that the move was applied.
            Collections.swap(targetFileList, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state, such as the start of a drag, gives a 70 ms vibration.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            Log.d(TAG, "手指松开的时: " + viewHolder.getAdapterPosition());
            // Rebinding after the drop gives each row listeners with positions that match the new
            // order.
            adapter.notifyDataSetChanged();
        }
    });
}
