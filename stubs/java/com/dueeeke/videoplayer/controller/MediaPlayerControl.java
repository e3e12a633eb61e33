// Stands in for DKVideoPlayer's MediaPlayerControl: what a controller asks of the player.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();

    boolean isFullScreen();

    void startFullScreen();

    void stopFullScreen();
}
