/*
 * Holds app-wide settings as static fields: server URLs, endpoint addresses, status and type
 * codes, paging sizes, cache directories and broadcast action names. Every endpoint string is
 * WebServiceUrl plus a path. WebServiceUrl is a copy of WebSite taken once when the class
 * initialises, and WebSite is built from HOST. Static fields initialise in textual order, so HOST
 * must stay above the URLs built from it. Several non-final fields act as shared mutable state
 * that any caller may read or overwrite, such as NetworkStatus, TaskId, TabType, headPortraitUri
 * and the screen metrics.
 */
package com.nordavel.inspection.utils;

import android.os.Environment;

import java.io.File;

/**
 * Everything is static, so no instance is needed. HOST reads the inspection.host system property
 * once at class load and otherwise falls back to the built-in address. WebSite, WebAddress,
 * WebSitePhoto and PhotoUri are all built from it at that moment.
 */
public class ConstantsUtil {
	//网络连接状态
	public static boolean NetworkStatus = false ;
	//默认服务器（系统属性 inspection.host 可改指其他服务器）
	public static final String HOST =System.getProperty("inspection.host", "203.0.113.10:8880");
	//应用url初始url
	public static  String WebSite="http://"+HOST+"/connectorV/restful/";
	//跳转h5——url初始url
	public static  String  WebAddress="http://"+HOST+"/RMMS/#/login";
	//跳转图片——url初始url
	public static  String  WebSitePhoto="http://"+HOST+"/";
	//跳转图片+ID
	public static  String PhotoUri=WebSite+"fileUploadController/show?fileId=";
	
	public  final static String CN_user_agreement = "file:///android_asset/agreement.html";
	
	//http协议头
	public static final String HTTP="http://";
	/**
	 * These pieces repeat the path segments inside WebSite and WebAddress but are not used to
	 * build them, so changing one does not change the URLs above.
	 */
	public static final String PROJECT_NAME="connectorV/restful/";
	public static final String WEB_NAME="RMMS/#/login";
	public static final String URL_SPLITTER="/";
	/**
	 * Snapshot of WebSite at class initialisation. Because it is final, it and every endpoint
	 * below built from it keep the original host even after initByHost reassigns WebSite.
	 */
	public static final String WebServiceUrl=WebSite;
	public static final String WebServiceNameSpace="";
	//接口的url链接
	//分享软件url
	public static final String ShareAPPDownload=WebSite+"。。。。。";
	public static final String ShareContentAPPDownload="。。。。。。";
	//QQ通行证
	public static final String APP_ID_QQ="";
	public static final String APP_KEY_QQ="";
	//微信通行证
	public static final String APP_ID_WX="";
	public static final String APP_SECRET_WX="";

	public static final int PERSON_TASKDIVISION=0;
	public static final int PERSON_PHONE=1;
	//资讯服务 首页
	public static final String Info_dongtai="zxfl1";
	public static final String Info_anli="zxfl2";
	/**
	 * Starts as null and is shared app-wide, so readers must handle it being unset.
	 */
	public static String headPortraitUri;

	/***
	 * 人员身份,分配时使用
	 * 	1河长，2副河长，3巡河人员
	 */
	public static final String USERTYPE_RIVER="1";
	public static final String USERTYPE_WEEK="2";
	public static final String USERTYPE_DAY="3";
	//联络员
	public static final String USERTYPE_LIAISON="4";

//	url链接返回状态
	//返回成功状态码
	public static final int resultSuccess=0;
	//返回失败状态码
	public static final int resultFail=1;
	//返回为空状态码
	public static final int resultNull=-1;

	//	接口链接
	public static final int pageSize=10;
	public static final int pageMaxSize=100;
	//用户登陆
	public static final String  USER_LOGIN=WebServiceUrl+"user/login";

