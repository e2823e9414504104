// Backend stand-in: the file service on port 9997 (upLoadFiles.asmx/upLoadOneChunkForIOS and GET /files/...).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class FileActions {
    private FileActions() {
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equalsIgnoreCase("/upLoadFiles.asmx/upLoadOneChunkForIOS")) {
                AppServer.send(ex, 200, "text/plain; charset=utf-8", upload(AppServer.params(ex)));
            } else if (path.toLowerCase().startsWith("/files/")) {
                byte[] b = file(AppServer.data(), path.substring(1));
                if (b == null) AppServer.send(ex, 404, "text/plain; charset=utf-8", "not found");
                else AppServer.send(ex, 200, type(path, b), b);
            } else {
                AppServer.send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppServer.send(ex, 500, "text/plain; charset=utf-8", "stubserver error: " + t);
        }
    }

    /**
     * fileName, str_bytes (Base64), savepath → saves the bytes as files/&lt;savepath&gt;/&lt;fileName&gt; and answers that path as
     * plain text; a refusal is a text without "files/".
     */
    static String upload(Map<String, String> p) {
        String name = clean(p.get("fileName")), dir = clean(p.get("savepath")), b64 = p.get("str_bytes");
        if (name.isEmpty() || b64 == null || b64.isEmpty()) return "上传失败：缺少文件名或内容";
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64.replace(' ', '+').trim());
        } catch (IllegalArgumentException e) {
            return "上传失败：内容不是Base64";
        }
        String path = "files/" + (dir.isEmpty() ? "upload" : dir) + "/" + name;
        Data d = AppServer.data();
        synchronized (d) {
            d.files.put(path.toLowerCase(), bytes);
        }
        return path;
    }

    /** Keeps a single path segment: no slashes or "..". */
    private static String clean(String s) {
        return s == null ? "" : s.trim().replace("/", "").replace("\\", "").replace("..", "");
    }

    /** An uploaded file, else a seeded path (images as a plain PNG of one colour), else null; case is ignored. */
    static byte[] file(Data d, String path) {
        String key = path.toLowerCase();
        synchronized (d) {
            if (d.files.containsKey(key)) return d.files.get(key);
            if (!d.seededFiles.contains(key)) return null;
        }
        // In this stub a seeded path has no stored bytes behind it. A non-image path gets a short
        // generated text naming the path, and an image path gets a 96×96 PNG of one colour whose
        // hue comes from the path's hash code. The file service returns the file's stored content
        // instead.
        if (!key.matches(".*\\.(png|jpe?g|gif|bmp|webp)")) return ("stand-in file " + path).getBytes(StandardCharsets.UTF_8);
        return png(new Color(Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f)));
    }

    static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String type(String path, byte[] b) {
        String p = path.toLowerCase();
        if (b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (p.matches(".*\\.(gif|bmp|webp)")) return "image/" + p.substring(p.lastIndexOf('.') + 1);
        if (p.matches(".*\\.jpe?g")) return "image/jpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
