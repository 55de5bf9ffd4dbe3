/*
 * Holds the app-wide values shared by the network and UI code: the server base address, the JSON
 * key names read from server replies, status and result codes, and endpoint URLs. The base address
 * is read once from the system property "mall.server", and every server URL below is concatenated
 * from it during the same static initialization. Almost all fields are public and non-final, so
 * any class can reassign them at runtime. Reassigning CLOUDSERVIER after the class has loaded
 * changes none of the URL fields, which already hold the strings built at load time.
 */
package com.galdarix.frozenmallselling.util;

public class Constants {
	
	/**
	 * Declared before the URL fields because Java runs static initializers in text order and
	 * rejects a plain forward reference. The default ends with "/" so that paths are appended
	 * without a leading slash; a property value set without the trailing slash would join as
	 * "hostname" + "help/help.html" = "hostnamehelp/help.html".
	 */
	public static String CLOUDSERVIER = System.getProperty("mall.server", "http://shop.mall-server.example/");
	/**
	 * Holds a charset name as a string, not a Charset object, so each use has to look the charset
	 * up by name.
	 */
	public static  String ENCODINGFORMAT = "UTF-8";
	/**
	 * Being static final with a literal value, this is a compile-time constant that is copied into
	 * the classes that read it.
	 */
	public static final int SMS_CAPTCHA_LENG = 6;
	
	
	/**
	 * A mutable global flag shared by every class that reads it, with no synchronization around
	 * reads or writes.
	 */
	public static boolean mainRefresh = false;
	public static double bottomHeight = 0.11111111;
	public static double RegionbottomHeight = 0.13111111;
	
	/**
	 * These are key names matched against JSON replies. Lookups are case-sensitive, so "orderId"
	 * and "orderid" are different keys.
	 */
	public static String ATTRIBUTES = "attributes";
	public static String RETURNCODE = "returnCode";
	public static String TOTAL = "total";
	public static String ORDERID = "orderId";
	public static String JSONSTR = "jsonStr";
	public static String IMGID = "imgId";
	public static String INFO = "info";
	public static String OBJ = "obj";
	public static String USER = "user";
	public static String LIST = "list";
	public static String CATELIST = "cateList";
	public static String TERPARTNERLIST = "terPartnerList";
	public static String PROLIST = "proList";
	public static String SUPLIST = "supList";
	public static String PRO = "pro";
	public static String SUP = "sup";
	public static String DISCOUNT = "discount";
	public static String FAVOURITE = "favourite";
	public static String BASE = "base";
	
	public static String MYGROUP = "myGroup";
	public static String GROUPUSER = "groupUser";
	
	public static String GROUPINFO ="groupInfo";
	
	public static String ORDERLIST ="orderList";
	public static String CUSTLIST ="custList";
	public static String RECEIVE ="receive";
	public static String MESSAGES ="messages";
	
	public static String BALANCE = "balance";
	public static String PAYLIST = "payList";
	
	public static String TOTALFEE = "totalFee";
	
	public static String PEAKVALUE = "peakValue";
	public static String MAXNUM = "maxNum";
	public static String MAXFEE = "maxFee";
	
	public static String MINFEE = "minFee";
	public static String MINNUM = "minNum";
	
	/**
	 * Zero-padded two-character codes; compared as strings, "01" and "1" are not equal.
	 */
	public static String ONE = "01";
	public static String TWO = "02";
	public static String THREE = "03";
	public static String FOUR = "04";
	
	
	/**
	 * Non-final, so any class can change this shared value at runtime.
	 */
	public static int ROWS = 15;
	public static int DELAYMILLIS = 1000;
	/**
	 * Only SUCCESS is final, so it is the only result code here that can serve as a switch case
	 * label; the other int codes need if comparisons.
	 */
	public static final int SUCCESS = 200;
	public static int ADD_COUPON_FAIL = 501;
	public static int FAIL = 500;
	public static double maxNum = 9999.99;

	/**
	 * User types are strings, so they are compared with equals() and not with ==.
	 */
	public static String USER_TYPE_NOT_AUDITED = "0";
	public static String USER_TYPE_DISTRIBUTOR = "1";
	public static String USER_TYPE_TERMINALSTROE = "2";


	
	/**
	 * Sale states are ints, unlike the string-coded user, store and order statuses, so they are
	 * compared with ==.
	 */
	public static int PRODDUCT_ONSALE = 1;
	public static int PRODUCT_NOTONSALE = 0;
	
