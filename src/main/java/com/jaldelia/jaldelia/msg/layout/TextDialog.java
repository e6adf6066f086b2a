/*
 * Shows a small dialog for a phone number or email address found in chat text, offering one system
 * action, copy and cancel. The constructor inflates the layout and wires cancel. initPhoneView or
 * initEmailView must then be called before showing the dialog, since only the shared init method
 * sets the title, the action label and the action and copy listeners.
 */
package com.jaldelia.jaldelia.msg.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.ToastUtils;

/**
 * 聊天文字中的电话、邮箱被点击时的操作框：拨打或发邮件、复制、取消
 */
public class TextDialog extends Dialog {
    private final TextView titleTv;
    private final TextView actionTv;

    public TextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_dialog);
        titleTv = findViewById(R.id.text_dialog_title);
        actionTv = findViewById(R.id.text_dialog_action);
        // Cancel only dismisses, so it is wired once here for both kinds of target.
        findViewById(R.id.text_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initPhoneView(Activity activity, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        init(activity, phoneNumber, "呼叫", new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public void initEmailView(Activity activity, String mailAddress) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle that scheme.
        init(activity, mailAddress, "发送邮件", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailAddress)));
    }

    private void init(final Activity activity, final String text, String action, final Intent intent) {
        titleTv.setText(text);
        actionTv.setText(action);
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes whether or not an app is found.
                dismiss();
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showMsg("没有可以打开的应用");
                }
            }
        });
        findViewById(R.id.text_dialog_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClipboardManager copy = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The raw number or address is copied, not the action label.
                copy.setText(text);
                ToastUtils.showMsg("内容已复制");
            }
        });
    }
}
