/*
 * Runs a cloud game session inside an Android activity. It asks an HTTP endpoint for a host, port
 * and session, opens a TCP socket to that host, and reads length-prefixed little-endian packets.
 * Video frames go to subclass hooks, audio goes to an AudioPlayer, and game settings are kept in
 * fields. Key, gamepad, joystick and mouse input from the device is turned into CONTROL packets,
 * which a dedicated Looper thread writes to the socket. A libGDX surface plays a start animation
 * until hideStartAni is called, and idle and play-time timers post to mHandler on the main thread
 * to show toasts or exit. The required order is onCreate (starts the send thread), then
 * setContentView (builds the views and key table), then start() (network thread).
 */
package com.ralveria.cloudgameclient.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ralveria.MychGameClient;
import com.ralveria.cloudgameclient.decoder.AudioPlayer;
import com.ralveria.cloudgameclient.player.libgdx.GameUiEntry;
import com.ralveria.module.baseFunction.BaseTimer;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.msg.MsgEvent;
import com.ralveria.module.msg.MsgUtils;
import com.ralveria.module.msg.pack.AppStatePackage;
import com.ralveria.module.utils.DeviceHelper;
import com.ralveria.module.utils.R;
import com.ralveria.widget.MychToast;
import com.ralveria.widget.dialog.callback.DialogKeyListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout and consume video through onVideoFrameReceived and
 * startVideoDecode. The base class owns the connection, the timers and the whole input path.
 */
@SuppressLint("NewApi")
public abstract class AbstractGamePlayer extends AndroidApplication implements Runnable
{
	private static final String TAG = "xlh*AbstractGamePlayer";

	/**
	 * Filled only by launchGameJosn from the launch response. The TCP connection and the UDP
	 * socket both use mGameIP and mGamePort.
	 */
	protected String mGameUrl;
	protected String mGameIP;
	protected int mGamePort;
	protected String mGameSession;

	/**
	 * run() executes on the TCP worker. The UDP worker runs UdpRun when a VIDEO_FORMAT packet
	 * arrives with udpSign set. The mouse worker is started by parseGameFormat.
	 */
	private Thread mGameWorker_TCP;
	private Thread mGameWorker_UDP;
	private Thread mMouseWorker;

	/**
	 * The OUTPUT values come from the VIDEO_FORMAT packet and the GAME values from the GAME_FORMAT
	 * packet. GAME_WIDTH and GAME_HEIGHT also clamp the emulated cursor. They are static, so every
	 * instance shares them.
	 */
	public static int OUTPUT_WIDTH = 0;
	public static int OUTPUT_HEIGHT = 0;
	public static int GAME_WIDTH = 0;
	public static int GAME_HEIGHT = 0;

	/**
	 * 180000 ms is three minutes. The value serves both as the idle timer interval and as the idle
	 * threshold checked in its callback.
	 */
	public static final int DURATION = 180000;
	public static int mCodectype = 1;

	/**
	 * Refreshed on every key and generic motion dispatch, and compared with DURATION by the idle
	 * timer.
	 */
	private long mLastKeyTimeMillis = 0;
	private BaseTimer mBaseTimer;
	protected View player_sw;

	/**
	 * Both flags come from the GAME_FORMAT packet. The dpad mode is compared against 1 in
	 * processJoystickInput to force arrow-key emulation on every joystick sample.
	 */
	private byte mEnableMouse = 0;
	private byte mGamepadToKeyBoard = 0; // 0为游戏手柄方向键,非0为模拟键盘方向键
	/**
	 * The cursor position in game space starts at 500,500 and is clamped to 0..GAME_WIDTH and
	 * 0..GAME_HEIGHT. mMouseXf and mMouseYf hold the latest right-stick deflection, which the
	 * mouse worker uses as a velocity.
	 */
	private float mMouseX = 500;
	private float mMouseY = 500;
	private float mMouseXf = 0;
	private float mMouseYf = 0;

	/**
	 * These index each row of lastStick and GamePad.getStick. emulateArrowKeys also shifts them
	 * left by 16 into the key code, so direction keys from different sticks stay distinct.
	 */
	private static final byte STICK_CROSS = 0;
	private static final byte STICK_LEFT = 1;
	private static final byte STICK_RIGHT = 2;
	private static final byte STICK_TRIGGER = 3;

	/**
	 * Previous axis values per pad, indexed by GamePad.getIndex(). With four slots, the index must
	 * stay in 0..3.
	 */
	private float[] fAXIS_X_old = { 0, 0, 0, 0 };
	private float[] fAXIS_Y_old = { 0, 0, 0, 0 };
	private float[] fAXIS_HAT_X_old = { 0, 0, 0, 0 };
	private float[] fAXIS_HAT_Y_old = { 0, 0, 0, 0 };
	private float[] fAXIS_Z_old = { 0, 0, 0, 0 };
	private float[] fAXIS_RZ_old = { 0, 0, 0, 0 };
	private float[] fAXIS_LTRIGGER_old = { 0, 0, 0, 0 };
	private float[] fAXIS_RTRIGGER_old = { 0, 0, 0, 0 };

	/**
	 * Rows are pads and columns are the STICK_* indexes. processJoystickInput resets a row to -1
	 * at the start of each sample, so a 1 means the stick changed in the current sample only.
	 */
	private final int LASTSTICK_COUNT = 4;
	// 1表示有改动，-1表示没有改动
	private byte[][] lastStick =
	{
	{ -1, -1, -1, -1 },
	{ -1, -1, -1, -1 },
	{ -1, -1, -1, -1 },
	{ -1, -1, -1, -1 }};

	/**
	 * Message codes for mHandler. Codes without a case in handleMessage are ignored there.
	 */
	public static class KEY_MSG_PLAYER
	{
		public static final int MSG_SHOWTOAST = 1;
		public static final int MSG_QUIT = 2;
		public static final int MSG_NETDELAY = 3;
		public static final int MSG_TIMEQUIT = 4;
		public static final int MSG_CONTROLLER = 5;
		public static final int MSG_NO_OPERATION = 6;
		public static final int MSG_COUNTDOWN = 7;
		public static final int MSG_UPDATE_TESTVIEW = 8;
		public static final int MSG_UPDATE_NETSTAUS = 9;
	}

	/**
	 * Selects which Game_Timer field startTimer reads. onCreate always sets MODE_TIME.
	 */
	public static enum TYPE_GAMEMODE
	{
		MODE_AUTO, MODE_TIME, MODE_TRY
	}

	/**
	 * Remaining play time in seconds. mTime is used in AUTO mode, time in TIME mode (read from the
	 * intent extra "time" and reduced by the countdown), and tryTime in TRY mode.
	 */
	public static class Game_Timer implements Serializable
	{
		private static final long serialVersionUID = -7060210544600464481L;
		public TYPE_GAMEMODE mode;
		public int mTime;
		public int time;
		public int tryTime;

	}

	private Game_Timer mGameTimer = new Game_Timer();
	private String[] starttTitleStr;
	private GameUiEntry mGameUiEntry;

	protected View gameView;
	/**
	 * Delay and timestamp come from the header of video and audio packets whose version is above
	 * 0. mCurFrameRate is refreshed by calFPS once per second.
	 */
	protected int mFrameDelayed = 0;
	protected int mFrameTimeStamp = 0;
	protected int mAudioDelayed = 0;
	protected int mAudioTimeStamp = 0;
	protected int mCurFrameRate = 30;
	protected long mLastGameFrameTime = 0;
	protected int mFpsCount = 0;
	protected MychGameClient.IMychGameClientListener mListener;
	private TextView mTestView;
	/**
	 * Turned on by the key sequence in testViewEnable. Once on, it enables calFPS and stops
	 * further sequence matching.
	 */
	private boolean mTestEnable = false; // 默认是false，打开是true
	private String mNetStaus;
	/**
	 * When true, the VIDEO_FORMAT packet also starts the UDP video receiver.
	 */
	private boolean udpSign = false;
	private DatagramSocket udpSocket;
	// TCP
	private Socket mSocket = null;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;

	protected AudioPlayer mAudioPlayer = new AudioPlayer();

	protected AbstractGamePlayer()
	{
	}

	/**
	 * All three stay null until connectServer succeeds. The send thread and TcpRun read them from
	 * other threads.
	 */
	protected InputStream getInputStream()
	{
		return mInputStream;
	}

