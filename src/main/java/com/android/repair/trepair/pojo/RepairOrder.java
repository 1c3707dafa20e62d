/*
 * Serializable order record; its status code is read lazily from the zhuangtai string and then
 * mapped to a display label.
 */
package com.android.repair.trepair.pojo;

import java.io.Serializable;

public class RepairOrder implements Serializable{

	public int uid;
	public String dingdanhao;
	public String xingming;
	public String Shengcheng_shijian;
	public String Gongzhong_uid;
	public String leibie;
	public String Shebei;
	public int yonghu_uid;
	public String lianxidizhi;
	public String buchong;
	public String tuxiang1;
	public String tuxiang2;
	public String tuxiang3;
	public String tuxiang4;
	public String Shifu_uid;
	public int status;
	public String zhuangtai;
	public String zhuangtai_neirong;
	public String SF_pingjia;
	public String SF_pingjia_neirong;
	public String Yh_pingjia_neirong;
	public String yh_pingjia;
	
	public String shebei_uid;
	public String weixiushijian;
	public String wanchengshijian;
	
	public String shifu_nicheng;
	public String nicheng;
	public String gongzhong;
	public double jine;
	public String fapiao;
	public double Shijijine;
	public String shifu_xingming;
	public String hetong;
	
	/**
	 * Maps codes 1 to 8 to fixed labels; any other value, including the -1 from an unparsable
	 * zhuangtai, gives "未知".
	 */
	public String getStatusStr(){
		String statusStr = "";
		int status = getStatus();
		switch (status) {
		case 1:
			statusStr = "待确认";
			break;
		case 2:
			statusStr = "进行中";
			break;
		case 3:
			statusStr = "已完成";
			break;
		case 4:
			statusStr = "取消";
			break;
		case 5:
			statusStr = "作废";
			break;
		case 6:
			statusStr = "已支付";
			break;
		case 7:
			statusStr = "正在开票";
			break;
		case 8:
			statusStr = "线下支付";
			break;
		default:
			statusStr = "未知";
			break;
		}
		return statusStr;
	}
	
	/**
	 * Parses only while status is 0 or negative, and caches the result. For example, zhuangtai "3"
	 * sets status to 3, while null or "abc" sets -1, so the parse is retried on every later call.
	 */
	public int getStatus(){
		if(status <= 0){
			try {
				status = Integer.parseInt(zhuangtai);
			} catch (Exception e) {
				status = -1;
			}
		}
		return status;
	}
}
