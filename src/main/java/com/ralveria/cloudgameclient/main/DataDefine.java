/*
 * Integer result codes for authorization, payment, pre-order and game-info updates, plus a mutable
 * service base URL and three default tip strings.
 */
package com.ralveria.cloudgameclient.main;

public class DataDefine
{

	public static final int MYCH_AUTH_SUCCESS = 1;
	public static final int MYCH_AUTH_ERROR = 2;
	public static final int PAY_SUCCESS = 3;
	public static final int PAY_ERROR = 4;
	public static final int PRE_ORDER_SUCCESS = 5;
	public static final int PRE_ORDER_ERROR = 6;
	public static final int UPDATE_GAMEINFO = 7;

	public static String URL_SERVICE = "http://203.0.113.10:7007/mb/";

	public static String[] TIPS_DEFAULT = new String[] { "【请稍等，正在初始化游戏...】", "【使用手柄时，同时按下RB+back键，可快速退出游戏】", "【关注微信公众号示例频道，获取更多资讯】" };

}
