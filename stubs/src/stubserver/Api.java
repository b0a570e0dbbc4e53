// Part of the replacement server (not the real services): what its API classes share — the data files in
// stubs/data, the request's parameters (query string, multipart or url-encoded form) and the {"info":{...}} replies.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Api {
    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** A data file of stubs/data, read on each request so that edits apply at once. */
    static JSONObject data(String name) {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(StubServer.dataDir(), name).toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("data file " + name + ": " + e);
        }
    }

    /** The query string's and the body's parameters; the body is multipart/form-data or url-encoded. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/") && boundary.find()) {
            for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split > 0 && name.find() && name.start() < split) {
                    params.put(name.group(1), part.substring(split + 4).replaceFirst("\r\n$", ""));
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(text, params);
        }
        return params;
    }

    private static void decode(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // the app sends some values unencoded: keep them as they came
            }
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The "info" object of a reply, with its response code. */
    static JSONObject info(Object response) {
        try {
            return new JSONObject().put("response", response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(HttpExchange exchange, JSONObject info) throws IOException {
        try {
            StubServer.send(exchange, 200, "application/json; charset=UTF-8", new JSONObject().put("info", info).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The http address on the request's own host of a data file served by MediaApi (folder img or media). */
    static String fileUrl(HttpExchange exchange, String folder, String name) {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        return "http://" + host + "/dn/" + folder + "/" + name;
    }

    /** The last segment of the request path ("ad-pop-ck" for /api/util/ad-pop-ck/). */
    static String endpoint(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath().replaceFirst("/+$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Whether now lies within the item's "sdate".."edate" (yyyy-MM-dd HH:mm:ss); items without dates always do. */
    static boolean current(JSONObject item) {
        try {
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat(DATE);
            return (!item.has("sdate") || format.parse(item.getString("sdate")).getTime() < now)
                    && (!item.has("edate") || now < format.parse(item.getString("edate")).getTime());
        } catch (ParseException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of a data item, for adding computed fields to a reply. */
    static JSONObject copy(JSONObject item) {
        try {
            return new JSONObject(item.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray array(JSONObject data, String key) {
        JSONArray array = data.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
