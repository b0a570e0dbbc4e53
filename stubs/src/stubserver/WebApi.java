// Replacement for the company web API (not the real service): members (login, token login, member info, logout),
// the family-app list and its click count, join benefit, the drawer's usage count, push registration, the CPI
// campaign list and install reports, the update check, the widget list, the bottom-slide titles, and the two
// store pages (play.google.com, m.onestore.co.kr) that the version checks read. Data: stubs/data/members.json,
// apps.json, cpi.json, settings.json. Tokens expire after members.json's token_ttl_seconds (or -Dstubserver.tokenTtl).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class WebApi extends Api {
    /** token → {id, device (MAPP_UID), expiry ms} */
    private static final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** push registrations: device id → key */
    private static final Map<String, String> pushKeys = new ConcurrentHashMap<>();
    /** CPI install reports: "device|app id" */
    private static final Set<String> cpiReports = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> appClicks = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        for (String host : new String[]{"api.service.example", "mapp.family-app.example", "mapp.service-host.example",
                "m.service-host.example", "service.example", "api.example"}) {
            for (String prefix : new String[]{"/api/member/", "/api/cpi/", "/api/noti/", "/api/util/update_ck", "/api/dday/"}) {
                server.route(host, prefix, WebApi::handle);
            }
            server.route(host, "/api/ad/left-mbused-cnt", WebApi::handle);
        }
        server.route("mobile.service.example", "/w/mapp/", WebApi::handle);
        server.route("m.family-app.example", "/w/mapp/", WebApi::handle);
        server.route("play.google.com", "/store/apps/details", WebApi::storePage);
        server.route("m.onestore.co.kr", "/mobilepoc/api/getAppVersion.omp", WebApi::storePage);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String device = String.valueOf(exchange.getRequestHeaders().getFirst("MAPP_UID"));
        JSONObject settings = data("settings.json");
        try {
            switch (endpoint(exchange)) {
                case "mapp-login":
                case "md-app-login": {
                    JSONObject member = member("id", p.get("id"));
                    if (member == null || !member.getString("password").equals(p.get("password"))) {
                        reply(exchange, info(201).put("reason", "아이디 또는 비밀번호가 일치하지 않습니다."));
                    } else {
                        reply(exchange, info(100).put("token", issue(p.get("id"), device)).put("reason", ""));
                    }
                    return;
                }
                case "mapp-login-tk": {
                    JSONObject error = checkToken(p.get("token"), p.get("id"));
                    if (error != null) {
                        reply(exchange, error);
                    } else {
                        tokens.remove(p.get("token"));
                        reply(exchange, info(100).put("token", issue(p.get("id"), device)).put("reason", "로그인 되었습니다."));
                    }
                    return;
                }
                case "get-mem-info": {
                    JSONObject error = checkToken(p.get("token"), p.get("my_id"));
                    JSONObject member = member("id", p.get("mem_id"));
                    if (error == null && member == null) {
                        error = info(204).put("reason", "회원 정보가 없습니다.");
                    }
                    reply(exchange, error != null ? error : info(100).put("mem_info", memberInfo(exchange, member, p.get("my_id"))));
                    return;
                }
                case "mapp-logout": {
                    int closed = 0;
                    for (Map.Entry<String, String[]> entry : tokens.entrySet()) {
                        if (entry.getValue()[1].equals(device) && tokens.remove(entry.getKey()) != null) {
                            closed++;
                        }
                    }
                    reply(exchange, info(100).put("reason", closed + " session(s) closed"));
                    return;
                }
                case "family-app-list": {
                    JSONArray list = new JSONArray();
                    JSONArray apps = array(data("apps.json"), "apps");
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        if (!app.getString("packageID").equals(p.get("packageID"))) {
                            list.put(copy(app).put("icon", fileUrl(exchange, "img", app.getString("icon")))
                                    .put("clk", "http://" + exchange.getRequestHeaders().getFirst("Host")
                                            + "/api/member/app-clk?packageID=" + app.getString("packageID")));
                        }
                    }
                    reply(exchange, info(100).put("app_list", list));
                    return;
                }
                case "app-clk":
                    reply(exchange, info(100).put("clk", appClicks.merge(String.valueOf(p.get("packageID")), 1, Integer::sum)));
                    return;
                case "join-benefit":
                    reply(exchange, info(100).put("benefit", settings.getString("join_benefit")));
                    return;
                case "left-mbused-cnt":
                    reply(exchange, info("100").put("cnt", String.valueOf(settings.getInt("mbused_cnt"))));
                    return;
                case "regi-push":
                    if (p.get("d_id") == null || p.get("d_key") == null || p.get("d_key").isEmpty()) {
                        reply(exchange, info("400").put("reason", "d_id and d_key are required"));
                    } else {
                        String old = pushKeys.put(p.get("d_id"), p.get("d_key"));
                        reply(exchange, info("100").put("regi", old == null ? "new" : "update"));
                    }
                    return;
                case "get-cpi-list":
                    reply(exchange, info("100").put("list_info", campaigns(false)));
                    return;
                case "cpi-act": {
                    // the running campaigns among the reported apps are recorded; other ids are named in the reason
                    JSONArray running = campaigns(true);
                    Set<String> current = new HashSet<>();
                    for (int i = 0; i < running.length(); i++) {
                        current.add(running.getJSONObject(i).getString("app_id"));
                    }
                    StringBuilder ignored = new StringBuilder();
                    int recorded = 0;
                    for (String app : String.valueOf(p.get("app_id")).split(";")) {
                        if (current.contains(app)) {
                            cpiReports.add(p.get("device_id") + "|" + app);
                            recorded++;
                        } else {
                            ignored.append(app).append(' ');
                        }
                    }
                    reply(exchange, info(recorded > 0 ? "100" : "200").put("reported", cpiReports.size())
                            .put("reason", ignored.length() == 0 ? "" : "no running campaign: " + ignored.toString().trim()));
                    return;
                }
                case "update_ck": {
                    JSONObject db = settings.getJSONObject("vaccine_db");
                    reply(exchange, info(100).put("app_version", app(p.get("packageID")).getString("version"))
                            .put("db_version", db.getString("db_version")).put("db_url", fileUrl(exchange, "media", db.getString("db_file"))));
                    return;
                }
                case "widget_list": {
                    JSONArray skins = new JSONArray();
                    for (int i = 0; i < array(settings, "widget_skins").length(); i++) {
                        skins.put(fileUrl(exchange, "img", settings.getJSONArray("widget_skins").getString(i)));
                    }
                    reply(exchange, info(100).put("skin_list", skins));
                    return;
                }
                case "ad_bottom_evtbox_title.php": {
                    JSONObject slide = settings.getJSONObject("bottom_slide");
                    reply(exchange, info(100).put("title_roll_time", slide.getInt("title_roll_time")).put("title_list", slide.getJSONArray("titles")));
                    return;
                }
                default:
                    StubServer.send(exchange, 404, "text/plain", "no such API: " + exchange.getRequestURI().getPath());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject member(String key, String value) throws JSONException {
        JSONArray members = data("members.json").getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString(key).equals(value)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    private static String issue(String id, String device) throws JSONException {
        long ttl = Long.getLong("stubserver.tokenTtl", data("members.json").getLong("token_ttl_seconds"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{id, device, String.valueOf(System.currentTimeMillis() + ttl * 1000)});
        return token;
    }

    /** null when the token was issued to id and is still valid, else the error reply. */
    private static JSONObject checkToken(String token, String id) throws JSONException {
        String[] session = token == null ? null : tokens.get(token);
        if (session == null || !session[0].equals(id)) {
            return info(302).put("reason", "로그인 정보가 올바르지 않습니다.");
        }
        if (Long.parseLong(session[2]) <= System.currentTimeMillis()) {
            tokens.remove(token);
            return info(301).put("reason", "로그인이 만료되었습니다. 다시 로그인해 주세요.");
        }
        return null;
    }

    /** mem_info of a member: its coupons counted, those ending within seven days as near. */
    private static JSONObject memberInfo(HttpExchange exchange, JSONObject member, String myId) throws JSONException {
        JSONArray coupons = array(member, "coupons");
        int near = 0;
        for (int i = 0; i < coupons.length(); i++) {
            long left = millis(coupons.getJSONObject(i).getString("coupon_date") + " 23:59:59") - System.currentTimeMillis();
            near += left >= 0 && left < 7 * 86400000L ? 1 : 0;
        }
        JSONObject info = new JSONObject().put("my_id", myId).put("profile_image", fileUrl(exchange, "img", member.getString("profile_image")))
                .put("coupon_info", new JSONObject().put("cnt", String.valueOf(coupons.length())).put("near_cnt", String.valueOf(near)).put("item", coupons));
        for (String key : new String[]{"mem_id", "level", "nick", "name", "bookpoint"}) {
            info.put(key, member.getString(key));
        }
        return info;
    }

    /** The campaigns of cpi.json with their dates in ms; only the running ones when current. */
    private static JSONArray campaigns(boolean current) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray campaigns = data("cpi.json").getJSONArray("campaigns");
        for (int i = 0; i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.getJSONObject(i);
            if (!current || current(campaign)) {
                list.put(new JSONObject().put("app_id", campaign.getString("app_id"))
                        .put("s_date", millis(campaign.getString("sdate"))).put("e_date", millis(campaign.getString("edate"))));
            }
        }
        return list;
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat(DATE).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An app of apps.json (with its store version), or null. */
    private static JSONObject app(String packageId) throws JSONException {
        JSONArray apps = data("apps.json").getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("packageID").equals(packageId)) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    /** The Play page (HTML with the softwareVersion item) or ONE store's version API, for an app of apps.json. */
    private static void storePage(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        try {
            boolean play = exchange.getRequestURI().getPath().startsWith("/store/");
            JSONObject app = app(p.get(play ? "id" : "pkgNm"));
            if (!play) {
                StubServer.send(exchange, 200, "application/json; charset=UTF-8", new JSONObject().put("result",
                        new JSONObject().put("code", app == null ? 1 : 0)).put("verNm", app == null ? "" : app.getString("version")).toString());
            } else if (app == null) {
                StubServer.send(exchange, 404, "text/html; charset=UTF-8", "<html><body>We're sorry, the requested URL was not found.</body></html>");
            } else {
                StubServer.send(exchange, 200, "text/html; charset=UTF-8", "<html><head><title>" + app.getString("appname")
                        + "</title></head><body><h1 itemprop=\"name\">" + app.getString("appname") + "</h1>\n<div>Current Version <span itemprop=\"softwareVersion\">"
                        + app.getString("version") + "</span></div>\n<div itemprop=\"description\">" + app.getString("comment")
                        + "</div>\n<footer>Google Play · Privacy Policy · Terms of Service</footer></body></html>");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
