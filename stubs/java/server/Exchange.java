/*
 * Part of the replacement of the issuing server (see IssuingServer): one HTTP request and its
 * answer. Reads the path (repeated slashes collapsed), query, headers, a JSON body (Gson, the
 * converter the app's Retrofit uses) and multipart parts; answers with the app's envelope
 * {"code","msg","data"}, bare JSON, text or bytes.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Exchange {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Success code of most endpoints. */
    static final int OK = 200;
    /** Success code of the upload and welfare endpoints. */
    static final int DONE = 1;
    /** Refusal code of a request whose signature does not verify. */
    static final int BAD_SIGNATURE = 401;

    final HttpExchange http;
    final String method;
    final String path;
    private final Map<String, String> query = new HashMap<>();
    private byte[] body;
    int status;

    Exchange(HttpExchange http) {
        this.http = http;
        this.method = http.getRequestMethod().toUpperCase();
        this.path = http.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String raw = http.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(key), decode(value));
            }
        }
    }

    String query(String name) {
        return query.get(name);
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    byte[] body() throws IOException {
        if (body == null) {
            try (InputStream in = http.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
        }
        return body;
    }

    <T> T json(Class<T> type) throws IOException {
        T value = GSON.fromJson(new String(body(), StandardCharsets.UTF_8), type);
        if (value == null) {
            throw new IllegalArgumentException("empty body");
        }
        return value;
    }

    JsonObject jsonObject() throws IOException {
        return json(JsonObject.class);
    }

    /** A member of a JSON object as text, null when absent or null. */
    static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /**
     * The parts of a multipart/form-data body by name: text parts as UTF-8 strings in text, file
     * parts' bytes in files.
     */
    Multipart multipart() throws IOException {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new IllegalArgumentException("not multipart");
        }
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        return new Multipart(body(), ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** {"code":code,"msg":msg,"data":data} with HTTP 200. */
    void reply(int code, String msg, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        if (data != null) {
            envelope.put("data", data);
        }
        json(envelope);
    }

    void ok(Object data) throws IOException {
        reply(OK, "成功", data);
    }

    void refuse(int code, String msg) throws IOException {
        reply(code, msg, null);
    }

    /** Any object as bare JSON with HTTP 200. */
    void json(Object value) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    void send(int httpStatus, String contentType, byte[] bytes) throws IOException {
        status = httpStatus;
        http.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(method)) {
            http.sendResponseHeaders(httpStatus, -1);
            return;
        }
        http.sendResponseHeaders(httpStatus, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    void notFound() throws IOException {
        send(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A parsed multipart/form-data body. */
    static final class Multipart {
        final Map<String, String> text = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Multipart(byte[] body, byte[] delimiter) {
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                partStart += 2;
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = next - 2;
                byte[] content = new byte[Math.max(contentEnd - contentStart, 0)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                String name = attribute(headers, "name");
                if (name != null) {
                    if (attribute(headers, "filename") != null) {
                        files.put(name, content);
                    } else {
                        text.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static String attribute(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) {
                    continue;
                }
                for (String piece : line.split(";")) {
                    String p = piece.trim();
                    if (p.startsWith(key + "=")) {
                        return p.substring(key.length() + 1).replace("\"", "");
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