	/**
	 * Store statuses include "-1" for a rejected audit, so a check such as "greater than zero" on
	 * a parsed value would group rejected stores with unaudited ones.
	 */
	public static String STORE_STATUS_AUDIT_SUCCESS = "2";// 审核成功
	public static String STORE_STATUS_NOT_AUDITED = "0";// 未审核
	public static String STORE_STATUS_AUDIT = "1";// 待审核
	public static String STORE_STATUS_AUDIT_NOT_PASSED = "-1";// 审核被拒
	
	/**
	 * Order statuses are the string codes "1" through "4", read with equals().
	 */
	public static String ORDER_STATUS_BESHIPPED= "1";// 待发货
	public static String ORDER_STATUS_WAITRECEIPT= "2";// 待收货
	public static String ORDER_STATUS_RECEIPT= "3";// 已收货
	public static String ORDER_STATUS_EVALUATE= "4";// 已评价
	
	/**
	 * Server failure codes, kept apart from SUCCESS (200) and FAIL (500) so that a caller can
	 * report the exact cause before falling back to a generic failure.
	 */
	public static int FAIL_USER_PASSWORD_ERROR = 210 ; //账户或不存在或密码错误
	public static int FAIL_USER_DOES_NOT_EXIST = 211 ; //账户或不存在
	public static int FAIL_USER_ALREDY_EXISTS = 220 ; //账户已存在
	public static int FAIL_VERIFICATION_CODE_ERROR = 221 ; //验证码错误
	public static int PRODUCT_NAME_REPEAT = 240 ; //产品名称重复了
	public static int GROUP_NAME_REPEAT = 242 ; //群组名称重复了
	public static int REGISTER_USER_ALREDY_EXISTS = 212 ; //注册账号已存在
	public static int EDIT_USER_NOT_EXIST = 213 ; //修改或获取账号不存在
	public static int WITHDRAWALS_BALANCE_NOT_ENOUGH = 251 ; //提现余额不足
	
	public static int USER_ERROR = 230 ; //异常用户
	
	
	
//===========================共同访问网页=====================================	
	public static String URL_HELP = CLOUDSERVIER+"help/help.html";//帮助页面
	/**
	 * An absolute address not built from CLOUDSERVIER, so the mall.server property does not change
	 * it.
	 */
	public static String URL_PRIVACYCLAUSE = "http://cloud.vendor-site.example/licence";//隐私条款页面
	public static String URL_SHARE = CLOUDSERVIER+"statics/index.html";//分享页面
	
//===========================图片=====================================		
	public static String URL_IMG_UPLOAD = CLOUDSERVIER+"commonFileController.do?savefile"; //图片上传
	/**
	 * Ends with "/", so an image path or id from a reply is appended directly to form the full
	 * image address.
	 */
	public static String URL_IMG_GET = CLOUDSERVIER+"upload/"; //图片服务器路径
	
//=================登录页面====================================	
	public static String URL_USER_LOGIN = CLOUDSERVIER+"tSBaseUserController.do?applogin";
	public static String URL_USER_REGISTER_SMS = CLOUDSERVIER+"tSBaseUserController.do?registerSms"; //注册短信短信验证
	public static String URL_USER_RESET_SMS = CLOUDSERVIER+"tSBaseUserController.do?resetSms"; //忘记密码短信验证
	public static String URL_USER_REGISTER = CLOUDSERVIER+"tSBaseUserController.do?registerUser"; //注册用户
	public static String URL_USER_MODPASSWOD = CLOUDSERVIER+"tSBaseUserController.do?modPasswod"; //忘记密码修改密码
	
//===================首页================================
	public static String URL_INDEX_CAROUSELIMG= CLOUDSERVIER+"terImgCarouselController.do?indexCarouselImg";//首页轮播图
	public static String URL_PARTNERDATA= CLOUDSERVIER+"tSBaseUserController.do?partnerData";//首页加入商圈
	public static String URL_SUPPLIER_ANDPRODUCTLIST= CLOUDSERVIER+"terminalBaseController.do?terIndex";//首页获取商圈供应商及信息
	public static String URL_GETCATELIST= CLOUDSERVIER+"productCategoryController.do?getCateList";//首页商圈类别
	public static String URL_SUPPLIER_BASEDETIL= CLOUDSERVIER+"supplierBaseController.do?supplierBaseDetail";//首页供应商基本情况
	public static String URL_SAVEFAVSUP= CLOUDSERVIER+"terFavSupController.do?saveFavSup";//首页收藏供应商
	public static String URL_CANCLEFAVSUP= CLOUDSERVIER+"terFavSupController.do?cancleFavSup";//取消收藏
	
