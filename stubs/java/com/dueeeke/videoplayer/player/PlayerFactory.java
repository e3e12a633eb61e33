// Stands in for DKVideoPlayer's PlayerFactory: names the decoding engine a VideoViewConfig asks for.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory<P> {
}
