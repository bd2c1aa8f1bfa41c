// Stand-in for the legacy Weibo client's JSON exception (see README).
package com.weibo.org.json;

public class JSONException extends Exception {
    public JSONException(Throwable cause) { super(cause); }
}
