/*
 * Builds the pairing-success dialog in code with a close button and a play button, both handled by
 * the caller.
 */
package cn.soltetro.stereo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog_BindOk extends Dialog {
    private final Button close;
    private final Button play;

    public Dialog_BindOk(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("音箱配对成功");
        text.setTextColor(Color.BLACK);
        layout.addView(text);
        close = new Button(context);
        close.setText("关闭");
        layout.addView(close);
        play = new Button(context);
        play.setText("去播放");
        layout.addView(play);
        setContentView(layout);
    }

    public void setListener(View.OnClickListener left, View.OnClickListener right) {
        // left goes to the close button, right to the play button; the dialog stays open unless a
        // listener dismisses it.
        close.setOnClickListener(left);
        play.setOnClickListener(right);
    }
}
