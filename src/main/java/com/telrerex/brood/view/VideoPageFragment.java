/*
 * Page fragment that plays one video from a URL in a VideoView and records play and stop
 * statistics. Visibility drives playback: becoming visible sets the video path and starts playback
 * once the player is prepared, and becoming hidden pauses it. The URL must be set before the page
 * becomes visible, because each start reads it.
 */
package com.telrerex.brood.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.telrerex.brood.R;
import com.telrerex.brood.post.detail.ReportFragment;
import com.telrerex.brood.stat.StatTracker;

public class VideoPageFragment extends ReportFragment {
    private String videoUrl;
    private VideoView videoView;

    /**
     * Sets the path and the prepare listener. The player itself starts only in onPrepared, which
     * also sends the start statistic.
     */
    private void executeReport() {
        StatTracker.track(StatTracker.EventType.STATIS,
                "VideoFrag.playVideo");
        videoView.setVideoPath(videoUrl);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                StatTracker.track(StatTracker.EventType.STATIS,
                        "VideoFrag.playVideo.start");
                mediaPlayer.start();
            }
        });
    }

    /**
     * Pauses the view; a later visible hint sets the path again through executeReport.
     */
    private void stopVideo() {
        StatTracker.track(StatTracker.EventType.STATIS,
                "VideoFrag.stopVideo");
        videoView.pause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container, false);
        videoView = (VideoView) root.findViewById(R.id.videoView);
        // Playback starts at view creation only when the page is visible. Otherwise it waits for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            executeReport();
        }
        return root;
    }

    /**
     * The URL is only stored here; playback begins at the next view creation or visible hint.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * This can arrive before the view exists, and the null check skips it then. Each setUserVisibleHint(true) sets
     * the path and listener again.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (videoView != null) {
            if (visible) {
                executeReport();
            } else {
                stopVideo();
            }
        }
    }
}
