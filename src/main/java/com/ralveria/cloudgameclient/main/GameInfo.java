/*
 * Plain holder of one game's keys, channel, name and numeric ID.
 */
package com.ralveria.cloudgameclient.main;

public class GameInfo 
{
	public String dangbeiKey;
	public String channel;
	public String gameName;//游戏名
	public String appKey;
	public int gameId;//游戏ID
}
