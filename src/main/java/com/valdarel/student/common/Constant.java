/*
 * Holds the app's fixed values: the server host, base addresses built from it, paired result
 * codes, and one request URL per server action. Each endpoint string is built once, when the class
 * is first initialized, as IP, then the result of VerSafeUtils.getVersafe(), then an action query.
 * Strings ending in '=' are prefixes, and callers append the value of the last parameter. Static
 * initializers run top to bottom, so HOST must be declared before IP, and IP before any endpoint
 * that uses it. Several fields hold identical strings: GetUserDetails, GetTeacherDetails and
 * GetUserDetail are the same, and so are FINDTEACHER_NEW and FINDTEACHER7.
 */
package com.valdarel.student.common;

import com.valdarel.student.utils.VerSafeUtils;

/**
 * Holds only static fields, and the final class cannot be subclassed. Every value is computed
 * during class initialization, so getVersafe() runs once per endpoint field at that moment, and
 * its result is baked into each string for the rest of the process.
 */
public final class Constant {

	/**
	 * The property is read only once, at class initialization, so setting server.host after
	 * Constant has loaded changes neither this value nor any URL below. When the property is
	 * absent, the literal default is used.
	 */
	public static final String HOST = System.getProperty("server.host", "203.0.113.10");// 服务器地址，可由设置 server.host 指定

	public static final String IP = "http://"+HOST+":9528/APP_Action.ashx?";// 正式网址

	/**
	 * Upload endpoint on port 9997, the same port as IMG_URL. It also ends in '?', so callers
	 * append the query.
	 */
	public static final String UPLOAD="http://"+HOST+":9997/upLoadFiles.asmx/upLoadOneChunkForIOS?";

	/**
	 * Bare host with no scheme or port, meant to be paired with PORT_RECEIVE rather than used as a
	 * URL.
	 */
	public static final String IP_RECEIVE = HOST;

	public static final int PORT_RECEIVE = 10086;

	public static final String KEFU="2";//上一个消息客服

	public static final String IMG_URL = "http://"+HOST+":9997/";

	/**
	 * Unlike the other addresses, this uses a fixed literal host and ignores server.host. The
	 * referee value is appended after the AC: prefix.
	 */
	public static final String WELFARE = "http://m.tutoring.example/welfare2.html?referee=AC:";

	//初始化数据库
	public static final String SYSTEM_INIT_NAME="xuefuj_sysini";

	/**
	 * 好友请求的用户名
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	/**
	 * Result codes come in pairs from 5000 to 5011: success takes the even value and failure the
	 * next odd one. Any new code should fall outside this range so that all codes stay distinct.
	 */
	public static final int TEACHER_HOME_INFO_SUCCESS = 5000;
	public static final int TEACHER_HOME_INFO_FAILURE = 5001;

	public static final int IV_COLLECT_INCREASE_SUCCESS=5002;
	public static final int IV_COLLECT_DECREASE_FAILURE=5003;

	public static final int USER_DESCRIPTION_SUCCESS=5004;
	public static final int USER_DESCRIPTION_FAILURE=5005;

	public static final int USER_DATA_SUCCESS=5006;
	public static final int USER_DATA_FAILURE=5007;

	public static final int EDIT_DATA_SUCCESS=5008;
	public static final int EDIT_DATA_FAILURE=5009;

	public static final int TRANSACTION_DETAILS_SUCCESS=5010;
	public static final int TRANSACTION_DETAILS_FAILURE=5011;
	/**
	 * 拼接数据
	 */
	public static final String GetVersion= IP+VerSafeUtils.getVersafe()+"action=GetVersion_Androids";

	/**
	 * 注册第一个页面获取验证码
	 */
	public static final String MESSSAGE_REGISTER_GET = IP+VerSafeUtils.getVersafe()+"action=sendvers";
	/**
	 * 注册第二个页面点击获取验证码
	 */
	public static final String REGISTER_GET = IP+VerSafeUtils.getVersafe()+"action=userregs2&LoginName=";

	/**
	 * 忘记密码
	 */
	public static final String FORFET_PASSWORD = IP+VerSafeUtils.getVersafe()+"action=AlterPasswords&Mobile=";

	/**
	 * 修改密码
	 */
	public static final String Alter_PassWordByUserID = IP+VerSafeUtils.getVersafe()+"action=Alter_PassWordByUserIDs&UserID=";

	/**
	 * 登陆
	 */
	public static final String LOGIN_CHECK =IP+VerSafeUtils.getVersafe()+"action=logins&LoginName=";


