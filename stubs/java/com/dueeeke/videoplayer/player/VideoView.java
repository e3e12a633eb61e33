// Stands in for DKVideoPlayer's VideoView: keeps the player's state (source, playing or paused, full screen) and reports it to its controller; no engine decodes or shows the video.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

public class VideoView<P> extends FrameLayout implements MediaPlayerControl {
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_PLAYING = 3,
            STATE_PAUSED = 4, STATE_PLAYBACK_COMPLETED = 5, STATE_BUFFERING = 6, STATE_BUFFERED = 7;
    private String url;
    private int state = STATE_IDLE;
    private boolean fullScreen;
    private StandardVideoController<MediaPlayerControl> controller;

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoController(StandardVideoController<MediaPlayerControl> videoController) {
        if (controller != null) removeView(controller);
        controller = videoController;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayState(state);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Plays the source (resumes when paused); with no source the player goes to the error state. */
    @Override
    public void start() {
        if (url == null || url.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        VideoViewManager.instance().setCurrent(this);
        // This goes straight to the playing state, unlike DKVideoPlayer, which first reports
        // preparing and prepared while its engine loads the source.
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) setPlayState(STATE_PAUSED);
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void release() {
        fullScreen = false;
        VideoViewManager.instance().remove(this);
        setPlayState(STATE_IDLE);
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void startFullScreen() {
        // This only sets the flag: the view is not moved to fill the window and the controller is
        // not told, unlike DKVideoPlayer's full screen.
        fullScreen = true;
    }

    @Override
    public void stopFullScreen() {
        fullScreen = false;
    }

    private void setPlayState(int playState) {
        state = playState;
        if (controller != null) controller.setPlayState(playState);
    }
}
