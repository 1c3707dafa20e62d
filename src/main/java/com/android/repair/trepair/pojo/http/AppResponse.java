package com.android.repair.trepair.pojo.http;

/**
 * The answer of every api/*.aspx call: {"success":bool,"msg":"...","Content":"..."}.
 * Content holds JSON text (e.g. a list of users or orders) that the caller parses itself.
 */
public class AppResponse {
	public boolean success;
	public String msg;
	public String Content;
}
