/*
 * Tests the service client against the service from the base class. They cover sign-in with a
 * stored token and user id, signing in again and retrying when a call gets state 300, parsing each
 * call's reply, and how each result class handles good, partial and broken JSON.
 */
package com.ralveria.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralveria.cloudgameclient.main.activity.StandInTest;
import com.ralveria.storage.LocalStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MychClientTest extends StandInTest {

    /**
     * Every client gets the same service URL and game id 1001; only the account differs, and an
     * empty account cannot sign in.
     */
    private MychClient client(String account) {
        MychClient c = new MychClient(null, RuntimeEnvironment.getApplication(), "dangbei");
        c.setServiceURL(mService.getServiceUrl());
        c.setGameId(1001);
        c.setAccount(account);
        return c;
    }

    @Test
    public void keepsTokenAndUid_signsInAgainOn300AndRetries() {
        LocalStorage storage = new LocalStorage(RuntimeEnvironment.getApplication());
        MychClient c = client("db1");
        // A sign-in writes the token and user id to LocalStorage as well as to the client's
        // fields.
        assertTrue(c.auth(null, null));
        assertTrue(c.isLogin());
        String token = c.mToken;
        assertEquals(token, storage.getItem("token"));
        assertEquals(c.mUserId, storage.getItem("uid"));

        mService.expireTokens();
        // After the service drops its tokens, game() still succeeds, because the client signs in
        // again, saves the new token and repeats the call.
        assertTrue(c.game());
        assertNotEquals(token, c.mToken);
        assertEquals(c.mToken, storage.getItem("token"));

        // a restart signs in from storage, with no request
        mService.setAvailable(false);
        MychClient again = client("db1");
        // With the service off, a new client for the same account still signs in by taking the
        // token stored above, while a real call fails.
        assertTrue(again.auth(null, null));
        assertEquals(c.mToken, again.mToken);
        assertFalse(again.game());

        // 300 with a sign-in that fails ends the retry
        mService.setAvailable(true);
        mService.expireTokens();
        // An empty account makes the repeated sign-in fail, so msg() gives up rather than retrying
        // again, and both the stored token and the login state are cleared.
        again.setAccount("");
        assertFalse(again.msg());
        assertNull(storage.getItem("token"));
        assertFalse(again.isLogin());
    }

    @Test
    public void signInNeedsAccountAndService() {
        assertFalse(client("").auth(null, null));
        mService.setAvailable(false);
        // A failed sign-in leaves no token in storage.
        assertFalse(client("db1").auth(null, null));
        assertNull(new LocalStorage(RuntimeEnvironment.getApplication()).getItem("token"));
    }

    @Test
    public void eachCallParsesItsReply() {
        mService.setPlayTime(600);
        mService.setRaffle(1);
        mService.setSpecModel("MiBOX3", 2);
        mService.setNextPrize(3);
        MychClient c = client("db1");
        // The && chain stops at the first call that fails, so every one of these calls must
        // succeed.
        assertTrue(c.auth("dev", "MiBOX3") && c.game() && c.msg() && c.product_list() && c.server() && c.raffle() && c.queue());
        assertEquals(600, c.mGameInfo.time);
        // 600 seconds of play time come back as the 10-minute expiry text.
        assertEquals("剩余时间：10分钟", c.mGameInfo.expire);
        assertEquals(1, c.mGameInfo.raffle);
        assertEquals(1, c.mMsg.mBanners.size());
        assertEquals("5.5小时", c.mProductList.mProducts.get(1).name);
        // The third server's min_url is the service URL followed by "min/s3".
        assertEquals(mService.getServiceUrl() + "min/s3", c.mServerReslut.mServers.get(2).min_url);
        assertEquals("10元话费", c.mRaffleResult.mRaffleList.get(1).name);

        PreOrderResult order = c.pre_order(0);
        assertEquals(mService.getServiceUrl() + "notify", order.notify_url);
        assertTrue(order.order_no.length() > 0);
        // An index past the product list gives null rather than an order.
        assertNull(c.pre_order(9));
        assertEquals(600, c.cycle("p1", 0).time);
        assertEquals(2, c.spec_model("MiBOX3", "android"));
        // spec_model returns the value set for a matching model and 0 for any other model.
        assertEquals(0, c.spec_model("other", "android"));

        RaffleResult.Raffle prize = c.luck_draw("13800138000");
        assertEquals(3, prize.id);
        assertEquals("5小时游戏时间", prize.name);
        RaffleResult.Raffle miss = c.luck_draw("123");
        // The number "123" draws no prize: a raffle with id 0 comes back rather than null.
        assertEquals(0, miss.id);

        String play = c.getPlayUrl("s1");
        assertTrue(play.startsWith(mService.getServiceUrl() + "play?"));
        // The play URL carries the game id, the current token and the chosen server's src as query
        // params.
        assertTrue(play.contains("gid=1001") && play.contains("token=" + c.mToken) && play.contains("src=s1"));
    }

    @Test
    public void resultsParseGoodAndBrokenReplies() throws Exception {
        assertTrue(BaseResult.succeed(new JSONObject("{state:200}")));
        assertFalse(BaseResult.succeed(new JSONObject("{state:'x'}")));
        // Only a numeric state of 200 counts; a string state or a missing one fails.
        assertFalse(BaseResult.succeed(new JSONObject("{}")));

        GameResult game = new GameResult();
        game.initByJson(new JSONObject("{time:5,expire:'e',raffle:1}"));
        assertEquals(5, game.time);
        assertNull(game.url);
        game.initByJson(new JSONObject("{}"));
        // An empty reply sets time back to 0, so nothing is kept from the earlier parse.
        assertEquals(0, game.time);

        MsgResult msg = new MsgResult();
        msg.initByJson(new JSONObject("{notice:[],tips:[{msg:'t',ts:1}],banner:[{msg:'b'}]}"));
        assertEquals("t", msg.mTips.get(0).msg);
        assertEquals(0, msg.mBanners.get(0).ts);
        msg.initByJson(new JSONObject("{tips:[{msg:'t'}],banner:[{msg:'b'}]}"));
        // Without a notice array the whole reply is dropped: tips and banners both come out empty
        // even though they are present.
        assertEquals(0, msg.mTips.size() + msg.mBanners.size());

        ProductListResult products = new ProductListResult();
        products.initByJson(new JSONObject("{list:[{pid:'a',img:'i'},5,{pid:'c'}]}"));
        // Only the first entry is kept; the bare number and the entry without img are left out.
        assertEquals(1, products.mProducts.size());
        assertEquals("i", products.mProducts.get(0).img);
        products.initByJson(new JSONObject("{}"));
        assertEquals(0, products.mProducts.size());

        RaffleResult raffle = new RaffleResult();
        raffle.initByJson(new JSONObject("{list:[{id:4,name:'n'}]}"));
        assertEquals(4, raffle.mRaffleList.get(0).id);

        ServerResult servers = new ServerResult();
        servers.initByJson(new JSONObject("{server:[{src:'s',min_url:'m'}]}"));
        assertEquals("m", servers.mServers.get(0).min_url);
        assertEquals(0, servers.mServers.get(0).enable);
        servers.initByJson(new JSONObject("{server:'x'}"));
        // A server value that is not an array leaves the list empty.
        assertEquals(0, servers.mServers.size());

        CycleResult cycle = new CycleResult();
        cycle.initByJson(new JSONObject("{time:7}"));
        assertEquals(7, cycle.time);
        assertNull(cycle.expire);

        PreOrderResult pre = new PreOrderResult();
        pre.initByJson(new JSONObject("{order_no:'o'}"));
        assertEquals("o", pre.order_no);
        // Missing strings stay null here, while missing numbers above default to 0.
        assertNull(pre.notify_url);
    }
}
