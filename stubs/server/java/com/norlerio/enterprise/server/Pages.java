package com.norlerio.enterprise.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the upload host (POST /app/Importimg: form member_id + img_data in Base64;
 * POST /app/importfile: multipart with the part "file") and the HTML pages the details link to:
 * GET /page/{model_id}/{data_id}/{field} serves that HTML field of an item, GET /upload/{name} an
 * uploaded file.
 */
final class Pages {

    private Pages() {
    }

    static void upload(HttpExchange exchange, Store store) throws IOException {
        JsonObject reply = new JsonObject();
        String did = StandInServer.device(exchange.getRequestHeaders().getFirst("did"));
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes(), file = null;
        String name = exchange.getRequestURI().getPath().endsWith("/Importimg") ? ".png" : ".mp4";
        if (did != null && name.equals(".png")) {
            Matcher data = Pattern.compile("(^|&)img_data=([^&]*)").matcher(new String(body, UTF_8));
            file = data.find() ? Base64.getMimeDecoder().decode(URLDecoder.decode(data.group(2), UTF_8)) : null;
        } else if (did != null && type.contains("boundary=")) {
            file = part(new String(body, ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), "file");
        }
        if (file == null || file.length == 0) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", did == null ? "请求头无法识别" : "文件为空");
        } else {
            int seq = store.root.get("seq").getAsInt() + 1;
            store.root.addProperty("seq", seq);
            name = "u" + seq + name;
            if (!store.root.has("uploads")) store.root.add("uploads", new JsonObject());
            store.root.getAsJsonObject("uploads").addProperty(name, Base64.getEncoder().encodeToString(file));
            reply.addProperty("code", 0);
            reply.addProperty("img_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload/" + name);
        }
        StandInServer.send(exchange, reply.toString().getBytes(UTF_8));
    }

    static void uploaded(HttpExchange exchange, Store store) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        JsonObject uploads = store.root.getAsJsonObject("uploads");
        if (uploads == null || !uploads.has(name)) {
            notFound(exchange);
        } else {
            StandInServer.send(exchange, Base64.getDecoder().decode(uploads.get(name).getAsString()));
        }
    }

    static void page(HttpExchange exchange, Store store) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject item = path.length != 5 ? null : Data.find(store.root.getAsJsonArray("items"),
                o -> path[2].equals(Data.str(o, "model_id")) && path[3].equals(Data.str(o, "data_id")));
        if (item == null || !item.has(path[4]) || !item.get(path[4]).isJsonPrimitive()) {
            notFound(exchange);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            StandInServer.send(exchange, ("<html><body><h3>" + Data.str(item, "data_title") + "</h3>" + Data.str(item, path[4]) + "</body></html>").getBytes(UTF_8));
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    /**
     * @return the bytes of the named part of a multipart body (read as ISO-8859-1, one char a byte)
     */
    private static byte[] part(String body, String boundary, String name) {
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                return part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            }
        }
        return null;
    }
}
