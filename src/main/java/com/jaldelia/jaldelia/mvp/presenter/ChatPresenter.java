/*
 * Sends chat, group, task and notification requests through the model's single request call, each
 * tagged with a numeric code in the map, and every subscription reports back to onNext. onNext
 * dispatches each response: code 1028 logs the user out, 401 starts a token refresh, and anything
 * else goes to the view. A refresh response stores the new token, reinitialises the web socket
 * client and subscribes to the model's refreshQuest, while an ordinary response calls clearQuest.
 * Work runs on the IO scheduler, and results arrive on the main thread.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import android.util.Log;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MyWebSocketClientService;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 消息、群组、群任务与叮的请求；每个请求的结果都回到同一个 onNext
 */
public class ChatPresenter extends BasePresenter<ChatContract.IChatModel, ChatContract.IChatView> {
    private static final String TAG = "ChatPresenter";

    @Inject
    public ChatPresenter(ChatContract.IChatModel model, ChatContract.IChatView view) {
        super(model, view);
    }

    /**
     * 确认扫码登录 {uuid, status}
     */
    public void confirmLogin(Map<String, Object> map) {
        request(map, 44);
    }

    /**
     * 扫码结果 {uuid}
     */
    public void scanQr(Map<String, Object> map) {
        request(map, 43);
    }

    /**
     * 扫描二维码获取流程详情 {data: [Examines]}
     */
    public void requestQRExamine(Map<String, Object> map) {
        request(map, 39);
    }

    /**
     * 获取工作详情 {data: [Examines]}
     */
    public void requestExamine(Map<String, Object> map) {
        request(map, 39);
    }

    /**
     * 未读流程数
     */
    public void requestUnreadNum() {
        request(new HashMap<>(), 41);
    }

    /**
     * 获取最后一次app版本
     */
    public void requestLastVersion() {
        request(new HashMap<>(), 101);
    }

    /**
     * 新建工作栈
     */
    public void requestAddGroup(Map<String, Object> map) {
        request(map, 30);
    }

    /**
     * 发布群任务、公告或叮
     */
    public void requestCreateFlow(Map<String, Object> map) {
        request(map, 51);
    }

    /**
     * 叮的数量
     */
    public void requestDingNum() {
        request(new HashMap<>(), 91);
    }

    /**
     * 编辑群名、群头像或群设置
     */
    public void requestEditGroup(Map<String, Object> map) {
        request(map, 35);
    }

    /**
     * 查询单个用户 {id, updatedTime}
     */
    public void requestOneUser(Map<String, Object> map) {
        request(map, 10);
    }

    /**
     * 离线消息
     */
    public void requestOfflineMessageList(Map<String, Object> map) {
        request(map, 31);
    }

    /**
     * 获取单个工作栈 {groupId, updatedTime}
     */
    public void requestOneGroup(Map<String, Object> map) {
        request(map, 33);
    }

    /**
     * 上传位置
     */
    public void requestuploadPosition(Map<String, Object> map) {
        request(map, 55);
    }

    /**
     * 会话置顶等设置
     */
    public void selGroup(Map<String, Object> map) {
        request(map, 63);
    }

    /**
     * 查找历史联系人 {keyword}
     */
    public void reqeustSearchUser(Map<String, Object> map) {
        request(map, 49);
    }

    /**
     * 查找群 {keyword}
     */
    public void requestsearchGroup(Map<String, Object> map) {
        request(map, 64);
    }

    /**
     * 系统通知会话
     */
    public void requestSysGroupList() {
        request(new HashMap<>(), 59);
    }

    /**
     * 叮的评论
     */
    public void requestSendComment(Map<String, Object> map) {
        request(map, 86);
    }

    /**
     * 叮的详情 {id}
     */
    public void requestDingInfo(Map<String, Object> map) {
        request(map, 85);
    }

    /**
     * 叮的评论列表 {taskId, page, size}
     */
    public void requestDingComment(Map<String, Object> map) {
        request(map, 89);
    }

    /**
     * 叮的列表 {page, type: 4, size, searchType}
     */
    public void requestDingList(Map<String, Object> map) {
        request(map, 87);
    }

    /**
     * 删除叮 {id}
     */
    public void requestDeleteDing(Map<String, Object> map) {
        request(map, 88);
    }

    /**
     * 删除群成员
     */
    public void requestGroupDeleteUser(Map<String, Object> map) {
        request(map, 32);
    }

    /**
     * 添加群成员
     */
    public void requestGroupAddUser(Map<String, Object> map) {
        request(map, 34);
    }

    /**
     * 解散群
     */
    public void requestDeleteGroup(Map<String, Object> map) {
        request(map, 38);
    }

