/*
 * Stand-in for the cloud game service that MychClient calls (DataDefine.URL_SERVICE), HTTP on
 * 127.0.0.1 with an ephemeral port, built on the JDK's com.sun.net.httpserver. It answers every
 * action under /mb/ (auth, msg, game, queue, product_list, pre_order, cycle, server, spec_model,
 * raffle, luck_draw, play) with the states in com.ralveria.client.Status, and keeps accounts,
 * tokens, play time, products, orders and prizes in memory. Also served: notify (the pay
 * platform's paid-order call), min/<src> and speed/<src> (a server entry's latency test files)
 * and img/<pid>.png (product images). A game's server is not rebuilt: `play` answers the
 * game-stream stand-in set by setGameStream.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ServiceStandIn {
    // states as in com.ralveria.client.Status
    private static final int OK = 200, TOKEN_EXPIRE = 300, FAIL = 400, REPEAT_REQUEST = 401, NO_ORDER = 500;

    private static class Account {
        String account, uid;
        int time;
    }

    private static class Product {
        String pid, name, price, priceSale;
        int seconds;
    }

    private static class Order {
        String orderNo, account, pid;
        boolean paid;
    }

    private static class Server {
        String src, name;
        int delayMs;
    }

    private static class Prize {
        int id;
        String name, account, phone;
    }

    private HttpServer mServer;
    private ExecutorService mExecutor;
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    private final Map<String, String> mTokens = new HashMap<String, String>();
    private final List<Product> mProducts = new ArrayList<Product>();
    private final Map<String, Order> mOrders = new HashMap<String, Order>();
    private final List<Server> mServers = new ArrayList<Server>();
    private final List<Prize> mPrizes = new ArrayList<Prize>();
    private final List<Prize> mWon = new ArrayList<Prize>();
    private final Map<String, Integer> mSpecModels = new HashMap<String, Integer>();
    private String[] mNotices = {};
    private String[] mTips = {"【请稍等，正在初始化游戏...】"};
    private String[] mBanners = {"新用户订购即可参与抽奖"};
    private boolean mAvailable = true;
    private int mPlayTime = 0;
    private int mRaffle = 0;
    private int mNextPrize = -1;
    private int mNextUid = 10001;
    private int mNextOrder = 1;
    private String mStreamIp;
    private int mStreamPort;
    private String mStreamSession;
    private final Random mRandom = new Random();

    private ServiceStandIn() {
        addProduct("p1", "2小时", "6", "6", 2 * 3600);
        addProduct("p2", "5.5小时", "15", "12", 11 * 1800);
        addProduct("p3", "12小时", "30", "25", 12 * 3600);
        addServer("s1", "电信一区");
        addServer("s2", "联通一区");
        addServer("s3", "移动一区");
        addPrize(1, "游戏手柄");
        addPrize(2, "10元话费");
        addPrize(3, "5小时游戏时间");
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static ServiceStandIn start() throws IOException {
        ServiceStandIn s = new ServiceStandIn();
        s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.mExecutor = Executors.newCachedThreadPool();
        s.mServer.setExecutor(s.mExecutor);
        s.mServer.createContext("/mb/", s.new Handler());
        s.mServer.start();
        return s;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public String getServiceUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/mb/";
    }

    /** The game stream the `play` action answers. */
    public synchronized void setGameStream(String ip, int port, String session) {
        mStreamIp = ip;
        mStreamPort = port;
        mStreamSession = session;
    }

    /** false: every request answers HTTP 503, as a service that is down. */
    public synchronized void setAvailable(boolean available) {
        mAvailable = available;
    }

    /** Play time in seconds (-1 unlimited) of every account now and of accounts made later. */
    public synchronized void setPlayTime(int seconds) {
        mPlayTime = seconds;
        for (Account a : mAccounts.values()) {
            a.time = seconds;
        }
    }

    /** 1 sends a player out of play time to the promotion screen. */
    public synchronized void setRaffle(int raffle) {
        mRaffle = raffle;
    }

    /** Every token given so far is expired: it now answers state 300. */
    public synchronized void expireTokens() {
        mTokens.clear();
    }

    /** The delay the latency test file of server index waits before answering. */
    public synchronized void setServerDelay(int index, int ms) {
        mServers.get(index).delayMs = ms;
    }

    public synchronized void setBanners(String... banners) {
        mBanners = banners;
    }

    public synchronized void setSpecModel(String model, int codex) {
        mSpecModels.put(model, codex);
    }

    /** The next luck_draw wins prize id (0 none) instead of a random draw. */
    public synchronized void setNextPrize(int id) {
        mNextPrize = id;
    }

    /** "account/phone/prize id" for each prize won so far. */
    public synchronized List<String> getWonPrizes() {
        List<String> list = new ArrayList<String>();
        for (Prize p : mWon) {
            list.add(p.account + "/" + p.phone + "/" + p.id);
        }
        return list;
    }

    private void addProduct(String pid, String name, String price, String priceSale, int seconds) {
        Product p = new Product();
        p.pid = pid;
        p.name = name;
        p.price = price;
        p.priceSale = priceSale;
        p.seconds = seconds;
        mProducts.add(p);
    }

    private void addServer(String src, String name) {
        Server s = new Server();
        s.src = src;
        s.name = name;
        mServers.add(s);
    }

    private void addPrize(int id, String name) {
        Prize p = new Prize();
        p.id = id;
        p.name = name;
        mPrizes.add(p);
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath().substring("/mb/".length());
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                synchronized (ServiceStandIn.this) {
                    if (!mAvailable) {
                        send(ex, 503, "text/plain", new byte[0]);
                        return;
                    }
                }
                if (path.startsWith("min/") || path.startsWith("speed/")) {
                    Server s = serverOf(path.substring(path.indexOf('/') + 1));
                    if (s == null) {
                        send(ex, 404, "text/plain", new byte[0]);
                        return;
                    }
                    int delay;
                    synchronized (ServiceStandIn.this) {
                        delay = s.delayMs;
                    }
                    Thread.sleep(delay);
                    send(ex, 200, "application/octet-stream", new byte[path.startsWith("min/") ? 1024 : 65536]);
                } else if (path.startsWith("img/") && path.endsWith(".png")) {
                    send(ex, 200, "image/png", png(160, 90, path.hashCode() & 0xffffff));
                } else {
                    JSONObject reply;
                    synchronized (ServiceStandIn.this) {
                        reply = action(path, q);
                    }
                    if (reply == null) {
                        send(ex, 404, "text/plain", new byte[0]);
                    } else {
                        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", new byte[0]);
            }
        }
    }

    private JSONObject action(String action, Map<String, String> q) throws JSONException {
        String base = getServiceUrl();
        JSONObject r = new JSONObject();
        if ("auth".equals(action)) {
            String name = q.get("account");
            if (name == null || name.isEmpty()) {
                return r.put("state", FAIL);
            }
            Account a = mAccounts.get(name);
            if (a == null) {
                a = new Account();
                a.account = name;
                a.uid = Integer.toString(mNextUid++);
                a.time = mPlayTime;
                mAccounts.put(name, a);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            mTokens.put(token, name);
            return r.put("state", OK).put("token", token).put("uid", a.uid).put("account", name);
        } else if ("spec_model".equals(action)) {
            Integer codex = mSpecModels.get(q.get("model"));
            return r.put("state", OK).put("codex", codex == null ? 0 : codex);
        } else if ("notify".equals(action)) {
            // the pay platform's call on a paid order
            Order o = mOrders.get(q.get("order_no"));
            if (o == null) {
                return r.put("state", NO_ORDER);
            }
            if (o.paid) {
                return r.put("state", REPEAT_REQUEST);
            }
            if (!"1".equals(q.get("back"))) {
                return r.put("state", FAIL);
            }
            o.paid = true;
            Account a = mAccounts.get(o.account);
            if (a.time != -1) {
                a.time = Math.max(a.time, 0) + productOf(o.pid).seconds;
            }
            return r.put("state", OK);
        }

        String name = mTokens.get(q.get("token"));
        boolean play = "play".equals(action);
        if (name == null) {
            return play ? r.put("status", TOKEN_EXPIRE) : r.put("state", TOKEN_EXPIRE);
        }
        Account a = mAccounts.get(name);
        if (play) {
            if (mStreamIp == null || serverOf(q.get("src")) == null && q.get("src") != null) {
                return r.put("status", FAIL);
            }
            return r.put("status", 0).put("result", new JSONObject().put("ip", mStreamIp)
                    .put("port", mStreamPort).put("sessionId", mStreamSession));
        } else if ("msg".equals(action)) {
            return r.put("state", OK).put("notice", msgs(mNotices)).put("tips", msgs(mTips))
                    .put("banner", msgs(mBanners));
        } else if ("game".equals(action)) {
            return r.put("state", OK).put("attr", 0).put("url", base + "play").put("try_expire", "")
                    .put("expire", expire(a.time)).put("time", a.time).put("pid", mProducts.get(0).pid)
                    .put("video", "propaganda.mp4").put("raffle", mRaffle);
        } else if ("queue".equals(action)) {
            return r.put("state", OK).put("queue", 0);
        } else if ("product_list".equals(action)) {
            JSONArray list = new JSONArray();
            for (Product p : mProducts) {
                list.put(new JSONObject().put("pid", p.pid).put("price", p.price).put("price_sale", p.priceSale)
                        .put("name", p.name).put("img", base + "img/" + p.pid + ".png"));
            }
            return r.put("state", OK).put("list", list);
        } else if ("pre_order".equals(action)) {
            if (productOf(q.get("pid")) == null) {
                return r.put("state", FAIL);
            }
            Order o = new Order();
            o.orderNo = "NO" + (100000 + mNextOrder++);
            o.account = name;
            o.pid = q.get("pid");
            mOrders.put(o.orderNo, o);
            return r.put("state", OK).put("order_no", o.orderNo).put("notify_url", base + "notify");
        } else if ("cycle".equals(action)) {
            if (productOf(q.get("pid")) == null) {
                return r.put("state", FAIL);
            }
            return r.put("state", OK).put("expire", expire(a.time)).put("time", a.time);
        } else if ("server".equals(action)) {
            JSONArray list = new JSONArray();
            for (Server s : mServers) {
                list.put(new JSONObject().put("src", s.src).put("name", s.name)
                        .put("url", base + "speed/" + s.src).put("url_size", 65536)
                        .put("min_url", base + "min/" + s.src).put("min_size", 1024).put("enable", 1));
            }
            return r.put("state", OK).put("server", list);
        } else if ("raffle".equals(action)) {
            JSONArray list = new JSONArray();
            for (Prize p : mPrizes) {
                list.put(new JSONObject().put("id", p.id).put("name", p.name).put("img", ""));
            }
            return r.put("state", OK).put("list", list);
        } else if ("luck_draw".equals(action)) {
            String phone = q.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return r.put("state", FAIL).put("raffle", new JSONObject().put("id", 0)
                        .put("name", "谢谢参与").put("info", "手机号有误"));
            }
            int id = mNextPrize;
            mNextPrize = -1;
            if (id < 0) {
                int n = mRandom.nextInt(mPrizes.size() + 1);
                id = n < mPrizes.size() ? mPrizes.get(n).id : 0;
            }
            Prize won = null;
            for (Prize p : mPrizes) {
                if (p.id == id) {
                    won = new Prize();
                    won.id = id;
                    won.name = p.name;
                    won.account = name;
                    won.phone = phone;
                    mWon.add(won);
                }
            }
            JSONObject raffle = won == null
                    ? new JSONObject().put("id", 0).put("name", "谢谢参与").put("info", "")
                    : new JSONObject().put("id", won.id).put("name", won.name)
                            .put("info", "恭喜您抽中" + won.name + "，我们将联系" + phone);
            return r.put("state", OK).put("raffle", raffle);
        }
        return null;
    }

    private static String expire(int time) {
        return time == -1 ? "不限时" : "剩余时间：" + Math.max(time, 0) / 60 + "分钟";
    }

    private JSONArray msgs(String[] texts) throws JSONException {
        JSONArray list = new JSONArray();
        int ts = (int) (System.currentTimeMillis() / 1000);
        for (String t : texts) {
            list.put(new JSONObject().put("msg", t).put("ts", ts));
        }
        return list;
    }

    private Product productOf(String pid) {
        for (Product p : mProducts) {
            if (p.pid.equals(pid)) {
                return p;
            }
        }
        return null;
    }

    private Server serverOf(String src) {
        for (Server s : mServers) {
            if (s.src.equals(src)) {
                return s;
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(rgb >> 16);
                z.write(rgb >> 8);
                z.write(rgb);
            }
        }
        z.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
