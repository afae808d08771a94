/*
 * Measures the delay of every server row at once and hands back the list sorted by that delay.
 * testDelayServers starts one NetDelayUrl per row and tags it with the row's index. The shared
 * callback writes each result into that row's gameSpeed and counts the results in mTags. Once the
 * count equals the list size, it sorts the list in place with MyComparator and passes it to the
 * registered ServersDelayCallBack.
 */
package com.ralveria.module.function;

import com.ralveria.module.baseFunction.NetDelayUrl;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;

import java.util.ArrayList;
import java.util.Collections;

public class NetDelayServers{
    private String TAG = "xlh*NetDelayServers";
    private ArrayList<DataDefine.ItemDataListVer> mDataList;
    private int mTags = 0;
    private ServersDelayCallBack mCallback;
    public interface ServersDelayCallBack{
        void onServersDelayFinish(ArrayList<DataDefine.ItemDataListVer> list);
    };
    public NetDelayServers setServersDelayCallBack(ServersDelayCallBack callback){
        mCallback = callback;
        return this;
    }
    private NetDelayUrl.NetDelayCallBack mCallBack = new NetDelayUrl.NetDelayCallBack(){
        @Override
        public void onDelaySpeed(int tag, long delay){
            LogHelper.debugLog(TAG, "onDelaySpeed tag=" + tag + "/kb=" + delay);
            // Tags are list indexes, so a tag past the end of the list is ignored and not counted.
            if(tag < mDataList.size()){
                mDataList.get(tag).gameSpeed = (int)delay;
                mTags += 1;
            }
            // 所有服务器都测速完成后，按延迟排序并回调
            if(mTags == mDataList.size()){
                MyComparator mc = new MyComparator();
                Collections.sort(mDataList, mc);
                if(mCallback != null){
                    mCallback.onServersDelayFinish(mDataList);
                }
            }
        }
    };

    public void testDelayServers(ArrayList<DataDefine.ItemDataListVer> list){
        mDataList = list;
        // Null or empty input starts no test, so the finish callback is never called.
        if((mDataList == null) || (mDataList.size() <= 0)){
            return;
        }
        for(int i = 0; i < mDataList.size(); i++){
            NetDelayUrl mNetDelay = new NetDelayUrl();
            mNetDelay.setNetDelayCallBack(mCallBack).startDelay(i, mDataList.get(i).gameSpeedUrl);
        }
    }
}
