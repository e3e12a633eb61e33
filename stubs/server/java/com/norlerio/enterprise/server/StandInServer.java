package com.norlerio.enterprise.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's server (ocisc_app) on 127.0.0.1, speaking the protocol of RequestCall:
 * POST .../ocisc_app/app_splash (the handshake act) and .../ocisc_app/app (every other act), body
 * para=HEX(Base64(3DES(JSON {act, sq, did, sign, data}))), headers did = HEX(Base64(3DES(DID))) and
 * appname = HEX("qingqilian"). The handshake comes under the device key (the DID; header under the
 * head key) and hands out a session key; later requests come under that key (body and header).
 * Replies {code, message, data, head} go back encrypted the same way, under the key the request came
 * under. Also serves stubs/server/files under /files/, and the upload host and HTML pages of Pages.
 * <p>
 * Start: stubs/server/run.sh [port] (0 = any free port; prints the URL).
 */
public final class StandInServer {

    static final String SPLASH_ACT = "OCSCI000000";
    private static final String HEAD_KEY = "YOUR_HEAD_SECRET_KEY";
    private static final Path FILES = Paths.get("stubs/server/files");
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * session key → device id. Static: the app keeps its keys in statics of API, which outlive one
     * server instance in a test JVM.
     */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private final Map<String, Act> acts = new HashMap<>();
    private final Store store;
    private final HttpServer http;

    /**
     * @param extra act groups added to those of Acts.GROUPS (tests)
     */
    public StandInServer(int port, Act.Group... extra) throws IOException {
        store = new Store(Paths.get("stubs/server/data.json"));
        for (Act.Group group : Acts.GROUPS) group.register(acts);
        for (Act.Group group : extra) group.register(acts);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/ocisc_app/app_splash", exchange -> handle(exchange, true));
        http.createContext("/ocisc_app/app", exchange -> handle(exchange, false));
        http.createContext("/files/", this::file);
        http.createContext("/app/", exchange -> Pages.upload(exchange, store));
        http.createContext("/upload/", exchange -> Pages.uploaded(exchange, store));
        http.createContext("/page/", exchange -> Pages.page(exchange, store));
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start().url());
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory data, for a test that needs another starting state. */
    public Store store() {
        return store;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange, boolean splashEntry) throws IOException {
        String key = null;
        JsonObject reply;
        try {
            String did = device(exchange.getRequestHeaders().getFirst("did"));
            if (did == null || !"qingqilian".equals(unhex(exchange.getRequestHeaders().getFirst("appname")))) {
                throw new ActError(900, "请求头无法识别");
            }
            String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8);
            String para = body.startsWith("para=") ? body.substring(5) : body;
            JsonObject json = null;
            for (String candidate : bodyKeys(did)) {
                json = object(decrypt(candidate, para));
                if (json != null) {
                    key = candidate;
                    break;
                }
            }
            if (json == null) throw new ActError(900, "请求无法解密");
            String act = json.get("act").getAsString();
            if (!sign(key, act, json.get("sq").getAsString(), json.get("did").getAsString()).equalsIgnoreCase(json.get("sign").getAsString())) {
                throw new ActError(901, "签名错误");
            }
            boolean splash = SPLASH_ACT.equals(act);
            if (splash != splashEntry) throw new ActError(903, "入口错误");
            if (!splash && key.equals(did)) throw new ActError(903, "未初始化");
            Act handler = acts.get(act);
            if (handler == null) throw new ActError(902, "未知的act：" + act);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Object data = handler.handle(new Request(act, did, json.getAsJsonObject("data"), store, key, base));
            reply = reply(0, "成功");
            reply.add("data", GSON.toJsonTree(data));
        } catch (ActError e) {
            reply = reply(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(900, "请求无法解析");
        }
        String text = reply.toString();
        send(exchange, key == null ? text.getBytes(UTF_8) : hex(encrypt(key, text.getBytes(UTF_8))).getBytes(UTF_8));
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        JsonObject head = new JsonObject();
        head.addProperty("code", code == 0 ? "1" : "0");
        reply.add("head", head);
        return reply;
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = FILES.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, Files.readAllBytes(file));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String openSession(String did, String key) {
        StringBuilder session = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            session.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(RANDOM.nextInt(62)));
        }
        SESSIONS.put(session.toString(), did);
        return encrypt(key, session.toString().getBytes(UTF_8));
    }

    /**
     * The device id in the did header: under one of its session keys, or (handshake) the head key.
     */
    static String device(String header) {
        if (header == null) return null;
        for (Map.Entry<String, String> session : SESSIONS.entrySet()) {
            if (session.getValue().equals(decrypt(session.getKey(), header))) return session.getValue();
        }
        return decrypt(HEAD_KEY, header);
    }

    /**
     * The keys a device's body may come under: its session keys, then the device key.
     */
    private static List<String> bodyKeys(String did) {
        List<String> keys = new ArrayList<>();
        SESSIONS.forEach((session, device) -> {
            if (device.equals(did)) keys.add(session);
        });
        keys.add(did);
        return keys;
    }

    /**
     * sign = HEX(Base64(3DES(last 8 bytes of Base64(3DES("act=…&sq=…&did=…")))))
     */
    private static String sign(String key, String act, String sq, String did) {
        byte[] pre = encrypt(key, String.format("act=%s&sq=%s&did=%s", act, sq, did).getBytes(UTF_8)).getBytes(UTF_8);
        return hex(encrypt(key, Arrays.copyOfRange(pre, pre.length - 8, pre.length)));
    }

    private static JsonObject object(String text) {
        try {
            JsonElement element = text == null ? null : JsonParser.parseString(text);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @return Base64 of the 3DES encryption
     */
    private static String encrypt(String key, byte[] data) {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key, data));
    }

    /**
     * @return the text of HEX(Base64(3DES)), or null when it is not that under this key
     */
    private static String decrypt(String key, String hex) {
        try {
            byte[] plain = des(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(unhex(hex)));
            return plain == null ? null : new String(plain, UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * DESede/ECB with PKCS#7 padding (= PKCS5Padding for 8-byte blocks); the key is the UTF-8 text
     * padded with zeros or cut to 24 bytes, as ThreeDESUtil does.
     */
    private static byte[] des(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 24), "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(UTF_8)) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    private static String unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, UTF_8);
    }
}