    /**
     * 退出群
     */
    public void requestSecedeGroup(Map<String, Object> map) {
        request(map, 37);
    }

    /**
     * 群任务列表 {groupId, page, size, searchType, classify}
     */
    public void requestGroupFlowList(Map<String, Object> map) {
        request(map, 53);
    }

    /**
     * 完成群任务
     */
    public void requestFinishFlow(Map<String, Object> map) {
        request(map, 62);
    }

    /**
     * 删除群任务
     */
    public void requestDeleteFlow(Map<String, Object> map) {
        request(map, 66);
    }

    /**
     * 移动群任务到分组
     */
    public void moveGroup(Map<String, Object> map) {
        request(map, 71);
    }

    /**
     * 新建群任务分组
     */
    public void createGroupFlow(Map<String, Object> map) {
        request(map, 70);
    }

    /**
     * 删除群任务分组
     */
    public void requestDeleteGroupFlow(Map<String, Object> map) {
        request(map, 69);
    }

    /**
     * 历史消息 {groupId, size, lastMsgId}
     */
    public void requestMsg(Map<String, Object> map) {
        request(map, 61);
    }

    /**
     * 撤回消息
     */
    public void requestWithdraw(Map<String, Object> map) {
        request(map, 42);
    }

    /**
     * 审批
     */
    public void requestTaskAudit(Map<String, Object> map) {
        request(map, 29);
    }

    /**
     * 确认加入群
     */
    public void confirmAdd(Map<String, Object> map) {
        request(map, 45);
    }

    /**
     * 更新公告
     */
    public void requestUpdateAffiche(Map<String, Object> map) {
        request(map, 54);
    }

    /**
     * 编辑群任务
     */
    public void requestEditGroupTask(Map<String, Object> map) {
        request(map, 65);
    }

    /**
     * 审批列表
     */
    public void requestExamineList(Map<String, Object> map) {
        request(map, 50);
    }

    /**
     * 群任务详情 {id}
     */
    public void requestTaskDetail(Map<String, Object> map) {
        request(map, 52);
    }

    /**
     * 群任务分组 {owner}；调用方也传 Map<String, String>
     */
    public void requestFlowGroup(Map<String, ?> map) {
        // Copying into a new HashMap accepts both map types and keeps request() from adding code
        // to the caller's map.
        request(new HashMap<String, Object>(map), 68);
    }

    /**
     * 上传文件，map 里已带 code 15 和 uuid
     */
    public void requestUpLoadFile(Map<String, Object> map) {
        // Bypasses request(), so the map goes to the upload call unchanged; the response still
        // lands in onNext.
        m.uploadImg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Writes "code" into the caller's map, so the map must be modifiable; e.g. requestDingInfo
     * with {id: 5} sends {id: 5, code: 85}. Methods that take no argument pass a fresh HashMap.
     */
    private void request(Map<String, Object> map, int code) {
        map.put("code", code);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onNext(BaseEntity data) {
        // A null response is dropped without hiding the dialog.
        if (data != null) {
            // Refresh responses are recognised by type rather than code, since every request
            // shares this one onNext.
            if (data instanceof RefreshTokenEntity) {
                v.hideDialog();
                // In this branch 1028 logs out without showing a message, unlike the ordinary
                // branch.
                if (data.code == 1028) {
                    v.outLogin();
                } else if (data.code == 401) {
                    // A 401 here sends another refresh request, code 72.
                    refreshToken();
                } else {
                    /**
                     * 获取刷新接口，直接请求剩余接口
                     */
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                    // The token is stored under token_key before the socket client is
                    // reinitialised and refreshQuest runs.
                    SpUtils.saveData("token_key", ((RefreshTokenEntity) data).getData());
                    MyWebSocketClientService.initSocketClient();
                    try {
                        // Responses from refreshQuest come back through onNext like any other
                        // request.
                        m.refreshQuest()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this);
                    } catch (NullPointerException E) {
                    }
                }
            } else {
                v.hideDialog();
                if (data.code == 1028) {
                    // The message for the code is shown before logging out.
                    ToastUtils.showMsg(data.code);
                    v.outLogin();
                } else if (data.code == 401) {
                    // Any ordinary response with 401 starts a refresh, whose result also returns
                    // to onNext.
                    refreshToken();
                } else {
                    /**
                     * 清除剩余请求
                     */
                    m.clearQuest();
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                }
            }
        }
    }

    /**
     * 刷新 token，结果同样回到 onNext
     */
    public void refreshToken() {
        Map<String, Object> map = new HashMap<>();
        // The body is empty apart from the code that request() adds.
        request(map, 72);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged and close the dialog; nothing is retried and refreshView is not
        // called.
        super.onError(e);
        Log.i(TAG, "onError: " + e);
        v.hideDialog();
    }
}
