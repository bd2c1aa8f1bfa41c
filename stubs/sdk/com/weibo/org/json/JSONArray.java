// Stand-in for the legacy Weibo client's JSON array (see README): wraps org.json.
package com.weibo.org.json;

public class JSONArray {
    private final org.json.JSONArray a;

    JSONArray(org.json.JSONArray a) { this.a = a; }

    public JSONObject getJSONObject(int index) throws JSONException {
        try { return new JSONObject(a.getJSONObject(index)); } catch (org.json.JSONException e) { throw new JSONException(e); }
    }
}
