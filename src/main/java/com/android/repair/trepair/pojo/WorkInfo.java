/*
 * Serializable category entry that WorkerSet parses from JSON.
 */
package com.android.repair.trepair.pojo;

import java.io.Serializable;

public class WorkInfo implements Serializable{

	public int id;
	public String name;
	public String icon;
	
	/**
	 * Equality uses name alone, so entries with the same name but a different id or icon are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean same = false;
		if(o instanceof WorkInfo){
			WorkInfo target = (WorkInfo)o;
			same = name.equals(target.name);
		}
		return same;
	}
}
