/*
 * Integer codes naming each kind of service request, grouped in numeric ranges by area. The ranges
 * are: 1 to 6 for login, password, profile, SMS, event type and feedback; 50 and 51 for adding
 * events and per-user river tasks; 100 to 104 for patrol tasks; 150 to 159 for work orders; 200 to
 * 216 plus 2011 for the news service center; 300 to 306 for rivers, water projects, drain outlets
 * and sand extraction; and 350 to 351 for contacts.
 */
package com.nordavel.inspection.logic;

/**
 * The values are not contiguous. 2011 stands apart from the other news codes as the home-page
 * variant of TS_GetNewsAd. No constant uses 207 or 212. TS_NewsComment (213) is declared last
 * although its value falls inside the 200s block. Check by value rather than by position before
 * picking a new code.
 */
public class TaskType {
	
	// 登陆类型
	public static final int TS_LOGIN = 1;
	
	// 修改密码类型
	public static final int TS_SAVEPWD = 2;
	
	// 更新用户资料类型
	public static final int TS_UPDATEUSER = 3;
	
	// 发送短信
	public static final int TS_SENDSMS = 4;
	
	// 获取事件类型
	public static final int TS_EVENT_TYPE = 5;
	
	// 意见反馈类型
	public static final int TS_USER_OPINION = 6;
	
	// 新增事件类型
	public static final int TS_EVENT_INSERT = 50;
	
	// 根据用户ID获取巡河任务明细
	public static final int TS_RIVER_FINDBYUSER = 51;
	
	// 获取每日巡更
	public static final int TS_PATROLTASK_DAILYTASK = 100;
	
	// 获取历史巡更
	public static final int TS_PATROLTASK_HISTORYTASK = 101;
	
	// 更改巡更状态
	public static final int TS_PATROLTASK_MODIFYSTATE = 102;
	
	// 查询事件
	public static final int TS_PATROLTASK_SERACHEVENT = 103;
	
	// 上传事件
	public static final int TS_PATROLTASK_SUBMITEVENT = 104;
	
	// 获取所有河流
	public static final int TS_RIVER_FINDALL = 300;
	
	// 根据ID获取河流
	public static final int TS_RIVER_FINDBYID = 301;
	
	// 获取所有水利工程信息
	public static final int TS_WATERPROJECT_ALL = 302;
	
	// 获取所有排水口信息
	public static final int TS_DRAINOUTLET_ALL = 303;
	
	// 获取所有采砂点
	public static final int TS_SANDEXTRACTION_ALL = 304;
	
	// 获取所有水利工程功能
	public static final int TS_WATERFUNCTION_ALL = 305;
	
	// 获取指定排水口信息
	public static final int TS_DRAINOUTLET_FINDDETAIL = 306;
	
	// 获取所有联系人
	public static final int TS_PERSON_GETLIST = 350;
	
	// 根据姓名获取联系人
	public static final int TS_PERSON_GETLISTBYNAME = 351;
	
	// 工单获取所有
	public static final int TS_EVENTTASK_ALL = 150;
	
	// 获取工单办理环节
	public static final int TS_EVENTTASK_INSTRUCTIONS = 151;
	
	// 获取查询日志
	public static final int TS_EVENTTASK_SEARCHLOG = 152;
	
	// 获取工单事件类别
	public static final int TS_EVENT_EVENTCLASS = 153;
	
	// 获取工单来源
	public static final int TS_EVENT_EVENTFROM = 154;
	
	// 上报工单事件
	public static final int TS_EVENTTASK_REPORT = 155;
	
	// 审核分发事件
	public static final int TS_EVENTTASK_DISTRIBUTE = 156;
	
	// 根据规则匹配可用处理人列表
	public static final int TS_EVENTTASK_DISTR_USER = 157;
	
	// 工单事件状态
	public static final int TS_EVENT_EVENTSTATES = 158;
	
	// 工单历史
	public static final int TS_EVENTTASK_HISTORY = 159;
	
	//服务中心栏目获取
	public static final int TS_NewsColumn = 200;
	
	//服务中心新闻广告获取
	public static final int TS_GetNewsAd = 201;		
	
	//服务中心新闻广告获取到主页
	public static final int TS_GetNewsAdToHome = 2011;	
	
	//新闻评论获取
	public static final int TS_GetNewsComment = 202;	
	
	//新闻评论详情获取	
	public static final int TS_NewsCommentDetails = 203;	
	
	//	点赞功能	
	public static final int TS_NewsLike = 204;	
	
	//收藏功能	
	public static final int TS_NewsCollection = 205;	
	
	//取消点赞功能	
	public static final int TS_NewsLikeCancel = 206;	
	
	//新闻评论详情获取到图片集合	
	public static final int TS_NewsCommentDetailsToPhoto = 208;	
	
	//图片集合点赞功能
	public static final int TS_NewsLikeToPhoto = 209;			
	
	//收藏功能type  recordId数组
	public static final int TS_NewsCollectionToPhoto = 210;	
	
	//取消点赞功能	type  recordId数组
	public static final int TS_NewsLikeCancelToPhoto = 211;	
	
	//新闻栏目点赞状态收藏状态组合功能
	public static final int TS_NewsLikeCollectState = 214;	
	
	//新闻栏目点赞状态收藏状态组合功能  type recodrId数组
	public static final int TS_NewsLikeCollectStateToPhoto = 215;	
	
	//获取我的收藏
	public static final int TS_GetMyCollection = 216;	
	
	//添加新闻评论
	public static final int TS_NewsComment = 213;	

}
