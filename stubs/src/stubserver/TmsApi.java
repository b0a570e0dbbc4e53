// Replacement for the push SDK's API server (api_server_url in assets/tms.properties, host push-api.tms.example);
// not the vendor's service. Requests come as form field "d": Base64 of SEED-encrypted gzip JSON (the SDK's own
// SA2Enc), under the default key for deviceCert.m, else {"id": appUserId, "data": params under the device's encKey}.
// Answers are encrypted the same way. Devices, their messages, read/click marks and uploaded logs stay in memory.
// The licence is always refused: device certification answers licence "P", never "A".
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tms.sdk.common.security.SA2Dec;
import com.tms.sdk.common.security.SA2Enc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TmsApi implements HttpHandler {
    public static final String HOST = "push-api.tms.example";
    private static final String DEFAULT_KEY = "ENC_KEY_PLACEHOLDER";
    private static final String LICENSE_PENDING = "P";

    /** One certified device. */
    public static final class Device {
        public final String appUserId;
        public String uuid, pushToken, custId = "", encKey, notiFlag = "Y", mktFlag = "Y", signKey, signPw;
        public final List<JSONObject> msgs = new ArrayList<>();
        public final List<JSONObject> reads = new ArrayList<>();
        public final List<JSONObject> clicks = new ArrayList<>();
        public final List<JSONObject> logs = new ArrayList<>();

        Device(String appUserId) { this.appUserId = appUserId; }
    }

    public static final Map<String, Device> devices = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void register(StubServer server) {
        server.route(HOST, "/", new TmsApi());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String d = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("d=")) d = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
        }
        String key = null;
        JSONObject result;
        try {
            String outer = SA2Dec.decrypt(d, DEFAULT_KEY);
            if (outer == null) {
                result = code("103", "decrypt fail");
            } else if ("deviceCert.m".equals(api)) {
                key = DEFAULT_KEY;
                result = deviceCert(new JSONObject(outer));
            } else {
                JSONObject wrapper = new JSONObject(outer);
                Device device = devices.get(wrapper.optString("id"));
                String params = device == null ? null : SA2Dec.decrypt(wrapper.optString("data"), device.encKey);
                if (device == null) {
                    result = code("105", "unknown device, certify again");
                } else if (params == null) {
                    result = code("103", "decrypt fail");
                } else {
                    key = device.encKey;
                    result = call(api, device, new JSONObject(params));
                }
            }
        } catch (Exception e) {
            result = code("104", "bad request: " + e.getMessage());
        }
        // an answer that can't be encrypted for the device goes out as plain JSON, which the SDK also reads
        String answer = key == null ? result.toString() : SA2Enc.encode(result.toString(), key);
        StubServer.send(exchange, 200, "text/plain; charset=UTF-8", answer);
    }

    private static JSONObject deviceCert(JSONObject p) throws Exception {
        if (p.optString("appKey").isEmpty() || p.optString("uuid").isEmpty()) {
            return code("100", "appKey and uuid are required");
        }
        Device device = null;
        for (Device each : devices.values()) {
            if (each.uuid.equals(p.getString("uuid"))) device = each;
        }
        if (device == null) {
            device = new Device("U" + token(15));
            device.uuid = p.getString("uuid");
            devices.put(device.appUserId, device);
        }
        device.pushToken = p.optString("pushToken");
        device.custId = p.optString("custId");
        device.encKey = token(16);
        return code("000", "success").put("appUserId", device.appUserId).put("encKey", device.encKey)
                .put("license", LICENSE_PENDING)
                .put("collectApiLogFlag", "N").put("collectPrivateLogFlag", "N")
                .put("notiFlag", device.notiFlag).put("mktFlag", device.mktFlag);
    }

    private static JSONObject call(String api, Device device, JSONObject p) throws Exception {
        switch (api) {
            case "login.m":
                device.custId = p.getString("custId");
                return flags(device);
            case "logout.m":
                device.custId = "";
                return flags(device);
            case "setConfig.m":
                device.notiFlag = p.getString("notiFlag");
                device.mktFlag = p.getString("mktFlag");
                return flags(device);
            case "newMsg.m":
                return newMsg(device, p);
            case "readMsg.m":
                readMsg(device, p);
                return code("000", "success");
            case "clickMsg.m":
                JSONArray clicks = p.getJSONArray("clicks");
                for (int i = 0; i < clicks.length(); i++) device.clicks.add(clicks.getJSONObject(i));
                return code("000", "success");
            case "collectLog.m":
                device.logs.add(p);
                return code("000", "success");
            case "getSignKey.m":
                if (device.signKey == null) {
                    device.signKey = token(32);
                    device.signPw = token(12);
                }
                return code("000", "success").put("signKey", device.signKey).put("signPw", device.signPw);
            case "sessionErrorTest.m":
                return code("105", "session expired");
            default:
                return code("109", "no such api: " + api);
        }
    }

    /** The device's messages after ("N") or before ("P") reqUserMsgId, in msgGrpCd if given, one page of them. */
    private static JSONObject newMsg(Device device, JSONObject p) throws Exception {
        long req = Long.parseLong(p.optString("reqUserMsgId", "-1"));
        String grp = p.optString("msgGrpCd");
        JSONObject page = p.getJSONObject("pageInfo");
        int row = Integer.parseInt(page.getString("row"));
        int from = (Integer.parseInt(page.getString("page")) - 1) * row;
        JSONArray msgs = new JSONArray();
        long max = -1;
        int seen = 0;
        for (JSONObject m : device.msgs) {
            long id = m.getLong("userMsgId");
            max = Math.max(max, id);
            boolean wanted = ("P".equals(p.optString("type")) ? id < req || req < 0 : id > req)
                    && (grp.isEmpty() || grp.equals(m.optString("msgGrpCd")));
            if (wanted && seen++ >= from && msgs.length() < row) msgs.put(m);
        }
        return code("000", "success").put("maxUserMsgId", String.valueOf(max)).put("msgs", msgs);
    }

    /** Marks the messages named by msgId ("reads"), by userMsgId ("userMsgIds") or by a group's range as read. */
    private static void readMsg(Device device, JSONObject p) throws Exception {
        JSONArray reads = p.optJSONArray("reads"), userMsgIds = p.optJSONArray("userMsgIds");
        for (int i = 0; reads != null && i < reads.length(); i++) reads.getJSONObject(i); // not an object: 104
        for (JSONObject m : device.msgs) {
            boolean read = false;
            for (int i = 0; reads != null && i < reads.length(); i++) {
                read |= reads.getJSONObject(i).getString("msgId").equals(m.optString("msgId"));
            }
            for (int i = 0; userMsgIds != null && i < userMsgIds.length(); i++) {
                read |= userMsgIds.getString(i).equals(m.optString("userMsgId"));
            }
            if (p.has("msgGrpCd")) {
                long id = m.getLong("userMsgId");
                read |= p.getString("msgGrpCd").equals(m.optString("msgGrpCd"))
                        && id >= p.getLong("firstUserMsgId") && id <= p.getLong("lastUserMsgId");
            }
            if (read) m.put("readYn", "Y");
        }
        device.reads.add(p);
    }

    private static JSONObject flags(Device device) throws Exception {
        return code("000", "success").put("notiFlag", device.notiFlag).put("mktFlag", device.mktFlag);
    }

    private static JSONObject code(String code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
