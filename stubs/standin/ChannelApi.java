/*
 * Stand-in for the channel's servers (api.sdkhost.example and api.payment.example), not the real ones:
 * answers each route named by the "r" parameter from what it is given, keeping the accounts, tokens
 * and orders it hands out in memory. Bad or unknown input gets the failure answer the app checks for;
 * the login routes, which carry a session id or a password, are answered over https only.
 */
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class ChannelApi {

    static final String ROLE_SIGN_KEY = "YOUR_SIGN_KEY";
    static final String PAY_SIGN_KEY = "uc-pay-key";

    private static final Map<String, String> accountByToken = new ConcurrentHashMap<>();
    private static final Map<String, String[]> orders = new ConcurrentHashMap<>();
    private static final AtomicLong orderSeq = new AtomicLong(100000);

    static String answer(Map<String, String> p, String rawQuery, boolean secure) throws Exception {
        String route = String.valueOf(p.get("r"));
        if (!secure && (route.equals("user/getuserforandroid") || route.equals("auth/Authorize"))) {
            return fail("登录请走https");
        }
        switch (route) {
            case "game/setting":
                if (empty(p, "game_id") || empty(p, "package_id")) {
                    return fail("游戏参数错误");
                }
                return ok(new JSONObject().put("game_id", p.get("game_id")).put("package_id", p.get("package_id")));
            case "user/getuserforandroid":
                if (empty(p, "sid") || empty(p, "gameid")) {
                    return fail("sid错误");
                }
                // The same session id always names the same account.
                String account = String.valueOf(100000 + Math.floorMod(p.get("sid").hashCode(), 900000));
                return ok(new JSONObject().put("accountid", account));
            case "auth/Authorize": {
                String user = String.valueOf(p.get("username"));
                String id = user.startsWith("uc") ? user.substring(2) : "";
                if (id.isEmpty() || !("hodo" + id + "ucgame").equals(p.get("password")) || empty(p, "game_id") || empty(p, "package_id")) {
                    return fail("用户名或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                accountByToken.put(token, id);
                return ok(new JSONObject().put("access_token", token).put("gameuserkey", "gk" + id));
            }
            case "order/orderCreate": {
                String id = accountByToken.get(String.valueOf(p.get("access_token")));
                double amount = number(p.get("Amount"));
                if (id == null) {
                    return fail("登录已失效");
                }
                if (amount <= 0) {
                    return fail("订单金额错误");
                }
                String orderNo = "JD" + orderSeq.incrementAndGet();
                orders.put(orderNo, new String[]{id, String.valueOf(amount)});
                return ok(new JSONObject().put("order_no", orderNo).put("session", UUID.randomUUID().toString()));
            }
            case "order/payLinkforUcNew": {
                String[] order = orders.get(String.valueOf(p.get("cpOrderId")));
                String id = accountByToken.get(String.valueOf(p.get("access_token")));
                if (order == null || id == null || !id.equals(order[0]) || !id.equals(p.get("accountId"))
                        || number(p.get("amount")) != Double.parseDouble(order[1])) {
                    return fail("订单错误");
                }
                Map<String, String> signed = new TreeMap<>();
                for (String key : new String[]{"accountId", "amount", "callbackInfo", "cpOrderId", "notifyUrl"}) {
                    signed.put(key, p.get(key));
                }
                StringBuilder text = new StringBuilder();
                signed.forEach((k, v) -> text.append(k).append('=').append(v));
                return new JSONObject().put("code", 1).put("result", md5(text + PAY_SIGN_KEY)).toString();
            }
            case "pay/upGradeGameRoles": {
                // The client signs the values as it encoded them, so the check reads the raw query.
                Map<String, String> raw = new TreeMap<>();
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && !pair.startsWith("r=") && !pair.startsWith("sign=") && eq < pair.length() - 1) {
                        raw.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                StringBuilder text = new StringBuilder();
                raw.forEach((k, v) -> text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(v));
                String expected = md5(text + "&" + md5(ROLE_SIGN_KEY));
                if (!expected.equals(p.get("sign")) || !accountByToken.containsKey(String.valueOf(p.get("access_token")))) {
                    return fail("签名错误");
                }
                return ok(new JSONObject().put("route", p.get("route")).put("player_id", p.get("player_id")));
            }
            default:
                return null;
        }
    }

    private static boolean empty(Map<String, String> p, String key) {
        return p.get(key) == null || p.get(key).isEmpty() || "null".equals(p.get(key));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String ok(JSONObject result) throws Exception {
        return new JSONObject().put("code", 1).put("message", "success").put("result", result).toString();
    }

    private static String fail(String message) throws Exception {
        return new JSONObject().put("code", 0).put("message", message).toString();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