	// ===========================我================================
	public static String URL_MYINFO = CLOUDSERVIER + "terminalBaseController.do?myInfo"; // 我的信息
	public static String URL_MYORDER = CLOUDSERVIER + "orderController.do?myOrder";//我的订单
	public static String URL_USER_SAVE = CLOUDSERVIER + "terSupBaseController.do?save";
//=====================================================================	
	public static String URL_ORDER_VERIFY = CLOUDSERVIER + "orderController.do?addOrder";//核对订单
	public static String URL_ORDER_DETAIL = CLOUDSERVIER + "orderController.do?orderDetail";//订单详情
	public static String URL_ORDER_EVALUATE = CLOUDSERVIER + "orderController.do?addOrderEvl";//订单评价
	public static String URL_MY_FAVSUPLIST = CLOUDSERVIER + "terFavSupController.do?myFavourite";//我的收藏
	/**
	 * URL_PRODUCT_INFO further down holds this same string, so search and product detail requests
	 * reach the same action and differ only in the parameters sent.
	 */
	public static String URL_STORE_DETAILS_SERACH=  CLOUDSERVIER + "productController.do?appquery";//搜索商品
	public static String URL_QR_CODERESULT = CLOUDSERVIER + "supplierBaseController.do?qrCodeResult";//扫描二维码
	public static String URL_TERMINAL_SEARCH = CLOUDSERVIER + "terminalBaseController.do?search";//搜索供应商
	public static String URL_PRODUCTCONTROLLER = CLOUDSERVIER+"productController.do?appshoppingcar";//获取购物车产品
	public static String URL_SAVEPAYINFO = CLOUDSERVIER + "orderController.do?savePayInfo";//支付宝充值
	public static String URL_ACCOUNTMANAGELIST = CLOUDSERVIER + "orderController.do?findPayInfo";//获取账户中心充值，提现交易记录
	
//=====================供应商账户管理======================================
	public static String URL_SUPPLIERBASEREPORT = CLOUDSERVIER + "statisticDateController.do?statisticWeekSupBalanceDate";//获取报表
	
//========================商品管理=========================================	
	public static String URL_GETCATELABELIST  = CLOUDSERVIER+"productCategoryController.do?getCateLabelList";//商品分类标签列表
	public static String URL_ADD_PRODUCT  = CLOUDSERVIER+"productController.do?appsave";//商品管理添加商品
	public static String URL_LIBRARY_CATEGORY  = CLOUDSERVIER+"partnerController.do?getPartnerCate";//商品管理商品库分类
	public static String URL_LIBRARY_GROUP  = CLOUDSERVIER+"partnerController.do?getPartner";//指定商圈工商信息
	public static String URL_SUPPLIERMANGER  =CLOUDSERVIER+ "supplierBaseController.do?supplierManger";//供应商信息
	public static String URL_GETMYGROUPS =CLOUDSERVIER+ "supGroupController.do?getMyGroups";//我的群组
	public static String URL_AREA_PRODUCT =CLOUDSERVIER+ "supGroupController.do?getMyGroups";//对个群组发布商品
	public static String URL_LIBRARY_LIST  =CLOUDSERVIER+ "productController.do?productPool";//商品库
	public static String URL_GETGROUPUSER = CLOUDSERVIER+"supGroupController.do?getGroupUser";//根据群组获取客户
	public static String URL_PRODUCTMANAGER_LIST = CLOUDSERVIER+"productController.do?productManager";//商品管理列表
	public static String URL_PRODUCT_SALE = CLOUDSERVIER+"productController.do?salesProduct";//修改销售状态
	public static String URL_PREPARESEND = CLOUDSERVIER+"orderController.do?prepareSend";//获取待发货订单
	public static String URL_SENDPRODUCT = CLOUDSERVIER+"orderController.do?sendProduct";//发货
	public static String URL_PRODUCT_INFO = CLOUDSERVIER+"productController.do?appquery";//商品详情
	public static String URL_ORDERFORSUPUSER = CLOUDSERVIER+"orderController.do?getOrderForSupUser";//获取客户交易记录
	
