/*
 * Shows a splash layout with transparent system bars, then sends the user to the login screen or
 * the main FragmentActivity depending on whether a stored token is present. A java.util.Timer
 * fires a task about once a second on its own background thread; the task counts ticks in i and,
 * on the third tick, starts the chosen activity, cancels the timer and finishes. onDestroy also
 * cancels the timer, so leaving early stops the countdown. The static sHA1 helper turns the app's
 * first signing certificate into a colon-separated SHA-1 fingerprint.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.splash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.utils.SpUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页
 * SplashActivity
 *
 */


public class SplashActivity extends AppCompatActivity {
    /**
     * Shared by the countdown task and onDestroy, which both cancel it.
     */
    public Timer timer;
    public AlertDialog.Builder builder;
    public Intent intent;
    /**
     * Tick counter, changed only inside the timer task.
     */
    public int i = 0;
    // 获取SHA1值
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // toHexString drops leading zeros, so 0x0A gives "A"; this pads it to "0A" so
                // every byte takes two digits.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon; a SHA-1 digest has 20 bytes, so the string is never empty
            // here.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Its target is replaced by setClass when the third tick picks the destination.
        intent = new Intent(SplashActivity.this, LoginActivity.class);
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        timer = new Timer();
        // The first run is 1 ms after scheduling and then every 1000 ms, so i reaches 3 at about 2
        // s (ticks at 1, 1001 and 2001 ms).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                i++;
                if (i >= 3) {
                    // An empty stored token_key value sends the user to login; any other value
                    // goes straight to the main screen.
                    if (SpUtils.readData("token_key").isEmpty()) {
                        intent.setClass(SplashActivity.this, LoginActivity.class);
                        SplashActivity.this.startActivity(intent);
                        // Cancelling before finish stops later ticks, which would otherwise still
                        // see i >= 3 and start the activity again.
                        timer.cancel();
                        SplashActivity.this.finish();
                    } else {
                        intent.setClass(SplashActivity.this, FragmentActivity.class);
                        SplashActivity.this.startActivity(intent);
                        timer.cancel();
                        SplashActivity.this.finish();
                    }
                }
            }
        }, 1, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown if the activity is destroyed before the third tick.
        timer.cancel();
        finish();
    }
}
