/*
 * Collects a feedback description plus an optional photo and an optional video, then uploads them
 * as one multipart request along with the stored user name. A photo comes from the camera (then
 * sent through a system crop) or from the gallery, and a video comes from the recorder or the
 * gallery. Each pick returns in onActivityResult under its request code, which sets a URI (used
 * for the thumbnail and preview) and a File (used for upload). The photo pair imageUri/tempFile
 * and the video pair videoUri/videoFile are shared by the pickers, the delete and preview buttons,
 * and submit. Submit needs a non-empty description and at least one File.
 */
package com.fensarel.nwapp_wh.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.UploadResponse;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 反馈界面
 */
public class FeedBackActivity extends BaseToolBarActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so each must
     * stay distinct; TOKE_PHOTO leads on to CROP_PHOTO.
     */
    private static final int TOKE_PHOTO = 1;    //拍照的标识
    private static final int CROP_PHOTO = 2;    //裁剪的标识
    private static final int CHOOSE_FROM_ALBUM = 3;   //从相册选择照片
    private static final int CHOOSE_VIDEO_FROM_ALBUM = 4; //从相册选择视频
    private static final int RECORD_VIDEO = 5;
    private ImageView ivPhoto, ivVideo;
    private Button btnSubmit;
    /**
     * These URIs feed Glide thumbnails and previews, while the File fields below are what submit
     * actually sends; a pick sets both, and each delete button clears both.
     */
    private Uri imageUri, videoUri;
    /**
     * Captured or picked photo sent as the "file" part; null means no photo is attached.
     */
    private File tempFile;
    /**
     * Recorded or picked video sent as the "video" part; null means no video is attached.
     */
    private File videoFile;
    /**
     * Read from SpUtil in initData and sent with the upload.
     */
    private String userName;
    /**
     * Holds the same value as userName (see initData), sent as the phone field.
     */
    private String phone;
    private String description;
    private EditText etDescription;
    private LinearLayout llRoot;
    private LinearLayout llPhoto, llVideo;
    private Button btnPhotoDelete, btnPhotoReview;
    private Button btnVideoDelete, btnVideoReview;
    /**
     * Overlay that holds videoView during video preview; hidden again by the iv_cancel click.
     */
    private FrameLayout rlVideo;
    private VideoView videoView;
    private LoadingView loadingView;
    private ImageView ivCancel;

    /**
     * Hands the layout and the toolbar title resource to the base activity.
     */
    public FeedBackActivity() {
        super(R.layout.activity_feed_back, R.string.feed_back_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivPhoto = findViewById(R.id.iv_photo);
        ivVideo = findViewById(R.id.iv_video);
        btnSubmit = findViewById(R.id.btn_submit);
        etDescription = findViewById(R.id.et_description);
        llRoot = findViewById(R.id.ll_root_view);
        llPhoto = findViewById(R.id.ll_photo);
        llVideo = findViewById(R.id.ll_video);
        btnPhotoDelete = findViewById(R.id.btn_delete_img);
        btnPhotoReview = findViewById(R.id.btn_preview_img);
        btnVideoDelete = findViewById(R.id.btn_delete_video);
        btnVideoReview = findViewById(R.id.btn_preview_video);
        rlVideo = findViewById(R.id.rl_video);
        videoView = findViewById(R.id.video_view);
        ivCancel = findViewById(R.id.iv_cancel);
        loadingView = new LoadingView(this);

        // tvHistroyFeedback is inherited and is only made visible and clickable when the layout
        // provides it; its click arrives as R.id.tv_history.
        if (tvHistroyFeedback != null) {
            tvHistroyFeedback.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        userName = SpUtil.getUserName(this);
        // No separate phone value is read, so the user name is reused for the phone field of the
        // upload.
        phone = userName;
        Log.d(TAG, "initData: " + userName);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivPhoto.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnPhotoDelete.setOnClickListener(this);
        btnPhotoReview.setOnClickListener(this);
        btnVideoDelete.setOnClickListener(this);
        btnVideoReview.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        if (tvHistroyFeedback != null) {
            tvHistroyFeedback.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // All views registered in setListener route here, and the switch picks the action by view
        // id; ids not listed fall through to default and do nothing.
        super.onClick(v);
        View videoPopupView;
        PopupWindow popupVideoWindow;
        switch (v.getId()) {
            case R.id.iv_photo:
                View inflate = View.inflate(this, R.layout.mine_info_pop, null);
                // Full-screen focusable popup, so it takes touches and can be dismissed; the
                // translucent black background dims the screen behind, and disabling clipping lets
                // it extend past the window bounds.
                PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                popupWindow.setClippingEnabled(false);//是否剪辑重叠
                popupWindow.showAtLocation(llRoot, Gravity.TOP, 0, 0);
                //拍照
                inflate.findViewById(R.id.ll_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // The popup is dismissed before the camera starts, so it is not left open
                        // when the result comes back.
                        openCamera(FeedBackActivity.this);
                    }
                });
                //从相册中选择
                inflate.findViewById(R.id.ll_album).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        openAlbum();
                    }
                });
                //取消
                inflate.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
            // Clears the thumbnail, re-enables tapping the photo slot (disabled once a photo is
            // chosen), hides the photo controls and nulls both the file and the URI, so preview
            // and submit treat the photo as absent.
            case R.id.btn_delete_img:
                ivPhoto.setImageBitmap(null);
                ivPhoto.setEnabled(true);
                llPhoto.setVisibility(View.GONE);
                tempFile = null;
                imageUri = null;
                break;
            // Mirrors the photo delete for the video pair.
            case R.id.btn_delete_video:
                ivVideo.setImageBitmap(null);
                ivVideo.setEnabled(true);
                llVideo.setVisibility(View.GONE);
                videoFile = null;
                videoUri = null;
                break;
            case R.id.iv_video:
                // Same popup pattern as the photo chooser, but the camera row records video and
                // the album row opens the video picker.
                videoPopupView = View.inflate(this, R.layout.mine_info_pop_video, null);
                popupVideoWindow = new PopupWindow(videoPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupVideoWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                popupVideoWindow.setClippingEnabled(false);//是否剪辑重叠
                popupVideoWindow.showAtLocation(llRoot, Gravity.TOP, 0, 0);
                videoPopupView.findViewById(R.id.ll_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupVideoWindow.dismiss();
                        recordVideo(FeedBackActivity.this);
                    }
                });
                videoPopupView.findViewById(R.id.ll_album).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupVideoWindow.dismiss();
                        choiceVideo();
                    }
                });
                videoPopupView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupVideoWindow.dismiss();
                    }
                });
                break;
            case R.id.btn_preview_img:
                // Preview needs a photo first; the image itself is loaded from imageUri.
                if (tempFile == null && imageUri == null) {
                    showToast("请上传图片！");
                    return;
                }
                //预览功能
                View contentView = View.inflate(this, R.layout.mine_info_pop_scan, null);
                PopupWindow scanPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                scanPop.setClippingEnabled(false);//是否剪辑重叠
                scanPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scanPop.dismiss();
                    }
                });
                ImageView scanImage = contentView.findViewById(R.id.iv_scan);
                Glide.with(this).load(imageUri).into(scanImage);
                scanPop.showAtLocation(llRoot, Gravity.TOP, 0, 0);
                break;
            case R.id.btn_preview_video:
                // Video preview plays inline in rlVideo rather than in a popup; it is closed by
                // the iv_cancel case below.
                if (videoFile == null && videoUri == null) {
                    showToast("请上传视频！");
                    return;
                }
                rlVideo.setVisibility(View.VISIBLE);
                videoView.setVideoURI(videoUri);
                videoView.start();
                break;
            case R.id.btn_submit:
                //提交
                String description = etDescription.getText().toString();
                // Validation order: the description is checked first, then the File fields, not
                // the URIs, so a picked item whose path could not be resolved to a File counts as
                // missing.
                if (TextUtils.isEmpty(description)) {
                    showToast("描述信息不能为空!");
                    return;
                }
                if (tempFile == null && videoFile == null) {
                    showToast("请上传图片或者视频!");
                    return;
                }
                // The loading view is shown before the request is built and is hidden in the
                // callback's onComplete.
                loadingView.showLoading();
                try {
                    //图片文件
                    MultipartBody.Part part1 = null;
                    // Each part is built only when its file exists on disk, otherwise null is
                    // passed for that part; the photo goes under the form name "file" and the
                    // video under "video".
                    if (tempFile != null && tempFile.exists()) {
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tempFile);
                        part1 = MultipartBody.Part.createFormData("file", tempFile.getName(), requestFile);
                    }
                    //视频的文件
                    MultipartBody.Part part2 = null;
                    if (videoFile != null && videoFile.exists()) {
                        RequestBody requestFile2 = RequestBody.create(MediaType.parse("multipart/form-data"), videoFile);
                        part2 = MultipartBody.Part.createFormData("video", videoFile.getName(), requestFile2);
                    }
                    UserService service = RetrofitUtil.getService(UserService.class);
                    // The call is enqueued asynchronously, so onClick returns right away and the
                    // result is handled in the callback.
                    Call<UploadResponse> licenseCall = service.uploadLicense(part1, part2, userName, phone, description);
                    licenseCall.enqueue(new DefaultCallBack<UploadResponse>() {
                        @Override
                        protected void onSuccess(UploadResponse result) {
                            // Server code 200 shows the server message with a success toast and
                            // closes the screen; any other code shows only the server message and
                            // keeps the form; a null result does nothing.
                            if (result != null) {
                                if (result.getCode() == 200) {
                                    showToast("提交成功！" + result.getMsg());
                                    finish();
                                } else
                                    showToast(result.getMsg());
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Hides the loading view shown before enqueue.
                            if (loadingView != null)
                                loadingView.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_cancel:
                // Stop and release the player only if it is playing; the overlay is hidden either
                // way.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();//停止
                    videoView.suspend();//释放文件占用
                }
                rlVideo.setVisibility(View.GONE);
                break;
            case R.id.tv_history:
                // Opens the feedback history list.
                Intent intent = new Intent(this, FeedBackHistroyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Opens any app that offers images; the result arrives as CHOOSE_FROM_ALBUM and is
        // resolved to a file path there.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_FROM_ALBUM);
    }

    //从相册中选择视频
    private void choiceVideo() {
        // Picks from the external video collection; the result arrives as CHOOSE_VIDEO_FROM_ALBUM.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), CHOOSE_VIDEO_FROM_ALBUM);

    }

    /**
     * 拍摄视频
     */
    public void recordVideo(AppCompatActivity fragmentActivity) {
        // Builds a target file in external storage named from a timestamp and the user name;
        // because the pattern ends in "_" and another "_" is added, the name has the form
        // "<timestamp>__<user>.mp4".
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Without mounted storage no EXTRA_OUTPUT is set, so the recorder picks its own location
        // and the URI is read from the returned intent in the RECORD_VIDEO case.
        if (hasSdcard()) {//检测sd卡是否存在
            String identity = SpUtil.getUserName(this);
            SimpleDateFormat dir_format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_");
            String dir_name = dir_format.format(new Date());
            videoFile = new File(Environment.getExternalStorageDirectory(), dir_name + "_" + identity + ".mp4");
            Log.d(TAG, "openCamera: " + videoFile.getPath());
            //为拍摄的视频文件创建一个路径和文件uri
            if (currentapiVersion < Build.VERSION_CODES.N) {
                // 从文件中创建Uri
                videoUri = Uri.fromFile(videoFile);
                //为这个uri设置一个额外参数
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            } else {
                /**通过ContentResolver构建Uri*/
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());

                // Without storage permission the method returns before launching the recorder, so
                // no RECORD_VIDEO result follows.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //检查是否有WRITE_EXTERNAL_STORAGE权限
                    Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                videoUri = fragmentActivity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);

            }
        }
        //开启摄像机
        startActivityForResult(captureIntent, RECORD_VIDEO);

    }


    /**
     * 打开相机
     */
    public void openCamera(AppCompatActivity fragmentActivity) {
        // Same flow as recordVideo but for a .jpg photo in tempFile and imageUri; the result comes
        // back under TOKE_PHOTO.
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {//检测sd卡是否存在
            String identity = SpUtil.getUserName(this);
            SimpleDateFormat dir_format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_");
            String dir_name = dir_format.format(new Date());
            tempFile = new File(Environment.getExternalStorageDirectory(), dir_name + "_" + identity + ".jpg");
            Log.d(TAG, "openCamera: " + tempFile.getPath());
            //为拍摄的图片文件创建一个路径和文件uri
            if (currentapiVersion < Build.VERSION_CODES.N) {
                // 从文件中创建Uri
                imageUri = Uri.fromFile(tempFile);
                //为这个uri设置一个额外参数
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                /**通过ContentResolver构建Uri*/
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());

                // Without storage permission the camera is not launched.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //检查是否有WRITE_EXTERNAL_STORAGE权限
                    Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                imageUri = fragmentActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            }
        }
        //开启摄像机
        startActivityForResult(intent, TOKE_PHOTO);
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only or missing storage returns false.
     */
    public static boolean hasSdcard() {//是否存在sd卡
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK or RESULT_CANCELED; other request codes are ignored.
        Log.d(TAG, "requestCode: " + requestCode + "resultCode: " + resultCode);
        switch (requestCode) {
            case TOKE_PHOTO://拍照
                //拍照完成后进入裁剪
                if (resultCode == RESULT_OK) {
                    // The crop action reads from and writes back to the same imageUri, so the
                    // cropped image replaces the captured one; the thumbnail is shown only when
                    // CROP_PHOTO returns.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("scale", true);
                    //输出路径是为了在调用intent的时候传入该路径然后生成裁剪后的图
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_PHOTO);

                } else if (resultCode == RESULT_CANCELED) {
                    showToast("您已取消拍照！");
                    // A cancelled capture drops the photo file so submit cannot send it.
                    tempFile = null;
                }
                break;
            case CHOOSE_FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    //判断手机系统版本号
                    imageUri = data.getData();
                    Glide.with(this).load(imageUri).into(ivPhoto);
                    llPhoto.setVisibility(View.VISIBLE);
                    ivPhoto.setEnabled(false);
                    // The resolvers return null when the URI cannot be mapped to a path, which
                    // leaves tempFile null so submit rejects a photo-only feedback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4及以上系统使用这个方法处理图片
                        tempFile = handleImageOnKitKat(data);
                    } else {
                        //4.4以下系统使用这个方法处理图片
                        tempFile = handleImageBeforeKitKat(data);
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    showToast("您已取消从相册选择图片！");
                }
                break;
            case CHOOSE_VIDEO_FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    //判断手机系统版本号
                    videoUri = data.getData();
                    // Glide decodes a frame of the video URI for the thumbnail.
                    Glide.with(this).load(videoUri).into(ivVideo);
                    llVideo.setVisibility(View.VISIBLE);
                    ivVideo.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4及以上系统使用这个方法处理
                        videoFile = handleImageOnKitKat(data);
                    } else {
                        //4.4以下系统使用这个方法处理
                        videoFile = handleImageBeforeKitKat(data);
                    }

                }
                if (resultCode == RESULT_CANCELED) {
                    showToast("您已取消从相册选择视频！");
                }
                break;
            case RECORD_VIDEO:
                if (resultCode == RESULT_OK) {
                    //判断手机系统版本号
                    if (data != null && data.getData() != null) {
                        videoUri = data.getData();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            //4.4及以上系统使用这个方法处理
                            videoFile = handleImageOnKitKat(data);
                        } else {
                            //4.4以下系统使用这个方法处理
                            videoFile = handleImageBeforeKitKat(data);
                        }
                    }
                    // The thumbnail and controls are shown in both branches, from whichever
                    // videoUri is current.
                    Glide.with(this).load(videoUri).into(ivVideo);
                    llVideo.setVisibility(View.VISIBLE);
                    ivVideo.setEnabled(false);

                } else if (resultCode == RESULT_CANCELED) {
                    showToast("您已取消拍照！");
                    videoFile = null;
                }
                break;
            case CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The thumbnail appears only after a successful crop.
                    if (imageUri != null) {
                        Glide.with(this).load(imageUri).into(ivPhoto);
                        llPhoto.setVisibility(View.VISIBLE);
                        ivPhoto.setEnabled(false);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showToast("您已取消拍照！");
                    // Cancelling the crop discards the photo even though the capture succeeded.
                    tempFile = null;
                }
                break;
        }

    }


    /**
     * Maps a content or file URI to a filesystem path. Media-provider document ids take the part
     * after the colon, so "image:42" gives "_id=42" queried against the Images table; download
     * document ids are parsed as a long and appended to the public downloads URI. Other content
     * URIs are queried for their _data column, file URIs use their path, and anything else returns
     * null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Throws if the document id has no colon.
                String id = docId.split(":")[1];                 //解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Long.valueOf throws NumberFormatException if the document id is not numeric.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果不是document 类型的uri，则使用普通方式处理
            imagePath = getDataColumn(uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        Log.d(TAG, "handleImageOnKitKat: " + imagePath);
        // A null path is passed back as null rather than as a File.
        return imagePath == null ? null : new File(imagePath);
    }

    private File handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        // Older systems query the picked URI directly for its DATA column.
        String imagePath = getImagePath(uri, null);
        Log.d(TAG, "handleImageBeforeKitKat: " + imagePath);
        return new File(imagePath);
    }

    /**
     * 获取图片
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first matching row, or null when the query gives no
        // cursor or no rows; the cursor is closed in both cases.
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Queries only the _data column and returns it from the first row, or null; the finally block
     * closes the cursor even when returning early or throwing.
     */
    public String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        // getColumnIndexOrThrow below throws if the provider does not expose _data.
        final String[] projection = {column};

        try {
            cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果是正在播放中，停止播放
        if (videoView.isPlaying()) {
            videoView.stopPlayback();//停止
            videoView.suspend();//释放文件占用
        }
    }
}
