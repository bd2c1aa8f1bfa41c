/*
 * Builds a pairing dialog in code, with a spinner, a message and a cancel button whose action the
 * caller supplies.
 */
package cn.soltetro.stereo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ConnectDialog extends Dialog {
    private final Button cancel;

    public ConnectDialog(Context context) {
        super(context);
        // The back key cannot close it, so only the cancel listener or hide dismisses it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在配对音箱...");
        text.setTextColor(Color.BLACK);
        layout.addView(text);
        cancel = new Button(context);
        cancel.setText("取消");
        layout.addView(cancel);
        setContentView(layout);
    }

    public void setCancnelListenr(View.OnClickListener listener) {
        // Until a listener is set, the cancel button does nothing.
        cancel.setOnClickListener(listener);
    }

    public void hide(boolean paired) {
        // Dismisses the dialog whatever the value of paired.
        dismiss();
    }
}
