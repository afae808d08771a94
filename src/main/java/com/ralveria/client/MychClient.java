/*
 * Client for a JSON-over-HTTP service covering login, game info, messages, products, orders,
 * servers and raffles. Configure it with setServiceURL, setGameId and setAccount, then call auth,
 * since every request except spec_model sends mToken. Each request method builds a parameter
 * object with mAC, sends it through httpRequest and passes the reply to checkStatus, which on
 * token expiry drops the stored token and logs in again; the method then calls itself with the new
 * token. Replies fill the shared public result fields or a newly returned object, and null or
 * false means failure.
 */
package com.ralveria.client;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralveria.storage.LocalStorage;
import com.ralveria.utils.HttpUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class MychClient {

	private static final String TAG = "xlh*MychClient";

	/**
	 * Action names are appended by plain concatenation, e.g. mServiceURL + "auth".
	 */
	private String mServiceURL;
	private int mGameId;
	/**
	 * Loaded from and saved to LocalStorage under "token" and "uid" by auth; checkStatus clears
	 * mToken on token expiry.
	 */
	public String mToken;
	public String mUserId;
	private String mAccount;

	private Context mContext;
	/**
	 * Passed to every parameter object through setAC before it is sent.
	 */
	private String mAC;
	private LocalStorage mStorage;

	/**
	 * Shared result holders reused across calls; each successful request overwrites or clears and
	 * refills their previous contents.
	 */
	public ProductListResult mProductList;
	public MsgResult mMsg;

	public GameResult mGameInfo;
	public ServerResult mServerReslut;
	public RaffleResult mRaffleResult;

	/**
	 * Result holders are created up front so callers can read them before any request succeeds;
	 * LocalStorage is opened on the given context.
	 */
	public MychClient(Activity ativity, Context c, String ac) {
		this.mProductList = new ProductListResult();
		this.mMsg = new MsgResult();

		this.mGameInfo = new GameResult();
		mServerReslut = new ServerResult();
		mRaffleResult = new RaffleResult();

		mContext = c;
		mAC = ac;
		mStorage = new LocalStorage(mContext);
	}

	public void setServiceURL(String url) {
		mServiceURL = url;
	}

	public void setGameId(int id) {
		mGameId = id;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	/**
	 * Joins the action to the base URL, adds the parameter map through HttpUtil.genURLByParams and
	 * returns HttpUtil's parsed reply; callers treat null as failure.
	 */
	private JSONObject httpRequest(String action, BaseParam params) {
		String url = mServiceURL + action;

		// the parameters carry the token, so only the base url is logged
		Log.d(TAG, "httpRequest url=" + url);

		url = HttpUtil.genURLByParams(url, params.getParams());

		return HttpUtil.httpRequest(url, 0, 2000);
	}

	/**
	 * Picks the hardware address of an interface with a usable IPv4 address and formats it as
	 * twelve hex digits without separators, or returns a fixed string when none is found.
	 */
	private static String getLocalMacAddress() {
		byte[] mac = null;
		StringBuffer addressBuffer = new StringBuffer();
		try {
			Enumeration<NetworkInterface> netInfList = NetworkInterface
					.getNetworkInterfaces();
			while (netInfList.hasMoreElements()) {
				NetworkInterface netInf = netInfList
						.nextElement();
				Enumeration<InetAddress> addressList = netInf.getInetAddresses();
				while (addressList.hasMoreElements()) {
					InetAddress address = addressList
							.nextElement();
					if (!address.isAnyLocalAddress()
							&& address instanceof Inet4Address
							&& !address.isLoopbackAddress()) {
						// A site-local address records its interface's MAC but the search goes on;
						// a non-link-local address also records it and ends that interface's
						// address loop, though later interfaces can still replace mac.
						if (address.isSiteLocalAddress()) {
							mac = netInf.getHardwareAddress();
						} else if (!address.isLinkLocalAddress()) {
							mac = netInf.getHardwareAddress();
							break;
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if (mac != null) {
			for (int i = 0; i < mac.length; i++)
				addressBuffer.append(parseByte(mac[i]));
			// Every byte yields two hex digits and a colon, so dropping the last character and
			// then all colons gives e.g. "a1b2c3d4e5f6".
			return addressBuffer.substring(0, addressBuffer.length() - 1)
					.replace(":", "");
		} else {
			return "000000FFFFFF";
		}
	}

	/**
	 * Keeps the last three characters: 0x0A gives "00a:" then "0a:", and -1, whose hex is
	 * "ffffffff", gives "ff:".
	 */
	private static String parseByte(byte b) {
		String str = "00" + Integer.toHexString(b) + ":";
		return str.substring(str.length() - 3);
	}

	/**
	 * Returns true at once when a token and uid are cached, ignoring device and model; otherwise
	 * it needs mAccount and requests "auth", saving the returned token and uid.
	 */
	public boolean auth(String device, String model) {
		boolean result = false;

		Log.d(TAG, "enter auth device=" + device + ", model=" + model + ", account=" + mAccount);

		// Storage errors are ignored, leaving the fields unchanged, so null or empty values fall
		// through to the network login.
		try {
			mToken = mStorage.getItem("token");
			mUserId = mStorage.getItem("uid");
		} catch (Exception err) {
		}

		if (mToken == null || mToken.isEmpty() || mUserId == null
				|| mUserId.isEmpty()) {
			if (mAccount == null || mAccount.isEmpty()) {
				return result;
			}
			AuthParam params = new AuthParam(mAccount, device, model, mGameId);
			params.setAC(mAC);
			try {
				JSONObject response = this.httpRequest("auth", params);
				if (response == null)
					return false;
				int state = checkStatus(response);
				// Any state other than OK, including -1 from checkStatus, fails the login.
				if (state != Status.OK) {
					return result;
				}
				// getString throws on a missing key, so a reply without "token", "uid" or
				// "account" ends in the catch and returns false, though values read before that
				// point are already saved.
				mToken = response.getString("token");
				if (mToken != null && !mToken.isEmpty()) {
					mStorage.setItem("token", mToken);
				}
				mUserId = response.getString("uid");
				if (mUserId != null && !mUserId.isEmpty()) {
					mStorage.setItem("uid", mUserId);
				}
				String account = response.getString("account");

				Log.d(TAG, "auth response state=" + state + ", uid="
						+ mUserId + ", account=" + account);
				result = true;
			} catch (Exception err) {
				err.printStackTrace();
			}
		} else {
			Log.d(TAG, "auth local storage token found");
			result = true;
		}

		return result;
	}

	/**
	 * Fills mMsg from the reply; returns false on no reply, a state other than OK, or an
	 * exception.
	 */
	public boolean msg() {
		boolean result = false;

		Log.d(TAG, "enter msg()");

		CommonParam params = new CommonParam(mGameId, mToken);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("msg", params);
			if (response == null)
				return false;
			int state = checkStatus(response);
			// checkStatus returns the expiry state only after auth succeeded, so the recursive
			// call builds a new CommonParam carrying the refreshed mToken.
			if (Status.TOKEN_EXPIRE == state) {
				result = msg();
			} else if (state == Status.OK) {
				Log.d(TAG, "msg response json=" + response.toString());
				mMsg.initByJson(response);
				result = true;
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result;
	}

	/**
	 * Same request pattern as msg; on OK the reply fills mGameInfo.
	 */
	public boolean game() {
		boolean result = false;
		Log.d(TAG, "enter game()");

		CommonParam params = new CommonParam(mGameId, mToken);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("game", params);
			if (response == null) {
				return result;
			}
			int state = checkStatus(response);
			if (Status.TOKEN_EXPIRE == state) {
				result = game();
			} else if (state == Status.OK) {
				mGameInfo.initByJson(response);
				Log.d(TAG, "attr=" + mGameInfo.attr + ", url=" + mGameInfo.url
						+ ", try_expire=" + mGameInfo.try_expire
						+ ", expire=" + mGameInfo.expire + ", time="
						+ mGameInfo.time);
				result = true;
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result;
	}

	/**
	 * Reports only whether the state was OK; the reply body is logged but not parsed.
	 */
	public boolean queue() {
		boolean result = false;
		Log.d(TAG, "enter queue()");
		CommonParam params = new CommonParam(mGameId, mToken);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("queue", params);
			if (response == null)
				return result;
			int state = checkStatus(response);
			if (Status.TOKEN_EXPIRE == state) {
				result = queue();
			} else if (state == Status.OK) {
				Log.d(TAG, "queue response json=" + response.toString());
				result = true;
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return result;
	}

	/**
	 * Refreshes mProductList, which pre_order(int) indexes into, so this must succeed before a
	 * product is chosen by position.
	 */
	public boolean product_list() {
		boolean result = false;
		Log.d(TAG, "enter product_list()");
		CommonParam params = new CommonParam(mGameId, mToken);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("product_list", params);
			if (response == null)
				return result;
			int state = checkStatus(response);
			if (Status.TOKEN_EXPIRE == state) {
				result = product_list();
			} else if (state == Status.OK) {
				mProductList.initByJson(response);
				for (Product product : mProductList.mProducts) {
					Log.d(TAG, "pid=" + product.pid + ", price="
							+ product.price + ", price_sale="
							+ product.price_sale + ", name=" + product.name);
				}
				result = true;
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result;
	}

	/**
	 * Orders by the product's pid with no order number, so PreOrderParam leaves order_no out; a
	 * null product returns null without a request.
	 */
	public PreOrderResult pre_order(Product data) {
		if (data != null) {
			String pid = data.pid;
			return this.pre_order(pid, null);
		}
		return null;
	}

	/**
	 * A position at or past the list size returns null, e.g. 3 with three products loaded.
	 */
	public PreOrderResult pre_order(int selectedPos) {
		if (mProductList.mProducts.size() > selectedPos) {
			return pre_order(mProductList.mProducts.get(selectedPos));
		}
		return null;
	}

	/**
	 * Returns a filled PreOrderResult only when the state is OK; no reply, another state or an
	 * exception gives null.
	 */
	private PreOrderResult pre_order(String pid, String order_no) {
		PreOrderResult result = null;

		Log.d(TAG, "enter pre_order pid=" + pid);

		PreOrderParam params = new PreOrderParam(mGameId, mToken, pid, order_no);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("pre_order", params);
			if (response == null)
				return result;
			int state = checkStatus(response);
			if (Status.TOKEN_EXPIRE == state) {
				result = pre_order(pid, order_no);
			} else if (state == Status.OK) {
				Log.d(TAG, "pre_order response json=" + response.toString());
				if (BaseResult.succeed(response)) {
					result = new PreOrderResult();
					result.initByJson(response);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result;
	}

	public String getPlayUrl() {
		return getPlayUrl(null);
	}

	/**
	 * Builds the play URL locally without contacting the server; PlayParam leaves out a null src.
	 */
	public String getPlayUrl(String src) {
		PlayParam params = new PlayParam(mGameId, mToken, src);
		params.setAC(mAC);

		return HttpUtil.genURLByParams(mServiceURL + "play", params.getParams());
	}

	/**
	 * Sends a result code for a product and returns the reply's expire and time, or null on any
	 * failure; token expiry retries as in the other requests.
	 */
	public CycleResult cycle(String pid, int resultCode) {
		CycleResult result = null;

		Log.d(TAG, "enter cycle()");

		CycleParam params = new CycleParam(mGameId, mToken, pid, resultCode);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("cycle", params);
			if (response == null)
				return result;
			int state = checkStatus(response);
			if (Status.TOKEN_EXPIRE == state) {
				result = cycle(pid, resultCode);
			} else if (state == Status.OK) {
				Log.d(TAG, "cycle response json=" + response.toString());
				if (BaseResult.succeed(response)) {
					result = new CycleResult();
					result.initByJson(response);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns true on state OK and refills mServerReslut from the reply's "server" array.
	 */
	public boolean server() {
		boolean ret = false;
		Log.d(TAG, "enter server()");
		CommonParam params = new CommonParam(mGameId, mToken);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("server", params);
			if (response == null)
				return ret;
			int state = checkStatus(response);
			if (Status.TOKEN_EXPIRE == state) {
				ret = server();
			} else if (state == Status.OK) {
				ret = true;
				if (BaseResult.succeed(response)) {
					mServerReslut.initByJson(response);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends only model, os and mAC, with no token, and skips checkStatus; returns the reply's
	 * "codex", or -1 when there is no reply or the key is missing or not an integer.
	 */
	public int spec_model(String model, String os) {
		int codex = -1;
		Log.d(TAG, "enter spec_model()");
		SpecModelParam params = new SpecModelParam(model, os);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("spec_model", params);
			if (response == null)
				return codex;
			codex = response.getInt("codex");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codex;
	}

	/**
	 * The state is not checked: any non-null reply counts as success and is parsed into
	 * mRaffleResult, whose list stays empty if the reply has no "list" array.
	 */
	public boolean raffle() {
		boolean result = false;
		Log.d(TAG, "enter raffle()");

		CommonParam params = new CommonParam(mGameId, mToken);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("raffle", params);
			if (response == null)
				return result;
			Log.d(TAG, "raffle response json=" + response.toString());

			mRaffleResult.initByJson(response);
			result = true;
		} catch (Exception err) {
			err.printStackTrace();
		}
		return result;
	}

	/**
	 * OK and FAIL replies are both accepted and their "raffle" object's id, name and info copied;
	 * on token expiry checkStatus logs in again but nothing is retried here, so null is returned.
	 */
	public RaffleResult.Raffle luck_draw(String phoneNO) {
		RaffleResult.Raffle ret = null;

		Log.d(TAG, "enter luck_draw()");

		LuckDrawParam params = new LuckDrawParam(mGameId, mToken, phoneNO);
		params.setAC(mAC);
		try {
			JSONObject response = this.httpRequest("luck_draw", params);
			if (response == null)
				return ret;
			Log.d(TAG, "luck_draw response json=" + response.toString());

			int state = checkStatus(response);
			if (Status.OK == state || Status.FAIL == state) {
				ret = new RaffleResult.Raffle();
				ret.id = response.getJSONObject("raffle").getInt("id");
				ret.name = response.getJSONObject("raffle").getString("name");
				ret.info = response.getJSONObject("raffle").getString("info");
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return ret;
	}

	/**
	 * Removes only the stored token, keeping the uid, and nulls mToken so auth skips its cached
	 * path and logs in with mAccount; returns -1 when "state" is missing or that login fails,
	 * otherwise the state itself.
	 */
	private int checkStatus(JSONObject json) {
		int state = -1;
		try {
			state = json.getInt("state");
			switch (state) {
			// 300 equals Status.TOKEN_EXPIRE, the value callers compare against before retrying.
			case 300:
				mStorage.removeItem("token");
				mToken = null;
				boolean bRet = auth(null, null);
				if (!bRet) {
					return -1;
				}
				break;
			default:
				break;
			}
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return state;
	}

	/**
	 * True only when mUserId and mAccount are both non-empty; mToken is not consulted.
	 */
	public boolean isLogin() {
		if (mUserId != null && !mUserId.isEmpty() && mAccount != null
				&& !mAccount.isEmpty()) {
			return true;
		}
		return false;
	}
}