	/**
	 * 钱包余额
	 */
	public static final String MY_MONEY = IP+VerSafeUtils.getVersafe()+"Action=GetUserPayInfos";
	/**
	 * Some fields spell the parameter Action= and others action=. Each string is sent exactly as
	 * written, so changing its case changes the query that is sent.
	 */
	public static final String Apply_MONEY = IP+VerSafeUtils.getVersafe()+"Action=ApplyWithdrawalss&UserID=";
	public static final String TRADE_PWD = IP+VerSafeUtils.getVersafe()+"Action=AlterPayPassWords&LoginName=";
	public static final String GetMyAccount = IP+VerSafeUtils.getVersafe()+"action=GetMyAccounts";
	/**
	 * A complete query with userid, pageindex and pagesize already fixed; it ends with a full
	 * parameter rather than '='. GetMyAccount, just above, carries only the action.
	 */
	public static final String MYACCOUNT_URL =IP+VerSafeUtils.getVersafe()+"action=GetMyAccounts&userid=1035&pageindex=1&pagesize=50";

	public static final String ADVICE = IP+VerSafeUtils.getVersafe()+"Action=AddComplains&userId=";

	/**
	 * 收藏的老师
	 */
	public static final String COLLECTIONTEACHER = IP+VerSafeUtils.getVersafe()+"Action=GetUserCollects2";

	/**
	 * Ends in UserID=, so the caller appends the user id value.
	 */
	public static final String AddUserCollect = IP+VerSafeUtils.getVersafe()+"Action=AddUserCollects&UserID=";

	public static final String EDIT =IP+VerSafeUtils.getVersafe()+"action=EditStuInfos&UserID=" ;

	/**
	 * 老师页面
	 */
	public static final String GetUserDetails = IP+VerSafeUtils.getVersafe()+"action=GetUserDetailss&TeacherID=";
	//拨打电话
	public static final String GetUserDetailsTel = IP+VerSafeUtils.getVersafe()+"action=GetUserDetailss&type=3&TeacherID=";

	public static final String GetBankType = IP+VerSafeUtils.getVersafe()+"action=GetBankTypes";
	/**
	 * 老师详情
	 */
	public static final String GetTeacherDetails = IP+VerSafeUtils.getVersafe()+"action=GetUserDetailss&TeacherID=";

	/**
	 * 首頁
	 */
	public static final String HOME_HEADLINEA = IP+VerSafeUtils.getVersafe()+"action=GetIndexPics";
	//最新
	public static final String FINDTEACHER_NEW = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=7&distance=0&CourseID=0&Region=";

	/**
	 * Differs from the FindTeachers strings below: SearchType is 0, the parameters appear in a
	 * different order, and no CourseID is set.
	 */
	public static final String FINDTEACHER_Course = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&distance=0&SearchType=0&Region=";

	//查找老师
	public static final String FINDTEACHER_NEARBY = IP+VerSafeUtils.getVersafe()+"action=SearchTeacherOrCourses&SearchType=5&condition=1&TeacherOrCourse=2&PageIndex=1&PageSize=30&distance=0&CourseID=0&Region=";
	
	/**
	 * Prefix ending in longitude=, so the caller appends the longitude value.
	 */
	public static final String FINDTEACHER_NEARBYMAP = IP+VerSafeUtils.getVersafe()+"action=SearchNearTeachers&longitude="
;
	
	
	//查找老师综合
	public static final String FINDTEACHER0 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=0&distance=0&CourseID=0&Region=";

	//查找老师销量
	public static final String FINDTEACHER1 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=1&distance=0&CourseID=0&Region=";

	//查找老师评价
	public static final String FINDTEACHER2 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=2&distance=0&CourseID=0&Region=";

	//查找老师城市
	public static final String FINDTEACHER3 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=3&distance=0&CourseID=0&Region=";

	//查找老师口碑
	public static final String FINDTEACHER4 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=4&distance=0&CourseID=0&Region=";

	//查找老师附近
	public static final String FINDTEACHER5 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=5&distance=0&CourseID=0&Region=";

	//查找老师推荐
	public static final String FINDTEACHER6 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=6&distance=0&CourseID=0&Region=";

	//查找老师最新
	public static final String FINDTEACHER7 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=7&distance=0&CourseID=0&Region=";

	//查找老师老师
	public static final String FINDTEACHER8 = IP+VerSafeUtils.getVersafe()+"action=FindTeachers&SearchType=8&distance=0&CourseID=0&Region=";

	//全部
	public static final String FINDTEACHE_All = IP+VerSafeUtils.getVersafe()+"action=SearchTeacherOrCourses&condition=0&TeacherOrCourse=2&distance=0&CourseID=0&Region=";
	//时长
	public static final String FINDTEACHER_Long = IP+VerSafeUtils.getVersafe()+"action=SearchTeacherOrCourses&SearchType=7&condition=1&TeacherOrCourse=2&distance=0&CourseID=0&Region=";
	//可约
	public static final String FINDTEACHER_SELECT = IP+VerSafeUtils.getVersafe()+"action=SearchTeacherOrCourses&condition=6&TeacherOrCourse=2&SearchType=6&distance=0&CourseID=0&Region=";


