package com.norlerio.enterprise.server;

/**
 * The one place where act groups are registered.
 */
final class Acts {

    static final Act.Group[] GROUPS = {
            new SplashActs(),
    };

    private Acts() {
    }
}
