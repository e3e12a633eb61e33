package com.norlerio.enterprise.server;

import java.util.Map;

/**
 * Stand-in for one act of the app's server: returns the reply's data (Gson-serialised), or throws
 * ActError for a reply with a non-zero code.
 */
public interface Act {

    Object handle(Request request) throws ActError;

    /**
     * One group of acts (one class per group), listed in Acts.GROUPS.
     */
    interface Group {
        void register(Map<String, Act> acts);
    }
}