	/**
	 * Each endpoint is WebServiceUrl plus a controller/action path, for example WebServiceUrl +
	 * "user/savePassword". The base already ends in a slash, so these paths must not start with
	 * one.
	 */
	public static final String  USER_SAVEPWD=WebServiceUrl+"user/savePassword";
	public static final String  USER_UPDATEUSER=WebServiceUrl+"user/updateUser";
	public static final String  USER_SENDSMS=WebServiceUrl+"user/sendSms";
	public static final String  USER_forgetPwd=WebServiceUrl+"user/forgetPwd";
	//事件字典表事件类型
	public static final String EVENT_TYPE=WebServiceUrl+"event/getEventType";
	//二次登陆
	public static final Integer LoginType_Yes=0;
	public static final Integer LoginType_No=1;

	//提交意见或建议
	public static final String USER_OPINION=WebServiceUrl+"user/submitOpinion";
	//提交事件
	public static final String EVENT_INSERT=WebServiceUrl+"event/insert";
	//查询巡河人河道信息
	public static final String RIVER_FINDBYUSER=WebServiceUrl+"river/findRiverByUserId";
	//根据巡河人员ID查询巡河日常检查任务
	public static final String PATROLTASK_DAILYTASK=WebServiceUrl+"patrolTask/dailyTask";
	//巡河任务历史记录
	public static final String PATROLTASK_HISTORYTASK=WebServiceUrl+"patrolTask/historyTask";
	//修改巡河日常检查任务的状态
	public static final String PATROLTASK_MODIFYSTATE=WebServiceUrl+"patrolTask/modifyState";
	//任务提交事件时查询之前事件类型
	public static final String PATROLTASK_SERACHEVENT=WebServiceUrl+"patrolTask/serachEventByTaskId";
	//任务日志提交事件
	public static final String PATROLTASK_SUBMITEVENT=WebServiceUrl+"patrolTask/submitEventByTaskId";
	//多点巡河记录轨迹点
	public static final String PATROLTASK_RECORDTRACK=WebServiceUrl+"patrolTask/recordMoreTrack";

	//临时添加事件可能需要
	public static final String getArea = "14";
	/**
	 *LocusNum:发送轨迹的条数
	 *LocusSec:发送轨迹的秒数
	 */
	public static final Integer LocusNum=10;
	public static final Integer LocusSec=30;
	/**
	 * Shared mutable task id that starts empty. Any screen may overwrite it, so readers see
	 * whatever value was set last.
	 */
	public static String TaskId="";


	/**
	 * 日程状态
	 * */
	public static final String moveCheckCode="0";
	public static final String moveCheckCode_start="1";
	public static final String moveCheckCode_move="2";
	public static final String moveCheckCode_end="3";
	public static final String moveCheckCode_commit="5";

	//事件日志方式
	public static final String  EVENTTASK_ALL=WebServiceUrl+"eventTask/allTask";
	//指示下达接口
	public static final String  EVENTTASK_INSTRUCTIONS=WebServiceUrl+"eventTask/insertInstructions";
	//录入日志
	public static final String  EVENTTASK_SEARCHLOG=WebServiceUrl+"eventTask/searchLog";
	/**
	 * 日志状态
	 * 	0 创建 1 发送 2 协同 3 归档 4 结束
	 * */
	public static final String LOG_CODE_CREAT="0";
	/**
	 * These codes are compared as strings with equals, so a status value must match the text
	 * exactly. TaskWilldoAdapter gives codes 0 to 5 an icon or colour treatment and has no branch
	 * for 6 to 8.
	 */
	public static final String LOG_CODE_SEND="1";
	public static final String LOG_CODE_TELL="2";
	public static final String LOG_CODE_INSERT="3";
	public static final String LOG_CODE_END="4";
	public static final String LOG_CODE_CALL="5";
	public static final String LOG_CODE_HELP="6";
	public static final String LOG_CODE_TASK="7";
	public static final String LOG_CODE_BACK="8";
	/***
	 * 日志类型
	 * 	1河长事件日志，2支流河长事件日志，3其他事件日志
	 */
	public static final String CODE_EVENTTASK_LEADER="1";
	public static final String CODE_EVENTTASK_BRANCH="2";
	public static final String CODE_EVENTTASK_OTHER="3";
	/**
	 * Adds a fourth log type, history, beyond the three listed in the comment above.
	 */
	public static final String CODE_EVENTTASK_HISTORY="4";

