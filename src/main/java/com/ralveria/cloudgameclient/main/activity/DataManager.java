/*
 * Reads the game's manifest metadata, sets up a shared MychClient and the payment SDK, and turns
 * their results into ContentView updates. The constructor runs initGameInfo, initMychClient,
 * initSDK and updateInfo in that order, because the client needs the game id and the client is
 * handed the SDK's account. Blocking client calls run on plain worker threads, which report back
 * by posting a what code to messageHandler, and that handler does all of this class's ContentView
 * work. The getters read whatever the last client calls left in mychClient's result fields, so
 * they show loaded data only after updateInfo or updateGame has run. A chosen server is kept in
 * the preference store under five key_server_* keys.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralveria.ContentView;
import com.ralveria.client.MsgResult;
import com.ralveria.client.MychClient;
import com.ralveria.client.PreOrderResult;
import com.ralveria.client.Product;
import com.ralveria.cloudgameclient.main.DataDefine;
import com.ralveria.cloudgameclient.main.GameInfo;
import com.ralveria.cloudgameclient.main.MainApplication;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.data.DataDefine.ItemDataListHor;
import com.ralveria.module.data.DataDefine.ItemDataListVer;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.UtilHelper;
import com.ralveria.widget.MychToast;
import com.platform.sdk.DangbeiSDK;

import java.util.ArrayList;

public class DataManager {
    /**
     * Static, so the one client built in initMychClient is reachable without this object; each new
     * DataManager replaces it.
     */
    public static MychClient mychClient;
    public String TAG = "xlh*DataManager";
    private MainActivity mActivity;
    private ContentView mContentView;
    private DangbeiSDK mSDK;
    private Product mCurProduct = null;
    /**
     * Filled from manifest metadata by initGameInfo. It is separate from mychClient.mGameInfo,
     * which holds the time, raffle and expiry values the getters read.
     */
    GameInfo mGameInfo = new GameInfo();

    /**
     * Created with no Looper argument, so it is bound to the thread that builds this object, the
     * activity's onCreate thread. Worker threads post here instead of touching the view
     * themselves.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent only when the SDK auth and all six client calls in updateInfo succeed, so
                // expiry and banner data are loaded by then.
                case DataDefine.MYCH_AUTH_SUCCESS:
                    mContentView.showTimeLeft(getTimeExpire());
                    // A null or empty id leaves the shown user id as it was.
                    if (!TextUtils.isEmpty(mychClient.mUserId)) {
                        mContentView.showUserId(mychClient.mUserId);
                    }
                    mContentView.setBanner(getBannerString());
                    break;
                //登录失败
                case DataDefine.MYCH_AUTH_ERROR:
                    MychToast.showTextOnRightTop(mActivity, "登录失败", 3000);
                    Log.e(TAG, "mych auth error");
                    break;
                //支付成功
                case DataDefine.PAY_SUCCESS:
                    Log.e(TAG, "pay succ");
                    MychToast.showTextOnRightTop(mActivity, "支付成功", 3000);
                    // updateGame refreshes the data on a worker thread and then posts
                    // UPDATE_GAMEINFO back here to redraw the time.
                    updateGame();
                    break;
                //支付失败
                case DataDefine.PAY_ERROR:
                    MychToast.showTextOnRightTop(mActivity, "支付失败，请重试！", 3000);
                    Log.e(TAG, "pay error");
                    break;
                //当贝平台支付
                case DataDefine.PRE_ORDER_SUCCESS:
                    // orderProduct set mCurProduct before posting this message, so the SDK pays
                    // for the product at the ordered position, using the order number and notify
                    // URL from the server.
                    PreOrderResult preResult = (PreOrderResult)msg.obj;
                    mSDK.pay(mCurProduct,preResult.order_no, preResult.notify_url);
                    break;
                //刷新剩余时间
                case DataDefine.UPDATE_GAMEINFO:
                    mContentView.showTimeLeft(getTimeExpire());
                    break;
                // PRE_ORDER_ERROR has no case of its own and ends here with nothing shown.
                default:
                    break;
            }
        };
    };

    public DataManager(MainActivity activity, ContentView contentView) {
        mActivity = activity;
        mContentView = contentView;
        init();
    }

    /**
     * The order matters: initMychClient reads mGameInfo.gameId, initSDK passes mSDK.mAccount to
     * the client, and updateInfo uses both.
     */
    private void init(){
        initGameInfo();
        initMychClient();
        initSDK();
        updateInfo();
    }

    /**
     * If the package lookup fails, the fields keep their defaults. A missing key gives null from
     * getString and 0 from getInt.
     */
    public void initGameInfo() {
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            mGameInfo.channel = appInfo.metaData.getString("channel");
            mGameInfo.gameId = appInfo.metaData.getInt("gameid");
            mGameInfo.gameName = appInfo.metaData.getString("gamename");
            mGameInfo.dangbeiKey = appInfo.metaData.getString("DANGBEI_APPKEY");
            mGameInfo.appKey = appInfo.metaData.getString("APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initMychClient(){
        mychClient = new MychClient(mActivity, mActivity.getApplicationContext(), UtilHelper.getMetadata(mActivity, "channel"));
        mychClient.setServiceURL(DataDefine.URL_SERVICE);
        mychClient.setGameId(mGameInfo.gameId);
        // The same instance is stored on the application object, so both references see the same
        // client state.
        MainApplication.mychClient = mychClient;
    }

    private void initSDK(){
        mSDK = new DangbeiSDK();
        mSDK.setContext(mActivity, mActivity);
        mSDK.initSDK();
        mSDK.initAccount();

        // This passes the account known right after initAccount. updateInfo passes it again once
        // mSDK.auth() succeeds.
        mychClient.setAccount(mSDK.mAccount);
    }

    public void destroySDK(){
        mSDK.destroySDK();
    }

    private void updateInfo() {
        final Thread thread = new Thread(){
            @Override
            public void run() {
                boolean succ = false;
                if(mSDK.auth()) {
                    mychClient.setAccount(mSDK.mAccount);
                    // && stops at the first call that returns false and reports an error. For
                    // example, if msg() fails, then product_list, server and raffle never run.
                    succ  =
                            mychClient.auth(null, null) &&
                                    mychClient.game() &&
                                    mychClient.msg() &&
                                    mychClient.product_list() &&
                                    mychClient.server() &&
                                    mychClient.raffle();
                }

                // This logs on failure too, reading whatever server list and time the client holds
                // at that moment.
                LogHelper.debugLog(TAG, "updateInfo size=" + getServerList().size() + "/timeLeft=" + getTimeLeft());
                if(succ){
                    Message message = Message.obtain();
                    message.what = DataDefine.MYCH_AUTH_SUCCESS;
                    messageHandler.sendMessage(message);
                }else{
                    Message message = Message.obtain();
                    message.what = DataDefine.MYCH_AUTH_ERROR;
                    messageHandler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    public void updateGame(){
        final Thread thread = new Thread(){
            @Override
            public void run() {
                // The result is ignored, so UPDATE_GAMEINFO is posted whether or not auth and game
                // succeed.
                if (mychClient.auth(null, null) && mychClient.game()) {
                }
                Message message = Message.obtain();
                message.what = DataDefine.UPDATE_GAMEINFO;
                messageHandler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * gameSpeed is saved as an int and the other four fields as strings. gameSpeedUrl and enable
     * are not stored.
     */
    public void saveServerSelected(ItemDataListVer data){
        StaticFunction.getPreferenceManager().saveStringValue("key_server_area", data.gameArea);
        StaticFunction.getPreferenceManager().saveStringValue("key_server_quality", data.gameQuality);
        StaticFunction.getPreferenceManager().saveIntValue("key_server_speed", data.gameSpeed);
        StaticFunction.getPreferenceManager().saveStringValue("key_server_src", data.gameSrc);
        StaticFunction.getPreferenceManager().saveStringValue("key_server_status", data.gameStatus);
    }

    /**
     * The area key alone decides whether a selection exists, and an empty string counts as none.
     */
    public boolean isSaveServer(){
        String server = StaticFunction.getPreferenceManager().getStringValue("key_server_area", "");
        if(TextUtils.isEmpty(server))
            return false;
        return true;
    }

    public boolean isLogin(){
        return mychClient.isLogin();
    }

    public boolean auth(){
        return mychClient.auth(null, null);
    }

    /**
     * Posts a bare what code so other classes can trigger the handler's steps, as MainActivity
     * does with PAY_SUCCESS and PAY_ERROR.
     */
    public void sendMessage(int msg){
        Message message = Message.obtain();
        message.what = msg;
        messageHandler.sendMessage(message);
    }

    /**
     * Returns null when isSaveServer is false. Otherwise it rebuilds the item from the stored
     * values, with an absent value becoming "" or 0.
     */
    public ItemDataListVer getSavedServer(){
        ItemDataListVer data = null;
        if(isSaveServer()){
            data = new ItemDataListVer();
            data.gameArea = StaticFunction.getPreferenceManager().getStringValue("key_server_area", "");
            data.gameQuality = StaticFunction.getPreferenceManager().getStringValue("key_server_quality", "");
            data.gameSpeed = StaticFunction.getPreferenceManager().getIntValue("key_server_speed", 0);
            data.gameSrc = StaticFunction.getPreferenceManager().getStringValue("key_server_src", "");
            data.gameStatus = StaticFunction.getPreferenceManager().getStringValue("key_server_status", "");
        }
        return data;
    }

    public void clearSavedServer(){
        StaticFunction.getPreferenceManager().delStringValue("key_server_area");
        StaticFunction.getPreferenceManager().delStringValue("key_server_quality");
        StaticFunction.getPreferenceManager().delStringValue("key_server_speed");
        StaticFunction.getPreferenceManager().delStringValue("key_server_src");
        StaticFunction.getPreferenceManager().delStringValue("key_server_status");
    }

    /**
     * The pre_order call runs on the caller's thread; MainActivity calls this from a new Thread.
     * position indexes mychClient.mProductList.mProducts, the same order getProductList returns.
     * mCurProduct is set before the message is posted so the PRE_ORDER_SUCCESS handler pays for
     * it.
     */
    public PreOrderResult orderProduct(int position) {
        PreOrderResult preResult = mychClient.pre_order(position);
        mCurProduct = mychClient.mProductList.mProducts.get(position);
        if (null != preResult) {
            Message message = Message.obtain();
            message.what = DataDefine.PRE_ORDER_SUCCESS;
            message.obj = preResult;
            messageHandler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = DataDefine.PRE_ORDER_ERROR;
            messageHandler.sendMessage(message);
        }
        return preResult;
    }

    public String getGameName(){
        return mGameInfo.gameName;
    }

    public String getPlayUrl(String src){
        return mychClient.getPlayUrl(src);
    }

    /**
     * Falls back to DataDefine.TIPS_DEFAULT when the client has no tips. Otherwise it returns each
     * tip's text in list order.
     */
    public String[] getTips(){
        String[] tips = DataDefine.TIPS_DEFAULT;
        if(null != mychClient.mMsg.mTips && mychClient.mMsg.mTips.size()>0) {
            ArrayList<String> arrayTips = new ArrayList<String>();
            for(MsgResult.MSG msg : mychClient.mMsg.mTips) {
                arrayTips.add(msg.msg);
            }
            tips = arrayTips.toArray(new String[arrayTips.size()]);
        }
        return tips;
    }

    public String getBannerString(){
        String msgString = "";
        if(null != mychClient.mMsg.mBanners && mychClient.mMsg.mBanners.size()>0) {
            for (MsgResult.MSG msg : mychClient.mMsg.mBanners){
                // Each banner is appended after three spaces, so banners "A" and "B" give "   A
                // B", and no banners give "".
                msgString = String.format("%s   %s", msgString, msg.msg);
            }
        }
        return msgString;
    }

    public int getTimeLeft(){
        return mychClient.mGameInfo.time;
    }

    public int getRaffle(){
        return mychClient.mGameInfo.raffle;
    }

    public String getTimeExpire(){
        return mychClient.mGameInfo.expire;
    }

    /**
     * When nothing has been ordered yet, this picks the first product and keeps it in mCurProduct.
     */
    public String getOrderImageUrl(){
        if (mCurProduct == null) {
            mCurProduct = mychClient.mProductList.mProducts.get(0);
        }
        return mCurProduct.img;
    }

    /**
     * Name, src, speed URL and enable come from each server entry; quality, status and speed are
     * the same fixed values for every row.
     */
    public ArrayList<ItemDataListVer> getServerList(){
        int size = mychClient.mServerReslut.mServers.size();
        ArrayList<ItemDataListVer> list = new ArrayList<ItemDataListVer>();
        for(int i=0;i<size;i++){
            ItemDataListVer data = new ItemDataListVer();
            data.gameArea = mychClient.mServerReslut.mServers.get(i).name;
            data.gameSrc = mychClient.mServerReslut.mServers.get(i).src;
            data.gameSpeedUrl = mychClient.mServerReslut.mServers.get(i).min_url;
            data.gameQuality = "超清";
            data.gameStatus = "正常";
            data.gameSpeed = 1;
            data.enable = mychClient.mServerReslut.mServers.get(i).enable;
            list.add(data);
        }
        return list;
    }

    /**
     * Rows keep the client's product order, so row i is the position to pass to orderProduct.
     */
    public ArrayList<ItemDataListHor> getProductList(){
        ArrayList<ItemDataListHor> list = new ArrayList<ItemDataListHor>();
        for(int i=0;i<mychClient.mProductList.mProducts.size();i++){
            ItemDataListHor data = new ItemDataListHor();
            data.pid = mychClient.mProductList.mProducts.get(i).pid;
            data.name = mychClient.mProductList.mProducts.get(i).name;
            data.img = mychClient.mProductList.mProducts.get(i).img;
            data.price = mychClient.mProductList.mProducts.get(i).price;
            list.add(data);
            LogHelper.debugLog(TAG, "name=" + data.name);
        }
        return list;
    }
}
