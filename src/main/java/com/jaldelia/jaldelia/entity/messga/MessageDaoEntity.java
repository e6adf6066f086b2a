/*
 * Models one chat message and turns it into a row view type for a multi-item list adapter through
 * getItemType. That method compares whoSend with the integer SpUtils stores under "userId" to
 * choose the sent (MYSELF_) or received (OPPOSITE_) family. It returns a withdraw type when
 * sendSuc is 3, and otherwise switches on dataType. The public int constants are those view types,
 * so each one needs a matching layout in any adapter that uses this class. The constructor fills
 * the core message fields, while sender name, fromType, sourceType, parent id, send state and
 * selection flags come only from setters.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaldelia.jaldelia.utils.SpUtils;

public  class MessageDaoEntity implements MultiItemEntity {

    /**
     * For dataType 0 to 6 and 10, a received message's view type equals its dataType; for example,
     * a received image (dataType 2) maps to 2.
     */
    public static final int OPPOSITE_TEXT_MESSAGE=0;//对方发送文本
    public static final int OPPOSITE_VOICE_MESSAGE=1;//对方发送语音
    public static final int OPPOSITE_PICTURE_MESSAGE=2;//对方发送图片
    public static final int OPPOSITE_VIDEO_MESSAGE=3;//对方发送视频

    public static final int OPPOSITE_FILE_MESSAGE=4;//对方发送文件
    public static final int OPPOSITE_EXAMINE_MESSAGE=5;//对方发送审批
    public static final int OPPOSITE_LOCATION_MESSAGE=6;//对方发送位置信息

    public static final int OPPOSITE_VOICE_COMMUNICATION_MESSAGE=10;//对方语音通话
    /**
     * Sent types are dataType plus 11 for 0 to 6 and for 10: a sent video (dataType 3) maps to 14,
     * and a sent voice call (dataType 10) maps to 21.
     */
    public static final int MYSELF_TEXT_MESSAGE=11;//我发送了文本
    public static final int MYSELF_VOICE_MESSAGE=12;//我发送了语音
    public static final int MYSELF_PICTURE_MESSAGE=13;//我发送了图片
    public static final int MYSELF_VIDEO_MESSAGE=14;//我发送了视频

    public static final int MYSELF_FILE_MESSAGE=15;//我发送文件消息
    public static final int MYSELF_EXAMINE_MESSAGE=16;//我发送审批信息
    public static final int MYSELF_LOCATION_MESSAGE=17;//我发送的位置信息


    public static final int MYSELF_VOICE_COMMUNICATION_MESSAGE=21;//我发出了语音通话

    /**
     * MYSELF_WITHDRAW is also the fallback getItemType returns when dataType matches no case, for
     * either sender.
     */
    public static final int MYSELF_WITHDRAW=22;//我撤回了消息
    public static final int OPPOSITE_WITHDRAW=23;//对方撤回了消息
    public static final int OPPOSITE_INVITE_GROUP=24;//对方邀请加入群聊
    public static final int OPPOSITE_MERGER_OF_FORWARDING=25;//对方转发了聊天记录
    public static final int MYSELF_MERGER_OF_FORWARDING=26;//我转发了聊天记录
    public static final int OPPOSITE_GLOWGROUP_MSG=27;//对方发出了群聊
    public static final int MYSELF_GLOWGROUP_MSG=28;//我发出是群聊

    public static final int OPPOSITE_GROUPAFFICHE_MSG=29;//对方发出了群通知
    public static final int MYSELF_GROUPAFFICHE_MSG=30;//我发送的是群聊知
    /**
     * Both branches return this constant, so a dataType 15 row gets the same type whoever sent it.
     */
    public static final int GROUPUPDATENAME=31;//群组名称或者头像被修改

    /**
     * This pair runs in reverse order to its neighbours: received is 33 and sent is 32.
     */
    public static final int OPPOSITE_FLOW_COMMENT=33;//对方流程评论
    public static final int MYSELEF_FLOW_COMMENT=32;//我的流程评论

    //流程
    public static final int OPPOSITE_PROCESS_OPERATION =34;//对方流程操作
    public static final int MYSELEF_PROCESS_OPERATION=35;//我的流程操作



    /**
     * getItemType ignores this field and picks the row from whoSend, sendSuc and dataType instead.
     */
    private int msgType;
    private boolean isRead;
    /**
     * Content kind code that getItemType switches on; values without a matching case end at the
     * final MYSELF_WITHDRAW return.
     */
    private int dataType;
    private long time;
    private String msgId;
    private String uid;
    private String msg;
    /**
     * Sender's user id; when it equals the stored "userId" integer, the message counts as sent by
     * the current user.
     */
    private int  whoSend;
    private String oppositeHead;
    private String myHead;

    private int  fromType;
    private String oppositeName;
    private String whoSendName;
    /**
     * Starts at 0; only the value 3 is tested, and it makes getItemType return a withdraw type
     * before dataType is looked at.
     */
    private int sendSuc =0;
    private int sourceType;
    private int msgSubCode;
    /**
     * Types 36 to 38 are reached only from the received branch (dataType 18, 19, 20), and 39 only
     * from the sent branch (dataType 20).
     */
    public final static int OPPSITE_TIMER_MSG=36;//定时
    public final static int OPPSITE_CARD_MSG=37;//报告卡片
    public final static int OPPSITE_DING_MSG=38;//接收请帮我处理这条日常工作
    public final static int MYSELEF_DING_MSG=39;//发送请帮我处理这条日常工作


    private String ParentMsgId;

    /**
     * Per-row selection state, both false at construction and changed only through their setters;
     * getItemType does not read them.
     */
    private boolean showCheck=false;
    private boolean checkEd=false;



    /**
     * Leaves every field at its default (ints 0, strings null), so with whoSend 0 and dataType 0
     * the row is MYSELF_TEXT_MESSAGE (11) if the stored user id is 0, otherwise
     * OPPOSITE_TEXT_MESSAGE (0).
     */
    public MessageDaoEntity() {
    }




    /**
     * Sets the core fields only; sendSuc keeps 0, so the message is not treated as withdrawn until
     * setSendSuc(3) is called.
     */
    public MessageDaoEntity(int msgType, boolean isRead, int dataType, long time, String msgId, String uid, String msg, int whoSend, String oppositeHead, String myHead, int msgSubCode) {
        this.msgType = msgType;
        this.isRead = isRead;
        this.dataType = dataType;
        this.time = time;
        this.msgId = msgId;
        this.uid = uid;
        this.msg = msg;
        this.whoSend = whoSend;
        this.oppositeHead = oppositeHead;
        this.myHead = myHead;
        this.msgSubCode = msgSubCode;
    }

    public String getParentMsgId() {
        return ParentMsgId;
    }

    public void setParentMsgId(String parentMsgId) {
        ParentMsgId = parentMsgId;
    }

    public String getWhoSendName() {
        return whoSendName;
    }

    public void setWhoSendName(String whoSendName) {
        this.whoSendName = whoSendName;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isCheckEd() {
        return checkEd;
    }

    public void setCheckEd(boolean checkEd) {
        this.checkEd = checkEd;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getOppositeName() {
        return oppositeName;
    }

    public void setOppositeName(String oppositeName) {
        this.oppositeName = oppositeName;
    }


    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getMsgSubCode() {
        return msgSubCode;
    }

    public void setMsgSubCode(int msgSubCode) {
        this.msgSubCode = msgSubCode;
    }

    public String getOppositeHead() {
        return oppositeHead;
    }

    public void setOppositeHead(String oppositeHead) {
        this.oppositeHead = oppositeHead;
    }

    public String getMyHead() {
        return myHead;
    }

    public void setMyHead(String myHead) {
        this.myHead = myHead;
    }

    public int getSendSuc() {
        return sendSuc;
    }

    public void setSendSuc(int sendSuc) {
        this.sendSuc = sendSuc;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getWhoSend() {
        return whoSend;
    }

    public void setWhoSend(int whoSend) {
        this.whoSend = whoSend;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Recomputed on every call from the current whoSend, sendSuc and dataType, and the stored user
     * id is read each time, so changing any of them later changes the type the next caller gets.
     */
    @Override
    public int getItemType() {

        if (whoSend ==  SpUtils.readIntData("userId")){
             //自己发送的

              if(sendSuc ==3){
                  return MYSELF_WITHDRAW;
              }

            // Reached only when sendSuc is not 3; for example, a sent file (dataType 4) returns
            // 15. dataType 11, 18, 19 and unlisted values have no case here and leave the switch.
            switch (dataType){
                case 0://文本
                    return MYSELF_TEXT_MESSAGE;
                case 1://语音
                    return MYSELF_VOICE_MESSAGE;
                case 2://图片
                    return MYSELF_PICTURE_MESSAGE;
                case 3://视频
                    return MYSELF_VIDEO_MESSAGE;
                case 4://文件
                    return MYSELF_FILE_MESSAGE;
                case 5://审批
                    return MYSELF_EXAMINE_MESSAGE;
                case 6://地理位置
                    return MYSELF_LOCATION_MESSAGE;
                case 10://语音通话
                    return MYSELF_VOICE_COMMUNICATION_MESSAGE;
                case 12://转发聊天记录
                    return MYSELF_MERGER_OF_FORWARDING;
                case 13://群组消息
                    return MYSELF_GLOWGROUP_MSG;
                case 14://群通知
                    return MYSELF_GROUPAFFICHE_MSG;
                case 15:
                    return GROUPUPDATENAME;//群头像或者群主题被修改
                case 16://流程评论
                    return  MYSELEF_FLOW_COMMENT;
                case 17:
                    return  MYSELEF_PROCESS_OPERATION;
                case 20://我发送的是日常工作
                    return MYSELEF_DING_MSG;
            }
        }else {
            //对方发送的

            if(sendSuc ==3){
                return OPPOSITE_WITHDRAW;
            }

            // Same mapping for received messages, plus 11 and 18 to 20; for example, dataType 19
            // returns 37.
            switch (dataType){
                case 0://文本
                    return OPPOSITE_TEXT_MESSAGE;
                case 1://语音
                    return OPPOSITE_VOICE_MESSAGE;
                case 2://图片
                    return OPPOSITE_PICTURE_MESSAGE;
                case 3://视频
                    return OPPOSITE_VIDEO_MESSAGE;
                case 4://文件
                     return OPPOSITE_FILE_MESSAGE;
                case 5://审批
                    return OPPOSITE_EXAMINE_MESSAGE;
                case 6://地理位置
                    return OPPOSITE_LOCATION_MESSAGE;
                case 10://语音通话
                    return OPPOSITE_VOICE_COMMUNICATION_MESSAGE;
                case 11://邀请加入群
                    return  OPPOSITE_INVITE_GROUP;
                case 12://对方转发聊天记录
                    return OPPOSITE_MERGER_OF_FORWARDING;
                case 13://对方发出的群组消息
                    return OPPOSITE_GLOWGROUP_MSG;
                case 14://群通知
                    return OPPOSITE_GROUPAFFICHE_MSG;
                case 15:
                    return GROUPUPDATENAME;//群头像或者群主题被修改
                case 16://流程评论
                    return  OPPOSITE_FLOW_COMMENT;
                case 17://流程数据操作
                    return   OPPOSITE_PROCESS_OPERATION;
                case 18://定时
                       return  OPPSITE_TIMER_MSG;
                case 19://报告卡片
                    return OPPSITE_CARD_MSG;
                case 20://日常工作
                    return OPPSITE_DING_MSG;
            }
        }

        // Reached when the switch in either branch finds no case, so a received message with
        // dataType 7 also gets MYSELF_WITHDRAW (22).
        return MYSELF_WITHDRAW;
    }

}
