/*
 * Object wrapper for a nullable Double; the no-argument constructor leaves value null.
 */
package com.android.repair.trepair.pojo;

import java.io.Serializable;

public class JsonDouble implements Serializable{
	public Double value;
	public JsonDouble() {
		
	}
	public JsonDouble(double value) {
		this.value = value;
	}
}
