// Backend stand-in: chat contacts (Get_ChatContacts_RecordByObjUserId, ChangeChatContacts) and the chat socket protocol (port 10086).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class ChatActions {
    private static final int MAX_REPLY = 100_000, MAX_REQUEST = 1 << 20;

    private ChatActions() {
    }

    static void register() {
        AppServer.action("Get_ChatContacts_RecordByObjUserId", ChatActions::contact);
        AppServer.action("ChangeChatContacts", ChatActions::changeContact);
    }

    /** userId, ObjectUserId → value [ChatUser{PKID, UserId, ObjectUserId, ObjectName, ObjectPhoto, ObjectMobile, LastTime}]. */
    static Object contact(Req r) {
        int me = r.num("userId", 0), other = r.num("ObjectUserId", 0);
        JSONObject o = r.data.userById(other);
        if (o == null) return Req.failList("联系人不存在");
        JSONObject rec = record(r.data, me, other);
        JSONObject c = new JSONObject(true);
        c.put("PKID", rec == null ? 0 : rec.getIntValue("PKID"));
        c.put("UserId", me);
        c.put("ObjectUserId", other);
        c.put("ObjectName", name(o));
        c.put("ObjectPhoto", o.getString("PhoneLink") == null ? "" : o.getString("PhoneLink"));
        c.put("ObjectMobile", o.getString("Mobile") == null ? "" : o.getString("Mobile"));
        c.put("LastTime", rec == null ? "" : rec.getString("LastTime"));
        JSONArray value = new JSONArray();
        value.add(c);
        return Req.ok(value);
    }

    /** userId, ObjectUserId → adds the contact record, or renews its LastTime. */
    static Object changeContact(Req r) {
        int me = r.num("userId", 0), other = r.num("ObjectUserId", 0);
        if (r.data.userById(me) == null || r.data.userById(other) == null) return Req.fail("用户不存在");
        JSONObject rec = record(r.data, me, other);
        if (rec == null) {
            rec = new JSONObject(true);
            rec.put("UserId", me);
            rec.put("ObjectUserId", other);
            r.data.insert("contacts", "PKID", rec);
        }
        rec.put("LastTime", Data.now());
        return Req.reply(true, String.valueOf(rec.getIntValue("PKID")), "");
    }

    private static JSONObject record(Data d, int me, int other) {
        for (JSONObject c : d.where("contacts", "UserId", me)) if (c.getIntValue("ObjectUserId") == other) return c;
        return null;
    }

    /** UserName, else NickName, else LoginName. */
    static String name(JSONObject u) {
        for (String k : new String[] {"UserName", "NickName", "LoginName"}) {
            String v = u.getString(k);
            if (v != null && !v.trim().isEmpty()) return v;
        }
        return "";
    }

    /**
     * One chat exchange: reads one JSON object {verSafe, putUserId, getUserId, chatType, msgDetail} (until its braces
     * balance), stores it for getUserId when getUserId != 0 and msgDetail != "", answers in one write
     * {"state":true,"value":[{putUserId, getUserId, chatType, msgDetail, sendTime}]} with the undelivered messages
     * for putUserId (marked delivered, at most ~100 KB), and closes.
     */
    static void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(5000);
            String text = readObject(new java.io.BufferedInputStream(sock.getInputStream()));
            JSONObject reply = new JSONObject(true);
            JSONArray out = new JSONArray();
            boolean ok = true;
            try {
                JSONObject in = JSON.parseObject(text);
                int from = in.getIntValue("putUserId"), to = in.getIntValue("getUserId");
                String detail = in.getString("msgDetail");
                Data d = AppServer.data();
                synchronized (d) {
                    if (to != 0 && detail != null && !detail.isEmpty()) {
                        JSONObject m = d.addChat(from, to, "");
                        m.put("chatType", in.getIntValue("chatType"));
                        m.put("msgDetail", detail);
                    }
                    int size = 40;
                    for (JSONObject m : d.rows("chatMessages")) {
                        if (from == 0 || m.getIntValue("getUserId") != from || m.getBooleanValue("delivered")) continue;
                        JSONObject o = new JSONObject(true);
                        for (String k : new String[] {"putUserId", "getUserId", "chatType", "msgDetail", "sendTime"}) o.put(k, m.get(k));
                        size += JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8).length + 1;
                        if (size > MAX_REPLY) break;
                        out.add(o);
                        m.put("delivered", true);
                    }
                }
            } catch (RuntimeException e) {
                ok = false;
            }
            reply.put("state", ok);
            reply.put("value", out);
            OutputStream os = sock.getOutputStream();
            os.write(JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            os.flush();
        } catch (Exception e) {
            // a client that vanished or sent nothing: nothing to answer
        }
    }

    /** Bytes from the first '{' until the braces balance (strings and escapes respected), as UTF-8 text. */
    static String readObject(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int depth = 0;
        boolean started = false, inString = false, escape = false;
        for (int c; (c = in.read()) >= 0 && buf.size() < MAX_REQUEST; ) {
            if (!started && c != '{') continue;
            started = true;
            buf.write(c);
            if (inString) {
                if (escape) escape = false;
                else if (c == '\\') escape = true;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '{') depth++;
            else if (c == '}' && --depth == 0) break;
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
