/*
 * Opens one locally stored file and lets the user step to the previous or next file in an ordered
 * list. initView builds that list. First come the files from MyCollectionUtil.getSdFileList whose
 * name, without its last extension, equals a name in the stored FileSortDBOperate records, in
 * record order. The remaining files follow in their original order. currentIndex marks the opened
 * file's position. loadFile picks a viewer fragment from the file name and extension and updates
 * the title and the "n/total" counter. setListener relies on initView having already assigned the
 * buttons.
 */
package com.fensarel.nwapp_wh.doc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.dao.FileSortDao;
import com.fensarel.nwapp_wh.doc.fragments.OfflineMapFragment;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.doc.fragments.VideoFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;
import com.fensarel.nwapp_wh.util.FileSortDBOperate;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfTxtActivity extends BaseToolBarActivity {

    /**
     * Absolute path of the file to open first, matched against each list entry's getAbsolutePath.
     */
    private String myCollection;
    private static final String TAG = "PdfTxtActivity";
    private List<File> sdFileList;
    /**
     * Index into targetFileList; it stays 0 if the opened path is not found in the list.
     */
    private int currentIndex;
    private Button btnPrev;
    private Button btnNext;
    private TextView tvIndex;
    /**
     * Final navigation order: sort-record matches first, then every other file.
     */
    private List<File> targetFileList;
    private List<File> tempFileList;

    public PdfTxtActivity() {
        super(R.layout.activity_pdf_txt, R.string.title_activity_contact_live);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        myCollection = intent.getStringExtra("myCollection");
        Log.d(TAG, "initParms: " + myCollection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        sdFileList = MyCollectionUtil.getSdFileList();

        targetFileList = new ArrayList<>();
        List<FileSortDao> sortDaoList = FileSortDBOperate.getInstance().loadFileSorts();

        // The outer loop over the records sets the order. A record matching several files, for
        // example "a.pdf" and "a.txt", adds them all, and a name that appears in two records adds
        // its files twice.
        if (sortDaoList != null && sortDaoList.size() > 0) {
            for (int i = 0; i < sortDaoList.size(); i++) {
                //文件排序名字
                String onlineFileName = sortDaoList.get(i).getName();
                for (int j = 0; j < sdFileList.size(); j++) {
                    String sdFileName = sdFileList.get(j).getName();
                    if (sdFileName.contains(".")) {
                        // Only the last extension is removed, so "a.b.pdf" is compared as "a.b".
                        sdFileName = sdFileName.substring(0, sdFileName.lastIndexOf("."));
                    }
                    if (onlineFileName.equals(sdFileName)) {//匹配,全名一样的文件直接放在targetFileList的前面
                        targetFileList.add(sdFileList.get(j));
                    }
                }
            }
        }

        //sdFileList相当于sd卡下的全部文件，剔除掉targetFileList和sdFileList中重复的文件，剩下的本地文件追加到targetFileList后面
        tempFileList = sdFileList;//sd卡下的全部文件列表
        Log.d(TAG, "tempFileList: " + tempFileList.size());
        // tempFileList is the same list object as sdFileList, so this also shrinks sdFileList.
        // removeAll drops every element equal to one in targetFileList, and File.equals compares
        // path names.
        tempFileList.removeAll(targetFileList);
        Log.d(TAG, "tempFileList: " + tempFileList.size());
        Log.d(TAG, "targetFileList: " + targetFileList.size());
        // Appends the unmatched files after the sorted matches.
        targetFileList.addAll(tempFileList);
        Log.d(TAG, "targetFileList: " + targetFileList.size());
        // The loop does not stop at the first match, so if the path occurs twice the later index
        // wins.
        for (int i = 0; i < targetFileList.size(); i++) {
            if (myCollection.equals(targetFileList.get(i).getAbsolutePath())) {
                currentIndex = i;
            }
        }
        btnNext = (Button) findViewById(R.id.btn_next);
        btnPrev = (Button) findViewById(R.id.btn_prev);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        loadFile(myCollection);

    }

    /**
     * Returns early on a null or empty path, leaving the screen unchanged.
     */
    private void loadFile(String myCollection) {
        if (TextUtils.isEmpty(myCollection)) return;
        // The counter is 1-based: index 0 in a 5-file list shows "1/5".
        tvIndex.setText((currentIndex + 1) + "/" + targetFileList.size());
        String s = myCollection.substring(myCollection.lastIndexOf("/") + 1);
        Log.d(TAG, "s: " + s);
        String title;
        if (s.contains(".")) {
            // The title is cut at the first dot, unlike the sort matching above, which cuts at the
            // last: "a.b.pdf" gives the title "a".
            title = s.substring(0, s.indexOf("."));
        }else {
            title = "";
        }
        setTitle(title);
        // The transaction is committed only in a matching branch. For any other extension the
        // previous fragment stays, while the title and counter have already changed.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A .png with exactly this title goes to OfflineMapFragment. This branch must stay before
        // the generic .png branch, which would otherwise catch it.
        if (title.equals("雷达") && s.toLowerCase().endsWith(".png")) {
            Log.d(TAG, "雷达拼图");
            OfflineMapFragment offlineMapFragment = new OfflineMapFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", myCollection);
            offlineMapFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_container, offlineMapFragment).commit();
        }else if (s.toLowerCase().endsWith(".doc") || s.toLowerCase().endsWith(".pdf")) {
            PdfFragment pdfFragment = new PdfFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", myCollection);
            pdfFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_container, pdfFragment).commit();
        }else if (s.toLowerCase().endsWith(".png")) {
            PngFragment pngFragment = new PngFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", myCollection);
            pngFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_container, pngFragment).commit();
        }else if (s.toLowerCase().endsWith(".txt")) {
            TxtFragment txtFragment = new TxtFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", myCollection);
            txtFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_container, txtFragment).commit();
        }else if (s.toLowerCase().endsWith(".mpg")) {
            VideoFragment videoFragment = new VideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", myCollection);
            videoFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_container, videoFragment).commit();
        }else if (s.toLowerCase().endsWith(".xml")) {
            XmlFragment xmlFragment = new XmlFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", myCollection);
            xmlFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_container, xmlFragment).commit();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With this check and the one in the next button, these buttons keep currentIndex
                // within the list's bounds.
                if (currentIndex == 0) {
                    showToast("已经是第一个文件了");
                }else {
                    currentIndex--;
                    loadFile(targetFileList.get(currentIndex).getAbsolutePath());
                }

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last valid index is size - 1; at that point a toast is shown instead of
                // advancing.
                if (currentIndex == targetFileList.size() - 1) {
                    showToast("已经是最后一个文件了");
                }else {
                    currentIndex++;
                    loadFile(targetFileList.get(currentIndex).getAbsolutePath());
                }
            }
        });

    }
}
