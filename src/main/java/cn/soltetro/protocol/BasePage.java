/*
 * Base for every server request here. refresh shows an optional progress dialog and starts a
 * thread running load. load builds the encrypted action URL, reads the JSON reply, hands it to the
 * subclass parse, stores the body in a per-class, per-parameter cache file and posts a message to
 * the handler. Subclasses fix the action name and a base number, override parse to fill their
 * public fields, and may override what to change message codes. readCache fills the fields from
 * the last cached body without a request.
 */
package cn.soltetro.protocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import InternetRadio.all.lib.AnyRadioApplication;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.GetConf;

public class BasePage {
    static {
        GeneralBaseData.register();
    }
    private final String action;
    /**
     * Base for message codes; see what.
     */
    private final int base;
    private Handler handler;
    private Activity activity;
    private boolean showWait = true;
    private ProgressDialog dialog;
    /**
     * Read when refresh creates the worker thread, so a change applies from the next refresh on.
     */
    protected int priority = Thread.NORM_PRIORITY;

    public BasePage(String action, int base, Handler handler, Activity activity) {
        this.action = action;
        this.base = base;
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Joins pairs as a=<x encoded>&b=<y encoded>, encoding values only; kv needs an even length or
     * kv[i + 1] runs past the end.
     */
    public static String param(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(CommUtils.ToEncoder(kv[i + 1]));
        }
        return sb.toString();
    }

    public void setShowWaitDialogState(boolean show) {
        showWait = show;
    }

    /**
     * Dismisses any open dialog and drops the activity, so later refreshes show none.
     */
    public void delAllActivity() {
        hideDialog();
        activity = null;
    }

    /**
     * load still runs after this, but its result message is no longer sent.
     */
    public void delAllHandler() {
        handler = null;
    }

    /**
     * Each call starts a new thread, so calls can overlap; the last one to parse decides the
     * subclass fields.
     */
    public void refresh(String params) {
        final String p = params == null ? "" : params;
        // The dialog appears only with a live activity, showWait on and none open; it is
        // indeterminate and cancelable.
        if (activity != null && showWait && dialog == null && !activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, null, "加载中...", true, true);
        }
        Thread t = new Thread() {
            public void run() {
                load(p);
            }
        };
        t.setPriority(priority);
        t.start();
    }

    protected void parse(JSONObject reply) {
    }

    /**
     * kind 0 means a new reply, 1 a failure, 2 a reply equal to the cache; base 41 gives 410, 411
     * and 412.
     */
    protected int what(int kind) {
        return base * 10 + kind;
    }

    /**
     * Deserializes the result array into c; a missing array gives an empty list, never null.
     */
    protected static <T> ArrayList<T> rows(JSONObject reply, Class<T> c) {
        JSONArray a = reply.getJSONArray("result");
        return new ArrayList<T>(a == null ? new ArrayList<T>() : JSON.parseArray(a.toJSONString(), c));
    }

    /**
     * Parses on the caller's thread and sends no message; a missing or unreadable file leaves the
     * fields unchanged.
     */
    protected void readCache(String params) {
        try {
            parse(JSON.parseObject(read(new FileInputStream(cacheFile(params)))));
        } catch (Exception e) {
        }
    }

    /**
     * One file per subclass and parameter string, named by simple class name and the hex hash of
     * params; common parameters are not part of the key.
     */
    private File cacheFile(String params) {
        return new File(AnyRadioApplication.mContext.getFilesDir(),
                getClass().getSimpleName() + "_" + Integer.toHexString(params.hashCode()) + ".json");
    }

    /**
     * Runs on the worker thread, so parse writes subclass fields there before the message is sent.
     */
    private void load(String params) {
        int kind = 1;
        int arg1 = -1;
        Object obj = null;
        try {
            // Caller parameters come first, joined to the common ones by & only when there are
            // any.
            String q = params + (params.length() > 0 ? "&" : "") + CommUtils.GetCommonParameter();
            // The whole query is encrypted into one piece, while action and format stay in clear.
            URLConnection c = new URL(GetConf.getInstance().getServerUrl() + "?action=" + action + "&"
                    + CommUtils.GetEncryptPara(q) + "&format=json").openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            String body = read(c.getInputStream());
            JSONObject reply = JSON.parseObject(body);
            // Only errcode 100000 counts as success; any other code is reported with its errmsg.
            if ("100000".equals(reply.getString("errcode"))) {
                // If parse throws, the catch below reports failure and the cache is not written.
                parse(reply);
                File f = cacheFile(params);
                // An identical cached body gives kind 2 and no rewrite; a different or absent one
                // is written and gives kind 0.
                boolean same = f.exists() && body.equals(read(new FileInputStream(f)));
                if (!same) {
                    FileOutputStream out = new FileOutputStream(f);
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                kind = same ? 2 : 0;
            } else {
                arg1 = reply.getIntValue("errcode");
                obj = reply.getString("errmsg");
            }
        } catch (Exception e) {
            // Network, parse and file errors all end here with kind 1, arg1 -1 and the exception
            // text as obj.
            obj = e.toString();
        }
        // The dialog belongs to the main thread, so its dismissal is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                hideDialog();
            }
        });
        // Read once so a concurrent delAllHandler between the check and the send cannot cause a
        // null dereference.
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what(kind), arg1, 0, obj).sendToTarget();
        }
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
