/*
 * AppApplication fills this with Gson from the user-info reply, then sets token from the locally
 * stored value.
 */
package com.android.repair.trepair.pojo;

public class User {

	public int UID;
	public String xingming;
	public String mima;
	public String ZhuCheRiQi;
	public String tuijian;
	public String touxiang;
	public String nicheng;
	public boolean xingbie;
	public String dizhi;
	public JsonDouble jingdu;
	public JsonDouble weidu;
	public boolean zhuangtai;
	public double jifen;
	
	public String token;
}