	/**
	 * 获取授课科目
	 */
	public static final String GetCourse = IP+VerSafeUtils.getVersafe()+"action=GetCourses&TeacherID=";

	/**
	 * 获取老师评论
	 */
	public static final String GetCommentInfo = IP+VerSafeUtils.getVersafe()+"action=GetCommentInfos&TeacherID=";//口碑


	/**
	 * 获取老师评论
	 */
	public static final String GetClassOrderComment = IP+VerSafeUtils.getVersafe()+"action=GetClassOrderComments&PageIndex=1&CourseType=-1&PageSize=1000&TeacherID=";
	//判断目前老师是否收藏
	public static final String GetUserDetail = IP+VerSafeUtils.getVersafe()+"action=GetUserDetailss&TeacherID=";

	/**
	 *课程详情
	 */
	public static final String COURSEDETIALS_URL = IP+VerSafeUtils.getVersafe()+"action=GetCourseDetails&TeacherID=";

	/**
	 * 提交订单
	 */
	public static final String ADDCLASSORDER_URL = IP+VerSafeUtils.getVersafe()+"action=AddClassOrders3";

	/**
	 * Uses the same action family as ADDCLASSORDER_URL but with number 4 instead of 3. Both
	 * strings carry only the action and no parameters.
	 */
	public static final String AddClassOrders4 = IP+VerSafeUtils.getVersafe()+"action=AddClassOrders4";

	/**
	 * 支付提交订单
	 */
	public static final String PAYORDER_URL = IP+VerSafeUtils.getVersafe()+"action=Pay_Orders2&userId=";

	/**
	 * 支付宝支付成功后保存记录
	 */
	public static final String Add_MyAccountRecords = IP+VerSafeUtils.getVersafe()+"action=Add_MyAccountRecords2";

	/**
	 * 我的课程详情
	 */
	public static final String GetCourseOfStudent =IP+VerSafeUtils.getVersafe()+"action=GetCourseOfStudents&userid=";
	/**
	 * Ends in type=, so the caller appends the type value right after it.
	 */
	public static final String GetTeacher =IP+VerSafeUtils.getVersafe()+"action=GetTeachers&type=";//最近联系人

	/**
	 * 订单管理
	 */
 	public static final String GetOrderItems = IP+VerSafeUtils.getVersafe()+"action=GetOrderItemss&OperationType=1&classStaus=-1&orderStatus=";//课程
	/**
	 * Carries only the action. GetOrderItems, just above, fixes OperationType and classStaus and
	 * ends at orderStatus= for the caller's value.
	 */
	public static final String GetOrderItemsPost = IP+VerSafeUtils.getVersafe()+"action=GetOrderItemss";//课程

	public static final String ConfirmOrder = IP+VerSafeUtils.getVersafe()+"action=ConfirmOrders&userId=";//确定订单

	//银行卡
	public static final String GetUserBankByUserID = IP+VerSafeUtils.getVersafe()+"action=GetUserBankByUserIDs";//银行卡
	public static final String AddUserBank = IP+VerSafeUtils.getVersafe()+"action=AddUserBanks&userid=";//提交银行卡

	public static final String GetUserCollectWhether = IP+VerSafeUtils.getVersafe()+"action=GetUserCollectWhethers";//老师收藏
	/**
	 * Ends in pkid=, so the caller appends the pkid value.
	 */
	public static final String CancelUserCollectSingle = IP+VerSafeUtils.getVersafe()+"action=CancelUserCollectSingles&pkid=";//取消老师收藏;

	/**
	 * PageSize 10 and RecommendType -1 are fixed inside the string, and every caller gets those
	 * same values.
	 */
	public static final String GetSpecialTeacher = IP+VerSafeUtils.getVersafe()+"action=GetSpecialTeachers&PageSize=10&RecommendType=-1";//特殊老师

	public static final String GetOrderItemInfo = IP+VerSafeUtils.getVersafe()+"action=GetOrderItemInfos2";

	public static final String AddOrderComment = IP+VerSafeUtils.getVersafe()+"action=AddOrderComments&userId=";

	public static final String CloseOrder = IP+VerSafeUtils.getVersafe()+"action=CloseOrders&userId=";//关闭订单
	public static final String DeleteUserBanks = IP+VerSafeUtils.getVersafe()+"Action=DeleteUserBanks&UserID=";//删除银行卡

	public static final String FindCourse = IP+VerSafeUtils.getVersafe()+"Action=FindCourses&CourseID=";
	//个人详情列表
	public static final String GetUserDetailslist = IP+VerSafeUtils.getVersafe()+"action=GetUserDetailss&type=18&TeacherID=";//个人详情

