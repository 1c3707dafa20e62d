/*
 * Lazy singleton holding two WorkInfo lists read from the raw worker_categroy JSON array. The
 * first element's "list" gives deviceList and the second's gives jobList. Both lists stay null
 * until init runs.
 */
package com.android.repair.trepair.pojo;

import android.content.res.Resources;

import com.android.repair.trepair.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkerSet {

	private static WorkerSet instance;
	
	private WorkerSet(){
	}

	public String[] category = {"维修类型","维修工种"};
	public List<WorkInfo> deviceList;
	public List<WorkInfo> jobList;
	
	public static WorkerSet getInstance() {
		if (instance == null) {
			instance = new WorkerSet();
		}
		return instance;
	}
	
	public void init(Resources res){
		String data = "";
		try {
	        InputStream inputStream=res.openRawResource(R.raw.worker_categroy);   
	        int length=inputStream.available();//得到文件字节流的字节数  
	        byte[] buffer=new byte[length]; //新建buffer字节数组，用于将文件字节流读入    
	        inputStream.read(buffer);// 读入字节流，并写入字节数组buffer  
	        data=new String(buffer,"utf-8");//装载工种配置信息
	        inputStream.close();       
	    } catch (Exception e) {
	        e.printStackTrace();   
	    }
		
		// If reading failed, data is still "", so the JSONArray constructor throws JSONException
		// and both lists keep their previous values.
		Gson gson = new Gson();
		try {
			JSONArray array = new JSONArray(data);
			JSONObject object = array.getJSONObject(0);
			String dataJson = object.getString("list");
			deviceList = gson.fromJson(dataJson,  new TypeToken<List<WorkInfo>>(){}.getType());
			
			// Position in the file decides which list is which. If the second element fails to
			// parse, deviceList is already set and jobList keeps its previous value.
			object = array.getJSONObject(1);
			dataJson = object.getString("list");
			jobList = gson.fromJson(dataJson,  new TypeToken<List<WorkInfo>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
