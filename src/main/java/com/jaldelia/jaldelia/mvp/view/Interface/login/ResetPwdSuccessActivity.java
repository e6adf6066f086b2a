/*
 * Confirmation page shown after a password reset. It counts down from 5 and returns to
 * LoginActivity when the count runs out or the button is tapped. A Timer thread decrements the
 * count each second and posts the label update or the navigation to the UI thread. The timer is
 * cancelled on navigation and again in onDestroy.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPwdSuccessActivity extends AppCompatActivity {
    private Button subBtn;
    private Timer timer;
    /**
     * Seconds left. It is decremented on the Timer's thread and read inside runOnUiThread.
     */
    int countdown=5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_success);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.toolbar_bg)//根据app 顶部背景颜色设置 导航栏背景颜色
                .statusBarColor(R.color.toolbar_bg)//根据app 顶部背景颜色设置 状态栏背景颜色
                .flymeOSStatusBarFontColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 0.2f)//状态栏字色是否自动切换（深色切换浅色）
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .init();
        initView();
    }

    private void initView() {
        subBtn=findViewById(R.id.sub_btn);
        timer=new Timer();
        // The first tick runs after 1 ms and then one every 1000 ms. The label shows 4, 3, 2 and
        // 1, and at about 4 s the count hits 0 and navigation starts.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Using <= rather than == still catches the end if ticks run past zero
                        // before the cancel takes effect.
                        if(countdown<=0){
                            Intent intent=new Intent(ResetPwdSuccessActivity.this,LoginActivity.class);
                            // If LoginActivity is already in the task, the pages above it are
                            // finished instead of stacking a new login page.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Without this the timer would keep ticking and start LoginActivity
                            // again every second.
                            timer.cancel();
                        }else {
                            subBtn.setText(countdown+"s后返回登录");
                        }
                    }
                });
            }
        },1,1000);
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ResetPwdSuccessActivity.this,LoginActivity.class);
                // Back to the login page the reset started from, closing the pages above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                timer.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks if the page closes before the countdown ends, so nothing navigates from
        // a destroyed page.
        timer.cancel();
    }
}
