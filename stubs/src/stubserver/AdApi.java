// Replacement for the company's ad API and the ad host m.adserver.example (not the real services): the drawer and
// main-screen banner lists, the start/exit popups (ad-pop-ck-v2, and ad-pop-ck with its MomsCipher "adinfo"), the
// house-banner lists of the ad host, and the hit and impression calls that their "hits"/"v" addresses make.
// Data: stubs/data/ads.json; banner images are served by MediaApi.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torlevex.lib_modules.utils.lib_util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AdApi extends Api {
    /** hits and impressions by banner ("<list>-<index>") */
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        for (String host : new String[]{"api.service.example", "mapp.family-app.example", "api.example", "ads.example"}) {
            server.route(host, "/api/ad/", AdApi::handle);
            server.route(host, "/api/util/ad-pop-ck", AdApi::handle);
        }
        server.route("m.adserver.example", "/api/ad/", AdApi::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String name = endpoint(exchange);
        boolean adHost = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith("m.adserver.example");
        JSONObject ads = data("ads.json");
        try {
            if (name.equals("hit")) {
                reply(exchange, info("100").put("count", counts.merge(String.valueOf(p.get("bnr")), 1, Integer::sum)));
            } else if (name.equals("ad-pop-ck-v2")) {
                popupList(exchange, ads, p);
            } else if (name.equals("ad-pop-ck")) {
                popup(exchange, ads, p);
            } else {
                JSONObject section = ads.getJSONObject(adHost ? "adserver" : "api").optJSONObject(name);
                if (section == null) {
                    StubServer.send(exchange, 404, "text/plain", "no banner list " + name);
                    return;
                }
                JSONObject info = info("100");
                for (Iterator<String> keys = section.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    info.put(key, section.get(key));
                }
                info.put("banner_list", banners(exchange, name, array(section, "banner_list")));
                reply(exchange, info);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current items of a list, with image and hit addresses on this host. */
    private static JSONArray banners(HttpExchange exchange, String list, JSONArray items) throws JSONException {
        JSONArray banners = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (current(item)) {
                String hit = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/ad/hit?bnr=" + list + "-" + i;
                JSONObject banner = copy(item).put("hits", hit).put("v", hit);
                if (item.has("img")) {
                    banner.put("img", fileUrl(exchange, "img", item.getString("img")));
                }
                banners.put(banner);
            }
        }
        return banners;
    }

    /** ad-pop-ck-v2: the running popups of the mode asked for, as BaseActivity reads them. */
    private static void popupList(HttpExchange exchange, JSONObject ads, Map<String, String> p) throws IOException, JSONException {
        if (p.get("mode") == null) {
            reply(exchange, info("400").put("reason", "mode is required"));
            return;
        }
        JSONArray list = banners(exchange, "popup", matching(ads, p.get("mode"), null));
        JSONObject settings = ads.getJSONObject("popup_settings");
        reply(exchange, info("100").put("reason", "").put("loopts", settings.getString("loopts")).put("ad_ck", list.length() > 0 ? "1" : "0")
                .put("expire", settings.getString("expire")).put("id", String.valueOf(p.get("mem_id")))
                .put("type", settings.getString("type")).put("smode", settings.getString("smode")).put("banner_list", list));
    }

    /** ad-pop-ck: the first running popup for the targeting that MomsCipher's adinfo carries. */
    private static void popup(HttpExchange exchange, JSONObject ads, Map<String, String> p) throws IOException, JSONException {
        Map<String, String> target = adinfo(p.get("adinfo"));
        if (target == null || target.get("mode") == null) {
            reply(exchange, info("400").put("reason", "adinfo cannot be read"));
            return;
        }
        JSONArray list = banners(exchange, "popup", matching(ads, target.get("mode"), target.get("mdInst")));
        if (list.length() == 0) {
            reply(exchange, info("200").put("reason", "no event for " + target.get("mode")));
            return;
        }
        JSONObject event = list.getJSONObject(0);
        reply(exchange, info("100").put("img", event.getString("img")).put("url", event.getString("url"))
                .put("img_w", event.getString("w")).put("img_h", event.getString("h")).put("target", event.getString("target"))
                .put("expire", ads.getJSONObject("popup_settings").getString("expire")).put("evt_no", event.getString("evt_no")));
    }

    /** The popups of a mode, and of the MomsDiary install state when the popup names one. */
    private static JSONArray matching(JSONObject ads, String mode, String mdInst) throws JSONException {
        JSONArray popups = ads.getJSONArray("popups");
        JSONArray list = new JSONArray();
        for (int i = 0; i < popups.length(); i++) {
            JSONObject popup = popups.getJSONObject(i);
            if (popup.getString("mode").equals(mode) && (mdInst == null || !popup.has("mdInst") || popup.getString("mdInst").equals(mdInst))) {
                list.put(popup);
            }
        }
        return list;
    }

    /**
     * The query string that MomsCipher.encode carries in adinfo (Base64 of AES/CBC/PKCS5Padding, key the UTF-8 bytes
     * of lib_util.AES256Cipher_KEY, iv its first 16 bytes), or null when it cannot be read.
     */
    private static Map<String, String> adinfo(String adinfo) {
        String plain;
        try {
            byte[] key = lib_util.AES256Cipher_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
            plain = new String(cipher.doFinal(Base64.getDecoder().decode(String.valueOf(adinfo))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
        Map<String, String> target = new HashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            target.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return target;
    }
}