	protected OutputStream getOutputStream()
	{
		return mOutputStream;
	}

	protected Socket getSocket()
	{
		return mSocket;
	}

	private GamePadManager mGamePadManager;

	/**
	 * The what-code for messages handled on SocketSendThread.
	 */
	static final int HANDLER_SCOKETSEND = 1;
	/**
	 * Set by onStop and exitPlayer. The TCP loop, UDP loop, mouse worker, connect retries and idle
	 * timer all poll it. A loop blocked in a read sees it only after that read returns.
	 */
	protected boolean doStop = false;
	/**
	 * Set by TcpRun. Until then, key and motion events go to the platform unchanged, and the 30
	 * second watchdog in setContentView finishes the activity.
	 */
	private boolean bConnectSuccess = false;
	/**
	 * Built in initPSKey. compatiblePS reads it on every key event, so setContentView must run
	 * before input arrives.
	 */
	private Map<Integer, Integer> mapKeyCodePS = null;

	/**
	 * The layout is inflated without a parent and then wrapped by the View overload.
	 */
	public void setContentView(int layoutResID)
	{
		View player_sw = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(player_sw);
	}

	/**
	 * Stacks the caller's view over a libGDX surface in one RelativeLayout. starttTitleStr is read
	 * from the intent in onCreate, so this must be called after onCreate.
	 */
	public void setContentView(View player_sw)
	{
		this.player_sw = player_sw;
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// local layout;
		RelativeLayout local_layout = new RelativeLayout(this);
		// Eight bits per channel, including alpha, together with the TRANSPARENT surface format
		// below, let the surface be drawn see-through.
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.a = 8;
		cfg.b = 8;
		cfg.g = 8;
		cfg.r = 8;
		cfg.useImmersiveMode = true;
		mGameUiEntry = new GameUiEntry();
		// 设置启动动画背景
		mGameUiEntry.setTitleData(starttTitleStr);
		// initializeForView returns the GL view. It is cast to SurfaceView so its holder's pixel
		// format can be set.
		gameView = initializeForView(mGameUiEntry, cfg);
		SurfaceView gameGlView = (SurfaceView) gameView;
		gameGlView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		gameViewShow = true;
		// gameView is added first, so player_sw is drawn above the animation surface.
		local_layout.addView(gameView);
		local_layout.addView(player_sw);

		initTestView(local_layout);

		// The start music loops until onStop stops it or the delayed task in hideStartAni disposes
		// it. Both paths set sound to null, so only one disposes it.
		sound = Gdx.audio.newMusic(Gdx.files.internal("spineboy/startAni.mp3"));
		sound.setLooping(true);
		sound.play();
		// Watchdog: 30 * 1000 = 30000 ms after the views are built, the activity finishes unless
		// TcpRun has marked the connection as up.
		player_sw.postDelayed(new Runnable(){
			@Override
			public void run() {				
				if (!bConnectSuccess){
					AbstractGamePlayer.this.finish();						
				}
			}
		}, 30 * 1000);

		initPSKey();
		Log.i(TAG, "udpSign="+udpSign);
		
		//获取游戏画面的比例
		WindowManager wm = this.getWindowManager();
		// These factors map screen pixels to a 1280x720 game space. On a 1920x1080 display both
		// are about 0.667, so a pointer at x=960 becomes 640.
		mGameScaleX = ( 1280.0f / (wm.getDefaultDisplay().getWidth() * 1.0f) );
		mGameScaleY = ( 720.0f / (wm.getDefaultDisplay().getHeight() * 1.0f) );
		Log.i("hqqtest:", "mGameScaleX=" + mGameScaleX  + "mGameScaleY=" + mGameScaleY);
		
		// Calls the superclass directly, so the composed layout does not re-enter these overloads.
		super.setContentView(local_layout);
	}

