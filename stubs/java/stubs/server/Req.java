/*
 * Part of the app's server stand-in (stubs.server): the fields of one request, from a JSON body
 * (application/json) or a form body (x-www-form-urlencoded) or, for a hand-made GET, the query.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class Req {

    private final JsonObject json;
    private final Map<String, String> form = new HashMap<String, String>();

    Req(String body, String contentType, String query) throws ApiError {
        String text = body == null ? "" : body.trim();
        boolean isJson = contentType != null ? contentType.contains("json") : text.startsWith("{");
        if (isJson && !text.isEmpty()) {
            try {
                json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求格式错误");
            }
        } else {
            json = null;
            parseForm(text);
        }
        if (query != null) {
            parseForm(query);
        }
    }

    private void parseForm(String text) throws ApiError {
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(key, value);
            }
        } catch (Exception e) {
            throw new ApiError(400, "请求格式错误");
        }
    }

    /** The field as text, or null when it is absent or JSON null. */
    String get(String key) {
        if (json != null && json.has(key)) {
            JsonElement e = json.get(key);
            if (e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return form.get(key);
    }

    /** The field, which must be present and not empty. */
    String need(String key) throws ApiError {
        String value = get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "缺少参数" + key);
        }
        return value.trim();
    }

    int intOr(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    JsonArray array(String key) {
        if (json != null && json.has(key) && json.get(key).isJsonArray()) {
            return json.getAsJsonArray(key);
        }
        return null;
    }
}
