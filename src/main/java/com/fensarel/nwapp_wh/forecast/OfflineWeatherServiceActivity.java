/*
 * Hosts two tabs in one container. The on-demand tab shows DownloadDataFragment together with a
 * start-download button, and the on-live tab shows MyCollectionFragment together with a clear-all
 * button. Starting a download posts DownloadEvent(true) over EventBus, but only when NetUtil
 * reports a network connection. Clearing asks for confirmation, deletes the contents of
 * DownloadUtil.PATH_CHALLENGE_VIDEO, and then posts DownloadClearEvent so MyCollectionFragment can
 * reload.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.event.DownloadClearEvent;
import com.fensarel.nwapp_wh.event.DownloadEvent;
import com.fensarel.nwapp_wh.util.DownloadUtil;
import com.fensarel.nwapp_wh.util.NetUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class OfflineWeatherServiceActivity extends BaseToolBarActivity {

    private static final String TAG = "WeatherContactActivity";
    private TextView tvOnDemand;
    private TextView tvOnLive;
    private TextView tvStartDownload;
    private TextView tvRemoveDownload;
    /**
     * Assigned in initData; onClick uses it to begin a transaction on every click.
     */
    private FragmentManager fm;

    public OfflineWeatherServiceActivity() {
        super(R.layout.activity_weather_offline_service,R.string.title_activity_offline_service);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvOnDemand = (TextView)findViewById(R.id.tv_on_demand);
        tvOnLive = (TextView)findViewById(R.id.tv_on_live);
        tvStartDownload = (TextView)findViewById(R.id.tv_start_download);
        tvRemoveDownload = (TextView)findViewById(R.id.tv_remove_download);
        // Matches the on-demand tab, which initData shows first.
        tvStartDownload.setVisibility(View.VISIBLE);
        tvRemoveDownload.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        tvOnDemand.setSelected(true);
        fm = getSupportFragmentManager();
        // Shows the on-demand tab in the container by default.
        fm.beginTransaction().replace(R.id.fl_container,new DownloadDataFragment()).commit();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvOnDemand.setOnClickListener(this);
        tvOnLive.setOnClickListener(this);
        tvRemoveDownload.setOnClickListener(this);
        tvStartDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two tab cases commit this transaction; the button cases leave it unused.
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()){
            case R.id.tv_on_demand:
                tvRemoveDownload.setVisibility(View.GONE);
                tvStartDownload.setVisibility(View.VISIBLE);
                tvOnDemand.setSelected(true);
                tvOnLive.setSelected(false);
                // Each switch creates a new fragment instance. Replacing MyCollectionFragment
                // destroys it, so its onDestroy saves the order, and showing it again rebuilds the
                // list from storage.
                ft.replace(R.id.fl_container,new DownloadDataFragment()).commit();
                break;
            case R.id.tv_on_live:
                tvRemoveDownload.setVisibility(View.VISIBLE);
                tvStartDownload.setVisibility(View.GONE);
                tvOnDemand.setSelected(false);
                tvOnLive.setSelected(true);
                ft.replace(R.id.fl_container,new MyCollectionFragment()).commit();
                break;
            case R.id.tv_remove_download:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您确定要清理已下载所有的文件?");
                builder.setPositiveButton("全部清理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The files are deleted before the event is posted, so the subscriber
                        // lists a directory that has already been emptied.
                        deleteMyFile(DownloadUtil.PATH_CHALLENGE_VIDEO);
                        EventBus.getDefault().post(new DownloadClearEvent());
                    }
                });
                builder.setNegativeButton("不清理", null);
                builder.create().show();
                break;
            case R.id.tv_start_download:
                // No event is posted when offline; a toast is shown instead.
                if (NetUtil.isNetConnected(this)) {
                    EventBus.getDefault().post(new DownloadEvent(true));
                }else{
                    showToast("没有网络,无法下载");
                }
                break;
        }
    }

    /**
     * Clears a directory to a depth of two and keeps the directory itself. If the path is a plain
     * file, that file is deleted; a path that does not exist is left alone.
     */
    public void deleteMyFile(String path) {
        File file = new File(path);
        if (file.isDirectory()){//判断是否是文件夹
            File[] files = file.listFiles();//是的话取出文件夹内的文件
            for (int i = 0; i < files.length; i++) {
                File files1 = files[i];
                if (files1.isDirectory()){//如果里面的文件还是文件夹
                    File[] files2 = files1.listFiles();//在取出
                    // Entries of a subdirectory are deleted without going any deeper. File.delete
                    // returns false rather than throwing for an entry it cannot remove, such as a
                    // non-empty directory.
                    for (File file1:files2){//循环里面的文件夹
                        file1.delete();//删除文件
                    }
                    files1.delete();//循环完再删除文件夹
                }else{//如果里面的文件就是文件,不是文件夹
                    files1.delete();//直接删除
                }
            }
        } else if (file.exists()) {
            file.delete();
        }

    }
}
