// Stands in for DKVideoPlayer's ijk engine type; no engine runs in this build (VideoView keeps the player state itself).
package com.dueeeke.videoplayer.ijk;

public class IjkPlayer {
}
