// Backend stand-in: one request's parameters (query and form merged, names without regard to case) and the reply envelope.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.Map;

public final class Req {
    public final String method;
    /** Case-insensitive names; the query string wins over the form body, as in ASP.NET's Request[name]. */
    public final Map<String, String> params;
    public final Data data;

    public Req(String method, Map<String, String> params, Data data) {
        this.method = method;
        this.params = params;
        this.data = data;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.trim().isEmpty();
    }

    /** The trimmed value, "" when absent. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int num(String name, int def) {
        try {
            return has(name) ? (int) Double.parseDouble(str(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double dbl(String name, double def) {
        try {
            return has(name) ? Double.parseDouble(str(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** {"sign":"True"|"False","signIOS":1|0,"value":..,"msg":..,"totalCount":n,"vercode":""}; totalCount = size of a list value. */
    public static JSONObject reply(boolean ok, Object value, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("sign", ok ? "True" : "False");
        o.put("signIOS", ok ? 1 : 0);
        o.put("value", value == null ? "" : value);
        o.put("msg", msg == null ? "" : msg);
        o.put("totalCount", value instanceof Collection ? ((Collection<?>) value).size() : 0);
        o.put("vercode", "");
        return o;
    }

    public static JSONObject ok(Object value) {
        return reply(true, value, "");
    }

    /** A refusal whose text is in both value and msg (callers toast one or the other). */
    public static JSONObject fail(String msg) {
        return reply(false, msg, msg);
    }

    /** A refusal for callers that read value as a list. */
    public static JSONObject failList(String msg) {
        return reply(false, new JSONArray(), msg);
    }
}
