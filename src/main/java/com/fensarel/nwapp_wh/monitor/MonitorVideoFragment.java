/*
 * Hosts a CustomVideoView in a plain fragment: onCreateView inflates the video layout without
 * attaching it to the container and keeps the view in a field. StatueMonitorDetailActivity places
 * this fragment into its frame.
 */
package com.fensarel.nwapp_wh.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.view.CustomVideoView;

/**
 * 视频控件
 */
public class MonitorVideoFragment extends Fragment {

    private CustomVideoView videoView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_monitor_video, container,false);
        videoView = inflate.findViewById(R.id.cv_view);
        return inflate;
    }
}