	/**
	 *获取事件类别
	 */
	public static final String EVENT_EVENTCLASS=WebServiceUrl+"event/getEventClass";
	/**
	 *事件来源方式
	 */
	public static final String EVENT_EVENTFROM=WebServiceUrl+"event/getEventFrom";
	/**
	 *事件状态
	 */
	public static final String EVENT_EVENTSTATUS=WebServiceUrl+"event/getEventStatus";
	/***
	 * 查询所有可分配得人员根据河道ID
	 */
	public static final String EVENTTASK_DISTR_USER=WebServiceUrl+"eventTask/getDistributeUser";
	/***
	 * 分配事件
	 */
	public static final String EVENTTASK_DISTRIBUTE=WebServiceUrl+"eventTask/distributeEvent";
	/***
	 * 后台协同上报
	 */
	public static final String EVENTTASK_REPORT=WebServiceUrl+"eventTask/reportEvent";

	//查询所有河道
	public static final String RIVER_FINDALL=WebServiceUrl+"river/findAll";
	//查询河岸用户信息
	public static final String RIVER_FINDBYID=WebServiceUrl+"river/findUserByRiverId";
	//查询所有水利工程信息
	public static final String WATERPROJECT_ALL=WebServiceUrl+"waterProject/getAll";
	//查询所有排污口
	public static final String DRAINOUTLET_ALL=WebServiceUrl+"drainoutlet/findAll";
	//查询排污口详情
	public static final String DRAINOUTLET_FINDDETAIL=WebServiceUrl+"drainoutlet/findDrainoutletDetail";

	//查询所有禁采区
	public static final String SANDEXTRACTION_ALL=WebServiceUrl+"sandextraction/findAll";
	//查询所有水功能区
	public static final String WATERFUNCTION_ALL=WebServiceUrl+"waterFunctionArea/getAll";
	//获取全部人员信息
	public static final String PERSON_GETLIST=WebServiceUrl+"person/getAddressListByPage";
	//根据人员名字查询人员信息
	public static final String PERSON_GETLISTBYNAME=WebServiceUrl+"person/getUserListByName";

	//获取所属栏目
	public static final String NewsColumn=WebServiceUrl+"news/getNewsColumnList";
	//获取全部新闻广告
	public static final String GetNewsAd=WebServiceUrl+"ad/getAll";
	//获取新闻资讯列表
	public static final String GetNews=WebServiceUrl+"news/getNewsListByPage";
	//新闻资讯收藏
	public static final String NewsCollection=WebServiceUrl+"news/collection";
	//新闻资讯评论列表
	public static final String GetNewsComment=WebServiceUrl+"news/findCommentByNewsId";
	//新闻资讯评论
	public static final String NewsComment=WebServiceUrl+"news/comment";
	//新闻资讯点赞
	public static final String NewsLike=WebServiceUrl+"news/zan";
	//新闻资讯取消点赞
	public static final String NewsLikeCancel=WebServiceUrl+"news/cancelZan";
	//新闻资讯当前用户收藏该条新闻状态
	public static final String NewsLikeCollectState=WebServiceUrl+"news/getUserCollectionByNewsId";
	//显示我的收藏
	public static final String GetMyCollection=WebServiceUrl+"news/getCollectionByUserId";
	//新闻收藏状态
	public static final String NEW_CollectionStatue_Y="Yes";
	public static final String NEW_CollectionStatue_N="No";
	/**
	 * The three refresh modes are distinct values 0 to 2, so they can be told apart in a switch.
	 * refreshType is -1, outside that range.
	 */
	public static final int refreshOnFirst=0;
	public static final int refreshOnHeader=1;
	public static final int refreshOnFooter=2;
	public static final int refreshType=-1;
	/***
	 * 获取图片的类型
	 */
	public static final int NEWSTYPE_TXT=1;
	public static final int NEWSTYPE_IMG=2;
	/***
	 * 做为上拉刷新，用于判断上拉刷新后会不会重新获取本页的数据
	 */
	public static final Integer homePage=1;
	public static final Integer newsMain=2;//新闻主页
	public static final Integer ownerCollect=0;
	/*****
	 * 是否跳转到全部任务界面时操作
	 * true 全部任务   false 待解决任务
	 */
	public static boolean TabType =true;
	/***
	 * 获取日志的类型
	 */
	public  static final int HISTORY_EVENT=0;
	/*************巡河模块*****************************************************/
	public static final String SewageOut_Code_Farm="1";
	public static final String SewageOut_Code_Life="2";
	public static final String SewageOut_Code_Company="3";
	public static final String historyChekCode="4";
	public static final String TYPE_CODE_river="river";
	public static final String TYPE_CODE_event="event";
	public static final String RIVER_PROJECT_CODE_Y="1";
	//任务管理
	public static final int MOVETASK_DAY=1;
	public static final int MOVETASK_EVENT=2;
	public static final String TaskImgName="IMG_";
	public static final String LocListName="locList_";
	/**
	 * The two flags are distinct bits (1 and 2), so they can be combined with | and tested with &.
	 */
	public static final int addFlagToAnyTimeTakePhoto = 0x1;
	public static final int addFlagToComplain = 0x2;
	public static final String CONST_INPNUT="CONST_INPNUT";

