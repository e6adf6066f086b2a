/*
 * Screen-side callbacks: loading dialog, message display, and outLogin.
 */
package com.jaldelia.mvp.view;

public interface IView {
    void showDialog();

    void hideDialog();

    void showMsg(String msg);

    void outLogin();
}
