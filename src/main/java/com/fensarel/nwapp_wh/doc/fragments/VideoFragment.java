/*
 * Plays a video in a VideoView, from the path field as a file path or from the product's URL
 * parsed as a Uri. Each show method opens the loading dialog, attaches a media controller plus
 * completion and prepared listeners, and starts playback only when the fragment is visible to the
 * user. The error listener set in initView also closes the dialog. Playback follows the fragment's
 * state: it starts or pauses with setUserVisibleHint, pauses in onPause, stops in onStop and is
 * suspended in onDestroy.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.util.ToastUtil;

public class VideoFragment extends BaseProductFragment {

    private VideoView videoView;

    @Override
    protected void initView() {
        super.initView();
        videoView = $(R.id.video_view);
        // Set before either show method runs, so a source that fails to open still closes the
        // dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                promptDialog.dismiss();
                // Returning false leaves the error to VideoView's own handling once the dialog has
                // closed.
                return false;
            }
        });

        if (product != null) {
            showVideoProduct(product);
        } else {
            showVideoProduct(path);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }


    @Override
    public void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);

        if (isVisibleToUser) {
            // setUserVisibleHint can be called before initView has assigned the view, hence the
            // null checks.
            if (videoView != null) {
                videoView.start();
            }
        } else {
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    /**
     * 展示视频
     *
     * @param path
     */
    public void showVideoProduct(String path) {
        promptDialog.show();
        //设置视频控制器
        MediaController mediaController = new MediaController(getContext());
        videoView.setMediaController(mediaController);
        //设置视频路径
        videoView.setVideoPath(path);
        //播放完成回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ToastUtil.showToast("播放结束");
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The loading dialog stays up until the player is prepared or fails to open.
                promptDialog.dismiss();
            }
        });

        // Starting only when the hint is true keeps pages that are built but not on screen from
        // playing; they start later through setUserVisibleHint.
        videoView.pause();
        if (getUserVisibleHint()) {
            videoView.start();
        }
    }

    /**
     * 展示视频
     *
     * @param product
     */
    public void showVideoProduct(Product product) {
        promptDialog.show();
        //设置视频控制器
        MediaController mediaController = new MediaController(getContext());
        videoView.setMediaController(mediaController);
        // The URL is parsed into a Uri and given to setVideoURI, whereas the path overload uses
        // setVideoPath.
        videoView.setVideoURI(Uri.parse(product.getUrl()));
        //播放完成回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ToastUtil.showToast("播放结束");
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                promptDialog.dismiss();
            }
        });

        videoView.pause();
        if (getUserVisibleHint()) {
            videoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases the player's resources when the fragment is destroyed; the null check
            // covers a fragment whose view was never built.
            videoView.suspend();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_video;
    }
}
