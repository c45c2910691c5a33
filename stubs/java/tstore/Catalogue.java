/*
 * Part of the replacement for the app's server (see MallServer): the catalogue, read from the
 * seed data in stubs/data. Categories with their attributes, goods with their specs (list, search,
 * filter, sort and paging), comments, home ads and recommendations, limited-time and group-buy
 * goods, shops and brands, store news, help, app info, the area tree and the weather by city.
 */
package tstore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class Catalogue {

    static final String DATA = "stubs/data";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss'.0'");

    private final MallServer server;
    /** Promotion start and end times are hour offsets from the hour the server started. */
    private final LocalDateTime started = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
    private final JsonArray classify, attrs, promotions, ads, shops, help, areas, weather;
    private final JsonObject news, site;
    private final Map<String, JsonObject> goods = new LinkedHashMap<String, JsonObject>();
    /** Specs (sub-goods) by id; each also gets "main", the id of its goods. */
    private final Map<String, JsonObject> specs = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<String, JsonObject>();
    /** The third-level category ids below each category (a third level holds itself). */
    private final Map<String, Set<String>> under = new HashMap<String, Set<String>>();
    /** Attribute value id to {attrName, attrValue}. */
    private final Map<String, JsonObject> attrValues = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> areaById = new HashMap<String, JsonObject>();
    private final Map<String, String> areaParent = new HashMap<String, String>();
    private final List<JsonObject> comments = new ArrayList<JsonObject>();

    Catalogue(MallServer server) throws IOException {
        this.server = server;
        classify = read("classify.json").getAsJsonArray();
        attrs = read("attrs.json").getAsJsonArray();
        promotions = read("promotions.json").getAsJsonArray();
        ads = read("ads.json").getAsJsonArray();
        shops = read("shops.json").getAsJsonArray();
        help = read("help.json").getAsJsonArray();
        areas = read("areas.json").getAsJsonArray();
        weather = read("weather.json").getAsJsonArray();
        news = read("news.json").getAsJsonObject();
        site = read("site.json").getAsJsonObject();
        for (JsonObject g : objects(read("goods.json").getAsJsonArray())) {
            goods.put(s(g, "id"), g);
            for (JsonObject sp : objects(g.getAsJsonArray("specs"))) {
                sp.addProperty("main", s(g, "id"));
                specs.put(s(sp, "id"), sp);
            }
        }
        comments.addAll(objects(read("comments.json").getAsJsonArray()));
        index(classify);
        for (JsonObject a : objects(attrs)) {
            for (JsonObject v : objects(a.getAsJsonArray("values"))) {
                attrValues.put(s(v, "id"), o("attrName", s(a, "attrName"), "attrValue", s(v, "value")));
            }
        }
        indexAreas(areas, null, 2);
        routes();
    }

    private void routes() {
        // 分类
        server.route("app/goods/classifyFirst.do", p -> map(classify, c -> o("id", s(c, "id"), "cname", s(c, "cname"),
                "img", server.image("upload/classify/" + s(c, "id") + ".png"))));
        server.route("app/goods/classifySec.do", p -> map(children(categories.get(p.get("firstClaId"))),
                c -> o("id", s(c, "id"), "cname", s(c, "cname"), "img", server.image("upload/classify/" + s(c, "id") + ".png"),
                        "subclassify", map(children(c), t -> o("id", s(t, "id"), "cname", s(t, "cname"))))));
        server.route("app/goods/goodsList.do", p -> goodsList(p, inClassify(p.get("classifyId"))));
        server.route("app/goods/goodsSearch.do", p -> goodsList(p, g -> matches(g, p.get("keywords"))));
        server.route("app/goods/goodsFilter.do", p -> goodsList(p, inClassify(p.get("classifyId"))
                .and(g -> hasValues(g, p.get("curAttr"))).and(g -> hasTags(g, p.get("param")))));
        server.route("app/goods/goodsSelect.do", p -> {
            Set<String> thirds = under.getOrDefault(p.get("classifyId"), Collections.<String>emptySet());
            return map(filter(attrs, a -> strings(a.getAsJsonArray("classify")).stream().anyMatch(thirds::contains)),
                    a -> o("attrid", s(a, "attrid"), "attrName", s(a, "attrName"),
                            "attrpic", server.image("upload/attr/" + s(a, "attrid") + ".png"),
                            "attrValues", map(a.getAsJsonArray("values"), v -> o("id", s(v, "id"), "value", s(v, "value")))));
        });

        // 商品详情
        server.route("app/goods/goodsDetailBase.do", p -> detail(p.get("mainGoods"), p.get("subGoods")));
        server.route("app/goods/goodsDetailIntro.do", p -> {
            JsonObject g = goods.get(p.get("mainGoods"));
            return g == null ? "" : o("status", "1", "mainGoods", s(g, "id"), "details",
                    s(g, "intro") + "<p><img src=\"" + server.image(pic(g)) + "\"/></p>");
        });
        server.route("app/goods/goodsDetailComment.do", p -> comments(p));

        // 首页与促销
        server.route("app/ad/adContent.do", p -> map(filter(ads, a -> s(a, "flag").startsWith(p.getOrDefault("flag", ""))),
                a -> o("flag", s(a, "flag"), "adtype", s(a, "adtype"), "img", server.image(s(a, "img")),
                        "title", s(a, "title"), "url", server.base() + s(a, "url"))));
        server.route("app/recommend/getClassifyList", p -> o("status", "1",
                "data", map(page(filter(categories.values(), c -> c.has("home")), p), c -> o("classifyId", s(c, "id"),
                        "cname", s(c, "cname"), "goods", home(c)))));
        server.route("app/exp/limitTimeGoods.do", p -> map(page(filter(promotions, pr -> "limtime".equals(s(pr, "type"))
                && (!"1".equals(p.get("isTop")) || "1".equals(s(pr, "top")))), p), this::promotion));
        server.route("app/exp/jhs.do", p -> map(page(filter(promotions, pr -> "gathersale".equals(s(pr, "type"))), p),
                this::promotion));
        server.route("app/exp/salesGoodsDetail.do", p -> {
            for (JsonObject pr : objects(promotions)) {
                if (s(pr, "type").equals(p.get("type")) && s(pr, "sub").equals(p.get("subGoods"))
                        && s(pr, "goods").equals(p.get("mainGoods"))) {
                    return promotion(pr);
                }
            }
            return o("status", "0", "showMessage", "活动不存在", "mainGoodsMdf", "");
        });
        server.route("app/exp/brandList.do", p -> map(page(objects(shops), p), sh -> o("logo",
                server.image("upload/brand/" + s(sh, "id") + ".png"), "brand_name", s(sh, "brand"), "shopid", s(sh, "id"))));

        // 店铺
        server.route("app/shop/intro.do", p -> {
            JsonObject sh = shop(p.get("shopid"));
            return sh == null ? "" : o("status", "1", "shopid", s(sh, "id"), "name", s(sh, "name"), "brand_name", s(sh, "brand"),
                    "logo", server.image("upload/brand/" + s(sh, "id") + ".png"), "phone", s(sh, "phone"),
                    "address", s(sh, "address"), "content", s(sh, "intro"));
        });
        server.route("app/shop/navig.do", p -> {
            JsonObject sh = shop(p.get("shopid"));
            return sh == null ? "" : o("status", "1", "shopid", s(sh, "id"), "name", s(sh, "name"), "address", s(sh, "address"),
                    "lng", s(sh, "longitude"), "lat", s(sh, "latitude"));
        });
        server.route("app/shop/shopGoods.do", p -> {
            JsonObject sh = shop(p.get("shopid"));
            List<JsonObject> list = filter(goods.values(), g -> sh != null && s(g, "shop").equals(s(sh, "id")));
            return o("status", sh == null ? "0" : "1", "mdf", s(sh, "id"), "name", s(sh, "name"),
                    "goods", map(page(list, p), g -> {
                        JsonObject item = item(g);
                        item.add("amount", new JsonPrimitive(amount(g)));
                        item.add("shop_id", new JsonPrimitive(Integer.parseInt(s(g, "shop"))));
                        return item;
                    }), "shopNews", new JsonArray());
        });
        server.route("app/shop/shopnews.do", p -> {
            JsonObject sh = shop(p.get("shopid"));
            return o("status", sh == null ? "0" : "1", "mdf", s(sh, "id"), "name", s(sh, "name"), "goods", new JsonArray(),
                    "shopNews", map(page(sh == null ? new ArrayList<JsonObject>() : objects(sh.getAsJsonArray("news")), p),
                            n -> o("title", s(n, "title"), "create_time", s(n, "create_time"), "content", s(n, "content"))));
        });

        // 商城资讯
        server.route("app/store/newsType.do", p -> map(news.getAsJsonArray("types"),
                t -> o("model", s(t, "model"), "name", s(t, "name"))));
        server.route("app/store/newsList.do", p -> map(page(filter(news.getAsJsonArray("news"),
                n -> s(n, "model").equals(p.get("model"))), p), this::newsItem));
        server.route("app/store/newsDetail.do", p -> {
            for (JsonObject n : objects(news.getAsJsonArray("news"))) {
                if (s(n, "id").equals(p.get("newsId"))) {
                    JsonObject item = newsItem(n);
                    item.addProperty("status", "1");
                    return item;
                }
            }
            return o("status", "0", "showMessage", "资讯不存在", "id", "");
        });

        // 帮助与应用信息
        server.route("app/h/classifyFirst.do", p -> map(help, h -> o("id", s(h, "id"), "cname", s(h, "cname"))));
        server.route("app/h/classifySec.do", p -> {
            for (JsonObject h : objects(help)) {
                if (s(h, "id").equals(p.get("firstClaId"))) {
                    return map(h.getAsJsonArray("items"), i -> o("id", s(i, "id"), "cname", s(i, "cname"),
                            "update_time", s(i, "update_time")));
                }
            }
            return new JsonArray();
        });
        server.route("app/h/hcontent.do", p -> {
            for (JsonObject h : objects(help)) {
                for (JsonObject i : objects(h.getAsJsonArray("items"))) {
                    if (s(i, "id").equals(p.get("secClaId"))) {
                        return o("status", "1", "content", s(i, "content"));
                    }
                }
            }
            return o("status", "0", "content", "");
        });
        server.route("app/h/appinfo.do", p -> {
            JsonObject info = site.getAsJsonObject("appinfo");
            return o("status", "1", "version", s(info, "version"), "login", s(info, "login"),
                    "downurl", server.base() + s(info, "downurl"));
        });
        server.route(s(site.getAsJsonObject("appinfo"), "downurl"), p -> Files.readAllBytes(Paths.get(DATA, "mall.apk")));
        server.route("app/h/shareparam.do", p -> {
            JsonObject share = site.getAsJsonObject("share");
            return o("status", "1", "title", s(share, "title"), "content", s(share, "content"), "downurl", server.base());
        });
        server.route("app/h/getServphone.do", p -> o("status", "1", "customer_server_phone", s(site, "servphone")));

        // 地区
        server.route("app/area/getArea.do", p -> map("0".equals(p.get("flag")) ? areas : children(areaById.get(p.get("id"))),
                this::area));
        server.route("app/area/initArea.do", p -> {
            List<JsonObject> path = new ArrayList<JsonObject>();
            for (String id = p.get("id"); id != null && areaById.containsKey(id); id = areaParent.get(id)) {
                path.add(0, areaById.get(id));
            }
            return map(path, this::area);
        });

        // 天气
        server.route("Weather/Weather", p -> {
            String city = p.getOrDefault("city", "");
            for (JsonObject w : objects(weather)) {
                if (!city.isEmpty() && (city.startsWith(s(w, "city")) || s(w, "city").startsWith(city))) {
                    JsonObject reply = o("city", o("city", s(w, "city")));
                    List<JsonObject> days = objects(w.getAsJsonArray("days"));
                    for (int i = 0; i < days.size(); i++) {
                        reply.add("weather" + i, o("temperature", s(days.get(i), "temperature"), "logo", s(days.get(i), "logo")));
                    }
                    return reply;
                }
            }
            return "";
        });
    }

    /** One sub-goods (spec) by its id, or null. */
    public JsonObject subGoods(String subMdf) {
        JsonObject sp = subMdf == null ? null : specs.get(subMdf);
        if (sp == null) {
            return null;
        }
        JsonObject g = goods.get(s(sp, "main"));
        return o("mdf", s(sp, "id"), "mainGoods", s(g, "id"), "goodsname", s(g, "name"), "pic", server.image(pic(sp)),
                "price", s(sp, "promotion_price"), "avalue", s(sp, "avalue"), "amount", s(sp, "amount"),
                "cargo_number", s(sp, "cargo_number"));
    }

    /** Whether the promotion of this id ships free (its isfree is "1"). */
    public boolean freeShipping(String promId) {
        return filter(promotions, pr -> s(pr, "id").equals(promId) && "1".equals(s(pr, "isfree"))).size() > 0;
    }

    /** The price of a sub-goods in the promotion of this id, or null when that promotion does not hold it. */
    public String promotionPrice(String promId, String subMdf) {
        List<JsonObject> found = filter(promotions, pr -> s(pr, "id").equals(promId) && s(pr, "sub").equals(subMdf));
        return found.isEmpty() ? null : s(found.get(0), "prom_price");
    }

    /** An evaluation of an order becomes a comment on its goods. */
    public void addComment(String mainGoods, String username, int grade, String content) {
        synchronized (comments) {
            comments.add(o("goods", mainGoods, "username", username, "grade", grade, "content", content,
                    "commTime", LocalDateTime.now().format(TIME)));
        }
    }

    private Object goodsList(Map<String, String> p, Predicate<JsonObject> which) {
        List<JsonObject> list = filter(goods.values(), which);
        Comparator<JsonObject> by = null;
        String sort = p.getOrDefault("sort", "0_0");
        if (sort.equals("1_1")) {            // 销量从高到低
            by = Comparator.comparingInt((JsonObject g) -> g.get("sold").getAsInt()).reversed();
        } else if (sort.equals("2_1")) {     // 价格从低到高
            by = Comparator.comparingDouble((JsonObject g) -> Double.parseDouble(s(firstSpec(g), "promotion_price")));
        } else if (sort.equals("2_0")) {     // 价格从高到低
            by = Comparator.comparingDouble((JsonObject g) -> -Double.parseDouble(s(firstSpec(g), "promotion_price")));
        } else if (sort.equals("3_1")) {     // 评论从多到少
            by = Comparator.comparingInt((JsonObject g) -> -commentCount(s(g, "id")));
        }
        if (by != null) {
            list.sort(by);
        }
        return o("status", "1", "sort", sort, "goods", map(page(list, p), this::item));
    }

    private Predicate<JsonObject> inClassify(String classifyId) {
        Set<String> thirds = under.getOrDefault(classifyId, Collections.<String>emptySet());
        return g -> thirds.contains(s(g, "classify"));
    }

    /** Every word of the keywords is in the goods name, its brand or its category. */
    private boolean matches(JsonObject g, String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return false;
        }
        String text = (s(g, "name") + " " + s(shop(s(g, "shop")), "brand") + " "
                + s(categories.get(s(g, "classify")), "cname")).toLowerCase();
        for (String word : keywords.trim().toLowerCase().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** curAttr is "attrid-valueid_attrid-valueid": the goods has every value. */
    private boolean hasValues(JsonObject g, String curAttr) {
        List<String> own = strings(g.getAsJsonArray("attrs"));
        for (String pair : curAttr == null ? new String[0] : curAttr.split("_")) {
            if (!pair.isEmpty() && !own.contains(pair.substring(pair.indexOf('-') + 1))) {
                return false;
            }
        }
        return true;
    }

    /** param is "hot_sale_intro_new", each "1" or "0": the goods has every tag asked for. */
    private boolean hasTags(JsonObject g, String param) {
        String[] want = param == null ? new String[0] : param.split("_");
        String[] tags = s(g, "tags").split("_");
        for (int i = 0; i < want.length; i++) {
            if ("1".equals(want[i]) && (i >= tags.length || !"1".equals(tags[i]))) {
                return false;
            }
        }
        return true;
    }

    private JsonObject item(JsonObject g) {
        return o("mainGoodsMdf", s(g, "id"), "subGoodsMdf", s(firstSpec(g), "id"), "subGoodsName", s(g, "name"),
                "pic", server.image(pic(g)), "price", s(firstSpec(g), "promotion_price"),
                "commentCount", commentCount(s(g, "id")), "orderCount", s(g, "sold"));
    }

    private Object detail(String mainGoods, String subGoods) {
        JsonObject g = mainGoods == null ? null : goods.get(mainGoods);
        if (g == null) {
            return "";
        }
        JsonObject chosen = specs.get(subGoods);
        if (chosen == null || !s(chosen, "main").equals(s(g, "id"))) {
            chosen = firstSpec(g);
        }
        JsonArray subList = map(g.getAsJsonArray("specs"), sp -> o("mdf", s(sp, "id"), "main_mdf", s(g, "id"),
                "gname", s(g, "name"), "avalue", s(sp, "avalue"), "price", s(sp, "price"),
                "promotion_price", s(sp, "promotion_price"), "pic", server.image(pic(sp)),
                "cargo_number", s(sp, "cargo_number"), "amount", s(sp, "amount"), "alarm_amount", s(g, "alarm")));
        JsonArray attrValue = new JsonArray();
        for (String v : strings(g.getAsJsonArray("attrs"))) {
            attrValue.add(attrValues.get(v));
        }
        JsonObject sh = shop(s(g, "shop"));
        String id = s(g, "id");
        return o("status", "1", "mainGoods", id, "subGoodsMdf", s(chosen, "id"), "subGoodsName", s(g, "name"),
                "price", s(chosen, "promotion_price"), "goodsMainPic", server.image(pic(g)),
                "subGoodsPic", server.image("upload/goods/" + id + "_1.jpg") + "," + server.image("upload/goods/" + id + "_2.jpg"),
                "shopId", s(sh, "id"), "shopName", s(sh, "name"), "shopPhone", s(sh, "phone"), "brand_name", s(sh, "brand"),
                "mainGoodsNumber", s(g, "number"), "amount", amount(g), "subList", subList, "attrValue", attrValue);
    }

    /** grade "0" all, "5" good (4-5 stars), "3" middle (3), "1" bad (1-2), as the comment tabs send. */
    private Object comments(Map<String, String> p) {
        String grade = p.getOrDefault("grade", "0");
        List<JsonObject> all;
        synchronized (comments) {
            all = filter(comments, c -> s(c, "goods").equals(p.get("mainGoods")));
        }
        Collections.reverse(all);
        all.sort(Comparator.comparing((JsonObject c) -> s(c, "commTime")).reversed());
        int good = 0, mid = 0, bad = 0;
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject c : all) {
            int stars = Integer.parseInt(s(c, "grade"));
            String kind = stars >= 4 ? "5" : stars == 3 ? "3" : "1";
            good += stars >= 4 ? 1 : 0;
            mid += stars == 3 ? 1 : 0;
            bad += stars <= 2 ? 1 : 0;
            if (grade.isEmpty() || grade.equals("0") || grade.equals(kind)) {
                shown.add(c);
            }
        }
        JsonArray scores = new JsonArray();
        for (Object v : new Object[] {(all.isEmpty() ? 100 : good * 100 / all.size()) + "%", all.size(), good, mid, bad}) {
            scores.add(String.valueOf(v));
        }
        return o("status", "1", "mainGoods", p.getOrDefault("mainGoods", ""), "scores", scores,
                "comments", map(page(shown, p), c -> o("username", s(c, "username"), "grade", s(c, "grade"),
                        "content", s(c, "content"), "commTime", s(c, "commTime"))));
    }

    private int commentCount(String mainGoods) {
        synchronized (comments) {
            return filter(comments, c -> s(c, "goods").equals(mainGoods)).size();
        }
    }

    /** The home block of a category: its goods placed at left1, left2 and right. */
    private JsonArray home(JsonObject c) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("home").entrySet()) {
            JsonObject g = goods.get(e.getValue().getAsString());
            list.add(o("flag", e.getKey(), "index_img", server.image("upload/index/" + s(g, "id") + ".jpg"),
                    "classifyId", s(c, "id"), "mainGoodsMdf", s(g, "id"), "submdf", s(firstSpec(g), "id"),
                    "goodsName", s(g, "name"), "price", s(firstSpec(g), "promotion_price"), "pic", server.image(pic(g)),
                    "orderCount", s(g, "sold")));
        }
        return list;
    }

    /** A limited-time goods carries end_time and salecount, a group-buy goods endtime and orderCount. */
    private JsonObject promotion(JsonObject pr) {
        JsonObject g = goods.get(s(pr, "goods")), sp = specs.get(s(pr, "sub"));
        boolean jhs = "gathersale".equals(s(pr, "type"));
        JsonObject r = o("promId", s(pr, "id"), "mainGoodsMdf", s(g, "id"), "subGoodsMdf", s(sp, "id"),
                "subGoodsName", s(g, "name"), "pic", server.image(pic(g)),
                "indexImg", server.image("upload/prom/" + s(pr, "id") + ".jpg"), "price", s(sp, "promotion_price"),
                "prom_price", s(pr, "prom_price"), "start_time", started.plusHours(pr.get("start").getAsInt()).format(TIME),
                "isfree", s(pr, "isfree"), "commentCount", commentCount(s(g, "id")));
        r.addProperty(jhs ? "endtime" : "end_time", started.plusHours(pr.get("end").getAsInt()).format(TIME));
        r.addProperty(jhs ? "orderCount" : "salecount", s(pr, "sold"));
        return r;
    }

    private JsonObject newsItem(JsonObject n) {
        return o("id", s(n, "id"), "title", s(n, "title"), "create_time", s(n, "create_time"), "content", s(n, "content"));
    }

    private JsonObject area(JsonObject a) {
        return o("id", s(a, "id"), "aname", s(a, "aname"), "nlevel", s(a, "nlevel"));
    }

    private JsonObject shop(String id) {
        for (JsonObject sh : objects(shops)) {
            if (s(sh, "id").equals(id)) {
                return sh;
            }
        }
        return null;
    }

    private static JsonObject firstSpec(JsonObject g) {
        return g.getAsJsonArray("specs").get(0).getAsJsonObject();
    }

    private static int amount(JsonObject g) {
        int amount = 0;
        for (JsonObject sp : objects(g.getAsJsonArray("specs"))) {
            amount += sp.get("amount").getAsInt();
        }
        return amount;
    }

    /** The image of a goods or a spec, named by its id. */
    private static String pic(JsonObject goodsOrSpec) {
        return "upload/goods/" + s(goodsOrSpec, "id") + ".jpg";
    }

    private Set<String> index(JsonArray level) {
        Set<String> all = new LinkedHashSet<String>();
        for (JsonObject c : objects(level)) {
            categories.put(s(c, "id"), c);
            Set<String> below = c.has("children") ? index(c.getAsJsonArray("children")) : Collections.singleton(s(c, "id"));
            under.put(s(c, "id"), below);
            all.addAll(below);
        }
        return all;
    }

    private void indexAreas(JsonArray level, String parent, int nlevel) {
        for (JsonObject a : objects(level)) {
            a.addProperty("nlevel", String.valueOf(nlevel));
            areaById.put(s(a, "id"), a);
            if (parent != null) {
                areaParent.put(s(a, "id"), parent);
            }
            indexAreas(children(a), s(a, "id"), nlevel + 1);
        }
    }

    private static JsonArray children(JsonObject node) {
        return node != null && node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
    }

    /** One page of a list: page counts from 1; without pagesize, the whole list. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = number(p.get("pagesize"), all.size()), page = number(p.get("page"), 1);
        int from = (Math.max(page, 1) - 1) * size;
        if (size <= 0 || from >= all.size()) {
            return size <= 0 ? all : new ArrayList<T>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JsonElement read(String name) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(DATA, name))) {
            return JsonParser.parseReader(in);
        }
    }

    /** A JSON object from key, value pairs; values other than JSON become strings. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** A value as a string, "" when absent. */
    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static List<JsonObject> objects(Iterable<? extends JsonElement> items) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<String>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    static List<JsonObject> filter(Iterable<? extends JsonElement> items, Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : objects(items)) {
            if (which.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    static JsonArray map(Iterable<? extends JsonElement> items, Function<JsonObject, JsonElement> each) {
        JsonArray array = new JsonArray();
        for (JsonObject o : objects(items)) {
            array.add(each.apply(o));
        }
        return array;
    }
}