	public static final String CancelClassOrder = IP+VerSafeUtils.getVersafe()+"Action=CancelClassOrders&userId=";//退款
	//取消退课

	public static final String ResetOrderCancels = IP+VerSafeUtils.getVersafe()+"Action=ResetOrderCancels&userType=1&userId=";//取消退课
	//同意退课
	public static final String ConfirmOrderCancels = IP+VerSafeUtils.getVersafe()+"Action=ConfirmOrderCancels&UserType=1&userId=";//同意退课

	public static final String AddLookCounts = IP+VerSafeUtils.getVersafe()+"Action=AddLookCounts&teacherID=";//查看数

	public static final String CallMe = IP+VerSafeUtils.getVersafe()+"Action=CallMe&UserID=";

	/**
	 * Declared without final, like the three fields below and GetTeacherSearchs. It can therefore
	 * be reassigned at runtime, and any reassignment changes what every later reader sees.
	 */
	public static String SCHEDULE_COURSE = IP+VerSafeUtils.getVersafe()+"Action=GetOrderAppoints";

	/**
	 * Both sORT and type are fixed, and the string does not end in '=', so any extra parameter
	 * must begin with '&'.
	 */
	public static String SCHEDULE_COURSE_DATE = IP+VerSafeUtils.getVersafe()+"action=GetClassOfTeacherInfos&sORT=1&type=2";
	public static String TEACHER_TEACHING_TIME = IP+VerSafeUtils.getVersafe()+"action=GetTeacherClassTimes2&teacherID=";
	public static String SETTING_USER_NUMBER = IP+VerSafeUtils.getVersafe()+"action=AlterUserMobiles&loginName=";

	public static String GetTeacherSearchs = IP+VerSafeUtils.getVersafe()+"action=GetTeacherSearchs4&userid=";

	/**
	 * 个人资料
	 */
	public static final String GETUSERDETAILS = IP+VerSafeUtils.getVersafe()+"action=GetUserDetailss"; 
	/**
	 * 修改交易密码前先校验交易密码
	 * <p>&nbsp;&nbsp;&nbsp;&nbsp;必须是已经设置过交易密码的用户才能调用此接口
	 */
	public static final String TRANSACTION_PASSWORD =  IP+VerSafeUtils.getVersafe()+"action=CheckSetPayPWD&userID="; 

	/**
	 * 检查是否删除课程
	 */
	public static final String CHECK_COURSEIS_DELETES=IP+VerSafeUtils.getVersafe()+"action=CheckCourseIsdeletes&orderCode=";

	/**
	 * 检查是否退课
	 */
	public static final String GetOrderCancels=IP+VerSafeUtils.getVersafe()+"action=GetOrderCancels&orderCode=";

	/**
	 * 查询荣耀信息
	 */
	public static final String GetHonorInfo =IP+VerSafeUtils.getVersafe()+"action=GetHonorInfo";

	/**
	 * 查询热门新闻
	 */
	public static final String GetNews =IP+VerSafeUtils.getVersafe()+"action=GetNews";

	/**
	 * 查询聊天的未读数字和时间戳
	 */
	public static final String Get_ChatContacts_RecordByObjUserId =IP+VerSafeUtils.getVersafe()+"action=Get_ChatContacts_RecordByObjUserId";

	/**
	 * 修改 未读数字和时间戳
	 */
	public static final String ChangeChatContacts =IP+VerSafeUtils.getVersafe()+"action=ChangeChatContacts";

	/**
	 * 查询订单是否有评论
	 */
	public static final String GetCommentByOrderCode =IP+VerSafeUtils.getVersafe()+"action=GetCommentByOrderCode";

	/**
	 * 提交对订单的评论
	 */
	public static final String UpdateOrderComment =IP+VerSafeUtils.getVersafe()+"action=UpdateOrderComment";

	/**
	 * 获取报名页面的图片
	 */
	public static final String GetSummerClassPic =IP+VerSafeUtils.getVersafe()+"action=GetSummerClassPic";

	/**
	 * 根据课程ID查询对应课程
	 */
	public static final String GetCourseByPKID =IP+VerSafeUtils.getVersafe()+"action=GetCourseByPKID";

	/**
	 * 报名列表
	 */
	public static final String GetSearchSubject =IP+VerSafeUtils.getVersafe()+"action=GetSearchSubject";
	
	/**
	 * 获取消息
	 */
	public static final String GetMessage =IP+VerSafeUtils.getVersafe()+"action=GetMessage";
	/**
	 * Carries only the action. SetReadMesage, below, ends in pkid= and expects the caller to
	 * append the pkid value.
	 */
	public static final String GetMessageNotReadCount =IP+VerSafeUtils.getVersafe()+"action=GetMessageNotReadCount";
	public static final String SetReadMesage =IP+VerSafeUtils.getVersafe()+"action=SetReadMesage&pkid=";
}
