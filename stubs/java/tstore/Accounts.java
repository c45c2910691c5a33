/*
 * Part of the replacement for the app's server (see MallServer): users, addresses, cart,
 * collections, orders, questions, the message board and messages, kept in memory for the
 * server's life. The registration code that a text message would carry is printed on the console;
 * paying, shipping and answering a refund are left to a test's own calls (markPaid...).
 */
package tstore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Accounts {

    static class User {
        String id, username, password, phone = "", email = "", name = "", head_img = "", sex = "", birthday = "";
    }

    static class Address {
        String id, userid, name, cellphone, area, detail, postcode, isdefault;
        boolean deleted;
    }

    static class Cart {
        String id, userid, mainGoods, subGoods;
        int quantity;
    }

    static class Collect {
        String id, userid, mainGoods, subGoods, time;
    }

    static class Msg {
        String userid, title, time, introduction;
    }

    static class Item {
        String id, mainGoods, subGoods, name, pic, avalue, cargo, price, grade = "", content = "";
        int quantity;
    }

    static class Order {
        String id, number, userid, time, type, status, prevStatus, addressId, invoice, remark, express;
        String reason = "", answer = "", transComp = "", transNumber = "", transTime = "", compMark = "";
        List<Item> items = new ArrayList<Item>();
    }

    /** A question on goods or a post on the message board, with the shop's reply once it gives one. */
    static class Post {
        String userid, username, mainGoods, subGoods, content, time, reply, rtime;
    }

    /** A handler of this part; u is the logged-in user named by the userid parameter, or null. */
    private interface Action {
        Object run(User u, Map<String, String> p);
    }

    private static final int ANY = 0, USER = 1, LIST = 2;
    private static final String SHOP = "商城客服";

    private final MallServer server;
    private final Random random = new Random();
    private int seq = 100;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Set<String> online = new HashSet<String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<Address> addresses = new ArrayList<Address>();
    private final List<Cart> carts = new ArrayList<Cart>();
    private final List<Collect> collects = new ArrayList<Collect>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Post> inquires = new ArrayList<Post>();
    private final List<Post> talks = new ArrayList<Post>();

    Accounts(MallServer server) {
        this.server = server;
        route("app/user/sendregCode.do", ANY, this::sendRegCode);
        route("app/user/doreg.do", ANY, this::register);
        route("app/user/login.do", ANY, this::login);
        route("app/user/logout.do", USER, this::logout);
        route("app/user/findpwd.do", ANY, this::findPwd);
        route("app/user/pwreset.do", USER, this::pwReset);
        route("app/user/bind.do", USER, this::bind);
        route("app/user/userinfo.do", USER, this::userInfo);
        route("app/user/updateUser.do", USER, this::updateUser);
        route("app/user/modAddr.do", USER, this::modAddr);
        route("app/user/userAddr.do", LIST, this::userAddr);
        route("app/user/getAddr.do", USER, this::getAddr);
        route("app/user/defAddr.do", USER, this::defAddr);
        route("app/user/delAddr.do", USER, this::delAddr);
        route("app/user/addcollect.do", USER, this::addCollect);
        route("app/user/delcollect.do", USER, this::delCollect);
        route("app/user/myCollect.do", LIST, this::myCollect);
        route("app/user/goodsIsCollect.do", ANY, this::goodsIsCollect);
        route("app/user/mymsg.do", LIST, this::myMsg);
        route("app/shopping/addcart.do", USER, this::addCart);
        route("app/shopping/delcart.do", USER, this::delCart);
        route("app/shopping/mycart.do", LIST, this::myCart);
        route("app/order/smorder.do", USER, this::submitOrder);
        route("app/order/myorder.do", LIST, this::myOrder);
        route("app/order/ordereval.do", LIST, this::orderEval);
        route("app/order/orderdetail.do", USER, this::orderDetail);
        route("app/order/status.do", USER, this::status);
        route("app/order/delOrder.do", USER, this::delOrder);
        route("app/order/delOrderGoods.do", USER, this::delOrderGoods);
        route("app/order/applyRefund", USER, this::applyRefund);
        route("app/order/cancelRefund", USER, this::cancelRefund);
        route("app/order/getRefund", USER, this::getRefund);
        route("app/order/addeval.do", USER, this::addEval);
        route("app/order/orderInfo.do", USER, this::orderInfo);
        route("app/order/expressPrice.do", ANY, this::expressPrice);
        route("app/goods/addInquire.do", USER, this::addInquire);
        route("app/goods/goodsInquire.do", ANY, this::goodsInquire);
        route("app/goods/goodsDetailInquire.do", ANY, this::goodsInquire);
        route("app/goods/myInquire.do", LIST, this::myInquire);
        route("app/talk/subtalk.do", USER, this::subTalk);
        route("app/talk/getMytalk.do", LIST, this::getMytalk);
        route("view/pay/alipay/alipayapi.jsp", ANY, this::payPage);
    }

    /** One path, under this object's lock; USER answers status "0" and LIST [] to a missing login. */
    private void route(String path, int need, Action action) {
        server.route(path, p -> {
            synchronized (this) {
                User u = online.contains(s(p, "userid")) ? users.get(s(p, "userid")) : null;
                if (u == null && need != ANY) {
                    return need == USER ? fail("请先登录") : new ArrayList<Object>();
                }
                return action.run(u, p);
            }
        });
    }

    // ---- for tests: what the text message, the payment service and the shop would do ----

    /** The registration code last sent to this account (phone, e-mail or user name), or null. */
    public synchronized String regCode(String username) {
        return codes.get(username);
    }

    /** The payment service's notice: the order is paid (10 → 20). False when there is no such unpaid order. */
    public synchronized boolean markPaid(String orderNumber) {
        return move(orderNumber, "10", "20");
    }

    /** The shop ships a paid order (20 → 30), with a carrier and a tracking number. */
    public synchronized boolean markShipped(String orderNumber) {
        Order o = orderByNumber(orderNumber);
        if (o != null && "20".equals(o.status)) {
            o.transComp = "顺丰速运";
            o.compMark = "shunfeng";
            o.transNumber = "SF" + (100000000 + random.nextInt(900000000));
            o.transTime = now();
        }
        return move(orderNumber, "20", "30");
    }

    /** The shop answers a refund request (60 → 70 accepted, 80 refused). */
    public synchronized boolean answerRefund(String orderNumber, boolean accept, String answer) {
        Order o = orderByNumber(orderNumber);
        if (o != null && "60".equals(o.status)) {
            o.answer = answer;
        }
        return move(orderNumber, "60", accept ? "70" : "80");
    }

    /** The shop replies to the newest unanswered question on goods with that content. */
    public synchronized boolean replyInquire(String content, String reply) {
        return reply(inquires, content, reply);
    }

    /** The shop replies to the newest unanswered message-board post with that content. */
    public synchronized boolean replyTalk(String content, String reply) {
        return reply(talks, content, reply);
    }

    private static boolean reply(List<Post> posts, String content, String reply) {
        for (Post q : posts) {
            if (q.reply == null && q.content.equals(content)) {
                q.reply = reply;
                q.rtime = now();
                return true;
            }
        }
        return false;
    }

    private boolean move(String orderNumber, String from, String to) {
        Order o = orderByNumber(orderNumber);
        if (o == null || !from.equals(o.status)) {
            return false;
        }
        setStatus(o, to);
        return true;
    }

    // ---- users ----

    private Object sendRegCode(User none, Map<String, String> p) {
        if (s(p, "username").isEmpty()) {
            return fail("账号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(s(p, "username"), code);
        System.out.println("[短信] 发往 " + s(p, "username") + " 的验证码: " + code);
        return ok("验证码已发送");
    }

    /** Checks the code sent to this account, and uses it up. */
    private boolean code(String account, String code) {
        if (code.isEmpty() || !code.equals(codes.get(account))) {
            return false;
        }
        codes.remove(account);
        return true;
    }

    private Object register(User none, Map<String, String> p) {
        String username = s(p, "username");
        if (username.isEmpty() || s(p, "password").isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (find(username) != null) {
            return fail("该账号已注册");
        }
        if (!code(username, s(p, "regCode"))) {
            return fail("验证码错误");
        }
        User u = new User();
        u.id = id();
        u.username = username;
        u.password = s(p, "password");
        if ("0".equals(s(p, "regtype"))) {
            u.phone = username;
        } else {
            u.email = username;
        }
        users.put(u.id, u);
        msg(u.id, "欢迎加入", "欢迎您注册成为本商城会员，祝您购物愉快！");
        return ok("注册成功");
    }

    private User find(String account) {
        for (User u : users.values()) {
            if (account.equals(u.username) || account.equals(u.phone) || account.equals(u.email)) {
                return u;
            }
        }
        return null;
    }

    private Object login(User none, Map<String, String> p) {
        User u = find(s(p, "username"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.password.equals(s(p, "password"))) {
            return fail("密码错误");
        }
        online.add(u.id);
        return put(ok("登录成功"), "userid", u.id);
    }

    private Object logout(User u, Map<String, String> p) {
        online.remove(u.id);
        return ok("注销成功");
    }

    private Object findPwd(User none, Map<String, String> p) {
        User u = find(s(p, "username"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (s(p, "password").isEmpty()) {
            return fail("密码不能为空");
        }
        if (!code(s(p, "username"), s(p, "regCode"))) {
            return fail("验证码错误");
        }
        u.password = s(p, "password");
        return ok("密码修改成功");
    }

    private Object pwReset(User u, Map<String, String> p) {
        if (!u.password.equals(s(p, "curpw"))) {
            return fail("原密码错误");
        }
        if (s(p, "newpw").isEmpty()) {
            return fail("新密码不能为空");
        }
        u.password = s(p, "newpw");
        return ok("密码修改成功");
    }

    private Object bind(User u, Map<String, String> p) {
        String name = s(p, "name");
        User other = find(name);
        if (other != null && other != u) {
            return fail("该账号已被绑定");
        }
        if (!code(name, s(p, "regCode"))) {
            return fail("验证码错误");
        }
        if ("0".equals(s(p, "regtype"))) {
            u.phone = name;
        } else {
            u.email = name;
        }
        return ok("绑定成功");
    }

    private Object userInfo(User u, Map<String, String> p) {
        return map("status", "1", "showMessage", "", "userid", u.id, "username", u.username, "name", u.name,
                "phone", u.phone, "email", u.email, "head_img", u.head_img, "sex", u.sex, "birthday", u.birthday);
    }

    private Object updateUser(User u, Map<String, String> p) {
        u.head_img = s(p, "head_img");
        u.name = s(p, "name");
        u.sex = s(p, "sex");
        u.birthday = s(p, "birthday");
        return ok("修改成功");
    }

    // ---- addresses ----

    /** New when id is empty; the area id comes as "city"; the first address is the default. */
    private Object modAddr(User u, Map<String, String> p) {
        boolean isNew = s(p, "id").isEmpty();
        Address a = isNew ? new Address() : address(u.id, s(p, "id"));
        if (a == null || a.deleted) {
            return fail("地址不存在");
        }
        if (isNew) {
            a.id = id();
            a.userid = u.id;
            addresses.add(a);
        }
        a.name = s(p, "name");
        a.cellphone = s(p, "cellphone");
        a.area = s(p, "city");
        a.detail = s(p, "address");
        a.postcode = s(p, "postcode");
        a.isdefault = "0";
        if ("1".equals(s(p, "isdefault")) || myAddresses(u.id).stream().noneMatch(b -> "1".equals(b.isdefault))) {
            makeDefault(a);
        }
        return ok(isNew ? "地址添加成功" : "地址修改成功");
    }

    private List<Address> myAddresses(String userid) {
        List<Address> list = new ArrayList<Address>();
        for (Address a : addresses) {
            if (a.userid.equals(userid) && !a.deleted) {
                list.add(a);
            }
        }
        return list;
    }

    /** Deleted addresses stay findable by id: the orders sent to them still show them. */
    private Address address(String userid, String id) {
        for (Address a : addresses) {
            if (a.userid.equals(userid) && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private void makeDefault(Address a) {
        for (Address b : myAddresses(a.userid)) {
            b.isdefault = b == a ? "1" : "0";
        }
    }

    /** address is "省,市,区详细地址" with the names of the area tree (initArea.do of the district id). */
    private Map<String, Object> addressJson(Address a) {
        String[] names = {"未知省", "未知市", "未知区"};
        for (JsonElement e : json(call("app/area/initArea.do", "id", a.area), true).getAsJsonArray()) {
            int level = toInt(str(e.getAsJsonObject(), "nlevel")) - 2;
            if (level >= 0 && level < 3) {
                names[level] = str(e.getAsJsonObject(), "aname");
            }
        }
        return map("id", a.id, "name", a.name, "cellphone", a.cellphone,
                "address", names[0] + "," + names[1] + "," + names[2] + a.detail,
                "postcode", a.postcode, "isdefault", a.isdefault, "area", a.area);
    }

    private Object userAddr(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Address a : myAddresses(u.id)) {
            list.add(addressJson(a));
        }
        return list;
    }

    private Object getAddr(User u, Map<String, String> p) {
        Address a = address(u.id, s(p, "id"));
        return a == null ? fail("地址不存在") : put(addressJson(a), "status", "1");
    }

    private Object defAddr(User u, Map<String, String> p) {
        Address a = address(u.id, s(p, "id"));
        if (a == null || a.deleted) {
            return fail("地址不存在");
        }
        makeDefault(a);
        return ok("默认地址设置成功");
    }

    private Object delAddr(User u, Map<String, String> p) {
        Address a = address(u.id, s(p, "id"));
        if (a == null || a.deleted) {
            return fail("地址不存在");
        }
        a.deleted = true;
        List<Address> rest = myAddresses(u.id);
        if ("1".equals(a.isdefault) && !rest.isEmpty()) {
            makeDefault(rest.get(0));
        }
        return ok("地址删除成功");
    }

    // ---- goods, as the catalogue knows them ----

    /**
     * The goods of a sub-goods id, or of a main goods id (its first spec, from goodsDetailBase.do),
     * with the keys of Catalogue.subGoods; a placeholder when the catalogue does not know it.
     */
    private JsonObject goods(String mainGoods, String subGoods) {
        JsonObject g = subGoods.isEmpty() ? null : server.catalogue.subGoods(subGoods);
        if (g == null && subGoods.isEmpty()) {
            JsonElement d = json(call("app/goods/goodsDetailBase.do", "mainGoods", mainGoods, "subGoods", ""), false);
            g = d.isJsonObject() ? server.catalogue.subGoods(str(d.getAsJsonObject(), "subGoodsMdf")) : null;
        }
        if (g == null) {
            String id = subGoods.isEmpty() ? mainGoods : subGoods;
            g = new JsonObject();
            g.addProperty("mdf", subGoods);
            g.addProperty("mainGoods", mainGoods);
            g.addProperty("goodsname", "商品" + id);
            g.addProperty("pic", server.image("upload/goods/" + id + ".jpg"));
            g.addProperty("price", "0");
        }
        return g;
    }

    /** The reply of another part's path as JSON (an empty array or object when there is none). */
    private Object call(String path, String... kv) {
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        try {
            return server.call(path, p);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonElement json(Object reply, boolean array) {
        JsonElement e = reply == null ? null : MallServer.GSON.toJsonTree(reply);
        return e != null && e.isJsonArray() == array ? e : array ? new JsonArray() : new JsonObject();
    }

    // ---- collections and messages ----

    private Collect collect(String userid, String mainGoods) {
        for (Collect c : collects) {
            if (c.userid.equals(userid) && c.mainGoods.equals(mainGoods)) {
                return c;
            }
        }
        return null;
    }

    private Object addCollect(User u, Map<String, String> p) {
        Collect c = collect(u.id, s(p, "mainGoods"));
        if (c != null) {
            return put(ok("已收藏"), "collectId", c.id);
        }
        JsonObject g = goods(s(p, "mainGoods"), "");
        c = new Collect();
        c.id = id();
        c.userid = u.id;
        c.mainGoods = s(p, "mainGoods");
        c.subGoods = str(g, "mdf");
        c.time = now();
        collects.add(0, c);
        return put(ok("收藏成功"), "collectId", c.id);
    }

    /** collectid: one id, or several joined by "," (the collection list deletes what is checked). */
    private Object delCollect(User u, Map<String, String> p) {
        List<String> ids = Arrays.asList(s(p, "collectid").split(","));
        boolean done = collects.removeIf(c -> c.userid.equals(u.id) && ids.contains(c.id));
        return done ? ok("取消收藏成功") : fail("收藏不存在");
    }

    private Object myCollect(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Collect c : collects) {
            if (c.userid.equals(u.id)) {
                JsonObject g = goods(c.mainGoods, c.subGoods);
                list.add(map("colletid", c.id, "subgoods", c.subGoods, "main_goodsmdf", c.mainGoods,
                        "subgood_name", str(g, "goodsname"), "goods_pic", str(g, "pic"),
                        "collet_time", c.time, "price", str(g, "price")));
            }
        }
        return page(list, p, "pagesize");
    }

    /** Always parses, also without a login (the product page reads it before any click). */
    private Object goodsIsCollect(User u, Map<String, String> p) {
        Collect c = u == null ? null : collect(u.id, s(p, "mainGoods"));
        Map<String, Object> r = u == null ? fail("请先登录") : ok("");
        return put(put(r, "isCollect", c == null ? "0" : "1"), "collectId", c == null ? "" : c.id);
    }

    private void msg(String userid, String title, String introduction) {
        Msg m = new Msg();
        m.userid = userid;
        m.title = title;
        m.time = now();
        m.introduction = introduction;
        msgs.add(0, m);
    }

    private Object myMsg(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Msg m : msgs) {
            if (m.userid.equals(u.id)) {
                list.add(map("title", m.title, "create_time", m.time, "introduction", m.introduction,
                        "content", m.introduction));
            }
        }
        return page(list, p, "pagesize");
    }

    // ---- cart ----

    private Object addCart(User u, Map<String, String> p) {
        if (s(p, "subgoodsId").isEmpty()) {
            return fail("请选择商品规格");
        }
        int quantity = Math.max(1, toInt(s(p, "quantity")));
        for (Cart c : carts) {
            if (c.userid.equals(u.id) && c.subGoods.equals(s(p, "subgoodsId"))) {
                c.quantity += quantity;
                return ok("加入购物车成功");
            }
        }
        Cart c = new Cart();
        c.id = id();
        c.userid = u.id;
        c.mainGoods = s(p, "mainGoods");
        c.subGoods = s(p, "subgoodsId");
        c.quantity = quantity;
        carts.add(0, c);
        return ok("加入购物车成功");
    }

    /** One id, or ids joined by commas (the rows an order was made from). */
    private Object delCart(User u, Map<String, String> p) {
        List<String> ids = Arrays.asList(s(p, "cartId").split(","));
        boolean done = carts.removeIf(c -> c.userid.equals(u.id) && ids.contains(c.id));
        return done ? ok("删除成功") : fail("购物车中没有该商品");
    }

    private Object myCart(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Cart c : carts) {
            if (c.userid.equals(u.id)) {
                JsonObject g = goods(c.mainGoods, c.subGoods);
                list.add(map("cartId", c.id, "mainGoods", c.mainGoods, "subgoods", c.subGoods,
                        "goodsname", str(g, "goodsname"), "goods_pic", str(g, "pic"), "price", str(g, "price"),
                        "quantity", String.valueOf(c.quantity), "amount", str(g, "amount"),
                        "cargo_number", str(g, "cargo_number"), "avalue", str(g, "avalue")));
            }
        }
        return page(list, p, "pagesize");
    }

    // ---- orders ----

    /** Free from 99 yuan of goods, else 10 yuan (a free-shipping promotion is free before this); by the promotion's price of its goods, the catalogue's prices, else the submitted ones. */
    private double expressFee(String subGoods, String counts, String prices, String promId) {
        String[] mdfs = subGoods.split(","), n = counts.split(","), pr = prices.split(",");
        double total = 0;
        for (int i = 0; i < mdfs.length; i++) {
            JsonObject g = server.catalogue.subGoods(mdfs[i]);
            String promPrice = server.catalogue.promotionPrice(promId, mdfs[i]);
            double price = toDouble(promPrice != null ? promPrice : g != null ? str(g, "price") : i < pr.length ? pr[i] : "");
            total += price * Math.max(1, toInt(i < n.length ? n[i] : "1"));
        }
        return total >= 99 ? 0 : 10;
    }

    private Object expressPrice(User none, Map<String, String> p) {
        double fee = server.catalogue.freeShipping(s(p, "promId")) ? 0 : expressFee(s(p, "subGoods"), s(p, "subgoodsCount"), "", s(p, "promId"));
        return map("status", "1", "showMessage", "", "totalFee", fee == 0 ? "0" : money(fee));
    }

    /** subgoodsmdf, subgoodsCount and price are joined by commas, in the same order. */
    private Object submitOrder(User u, Map<String, String> p) {
        Address a = address(u.id, s(p, "addressid"));
        if (a == null || a.deleted) {
            return fail("请选择收货地址");
        }
        if (s(p, "subgoodsmdf").isEmpty()) {
            return fail("请选择商品");
        }
        String[] mdfs = s(p, "subgoodsmdf").split(","), counts = s(p, "subgoodsCount").split(","),
                prices = s(p, "price").split(",");
        Order o = new Order();
        o.id = id();
        o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.userid = u.id;
        o.time = now();
        o.type = s(p, "promType").isEmpty() ? "0" : s(p, "promType");
        o.status = "10";
        o.addressId = a.id;
        o.invoice = s(p, "invoice_head");
        o.remark = s(p, "remark");
        o.express = money(server.catalogue.freeShipping(s(p, "promId")) ? 0
                : expressFee(s(p, "subgoodsmdf"), s(p, "subgoodsCount"), s(p, "price"), s(p, "promId")));
        for (int i = 0; i < mdfs.length; i++) {
            JsonObject g = goods("", mdfs[i]);
            Item it = new Item();
            it.id = id();
            it.subGoods = mdfs[i];
            it.mainGoods = str(g, "mainGoods");
            it.name = str(g, "goodsname");
            it.pic = str(g, "pic");
            it.avalue = str(g, "avalue");
            it.cargo = str(g, "cargo_number");
            it.quantity = Math.max(1, toInt(i < counts.length ? counts[i] : "1"));
            it.price = money(toDouble(i < prices.length && !prices[i].isEmpty() ? prices[i] : str(g, "price")));
            o.items.add(it);
        }
        orders.add(0, o);
        msg(u.id, "订单状态变更", "您的订单" + o.number + "已提交，等待付款。");
        Map<String, Object> r = put(ok("订单提交成功"), "ordernumber", o.number);
        return put(put(r, "subgoodsname", names(o)), "totleMoney", total(o));
    }

    private static String names(Order o) {
        return String.join(",", o.items.stream().map(it -> it.name).toList());
    }

    private static String total(Order o) {
        double total = toDouble(o.express);
        for (Item it : o.items) {
            total += toDouble(it.price) * it.quantity;
        }
        return money(total);
    }

    private Order order(User u, String id) {
        for (Order o : orders) {
            if (o.userid.equals(u.id) && o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Order orderByNumber(String number) {
        for (Order o : orders) {
            if (o.number.equals(number)) {
                return o;
            }
        }
        return null;
    }

    /** Each status change leaves the user a message. */
    private void setStatus(Order o, String status) {
        o.status = status;
        String[] text = {"10", "等待付款", "20", "已付款，等待发货", "30", "已发货", "40", "已确认收货，等待评价",
                "50", "已完成", "60", "退款申请已提交", "70", "已退款", "80", "退款申请未被受理"};
        String t = status;
        for (int i = 0; i < text.length; i += 2) {
            t = text[i].equals(status) ? text[i + 1] : t;
        }
        msg(o.userid, "订单状态变更", "您的订单" + o.number + "状态：" + t + "。");
    }

    private Map<String, Object> orderJson(Order o) {
        List<Object> goods = new ArrayList<Object>();
        for (Item it : o.items) {
            goods.add(map("subOrderid", it.id, "pic", it.pic, "goodsname", it.name, "quantity", String.valueOf(it.quantity),
                    "price", it.price, "promotion_price", it.price, "avalue", it.avalue, "grade", it.grade,
                    "content", it.content));
        }
        return map("mdf", o.id, "order_number", o.number, "order_time", o.time, "order_type", o.type,
                "totalprice", total(o), "status", o.status, "goodsList", goods);
    }

    /** status: codes joined by commas, empty for all; paged with pageSize. */
    private Object myOrder(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        List<String> wanted = Arrays.asList(s(p, "status").split(","));
        for (Order o : orders) {
            if (o.userid.equals(u.id) && (s(p, "status").isEmpty() || wanted.contains(o.status))) {
                list.add(orderJson(o));
            }
        }
        return page(list, p, p.containsKey("pageSize") ? "pageSize" : "pagesize");
    }

    /** The orders with evaluated goods. */
    private Object orderEval(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Order o : orders) {
            if (o.userid.equals(u.id) && o.items.stream().anyMatch(it -> !it.grade.isEmpty())) {
                list.add(orderJson(o));
            }
        }
        return page(list, p, "pagesize");
    }

    private Object orderDetail(User u, Map<String, String> p) {
        Order o = order(u, s(p, "ordermdf"));
        if (o == null) {
            return fail("订单不存在");
        }
        List<Object> goods = new ArrayList<Object>();
        for (Item it : o.items) {
            goods.add(map("subOrderid", it.id, "subgoodsmdf", it.subGoods, "goodsname", it.name, "pic_url", it.pic,
                    "cargo_number", it.cargo, "quantity", String.valueOf(it.quantity), "price", it.price,
                    "promotion_price", it.price, "subtotal", money(toDouble(it.price) * it.quantity),
                    "promoton_scheme", o.type, "avalue", it.avalue));
        }
        return map("status", o.status, "showMessage", "", "ordermdf", o.id, "order_number", o.number,
                "order_time", o.time, "total_money", total(o), "pay_method", "支付宝", "express_money", o.express,
                "invoice_head", o.invoice, "remark", o.remark,
                "detail_address", addressJson(address(u.id, o.addressId)).get("address"),
                "order_address", o.addressId, "trans_comp", o.transComp, "trans_time", o.transTime,
                "trans_number", o.transNumber, "comp_mark", o.compMark, "goods", goods);
    }

    /** The screens confirm receipt (→ 40) and close an evaluated order (→ 50); paying is not theirs. */
    private Object status(User u, Map<String, String> p) {
        Order o = order(u, s(p, "ordermdf"));
        String to = s(p, "statusid");
        String from = "40".equals(to) ? "20,30,40" : "50".equals(to) ? "40,50" : "";
        if (o == null || !Arrays.asList(from.split(",")).contains(o.status)) {
            return fail(o == null ? "订单不存在" : "订单当前状态不能修改");
        }
        if (!to.equals(o.status)) {
            setStatus(o, to);
        }
        return ok("40".equals(to) ? "确认收货成功" : "评价成功");
    }

    private Object delOrder(User u, Map<String, String> p) {
        return orders.remove(order(u, s(p, "mdf"))) ? ok("订单已删除") : fail("订单不存在");
    }

    /** One goods of an unpaid order; the order goes with its last goods. */
    private Object delOrderGoods(User u, Map<String, String> p) {
        for (Order o : orders) {
            if (o.userid.equals(u.id) && "10".equals(o.status) && o.items.removeIf(it -> it.id.equals(s(p, "subOrderId")))) {
                if (o.items.isEmpty()) {
                    orders.remove(o);
                }
                return ok("商品已删除");
            }
        }
        return fail("订单商品不存在");
    }

    private Object applyRefund(User u, Map<String, String> p) {
        Order o = order(u, s(p, "mainOrder"));
        if (o == null || Arrays.asList("10", "60", "70").contains(o.status)) {
            return fail(o == null ? "订单不存在" : "该订单不能申请退款");
        }
        o.prevStatus = o.status;
        o.reason = s(p, "reason");
        o.answer = "";
        setStatus(o, "60");
        return ok("退款申请提交成功");
    }

    private Object cancelRefund(User u, Map<String, String> p) {
        Order o = order(u, s(p, "mainOrder"));
        if (o == null || !"60".equals(o.status)) {
            return fail("该订单没有退款申请");
        }
        setStatus(o, o.prevStatus);
        return ok("已取消退款申请");
    }

    private Object getRefund(User u, Map<String, String> p) {
        Order o = order(u, s(p, "mainOrder"));
        if (o == null) {
            return fail("订单不存在");
        }
        return map("status", "1", "showMessage", "", "reason", o.reason,
                "acceptance_reason", "60".equals(o.status) ? "等待商家受理" : o.answer);
    }

    /** One goods' evaluation, passed on to the catalogue as a comment; all evaluated → 50. */
    private Object addEval(User u, Map<String, String> p) {
        for (Order o : orders) {
            for (Item it : o.items) {
                if (o.userid.equals(u.id) && it.id.equals(s(p, "subOrderid"))) {
                    if (!"40".equals(o.status) && !"50".equals(o.status)) {
                        return fail("订单尚未确认收货，不能评价");
                    }
                    int grade = Math.min(5, Math.max(1, (int) toDouble(s(p, "grade"))));
                    it.grade = String.valueOf(grade);
                    it.content = s(p, "content");
                    server.catalogue.addComment(it.mainGoods, u.username, grade, it.content);
                    if ("40".equals(o.status) && o.items.stream().noneMatch(i -> i.grade.isEmpty())) {
                        setStatus(o, "50");
                    }
                    return ok("评价成功");
                }
            }
        }
        return fail("订单商品不存在");
    }

    private Object orderInfo(User u, Map<String, String> p) {
        int[] n = new int[5];
        for (Order o : orders) {
            if (o.userid.equals(u.id)) {
                n[0]++;
                n[1] += "10".equals(o.status) ? 1 : 0;
                n[2] += "20".equals(o.status) || "30".equals(o.status) ? 1 : 0;
                n[3] += "40".equals(o.status) ? 1 : 0;
                n[4] += "60".equals(o.status) ? 1 : 0;
            }
        }
        return map("status", "1", "showMessage", "", "allCount", "" + n[0], "styPay", "" + n[1], "styTake", "" + n[2],
                "styComm", "" + n[3], "styRefund", "" + n[4]);
    }

    // ---- questions on goods, the message board: the shop replies through replyInquire and replyTalk ----

    private Post post(User u, Map<String, String> p) {
        Post q = new Post();
        q.userid = u.id;
        q.username = u.username;
        q.mainGoods = s(p, "mainGoods");
        q.subGoods = s(p, "subGoods");
        q.content = s(p, "content");
        q.time = now();
        return q;
    }

    private Object addInquire(User u, Map<String, String> p) {
        if (s(p, "content").isEmpty()) {
            return fail("请输入咨询内容");
        }
        inquires.add(0, post(u, p));
        return ok("咨询提交成功");
    }

    private static List<Object> replies(Post q) {
        List<Object> list = new ArrayList<Object>();
        if (q.reply != null) {
            list.add(map("rtype", "1", "replyname", SHOP, "rtime", q.rtime, "ycontent", q.reply));
        }
        return list;
    }

    private Object goodsInquire(User none, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Post q : inquires) {
            if (q.mainGoods.equals(s(p, "mainGoods"))) {
                list.add(map("username", q.username, "ctime", q.time, "content", q.content, "reply", replies(q)));
            }
        }
        return map("status", "1", "showMessage", "", "mainGoods", s(p, "mainGoods"), "inquire", page(list, p, "pagesize"));
    }

    /** The user's questions, one entry per goods. */
    @SuppressWarnings("unchecked")
    private Object myInquire(User u, Map<String, String> p) {
        Map<String, Map<String, Object>> byGoods = new LinkedHashMap<String, Map<String, Object>>();
        for (Post q : inquires) {
            if (q.userid.equals(u.id)) {
                String key = q.mainGoods + "/" + q.subGoods;
                if (!byGoods.containsKey(key)) {
                    JsonObject g = goods(q.mainGoods, q.subGoods);
                    byGoods.put(key, map("inquireId", key, "mainGoods", q.mainGoods, "subGoods", q.subGoods,
                            "goodsname", str(g, "goodsname"), "price", str(g, "price"), "pic", str(g, "pic"),
                            "inquire", new ArrayList<Object>()));
                }
                ((List<Object>) byGoods.get(key).get("inquire")).add(map("ctime", q.time, "content", q.content,
                        "reply", replies(q)));
            }
        }
        return page(new ArrayList<Object>(byGoods.values()), p, "pagesize");
    }

    private Object subTalk(User u, Map<String, String> p) {
        if (s(p, "content").isEmpty()) {
            return fail("请输入您的留言");
        }
        talks.add(0, post(u, p));
        return ok("留言成功");
    }

    /** Newest post first, each followed by the shop's reply if any (type "0" the user's, "1" the shop's). */
    private Object getMytalk(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Post t : talks) {
            if (t.userid.equals(u.id)) {
                list.add(map("type", "0", "username", t.username, "reply_username", "", "create_time", t.time,
                        "content", t.content));
                if (t.reply != null) {
                    list.add(map("type", "1", "username", t.username, "reply_username", SHOP, "create_time", t.rtime,
                            "content", t.reply));
                }
            }
        }
        return page(list, p, "pagesize");
    }

    // ---- the pay page: a billing stand-in that never marks anything paid ----

    private Object payPage(User none, Map<String, String> p) {
        Order o = orderByNumber(s(p, "WIDout_trade_no"));
        String body = o == null
                ? "<p>订单不存在：" + html(s(p, "WIDout_trade_no")) + "</p>"
                : "<p>订单号：<span id=\"order\">" + html(o.number) + "</span></p>"
                + "<p>商品：" + html(names(o)) + "</p>"
                + "<p>金额：¥ <span id=\"fee\">" + total(o) + "</span></p>"
                + "<p>状态：<span id=\"state\">" + ("10".equals(o.status) ? "未支付" : "已支付") + "</span></p>"
                + "<p>本页为收银台替身，不能在此付款。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<h3>收银台</h3>" + body + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- helpers ----

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0";
    }

    /** A parameter, "" when absent (a null the app sends may arrive as "null"). */
    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    /** A JSON object of keys and values; a null value is sent as "" (the app rewrites nulls anyway). */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> put(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> ok(String message) {
        return map("status", "1", "showMessage", message);
    }

    private static Map<String, Object> fail(String message) {
        return map("status", "0", "showMessage", message);
    }

    /** One page of a list: page counts from 1, the size from the given key (10 when absent). */
    private static List<Object> page(List<Object> all, Map<String, String> p, String sizeKey) {
        int size = toInt(s(p, sizeKey)) > 0 ? toInt(s(p, sizeKey)) : 10;
        int from = Math.min(all.size(), (Math.max(1, toInt(s(p, "page"))) - 1) * size);
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
