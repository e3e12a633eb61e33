// Stands in for DKVideoPlayer's VideoViewConfig: global player settings; with no engine and no picture here, only enableOrientation has something to act on.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {
    public final boolean enableOrientation;

    private VideoViewConfig(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean enableOrientation;

        /** No decoding engine runs in this build. */
        public Builder setPlayerFactory(PlayerFactory<?> playerFactory) {
            return this;
        }

        /** No picture is drawn, so there is nothing to scale. */
        public Builder setScreenScaleType(int screenScaleType) {
            return this;
        }

        public Builder setEnableOrientation(boolean enableOrientation) {
            this.enableOrientation = enableOrientation;
            return this;
        }

        /** Nothing is streamed, so the network type does not matter. */
        public Builder setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(enableOrientation);
        }
    }
}
