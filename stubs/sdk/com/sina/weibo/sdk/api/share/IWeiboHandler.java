// Stand-in for the Sina Weibo SDK's receiver of the Weibo client's answers (see README).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    public interface Response {
        public void onResponse(BaseResponse response);
    }
}
