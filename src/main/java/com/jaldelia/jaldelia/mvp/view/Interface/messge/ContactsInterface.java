/*
 * Declares the callbacks a contacts screen implements: token refresh, offline messages, read
 * state, group, user and contact lookups, local data changes, network status, re-login, forwarding
 * and position upload. Only UpdateContacts declares a checked exception.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.entity.messga.ChatEntity;

public interface ContactsInterface {

    //刷新令牌
    void refreshToken();

    //加载离线消息
    void loadOffline();

    //修改消息已读状态
    void updateRead(ChatEntity statusReceipt);


    //查询群组信息
    void requestGroup(int groupId);

    //查询用户信息
    void requestOneUser(int userId);

    //查询联系人
    void QueryingContacts();

    //本地群组信息改变
    void loadGroup(int groupId);

    //本地联系人信息改变
    void UpdateContacts(String userId, String groupContent, int Top, String time) throws Exception;

    /**
     * Shares its name and signature with ChatInterface.UpdateMsg, so a class implementing both
     * satisfies them with one method.
     */
    void UpdateMsg();

    //数据库数据插入完成
    void insertFinish();

    //网络状态
    void netWorkStatus();

    //重新登陆
    void outLogin();

    //转发消息
    void transmitMsg(ChatEntity transmitMsg);

    //上传用户位置信息
    void uploadMyPosition();
}