	/*****************手机详细信息获取***************************/
	//屏幕像素密度是120的整数倍
	public static float currentDensity;
	//手机屏幕像素
	public static int currentWidthPixels;

	/*********************************地址保存地址***************************************/
	/**
	 * SdCard根目录
	 */
	public static final File RootDirectory =Environment.getExternalStorageDirectory();
	/**
	 * 缓存地址
	 */
	public static final String SdCardTaskPath=RootDirectory+"/NordaVelForInspection/TaskCaches/";
	/**
	 * The task and location paths are absolute, prefixed with RootDirectory through
	 * File.toString(). The Del variant is the same directory without the trailing slash.
	 */
	public static final String SdCardLocationPath=RootDirectory+"/NordaVelForInspection/LocationCaches/";
	public static final String SdCardLocationDel=RootDirectory+"/NordaVelForInspection/LocationCaches";
	/**
	 * These image, upload and crash paths start with a slash but carry no root, so callers must
	 * prepend a base directory themselves. Each Path/File pair differs only by the trailing slash.
	 */
	public static final String SdCardImagePath="/NordaVelForInspection/ImageCaches/";
	public static final String SdCardUpoladImagePath="/NordaVelForInspection/UpoladImageCaches/";
	public static final String SdCardImageFile="/NordaVelForInspection/ImageCaches";
	public static final String SdCardUpoladFilePath="/NordaVelForInspection/UpoladImageCaches";
	public static final String SdCardCrash="/NordaVelForInspection/crash_dirverForCoach/";
	//网络状态请求码
	public final static String  ACTION_MSGCODE_TASK = "ACTION_MSGCODE_TASK" ;
	//网络状态请求码
	public final static String  ACTION_MSGCODE_LOCATION = "ACTION_MSGCODE_LOCATION" ;
	//网络状态请求码
	public final static String  ACTION_MSGCODE_PHOTO = "ACTION_MSGCODE_PHOTO" ;
	/*************************获取短信验证码**************************************/
	public final static String  ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED" ;
	/**********************************************************/
	//json
	public final static String	json = "modelJson" ;
	//get
	public final static int httpGet = 1 ;
	//post
	public final static int httpPost = 0 ;
	/**
	 * 修改web服务器地址
	 */
	public static void initByHost(String HOST){
		// Only WebSite changes here. The parameter shadows the final HOST field, and WebAddress,
		// WebSitePhoto, PhotoUri, WebServiceUrl and every endpoint constant keep the host they
		// were built with. For example, passing another host alters URLs built later from WebSite
		// but leaves USER_LOGIN unchanged.
		WebSite="http://"+HOST+"/connectorV/restful/";
	}
}
