package com.norlerio.enterprise.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * In-memory data of the stand-in server, seeded from stubs/server/data.json (one JSON object, one
 * member per collection). Requests are handled one at a time, so acts may change it freely.
 */
public final class Store {

    public final JsonObject root;

    Store(Path file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonElement get(String name) {
        return root.get(name);
    }
}
