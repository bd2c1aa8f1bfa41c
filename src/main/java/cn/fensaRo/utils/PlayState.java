/*
 * Plain holder for play status: id, JSON name, source, status and url.
 */
package cn.fensaRo.utils;

import org.json.JSONObject;

public class PlayState {
    public String id;
    public JSONObject name;
    public String source;
    public String status;
    public String url;
}
