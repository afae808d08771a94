/*
 * Declares the calls a platform SDK adapter provides: setup, account, authentication, payment for
 * a Product and teardown.
 */
package com.platform;

import com.ralveria.client.Product;

public interface IPlatformInterface {
    boolean initSDK();
    void initAccount();
    boolean auth();
    boolean pay(Product product, String passid, String onlyid);
    void destroySDK();
}
