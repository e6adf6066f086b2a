/*
 * Keeps at most one loading dialog reference at a time. showDialogForLoading builds a
 * non-cancelable dialog from the loading layout, sets its message text and starts the animated
 * indicator. hidedloag hides and dismisses whatever dialog is stored.
 */
package com.jaldelia.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.mvp.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 悬浮窗
 */

public class UIHelper {

    /**
     * The most recently shown dialog. It is never reset to null, so later hidedloag calls act on
     * it again.
     */
    private Dialog mLoadingDialog;

    private TextView loadingText;

    private AVLoadingIndicatorView avLoadingIndicatorView;

    /**
     * Each call dismisses any earlier dialog, then inflates and shows a new one and replaces the
     * stored reference.
     */
    public void showDialogForLoading(Context context, String msg) {
        Log.i("qwer","showDialogForLoading: ");
        hidedloag();
        // Inflating with a null root drops the layout root's own params, which is why
        // setContentView passes MATCH_PARENT params explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.loading, null);// 得到加载view
        loadingText = (TextView) view.findViewById(R.id.id_tv_loading_dialog_text);// 提示文字
        avLoadingIndicatorView = view.findViewById(R.id.avi);// loding图片
        loadingText.setText(msg);// 设置加载信息
        // The context must be able to host a window, such as the Activity that BaseActivity
        // passes.
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);// 创建自定义样式dialog
        mLoadingDialog.setCancelable(false);// 不可以用“返回键”取消
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mLoadingDialog.show();
        avLoadingIndicatorView.smoothToShow();
        // setCancelable(false) stops automatic cancel, but this listener still consumes Back and
        // only hides the dialog. It stays undismissed until the next hidedloag or show call.
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    mLoadingDialog.hide();
                    return true;
                }
                return false;
            }
        });
    }


    public void hidedloag() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
            mLoadingDialog.dismiss();

        }
    }

}