	/**
	 * Builds the diagnostic overlay in the top-left corner. It stays invisible until the first
	 * MSG_UPDATE_TESTVIEW.
	 */
	private void initTestView(ViewGroup father) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTestView = new TextView(this);
		mTestView.setText("帧率：" + mCurFrameRate + " 解码类型：" + mCodectype
				+ " 网速：" + mNetStaus + " 操作系统版本="
				+ DeviceHelper.getInstance(this).getOSVersionName() 
				+ " Productdevice=" + DeviceHelper.getInstance(this).getProductdevice() 
				+ " Vendor=" + DeviceHelper.getInstance(this).getVendor());
		mTestView.setTextSize(20);
		mTestView.setPadding(50, -1, -1, -1);
		mTestView.setVisibility(View.INVISIBLE);
		param.gravity = Gravity.LEFT | Gravity.TOP;
		father.addView(mTestView, param);
		mTestEnable = false;
	}

	/**
	 * Remaps the codes reported by one specific controller model to the codes the rest of the
	 * input path expects; for example BUTTON_B is sent on as BUTTON_A. compatiblePS applies it
	 * only to the matching device.
	 */
	private void initPSKey() 
	{
		mapKeyCodePS = new HashMap<Integer, Integer>();
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_X);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_A);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_C, KeyEvent.KEYCODE_BUTTON_B);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_Y);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_L1);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_Z, KeyEvent.KEYCODE_BUTTON_R1);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_L2);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_R2);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_SELECT);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_BUTTON_START);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_THUMBL);
		mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_THUMBR);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Reads the launch URL, play seconds ("time", default 0) and start tips ("tips") from the
		// launching intent.
		Intent in = this.getIntent();
		mGameUrl = in.getStringExtra("url");
		mGameTimer.mode = TYPE_GAMEMODE.MODE_TIME;
		mGameTimer.time = in.getIntExtra("time", 0);

		starttTitleStr = in.getStringArrayExtra("tips");
		mGamePadManager = GamePadManager.CreateGamePadManager(this);
		mBaseTimer = new BaseTimer();
		// Idle watchdog. If the callback fires once per DURATION, idleness is noticed between
		// three and six minutes after the last input. Since mLastKeyTimeMillis starts at 0, a
		// session with no input at all counts as idle at the first tick.
		mBaseTimer.startInterval(DURATION, new BaseTimer.TimerCallBack()
		{
			@Override
			public void callback()
			{
				if (AbstractGamePlayer.this.doStop)
				{
					return;
				}
				if ((System.currentTimeMillis() - mLastKeyTimeMillis) >= DURATION)
				{
					// A dialog already on screen is left alone, so repeated ticks do not stack
					// dialogs.
					if (StaticFunction.getDialogHelper().isShowing())
					{
						return;
					}

					Log.d(TAG, "BaseTimer");

					StaticFunction.getDialogHelper().setContext(AbstractGamePlayer.this);
					StaticFunction.getDialogHelper().showDialogTimeOut(
							getResources().getString(R.getStringRes(AbstractGamePlayer.this, "dialog_game_title")),
							getResources().getString(R.getStringRes(AbstractGamePlayer.this, "dialog_game_no_operate")),
							30);
					// Confirming the timeout dialog posts MSG_NO_OPERATION, which exits the
					// player. Back and cancel do nothing.
					StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener()
					{
						@Override
						public void operation()
						{
							AbstractGamePlayer.this.mHandler.sendEmptyMessage(KEY_MSG_PLAYER.MSG_NO_OPERATION);
						}

						@Override
						public void backDismiss()
						{
						}

						@Override
						public void cancle()
						{
						}
					});
				}
			}
		});
		// The send thread must exist before any send call, because SocketSend dereferences its
		// handler.
		mSocketSendThread = new SocketSendThread();
		mSocketSendThread.start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	public void onStop()
	{
		Log.d(TAG, "onStop");
		// doStop is set first, so worker loops stop at their next check while media and the timer
		// are released.
		doStop = true;
		// 释放解码对象资源
		mAudioPlayer.stop();
		if (sound != null)
		{
			sound.stop();
			sound.dispose();// 释放转码对象资源
			sound = null;
		}
		super.onStop();
		if (mBaseTimer != null)
		{
			mBaseTimer.killTimer();
			mBaseTimer = null;
		}
		// Announces the stop to the app's message bus so other modules can react.
		MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.STOP));
	}

	@Override
	protected void onDestroy()
	{
		// The send thread ends with the screen.
		mSocketSendThread.handler.getLooper().quit();
		super.onDestroy();
	}

	private Music sound;
	private boolean gameViewShow;

	/**
	 * One-shot, guarded by gameViewShow. After 4000 ms the animation view is hidden and its music
	 * disposed. After 30000 ms the GL rendering is paused and the view removed from layout with
	 * GONE.
	 */
	protected void hideStartAni()
	{
		if(gameViewShow){
			gameViewShow = false;
			player_sw.postDelayed(new Runnable() {
				@Override
				public void run() {	
					gameView.setVisibility(View.INVISIBLE);			
					if (sound != null)
					{						
						sound.dispose();
						sound = null;
					}
				}
			},4000);
			
			gameView.postDelayed(new Runnable() {
				@Override
				public void run() {	
					gamePause();
					gameView.setVisibility(View.GONE);			
				}
			},30 * 1000);
		}
	}
	
	/**
	 * Stops the start animation's GL rendering once it is hidden.
	 */
	private void gamePause()
	{
		graphics.onPauseGLSurfaceView();
	}

	protected void start()
	{
		// Launch, connect and receive all block on the network, so run() is given its own thread.
		mGameWorker_TCP = new Thread(this);
		mGameWorker_TCP.start();
	}

	/**
	 * Returns false for a null or empty URL or any I/O error. Otherwise it joins the response
	 * lines with no separators and returns the result of launchGameJosn. With isPost, no request
	 * body is written.
	 */
	protected boolean launchGame(String gameUrl, boolean isPost)
	{
		Log.d(TAG, "launchGame gameUrl = " + gameUrl);
		if (gameUrl == null || gameUrl.isEmpty())
		{
			return false;
		}

		HttpURLConnection con = null;
		InputStream in = null;
		StringBuffer mstrBuf = new StringBuffer();
		try
		{
			URL url = new URL(gameUrl);

			con = (HttpURLConnection) url.openConnection();// Get url connection

			if (isPost)
			{
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setRequestProperty("Content-Type", "text/html");
			}
			else
			{
				con.setRequestMethod("GET");
			}
			// "Connection: close" and disabled caching make each launch a fresh single request.
			con.setRequestProperty("Connection", "close");
			con.setUseCaches(false);
			con.connect();// 连接
			// 获取输入流
			in = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader bufr = new BufferedReader(isr);
			// 读取数据
			String str = null;
			while ((str = bufr.readLine()) != null)
			{
				mstrBuf.append(str);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();

			return false;
		}
		finally
		{
			if (con != null)
			{
				con.disconnect();
			}

			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return launchGameJosn(mstrBuf.toString());
	}

	protected boolean launchGame(String gameUrl)
	{
		return launchGame(gameUrl, false);
	}

	/**
	 * Expects status 0 with a result object holding ip, port and sessionId. Any other status, or a
	 * missing key that throws JSONException, returns false. The host IP is also set as the crash
	 * reporter's user ID, and errors from that are ignored.
	 */
	protected boolean launchGameJosn(String json)
	{
		Log.d(TAG, "launchGameJosn json = " + json);

		try
		{
			JSONObject job = new JSONObject(json);
			int status = job.getInt("status");
			if (status == 0) 
			{
				mGameIP = job.getJSONObject("result").getString("ip");
				mGamePort = job.getJSONObject("result").getInt("port");
				mGameSession = job.getJSONObject("result").getString("sessionId");			
				try
				{
					CrashReport.setUserId(this, mGameIP);
				}
				catch (Exception e)
				{
				}
				return true;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Log.e("launchGameJosn","the status is not OK");
		return false;

	}

	protected void connectServer(String ip, int port) throws IOException
	{
		Log.d(TAG, "game host: " + ip + ":" + port);

		// Nagle is turned off so small input packets go out at once. The streams are kept for the
		// send thread and TcpRun.
		mSocket = new Socket(InetAddress.getByName(ip), port);
		mSocket.setTcpNoDelay(true);

		mInputStream = mSocket.getInputStream();
		mOutputStream = mSocket.getOutputStream();
		Log.d(TAG, "connectServer Succ: mInputStream=[" + mInputStream + "] mOutputStream=[" + mOutputStream + "]");
	}

	// key remapping for PS controllers
	private int compatiblePS(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		int nKeyCodeRet = keyCode;

		// The vendor and product IDs are only available from KITKAT (API 19). On older systems, or
		// with no device, the key code passes through unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			InputDevice inputDevice = InputDevice.getDevice(event.getDeviceId());
			if (inputDevice != null)
			{
				boolean isTargetMatch = (inputDevice.getProductId() == 0x05C4) && (inputDevice.getVendorId() == 0x054C);
				if (isTargetMatch && mapKeyCodePS.containsKey(keyCode))
				{
					nKeyCodeRet = mapKeyCodePS.get(keyCode);
				}
			}
		}
		return nKeyCodeRet;
	}

	/**
	 * D-pad keys are sent as gamepad events. Centre and Enter both become button A. It returns
	 * false for any other key so that the caller maps it another way.
	 */
	private boolean TeleControllerEvent(final int keyCode, final int action)
	{
		boolean bUsed = true;

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// deviceID -1 is written as pad index 0, so each such press or release reaches the
			// host as a gamepad event on the first pad.
			sendKeyEvent(-1, keyCode, action == KeyEvent.ACTION_DOWN ? true : false, true);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			sendKeyEvent(-1, KeyEvent.KEYCODE_BUTTON_A, action == KeyEvent.ACTION_DOWN ? true : false, true);
			break;
		default:
			bUsed = false;
			break;
		}
		return bUsed;
	}

	private int mMatchingKeyCount = 0;

	/**
	 * Counts a hidden key sequence; each step needs two matching events. Since dispatchKeyEvent
	 * passes both down and up events, one L2 press and release moves the count from 0 to 2. So L2,
	 * R2, L2, R2, L2 pressed and released, then R2 pressed, reaches 11. Other keys in between
	 * leave the count unchanged.
	 */
	private void testViewEnable(int keyCode)
	{
		switch (mMatchingKeyCount)
		{
		case 0:
		case 1:
			if (keyCode == KeyEvent.KEYCODE_BUTTON_L2)
			{
				mMatchingKeyCount++;
			}
			break;
		case 2:
		case 3:
			if (keyCode == KeyEvent.KEYCODE_BUTTON_R2)
			{
				mMatchingKeyCount++;
			}
			break;
		case 4:
		case 5:
			if (keyCode == KeyEvent.KEYCODE_BUTTON_L2)
			{
				mMatchingKeyCount++;
			}
			break;
		case 6:
		case 7:
			if (keyCode == KeyEvent.KEYCODE_BUTTON_R2)
			{
				mMatchingKeyCount++;
			}
			break;
		case 8:
		case 9:
			if (keyCode == KeyEvent.KEYCODE_BUTTON_L2)
			{
				mMatchingKeyCount++;
			}
			break;
		case 10:
		case 11:
			if (keyCode == KeyEvent.KEYCODE_BUTTON_R2)
			{
				mMatchingKeyCount++;
			}
			break;

		default:
			mMatchingKeyCount = 0;
			break;
		}
		// At 11 the overlay is enabled and network speed updates begin, each posting
		// MSG_UPDATE_TESTVIEW. dispatchKeyEvent stops calling this method after that.
		if (mMatchingKeyCount == 11)
		{
			mTestEnable = true;
			new NetWorkSpeedUtils(this, new NetWorkSpeedUtils.iNetWorkSpeedCallBack()
			{
				@Override
				public void UpdateUI(String netSpeed)
				{
					mNetStaus = netSpeed;
					AbstractGamePlayer.this.mHandler.sendEmptyMessage(KEY_MSG_PLAYER.MSG_UPDATE_TESTVIEW);
				}
			}).startShowNetSpeed();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean bRet = true;
		// The remapped code drives everything below, but the original event still goes to super
		// unchanged.
		int keyCode = compatiblePS(event);
		
		Log.d(TAG, "dispatchKeyEvent keyCode=" + keyCode + "/action=" + event.getAction());
		
		// The libGDX start UI gets the first chance at each key. If it consumes the key, the key
		// neither counts as activity nor reaches the host.
		if (mGameUiEntry.onKeyEvent(keyCode, event.getAction() == KeyEvent.ACTION_DOWN))
		{
			return true;
		}
		if (!mTestEnable)
		{
			testViewEnable(keyCode);
		}

		mLastKeyTimeMillis = System.currentTimeMillis();
		// BACK alone, or SELECT while R1 is held on the same pad, opens the exit dialog. Only the
		// down event does, so one press gives one dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT && mGamePadManager.isDown(KeyEvent.KEYCODE_BUTTON_R1, event.getDeviceId())))
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			dialog();
		}
		else
		{
			if (!bConnectSuccess)
			{
				bRet = super.dispatchKeyEvent(event);
			}
			else
			{
				// After connecting, a key is tried in this order: D-pad and Enter as gamepad keys,
				// then the keyboard table in KeyMouseBase, then the gamepad manager. Anything left
				// over goes to the platform.
				if (TeleControllerEvent(keyCode, event.getAction()))
				{
				}
				else
				{
					int win32KeyCode = KeyMouseBase.getInstance().getWin32KeyState(keyCode);
					if (win32KeyCode != KeyMouseBase.KEY_INIT_VALUE) 
					{
						sendKeyEvent(-1, win32KeyCode, event.getAction() == KeyEvent.ACTION_DOWN ? true : false, false);
					}
					else 
					{
						int source = event.getSource();
						if ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
								|| (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
						{
							int nRet = mGamePadManager.processKeyEvent(event.getDeviceId(), keyCode, event.getAction());
							// -1 means the gamepad manager did not claim the key. A claimed key is
							// still handed back to the platform while there is no socket output
							// stream.
							if (nRet == -1)
							{
								bRet = super.dispatchKeyEvent(event);
							}
							else
							{
								if (getOutputStream() == null)
								{
									bRet = super.dispatchKeyEvent(event);
								}
								else
								{
									sendKeyEvent(event.getDeviceId(), keyCode, event.getAction() == KeyEvent.ACTION_DOWN ? true : false,
											true);
								}
							}
						}
						else
						{
							bRet = super.dispatchKeyEvent(event);
						}
					}
				}
			}
		}

		return bRet;
	}

	/**
	 * Set in setContentView. Until then both are 0, so every pointer position scales to 0,0.
	 */
	private float mGameScaleX = 0.0f;
	private float mGameScaleY = 0.0f;
	// for mouse delta
	private int mMoveLastX = -1;
	private int mMoveLastY = -1;
	private int mScrollLastX = -1;
	private int mScrollLastY = -1;
	/**
	 * Mouse coordinates are scaled to a 1280x720 game space. Repeated positions are dropped to
	 * save traffic, except for a wheel turn, whose amount goes in the button field.
	 */
	private void onMoveEvent(MotionEvent event) 
	{
		int nX = 0;
		int nY = 0;
		int nAction = event.getAction();
		switch (nAction)
		{
		case MotionEvent.ACTION_HOVER_MOVE:
			// Truncation merges nearby raw positions. With a scale of 0.667, x values 300 and 301
			// both give 200, so the second event is dropped as a repeat.
			nX = (int) ( (event.getX()) * mGameScaleX );
			nY = (int) ( (event.getY()) * mGameScaleY );
			if (nX == mMoveLastX && nY == mMoveLastY) 
			{
				return;
			}
			mMoveLastX = nX;
			mMoveLastY = nY;
			SendMouseEvent(INPUT_MOUSE_MOVE, 0, nX, nY);
			break;

		case MotionEvent.ACTION_SCROLL:
			nX = (int) ( (event.getX()) * mGameScaleX );
			nY = (int) ( (event.getY()) * mGameScaleY );
			int nWheel = (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
			if (nX == mScrollLastX && nY == mScrollLastY && nWheel == 0) 
			{
				return;
			}
			mScrollLastX = nX;
			mScrollLastY = nY;
			SendMouseEvent(INPUT_MOUSE_SCROLL, nWheel, nX, nY);
			break;

		// Hover enter sends a mouse-up and a release of key code 1 as a keyboard event. Hover exit
		// sends the matching down and press.
		case MotionEvent.ACTION_HOVER_ENTER:
			SendMouseEvent(INPUT_MOUSE_UP, 0, (int) ( (event.getX()) * mGameScaleX ), (int) ( (event.getY()) * mGameScaleY ));
			sendKeyEvent(-1, 1, false, false);
			break;

		case MotionEvent.ACTION_HOVER_EXIT:
			SendMouseEvent(INPUT_MOUSE_DOWN, 0, (int) ( (event.getX()) * mGameScaleX ), (int) ( (event.getY()) * mGameScaleY ));
			sendKeyEvent(-1, 1, true, false);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		boolean bRet = false;
		// Every generic motion, including plain hovering, counts as activity for the idle timer.
		mLastKeyTimeMillis = System.currentTimeMillis();
		
		if (bConnectSuccess != true)
		{
			bRet = super.dispatchGenericMotionEvent(event);
		}
		else
		{
			// Pointer events are always offered to onMoveEvent first. Only gamepad or joystick
			// ACTION_MOVE events from a real device go on to stick processing.
			onMoveEvent(event);
			// Check that the event came from a joystick or gamepad since a generic
			// motion event could be almost anything.
			int source = event.getSource();
			if (((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
					&& event.getAction() == MotionEvent.ACTION_MOVE)
			{
				int id = event.getDeviceId();
				if (-1 != id)
				{
					// We only deal with joystick events
					int nHistorySize = event.getHistorySize();
					// Batched samples are replayed oldest first, and the current sample
					// (historyPos -1) last, so the change detection sees them in time order.
					for (int historyPos = 0; historyPos < nHistorySize; ++historyPos)
					{
						processJoystickInput(event, historyPos);
					}

					processJoystickInput(event, -1);
					bRet = true;
				}
				else
				{
					bRet = super.dispatchGenericMotionEvent(event);
				}
			}
			else
			{
				bRet = super.dispatchGenericMotionEvent(event);
			}
		}
		return bRet;
	}

	/**
	 * Returns 0 when the device lacks the axis, when no pad is registered, or inside the dead
	 * zone. With a flat of 0.1, a reading of 0.05 gives 0 and 0.3 gives 0.3, so jitter at rest
	 * never counts as a change.
	 */
	private float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos)
	{
		final InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());

		if (range != null)
		{
			GamePad tempGamePad = mGamePadManager.getGamePad(event.getDeviceId());
			if (tempGamePad == null)
			{
				Log.e(TAG, "gamePad == null");
				return 0;
			}

			final float flat = range.getFlat();
			final float value = (historyPos < 0) ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);

			if (Math.abs(value) > flat)
			{
				return value;
			}
		}
		return 0;
	}

	private boolean findLastStickByIndex(int deviceindex, int index)
	{
		boolean bRet = false;
		if (lastStick[deviceindex][index] == 1)
		{
			bRet = true;
		}
		else
		{
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Reads eight axes and compares them with the stored values for this pad to mark which stick
	 * groups moved. It then stores the new values. A moved hat drives arrow-key emulation, and a
	 * move of any other group sends one analog packet with all stick and trigger values.
	 */
	@SuppressLint("InlinedApi")
	private boolean processJoystickInput(MotionEvent event, int historyPos)
	{

		InputDevice mInputDevice = event.getDevice();
		boolean bUsed = false;
		
		GamePad tempGamePad = mGamePadManager.getGamePad(event.getDeviceId());
		if (tempGamePad == null)
		{
			Log.e(TAG, "gamePad == null");
			return bUsed;
		}
		
		int deviceIndex = tempGamePad.getIndex();
		float fAXIS_X = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_X, historyPos);
		float fAXIS_Y = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Y, historyPos);
		float fAXIS_HAT_X = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_X, historyPos);
		float fAXIS_HAT_Y = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_Y, historyPos);
		float fAXIS_Z = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Z, historyPos);
		float fAXIS_RZ = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_RZ, historyPos);
		float fAXIS_LTRIGGER = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_LTRIGGER, historyPos);
		float fAXIS_RTRIGGER = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_RTRIGGER, historyPos);

		
		// Flags are cleared first, so they describe only this sample and not earlier ones.
		for (int i = 0; i < LASTSTICK_COUNT; i++)
		{
			lastStick[deviceIndex][i] = -1;
		}

		if (fAXIS_X_old[deviceIndex] != fAXIS_X || fAXIS_Y_old[deviceIndex] != fAXIS_Y)
		{
			lastStick[deviceIndex][STICK_LEFT] = 1;
			bUsed = true;
		}
		if (fAXIS_HAT_X_old[deviceIndex] != fAXIS_HAT_X || fAXIS_HAT_Y_old[deviceIndex] != fAXIS_HAT_Y)
		{
			lastStick[deviceIndex][STICK_CROSS] = 1;
			bUsed = true;
		}
		if (fAXIS_Z_old[deviceIndex] != fAXIS_Z || fAXIS_RZ_old[deviceIndex] != fAXIS_RZ)
		{
			lastStick[deviceIndex][STICK_RIGHT] = 1;
			bUsed = true;
		}
		if (fAXIS_LTRIGGER_old[deviceIndex] != fAXIS_LTRIGGER || fAXIS_RTRIGGER_old[deviceIndex] != fAXIS_RTRIGGER)
		{
			lastStick[deviceIndex][STICK_TRIGGER] = 1;
			bUsed = true;
		}

		fAXIS_X_old[deviceIndex] = fAXIS_X;
		fAXIS_Y_old[deviceIndex] = fAXIS_Y;
		fAXIS_HAT_X_old[deviceIndex] = fAXIS_HAT_X;
		fAXIS_HAT_Y_old[deviceIndex] = fAXIS_HAT_Y;
		fAXIS_Z_old[deviceIndex] = fAXIS_Z;
		fAXIS_RZ_old[deviceIndex] = fAXIS_RZ;
		fAXIS_LTRIGGER_old[deviceIndex] = fAXIS_LTRIGGER;
		fAXIS_RTRIGGER_old[deviceIndex] = fAXIS_RTRIGGER;

		// getPartition yields the 0..8 sector that emulateArrowKeys switches on.
		if (mGamepadToKeyBoard == 1 || findLastStickByIndex(deviceIndex, STICK_CROSS))
		{

			final int nEight = GamePadManager.getPartition(fAXIS_HAT_X, fAXIS_HAT_Y);

			emulateArrowKeys(event.getDeviceId(), STICK_CROSS, event.getAction(), nEight);
		}

		if (findLastStickByIndex(deviceIndex, STICK_LEFT) || findLastStickByIndex(deviceIndex, STICK_RIGHT) || findLastStickByIndex(deviceIndex, STICK_TRIGGER))
		{
			// Sticks in -1..1 become signed 16-bit values, so 0.5 gives 16383. Triggers in 0..1
			// are multiplied by 255 and narrowed to a byte, so 0.5 gives 127 and 1.0 gives the bit
			// pattern 0xFF.
			sendAnalogValues(event.getDeviceId(), (short) (32767 * fAXIS_X), (short) (32767 * fAXIS_Y), (short) (32767 * fAXIS_Z),
					(short) (32767 * fAXIS_RZ), (byte) (255 * fAXIS_LTRIGGER), (byte) (255 * fAXIS_RTRIGGER));
		}

		// With mouse mode on, the right stick's deflection becomes the cursor velocity polled by
		// the mouse worker.
		if (mEnableMouse == 1 && findLastStickByIndex(deviceIndex, STICK_RIGHT))
		{
			mMouseXf = fAXIS_Z;
			mMouseYf = fAXIS_RZ;
		}
		return bUsed;
	}

	/**
	 * Keeps the pressed state of four directions per stick in GamePad.Stick and sends only
	 * transitions. Moving from East to NorthEast sends just an UP press, because RIGHT is already
	 * down. The key code carries the stick index in its upper 16 bits; for STICK_CROSS this is 0,
	 * so the codes are plain D-pad codes.
	 */
	private void emulateArrowKeys(int deviceID, byte st, int action, int nEight)
	{
		GamePad tempGamePad = mGamePadManager.getGamePad(deviceID);
		if (tempGamePad == null)
		{
			Log.e(TAG, "gamePad == null");
			return;
		}

		GamePad.Stick stick = tempGamePad.getStick(st);

		if (stick == null)
		{
			Log.e(TAG, "stick == null");
			return;
		}

		boolean keyRight = stick.keyRight;
		boolean keyLeft = stick.keyLeft;
		boolean keyUp = stick.keyUp;
		boolean keyDown = stick.keyDown;

		switch (action)
		{
		case KeyEvent.ACTION_DOWN:
		// KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN share the value 0, so one case covers
		// key presses and motion starts.
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_POINTER_DOWN:
			switch (nEight)
			{
			case 0: // Center
				keyRight = keyDown = keyUp = keyLeft = false;
				break;

			case 1: // NorthEast
				keyUp = keyRight = true;
				keyDown = keyLeft = false;
				break;

			case 2: // East
				keyRight = true;
				keyUp = keyLeft = keyDown = false;
				break;

			case 3: // SouthEast
				keyDown = keyRight = true;
				keyUp = keyLeft = false;
				break;

			case 4: // South
				keyDown = true;
				keyRight = keyLeft = keyUp = false;
				break;

			case 5: // SouthWest
				keyDown = keyLeft = true;
				keyUp = keyRight = false;
				break;

			case 6: // West
				keyLeft = true;
				keyUp = keyRight = keyDown = false;
				break;

			case 7: // NorthWest
				keyUp = keyLeft = true;
				keyRight = keyDown = false;
				break;

			case 8: // North
				keyUp = true;
				keyRight = keyLeft = keyDown = false;
				break;
			default:
				break;
			}
			break;

		// Release or pointer-up events let go of every direction held on this stick, and the
		// target state becomes all released.
		case KeyEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// send press key-up events for all currently pressed keys
			if (stick.keyLeft)
			{
				sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_LEFT, false, true);
			}
			if (stick.keyRight)
			{
				sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_RIGHT, false, true);
			}
			if (stick.keyUp)
			{
				sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_UP, false, true);
			}
			if (stick.keyDown)
			{
				sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_DOWN, false, true);
			}
			keyRight = keyDown = keyUp = keyLeft = false;
			break;
		default:
			break;
		}

		// compare expected key states with current key state and send diff. message
		if (keyUp != stick.keyUp)
		{
			sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_UP, keyUp, true);
		}
		if (keyDown != stick.keyDown)
		{
			sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_DOWN, keyDown, true);
		}
		if (keyLeft != stick.keyLeft)
		{
			sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_LEFT, keyLeft, true);
		}
		if (keyRight != stick.keyRight)
		{
			sendKeyEvent(deviceID, (st<<16) | KeyEvent.KEYCODE_DPAD_RIGHT, keyRight, true);
		}

		// remember expected key state
		stick.keyUp = keyUp;
		stick.keyDown = keyDown;
		stick.keyLeft = keyLeft;
		stick.keyRight = keyRight;
		return;
	}

	/**
	 * The activity itself is the Context used for toasts and dialogs.
	 */
	@Override
	public Context getContext()
	{
		return this;
	}

	private void showToast(String info, int iDurTime)
	{
		// iDurTime is in milliseconds; the countdown passes 60 * 1000 to keep its warning up for a
		// minute.
		MychToast.showTextOnRightTop(this.getContext(), info, iDurTime);
	}

	private void exitPlayer()
	{
		Log.d(TAG, "exitPlayer");

		// doStop is set before finish, so the worker loops end even before onStop runs.
		doStop = true;
		finish();
	}

	/**
	 * Fills buffer[0..size) from the start, looping because one read may return fewer bytes. For
	 * example, a 4-byte header may arrive as 3 bytes and then 1. A size outside 0..buffer.length,
	 * an I/O error, or a read of 0 or -1 returns false, and callers treat that as the end of the
	 * connection.
	 */
	boolean recvData(InputStream inStream, byte[] buffer, int size)
	{
		if (size < 0 || size > buffer.length)
		{
			Log.e(TAG, "网络包长度超出缓冲区大小，size:" + size);
			return false;
		}

		int offset = 0;
		while (offset < size)
		{
			int left = size - offset;
			int read = 0;
			try
			{
				read = inStream.read(buffer, offset, left);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}

			if (read <= 0)
			{
				Log.d(TAG, "connection closed.");
				return false;
			}
			else
			{
				offset += read;
			}
		}

		return true;
	}

	/**
	 * A per-frame hook for subclasses that counts only while the overlay is enabled. If 30 calls
	 * fall inside a one-second window, mCurFrameRate becomes 30. The call that closes a window is
	 * counted toward the next one.
	 */
	protected void calFPS()
	{
		if (mTestEnable)
		{
			if (mLastGameFrameTime == 0)
			{
				mLastGameFrameTime = System.currentTimeMillis();
			}
			if (System.currentTimeMillis() - mLastGameFrameTime >= 1000)
			{
				mCurFrameRate = mFpsCount;
				mFpsCount = 0;
				mLastGameFrameTime = System.currentTimeMillis();
				mHandler.sendEmptyMessage(KEY_MSG_PLAYER.MSG_UPDATE_TESTVIEW);
			}
			mFpsCount++;
		}
	}

	private void TcpRun()
	{
		// The client info packet is queued before anything is read. The connection is then marked
		// as up, which switches input from the platform to the host.
		sendVersion();

		bConnectSuccess = true;

		final int MAX_PACKET_SIZE = 512 * 1024;
		byte[] recvBuf = new byte[MAX_PACKET_SIZE];

		ByteBuffer recvStream = ByteBuffer.wrap(recvBuf);

		InputStream inStream = getInputStream();
		if (inStream == null)
		{
			Log.e(TAG, "inStream == null");
			return;
		}
		else
		{
			recvStream.order(ByteOrder.LITTLE_ENDIAN);

			// The mark sits at position 0. Both resets return there, because the length is read
			// from bytes 0..3 and the body is later read into that same start of recvBuf.
			recvStream.mark();

			while (!doStop)
			{
				recvStream.reset();

				if (!recvData(inStream, recvBuf, 4))
				{
					break;
				}

				// A negative size, or one larger than recvBuf's 512 KiB, makes recvData fail and
				// ends the loop.
				int size = recvStream.getInt();

				if (!recvData(inStream, recvBuf, size))
				{
					break;
				}

				recvStream.reset();

				// A version mismatch is only logged. The version still decides the video and audio
				// header layout below.
				byte version = recvStream.get();
				if (version != PROTOCOL_VESION)
				{
					Log.w(TAG, "version != PROTOCOL_VESION [" + version + "]");
				}

				byte type = recvStream.get();

				if (size > MAX_PACKET_SIZE)
				{
					Log.w(TAG, "收到大尺寸包：type=" + type + ", size=" + size);
				}

				switch (type)
				{
				case VIDEO_FORMAT_PACKET:
				{
					parseVideoFormat(recvStream);
					//启动udp连接
					if (udpSign) 
					{
						mGameWorker_UDP = new Thread(udpRunable);
						mGameWorker_UDP.start();
					}
				}
					break;
				case AUDIO_FORMAT_PACKET:
				{
					mAudioPlayer.parseFormat(recvStream);
					mAudioPlayer.start();
				}
					break;
				case GAME_FORMAT_PACKET:
				{
					parseGameFormat(recvStream);
				}
					break;
				case VIDEO_PACKET:
				{
					// For version above 0, the payload starts at byte 18: 2 header bytes, then 8
					// bytes holding the two ints read here, then 8 more bytes. A 1018-byte body
					// yields a 1000-byte frame. For version 0 the payload follows the 2 header
					// bytes.
					if (version > 0)
					{
						if (size >= 2 + 8 + 8)
						{
							mFrameDelayed = recvStream.getInt();
							mFrameTimeStamp = recvStream.getInt();

							onVideoFrameReceived(recvBuf, 2 + 8 + 8, size - (2 + 8 + 8));
						}
					}
					else if (size >= 2)
					{
						onVideoFrameReceived(recvBuf, 2, size - 2);
					}
				}
					break;
				case AUDIO_PACKET:
				{
					if (version > 0)
					{
						if (size >= 2 + 8 + 8)
						{
							mAudioDelayed = recvStream.getInt();
							mAudioTimeStamp = recvStream.getInt();

							mAudioPlayer.feed(recvBuf, 2 + 8 + 8, size - (2 + 8 + 8));
						}
					}
					else if (size >= 2)
					{
						mAudioPlayer.feed(recvBuf, 2, size - 2);
					}
				}
					break;
				case GAMEPAD_VIBRATION_PACKET:
				{
					// The body holds a target byte, a pad index and two motor shorts. The motor
					// values are only logged; the pad vibrates for a fixed 100.
					byte target = recvStream.get();
					final int deviceIndex = recvStream.getInt();
					final short leftMotor = recvStream.getShort();
					final short rightMotor = recvStream.getShort();
					GamePad tempGamePad = mGamePadManager.getGamePadByIndex(deviceIndex);
					if (tempGamePad == null)
					{

					}
					else
					{
						Log.d(TAG, "接收到一个震动： deviceIndex=" + deviceIndex 	+ ", leftMotor=" + leftMotor + ", rightMotor=" + rightMotor);
						tempGamePad.vibrateController(100);
					}
				}
					break;
				case GAME_BATTLE_STAUSINFO:
				{
				}
					break;
				default:
				{
				}
					break;
				}

			}
			
			
			Log.d(TAG, "receive run break");
			// 关闭流
			try
			{
				// Once the loop ends, input is shut down and the socket closed. run() then posts
				// MSG_QUIT.
				Socket tempsocket = getSocket();
				if (tempsocket != null)
				{
					tempsocket.shutdownInput();
					tempsocket.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 524288 bytes; this also sizes the UDP frame buffer.
	 */
	private final static int MAX_PACKET_SIZE = 512 * 1024;

	/**
	 * The packet type is the second body byte, after the protocol version.
	 */
	private static final byte AUTH_PACKET = 0;
	private static final byte VIDEO_PACKET = 1;
	private static final byte AUDIO_PACKET = 2;
	private static final byte CONTROL_PACKET = 4;
	private static final byte AUDIO_FORMAT_PACKET = 10;
	private static final byte VIDEO_ACK_PACKET = 20;
	private static final byte VIDEO_FORMAT_PACKET = 30;
	private static final byte GAME_FORMAT_PACKET = 40;
	private static final byte CLIENT_INFO_PACKET = 50;
	private static final byte GAMEPAD_VIBRATION_PACKET = 60;
	private static final byte GAME_BATTLE_STAUSINFO = 70;

	/**
	 * The first byte after CONTROL_PACKET in every input packet sent to the host.
	 */
	private static final byte INPUT_KEY_DOWN = 3;
	private static final byte INPUT_KEY_UP = 4;
	private static final byte INPUT_MOUSE_DOWN = 5;
	private static final byte INPUT_MOUSE_UP = 6;
	private static final byte INPUT_MOUSE_MOVE = 7;
	private static final byte INPUT_GAMEPAD_DOWN = 8;
	private static final byte INPUT_GAMEPAD_UP = 9;
	private static final byte INPUT_GAMEPAD_STICK = 10; 		// 游戏手柄摇杆
	private static final byte INPUT_MOUSE_SCROLL = 12;

	private static final byte PROTOCOL_VESION = 1;

	private Runnable udpRunable = new Runnable()
	{
		@Override
		public void run()
		{
			UdpRun();
		}
	};

	/**
	 * Binds a local UDP socket on the game port and sends one 4-byte datagram to the host. It then
	 * reassembles video frames from datagrams. Each datagram starts with a 10-byte header: int
	 * length, version, type, and int frame counter. Datagrams shorter than 10 bytes, or whose
	 * length field plus 4 differs from the datagram size, are acknowledged over TCP and skipped; a
	 * length of -1 skips the size check.
	 */
	private void UdpRun()
	{
		try
		{
			udpSocket = new DatagramSocket(mGamePort);
			byte[] sendDataByte = new byte[4];
			sendDataByte[0] = 0;
			sendDataByte[1] = 0;
			sendDataByte[2] = 0;
			sendDataByte[3] = 1;
			DatagramPacket dataPacket = new DatagramPacket(sendDataByte, sendDataByte.length, InetAddress.getByName(mGameIP), mGamePort);
			udpSocket.send(dataPacket);

			byte[] frameDataBuffer = new byte[MAX_PACKET_SIZE];
			byte[] recvBuf = new byte[2048];
			ByteBuffer recvStream = ByteBuffer.wrap(recvBuf);
			recvStream.order(ByteOrder.LITTLE_ENDIAN);
			recvStream.mark();
			DatagramPacket receiveDataPacket = new DatagramPacket(recvBuf, recvBuf.length, InetAddress.getByName(mGameIP), mGamePort);
			if (udpSocket == null || udpSocket.isClosed() || receiveDataPacket == null) 
			{
				return;
			}
			int frameDataBufferLen = 0;
			int lastFrameCnt = -1;
			Log.i(TAG, "UdpRun  in mGameIP." + mGameIP);
			Log.i(TAG, "UdpRun  in mGamePort." + mGamePort);
			
			while (!doStop)
			{
				recvStream.reset();
				udpSocket.receive(receiveDataPacket);
				if (receiveDataPacket.getLength() < 10) 
				{
					sendAck();
					continue;
				}
				// 获取接收数据包的实际长度
				int recLen = recvStream.getInt();
				byte version = recvStream.get();
				if (version != PROTOCOL_VESION)
				{
					Log.w(TAG, "version != PROTOCOL_VESION [" + version	+ "]");
				}

				byte type = recvStream.get();
				if (recLen > MAX_PACKET_SIZE) 
				{
					Log.w(TAG, "收到大尺寸包：type=" + type + ", size=" + recLen);
				}
				int curFrameCnt = recvStream.getInt();
				
				//长度不符的包丢弃，需要手动发送ACK
				if (recLen != -1 && ((recLen + 4) != receiveDataPacket.getLength())) 
				{
					sendAck();
					continue;
				}
				
				switch (type)
				{
					case VIDEO_PACKET:
						// A new counter flushes the buffered frame, even an empty one on the first
						// datagram. It then sends one extra ack per skipped counter: going from 5
						// to 8 flushes and sends 2 acks.
						int loseFrameCnt =  Math.abs(curFrameCnt - lastFrameCnt);
						//帧序号变化，解码已缓存的数据
						if (loseFrameCnt > 0)
						{
							//开启解码并清零标志位
							onVideoFrameReceived(frameDataBuffer, 0, frameDataBufferLen);
							frameDataBufferLen = 0;
							lastFrameCnt = curFrameCnt;
							
							//为跳过的帧补发ack
							for (int index = 1; index < loseFrameCnt; ++index)
							{
								sendAck();
							}
						}
						
						//如果超过缓冲区容量，静默处理
						if (recLen >= 6 && (recLen - 6 + frameDataBufferLen) <= MAX_PACKET_SIZE) 
						{
							// The length field counts the 6 bytes of version, type and counter
							// plus the payload, so the payload is recLen - 6 bytes starting at
							// offset 10. Data that would overflow the frame buffer is dropped
							// silently.
							System.arraycopy(recvBuf, 2+8, frameDataBuffer, frameDataBufferLen, recLen - 6);
							frameDataBufferLen += (recLen - 6);
						}
						break;
					default:
						break;
				}
			}
			if (udpSocket != null) 
			{
				udpSocket.close();
			}
		}
		catch (SocketException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	@Override
	public void run()
	{
		// On launch failure no quit message is posted, so the 30 second watchdog ends the
		// activity.
		if (launchGame(mGameUrl, false))
		{
			// 重试连接3次
			final int TRY_COUNT = 3;
			// Up to three attempts, 1 second apart, and fewer if the activity stops meanwhile.
			for (int i = 0; i < TRY_COUNT && !doStop; i++)
			{
				try
				{
					connectServer(mGameIP, mGamePort);
					break;
				}
				catch (Exception e)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
					Log.e(TAG, "run connect failed!");
					e.printStackTrace();
				}
			}

			// A time of -1 skips the countdown. The intent default of 0 reaches startTimer, which
			// then schedules nothing.
			if (mGameTimer.time != -1)
			{
				startTimer();
			}

			TcpRun();

			mHandler.sendEmptyMessage(KEY_MSG_PLAYER.MSG_QUIT);
		}
		else
		{
			Log.e(TAG, "launch game failed.");
		}
	}

	/**
	 * All socket writes run in order on this thread's Looper, so input handlers on the UI thread
	 * never block on the network. handler is assigned only inside run, after Looper.prepare.
	 */
	class SocketSendThread extends Thread
	{
		public Handler handler;

		public void run()
		{
			Looper.prepare();
			handler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
					case HANDLER_SCOKETSEND:
					{
						try
						{
							if (getOutputStream() != null)
							{
								// A failed write is only logged and that packet is lost. Without
								// an output stream, packets are dropped silently.
								getOutputStream().write((byte[]) msg.obj);
							}
						}
						catch (IOException e)
						{
							Log.e(TAG, "send input fail e=" + e.getMessage());
						}
					}
						break;
					}
				}
			};
			Looper.loop();
		}
	}

	private SocketSendThread mSocketSendThread = null;

	private void SocketSend(byte[] data)
	{
		// 使用消息机制
		Message msg = Message.obtain();
		msg.what = HANDLER_SCOKETSEND;
		msg.obj = data;
		mSocketSendThread.handler.sendMessage(msg);
	}

	/**
	 * Builds 23 bytes: a length field of 19, version, CONTROL, action, a zero int, then button
	 * (the wheel amount for scrolls), x and y as ints.
	 */
	public void SendMouseEvent(final byte action, final int button, int x, int y)
	{
		final int len = 2 + 4 + 17;
		ByteBuffer buffer = ByteBuffer.allocate(len);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(len - 4);

		buffer.put(PROTOCOL_VESION);
		buffer.put(CONTROL_PACKET);

		buffer.put(action);
		buffer.putInt(0);
		buffer.putInt(button);
		buffer.putInt(x);
		buffer.putInt(y);

		synchronized (this)
		{
			SocketSend(buffer.array());
		}
	}

	protected void sendKeyEvent(final int deviceID, final int keyCode, final boolean press, final boolean isGamePad)
	{
		// Synthesised keys are also offered to the libGDX start UI first, and are not sent if it
		// consumes them.
		if(mGameUiEntry.onKeyEvent(keyCode, press))
		{
			return;
		}
		
		// Builds 15 bytes: a length field of 11, version, CONTROL, the down or up action, pad
		// index (0 for device -1) and key code.
		final int len = 2 + 4 + 9;
		ByteBuffer buffer = ByteBuffer.allocate(len);

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(len - 4);

		buffer.put(PROTOCOL_VESION);
		buffer.put(CONTROL_PACKET);

		if (isGamePad)
		{
			buffer.put(press ? INPUT_GAMEPAD_DOWN : INPUT_GAMEPAD_UP);
		}
		else
		{
			buffer.put(press ? INPUT_KEY_DOWN : INPUT_KEY_UP);
		}

		if (deviceID == -1)
		{
			buffer.putInt(0);
		}
		else
		{
			buffer.putInt(mGamePadManager.getIndexByDeviceID(deviceID));
		}

		buffer.putInt(keyCode);

		synchronized (this)
		{
			SocketSend(buffer.array());
		}
	}

	protected void sendAnalogValues(final int deviceID, final short xLeft, final short yLeft, final short xRight, final short yRight, final byte leftTrigger, final byte rightTrigger)
	{
		// Builds 21 bytes: a length field of 17, version, CONTROL, STICK, pad index, four stick
		// shorts and two trigger bytes.
		final int len = 17 + 4;
		ByteBuffer buffer = ByteBuffer.allocate(len);

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(len - 4);

		buffer.put(PROTOCOL_VESION);
		buffer.put(CONTROL_PACKET);

		buffer.put(INPUT_GAMEPAD_STICK);

		buffer.putInt(mGamePadManager.getIndexByDeviceID(deviceID));
		buffer.putShort(xLeft);
		buffer.putShort(yLeft);
		buffer.putShort(xRight);
		buffer.putShort(yRight);
		buffer.put(leftTrigger);
		buffer.put(rightTrigger);

		synchronized (this)
		{
			SocketSend(buffer.array());
		}
	}

	protected void sendVersion()
	{
		synchronized (this)
		{
			// A header-only packet of 6 bytes with a length field of 2. sendAck below uses the
			// same layout with the ACK type.
			final int len = 2 + 4;
			ByteBuffer buffer = ByteBuffer.allocate(len);

			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(len - 4);

			buffer.put(PROTOCOL_VESION);
			buffer.put(CLIENT_INFO_PACKET);

			SocketSend(buffer.array());
		}
	}

	protected void sendAck()
	{
		synchronized (this)
		{
			final int len = 2 + 4;
			ByteBuffer buffer = ByteBuffer.allocate(len);

			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(len - 4);

			buffer.put(PROTOCOL_VESION);
			buffer.put(VIDEO_ACK_PACKET);

			SocketSend(buffer.array());
		}
	}

	private void sendMouseMove()
	{
		// Builds 19 bytes. Unlike SendMouseEvent, there is no button field: a zero int, then x and
		// y truncated to ints.
		final int len = 2 + 4 + 13;
		ByteBuffer buffer = ByteBuffer.allocate(len);

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(len - 4);

		buffer.put(PROTOCOL_VESION);
		buffer.put(CONTROL_PACKET);
		buffer.put(INPUT_MOUSE_MOVE);

		buffer.putInt(0);
		buffer.putInt((int) mMouseX);
		buffer.putInt((int) mMouseY);

		synchronized (this)
		{
			SocketSend(buffer.array());
		}
	}

	/**
	 * Subclass hooks. The frame hook runs on the TCP or UDP worker thread. The decode hook runs
	 * after OUTPUT_WIDTH and OUTPUT_HEIGHT are set.
	 */
	protected void onVideoFrameReceived(byte[] frameSample, int sampleOffset, int sampleLength)
	{
	}

	protected void startVideoDecode()
	{
	}

	private void parseVideoFormat(ByteBuffer stream)
	{
		// The shorts are sign-extended, so sizes above 32767 would read as negative.
		OUTPUT_WIDTH = stream.getShort();
		OUTPUT_HEIGHT = stream.getShort();
		Log.d(TAG, "OUTPUT_WIDTH=[" + OUTPUT_WIDTH + "], OUTPUT_HEIGHT=[" + OUTPUT_HEIGHT + "]");

		startVideoDecode();
	}

	/**
	 * Reads, in order: the mouse flag byte, the D-pad mode byte, and game width and height as
	 * shorts. The mouse worker starts only when the mouse is enabled and both sizes are positive.
	 */
	private void parseGameFormat(ByteBuffer stream)
	{
		mEnableMouse = stream.get();
		mGamepadToKeyBoard = stream.get(); // 0为游戏手柄方向键,非0为模拟键盘方向键
		GAME_WIDTH = stream.getShort();
		GAME_HEIGHT = stream.getShort();
		Log.d(TAG, "mEnableMouse=[" + mEnableMouse + "],GAME_WIDTH=[" + GAME_WIDTH + "], GAME_HEIGHT=[" + GAME_HEIGHT + "]");

		if (mEnableMouse == 1 && GAME_WIDTH > 0 && GAME_HEIGHT > 0)
		{
			mMouseWorker = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while (!doStop)
					{
						try
						{
							Thread.sleep(40);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						if (mMouseXf != 0 || mMouseYf != 0)
						{
							// Polled every 40 ms at 20 units per full deflection, which is up to
							// 500 units per second. A deflection of 0.5 moves 10 units per tick.
							mMouseX += mMouseXf * 20;
							mMouseY += mMouseYf * 20;

							if (mMouseX < 0)
								mMouseX = 0;
							if (mMouseY < 0)
								mMouseY = 0;
							if (mMouseX > GAME_WIDTH)
								mMouseX = GAME_WIDTH;
							if (mMouseY > GAME_HEIGHT)
								mMouseY = GAME_HEIGHT;
							sendMouseMove();
						}
					}
				}
			});
			mMouseWorker.start();
		}
	}

	/**
	 * Confirming the exit dialog posts MSG_QUIT. Back and cancel leave the game running.
	 */
	protected void dialog()
	{
		StaticFunction.getDialogHelper().setContext(this);
		StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener()
		{
			@Override
			public void backDismiss()
			{
			}

			@Override
			public void operation()
			{
				AbstractGamePlayer.this.mHandler.sendEmptyMessage(KEY_MSG_PLAYER.MSG_QUIT);
			}

			@Override
			public void cancle()
			{
			}
		});
		StaticFunction.getDialogHelper().showDialogTwoButtonMini("提示!", "确定要退出游戏吗?");

	}

	/**
	 * Created at field initialisation, so it runs on the activity's main Looper. Worker threads
	 * post here so that UI work and exit run on the main thread.
	 */
	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			Log.d(TAG, "handleMessage what=" + msg.what);

			switch (msg.what)
			{
			// 提示
			case KEY_MSG_PLAYER.MSG_SHOWTOAST:
			{
				showToast((String) msg.obj, 3000);
			}
				break;
			// 退出
			case KEY_MSG_PLAYER.MSG_QUIT:
			{
				exitPlayer();
			}
				break;
			// 倒计时
			case KEY_MSG_PLAYER.MSG_COUNTDOWN:
			{
				// Each tick takes off 60 seconds and caps the result at 300. Starting from 600,
				// startTimer waits 300 s, then ticks give 300 (no toast), 240 (toast "5" minutes,
				// from 240/60 + 1), 180, 120, 60, and finally 0, which quits.
				mGameTimer.time = mGameTimer.time - 60;
				if (mGameTimer.time > 300)
				{
					mGameTimer.time = 300;
				}

				if (!doStop)
				{
					Log.d(TAG, "remainder time is " + mGameTimer.time + " seconds");

					if (mGameTimer.time <= 0)
					{
						Message tipMsg = Message.obtain();
						tipMsg.what = KEY_MSG_PLAYER.MSG_TIMEQUIT;
						AbstractGamePlayer.this.mHandler.sendMessage(tipMsg);
						break;
					}
					else if (mGameTimer.time < 300)
					{
						Log.d(TAG, "remainder time is " + mGameTimer.time + " seconds");
						showToast("当前剩余时间还剩" + (mGameTimer.time / 60 + 1) + "分钟，请及时存档以防记录丢失", 60 * 1000);
					}

					Message tipMsg = Message.obtain();
					tipMsg.what = KEY_MSG_PLAYER.MSG_COUNTDOWN;
					AbstractGamePlayer.this.mHandler.sendMessageDelayed(tipMsg, 60 * 1000);
				}
			}
				break;
			case KEY_MSG_PLAYER.MSG_TIMEQUIT:
			{
				showToast("游戏时间不足", 3000);
				exitPlayer();
			}
				break;
			case KEY_MSG_PLAYER.MSG_NO_OPERATION:
			{
				exitPlayer();
			}
				break;

			case KEY_MSG_PLAYER.MSG_UPDATE_TESTVIEW:
			{
				if (mTestView.getVisibility() != View.VISIBLE)
				{
					mTestView.setVisibility(View.VISIBLE);					
				}
				mTestView.setText("帧率：" + mCurFrameRate + " 解码类型：" + mCodectype
						+ " 网速：" + mNetStaus + " 操作系统版本="
						+ DeviceHelper.getInstance(AbstractGamePlayer.this).getOSVersionName() 
						+ " Productdevice=" + DeviceHelper.getInstance(AbstractGamePlayer.this).getProductdevice() 
						+ " Vendor=" + DeviceHelper.getInstance(AbstractGamePlayer.this).getVendor());
			}
				break;
			}
		}
	};

	/**
	 * Chooses the seconds for the current mode and acts only when they are between 0 and 43200 (12
	 * hours). The first countdown tick comes after 1 s if 300 s or less remain; otherwise it comes
	 * when 300 s remain, so 600 s gives (600 - 300) * 1000 ms.
	 */
	private void startTimer()
	{
		int showSecond = 0;
		int msgID;
		if (mGameTimer.mode == TYPE_GAMEMODE.MODE_AUTO)
		{
			showSecond = mGameTimer.mTime;
			msgID = R.getStringRes(this, "play_time_less_balance");
		}
		else if (mGameTimer.mode == TYPE_GAMEMODE.MODE_TIME)
		{
			showSecond = mGameTimer.time;
			msgID = R.getStringRes(this, "play_time_less_time");
		}
		else
		{
			showSecond = mGameTimer.tryTime;
			msgID = R.getStringRes(this, "play_time_end_try");
		}

		// 当体验时间小于12小时，显示剩余时间
		if (showSecond > 0 && showSecond < 12 * 60 * 60)
		{
			Message tipMsg = new Message();
			tipMsg.what = KEY_MSG_PLAYER.MSG_COUNTDOWN;
			tipMsg.obj = msgID;
			int countDown = 0;
			// 剩余时间小于5分钟立即显示，否则到5分钟时显示
			if (showSecond <= 5 * 60)
			{
				countDown = 1000;
			}
			else
			{
				countDown = (showSecond - 5 * 60) * 1000;
			}

			mHandler.sendMessageDelayed(tipMsg, countDown);
		}
	}
}
