/*
 * Serializable record whose helpers turn counts and codes into display text. They give a
 * certification label parsed lazily from Renzheng_zhuangtai, a rank from haopingjia minus
 * chapingjia, and haopingjia's share of three rating counts.
 */
package com.android.repair.trepair.pojo;

import java.io.Serializable;

public class ShifuInfo implements Serializable{

	public int uid;
	public String mima;
	public int dengji;
	public int renzheng_status = -1;
	public String Renzheng_zhuangtai;
	public double JinE;
	public double Tixianjine;
	public double ZongJinE;
	public String xingming;
	public String zhenshixingming;
	public String tuijian;
	public String touxiang;
	public String shenfenzheng;
	public String shenfenzheng_zhengmian;
	public String shenfenzheng_fanmian;
	public String Zhengshu;
	public boolean xingbie;
	public int nianling;
	public String nicheng;
	public String dizhi;
	public String beizhu;
	public String jianjie;
	public String gonghao;
	public String gongsi;
	public String gongsidizhi;
	public boolean gongzuozhuangtai;
	public boolean zhuangtai;
	public int haopingjia;
	public int chapingjia;
	public int zhongpingjia;
	public int weipingjia;
	public JsonDouble jingdu;
	public JsonDouble weidu;
	
	/**
	 * Codes 0, 1, 3 and 4 have their own labels; 2, -1 and every other value give "未知".
	 */
	public String getRenzhengStatusStr(){
		String renzhengStr = "";
		int status = getRenzhengStatus();
		switch (status) {
		case 0:
			renzhengStr = "未认证";
			break;
		case 1:
			renzhengStr = "认证";
			break;
		case 2:
			renzhengStr = "未知";
			break;
		case 3:
			renzhengStr = "认证中";
			break;
		case 4:
			renzhengStr = "认证失败";
			break;
		default:
			renzhengStr = "未知";
			break;
		}
		return renzhengStr;
	}
	
	/**
	 * The field starts at -1, so the first call parses, and any non-negative result is cached. A
	 * failed parse stores -1 again, so the next call parses once more.
	 */
	public int getRenzhengStatus(){
		if(renzheng_status < 0){
			try {
				renzheng_status = Integer.parseInt(Renzheng_zhuangtai);
			} catch (Exception e) {
				renzheng_status = -1;
			}
		}
		return renzheng_status;
	}
	
	/**
	 * The score is checked against thresholds that double from 3 up to 768. For example, 50 minus
	 * 2 is 48, which gives "五段". Scores from -2 to 2 give "一级", and -3 or lower give "二级".
	 */
	public String getDuanweiStr(){
		String str = "一级";
		int yiji = 3;
		int erji = 6;
		int sanji = 12;
		int siji = 24;
		int wuji = 48;
		int liuji = 96;
		int qiji = 192;
		int baji = 384;
		int jiuji = 768;
		int score  = haopingjia - chapingjia;
		if(score >= jiuji){
			str = "九段";
		}else if(score >= baji){
			str = "八段";
		}else if(score >= qiji){
			str = "七段";
		}else if(score >= liuji){
			str = "六段";
		}else if(score >= wuji){
			str = "五段";
		}else if(score >= siji){
			str = "四段";
		}else if(score >= sanji){
			str = "三段";
		}else if(score >= erji){
			str = "二段";
		}else if(score >= yiji){
			str = "一段";
		}else if(score >= 0){
			str = "一级";
		}else if(score > -yiji){
			str = "一级";
		}else if(score > -erji){
			str = "二级";
		}else{
			str = "二级";
		}
		return str;
	}
	
	/**
	 * Percentage of haopingjia among haopingjia, zhongpingjia and chapingjia; weipingjia is not
	 * counted. For example, 8, 1 and 1 give 80.0, and no ratings give 0 rather than a division by
	 * zero.
	 */
	public float getHaopinglu(){
		float ret = 0;
		int total = haopingjia + zhongpingjia + chapingjia;
		if(total == 0){
			ret = 0;
		}else{
			ret = 100.0F * haopingjia / total;
		}
		return ret;
	}
}
