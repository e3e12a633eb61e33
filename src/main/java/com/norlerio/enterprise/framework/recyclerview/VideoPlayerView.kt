/*
 * Wraps the ijk-backed VideoView with a customised standard controller and ties playback to the
 * hosting activity's lifecycle. initApp installs the shared player configuration, which sets ijk
 * decoding, orientation handling and playback on mobile networks. Each instance builds its
 * controller as it is constructed. While the view is attached to a window, a lifecycle observer
 * pauses playback when the activity pauses and releases the player when it is destroyed, and
 * detaching removes the observer. setSource resets the player before it loads a new URL, and
 * setCoverImage fills the controller's thumbnail.
 */
package com.norlerio.enterprise.framework.recyclerview

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videoplayer.controller.MediaPlayerControl
import com.dueeeke.videoplayer.ijk.IjkPlayer
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.norlerio.enterprise.R
import com.norlerio.enterprise.utils.ContextUtil

import kotlin.jvm.JvmStatic

class VideoPlayerView : VideoView<IjkPlayer> {

    companion object {
        @JvmStatic
        fun initApp(app: Application) {
            VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()
                    //使用IjkPlayer解码
                    .setPlayerFactory(IjkPlayerFactory.create())
                    .setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
                    .setEnableOrientation(true)
                    .setPlayOnMobileNetwork(true)
                    .build()
            )
        }
    }

    /**
     * Property initialisers run after the super call but before the constructor body, so the
     * constructor can already set up this controller's thumbnail and attach it.
     */
    private val controller = object : StandardVideoController<MediaPlayerControl>(context) {

        override fun setPlayState(playState: Int) {
            // The full-screen button is hidden on every state change.
            mFullScreenButton.visibility = View.GONE
            super.setPlayState(playState)
            val start_play = findViewById<View>(R.id.start_play)
            // 只有暂停状态显示播放按钮
            when (playState) {
                VideoView.STATE_ERROR -> {
                    start_play.visibility = View.GONE
                }
                VideoView.STATE_PREPARING -> {
                    start_play.visibility = View.GONE
                }
                VideoView.STATE_PREPARED -> {
                    start_play.visibility = View.GONE
                }
                VideoView.STATE_PLAYING -> {
                    start_play.visibility = View.GONE
                }
                VideoView.STATE_PAUSED -> {
                    start_play.visibility = View.VISIBLE
                }
                VideoView.STATE_PLAYBACK_COMPLETED -> {
                    start_play.visibility = View.GONE
                }
                VideoView.STATE_BUFFERING -> {
                    start_play.visibility = View.GONE
                }
                VideoView.STATE_BUFFERED -> {
                    start_play.visibility = View.GONE
                }
            }
        }

        // A single tap toggles pause and resume unless the controls are locked, and the tap is
        // always reported as consumed.
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            if (!mIsLocked) { //没锁住的时候
                doPauseResume() //暂停或继续播放
            }
            return true
        }

        override fun onClick(v: View?) {
            super.onClick(v)
        }

        override fun startFullScreenFromUser() {
            super.startFullScreenFromUser()
        }

        override fun stopFullScreenFromUser() {
            super.stopFullScreenFromUser()
        }

        override fun doStartStopFullScreen() {
            super.doStartStopFullScreen()

        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            // Returning false leaves double taps unconsumed and triggers no action here.
            return false
        }

        // Empty body, so device rotation changes nothing through this controller.
        override fun onOrientationChanged(orientation: Int) {

        }


    }

    /**
     * ON_PAUSE pauses playback and ON_DESTROY releases the player; all other events are ignored.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_DESTROY -> release()
            else -> {}
        }
    }


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

        controller.thumb.let {
            it.adjustViewBounds = true
            it.maxWidth = it.measuredWidth
            it.maxHeight = it.measuredHeight
            it.setImageResource(R.mipmap.def)
        }
        setVideoController(controller)
        controller.setLive()

    }

    override fun onAttachedToWindow() {
        // Registered only when the context resolves to an AppCompatActivity; otherwise the ?.
        // chain skips it, and only the pause on detach still applies.
        ContextUtil.convert2AppCompatActivity(context)?.lifecycle?.addObserver(lifecycleObserver)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pauses when the view leaves the window, for example when a list scrolls it off screen,
        // and removes the observer so the activity no longer drives a detached view.
        pause()
        ContextUtil.convert2AppCompatActivity(context)?.lifecycle?.removeObserver(lifecycleObserver)
    }

    fun setSource(uri: String, title: String) {
        // Pausing and releasing tear down the previous stream before setUrl points the player at
        // the new one; nothing here starts playback of the new URL.
        pause()
        release()
        setUrl(uri)
        controller.setTitle(title)
    }

    fun setCoverImage(uri: String) {
        // An empty uri clears the thumbnail. Any other uri is loaded by Glide, which shows the def
        // image on error, and Glide.with(this) ties the load to this view.
        if (uri.isEmpty()) {
            controller.thumb.setImageDrawable(null)
        } else {
            Glide.with(this)
                .load(uri)
                .error(R.mipmap.def)
                .into(controller.thumb)
        }
    }

}
