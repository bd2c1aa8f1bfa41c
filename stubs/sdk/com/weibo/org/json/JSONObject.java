// Stand-in for the legacy Weibo client's JSON object (see README): wraps org.json.
package com.weibo.org.json;

public class JSONObject {
    final org.json.JSONObject o;

    JSONObject(org.json.JSONObject o) { this.o = o; }

    public JSONObject(String text) throws JSONException {
        try { o = new org.json.JSONObject(text); } catch (org.json.JSONException e) { throw new JSONException(e); }
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        try { return new JSONArray(o.getJSONArray(key)); } catch (org.json.JSONException e) { throw new JSONException(e); }
    }

    public String getString(String key) throws JSONException {
        try { return o.getString(key); } catch (org.json.JSONException e) { throw new JSONException(e); }
    }

    public boolean has(String key) { return o.has(key); }
}
