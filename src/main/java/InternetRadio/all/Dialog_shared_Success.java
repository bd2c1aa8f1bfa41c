/*
 * A confirmation dialog shown after sharing, with a close button and a go button. Every click
 * cancels it first. Go then opens a web view of the post identified by the id set through setID.
 * That id is sent both in the URL query and as a pti parameter.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.GetConf;

/**
 * 分享成功提示对话框
 */
public class Dialog_shared_Success extends Dialog implements View.OnClickListener {

    private View rootView = null;
    private Activity activity = null;
    /**
     * Post id used by the go button; it must be set with setID before that button is tapped.
     */
    private String id = null;

    public Dialog_shared_Success(Activity _activity) {
        super(_activity, R.style._dialog_bg);
        this.activity = _activity;
        initUI();
    }

    private void initUI() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_shared_success, null);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_go).setOnClickListener(this);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setID(String id) {
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // Cancelling before the switch makes both buttons dismiss the dialog; close needs no case
        // of its own.
        cancel();
        switch (v.getId()) {
            case R.id.btn_go:
                String url = GetConf.getInstance().getPost_infoUrl();
                // The id travels two ways: as the pti parameter string passed to startWebView, and
                // in the query, e.g. id "42" gives the configured URL plus "?id=42".
                StringBuffer sb = new StringBuffer();
                CommUtils.addParam(sb, "pti", id);
                url += "?id=" + id;

                ActivityUtils.startWebView(v.getContext(), url, v.getContext()
                                .getString(R.string.posts_info),
                        sb.toString());

                break;
        }
    }

}
