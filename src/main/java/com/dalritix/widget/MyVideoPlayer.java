/*
 * Screen that plays one video file: it builds a VideoView with a MediaController attached, points
 * it at the path from the VIDEO_URL intent extra, fills the window with it and starts playback at
 * once.
 */
package com.dalritix.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalritix.activity.BaseActivity;

/**
 * Plays one local clip, whose path is the VIDEO_URL extra, with the standard media controls.
 */
public class MyVideoPlayer extends BaseActivity {
    public static final String VIDEO_URL = "video_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(VIDEO_URL));
        setContentView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // start may come before the file is prepared. VideoView records the request and begins
        // playing once preparation finishes.
        videoView.start();
    }
}
