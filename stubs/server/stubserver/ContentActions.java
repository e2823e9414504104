// Backend stand-in: home-page content actions (GetVersion_Androids, GetIndexPics, GetNews, GetSummerClassPic).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class ContentActions {
    private ContentActions() {
    }

    static void register() {
        AppServer.action("GetVersion_Androids", ContentActions::version);
        AppServer.action("GetIndexPics", ContentActions::indexPics);
        AppServer.action("GetNews", ContentActions::news);
        AppServer.action("GetSummerClassPic", ContentActions::summerPic);
    }

    /** → value "versionCode,apkPath,text" from the seed's version. */
    static Object version(Req r) {
        JSONObject v = r.data.root.getJSONObject("version");
        if (v == null) return Req.fail("暂无版本信息");
        return Req.ok(v.getIntValue("versionCode") + "," + v.getString("apkPath") + "," + v.getString("text").replace(',', '，'));
    }

    /** [IndexType] → value [{PKID, IndexType, PageLink, Adddate, ImageLinkAPP, PageLinkAPP}]. */
    static Object indexPics(Req r) {
        List<JSONObject> rows = r.has("IndexType") ? r.data.where("indexPics", "IndexType", r.num("IndexType", 1)) : r.data.rows("indexPics");
        return Req.ok(copies(rows));
    }

    /** newsType, pageIndex, pageSize → value [{PKID, NewsTitle, NewsTypeName, ...}] newest first; totalCount = all matches. */
    static Object news(Req r) {
        List<JSONObject> rows = r.has("newsType") ? r.data.where("news", "NewsType", r.num("newsType", 1)) : r.data.rows("news");
        rows.sort((a, b) -> b.getIntValue("PKID") - a.getIntValue("PKID"));
        int size = Math.max(1, r.num("pageSize", 10)), from = Math.max(0, (r.num("pageIndex", 1) - 1) * size);
        JSONObject reply = Req.ok(copies(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        reply.put("totalCount", rows.size());
        return reply;
    }

    /** type (1, or 2 for a 1440x2560 screen) → value = the banner image path; False when the summer class is closed. */
    static Object summerPic(Req r) {
        JSONObject s = r.data.root.getJSONObject("summerClass");
        if (s == null || !s.getBooleanValue("open")) return Req.fail("暂无暑期班");
        return Req.ok(s.getString(r.num("type", 1) == 2 ? "ImageLink2" : "ImageLink1"));
    }

    static JSONArray copies(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject o : rows) a.add(Data.copy(o));
        return a;
    }
}
