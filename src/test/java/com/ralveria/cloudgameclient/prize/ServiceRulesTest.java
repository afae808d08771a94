/*
 * Checks three rules apart from any screen: how DataManager lays raffle prizes onto the six-slot
 * wheel, which strings ValidateUtil accepts as phone numbers, and how NetDelayServers measures
 * servers against mService and reports them sorted by delay, in a single callback.
 */
package com.ralveria.cloudgameclient.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralveria.client.MychClient;
import com.ralveria.cloudgameclient.main.activity.StandInTest;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.function.NetDelayServers;
import com.ralveria.module.utils.ValidateUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest extends StandInTest {

    @Test
    public void wheelSlotForPrizeId() throws Exception {
        MychClient c = new MychClient(null, RuntimeEnvironment.getApplication(), "dangbei");
        // Three prizes alternate with the filler name, so the k-th prize (from 0) sits in slot 2k:
        // id 8 is k = 1 in slot 2, and id 9 is k = 2 in slot 4. Id 0 is expected in filler slot 1
        // and an unknown id in slot 0.
        c.mRaffleResult.initByJson(new JSONObject("{list:[{id:7,name:'a'},{id:8,name:'b'},{id:9,name:'c'}]}"));
        DataManager data = new DataManager(null, c);
        assertEquals(Arrays.asList("a", "谢谢参与", "b", "谢谢参与", "c", "谢谢参与"), data.getRaffleNames());
        assertEquals(2, data.getIndexFromRaffles(8));
        assertEquals(4, data.getIndexFromRaffles(9));
        assertEquals(1, data.getIndexFromRaffles(0));
        assertEquals(0, data.getIndexFromRaffles(99));
    }

    @Test
    public void phoneRule() {
        assertTrue(ValidateUtil.validatePhoneNumber("13800138000"));
        // Only an 11-character all-digit string starting with 1 passes; null, empty, 10 or 12
        // digits, a leading 2 and a letter all fail.
        for (String bad : new String[]{null, "", "1380013800", "138001380001", "23800138000", "1380013800a"}) {
            assertFalse(bad, ValidateUtil.validatePhoneNumber(bad));
        }
    }

    /**
     * Only the source name and speed URL are set; a null URL gives a server that cannot be
     * measured.
     */
    private static DataDefine.ItemDataListVer server(String src, String url) {
        DataDefine.ItemDataListVer d = new DataDefine.ItemDataListVer();
        d.gameSrc = src;
        d.gameSpeedUrl = url;
        return d;
    }

    @Test
    public void serversSortedByLatencyOnceAllAnswered() throws Exception {
        // Two servers are slowed, to 600 and 300 ms; the one left fast must come first and the 600
        // ms one last among the reachable servers.
        mService.setServerDelay(0, 600);
        mService.setServerDelay(2, 300);
        String base = mService.getServiceUrl();
        ArrayList<DataDefine.ItemDataListVer> list = new ArrayList<DataDefine.ItemDataListVer>(Arrays.asList(
                server("s1", base + "min/s1"), server("none", null), server("s2", base + "min/s2"), server("s3", base + "min/s3")));
        final AtomicInteger calls = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        final ArrayList<String> order = new ArrayList<String>();
        new NetDelayServers().setServersDelayCallBack(msg -> {
            calls.incrementAndGet();
            for (DataDefine.ItemDataListVer d : msg) {
                order.add(d.gameSrc);
            }
            done.countDown();
        }).testDelayServers(list);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The short wait gives any second callback time to arrive before the count is checked.
        Thread.sleep(100);
        assertEquals(1, calls.get());
        // an unreachable server sorts last
        assertEquals(Arrays.asList("s2", "s3", "s1", "none"), order);
        // Checked on the caller's own list: it must end up reordered, with each entry's gameSpeed
        // filled in, the first under 300 ms and the third at 600 ms or more.
        assertTrue(list.get(0).gameSpeed < 300 && list.get(2).gameSpeed >= 600);
    }
}
