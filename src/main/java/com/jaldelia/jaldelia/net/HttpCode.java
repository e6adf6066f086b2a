/*
 * Holds int request codes, one public static final constant per request kind. No two constants
 * share a value: together they cover every integer from 0x1 to 0x67 exactly once, and 0 is unused.
 * Declaration order does not follow numeric order, so a new code must be checked against the whole
 * list; 0x68 is the first free value.
 */
package com.jaldelia.jaldelia.net;

public class HttpCode {
    public static final int GETMB = 0X1;//获取模版列表
    public static final int GT = 0X2;//获取gt
    public static final int LOGIN = 0X3;//帐号登录
    public static final int GETTOKEN = 0X4;
    public static final int GETOATREE = 0X5;
    public static final int GETBUSINESS = 0X6;
    public static final int GETTENANTLIST = 0X7;
    public static final int GETORGLIST = 0X8;
    public static final int GETORG = 0X9;
    public static final int GETONE = 0XA;
    public static final int SEACHE = 0XB;
    public static final int GETRUNLIST = 0XC;
    public static final int DATELIST = 0XD;
    public static final int GETMENU = 0XE;
    public static final int UPLOADFILE = 0XF;
    public static final int GETONEUSER = 0X10;
    public static final int GETROLELIST = 0X11;
    /**
     * ROLELIST (0x13) is declared before GETROLEANDUSER (0x12). Here and in several later places
     * values appear out of order, so neighbouring lines do not show the next free code.
     */
    public static final int ROLELIST = 0X13;
    public static final int GETROLEANDUSER = 0X12;
    public static final int GETFILEURL = 0X14;
    public static final int GETFLOW = 0X15;
    public static final int GETFLOWGROUP = 0X16;
    public static final int GETNODELIST = 0X17;
    public static final int GETFLOWRUNLIST = 0X18;
    public static final int CHANGETN = 0X19;
    public static final int UPDATEFILE = 0X1A;
    public static final int GETCOM = 0X1B;
    public static final int GETFLOWONE = 0X1C;
    public static final int TASKAUDIT = 0X1D;
    public static final int ADDGROUP = 0X1E;
    public static final int OFFLINEMESSAGELIST = 0X1F;
    public static final int GROUPDELETEUSER = 0X20;
    public static final int GETONEGROUP = 0X21;
    /**
     * EDITGROUP (0x23) comes before GROUPADDUSERS (0x22), another swapped pair.
     */
    public static final int EDITGROUP = 0X23;
    public static final int GROUPADDUSERS = 0X22;
    public static final int GETOAGROUPLIST = 0X24;
    public static final int OUTGROUP = 0X25;
    public static final int DELETEGROUP = 0X26;
    public static final int EXAMINEDETAILS = 0X27;
    public static final int SEARCHKEYWORD = 0X28;
    public static final int UNREADFLOW = 0X29;
    public static final int WITHDRAWMSG = 0X2A;
    public static final int SCANQR = 0X2B;//扫码结果
    public static final int CONFIRMLOGIN = 0X2C;//点击登录扫码结果
    public static final int CONFIRMADD = 0X2D;//请求加好友
    public static final int DELETEFILE = 0X2E;//删除保存在oa中的图片

    /**
     * From here the codes run 0x2F to 0x3B with pairs swapped (0x31 before 0x30, 0x33 before 0x32,
     * 0x35 before 0x34). The gap from 0x3C to 0x46 is filled by the block near the end of the
     * class.
     */
    public static final int GETONTUSER = 0X2F;//验证手机号是否注册
    public static final int SEARCHUSER = 0X31;//查找历史联系人
    public static final int ALLGROUP = 0X30;//自建分组
    public static final int CREATEGROUPFLOW = 0X33;//创建组流程
    public static final int EXAMINLIST = 0X32;//审批列表
    public static final int GROUPFLOWLIST = 0X35;//群流程列表
    public static final int GROUPTASKDETAIL = 0X34;//群流程详情
    public static final int UPDATEFLOW = 0X36;//更新流程状态
    public static final int UPLOADPOSITION = 0X37;//更新位置
    public static final int UPLOADNAVI = 0X38;//上传定位数据
    public static final int TASKDDETAIL = 0X39;//流程详情
    public static final int MOVEFLOW = 0X3A;//流程转交环节

