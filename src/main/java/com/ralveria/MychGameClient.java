/*
 * Launches a game player activity for a result and reports the launch to a registered listener.
 * playGame checks for an activity and a listener, then packs the URL, time left, start tips and
 * decode type into an Intent. It picks the player class by decode type, starts it and then sends a
 * Launching event, while the other playGame overloads fill in defaults. A gamepad manager created
 * from the application context answers how many gamepads are connected.
 */
package com.ralveria;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralveria.cloudgameclient.player.GamePadManager;
import com.ralveria.cloudgameclient.player.PlayerActivity;
import com.ralveria.cloudgameclient.player.PlayerActivitySW;

import java.io.Serializable;
import java.util.ArrayList;

public class MychGameClient {
	private static final String TAG = "MychGameClient";
	
	public enum GameStatus {
		Idle, Launching, Playing, Stop, Terminal, Error
	}

	public class MychGameClientEvent {
		public GameStatus mStatus;
		public String mInfo;
	}

	public interface IMychGameClientListener extends Serializable {
		void onGameEvent(MychGameClientEvent event);
	}

	private IMychGameClientListener mListener;
	private int mOprationTimeout;
	private Activity mActivity;
	private GamePadManager mGamePadManager = null;
	private String[] mStartTips = {
		"【请稍等，正在初始化游戏...】",
		"【使用手柄时，同时按下RB+back键，可快速退出游戏】",
		"【关注微信公众号Sample，获取更多资讯】"
	};
	
	public enum DecodeType { DECODE_SOFTWARE, DECODE_HARDWARE, DECODE_HARDWARE2, DECODE_AUTO }
	private static final String mVersion = "1.0.2";

	public MychGameClient(Activity activity) {
		Log.d(TAG, "enter " + "MychGameClient()" + " getVersion = " + mVersion);
		mActivity = activity;
		mGamePadManager = GamePadManager.CreateGamePadManager(mActivity.getApplicationContext());
		Log.d(TAG, "leave " + "MychGameClient()");
	}

	/**
	 * A null listener is ignored, so a listener once set stays until it is replaced.
	 */
	public void setEventListener(IMychGameClientListener l) {
		if (l != null) {
			mListener = l;
		}
		return;
	}

	/**
	 * Returns -1 with no activity and -2 with no listener, starting nothing in either case;
	 * otherwise it returns the caller's request code. Only DECODE_SOFTWARE selects the software
	 * player; every other type, DECODE_AUTO included, selects PlayerActivity.
	 */
	public int playGame(String url,int timeLeft, DecodeType decodeType, int requestCode) {
		Log.d(TAG, "enter " + "playGame" + " : url = " + url);
		if (mActivity == null) {
			requestCode = -1;
		} else if (mListener == null) {
			requestCode = -2;
		} else {
			Intent in = new Intent();
			in.putExtra("url", url);
			in.putExtra("time", timeLeft);
			in.putExtra("tips", mStartTips);
			in.putExtra("decodeType", decodeType);
			if (decodeType == DecodeType.DECODE_SOFTWARE) {
				in.setClassName(mActivity, PlayerActivitySW.class.getName());
			} else {
				in.setClassName(mActivity, PlayerActivity.class.getName());
			}
			mActivity.startActivityForResult(in, requestCode);
			// The event is sent after the activity is started, synchronously on the calling
			// thread, with the URL as its info.
			notifyEvent(GameStatus.Launching, url);
		}
		return requestCode;
	}

    public int playGame(String url){
        // Uses request code 1, time left -1 and hardware decoding.
        return playGame(url, 1);
    }

    public int playGame(String url,final int requestCode) {
		return playGame(url,-1, DecodeType.DECODE_HARDWARE,requestCode);
	}

    public int playGame(String url,int timeLeft,final int requestCode) {
        return playGame(url,timeLeft, DecodeType.DECODE_HARDWARE,requestCode);
    }

    public void setOprationTimeout(int i) {
		mOprationTimeout = i;
	}

	public int getConnectedGamepadCount() {
		// The manager is created again only if it is null.
		if (mGamePadManager == null) {
			mGamePadManager = GamePadManager.CreateGamePadManager(mActivity.getApplicationContext());
		}
		return mGamePadManager.getSearchGamePadCount();
	}
	
	public void setStartTips(ArrayList<String> tips) {
		// An empty list keeps the current tips; new tips take effect on the next playGame call.
		if (tips.size() > 0) {
			mStartTips = tips.toArray(new String[tips.size()]);
		}
	}

	private void notifyEvent(GameStatus s, String info) {
		Log.d(TAG, "enter " + "notifyEvent()");
		if (mListener != null) {
			MychGameClientEvent e = new MychGameClientEvent();
			e.mStatus = s;
			e.mInfo = info;
			mListener.onGameEvent(e);
		}
		Log.d(TAG, "leave " + "notifyEvent.");
	}

}