	/**
	 * The customer and group endpoints all share the supGroupController.do prefix and differ only
	 * in the action after "?".
	 */
	public static String URL_ALLCUSLIST =CLOUDSERVIER+ "supGroupController.do?getAllCustList";//获取客户
	public static String URL_GETCUSTLIST = CLOUDSERVIER+"supGroupController.do?getCustList";//获取群组客户
	public static String URL_ADDGROUP = CLOUDSERVIER+"supGroupController.do?addGroup";//添加群组
	public static String URL_UPDATEGROUP = CLOUDSERVIER+"supGroupController.do?updateGroup";//修改群组
	public static String URL_DELGROUPUSER = CLOUDSERVIER+"supGroupController.do?delGroupUser";//删除群组用户
	
	public static String URL_ADDGROUPUSER = CLOUDSERVIER+"supGroupController.do?addGroupUser";//添加群组客户
	public static String URL_APPSENDCAREFUL = CLOUDSERVIER+"terOnlineMessageController.do?appSendCareful";//提升关注
	
	public static String URL_APPMESSAGE = CLOUDSERVIER+"terOnlineMessageController.do?appMessageList";//消息列表
	
	public static String URL_APPUPDATE = CLOUDSERVIER+"terSupBaseController.do?appUpdate";//修改供应商信息
	
	public static String URL_UPDATEUSER = CLOUDSERVIER+"tSBaseUserController.do?updateUser";//修改用户信息
	
	public static String URL_CONFIRMRECEIVE = CLOUDSERVIER+"orderController.do?confirmReceive";//确认收货
	
	public static String URL_DELGROUP = CLOUDSERVIER+"supGroupController.do?delGroup";//删除群组
	
	public static String URL_ALIPAYBINGDING = CLOUDSERVIER+"supplierBaseController.do?bindingAliAccount";//绑定支付宝
	
	public static String URL_GETDISCOUNTS = CLOUDSERVIER+"activeDiscountController.do?findForSupplier";//优惠列表
	public static String URL_ADDDISCOUNTS = CLOUDSERVIER+"activeDiscountController.do?saveOrUpdate";//添加修改优惠
	
	public static String URL_GETPARTNERLIST = CLOUDSERVIER+"terPartnerController.do?terPartnerList";//商圈列表
	public static String URL_DELETEACTIVE = CLOUDSERVIER+"activeDiscountController.do?delActive";//删除优惠
	
	/**
	 * The order-count and fee reports come in weekly and monthly pairs of actions on the same
	 * controller.
	 */
	public static String URL_STATISTICWEEKORDERDATE = CLOUDSERVIER+"statisticDateController.do?statisticWeekOrderDate";//获取周订单数量报表
	public static String URL_STATISTICMONTHORDERDATE = CLOUDSERVIER+"statisticDateController.do?statisticMonthOrderDate";//获取月订单数量报表
	public static String URL_STATISTICWEEKFEEDATE = CLOUDSERVIER+"statisticDateController.do?statisticWeekFeeDate";//获取周获取金额报表
	public static String URL_STATISTICMONTHFEEDATE = CLOUDSERVIER+"statisticDateController.do?statisticMonthFeeDate";//获取月获取金额报表
	
	public static String URL_STATISTICWEEKDISCOUDATE = CLOUDSERVIER+"statisticDateController.do?statisticWeekDiscouDate";//周收藏
	public static String URL_STATISTICMONTHDISCOUNUMDATE = CLOUDSERVIER+"statisticDateController.do?statisticMonthDiscouNumDate";//月收藏
	
	/**
	 * Built like every other server URL, so it follows the mall.server property read at class
	 * load.
	 */
	public static String URL_UPDATA_VERSION = CLOUDSERVIER+"systemController.do?update_app";//系统更新
	
}
