/*
 * Captures screen and map images as PNG files, downloads PDF files, and lists or deletes files,
 * mostly inside one app folder on external storage. Every save or download first checks for a file
 * with the same name in that folder. When a clash is found, a dialog offers cancel, saving under a
 * "(1)" name, or overwriting. Results reach the user through ToastUtil messages rather than return
 * values. The two screenshot paths both end in saveBitmap2Sd: one directly from the decor view's
 * drawing cache, the other from the asynchronous AMap callback.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.fensarel.nwapp_wh.net.DownloadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionUtil {
    private final static String TAG = "MyCollectionUtil";

    /**
     * Built once when the class loads: the external storage root plus the "nwapp2" folder. Every
     * save, listing and download-name check in this class uses this folder, so changing it moves
     * all of them together.
     */
    public static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "nwapp2";//截屏存储路径

    /**
     *
     * @param activity 界面
     * @param picName 存储图片的图名
     * 获取屏幕截图
     */
    public static void takeScreenShot(AppCompatActivity activity, String picName) {
        // A null bitmap means the drawing cache could not be built; the failure toast is shown and
        // nothing is written.
        Bitmap b = takeScreenShot(activity);
        if (b == null){//失败
            ToastUtil.showToast("下载失败!");
            return;
        }
        saveBitmap2Sd(activity,b, picName);
    }

    /***
     * @param activity 界面
     *  获取屏幕截图
     * @return Bitmap
     */
    public static Bitmap takeScreenShot(AppCompatActivity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The decor view's drawing cache holds the whole window, including the status bar, which
        // is cropped off below.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        // When no cache is available the cache is still destroyed before returning, so the view is
        // not left holding it.
        if (b1 == null) {
            view.destroyDrawingCache();
            return null;
        }

        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height covered by the status bar, so it is
        // the first row kept in the crop.
        int statusBarHeight = frame.top;
        Log.i("TAG", "" + statusBarHeight);

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 1080x1920 display with a 72-pixel status bar gives a 1080x1848 bitmap that
        // starts at row 72 of the cache. createBitmap needs the cache to be at least this wide and
        // this tall, or it throws.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
                - statusBarHeight);
        // The cache is released only after the cropped bitmap has been built from it.
        view.destroyDrawingCache();
        return b;
    }
    /**
     *
     * @param context 界面上下文
     * @param map 地图对象
     * @param picName 存储的图片名字
     * 获取地图截屏并存储图片
     */
    public static void saveMapScreenShot(final Context context, AMap map, final String picName){
        // With a null map nothing happens at all: no toast and no file.
        if (null != map) {
            // The screenshot arrives asynchronously, so picName and context are captured here for
            // the callback. The context must still be able to show a dialog when the callback
            // runs.
            map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }

                // Only the two-argument callback acts on the result; status is not examined, and a
                // null bitmap alone marks failure.
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {//回调函数
                    Log.d(TAG, "onMapScreenShot: "+filePath);

                    if (null == bitmap) {//保存失败
                        ToastUtil.showToast("下载失败!");
                        return;
                    }
                    saveBitmap2Sd(context,bitmap,picName);
                }
            });
        }
    }
    /*
     * 获取路径下的所有文件
     * */
    public static File[] getSdFiles(){

        // mkdir creates just the last folder, so this relies on the storage root already existing.
        File f = new File(filePath);
        if(!f.exists())
            f.mkdir();                    //判断文件夹是否存在，如果不存在则新建一个
        // listFiles returns null if the path is not a readable directory, so callers must handle
        // null. Subfolders are included in the result.
        File[] fileList = f.listFiles();

        return fileList;
    }

    /**
     * Unlike getSdFiles this never returns null. An empty or unreadable folder gives an empty
     * list, and only non-directory entries are kept.
     */
    public static List<File> getSdFileList(){

        List<File> fileList = new ArrayList<>();
        File f = new File(filePath);
        if(!f.exists())
            f.mkdir();                    //判断文件夹是否存在，如果不存在则新建一个
        File[] files = f.listFiles();
        if (files != null && files.length>0){//不为空 将文件添加到列表中
            for (File file: files) {
                if (file.isDirectory())
                    continue;//过滤文件夹
                fileList.add(file);
            }
        }

        return fileList;
    }

    /**
     * 保存图片至手机
     *
     * @param bm       图片
     * @param picName  存储图片的图名
     */
    public static void saveBitmap2Sd(Context context, Bitmap bm, String picName) {
        String savePath = filePath;
        File f = new File(savePath);
        if(!f.exists())
            f.mkdir();//判断缓存文件夹是否存在，如果不存在则新建一个
        // The file name is picName plus ".png" inside filePath. An existing file with that name
        // sends the flow to the dialog branch below instead of writing.
        final File file = new File(savePath,picName+".png");
        if(!file.exists()) {//文件不存在
            FileOutputStream out = null;
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                out = new FileOutputStream(file);
                //第一个参数：文件类型，jpg格式还是png格式
                //第二个参数：图片压缩比，0--100.0是最小值，100是最大值
                //第三个参数：图片输出流
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                // The stream is closed here on success and again in finally; a second close on a
                // FileOutputStream has no effect.
                out.close();
                Log.i(TAG, "已经保存");
                ToastUtil.showToast("下载成功!");//下载成功
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast("下载失败!");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast("下载失败!");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else { //文件已经存在
            // AlertDialog needs a context that can host a window, such as an activity, not an
            // application context. The bitmap is kept for the click handlers, so it must not be
            // recycled before the user chooses.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("文件已存在");
            builder.setMessage("已存在相同的图片!");
            // A null listener just dismisses the dialog, leaving the existing file and writing
            // nothing.
            builder.setNeutralButton("取消", null);
            builder.setNegativeButton("重新下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The alternate name is fixed as picName + "(1).png" and is not checked for
                    // existence, so choosing this option again replaces the earlier "(1)" copy.
                    final File file = new File(filePath,picName+"(1).png");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        //第一个参数：文件类型，jpg格式还是png格式
                        //第二个参数：图片压缩比，0--100.0是最小值，100是最大值
                        //第三个参数：图片输出流
                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        Log.i(TAG, "已经保存");
                        ToastUtil.showToast("下载成功!");//下载成功
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            builder.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FileOutputStream out = null;
                    try {
                        // Reuses the same File object as the existence check, so the original
                        // image is overwritten in place.
                        out = new FileOutputStream(file);
                        //第一个参数：文件类型，jpg格式还是png格式
                        //第二个参数：图片压缩比，0--100.0是最小值，100是最大值
                        //第三个参数：图片输出流
                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        Log.i(TAG, "已经保存");
                        ToastUtil.showToast("下载成功!");//下载成功
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            builder.create().show();
        }
    }


    /*
     * 读取某个路径下的所有文件
     * hasSon为true时只收集子文件夹的路径
     * 否则收集全部文件的路径
     * */
    public static List<String> getFilesAllName(String path, boolean hasSon) {
        // If the folder is missing it is created, which makes a fresh folder list as empty rather
        // than null.
        File f = new File(path);
        if(!f.exists())
            f.mkdir();
        File[] files = f.listFiles();// 列出所有文件

        // This overload returns null on a failed listing, while the single-argument overload
        // returns an empty list.
        if (files == null) {// 如果目录为空，直接退出
            Log.d("error", "空目录");
            return null;
        }
        List<String> s=new ArrayList<>();     //创建一个包含文件路径名字的列表
        // With hasSon true only subfolder paths are collected. Plain files are logged but left
        // out, so a folder holding only files yields an empty list.
        if(hasSon){                       //需要获取子文件夹的名字
            // 遍历，目录下的所有文件
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    s.add(files[i].getPath());    //添加包含文件子文件夹的路径
                }
                Log.d(TAG, "getAbsolutePath: "+files[i].getAbsolutePath());
                Log.d(TAG, "getPath: "+files[i].getPath());
                Log.d(TAG, "getName: "+files[i].getName());
            }
        }else {
            // 遍历，目录下的所有文件
            for (int i = 0; i < files.length; i++) {
                // Each path is the given path joined with the entry name, so it is relative if the
                // given path was relative.
                s.add(files[i].getPath());          //添加文件路径
                Log.d(TAG, "getAbsolutePath: "+files[i].getAbsolutePath());
                Log.d(TAG, "getPath: "+files[i].getPath());
                Log.d(TAG, "getName: "+files[i].getName());
            }

        }
        return s;
    }
    /*
     * 读取某个路径下的所有文件
     * 返回所有文件的路径
     * */
    public static List<String> getFilesAllName(String path) {
        // Unlike the two-argument overload, this one does not create a missing folder and includes
        // both files and subfolders.
        File file=new File(path);
        File[] files=file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return new ArrayList<String>();
        }
        List<String> s=new ArrayList<>();
        for(int i =0;i<files.length;i++){
            Log.d(TAG, "getAbsolutePath: "+files[i].getAbsolutePath());
            Log.d(TAG, "getPath: "+files[i].getPath());
            Log.d(TAG, "getName: "+files[i].getName());
            s.add(files[i].getPath());
        }
        return s;
    }

    /**
     *
     * @param context
     * @param path 文件路径
     * @param filename 文件名
     */
    public static void download(Context context, String path, String filename) {
        //存储路径
        final File f = new File(filePath);
        // Only the existence check and the naming use filePath; where downloadFile writes is
        // decided by DownloadUtil.
        if (!f.exists())f.mkdir();
        // The target is filename plus ".pdf". The clash check and dialog work the same way as in
        // saveBitmap2Sd.
        final File file = new File(filePath,filename+".pdf");
        final DownloadUtil downloadUtil = new DownloadUtil(context);
        if (!file.exists()){
            // Only onFinish gives feedback here; start, progress and failure callbacks do nothing,
            // so a failed download shows no message.
            downloadUtil.downloadFile(path, filename+".pdf", new DownloadListener() {
                @Override
                public void onFinish(String path) {
                    ToastUtil.showToast("下载成功!");//下载成功
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("已存在相同的图片!");
            builder.setNeutralButton("取消", null);
            builder.setNegativeButton("重新下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The alternate name is fixed as filename + "(1).pdf", as with images.
                    downloadUtil.downloadFile(path, filename + "(1).pdf", new DownloadListener() {
                        @Override
                        public void onFinish(String path) {
                            ToastUtil.showToast("下载成功!");//下载成功
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
            builder.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Requests the same name again, so the existing file is replaced.
                    downloadUtil.downloadFile(path, filename + ".pdf", new DownloadListener() {
                        @Override
                        public void onFinish(String path) {
                            ToastUtil.showToast("下载成功!");//下载成功
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
            builder.create().show();
        }
    }
    /**
     * 始终返回false
     * @param strFile
     */
    public boolean isFileExist(String strFile) {
        return false;
    }
    /*
     * 主方法，输入你想要删除的文件夹路径
     * */
    public void deleteAllMyFile(String path) {
        // Empties a folder tree but keeps the folder at path itself. A plain file at path is
        // deleted, and a missing path does nothing.
        File file = new File(path);
        // 判断目录下是否有文件
        if (file.isDirectory()) {//true文件夹

            File[] files = file.listFiles();    //列出所有文件夹和文件
            // An unreadable directory lists as null and is left untouched.
            if (files == null) return;

            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isDirectory()) {// 判断是否文件夹

                    // Each subfolder is emptied one level here. Deeper folders go through the
                    // recursive call before their own delete, because File.delete cannot remove a
                    // non-empty folder.
                    File[] fs = f.listFiles();  //再次获取文件夹下的文件
                    if (fs == null) fs = new File[0];
                    for (File file2 : fs) {
                        // Example: for /a containing b/c/d.txt, this call on c deletes d.txt, then
                        // c is deleted, then b is deleted on the next step, and /a remains.
                        if (file2.isDirectory()) deleteAllMyFile(file2.getPath());
                        file2.delete();
                    }
                    // If any entry inside could not be deleted, this delete fails silently and the
                    // folder stays.
                    f.delete();  //删除文件夹中的空文件后，删除文件夹

                } else {

                    f.delete();

                }
            }

        } else if (file.exists()) { //文件存在

            file.delete();

        }
    }
}
