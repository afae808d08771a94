/*
 * Values of the "state" field in server replies; the fields are not final, so changing one changes
 * every comparison that uses it.
 */
package com.ralveria.client;

public class Status {
	public static int OK = 200;
	public static int TOKEN_EXPIRE = 300;
	
	public static int FAIL = 400;
	public static int REPEAT_REQUEST = 401; //重复请求
	public static int LINING_UP = 402; //排队中
	public static int ACCOUNT_FROZEN = 403; //账号被冻结
	public static int NO_CONTENT = 404; //无更多内容
	public static int OFF_LINE = 405; //不在线
	public static int NO_ORDER = 500; //无该订单
}
