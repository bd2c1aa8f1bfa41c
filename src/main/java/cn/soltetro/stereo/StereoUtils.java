/*
 * Builds the JSON payloads and KeyInfo bindings sent to a speaker box, plus the album-detail URLs
 * it plays. The three JSON builders tag each payload with "tp" (live, playback or chapter), and
 * turnUrlType maps that tag back to 0, 1 or 2. keyInfo wraps a name object under a "SOURCE"+n
 * slot. URLs meant for the box carry a "SOLTETRO:" prefix. The rest are checks on day strings and
 * weekday arrays.
 */
package cn.soltetro.stereo;

import cn.fensaRo.utils.AlbumPlayName;
import cn.fensaRo.utils.BackPlayName;
import cn.fensaRo.utils.KeyInfo;
import cn.fensaRo.utils.LivePlayName;
import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.UploadAlbumData;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.GetConf;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StereoUtils {
    private static final String DETAIL_ACTION = "action=getAlbumDetails";

    public static String getid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Arguments alternate key, value. Example: json("a",1,"b","x") gives {"a":1,"b":"x"}. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException. Key order is not kept, because a HashMap is used.
     */
    private static JSONObject json(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put((String) keyValues[i], keyValues[i + 1]);
        return new JSONObject(map);
    }

    public static JSONObject getLivePlayJosnObject(String id, String name, String logo) {
        return json("cid", id, "tp", "live", "cnm", name, "rtp", "radio", "logo", logo);
    }

    public static JSONObject getPlayBackJosnObject(String cid, String cnm, String pid, String pda, String pbn, String logo) {
        return json("cid", cid, "tp", "playback", "cnm", cnm, "pid", pid, "pda", pda, "pbn", pbn, "logo", logo);
    }

    public static JSONObject getAlbumJSONObject(String ad, String cd, String an, String cn, String url, int time, String logo) {
        return json("ad", ad, "cd", cd, "an", an, "tp", "chapter", "cn", cn, "url", url, "time", time, "logo", logo);
    }

    public static int turnUrlType(JSONObject name) {
        String tp = name.optString("tp");
        // Example: "playback" gives 1. A missing tp reads as "" and gives -1.
        return tp.equals("live") ? 0 : tp.equals("playback") ? 1 : tp.equals("chapter") ? 2 : -1;
    }

    /**
     * The name is serialized by fastjson and reparsed into an org.json JSONObject. source 5
     * becomes "SOURCE5".
     */
    private static KeyInfo keyInfo(String id, int source, String url, int urlType, Object name) throws JSONException {
        KeyInfo info = new KeyInfo();
        info.id = id;
        info.source = "SOURCE" + source;
        info.url = url;
        info.urlType = urlType;
        info.name = new JSONObject(JSON.toJSONString(name));
        return info;
    }

    public static KeyInfo getBindLiveKeyInfo(String id, int source, String url, int urlType, LivePlayName name) throws JSONException {
        return keyInfo(id, source, url, urlType, name);
    }

    public static KeyInfo getBindPlayBackKeyInfo(String id, int source, String url, int urlType, BackPlayName name)
            throws JSONException {
        return keyInfo(id, source, url, urlType, name);
    }

    public static KeyInfo getAlbumKeyInfo(String id, int source, String url, int urlType, AlbumPlayName name) throws JSONException {
        // The prefix is added only when absent, so it never doubles.
        return keyInfo(id, source, url.contains("SOLTETRO:") ? url : "SOLTETRO:" + url, urlType, name);
    }

    public static AlbumChaptersListData createBoxAlbumChaptersListData(String url, String albumId) {
        AlbumChaptersListData list = new AlbumChaptersListData();
        list.album = new AlbumData();
        list.album.id = albumId;
        list.album.url = url;
        return list;
    }

    public static String getAlbumDetailsUrl(AlbumChaptersListData list, String page, boolean forBox) {
        // Uses list.album when it is set, otherwise the album of the first chapter. With neither
        // present and an empty mList, get(0) throws.
        AlbumData album = list.album != null ? list.album : ((ChaptersData) list.mList.get(0)).album;
        UploadAlbumData data = new UploadAlbumData();
        data.amd = album.id;
        data.tid = "1";
        data.pno = page;
        data.cst = "1";
        data.csb = "desc";
        // Result: server URL + "?action=getAlbumDetails&" + encrypted parameters + "&format=json".
        String url = GetConf.getInstance().getServerUrl() + "?" + DETAIL_ACTION + "&"
                + CommUtils.GetEncryptPara(data.getUploadString() + "&" + CommUtils.GetCommonParameter()) + "&format=json";
        return forBox ? "SOLTETRO:" + url : url;
    }

    /**
     * Recognises the URLs built above by their action parameter, with or without the box prefix.
     */
    public static boolean isAlbumDetailUrl(String url) {
        return url != null && url.contains(DETAIL_ACTION);
    }

    /**
     * True when no day flag is set. Example: null or "0000000" gives true, and "0100000" gives
     * false.
     */
    public static boolean isNoSetAlarmTime(String date) {
        return date == null || !date.contains("1");
    }

    /**
     * True when any of the first seven indexes is 1 in both arrays. Example: a[2]=1 and b[2]=1
     * give true. Arrays shorter than 7 throw.
     */
    public static boolean isWeeksRepeat(int[] a, int[] b) {
        for (int i = 0; i < 7; i++)
            if (a[i] == 1 && b[i] == 1)
                return true;
        return false;
    }
}
