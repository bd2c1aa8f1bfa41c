/*
 * Plain holder: id, JSON name, source, url and an integer url type.
 */
package cn.fensaRo.utils;

import org.json.JSONObject;

public class KeyInfo {
    public String id;
    public JSONObject name;
    public String source;
    public String url;
    public int urlType;
}
