// Backend stand-in: photo question search (GetSearchSubject) over the seeded questions, and each user's searches.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

final class SubjectActions {
    /** Grid of the photo fingerprint (GRID x GRID cells, mean RGB each) and the largest mean difference of a match. */
    private static final int GRID = 4, MATCH = 16;

    private SubjectActions() {
    }

    static void register() {
        AppServer.action("GetSearchSubject", SubjectActions::search);
    }

    /**
     * UserID, PhotoPath (an uploaded "files/..." path), Remark → finds the question whose photo looks like the upload
     * (table "questions": PKID, Subject, PhotoPath, AnswerPhotoPath), keeps the search in "subjectSearches" and
     * answers value [{PKID, Subject, AnswerPhotoPath}], or [] when no question matches. Without PhotoPath: the user's
     * searches, latest first (one that found nothing shows its own photo).
     */
    static Object search(Req r) {
        int me = r.num("UserID", 0);
        if (r.data.userById(me) == null) return Req.failList("用户不存在");
        JSONArray value = new JSONArray();
        if (!r.has("PhotoPath")) {
            List<JSONObject> mine = r.data.where("subjectSearches", "UserID", me);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject s = mine.get(i), q = r.data.find("questions", "PKID", s.getIntValue("QuestionID"));
                value.add(answer(s.getIntValue("PKID"), q == null ? "没有搜到这道题" : q.getString("Subject"),
                        q == null ? s.getString("PhotoPath") : q.getString("AnswerPhotoPath")));
            }
            return Req.ok(value);
        }
        byte[] photo = FileActions.file(r.data, r.str("PhotoPath"));
        int[] print = photo == null ? null : fingerprint(photo);
        if (print == null) return Req.failList("图片不存在或无法识别");
        JSONObject best = null;
        int bestDiff = MATCH + 1;
        for (JSONObject q : r.data.rows("questions")) {
            byte[] b = FileActions.file(r.data, q.getString("PhotoPath"));
            int[] p = b == null ? null : fingerprint(b);
            if (p == null) continue;
            int diff = 0;
            for (int i = 0; i < p.length; i++) diff += Math.abs(p[i] - print[i]);
            diff /= p.length;
            if (diff < bestDiff) {
                bestDiff = diff;
                best = q;
            }
        }
        JSONObject s = new JSONObject(true);
        s.put("UserID", me);
        s.put("PhotoPath", r.str("PhotoPath"));
        s.put("QuestionID", best == null ? 0 : best.getIntValue("PKID"));
        s.put("Remark", r.str("Remark"));
        s.put("SearchTime", Data.now());
        r.data.insert("subjectSearches", "PKID", s);
        if (best != null) value.add(answer(best.getIntValue("PKID"), best.getString("Subject"), best.getString("AnswerPhotoPath")));
        return Req.ok(value);
    }

    private static JSONObject answer(int id, String subject, String answerPhoto) {
        JSONObject a = new JSONObject(true);
        a.put("PKID", id);
        a.put("Subject", subject);
        a.put("AnswerPhotoPath", answerPhoto);
        return a;
    }

    /** Mean red, green and blue of each cell of a GRID x GRID split of the image; null when it is no image. */
    static int[] fingerprint(byte[] bytes) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
        if (img == null || img.getWidth() < GRID || img.getHeight() < GRID) return null;
        int[] out = new int[GRID * GRID * 3];
        for (int cy = 0; cy < GRID; cy++) {
            for (int cx = 0; cx < GRID; cx++) {
                long[] sum = new long[3];
                int x0 = cx * img.getWidth() / GRID, x1 = (cx + 1) * img.getWidth() / GRID;
                int y0 = cy * img.getHeight() / GRID, y1 = (cy + 1) * img.getHeight() / GRID;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        int rgb = img.getRGB(x, y);
                        sum[0] += rgb >> 16 & 0xff;
                        sum[1] += rgb >> 8 & 0xff;
                        sum[2] += rgb & 0xff;
                    }
                }
                int n = Math.max(1, (x1 - x0) * (y1 - y0)), at = (cy * GRID + cx) * 3;
                for (int k = 0; k < 3; k++) out[at + k] = (int) (sum[k] / n);
            }
        }
        return out;
    }
}
