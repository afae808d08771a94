/*
 * Turns the client's raffle results into a wheel list that pairs each prize with a placeholder
 * slot, and runs the draw. The drawn raffle is kept in mRaffle, so getRaffleInfo needs a finished
 * luck_draw.
 */
package com.ralveria.cloudgameclient.prize;

import android.text.TextUtils;

import com.ralveria.client.MychClient;
import com.ralveria.client.RaffleResult;
import com.ralveria.module.baseFunction.ThreadManager;
import com.ralveria.module.data.DataDefine.ItemDataRaffle;
import com.ralveria.module.utils.LogHelper;

import java.util.ArrayList;

public class DataManager {
    private String TAG = "xlh*DataManager";
    private MychClient mMychClient;
    private PrizeActivity mActivity;
    ArrayList<ItemDataRaffle> mRaffleList = new ArrayList<ItemDataRaffle>();
    private RaffleResult.Raffle mRaffle;

    public DataManager(PrizeActivity activity, MychClient mychClient) {
        mMychClient = mychClient;
        mActivity = activity;
    }

    public ArrayList<ItemDataRaffle> getRaffleList() {
        // Builds only while empty, so positions stay fixed once the names have gone to the wheel.
        // With three raffles the list holds six entries: prizes at positions 0, 2 and 4, and id-0
        // placeholders at 1, 3 and 5.
        if(mRaffleList.size() == 0) {
            int size = mMychClient.mRaffleResult.mRaffleList.size();
            for(int i=0;i<size;i++) {
                ItemDataRaffle data = new ItemDataRaffle();
                data.id = mMychClient.mRaffleResult.mRaffleList.get(i).id;
                data.name = mMychClient.mRaffleResult.mRaffleList.get(i).name;
                data.img = mMychClient.mRaffleResult.mRaffleList.get(i).img;
                data.index = i;
                mRaffleList.add(data);
                LogHelper.debugLog(TAG, "getRaffleList name="+data.name+"/id="+data.id);
                ItemDataRaffle dataEmpty = new ItemDataRaffle();
                dataEmpty.id = 0;
                dataEmpty.name = "谢谢参与";
                dataEmpty.img = "";
                dataEmpty.index = i*2;
                mRaffleList.add(dataEmpty);
            }
        }
        return mRaffleList;
    }

    public ArrayList<String> getRaffleNames() {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<ItemDataRaffle> dataList = getRaffleList();
        for(int i=0;i<dataList.size();i++) {
            names.add(dataList.get(i).name);
        }

        return names;
    }

    public void luck_draw(final String phone) {
        ThreadManager.getThreadManager().executeThread(new Runnable() {
            @Override
            public void run() {
                // Draws off the UI thread, then posts the spin back to the UI thread because
                // rotation drives view animation.
                mRaffle = mMychClient.luck_draw(phone);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.rotation(getIndexFromRaffles(mRaffle.id), 10);
                    }
                });
            }
        });
    }

    public int getIndexFromRaffles(int id) {
        LogHelper.debugLog(TAG, "getIndexFromRaffles id="+id);
        ArrayList<ItemDataRaffle> raffles = getRaffleList();
        int size = raffles.size();
        // The first match wins, so id 0 lands on position 1, the first placeholder, unless a prize
        // has id 0. For prize ids 5, 7 and 9, id 7 gives position 2. When nothing matches, the
        // result falls back to position 0.
        for(int i=0;i<size;i++) {
            if(id == raffles.get(i).id) {
                return i;
            }
        }
        return 0;
    }

    public String getRaffleInfo() {
        // TextUtils.isEmpty treats null as empty too, so missing info falls back to the
        // placeholder label.
        return TextUtils.isEmpty(mRaffle.info)? "谢谢参与" : mRaffle.info;
    }
}
