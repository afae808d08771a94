/*
 * Bridges BaseSDK to the TV platform: initAccount and auth both store the platform's signed-in
 * account in mAccount, and pay hands that account, with the product and order, to the platform pay
 * screen. pay sends whatever mAccount holds at that moment, so initAccount or auth should run
 * before it.
 */
package com.platform.sdk;

import android.content.Intent;
import android.text.TextUtils;

import com.dangbei.platform.DangbeiAccount;
import com.dangbei.platform.DangbeiPayActivity;
import com.ralveria.client.Product;
import com.ralveria.module.utils.LogHelper;

/**
 * The TV platform's account and pay SDK. The pay screen answers onActivityResult with request
 * code 0 and the extras "back" (1 paid, 0 cancelled, other failed) and "Out_trade_no".
 */
public class DangbeiSDK extends BaseSDK {
    private String TAG = "xlh*DangbeiSDK";

    @Override
    public boolean initSDK() {
        LogHelper.debugLog(TAG, "initSDK");
        return true;
    }

    @Override
    public void initAccount() {
        mAccount = DangbeiAccount.signIn(mContext);
        LogHelper.debugLog(TAG, "initAccount account=" + mAccount);
    }

    @Override
    public boolean auth() {
        mAccount = DangbeiAccount.signIn(mContext);
        LogHelper.debugLog(TAG, "auth account=" + mAccount);
        // Sign-in counts as done only when the platform returned a non-empty account; null or ""
        // gives false.
        return !TextUtils.isEmpty(mAccount);
    }

    @Override
    public boolean pay(Product product, String orderNo, String notifyUrl) {
        LogHelper.debugLog(TAG, "pay pid=" + product.pid + "/orderNo=" + orderNo);
        Intent in = new Intent(mActivity, DangbeiPayActivity.class);
        in.putExtra("pid", product.pid);
        in.putExtra("name", product.name);
        in.putExtra("price", product.price_sale);
        in.putExtra("order_no", orderNo);
        in.putExtra("notify_url", notifyUrl);
        in.putExtra("account", mAccount);
        // pay returns true as soon as the screen is started, not when payment ends; the outcome is
        // known only later, from the activity result.
        mActivity.startActivityForResult(in, 0);
        return true;
    }

    @Override
    public void destroySDK() {
        LogHelper.debugLog(TAG, "destroySDK");
    }
}
