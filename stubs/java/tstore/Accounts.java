/*
 * Part of the replacement for the app's server (see MallServer): users, addresses, cart,
 * collections, orders, questions, the message board and messages, kept in memory for the
 * server's life. The registration code that a text message would carry is printed on the console.
 */
package tstore;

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
        String id, userid, mainGoods, subGoods, prom;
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

    static class Inquire {
        String userid, username, mainGoods, subGoods, content, time, reply, rtime;
    }

    static class Talk {
        String userid, username, content, time, reply, rtime;
    }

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
    private final List<Inquire> inquires = new ArrayList<Inquire>();
    private final List<Talk> talks = new ArrayList<Talk>();

    Accounts(MallServer server) {
        this.server = server;
        server.route("app/user/sendregCode.do", this::sendRegCode);
        server.route("app/user/doreg.do", this::register);
        server.route("app/user/login.do", this::login);
        server.route("app/user/logout.do", this::logout);
        server.route("app/user/findpwd.do", this::findPwd);
        server.route("app/user/pwreset.do", this::pwReset);
        server.route("app/user/bind.do", this::bind);
        server.route("app/user/userinfo.do", this::userInfo);
        server.route("app/user/updateUser.do", this::updateUser);
        server.route("app/user/modAddr.do", this::modAddr);
        server.route("app/user/userAddr.do", this::userAddr);
        server.route("app/user/getAddr.do", this::getAddr);
        server.route("app/user/defAddr.do", this::defAddr);
        server.route("app/user/delAddr.do", this::delAddr);
        server.route("app/user/addcollect.do", this::addCollect);
        server.route("app/user/delcollect.do", this::delCollect);
        server.route("app/user/myCollect.do", this::myCollect);
        server.route("app/user/goodsIsCollect.do", this::goodsIsCollect);
        server.route("app/user/mymsg.do", this::myMsg);
        server.route("app/shopping/addcart.do", this::addCart);
        server.route("app/shopping/delcart.do", this::delCart);
        server.route("app/shopping/mycart.do", this::myCart);
        server.route("app/order/smorder.do", this::submitOrder);
        server.route("app/order/myorder.do", this::myOrder);
        server.route("app/order/ordereval.do", this::orderEval);
        server.route("app/order/orderdetail.do", this::orderDetail);
        server.route("app/order/status.do", this::status);
        server.route("app/order/delOrder.do", this::delOrder);
        server.route("app/order/delOrderGoods.do", this::delOrderGoods);
        server.route("app/order/applyRefund", this::applyRefund);
        server.route("app/order/cancelRefund", this::cancelRefund);
        server.route("app/order/getRefund", this::getRefund);
        server.route("app/order/addeval.do", this::addEval);
        server.route("app/order/orderInfo.do", this::orderInfo);
        server.route("app/order/expressPrice.do", this::expressPrice);
        server.route("app/goods/addInquire.do", this::addInquire);
        server.route("app/goods/goodsInquire.do", this::goodsInquire);
        server.route("app/goods/goodsDetailInquire.do", this::goodsInquire);
        server.route("app/goods/myInquire.do", this::myInquire);
        server.route("app/talk/subtalk.do", this::subTalk);
        server.route("app/talk/getMytalk.do", this::getMytalk);
        server.route("view/pay/alipay/alipayapi.jsp", this::payPage);
    }

    // ---- for tests: what a text message, the payment service and the shop would do ----

    /** The registration code last sent to this account (phone, e-mail or user name), or null. */
    public synchronized String regCode(String username) {
        return codes.get(username);
    }

    /** The payment service's notice: the order is paid (10 → 20). False when no such unpaid order. */
    public synchronized boolean markPaid(String orderNumber) {
        Order o = orderByNumber(orderNumber);
        if (o == null || !"10".equals(o.status)) {
            return false;
        }
        setStatus(o, "20");
        return true;
    }

    /** The shop ships a paid order (20 → 30), with a carrier and a tracking number. */
    public synchronized boolean markShipped(String orderNumber) {
        Order o = orderByNumber(orderNumber);
        if (o == null || !"20".equals(o.status)) {
            return false;
        }
        o.transComp = "顺丰速运";
        o.compMark = "shunfeng";
        o.transNumber = String.valueOf(100000000000L + (long) (random.nextDouble() * 899999999999L));
        o.transTime = now();
        setStatus(o, "30");
        return true;
    }

    /** The shop answers a refund request (60 → 70 accepted, 80 refused). */
    public synchronized boolean answerRefund(String orderNumber, boolean accept, String answer) {
        Order o = orderByNumber(orderNumber);
        if (o == null || !"60".equals(o.status)) {
            return false;
        }
        o.answer = answer;
        setStatus(o, accept ? "70" : "80");
        return true;
    }

    // ---- users ----

    private synchronized Object sendRegCode(Map<String, String> p) {
        String username = s(p, "username");
        if (username.isEmpty()) {
            return fail("账号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(username, code);
        System.out.println("[短信] 发往 " + username + " 的验证码: " + code);
        return ok("验证码已发送");
    }

    private boolean codeOk(String account, String code) {
        return !code.isEmpty() && code.equals(codes.get(account));
    }

    private synchronized Object register(Map<String, String> p) {
        String username = s(p, "username");
        if (username.isEmpty() || s(p, "password").isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (!codeOk(username, s(p, "regCode"))) {
            return fail("验证码错误");
        }
        if (find(username) != null) {
            return fail("该账号已注册");
        }
        codes.remove(username);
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

    private synchronized Object login(Map<String, String> p) {
        User u = find(s(p, "username"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.password.equals(s(p, "password"))) {
            return fail("密码错误");
        }
        online.add(u.id);
        Map<String, Object> r = ok("登录成功");
        r.put("userid", u.id);
        return r;
    }

    private synchronized Object logout(Map<String, String> p) {
        if (!online.remove(s(p, "userid"))) {
            return fail("用户未登录");
        }
        return ok("注销成功");
    }

    private synchronized Object findPwd(Map<String, String> p) {
        String username = s(p, "username");
        User u = find(username);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!codeOk(username, s(p, "regCode"))) {
            return fail("验证码错误");
        }
        if (s(p, "password").isEmpty()) {
            return fail("密码不能为空");
        }
        codes.remove(username);
        u.password = s(p, "password");
        return ok("密码修改成功");
    }

    private synchronized Object pwReset(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        if (!u.password.equals(s(p, "curpw"))) {
            return fail("原密码错误");
        }
        if (s(p, "newpw").isEmpty()) {
            return fail("新密码不能为空");
        }
        u.password = s(p, "newpw");
        return ok("密码修改成功");
    }

    private synchronized Object bind(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        String name = s(p, "name");
        if (!codeOk(name, s(p, "regCode"))) {
            return fail("验证码错误");
        }
        User other = find(name);
        if (other != null && other != u) {
            return fail("该账号已被绑定");
        }
        codes.remove(name);
        if ("0".equals(s(p, "regtype"))) {
            u.phone = name;
        } else {
            u.email = name;
        }
        return ok("绑定成功");
    }

    private synchronized Object userInfo(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        return map("status", "1", "showMessage", "", "userid", u.id, "username", u.username, "name", u.name,
                "phone", u.phone, "email", u.email, "head_img", u.head_img, "sex", u.sex, "birthday", u.birthday);
    }

    private synchronized Object updateUser(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        u.head_img = s(p, "head_img");
        u.name = s(p, "name");
        u.sex = s(p, "sex");
        u.birthday = s(p, "birthday");
        return ok("修改成功");
    }

    // ---- addresses ----

    private synchronized Object modAddr(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Address a;
        boolean isNew = s(p, "id").isEmpty();
        if (isNew) {
            a = new Address();
            a.id = id();
            a.userid = u.id;
        } else {
            a = address(u.id, s(p, "id"));
            if (a == null) {
                return fail("地址不存在");
            }
        }
        a.name = s(p, "name");
        a.cellphone = s(p, "cellphone");
        a.area = s(p, "city");
        a.detail = s(p, "address");
        a.postcode = s(p, "postcode");
        a.isdefault = "1".equals(s(p, "isdefault")) || myAddresses(u.id).isEmpty() ? "1" : "0";
        if (isNew) {
            addresses.add(a);
        }
        if ("1".equals(a.isdefault)) {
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

    /** Deleted addresses stay findable by id: orders still show them. */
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

    /** "省,市,区+详细地址", the names from the area tree (initArea.do of the district id). */
    private Map<String, Object> addressJson(Address a) {
        String[] names = {"未知省", "未知市", "未知区"};
        try {
            Object reply = server.call("app/area/initArea.do", map2("id", a.area));
            JsonElement tree = reply == null ? null : MallServer.GSON.toJsonTree(reply);
            if (tree != null && tree.isJsonArray()) {
                for (JsonElement e : tree.getAsJsonArray()) {
                    int level = Integer.parseInt(str(e.getAsJsonObject(), "nlevel")) - 2;
                    if (level >= 0 && level < 3) {
                        names[level] = str(e.getAsJsonObject(), "aname");
                    }
                }
            }
        } catch (Exception e) {
            // the area tree is not there: keep the placeholders
        }
        return map("id", a.id, "name", a.name, "cellphone", a.cellphone,
                "address", names[0] + "," + names[1] + "," + names[2] + a.detail,
                "postcode", a.postcode, "isdefault", a.isdefault, "area", a.area);
    }

    private synchronized Object userAddr(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        User u = user(p);
        if (u != null) {
            for (Address a : myAddresses(u.id)) {
                list.add(addressJson(a));
            }
        }
        return list;
    }

    private synchronized Object getAddr(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Address a = address(u.id, s(p, "id"));
        if (a == null) {
            return fail("地址不存在");
        }
        Map<String, Object> r = addressJson(a);
        r.put("status", "1");
        return r;
    }

    private synchronized Object defAddr(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Address a = address(u.id, s(p, "id"));
        if (a == null || a.deleted) {
            return fail("地址不存在");
        }
        makeDefault(a);
        return ok("默认地址设置成功");
    }

    private synchronized Object delAddr(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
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

    // ---- goods seen from here ----

    /** The goods of a sub-goods id, or of a main goods id (its first spec): keys as Catalogue.subGoods. */
    private JsonObject goods(String mainGoods, String subGoods) {
        JsonObject g = subGoods.isEmpty() ? null : server.catalogue.subGoods(subGoods);
        if (g == null && subGoods.isEmpty()) {
            g = server.catalogue.subGoods(mainGoods);   // some screens send the sub-goods id as mainGoods
            if (g == null) {
                try {
                    Object reply = server.call("app/goods/goodsDetailBase.do", map2("mainGoods", mainGoods, "subGoods", ""));
                    JsonElement d = reply == null ? null : MallServer.GSON.toJsonTree(reply);
                    if (d != null && d.isJsonObject() && !str(d.getAsJsonObject(), "subGoodsMdf").isEmpty()) {
                        g = server.catalogue.subGoods(str(d.getAsJsonObject(), "subGoodsMdf"));
                    }
                } catch (Exception e) {
                    // no such goods
                }
            }
        }
        if (g == null) {
            g = new JsonObject();
            g.addProperty("mdf", subGoods);
            g.addProperty("mainGoods", mainGoods);
            g.addProperty("goodsname", "商品" + (subGoods.isEmpty() ? mainGoods : subGoods));
            g.addProperty("pic", server.image("upload/goods/" + (subGoods.isEmpty() ? mainGoods : subGoods) + ".jpg"));
            g.addProperty("price", "0");
        }
        return g;
    }

    // ---- collections and messages ----

    private synchronized Object addCollect(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject g = goods(s(p, "mainGoods"), "");
        String main = str(g, "mainGoods").isEmpty() ? s(p, "mainGoods") : str(g, "mainGoods");
        Map<String, Object> r;
        Collect c = collect(u.id, main);
        if (c != null) {
            r = ok("已收藏");
        } else {
            c = new Collect();
            c.id = id();
            c.userid = u.id;
            c.mainGoods = main;
            c.subGoods = str(g, "mdf");
            c.time = now();
            collects.add(0, c);
            r = ok("收藏成功");
        }
        r.put("collectId", c.id);
        return r;
    }

    private Collect collect(String userid, String mainGoods) {
        for (Collect c : collects) {
            if (c.userid.equals(userid) && c.mainGoods.equals(mainGoods)) {
                return c;
            }
        }
        return null;
    }

    private synchronized Object delCollect(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        for (Collect c : collects) {
            if (c.userid.equals(u.id) && c.id.equals(s(p, "collectid"))) {
                collects.remove(c);
                return ok("取消收藏成功");
            }
        }
        return fail("收藏不存在");
    }

    private synchronized Object myCollect(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        User u = user(p);
        if (u != null) {
            for (Collect c : collects) {
                if (c.userid.equals(u.id)) {
                    JsonObject g = goods(c.mainGoods, c.subGoods);
                    list.add(map("colletid", c.id, "subgoods", c.subGoods, "main_goodsmdf", c.mainGoods,
                            "subgood_name", str(g, "goodsname"), "goods_pic", str(g, "pic"),
                            "collet_time", c.time, "price", str(g, "price")));
                }
            }
        }
        return page(list, p, "pagesize");
    }

    private synchronized Object goodsIsCollect(Map<String, String> p) {
        User u = user(p);
        Map<String, Object> r = u == null ? notLoggedIn() : ok("");
        String main = str(goods(s(p, "mainGoods"), ""), "mainGoods");
        Collect c = u == null ? null : collect(u.id, main.isEmpty() ? s(p, "mainGoods") : main);
        r.put("isCollect", c == null ? "0" : "1");
        r.put("collectId", c == null ? "" : c.id);
        return r;
    }

    private void msg(String userid, String title, String introduction) {
        Msg m = new Msg();
        m.userid = userid;
        m.title = title;
        m.time = now();
        m.introduction = introduction;
        msgs.add(0, m);
    }

    private synchronized Object myMsg(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        User u = user(p);
        if (u != null) {
            for (Msg m : msgs) {
                if (m.userid.equals(u.id)) {
                    list.add(map("title", m.title, "create_time", m.time, "introduction", m.introduction,
                            "content", m.introduction));
                }
            }
        }
        return page(list, p, "pagesize");
    }

    // ---- cart ----

    private synchronized Object addCart(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        String sub = s(p, "subgoodsId");
        if (sub.isEmpty()) {
            return fail("请选择商品规格");
        }
        int quantity = Math.max(1, toInt(s(p, "quantity")));
        for (Cart c : carts) {
            if (c.userid.equals(u.id) && c.subGoods.equals(sub)) {
                c.quantity += quantity;
                return ok("加入购物车成功");
            }
        }
        Cart c = new Cart();
        c.id = id();
        c.userid = u.id;
        c.mainGoods = s(p, "mainGoods");
        c.subGoods = sub;
        c.quantity = quantity;
        c.prom = s(p, "prom_scheme");
        carts.add(0, c);
        return ok("加入购物车成功");
    }

    private synchronized Object delCart(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        List<String> ids = Arrays.asList(s(p, "cartId").split(","));
        if (!carts.removeIf(c -> c.userid.equals(u.id) && ids.contains(c.id))) {
            return fail("购物车中没有该商品");
        }
        return ok("删除成功");
    }

    private synchronized Object myCart(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        User u = user(p);
        if (u != null) {
            for (Cart c : carts) {
                if (c.userid.equals(u.id)) {
                    JsonObject g = goods(c.mainGoods, c.subGoods);
                    list.add(map("cartId", c.id, "mainGoods", c.mainGoods, "subgoods", c.subGoods,
                            "goodsname", str(g, "goodsname"), "goods_pic", str(g, "pic"), "price", str(g, "price"),
                            "quantity", String.valueOf(c.quantity), "amount", str(g, "amount"),
                            "cargo_number", str(g, "cargo_number"), "avalue", str(g, "avalue")));
                }
            }
        }
        return page(list, p, "pagesize");
    }

    // ---- orders ----

    /** Free from 99 yuan of goods, else 10 yuan; the catalogue's prices, else the submitted ones. */
    private double expressFee(String subGoods, String counts, String prices) {
        String[] mdfs = subGoods.split(","), n = counts.split(","), pr = prices.split(",");
        double total = 0;
        for (int i = 0; i < mdfs.length; i++) {
            JsonObject g = server.catalogue.subGoods(mdfs[i]);
            double price = toDouble(g != null ? str(g, "price") : i < pr.length ? pr[i] : "");
            total += price * Math.max(1, toInt(i < n.length ? n[i] : "1"));
        }
        return total >= 99 ? 0 : 10;
    }

    private synchronized Object expressPrice(Map<String, String> p) {
        double fee = expressFee(s(p, "subGoods"), s(p, "subgoodsCount"), "");
        return map("status", "1", "showMessage", "", "totalFee", fee == 0 ? "0" : money(fee));
    }

    private synchronized Object submitOrder(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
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
        List<String> names = new ArrayList<String>();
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
            names.add(it.name);
        }
        o.express = money(expressFee(s(p, "subgoodsmdf"), s(p, "subgoodsCount"), s(p, "price")));
        orders.add(0, o);
        msg(u.id, "订单状态变更", "您的订单" + o.number + "已提交，等待付款。");
        Map<String, Object> r = ok("订单提交成功");
        r.put("ordernumber", o.number);
        r.put("subgoodsname", String.join(",", names));
        r.put("totleMoney", total(o));
        return r;
    }

    private static String total(Order o) {
        double total = toDouble(o.express);
        for (Item it : o.items) {
            total += toDouble(it.price) * it.quantity;
        }
        return money(total);
    }

    private Order order(String userid, String id) {
        for (Order o : orders) {
            if (o.userid.equals(userid) && o.id.equals(id)) {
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

    private void setStatus(Order o, String status) {
        o.status = status;
        String[] text = {"10", "等待付款", "20", "已付款，等待发货", "30", "已发货", "40", "已确认收货，等待评价",
                "50", "已完成", "60", "退款申请已提交", "70", "已退款", "80", "退款申请未被受理"};
        String t = status;
        for (int i = 0; i < text.length; i += 2) {
            if (text[i].equals(status)) {
                t = text[i + 1];
            }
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

    private synchronized Object myOrder(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        User u = user(p);
        List<String> wanted = Arrays.asList(s(p, "status").split(","));
        if (u != null) {
            for (Order o : orders) {
                if (o.userid.equals(u.id) && (s(p, "status").isEmpty() || wanted.contains(o.status))) {
                    list.add(orderJson(o));
                }
            }
        }
        return page(list, p, p.containsKey("pageSize") ? "pageSize" : "pagesize");
    }

    /** The orders with evaluated goods. */
    private synchronized Object orderEval(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        User u = user(p);
        if (u != null) {
            for (Order o : orders) {
                if (o.userid.equals(u.id) && o.items.stream().anyMatch(it -> !it.grade.isEmpty())) {
                    list.add(orderJson(o));
                }
            }
        }
        return page(list, p, "pagesize");
    }

    private synchronized Object orderDetail(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Order o = order(u.id, s(p, "ordermdf"));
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

    private synchronized Object status(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Order o = order(u.id, s(p, "ordermdf"));
        String to = s(p, "statusid");
        if (o == null) {
            return fail("订单不存在");
        }
        // the screens confirm receipt (→ 40) and close an evaluated order (→ 50); paying is not theirs
        String from = "40".equals(to) ? "20,30,40" : "50".equals(to) ? "40,50" : "";
        if (!Arrays.asList(from.split(",")).contains(o.status)) {
            return fail("订单当前状态不能修改");
        }
        if (!to.equals(o.status)) {
            setStatus(o, to);
        }
        return ok("40".equals(to) ? "确认收货成功" : "50".equals(to) ? "评价成功" : "订单状态已更新");
    }

    private synchronized Object delOrder(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Order o = order(u.id, s(p, "mdf"));
        if (o == null) {
            return fail("订单不存在");
        }
        orders.remove(o);
        return ok("订单已删除");
    }

    private synchronized Object delOrderGoods(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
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

    private synchronized Object applyRefund(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Order o = order(u.id, s(p, "mainOrder"));
        if (o == null) {
            return fail("订单不存在");
        }
        if ("10".equals(o.status) || "60".equals(o.status) || "70".equals(o.status)) {
            return fail("该订单不能申请退款");
        }
        o.prevStatus = o.status;
        o.reason = s(p, "reason");
        o.answer = "";
        setStatus(o, "60");
        return ok("退款申请提交成功");
    }

    private synchronized Object cancelRefund(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Order o = order(u.id, s(p, "mainOrder"));
        if (o == null || !"60".equals(o.status)) {
            return fail("该订单没有退款申请");
        }
        setStatus(o, o.prevStatus);
        return ok("已取消退款申请");
    }

    private synchronized Object getRefund(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        Order o = order(u.id, s(p, "mainOrder"));
        if (o == null) {
            return fail("订单不存在");
        }
        return map("status", "1", "showMessage", "", "reason", o.reason,
                "acceptance_reason", "60".equals(o.status) && o.answer.isEmpty() ? "等待商家受理" : o.answer);
    }

    private synchronized Object addEval(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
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
                    if (!"50".equals(o.status) && o.items.stream().noneMatch(i -> i.grade.isEmpty())) {
                        setStatus(o, "50");
                    }
                    return ok("评价成功");
                }
            }
        }
        return fail("订单商品不存在");
    }

    private synchronized Object orderInfo(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        int all = 0, pay = 0, take = 0, comm = 0, refund = 0;
        for (Order o : orders) {
            if (o.userid.equals(u.id)) {
                all++;
                pay += "10".equals(o.status) ? 1 : 0;
                take += "20".equals(o.status) || "30".equals(o.status) ? 1 : 0;
                comm += "40".equals(o.status) ? 1 : 0;
                refund += "60".equals(o.status) ? 1 : 0;
            }
        }
        return map("status", "1", "showMessage", "", "allCount", "" + all, "styPay", "" + pay, "styTake", "" + take,
                "styComm", "" + comm, "styRefund", "" + refund);
    }

    // ---- questions on goods, the message board ----

    private synchronized Object addInquire(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        if (s(p, "content").isEmpty()) {
            return fail("请输入咨询内容");
        }
        Inquire q = new Inquire();
        q.userid = u.id;
        q.username = u.username;
        q.subGoods = s(p, "subGoods");
        q.mainGoods = s(p, "mainGoods");
        q.content = s(p, "content");
        q.time = now();
        q.reply = "您好，感谢您的咨询，商品有货，欢迎选购。";
        q.rtime = now();
        inquires.add(0, q);
        return ok("咨询提交成功");
    }

    private static List<Object> replies(String name, String content, String time) {
        List<Object> list = new ArrayList<Object>();
        list.add(map("rtype", "1", "replyname", name, "rtime", time, "ycontent", content));
        return list;
    }

    private synchronized Object goodsInquire(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Inquire q : inquires) {
            if (q.mainGoods.equals(s(p, "mainGoods"))) {
                list.add(map("username", q.username, "ctime", q.time, "content", q.content,
                        "reply", replies(SHOP, q.reply, q.rtime)));
            }
        }
        return map("status", "1", "showMessage", "", "mainGoods", s(p, "mainGoods"), "inquire", page(list, p, "pagesize"));
    }

    /** The user's questions, one entry per goods. */
    private synchronized Object myInquire(Map<String, String> p) {
        Map<String, Map<String, Object>> bySub = new LinkedHashMap<String, Map<String, Object>>();
        User u = user(p);
        if (u != null) {
            for (Inquire q : inquires) {
                if (q.userid.equals(u.id)) {
                    String key = q.mainGoods + "/" + q.subGoods;
                    if (!bySub.containsKey(key)) {
                        JsonObject g = goods(q.mainGoods, q.subGoods);
                        bySub.put(key, map("inquireId", id(), "mainGoods", q.mainGoods, "subGoods", q.subGoods,
                                "goodsname", str(g, "goodsname"), "price", str(g, "price"), "pic", str(g, "pic"),
                                "inquire", new ArrayList<Object>()));
                    }
                    @SuppressWarnings("unchecked")
                    List<Object> items = (List<Object>) bySub.get(key).get("inquire");
                    items.add(map("ctime", q.time, "content", q.content, "reply", replies(SHOP, q.reply, q.rtime)));
                }
            }
        }
        return page(new ArrayList<Object>(bySub.values()), p, "pagesize");
    }

    private synchronized Object subTalk(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return notLoggedIn();
        }
        if (s(p, "content").isEmpty()) {
            return fail("请输入您的留言");
        }
        Talk t = new Talk();
        t.userid = u.id;
        t.username = u.username;
        t.content = s(p, "content");
        t.time = now();
        t.reply = "感谢您的留言，我们会尽快处理。";
        t.rtime = now();
        talks.add(0, t);
        return ok("留言成功");
    }

    /** Newest post first, each followed by the shop's reply. */
    private synchronized Object getMytalk(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        User u = user(p);
        if (u != null) {
            for (Talk t : talks) {
                if (t.userid.equals(u.id)) {
                    list.add(map("type", "0", "username", t.username, "reply_username", "", "create_time", t.time,
                            "content", t.content));
                    list.add(map("type", "1", "username", t.username, "reply_username", SHOP, "create_time", t.rtime,
                            "content", t.reply));
                }
            }
        }
        return page(list, p, "pagesize");
    }

    // ---- the pay page: a billing stand-in, it never marks anything paid ----

    private synchronized Object payPage(Map<String, String> p) {
        Order o = orderByNumber(s(p, "WIDout_trade_no"));
        String body = o == null
                ? "<p>订单不存在：" + html(s(p, "WIDout_trade_no")) + "</p>"
                : "<p>订单号：<span id=\"order\">" + html(o.number) + "</span></p>"
                + "<p>商品：" + html(String.join(",", o.items.stream().map(it -> it.name).toList())) + "</p>"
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

    private User user(Map<String, String> p) {
        String id = s(p, "userid");
        return online.contains(id) ? users.get(id) : null;
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0";
    }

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

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> map2(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String message) {
        return map("status", "1", "showMessage", message);
    }

    private static Map<String, Object> fail(String message) {
        return map("status", "0", "showMessage", message);
    }

    private static Map<String, Object> notLoggedIn() {
        return fail("请先登录");
    }

    /** One page of a list: page from 1, size from the given key (10 when absent). */
    private static List<Object> page(List<Object> all, Map<String, String> p, String sizeKey) {
        int page = Math.max(1, toInt(s(p, "page")));
        int size = toInt(s(p, sizeKey));
        size = size > 0 ? size : 10;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
