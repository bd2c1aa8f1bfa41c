/* Stand-in for the app's content server: the JSON API of the pages, web pages of posts, communities and radios, images and a short generated tone for each media file that the data names; data from content.json beside it. */
package hosts;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ContentServer implements HttpHandler {
    private static String url;
    private final String base;
    private final JSONObject data;
    private final Set<String> praises = new HashSet<>();
    private final Set<String> done = new HashSet<>();
    // the media paths that the data names; the schedule adds its programmes' when it hands them out
    private final Set<String> media = new HashSet<>();

    public static synchronized String start() {
        // Runs the app at mid-day local time, so that today's schedule has aired and coming programmes.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utc)));
        if (url == null) {
            try {
                InetAddress lo = InetAddress.getLoopbackAddress();
                HttpServer s = HttpServer.create(new InetSocketAddress(lo, 0), 0);
                url = "http://" + lo.getHostAddress() + ":" + s.getAddress().getPort() + "/";
                s.createContext("/", new ContentServer(url));
                s.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("server_url", url);
        return url;
    }

    private ContentServer(String base) throws IOException {
        this.base = base;
        try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            data = JSON.parseObject(text.replace("{s}", base));
            for (Matcher m = Pattern.compile("\\{s}(media/[^\"]+)").matcher(text); m.find();) {
                media.add("/" + m.group(1));
            }
        }
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String type = "text/html; charset=utf-8";
        byte[] body;
        if (path.startsWith("/media/")) {
            body = media.contains(path) ? wav(path.hashCode()) : null;
            type = "audio/wav";
        } else if (path.startsWith("/image/")) {
            body = png(path.hashCode());
            type = "image/png";
        } else if (path.equals("/")) {
            body = api(q).toJSONString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            String html = html(path, q);
            body = html == null ? null : ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            if (k.equals("para")) {
                m.putAll(params(new String(Base64.getMimeDecoder().decode(v.replace(' ', '+')), StandardCharsets.UTF_8)));
            } else {
                m.put(k, v);
            }
        }
        return m;
    }

    private JSONObject find(String list, String key, String value) {
        for (Object o : data.getJSONArray(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new HashMap<>(o));
    }

    private static JSONObject actionRow(JSONObject item) {
        JSONObject action = new JSONObject().fluentPut("iData", item);
        return new JSONObject().fluentPut("title", item.get("name")).fluentPut("background",
                new JSONObject().fluentPut("pic_url", item.get("logo")).fluentPut("actionList", new JSONArray().fluentAdd(action)));
    }

    private static JSONObject fail(int code, String msg) {
        return new JSONObject().fluentPut("errcode", "" + code).fluentPut("errmsg", msg);
    }

    private JSONObject api(Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JSONArray r = new JSONArray();
        JSONObject reply = new JSONObject().fluentPut("errcode", "100000").fluentPut("result", r);
        switch (q.getOrDefault("action", "")) {
        case "getCommunityByDj":
        case "getCommunityByAlbum":
        case "getMyCommunity":
            String list = q.get("action").endsWith("Dj") ? "djs" : q.get("action").endsWith("Album") ? "albums" : "members";
            for (Object c : data.getJSONArray("communities")) {
                if (((JSONObject) c).getJSONArray(list).contains(list.equals("members") ? uid : q.get("id"))) {
                    r.add(c);
                }
            }
            break;
        case "getAllCommunity": {
            JSONArray all = data.getJSONArray("communities");
            int p = Math.max(1, Integer.parseInt(q.getOrDefault("pno", "1")));
            r.addAll(all.subList(Math.min(all.size(), (p - 1) * 2), Math.min(all.size(), p * 2)));
            if (p * 2 < all.size()) {
                reply.put("more", new JSONObject().fluentPut("id", "" + (p + 1)));
            }
            break;
        }
        case "sendPost": {
            JSONObject c = find("communities", "id", q.get("mid"));
            if (c == null) {
                return fail(100220, "NoSuchCommunityException");
            } else if (c.getBooleanValue("is_gaged")) {
                r.add(new JSONObject().fluentPut("is_gaged", true));
            } else if (c.getBooleanValue("join_only") && !c.getJSONArray("members").contains(uid)) {
                return fail(100221, "NotJoinInCmmunityException");
            } else {
                JSONArray posts = data.getJSONArray("posts");
                String id = "p" + (posts.size() + 1);
                posts.add(0, new JSONObject().fluentPut("id", id).fluentPut("community_id", c.get("id"))
                        .fluentPut("post_title", q.get("ptt")).fluentPut("content", q.get("content"))
                        .fluentPut("rid", q.get("rid")).fluentPut("uid", uid).fluentPut("reply_count", 0)
                        .fluentPut("modify_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                r.add(new JSONObject().fluentPut("post_id", id).fluentPut("is_gaged", false));
            }
            break;
        }
        case "getPosts":
            for (Object p : data.getJSONArray("posts")) {
                if (((JSONObject) p).getString("community_id").equals(q.get("mid"))) {
                    r.add(p);
                }
            }
            break;
        case "getWelcome":
            r.add(data.get("welcome"));
            break;
        case "getRecommendTriple": {
            if (!data.getJSONArray("recommend").contains(q.get("rtp"))) {
                return fail(100404, "NoSuchRecommendException");
            }
            // radios and albums as rows with an action; the speaker's list has radios again as data rows, for their programmes
            JSONArray radios = new JSONArray(), albums = new JSONArray(), lists = new JSONArray();
            for (Object o : data.getJSONArray("radios")) {
                radios.add(actionRow((JSONObject) o));
                // a copy, as fastjson writes an object met twice in one answer as a "$ref"
                lists.add(new JSONObject().fluentPut("title", ((JSONObject) o).get("name")).fluentPut("data", copy((JSONObject) o)));
            }
            for (Object o : data.getJSONArray("albums")) {
                albums.add(actionRow((JSONObject) o));
            }
            JSONArray rows = new JSONArray().fluentAdd(new JSONObject().fluentPut("title", "电台").fluentPut("contentList", radios))
                    .fluentAdd(new JSONObject().fluentPut("title", "专辑").fluentPut("contentList", albums));
            if (q.get("rtp").equals("sound_recom")) {
                rows.add(new JSONObject().fluentPut("title", "节目单").fluentPut("contentList", lists));
            }
            r.add(new JSONObject().fluentPut("dataList", rows));
            break;
        }
        case "getAlbumDetails": {
            JSONObject album = find("albums", "id", q.get("amd"));
            if (album == null) {
                return fail(100404, "NoSuchAlbumException");
            }
            JSONArray chapters = new JSONArray(new ArrayList<>(data.getJSONObject("chapters").getJSONArray(album.getString("id"))));
            if ("desc".equals(q.get("csb"))) {
                Collections.reverse(chapters);
            }
            int p = Math.max(1, Integer.parseInt(q.getOrDefault("pno", "1")));
            JSONArray page = new JSONArray(chapters.subList(Math.min(chapters.size(), (p - 1) * 20), Math.min(chapters.size(), p * 20)));
            if ("1".equals(q.get("tid"))) {
                // terminal 1, the speaker: each chapter's name is the JSON name of its album play
                for (int i = 0; i < page.size(); i++) {
                    JSONObject c = copy(page.getJSONObject(i));
                    page.set(i, c.fluentPut("name", new JSONObject().fluentPut("ad", album.getString("id"))
                            .fluentPut("cd", c.getString("id")).fluentPut("an", album.getString("name")).fluentPut("tp", "chapter")
                            .fluentPut("cn", c.getString("name")).fluentPut("logo", album.getString("logo")).toJSONString()));
                }
            }
            if (p * 20 < chapters.size()) {
                reply.put("more", new JSONObject().fluentPut("id", "" + (p + 1)));
            }
            r.add(new JSONObject().fluentPut("mData", new JSONObject().fluentPut("album", album).fluentPut("mList", page)));
            break;
        }
        case "getChapterDetails":
            for (Map.Entry<String, Object> e : data.getJSONObject("chapters").entrySet()) {
                for (Object c : (JSONArray) e.getValue()) {
                    if (((JSONObject) c).getString("id").equals(q.get("id"))) {
                        JSONObject ch = copy((JSONObject) c).fluentPut("album", find("albums", "id", e.getKey()));
                        r.add(new JSONObject().fluentPut("chapter", ch));
                    }
                }
            }
            if (r.isEmpty()) {
                return fail(100404, "NoSuchChapterException");
            }
            break;
        case "getComment":
            JSONArray cs = data.getJSONObject("comments").getJSONArray(q.get("id"));
            r.addAll(cs == null ? new JSONArray() : cs);
            break;
        case "getTaskDetail":
        case "submitTask": {
            JSONObject task = find("tasks", "id", q.get("tid"));
            if (task == null) {
                return fail(100300, "NoSuchTaskException");
            }
            String key = uid + "/" + task.get("id") + "/" + today;
            if (q.get("action").equals("submitTask")) {
                r.add(new JSONObject().fluentPut("task_points", done.add(key) ? task.get("task_points") : "0"));
            } else {
                r.add(copy(task).fluentPut("finish", done.contains(key)));
            }
            break;
        }
        case "appraise":
        case "appraiseRadio": {
            String key = uid + "/" + q.get("aro") + "/" + q.get("ari");
            if ("1".equals(q.get("arv"))) {
                praises.add(key);
            }
            r.add(new JSONObject().fluentPut("my_praise", praises.contains(key) ? "1" : "0"));
            break;
        }
        case "getChatUserInfo":
        case "login": {
            JSONObject u = q.get("action").equals("login") ? login(q) : find("users", "id", uid);
            if (u == null) {
                return q.get("action").equals("login") ? fail(100102, "LoginFailedException") : fail(100101, "NotLoginException");
            }
            r.add(new JSONObject().fluentPut("id", u.get("id")).fluentPut("nickname", u.get("nickname"))
                    .fluentPut("chatroom_username", u.get("chatroom_username")).fluentPut("chatroom_password", u.get("chatroom_password")));
            break;
        }
        case "getRadioSchedule": {
            JSONObject radio = find("radios", "id", q.get("rid"));
            if (radio == null) {
                return fail(100404, "NoSuchRadioException");
            }
            r.add(new JSONObject().fluentPut("radio", radio).fluentPut("mList", schedule(radio)));
            break;
        }
        case "error":
            break;
        default:
            return fail(100001, "UnknownActionException");
        }
        return reply;
    }

    private JSONObject login(Map<String, String> q) {
        if (q.get("openid") == null) {
            JSONObject u = find("users", "account", q.get("user"));
            return u != null && u.getString("pwd").equals(q.get("pwd")) ? u : null;
        }
        String key = q.get("type") + ":" + q.get("openid");
        JSONObject u = find("users", "openid", key);
        if (u == null) {
            String id = "u" + (data.getJSONArray("users").size() + 1);
            u = new JSONObject().fluentPut("id", id).fluentPut("openid", key).fluentPut("nickname", q.get("nickname"))
                    .fluentPut("chatroom_username", "hx_" + id).fluentPut("chatroom_password", "hxpw_" + id);
            data.getJSONArray("users").add(u);
        }
        return u;
    }

    private JSONArray schedule(JSONObject radio) {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 2 + c.get(Calendar.MINUTE) / 30;
        JSONArray names = data.getJSONObject("schedules").getJSONArray(radio.getString("id"));
        JSONArray list = new JSONArray();
        for (int s = Math.max(0, now - 4); s <= Math.min(47, now + 3); s++) {
            String id = radio.getString("id") + "_" + s;
            JSONObject p = new JSONObject().fluentPut("type", 5).fluentPut("id", id).fluentPut("backDate", "0")
                    .fluentPut("name", names.get(s % names.size())).fluentPut("logo", radio.get("logo"))
                    .fluentPut("start_time", String.format("%02d:%02d", s / 2, s % 2 * 30))
                    .fluentPut("end_time", s == 47 ? "23:59" : String.format("%02d:%02d", (s + 1) / 2, (s + 1) % 2 * 30));
            if (s <= now) {
                media.add("/media/" + id + ".mp3");
                media.add("/media/" + id + ".aac");
                p.fluentPut("url", base + "media/" + id + ".mp3").fluentPut("playback_url", base + "media/" + id + ".mp3")
                        .fluentPut("playback_aac", base + "media/" + id + ".aac")
                        .fluentPut("share_play_url", base + "radio?id=" + radio.get("id") + "&program=" + id);
            }
            list.add(p);
        }
        return list;
    }

    private String html(String path, Map<String, String> q) {
        if (path.equals("/post")) {
            JSONObject p = find("posts", "id", q.getOrDefault("id", q.get("pti")));
            return p == null ? null : "<h1>" + p.get("post_title") + "</h1><p>" + p.get("content") + "</p>";
        } else if (path.equals("/community")) {
            JSONObject c = find("communities", "id", q.getOrDefault("id", q.get("mid")));
            if (c == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder("<h1>" + c.get("name") + "</h1>");
            for (Object o : data.getJSONArray("posts")) {
                JSONObject p = (JSONObject) o;
                if (p.get("community_id").equals(c.get("id"))) {
                    sb.append("<p><a href=\"post?id=").append(p.get("id")).append("\">").append(p.get("post_title")).append("</a></p>");
                }
            }
            return sb.toString();
        } else if (path.equals("/radio") || path.equals("/chatroom")) {
            JSONObject r = find("radios", path.equals("/radio") ? "id" : "chat_room_id", q.get("id"));
            return r == null ? null : "<h1>" + r.get("name") + "</h1><audio controls src=\"" + r.get("url") + "\"></audio>";
        }
        return null;
    }

    /** Half a second of tone, its pitch taken from the seed, so that each item sounds different. */
    private static byte[] wav(int seed) {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * (200 + Math.floorMod(seed, 600)) / 8000)));
        }
        return b.array();
    }

    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, seed | 0x404040);
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
