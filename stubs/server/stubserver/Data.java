// Backend stand-in: the in-memory data of AppServer (tables loaded from stubs/server/seed.json, uploads, SMS codes).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables are JSONArrays of JSONObjects under {@link #root}, keyed with the app's entity field names (users,
 * courses, comments, honors, teacherInfos, teachTimes, news, indexPics, bankTypes, accountRecords, sysMessages,
 * orders, collections, bankCards, complains, contacts, chatMessages); single objects: version, summerClass.
 * Users carry the private keys PassWord, PayPassWord (MD5 hex), UserType (1 student, 2 teacher, 3 service),
 * Balance and BriberyMoney. Callers lock on this object while they read and change it.
 */
public final class Data {
    public static final String SEED = "stubs/server/seed.json";

    public final JSONObject root;
    /** Last SMS code sent to each mobile number (sendvers). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by lower-case path ("files/<savepath>/<fileName>"). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Lower-case "files/..." paths named anywhere in the seed; served as generated files. */
    public final Set<String> seededFiles = new HashSet<>();

    private Data(JSONObject root) {
        this.root = root;
        collectPaths(root);
    }

    /** Reads the seed from the system property stubserver.seed, else stubs/server/seed.json under the working directory. */
    public static Data load() {
        File f = new File(System.getProperty("stubserver.seed", SEED));
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            return new Data(JSON.parseObject(text, Feature.OrderedField));
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot read seed " + f.getAbsolutePath(), e);
        }
    }

    private void collectPaths(Object o) {
        if (o instanceof Map) for (Object v : ((Map<?, ?>) o).values()) collectPaths(v);
        else if (o instanceof List) for (Object v : (List<?>) o) collectPaths(v);
        else if (o instanceof String && ((String) o).toLowerCase().startsWith("files/")) seededFiles.add(((String) o).toLowerCase());
    }

    /** The named table; created empty when the seed has none. Locked as the server's actions are, since tests read from their own thread. */
    public synchronized JSONArray table(String name) {
        JSONArray t = root.getJSONArray(name);
        if (t == null) root.put(name, t = new JSONArray());
        return t;
    }

    public synchronized List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) out.add((JSONObject) o);
        return out;
    }

    /** Rows whose key equals value (numbers compared by value, strings without regard to case). */
    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows(table)) if (same(r.get(key), value)) out.add(r);
        return out;
    }

    public JSONObject find(String table, String key, Object value) {
        List<JSONObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.parseDouble(a.toString()) == Double.parseDouble(b.toString());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return a.toString().equalsIgnoreCase(b.toString());
    }

    /** One more than the largest idKey in the table. */
    public int nextId(String table, String idKey) {
        int max = 0;
        for (JSONObject r : rows(table)) max = Math.max(max, r.getIntValue(idKey));
        return max + 1;
    }

    /** Gives row a fresh idKey, appends it and returns it. */
    public JSONObject insert(String table, String idKey, JSONObject row) {
        row.put(idKey, nextId(table, idKey));
        table(table).add(row);
        return row;
    }

    /** The user whose LoginName (any case) or Mobile is name. */
    public JSONObject user(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        for (JSONObject u : rows("users")) {
            if (name.trim().equalsIgnoreCase(u.getString("LoginName")) || name.trim().equals(u.getString("Mobile"))) return u;
        }
        return null;
    }

    public JSONObject userById(int id) {
        return find("users", "UserID", id);
    }

    /** A copy of row without the given keys (e.g. PassWord), safe to put in a reply. */
    public static JSONObject copy(JSONObject row, String... omit) {
        JSONObject c = new JSONObject(true);
        c.putAll(row);
        for (String k : omit) c.remove(k);
        return c;
    }

    /** Stores a chat message from one user to another as the chat socket does (text URL-encoded, undelivered). */
    public JSONObject addChat(int from, int to, String text) {
        JSONObject m = new JSONObject(true);
        m.put("putUserId", from);
        m.put("getUserId", to);
        m.put("chatType", 0);
        try {
            m.put("msgDetail", URLEncoder.encode(text, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        m.put("sendTime", now());
        m.put("delivered", false);
        return insert("chatMessages", "PKID", m);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Lowercase hex MD5 of the UTF-8 text, as the app's MD5Encoder sends passwords. */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