    public static final int SYSGROUPLIST = 0X3B;//系统分组列表


    /**
     * MOVEROUPFLOW (0x47) has the same trailing comment as MOVEFLOW (0x3A) but a different value,
     * so the two codes are not interchangeable.
     */
    public static final int MOVEROUPFLOW = 0X47;//流程转交环节
    public static final int REFRESHTOKEN = 0X48;//刷新token
    public static final int UPDATEUSER = 0X49;//更新用户信息


    public static final int SELCTPWD = 0X4A;//查询帐号密码输入次数
    public static final int GETGS = 0X4B;//查询公司名称


    public static final int REQUESTUSER = 0X4C;


    public static final int REQUESTFILE = 0X4D;
    public static final int DELETEDRAFTSLIST = 0X4F;//删除草稿箱
    public static final int GETDRAFTSLIST = 0X4E;//获取草稿箱列表
    public static final int GETDRAFTSINFO = 0X50;//获取草稿箱内容信息
    public static final int GETDESTLIST = 0X51;//获取返回环节
    public static final int ADDFLOWGROUP = 0X52;//向流程群组添加用户
    public static final int DELETEFLOWGROUP = 0X53;//从流程群组删除用户
    public static final int SHOW_POST = 0X54;//获取说说列表
    public static final int GETDINGINFO = 0X55;//获取说说详情
    public static final int REQUESTCOMMENT = 0X56;//获取评论

    public static final int DINGLIST = 0X57;//说说列表

    public static final int DINGCOMMENT = 0X59;//说说评论

    public static final int USERNAVIGATION = 0X5A;//获取经纬度与天气

    public static final int DINGNUM = 0X5B;//更新说说数量


    public static final int IMGCODE = 0X5C;//获取图形验证码


    public static final int PHONECODE = 0X5D;//获取手机验证码
    public static final int CHANGEPHONECODE = 0X5E;//修改手机绑定获取验证码
    public static final int RESETPWD = 0X5F;//重置密码
    /**
     * DELETEDING takes 0x58, the value skipped between DINGLIST (0x57) and DINGCOMMENT (0x59).
     */
    public static final int DELETEDING = 0X58;//删除动态或评论

    public static final int VALIDATION = 0X60;//第三方登录

    public static final int PHONELOGIN = 0X61;//手机登录
    /**
     * PHONELOGIN (0x61) and PHONELOGINMB (0x62) carry the same comment but are separate codes.
     */
    public static final int PHONELOGINMB = 0X62;//手机登录
    public static final int QREXAMINEDETAILS = 0X63;//扫描二维码获取流程信息
    public static final int GETALLCARD = 0X64;//获取多流程
    public static final int LASTVERSION = 0X65;//获取最后一次app版本
    public static final int REGUSER = 0X66;//注册
    public static final int DELETEFOLOW = 0X67;//删除流程

    /**
     * The rest of the class fills 0x3C through 0x46 in no numeric order. SELGROUP (0x3F) and
     * REQUESTSEARCHGROUP (0x40) share a comment but differ in value.
     */
    public static final int SELGROUP = 0X3F;//搜索群流程
    public static final int REQUESTCODE = 0X43;//扫二维码请求
    public static final int DELETEGROUPTASK = 0X42;//删除群流程
    public static final int EDITGROUPTASK = 0X41;//编辑群流程
    public static final int REQUESTMSG = 0X3D;
    public static final int GETPOSITION = 0X3C;//获取职位
    public static final int REQUESTSEARCHGROUP = 0X40;//搜索群流程

    /**
     * CREATGROUPFLOW (0x46) is distinct from CREATEGROUPFLOW (0x33) despite the near-identical
     * name. Likewise, DELETEGROUPFLOW (0x45) differs from DELETEGROUPTASK (0x42).
     */
    public static final int CREATGROUPFLOW = 0X46;

    public static final int FINISHGROUPFILOW = 0X3E;


    public static final int GROUPFLOWGROUP = 0X44;//获取群成员


    public static final int DELETEGROUPFLOW = 0X45;


}
