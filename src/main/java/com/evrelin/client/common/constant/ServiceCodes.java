/*
 * Holds the server base address and the relative script paths the client calls, some under a
 * version folder such as v1.3 or v1.4. HomeActivity builds request signatures from
 * SERVICE_PATH_TO_LOGIN and SERVICE_PATH_TO_TJ, and a cache file name from SERVICE_PATH_TO_LOGIN.
 * Changing either value therefore changes what those requests send and which cache file is
 * written.
 */
package com.evrelin.client.common.constant;

public class ServiceCodes {

	/**
	 * Ends with a slash, while most paths below start without one.
	 */
	public final static String SERVICE_HOST_OPEN_FIRE = "http://app-host.example/app/";
    /**
     * HomeActivity also puts this path inside the signature text of non-login requests (act 14 and
     * act 19) and inside the login cache file name.
     */
    public final static String SERVICE_PATH_TO_LOGIN = "users.php";
    /**
     * Same script name as SERVICE_PATH_TO_LOGIN, under the v1.3 folder; the next constant uses
     * v1.4.
     */
    public final static String SERVICE_PATH_TO_LOGIN_13 = "v1.3/users.php";
    public final static String SERVICE_PATH_TO_LOGIN_14 = "v1.4/users.php";
    public final static String SERVICE_PATH_TO_REGISTER = "register.php";
    public final static String SERVICE_PATH_TO_VERSION = "check.php";
    public final static String SERVICE_PATH_TO_COLLECT = "collectinfo.php";
    public final static String SERVICE_PATH_TO_IS_COLLECT = "collectcheck.php";
    public final static String SERVICE_PATH_TO_RECOMMEND_LIST_FIND = "positionlist.php";
    public final static String SERVICE_PATH_TO_PROJECT_LIST = "positioninfo.php";
    public final static String SERVICE_PATH_TO_SHOP = "goodsinfo.php";
    public final static String SERVICE_PATH_TO_NEAR = "near.php";
    public final static String SERVICE_PATH_TO_MESSAGE = "v1.3/message.php";
    public final static String SERVICE_PATH_TO_CLASSIFY = "v1.3/catelist.php";
    public final static String SERVICE_PATH_TO_SEARCH = "searchinfo.php";
    public final static String SERVICE_PATH_TO_SEARCH_KEY = "searchlist.php";
    public final static String SERVICE_PATH_TO_MINE_PIC = "mypic.php";
    public final static String SERVICE_PATH_TO_SAVE = "save.php";
    public final static String KM_DATA_FILE_PATH_TO_HOME = "v1.4/index.php";
    public final static String SERVICE_PATH_TO_AR_DETAILS_FIND = "articleinfo.php";
    public final static String SERVICE_PATH_TO_AR_LIST_FIND = "v1.4/articlelist.php";
    public final static String SERVICE_PATH_TO_USERAC = "reglist.php";
    public final static String SERVICE_PATH_TO_SIGN_UP = "regarticle.php";
    public final static String SERVICE_PATH_TO_CONTENT_DETAILS = "article_info.php";
    public final static String SERVICE_PATH_TO_YUER = "yuer.php";                      //余额
    /**
     * HomeActivity.startApp signs its launch-count request with this path.
     */
    public final static String SERVICE_PATH_TO_TJ = "counts.php";
    /**
     * The only path here that begins with a slash.
     */
    public final static String SERVICE_PATH_TO_TABLE = "/v1.4/tabelinfo.php";          //排期基本信息
    public final static String SERVICE_PATH_TO_FEEBBACK = "feedback.php"; //提交意见
    public final static String SERVICE_PATH_TO_COLLECT_LIST = "collectlist.php";       //我的收藏
    public final static String SERVICE_PATH_TO_ORDER = "v1.4/order.php"; //我的订单
    public final static String SERVICE_PATH_TO_JF = "points.php"; //我的积分
    
    public final static String SERVICE_PATH_TO_FOUND = "v1.4/found.php"; //发现接口
    
    /**
     * Holds the same value as SERVICE_PATH_TO_ORDER, so both constants name one script.
     */
    public final static String SERVICE_PATH_TO_ORDER_V14 = "v1.4/order.php"; //订单兑换
}
