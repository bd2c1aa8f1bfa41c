/*
 * Login screen. A click checks that both fields are filled, shows a wait dialog and asks
 * UserManager to log in, and the result comes back to mHandler. Success shows a toast, sends a
 * package-scoped login-state broadcast and closes the screen; any other result shows a failure
 * toast.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.soltetro.utils.UserManager;

public class LoginActivity extends BaseFragmentActivity {
    private EditText account;
    private EditText password;

    /**
     * Bound to the main looper so result messages run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the screen has started finishing is ignored.
            if (isFinishing()) {
                return;
            }
            // Dismisses the dialog shown in onClick before either toast.
            hideWaitDialog();
            if (msg.what == UserManager.MSG_LOGIN_OK) {
                Toast.makeText(LoginActivity.this, R.string.LoginSucceed, Toast.LENGTH_SHORT).show();
                // setPackage limits delivery of the broadcast to this app's receivers.
                sendBroadcast(new Intent("android.login.action.state").setPackage(getPackageName()));
                finish();
            } else {
                Toast.makeText(LoginActivity.this, R.string.LoginFaild, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBar();
        setTitle("账号登录");
        account = (EditText) findViewById(R.id.login_account);
        password = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            // The account is trimmed but the password is used as typed.
            String name = account.getText().toString().trim();
            String pwd = password.getText().toString();
            // Either field empty stops here, before the wait dialog.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            showWaitDialog("登录中...");
            // The outcome is delivered later to mHandler, not returned.
            UserManager.getInstance().login(mHandler, name, pwd);
            return;
        }
        super.onClick(v);
    }
}
