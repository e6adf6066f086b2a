/*
 * String constants used as storage keys; GlideUtils reads the token with the literal "token_key",
 * the same value as TOKEN_kEY, so changing one value without the other breaks that lookup.
 */
package com.jaldelia.jaldelia.utils;

public class JaldeLiaSPKey {
    public static final String TOKEN_kEY = "token_key";
    public static final String TENANTKEY = "tenant_key";
    public static final String REFRESHTOKEN = "refreshToken";
    public static final String COMId = "con_id";
    public static final String USERORG = "user_org";
    public static final String USERFID = "user_fid";
    public static final String USERNAME = "username";
    public static final String USERCNNAME = "user_cnName";
    public static final String USERHEAD = "user_head";
    public static final String CLIENTHEAD = "client_head";
    public static final String USERNICKNAME = "user_nickname";
    public static final String USERPHONE = "userphone";
    public static final String POSITIONTIME = "position_time";
    public static final String RECORDPOSITION = "need_position";
    public static final String NETWORKSTATUS = "network_status";
    public static final String CLIENTJSON = "client_json";
    public static final String CLIENTDATA = "client_data";
    public static final String ADD_TOP_ICON = "add_top_icon";
    public static final String WORK_ICONS = "work_icons";
    public static final String LASTLOGINNUM = "last_login_num";
    public static final String WebList2 = "web_list2";
    public static final String WebList = "web_list";
    public static final String Webdrafts = "web_drafts";
    public static final String WebDate = "web_date";
    public static final String IV = "iv";
    public static final String webSign = "web_sign";
    public static final String ACACHEPWD = "acachepwd";
    public static final String formData = "form_data";

    public static final String LANGUAGE = "language";
    public static final String RECENTLYLOG = "recently_log";
    /**
     * FIRST_LOGIN, KEY_IS_FINGER_CHANGE, SELECTSOUND and SCAN_DATA are not final, so any code can
     * reassign them at run time, and unlike the final ones they are not compile-time constants
     * inlined into callers.
     */
    public static String FIRST_LOGIN = "first_login";
    public static String KEY_IS_FINGER_CHANGE = "is_finger_change";
    public static String SELECTSOUND = "select_sound";
    public static final String TEMPORARYDATA = "temporary_data";
    public static String SCAN_DATA = "scan_data";

    public static final String user_reg_id = "reg_id";
    public static final String ADDRESSCHECK = "addressCheck";
    public static final String user_reg_id_vivo = "reg_id_vivo";
    public static final String user_reg_id_xiaomi = "reg_id_xiaomi";

    /**
     * The keys from here on have camelCase values, unlike the snake_case ones above; use each
     * value exactly as written, since a constant name does not always match its value, e.g. COMId
     * is "con_id" and RECORDPOSITION is "need_position".
     */
    public static final String USER_ID_KEY = "userId";
    public static final String COM_NAME_KEY = "companyName";
    public static final String ORG_NAME_KEY = "orgName";
    public static final String SEARCH_TYPE_KEY = "searchUserType";
    public static final String NAME_TAG_KEY = "nameTag";
    public static final String ORG_TAG_KEY = "organizationTag";
    public static final String CONVER_TITLE_KEY = "conversationHeadTitle";
    public static final String OA_TYPE_KEY = "oaProcessType";
}
