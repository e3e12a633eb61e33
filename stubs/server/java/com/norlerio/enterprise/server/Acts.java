package com.norlerio.enterprise.server;

/**
 * The one place where act groups are registered.
 */
final class Acts {

    static final Act.Group[] GROUPS = {
            new SplashActs(),
            new InitActs(),
            new UserActs(),
            new CommonActs(),
            new ActivityActs(),
            new AffairActs(),
            new MessageActs(),
            new OrderActs(),
    };

    private Acts() {
    }
}
