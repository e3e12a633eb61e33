// Stands in for DKVideoPlayer's StandardVideoController: cover, title, centre play button and full-screen button over the VideoView; clicks, a double tap and device rotation drive the player.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.norlerio.enterprise.R;

public class StandardVideoController<T extends MediaPlayerControl> extends FrameLayout implements View.OnClickListener {
    protected T mMediaPlayer;
    protected ImageView mFullScreenButton;
    /** This controller has no lock button, so it is never locked. */
    protected boolean mIsLocked;
    private final ImageView thumb;
    private final TextView title;
    private final View startPlay;
    private final GestureDetector gestures;
    private OrientationEventListener orientationListener;

    public StandardVideoController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_standard_controller, this, true);
        thumb = findViewById(R.id.dkplayer_thumb);
        title = findViewById(R.id.dkplayer_title);
        startPlay = findViewById(R.id.start_play);
        mFullScreenButton = findViewById(R.id.dkplayer_fullscreen);
        startPlay.setOnClickListener(this);
        mFullScreenButton.setOnClickListener(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return StandardVideoController.this.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return StandardVideoController.this.onDoubleTap(e);
            }
        });
    }

    public void setMediaPlayer(T mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public ImageView getThumb() {
        return thumb;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Live mode hides seek bar and duration; this controller shows neither, so nothing changes. */
    public void setLive() {
    }

    /** The states are VideoView's STATE_* values. */
    public void setPlayState(int playState) {
        // Only the cover and play button follow the state here; the library's controller also
        // shows loading, error and completion views.
        thumb.setVisibility(playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED ? GONE : VISIBLE);
        startPlay.setVisibility(playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PAUSED ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    /**
     * A single tap does nothing here, while the library's controller uses it to show or hide its
     * controls.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        if (!mIsLocked) doPauseResume();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startPlay) doPauseResume();
        else if (v == mFullScreenButton) doStartStopFullScreen();
    }

    protected void doPauseResume() {
        if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        else mMediaPlayer.start();
    }

    protected void doStartStopFullScreen() {
        if (mMediaPlayer.isFullScreen()) stopFullScreenFromUser();
        else startFullScreenFromUser();
    }

    protected void startFullScreenFromUser() {
        mMediaPlayer.startFullScreen();
        mFullScreenButton.setSelected(true);
    }

    protected void stopFullScreenFromUser() {
        mMediaPlayer.stopFullScreen();
        mFullScreenButton.setSelected(false);
    }

    /** Landscape enters full screen, portrait leaves it. */
    protected void onOrientationChanged(int orientation) {
        if (mMediaPlayer == null || orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
        boolean landscape = orientation > 45 && orientation < 135 || orientation > 225 && orientation < 315;
        if (landscape != mMediaPlayer.isFullScreen()) {
            if (landscape) startFullScreenFromUser();
            else stopFullScreenFromUser();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoViewConfig config = VideoViewManager.getConfig();
        if (config != null && config.enableOrientation) {
            orientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    StandardVideoController.this.onOrientationChanged(orientation);
                }
            };
            orientationListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationListener != null) orientationListener.disable();
    }
}
