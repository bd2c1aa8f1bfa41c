/*
 * Platform app ids read from GetConf once, when each class is first loaded; the nested Sina class
 * holds its key and redirect URL.
 */
package cn.soltetro.thirdparty;

import cn.soltetro.utils.GetConf;

public class Values {
    public static final String QQ_APP_ID = GetConf.getInstance().get("qq_app_id");
    public static final String WECHAT_APP_ID = GetConf.getInstance().get("wechat_app_id");

    public static class Sina {
        public static final String SINA_CONSUMER_KEY = GetConf.getInstance().get("sina_app_key");
        public static final String URL_ACTIVITY_CALLBACK = GetConf.getInstance().get("sina_redirect_url");
    }
}
