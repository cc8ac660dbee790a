/*
 * Stand-in for the publisher SDK's server (api.msdk.example), not the real one: answers each path from
 * what it is given, keeping the users and tokens it hands out in memory. Answers are
 * {"code":200,"msg":...,"data":{...}}; bad or unknown input gets another code and a msg.
 */
package standin;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class SdkApi {

    /** user name → {uid, username, nickname, token, phone, password} */
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static final Map<String, String> userByToken = new ConcurrentHashMap<>();
    private static final AtomicLong seq = new AtomicLong(500000);

    static String answer(String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/ad/event/")) {
            return ok(new JSONObject().put("event", path.substring("/ad/event/".length())));
        }
        switch (path) {
            case "/user/login/check": {
                // The channel's login data: a user for whatever value it names, nothing for an empty one.
                JSONObject data = new JSONObject(empty(p.get("data")) ? "{}" : p.get("data"));
                Iterator<String> keys = data.keys();
                String key = keys.hasNext() ? keys.next() : "";
                String channelUser = data.isNull(key) ? "" : data.optString(key);
                if (channelUser.isEmpty()) {
                    return fail(400, "登录数据为空");
                }
                return ok(login("ch" + Integer.toHexString(channelUser.hashCode()), null));
            }
            case "/user/login": {
                String phone = p.get("phone");
                if (empty(phone) || empty(p.get("password"))) {
                    return fail(400, "账号或密码为空");
                }
                JSONObject user = users.get(phone);
                if (user != null && !user.optString("password").equals(p.get("password"))) {
                    return fail(401, "密码错误");
                }
                return ok(login(phone, p.get("password")));
            }
            case "/user/token_login": {
                JSONObject user = userOf(p.get("token"));
                if (user == null || !user.optString("username").equals(p.get("username"))) {
                    return fail(401, "登录已失效");
                }
                return ok(new JSONObject().put("token", user.optString("token")));
            }
            case "/user/info": {
                JSONObject user = userOf(p.get("token"));
                return user == null ? fail(401, "登录已失效") : ok(publicView(user));
            }
            case "/user/sms":
                return empty(p.get("phone")) ? fail(400, "手机号为空") : ok(new JSONObject().put("phone", p.get("phone")));
            case "/user/phone": {
                JSONObject user = users.get(String.valueOf(p.get("account")));
                return user == null ? fail(404, "账号不存在") : ok(new JSONObject().put("phone", user.optString("phone")));
            }
            case "/user/reset": {
                JSONObject user = users.get(String.valueOf(p.get("phone")));
                if (user == null || empty(p.get("code")) || empty(p.get("password"))) {
                    return fail(400, "重置失败");
                }
                user.put("password", p.get("password"));
                return ok(new JSONObject());
            }
            case "/sdk/init": {
                JSONObject data = new JSONObject(empty(p.get("data")) ? "{}" : p.get("data"));
                return data.optString("game_key").isEmpty() ? fail(400, "game_key 为空") : ok(new JSONObject().put("game_key", data.optString("game_key")));
            }
            case "/order/create": {
                JSONObject user = userOf(p.get("token"));
                if (user == null) {
                    return fail(401, "登录已失效");
                }
                String orderId = "SDK" + seq.incrementAndGet();
                return ok(new JSONObject().put("order_id", orderId).put("pay_url", "http://api.msdk.example/pay/page?order_id=" + orderId));
            }
            case "/user/age": {
                JSONObject user = userOf(p.get("token"));
                return user == null ? fail(401, "登录已失效") : ok(new JSONObject().put("uid", user.optString("uid")).put("adult", 1));
            }
            case "/report":
            case "/webdialog/config":
                return p.isEmpty() ? fail(400, "参数为空") : ok(new JSONObject(p));
            case "/pay/page":
            case "/webdialog/page":
                return "<html><body>" + path + "</body></html>";
            default:
                return null;
        }
    }

    /** Registers the user on first sight and hands out a fresh token. */
    private static JSONObject login(String name, String password) throws Exception {
        JSONObject user = users.get(name);
        if (user == null) {
            String uid = String.valueOf(seq.incrementAndGet());
            user = new JSONObject().put("uid", uid).put("username", name).put("nickname", "玩家" + uid)
                    .put("phone", name.matches("\\d{11}") ? name : "").put("password", String.valueOf(password));
            users.put(name, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        userByToken.put(token, name);
        return publicView(user);
    }

    private static JSONObject userOf(String token) {
        String name = token == null ? null : userByToken.get(token);
        return name == null ? null : users.get(name);
    }

    private static JSONObject publicView(JSONObject user) throws Exception {
        JSONObject view = new JSONObject(user.toString());
        view.remove("password");
        return view;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 200).put("msg", "success").put("data", data).toString();
    }

    private static String fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
