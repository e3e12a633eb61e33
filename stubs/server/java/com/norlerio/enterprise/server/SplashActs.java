package com.norlerio.enterprise.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The start-up handshake (on .../app_splash): the splash data of the store, its picture paths made
 * absolute, and data.mac carrying a fresh session key.
 */
final class SplashActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put(StandInServer.SPLASH_ACT, request -> {
            JsonObject splash = request.store.get("splash").getAsJsonObject().deepCopy();
            for (JsonElement pic : splash.getAsJsonArray("pic_splash")) {
                JsonObject item = pic.getAsJsonObject();
                item.addProperty("pic", request.url(item.get("pic").getAsString()));
            }
            splash.addProperty("mac", request.openSession());
            return splash;
        });
    }
}
