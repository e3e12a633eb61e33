// Stands in for DKVideoPlayer's VideoViewManager: the global config and the one current player (pause, Back leaves full screen).
package com.dueeeke.videoplayer.player;

import java.lang.ref.WeakReference;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private static VideoViewConfig config;
    private WeakReference<VideoView<?>> current = new WeakReference<>(null);

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public static void setConfig(VideoViewConfig videoViewConfig) {
        config = videoViewConfig;
    }

    /** null until setConfig runs. */
    public static VideoViewConfig getConfig() {
        return config;
    }

    /** One player plays at a time: starting another pauses the current one. */
    void setCurrent(VideoView<?> videoView) {
        VideoView<?> old = current.get();
        if (old != null && old != videoView) old.pause();
        current = new WeakReference<>(videoView);
    }

    void remove(VideoView<?> videoView) {
        if (current.get() == videoView) current = new WeakReference<>(null);
    }

    public void pause() {
        VideoView<?> v = current.get();
        if (v != null) v.pause();
    }

    /** true when Back was used to leave full screen. */
    public boolean onBackPressed() {
        VideoView<?> v = current.get();
        if (v == null || !v.isFullScreen()) return false;
        v.stopFullScreen();
        return true;
    }
}
