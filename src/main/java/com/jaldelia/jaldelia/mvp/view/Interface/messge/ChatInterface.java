/*
 * Declares three no-argument callbacks, UpdateMsg, clearMsgEd and remindUser, for implementing
 * views.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

public interface ChatInterface {


    void UpdateMsg();

    void clearMsgEd();

    void remindUser();
}
