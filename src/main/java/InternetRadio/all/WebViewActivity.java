/*
 * Shows a web page in an in-app WebView, taking the title, address and optional query parameters
 * from intent extras.
 */
package InternetRadio.all;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import InternetRadio.all.lib.BaseFragmentActivity;

public class WebViewActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initTitleBar();
        mRight2Btn.setVisibility(android.view.View.GONE);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        String params = getIntent().getStringExtra("params");
        if (!TextUtils.isEmpty(params)) {
            // Uses & when the url already has a ?, otherwise ?; for example "a?x=1" with "y=2"
            // becomes "a?x=1&y=2". The url must be non-null whenever params is set.
            url += (url.contains("?") ? "&" : "?") + params;
        }
        WebView web = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }
}
