package com.norlerio.enterprise.server;

import com.google.gson.JsonObject;

/**
 * One decoded request: act, device id, the "data" object of the request JSON, and the store.
 */
public final class Request {

    public final String act;
    public final String did;
    public final JsonObject data;
    public final Store store;
    final String key;
    private final String base;

    Request(String act, String did, JsonObject data, Store store, String key, String base) {
        this.act = act;
        this.did = did;
        this.data = data;
        this.store = store;
        this.key = key;
        this.base = base;
    }

    /**
     * @return "http://host:port" + path, as the client reached this server
     */
    public String url(String path) {
        return base + path;
    }

    /**
     * Opens a session for this device: a fresh key, returned as data.mac = Base64(3DES(key)) under
     * the key this request came under.
     */
    public String openSession() {
        return StandInServer.openSession(did, key);
    }
}
