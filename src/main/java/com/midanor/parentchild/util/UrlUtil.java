/*
 * Central list of server endpoints as string constants, each naming its operation through an
 * action and control pair in the query string.
 */
package com.midanor.parentchild.util;

/**
 * URL接口集合工具类
 *
 */
public class UrlUtil {
	/**
	 * Base path shared by every constant below; none of them is built from it, so changing the
	 * server means editing each string.
	 */
	public static final String IPURL = "http://203.0.113.10/api/";
	/**
	 * Unlike the others, this one ends with a bare ?, so parameters appended to it start without
	 * &; the rest already carry a query, so anything added to them must start with &.
	 */
	public static final String MAIN = "http://203.0.113.10/api/home.php?";     //获取首页四个图片链接
	public static final String PARENTALL = "http://203.0.113.10/api/?action=news&control=list";								//亲子资讯全部栏目
	
	/**
	 * PARENTALL, PARENTSHOP and PARENTSHOPITEM are the same string, so the constant chosen does
	 * not by itself change the request.
	 */
	public static final String PARENTSHOP = "http://203.0.113.10/api/?action=news&control=list";							        //亲子商店小分类
	public static final String PARENTSHOPITEM = "http://203.0.113.10/api/?action=news&control=list";                        //亲子商店小分类
	
	public static final String BABYBOXLIST = "http://203.0.113.10/api/?action=video&control=list";					    //宝宝视频搜索
	
	public static final String ABOUTUS = "http://203.0.113.10/api/?action=pweb&control=content";										//亲子连接的关于我们
	
	/**
	 * pid is fixed inside the string, so every request built from this constant carries that
	 * value.
	 */
	public static final String CHILDALL = "http://203.0.113.10/api/?action=news&control=list&pid=103";		     //摇篮预约全部栏目
	/**
	 * CHILD_CLASSIFY and CHILD_CLASSIFYIN are identical; the list and the detail use one address.
	 */
	public static final String CHILD_CLASSIFY = "http://203.0.113.10/api/?action=forum&control=list";						 //摇篮预约小分类
	public static final String CHILD_CLASSIFYIN = "http://203.0.113.10/api/?action=forum&control=list";        //摇篮预约详情
	public static final String TOISSUE = "http://203.0.113.10/api/?action=forum&control=add";								 //发布问题分享
	public static final String COMM = "http://203.0.113.10/api/?action=pinglun&control=add";							     //论坛评论
	public static final String COMM_LIST = "http://203.0.113.10/api/?action=pinglun&control=list";						 //评论列表
	public static final String COMM_LIST_CHILD = "http://203.0.113.10/api/?action=pinglun&control=forum_list";	 //子评论列表
	public static final String COMM_REPLY = "http://203.0.113.10/api/?action=pinglun&control=forum_add";				 //回复评论
	public static final String DIANZAN = "http://203.0.113.10/api/?action=huodong&control=zan";						     //点赞
	public static final String ADD_QUXIAO_GUANZHU = "http://203.0.113.10/api/?action=user&control=guanzhu";	     //关注取消关注
	
	/**
	 * TOWHEREALL, TOWHERECLASSIFY and TOWHERECLASSIFYDETAIL are identical; only the joining
	 * request uses a different control.
	 */
	public static final String TOWHEREALL = "http://203.0.113.10/api/?action=huodong&control=list";				     //去哪度假全部栏目
	public static final String TOWHERECLASSIFY = "http://203.0.113.10/api/?action=huodong&control=list";			     //去哪度假小分类
	public static final String TOWHERECLASSIFYDETAIL = "http://203.0.113.10/api/?action=huodong&control=list";	     //去哪度假详情
	public static final String TOWHEREJOIN = "http://203.0.113.10/api/?action=huodong&control=add";						 //去哪度假立即报名
	public static final String MYHUODONG = "http://203.0.113.10/api/?action=huodong&control=my";						 //我的活动列表
	
	
	public static final String LOGIN = "http://203.0.113.10/api/?action=user&control=login";								//登陆
	public static final String REGIST = "http://203.0.113.10/api/?action=user&control=add";								//注册
	/**
	 * Same string as REGIST, so registration and profile changes go to one address.
	 */
	public static final String CHANGEINFO = "http://203.0.113.10/api/?action=user&control=add";				//修改用户信息
    public static final String MEMBER_CENTER = "http://203.0.113.10/api/?action=user&control=user_info";        //会员个人中心信息
    public static final String MY_XIAOXI= "http://203.0.113.10/api/?action=system&control=list";                //我的消息列表
	
	public static final String	MY_HUIFU = "http://203.0.113.10/api/?action=forum&control=reply";                    //我的回复
	public static final String MY_SHOUCANG= "http://203.0.113.10/api/?action=shoucang&control=list";               //我的收藏列表
	public static final String ADD_SHOUCANG= "http://203.0.113.10/api/?action=shoucang&control=add";
	
	public static final String MY_GUANZHU_FENSI= "http://203.0.113.10/api/?action=user&control=user_guanzhu";                //我的关注和粉丝
	
	public static final String JUBAO= "http://203.0.113.10/api/?action=jubao&control=add";                //举报
	
	public static final String UPDATE_APP = "http://203.0.113.10/api/?action=app&control=update";//app自动更新
}
