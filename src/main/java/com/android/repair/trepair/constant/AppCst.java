/*
 * Holds the debug flag, which is mirrored into the agnetty library when the class loads, and the
 * URL of each server endpoint. Every URL is HTTP_ROOT, then "api/", then a page name, so changing
 * the root moves all endpoints together.
 */
package com.android.repair.trepair.constant;

import com.android.agnetty.constant.AgnettyCst;

/**
 * app静态常量类
 * 
 */
public class AppCst {

	/**
	 * The static block copies this flag into AgnettyCst.DEBUG, so the library's debug setting
	 * follows it.
	 */
	public static final boolean DEBUG = true;

	static {
		// Runs on first initialization of AppCst. Reading a URL constant triggers it, because
		// HTTP_ROOT comes from System.getProperty. DEBUG is a compile-time constant, so it is
		// inlined, and reading it alone does not load the class.
		AgnettyCst.DEBUG = DEBUG;
	}

	// The system property trepair.http.root points the app at another server, e.g. the stand-in in stubs/.
	public static final String HTTP_ROOT = System.getProperty("trepair.http.root", "http://203.0.113.10/");

	
	/**
	 * HTTP_ROOT needs a trailing slash: a root of "host" would give "hostapi/". With a proper
	 * root, HTTP_URL_SMS ends in "api/sms.aspx", and every constant below follows the same
	 * pattern.
	 */
	public static final String HTTP_URL_API = HTTP_ROOT + "api/";
	// 发送短信接口
	public static final String HTTP_URL_SMS = HTTP_URL_API + "sms.aspx";
		
	// 注册接口
	public static final String HTTP_URL_YONGHU_ZHUCE = HTTP_URL_API + "yonghu_zhuche.aspx";
	
	// 用户修改接口
	public static final String HTTP_URL_YONGHU_XIUGAI = HTTP_URL_API + "yonghu_xiugai.aspx";
	
	// 用户信息获取接口
	public static final String HTTP_URL_YONGHU_XINXI = HTTP_URL_API + "yonghu_xinxi.aspx";

	// 用户登录接口
	public static final String HTTP_URL_YONGHU_DENGLU = HTTP_URL_API + "yonghu_denglu.aspx";

	// 用户查询接口
	public static final String HTTP_URL_CHAXUNYONGHU = HTTP_URL_API + "chaxunyonghu.aspx";	

	// 用户找回密码接口
	public static final String HTTP_URL_YONGHU_ZHAOHUI = HTTP_URL_API + "yonghu_zhaohui.aspx";
	
	// 快速注册
	public static final String HTTP_URL_YONGHU_KUAISUZHUCE = HTTP_URL_API + "yonghu_kuaisuzhuce.aspx";	

	// 用户密码接口
	public static final String HTTP_URL_YONGHU_MIMA = HTTP_URL_API + "yonghu_mima.aspx";	
	
	// 用户发布订单接口
	public static final String HTTP_URL_DINGDAN_FABU = HTTP_URL_API + "dingdan_fabu.aspx";
	
	// 用户订单列表查询接口
	public static final String HTTP_URL_DINGDAN_LIEBIAO = HTTP_URL_API + "dingdan_liebiao.aspx";
	
	// 订单取消接口
	public static final String HTTP_URL_DINGDAN_YONGHU_QUXIAO = HTTP_URL_API + "dingdan_yonghu_quxiao.aspx";

	// 用户查询优惠券接口
	public static final String HTTP_URL_YOUHUIQUAN_CHAXUN = HTTP_URL_API + "youhuiquan_chaxun.aspx";

	
	// 用户积分接口
	public static final String HTTP_URL_JIFEN = HTTP_URL_API + "jifen.aspx";
	
	//查询师傅列表
	public static final String HTTP_URL_SHIFU_LIEBIAO = HTTP_URL_API + "shifu_liebiao.aspx";
	
	//查询师傅信息
	public static final String HTTP_URL_SHIFU_XINXI = HTTP_URL_API + "shifu_xinxi.aspx";

	
	//订单合同接口
	public static final String HTTP_URL_DINGDAN_HETONG = HTTP_URL_API + "dingdan_hetong.aspx";
	
}
