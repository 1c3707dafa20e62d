/*
 * Plain Serializable record of six String fields, all null until assigned.
 */
package com.android.repair.trepair.pojo;

import java.io.Serializable;

public class BaoxiuInfo implements Serializable{
	public String address;
	public String leibie;
	public String buchong;
	public String time;
	
	public String jingdu;
	public String weidu;
}
