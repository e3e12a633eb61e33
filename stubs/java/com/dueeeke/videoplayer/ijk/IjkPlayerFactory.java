// Stands in for DKVideoPlayer's IjkPlayerFactory.
package com.dueeeke.videoplayer.ijk;

import com.dueeeke.videoplayer.player.PlayerFactory;

/**
 * This factory builds no player, unlike DKVideoPlayer's, whose createPlayer returns an IjkPlayer.
 */
public class IjkPlayerFactory extends PlayerFactory<IjkPlayer> {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
