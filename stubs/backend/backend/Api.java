// Part of the backend replacement (stands in for the app's backend at api.example / recruit.example, which can't be had).
package backend;

import com.google.gson.*;

import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.function.Function;

import backend.Backend.Req;

import static backend.Store.s;
import static backend.Store.today;
import static backend.Store.where;
import static java.util.stream.Collectors.toList;

/**
 * The endpoints of the backend replacement, routed by "m.fun" when t=API,module, by "add_form.m" when
 * t=API,add_form, else by t. Every reply is computed from the store and the request.
 */
class Api {
    interface Route {
        JsonElement run(Req r);
    }

    /** A refusal: the reply carries state 0 and this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final String[] USER = {"uid", "token", "username", "phone", "name", "nickname", "avatar", "sex", "birthday",
            "educational", "hometown", "wechat", "signature", "idcard", "qq", "liveplace", "hopeplace", "workstatus", "tags",
            "umeng_id", "umeng_pw"};
    private static final String[] EDIT = {"wechat", "phone", "educational", "signature", "hometown", "birthday", "name", "nickname",
            "idcard", "company", "qq", "sex", "workstatus", "liveplace", "hopeplace"};
    private static final String[] PROFILE = {"name", "nickname", "avatar", "sex", "birthday", "educational", "hometown", "phone",
            "liveplace", "hopeplace", "workstatus", "signature"};
    private static final String[] PEOPLE = {"uid", "umeng_id", "avatar", "name", "nickname", "sex", "hometown", "district",
            "workstatus", "liveplace", "signature"};
    private static final Comparator<JsonObject> BY_TIME = Comparator.comparingLong((JsonObject o) -> lng(s(o, "inputtime")))
            .thenComparingLong(o -> lng(s(o, "id"))).reversed();

    final Store db;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Random rnd = new Random();

    Api(Store db) {
        this.db = db;
        config();
        account();
        offers();
        shop();
        news();
        faq();
        coms();
    }

    JsonElement call(Req r) {
        String t = r.p("t");
        String key = t.equals("API,module") ? r.p("m") + "." + r.p("fun") : t.equals("API,add_form") ? "add_form." + r.p("m") : t;
        Route h = routes.containsKey(key) ? routes.get(key) : routes.get("*." + r.p("fun"));
        deny(h == null, "接口不存在");
        return h.run(r);
    }

    private void on(String key, Route h) {
        routes.put(key, h);
    }

    // fixed configuration and reference data
    private void config() {
        on("Frame,citylist", r -> db.config.get("citylist"));
        on("Frame,version", r -> need(db.find("versions"), "暂无版本信息"));
        on("Frame,hottags", r -> db.config.get("hottags"));
        on("coms.hot_tags", r -> db.config.get("hot_tags"));
        on("coms.QRwords", r -> o("words", db.config.get("qrwords")));
        on("Frame,banner", r -> arr(db.t("banners")));
        on("coms.topCosts", r -> arr(db.t("topcosts")));
        on("faq.topCosts", r -> arr(db.t("topcosts")));
        on("offer.store", r -> arr(db.t("offline")));
        on("Frame,regions", r -> map(db.all("regions", "pid", r.p("pid").isEmpty() ? "0" : r.p("pid")), g -> o("id", s(g, "id"),
                "name", s(g, "name"), "child", db.count("regions", "pid", s(g, "id")) > 0 ? 1 : 0)));
    }

    // account, authentication and own profile
    private void account() {
        on("User,msgCode", r -> {
            String ph = phone(r);
            db.remove("codes", "phone", ph);
            db.insert("codes", "phone", ph, "code", String.format("%06d", rnd.nextInt(1000000)));
            return ok(r, "发送成功");
        });
        on("User,register", r -> {
            String ph = phone(r);
            deny(db.has("users", "phone", ph), "该手机号已注册");
            password(r.p("password"));
            code(ph, r.p("msgcode"));
            JsonObject u = newUser();
            set(u, "phone", ph, "username", r.p("username"), "password", r.p("password"));
            r.msg = "注册成功";
            return login(u);
        });
        on("User,login", r -> {
            String name = need(r.p("username"), "请输入账号");
            JsonObject u = db.find("users", "username", name);
            deny(u == null || !s(u, "password").equals(r.p("password")), "用户名或密码错误");
            return login(u);
        });
        on("User,login_third", r -> {
            String key = "openid_" + r.p("type"), id = need(r.p("openid"), "授权失败，请重试");
            JsonObject u = db.find("users", key, id);
            if (u == null) set(u = newUser(), key, id, "nickname", r.p("nickname"), "avatar", r.p("avatar"));
            return login(u);
        });
        on("User,register_phone", r -> {
            String ph = phone(r), key = "openid_" + r.p("type"), id = need(r.p("openid"), "授权失败，请重试");
            code(ph, r.p("msgcode"));
            JsonObject u = db.find("users", "phone", ph), third = db.find("users", key, id);
            if (u == null) {
                set(u = need(third, "授权失败，请重试"), "phone", ph, "username", ph);
            } else if (third != u) {
                db.t("users").remove(third);
                u.addProperty(key, id);
            }
            r.msg = "绑定成功";
            return login(u);
        });
        on("User,forgetpassword", r -> {
            String ph = phone(r);
            JsonObject u = need(db.find("users", "phone", ph), "该手机号未注册");
            code(ph, r.p("msgcode"));
            u.addProperty("reset", UUID.randomUUID().toString());
            return o("token", s(u, "reset"));
        });
        on("User,restpassword", r -> {
            JsonObject u = need(db.find("users", "reset", need(r.p("token"), "请先验证手机号")), "验证已失效，请重新获取验证码");
            u.addProperty("password", password(r.p("password")));
            u.remove("reset");
            return ok(r, "重置密码成功");
        });
        on("User,logout", r -> {
            need(db.find("users", "token", need(r.p("token"), "请先登录")), "登录已失效").remove("token");
            return ok(r, "退出登录成功");
        });
        on("User,info", r -> {
            JsonObject u = me(r);
            if (!r.p("update").isEmpty()) {
                JsonObject up = json(r.p("update"));
                for (String k : EDIT) if (up.has(k)) u.add(k, up.get(k));
                r.msg = "提交成功";
            }
            return userOut(u);
        });
        on("User,uploadAvatar", r -> {
            JsonObject u = me(r), f = upload(r);
            u.addProperty("avatar", s(f, "url"));
            return o("url", s(f, "url"));
        });
        on("Frame,file", r -> {
            JsonObject f = upload(r);
            return o("id", s(f, "id"), "url", s(f, "url"));
        });
        on("User,panel", r -> {
            JsonObject u = me(r);
            String uid = s(u, "uid");
            return o("score", s(u, "score"), "zans", "" + db.count("member_zans", "cid", uid),
                    "flowers", "" + db.count("flowers", "to_uid", uid, "flower", "1"), "profile_num", profile(u) + "%",
                    "favorite_num", "" + db.count("favorites", "uid", uid), "interview_num", "" + db.count("applies", "uid", uid),
                    "track_num", "" + db.count("tracks", "uid", uid), "tuijian_num", "" + db.count("invites", "uid", uid));
        });
        on("User,getaward", r -> {
            String uid = uid(r);
            return o("money", money(award(uid)), "datas", map(db.all("invites", "uid", uid), i -> o("name", nick(user(s(i, "to_uid"))),
                    "state", s(i, "state"), "reward", s(i, "reward"), "time", s(i, "inputtime"))));
        });
        on("User,tjrank", r -> {
            Map<String, Double> sum = new HashMap<String, Double>();
            for (JsonObject i : db.t("invites")) sum.merge(s(i, "uid"), dbl(s(i, "reward")), Double::sum);
            List<String> ids = new ArrayList<String>(sum.keySet());
            ids.sort((a, b) -> Double.compare(sum.get(b), sum.get(a)));
            return map(r.page(ids), id -> o("name", nick(user(id)), "money", money(sum.get(id)), "avatar", s(user(id), "avatar")));
        });
    }

    // job offers; discounts and the new-user reward
    private void offers() {
        Route list = r -> {
            JsonObject w = json(r.p("where"));
            boolean part = r.p("parttime").equals("1");
            List<JsonObject> l = db.t("offers").stream().filter(o -> where(o, w) && (!part || s(o, "parttime").equals("1")))
                    .collect(toList());
            l.sort(order(r));
            return map(r.page(l), o -> offer(o, r));
        };
        on("offer.select", r -> r.p("id").isEmpty() ? list.run(r) : detail(r));
        on("jobs.select", list);
        on("Frame,search", r -> {
            String key = need(r.p("key"), "请输入搜索内容");
            List<JsonObject> l = db.t("offers").stream().filter(o -> (s(o, "title") + s(o, "comany") + s(o, "district")
                    + s(o, "worktype") + s(o, "tags")).contains(key)).sorted(BY_TIME).collect(toList());
            return map(r.page(l), o -> offer(o, r));
        });
        on("offer.favorite", r -> {
            String uid = uid(r), cid = s(offerOf(r.p("cid")), "id");
            deny(db.has("favorites", "uid", uid, "cid", cid), "您已收藏过该职位");
            db.insert("favorites", "uid", uid, "cid", cid);
            return ok(r, "收藏成功");
        });
        on("offer.unfavorite", r -> {
            db.t("favorites").remove(need(db.find("favorites", "uid", uid(r), "cid", r.p("cid")), "您还没有收藏该职位"));
            return ok(r, "取消收藏成功");
        });
        on("User,favorite", r -> {
            List<JsonObject> l = sorted(db.all("favorites", "uid", uid(r)));
            return map(r.page(l), f -> offer(offerOf(s(f, "cid")), r));
        });
        on("offer.addform", r -> {
            JsonObject o = offerOf(r.p("cid"));
            String uid = uid(r), cid = s(o, "id");
            deny(!s(o, "state").equals("1"), "该职位已暂停招聘");
            deny(db.has("applies", "uid", uid, "cid", cid), "您已报名该职位");
            db.insert("applies", "uid", uid, "cid", cid, "state", "已报名");
            db.insert("notices", "uid", uid, "title", "报名成功", "content", "您已报名" + s(o, "comany") + "的" + s(o, "title")
                    + "，面试请联系" + s(o, "contact") + "：" + s(o, "phone"), "mark", "interview", "rid", cid);
            return ok(r, "报名成功");
        });
        on("offer.listform", r -> {
            List<JsonObject> l = sorted(db.all("applies", "uid", uid(r)));
            return map(l, a -> set(offer(offerOf(s(a, "cid")), r), "inputtime", s(a, "inputtime"), "state", s(a, "state")));
        });
        on("offer.interview_info", r -> {
            JsonObject o = offerOf(r.p("id"));
            return o("message", "请携带身份证到" + s(o, "address") + "参加面试", "phone", s(o, "phone"), "contact", s(o, "contact"));
        });
        on("offer.complaint", r -> complaint(r, "cid"));
        on("*.questionlist", r -> map(db.all("questions", "m", r.p("m"), "cid", r.p("cid")),
                q -> set(q.deepCopy(), "avatar", s(user(s(q, "uid")), "avatar"), "name", nick(user(s(q, "uid"))))));
        on("*.question", r -> {
            db.insert("questions", "m", r.p("m"), "cid", need(r.p("cid"), "参数错误"), "uid", uid(r),
                    "question", need(r.p("question"), "请输入问题"), "answer", "", "updatetime", "");
            return ok(r, "提问成功");
        });
        on("*.rating", r -> {
            String uid = uid(r);
            for (String k : new String[]{"stars1", "stars2", "stars3"})
                deny(lng(r.p(k)) < 1 || lng(r.p(k)) > 5, "请为每一项打分");
            db.insert("ratings", "m", r.p("m"), "cid", need(r.p("cid"), "参数错误"), "uid", uid, "reply", r.p("reply"),
                    "anonymous", r.p("anonymous"), "stars1", r.p("stars1"), "stars2", r.p("stars2"), "stars3", r.p("stars3"));
            return ok(r, "评价成功");
        });
        on("User,track", r -> {
            List<JsonObject> l = sorted(db.all("tracks", "uid", uid(r), "date", r.p("date").isEmpty() ? today() : r.p("date")));
            return map(l, t -> set(offer(offerOf(s(t, "cid")), r), "inputtime", s(t, "inputtime")));
        });
        on("User,recommendUrl", r -> {
            String uid = uid(r), cid = s(offerOf(r.p("cid")), "id");
            if (r.p("phone").isEmpty())
                return el("http://reg.example/gate/html/reg.php?uid=" + uid + "&cid=" + cid + "&module=" + r.p("type"));
            db.insert("recommends", "uid", uid, "cid", cid, "phone", phone(r));
            return ok(r, "发送成功");
        });
        on("discount.list", r -> {
            List<JsonObject> l = db.t("discounts").stream().filter(d -> r.p("catid").isEmpty() || s(d, "catid").equals(r.p("catid")))
                    .collect(toList());
            return map(r.page(l), d -> set(d.deepCopy(), "distance", "" + Math.round(dist(r, d, "location_lat", "location_lng"))));
        });
        on("discount.detail", r -> {
            JsonObject d = need(db.find("discounts", "id", r.p("id")), "商家不存在"), x = d.deepCopy();
            x.add("nearby", map(db.t("discounts").stream().filter(y -> y != d).limit(3).collect(toList()),
                    y -> o("id", s(y, "id"), "title", s(y, "title"), "discount_text", s(y, "discount_text"))));
            return x;
        });
        on("coms.newman_reward", r -> {
            String uid = uid(r), to = s(need(user(r.p("to_uid")), "邀请人不存在"), "uid");
            deny(to.equals(uid), "不能领取自己的奖励");
            deny(db.has("invites", "to_uid", uid), "您已领取过新人奖励");
            if (r.p("check").equals("1")) return ok(r, "是否发放此人的奖励？");
            db.insert("invites", "uid", to, "to_uid", uid, "reward", "5.00", "state", "已发放");
            return ok(r, "恭喜您，发放奖励成功！");
        });
    }

    private Comparator<JsonObject> order(Req r) {
        switch (r.p("order")) {
            case "salary":
                return Comparator.comparingLong((JsonObject o) -> lng(s(o, "salary").replaceAll("\\D.*", ""))).reversed();
            case "distance":
                return Comparator.comparingDouble(o -> dist(r, o, "lat", "lng"));
            case "tags":
                return Comparator.comparingInt((JsonObject o) -> list(o, "tags").size()).reversed();
            default:
                return BY_TIME;
        }
    }

    /** A job row (JobMsgBean): state as its badge text, numpost counted from the applications. */
    private JsonObject offer(JsonObject o, Req r) {
        return set(o.deepCopy(), "state", s(o, "state").equals("1") ? "招聘中" : "暂停", "numpost", "" + db.count("applies", "cid", s(o, "id")),
                "distance", "" + Math.round(dist(r, o, "lat", "lng")), "module", "offer", "welfares", list(o, "tags"));
    }

    private JsonObject detail(Req r) {
        JsonObject o = offerOf(r.p("id")), x = offer(o, r), u = user(r.p("uid"));
        String id = s(o, "id"), uid = s(u, "uid");
        x.add("users", map(db.all("applies", "cid", id), a -> o("name", nick(user(s(a, "uid"))), "avatar", s(user(s(a, "uid")), "avatar"))));
        x.add("similar", map(db.t("offers").stream().filter(y -> y != o && s(y, "catid").equals(s(o, "catid"))).limit(3).collect(toList()),
                y -> o("id", s(y, "id"), "title", s(y, "title"), "comany", s(y, "comany"), "salary", s(y, "salary"))));
        set(x, "baoming", u != null && db.has("applies", "cid", id, "uid", uid) ? "1" : "0",
                "favorite", "" + (u != null && db.has("favorites", "cid", id, "uid", uid)));
        if (u != null) {
            db.remove("tracks", "uid", uid, "cid", id, "date", today());
            db.insert("tracks", "uid", uid, "cid", id, "date", today());
        }
        return x;
    }

    // U币 shop, tasks, sign-in, red packets, withdrawal
    private void shop() {
        on("shop.goods", r -> arr(r.page(db.t("goods"))));
        on("shop.select", r -> need(db.find("goods", "id", r.p("id")), "商品不存在"));
        on("shop.buy", r -> {
            JsonObject u = me(r), g = need(db.find("goods", "id", r.p("cid")), "商品不存在");
            long yidui = lng(s(g, "yidui"));
            deny(yidui >= lng(s(g, "shuliang")), "该商品已兑换完");
            score(u, -(int) lng(s(g, "jiage")), "兑换" + s(g, "title"), "buy");
            g.addProperty("yidui", "" + (yidui + 1));
            db.insert("orders", "uid", s(u, "uid"), "cid", s(g, "id"));
            return ok(r, "兑换成功");
        });
        on("shop.tasks", r -> {
            JsonObject u = user(r.p("uid"));
            return map(r.page(db.t("tasks")), t -> set(t.deepCopy(), "done", u != null && (s(t, "action").equals("resume")
                    ? profile(u) == 100 : db.has("score_log", "uid", s(u, "uid"), "action", s(t, "action"), "date", today())) ? "1" : "0"));
        });
        on("shop.dailysign", r -> {
            daily(me(r), 5, "每日签到", "dailysign");
            r.msg = "签到成功";
            return o("num", "5");
        });
        on("coms.share_reward", r -> {
            daily(me(r), 5, "分享奖励", "share_reward");
            return ok(r, "您已获得5U币！");
        });
        on("shop.score_log", r -> {
            JsonObject u = me(r);
            List<JsonObject> l = sorted(db.all("score_log", "uid", s(u, "uid")));
            long now = lng(s(u, "score")), spend = 0;
            for (JsonObject x : l) spend += Math.max(0, -lng(s(x, "value")));
            return o("score_now", now, "spend", spend, "total", Math.max(1, now + spend), "records", map(r.page(l),
                    x -> o("note", s(x, "note"), "value", lng(s(x, "value")), "inputtime", s(x, "inputtime"))));
        });
        on("redpack.grabtime", r -> {
            JsonObject p = need(db.t("redpacks").stream().max(Comparator.comparingLong(x -> lng(s(x, "start_time")))).orElse(null), "暂无红包");
            String id = s(p, "id");
            int gived = db.count("grabs", "rid", id);
            return o("id", id, "num", s(p, "num"), "num_gived", "" + gived, "num_grabed", "" + db.count("grabs", "rid", id, "uid", r.p("uid")),
                    "num_left", "" + (lng(s(p, "num")) - gived), "start_time", s(p, "start_time"));
        });
        on("redpack.grab", r -> {
            JsonObject u = me(r), p = need(db.find("redpacks", "id", r.p("id")), "暂无红包");
            String id = s(p, "id"), uid = s(u, "uid");
            deny(lng(s(p, "start_time")) > lng(Store.now()), "抢红包还未开始");
            deny(db.has("grabs", "rid", id, "uid", uid), "您已经抢过这个红包了");
            deny(db.count("grabs", "rid", id) >= lng(s(p, "num")), "红包已被抢完");
            score(u, (int) lng(s(p, "amount")), "抢红包", "redpack");
            db.insert("grabs", "rid", id, "uid", uid, "num", s(p, "amount"));
            return o("num", s(p, "amount"));
        });
        on("deposit.insert", r -> {
            JsonObject m = json(r.p("main")), u = need(user(s(m, "uid")), "请先登录");
            deny(!s(u, "password").equals(s(m, "password")), "登录密码错误");
            need(s(m, "accountname"), "请输入开户名");
            need(s(m, "accountnum"), "请输入银行卡号");
            double money = dbl(s(m, "money"));
            deny(money <= 0 || money > award(s(u, "uid")) + 1e-9, "可提现金额不足");
            db.insert("deposits", "uid", s(u, "uid"), "accountname", s(m, "accountname"), "accountnum", s(m, "accountnum"),
                    "money", money(money), "state", "审核中");
            return ok(r, "提现申请成功");
        });
    }

    // news, notices, subscriptions, feedback
    private void news() {
        on("news.select", r -> {
            if (!r.p("id").isEmpty()) return need(db.find("news", "id", r.p("id")), "资讯不存在");
            JsonObject w = json(r.p("where"));
            List<JsonObject> l = db.t("news").stream().filter(n -> where(n, w)).sorted(BY_TIME).collect(toList());
            return map(r.page(l), Api::newsRow);
        });
        on("news.channel", r -> {
            String uid = uid(r);
            return map(db.t("channels"), c -> set(c.deepCopy(), "subscribed", db.has("subscriptions", "uid", uid, "catid", s(c, "id")) ? "1" : "0"));
        });
        on("news.subscribe", r -> {
            String uid = uid(r), id = s(need(db.find("channels", "id", r.p("catid")), "频道不存在"), "id");
            return ok(r, toggle("subscriptions", "uid", uid, "catid", id) ? "订阅成功" : "退订成功");
        });
        on("news.subscribe_flow", r -> {
            String uid = uid(r);
            return map(db.t("news").stream().filter(n -> db.has("subscriptions", "uid", uid, "catid", s(n, "catid")))
                    .sorted(BY_TIME).collect(toList()), Api::newsRow);
        });
        on("User,notice", r -> arr(sorted(db.all("notices", "uid", uid(r)))));
        on("feedback.insert", r -> {
            JsonObject m = json(r.p("main")), u = need(db.find("users", "token", need(r.p("token"), "请先登录")), "登录已失效，请重新登录");
            deny(!s(u, "uid").equals(s(m, "uid")), "登录已失效，请重新登录");
            db.insert("feedback", "uid", s(u, "uid"), "textcontent", need(s(m, "textcontent"), "请输入反馈内容"));
            return ok(r, "反馈成功");
        });
    }

    private static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(BY_TIME);
        return l;
    }

    private static JsonObject newsRow(JsonObject n) {
        return set(n.deepCopy(), "time", s(n, "inputtime"));
    }

    // community posts (module faq)
    private void faq() {
        on("faq.select", r -> {
            String uid = r.p("uid");
            if (!r.p("cid").isEmpty()) return post(need(db.find("posts", "id", r.p("cid")), "动态不存在"), uid);
            boolean related = r.p("filter").equals("related");
            Set<String> groups = new HashSet<String>();
            if (related) for (JsonObject f : db.all("follows", "uid", uid(r))) groups.add(s(f, "quanziid"));
            List<JsonObject> l = db.t("posts").stream().filter(p -> !related || groups.contains(s(p, "quanzi")))
                    .sorted(Comparator.comparingLong((JsonObject p) -> -lng(s(p, "top"))).thenComparing(BY_TIME)).collect(toList());
            return map(r.page(l), p -> post(p, uid));
        });
        on("faq.related", r -> {
            List<JsonObject> l = sorted(db.all("related", "uid", uid(r)));
            return map(r.page(l), x -> {
                JsonObject from = user(s(x, "from_uid")), p = db.find("posts", "id", s(x, "cid")), y = x.deepCopy();
                set(y, "username", nick(from), "avatar", s(from, "avatar"));
                y.add("body", p != null ? o("username", nick(user(s(p, "uid"))), "title", s(p, "title"), "thumb", list(p, "images").size() > 0
                        ? list(p, "images").get(0) : "") : o("username", nick(from), "title", s(x, "title"), "thumb", s(from, "avatar")));
                y.add("comment_snap", snap(s(x, "cid")));
                return y;
            });
        });
        on("faq.sform", r -> map(db.all("comments", "cid", r.p("cid")), this::comment));
        on("add_form.faq,comment", r -> {
            JsonObject p = need(db.find("posts", "id", r.p("cid")), "动态不存在");
            String uid = uid(r), to = "";
            if (!r.p("parent").isEmpty()) to = s(need(db.find("comments", "id", r.p("parent")), "回复的评论不存在"), "uid");
            JsonObject c = db.insert("comments", "cid", s(p, "id"), "uid", uid, "title", need(r.p("title"), "请输入评论内容"),
                    "parent", r.p("parent"), "to_uid", to);
            for (String who : new LinkedHashSet<String>(Arrays.asList(s(p, "uid"), to)))
                if (!who.isEmpty() && !who.equals(uid))
                    db.insert("related", "uid", who, "cid", s(p, "id"), "type", "comment", "title", s(c, "title"), "from_uid", uid);
            r.msg = "评论成功";
            return comment(c);
        });
        on("faq.zan", r -> {
            JsonObject p = need(db.find("posts", "id", r.p("cid")), "动态不存在");
            String uid = uid(r), id = s(p, "id");
            deny(db.has("zans", "cid", id, "uid", uid), "您已经赞过了哟!");
            db.insert("zans", "cid", id, "uid", uid);
            if (!s(p, "uid").equals(uid)) db.insert("related", "uid", s(p, "uid"), "cid", id, "type", "zan", "title", "赞了你的动态", "from_uid", uid);
            r.msg = "已赞";
            return el("" + db.count("zans", "cid", id));
        });
        on("faq.insert", r -> {
            JsonObject u = me(r);
            String title = need(r.p("title"), "请输入内容");
            JsonArray images = new JsonArray();
            for (JsonElement id : strs(r.p("file"))) images.add(s(need(db.find("files", "id", id.getAsString()), "图片不存在"), "url"));
            if (!r.p("toptype").isEmpty()) score(u, -(int) lng(s(need(db.find("topcosts", "id", r.p("toptype")), "请选择置顶方式"), "cost")), "动态置顶", "top");
            JsonObject p = db.insert("posts", "uid", s(u, "uid"), "title", title, "quanzi", s(u, "company"), "top", r.p("toptype").isEmpty() ? "0" : "1");
            p.add("images", images);
            r.msg = "发布成功";
            return o("id", s(p, "id"));
        });
        on("faq.delete", r -> {
            JsonObject p = need(db.find("posts", "id", r.p("cid")), "动态不存在");
            deny(!s(p, "uid").equals(uid(r)), "只能删除自己的动态");
            db.t("posts").remove(p);
            db.remove("comments", "cid", s(p, "id"));
            db.remove("zans", "cid", s(p, "id"));
            return ok(r, "删除成功");
        });
    }

    /** A post (ShareBean) with its author, counters, liked-by-uid flag, group name and first comments. */
    private JsonObject post(JsonObject p, String uid) {
        JsonObject u = user(s(p, "uid")), x = p.deepCopy();
        String id = s(p, "id");
        set(x, "nickname", nick(u), "name", nick(u), "avatar", s(u, "avatar"), "zan", "" + db.count("zans", "cid", id),
                "comments", "" + db.count("comments", "cid", id), "quanzi", s(db.find("groups", "id", s(p, "quanzi")), "name"));
        x.addProperty("zaned", !uid.isEmpty() && db.has("zans", "cid", id, "uid", uid));
        x.addProperty("top", lng(s(p, "top")));
        x.add("images", list(p, "images"));
        x.add("comment_snap", snap(id));
        return x;
    }

    private JsonArray snap(String cid) {
        List<JsonObject> l = db.all("comments", "cid", cid);
        return map(l.subList(0, Math.min(3, l.size())), this::comment);
    }

    private JsonObject comment(JsonObject c) {
        JsonObject u = user(s(c, "uid"));
        return o("id", s(c, "id"), "uid", s(c, "uid"), "author", nick(u), "avatar", s(u, "avatar"), "title", s(c, "title"),
                "inputtime", s(c, "inputtime"), "to_uid", s(c, "to_uid"), "to_user", nick(user(s(c, "to_uid"))));
    }

    // people, friends, groups (module coms)
    private void coms() {
        on("coms.index", r -> {
            JsonObject self = user(r.p("uid"));
            if (self != null && dbl(r.p("lat")) != 0) set(self, "lat", r.p("lat"), "lng", r.p("lng"));
            boolean near = r.p("distance").equals("1"), home = r.p("hometown").equals("1"), company = r.p("company").equals("1");
            deny((home || company) && self == null, "请先登录");
            List<JsonObject> l = db.t("users").stream().filter(u -> u != self && (r.p("sex").isEmpty() || s(u, "sex").equals(r.p("sex")))
                    && (!home || s(u, "hometown").equals(s(self, "hometown"))) && (!company || s(u, "company").equals(s(self, "company")))
                    && (!near || dbl(s(u, "lat")) != 0 && dist(r, u, "lat", "lng") <= 10000)).collect(toList());
            if (near) l.sort(Comparator.comparingDouble(u -> dist(r, u, "lat", "lng")));
            return map(r.page(l), u -> o("uid", s(u, "uid"), "avatar", s(u, "avatar"), "sex", s(u, "sex"),
                    "distance", "" + Math.round(dist(r, u, "lat", "lng"))));
        });
        on("coms.profile", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (String id : r.p("ids").split(",")) {
                JsonObject u = byAny(id.trim());
                if (u != null) l.add(u);
            }
            return map(l, this::person);
        });
        on("coms.album", r -> list(user(r.p("uid")), "photos"));
        on("coms.friend_request", r -> {
            JsonObject u = me(r), to = need(byAny(r.p("to_uid")), "用户不存在");
            deny(to == u, "不能添加自己为好友");
            if (r.p("flower").equals("1")) score(u, -10, "赠送鲜花", "flower");
            JsonObject f = db.insert("flowers", "uid", s(u, "uid"), "to_uid", s(to, "uid"), "mark", r.p("mark"), "flower", r.p("flower"));
            db.insert("related", "uid", s(to, "uid"), "cid", s(f, "id"), "type", "flower", "title", "送了你一朵鲜花", "from_uid", s(u, "uid"));
            return ok(r, "赠送鲜花成功");
        });
        on("coms.check_flower", r -> el(db.find("flowers", "uid", s(need(byAny(r.p("to_uid")), "用户不存在"), "uid"),
                "to_uid", uid(r), "flower", "1") != null ? 1 : 0));
        on("coms.expire_flower", r -> {
            db.remove("flowers", "uid", s(need(byAny(r.p("to_uid")), "用户不存在"), "uid"), "to_uid", uid(r));
            return null;
        });
        on("coms.member_zan", r -> {
            String uid = uid(r), to = s(need(byAny(r.p("cid")), "用户不存在"), "uid");
            deny(db.has("member_zans", "uid", uid, "cid", to), "您已经赞过了");
            db.insert("member_zans", "uid", uid, "cid", to);
            r.msg = "点赞成功";
            return el("" + db.count("member_zans", "cid", to));
        });
        on("coms.complaint", r -> complaint(r, "to_uid"));
        on("coms.name_remark", r -> {
            String uid = uid(r), to = s(need(byAny(r.p("to_uid")), "用户不存在"), "uid");
            db.remove("remarks", "uid", uid, "to_uid", to);
            db.insert("remarks", "uid", uid, "to_uid", to, "remark", r.p("remark"));
            return ok(r, "修改备注成功");
        });
        on("coms.save_tags", r -> {
            JsonObject u = me(r);
            deny(strs(r.p("tags")).size() > 9, "最多只能选择9个标签");
            u.addProperty("tags", r.p("tags"));
            return ok(r, "保存成功");
        });
        on("coms.quanzi", r -> {
            String city = r.p("city");
            List<JsonObject> l = db.t("groups").stream().filter(g -> city.isEmpty() || s(g, "city").equals(city)).collect(toList());
            return map(r.page(l), g -> o("id", s(g, "id"), "name", s(g, "name"),
                    "status", db.has("follows", "uid", r.p("uid"), "quanziid", s(g, "id")) ? "1" : "0"));
        });
        on("coms.subscribe", r -> {
            String uid = uid(r), q = s(need(db.find("groups", "id", r.p("quanziid")), "圈子不存在"), "id");
            return ok(r, toggle("follows", "uid", uid, "quanziid", q) ? "已关注" : "已取消关注");
        });
        on("coms.quanzi_people", r -> {
            String q = s(need(db.find("groups", "id", r.p("quanziid")), "圈子不存在"), "id");
            Function<JsonObject, Integer> top = u -> db.has("tops", "uid", s(u, "uid"), "quanzi_id", q) ? 1 : 0;
            List<JsonObject> l = db.t("users").stream().filter(u -> s(u, "company").equals(q)
                    || db.has("follows", "uid", s(u, "uid"), "quanziid", q)).collect(toList());
            l.sort(Comparator.comparing(top).reversed());
            return map(r.page(l), u -> {
                JsonObject x = person(u);
                x.addProperty("top", top.apply(u));
                return x;
            });
        });
        on("coms.setTop", r -> {
            JsonObject u = me(r), c = need(db.find("topcosts", "id", r.p("toptype")), "请选择置顶方式");
            String q = s(need(db.find("groups", "id", r.p("quanzi_id")), "圈子不存在"), "id");
            score(u, -(int) lng(s(c, "cost")), "圈子置顶", "top");
            db.remove("tops", "uid", s(u, "uid"), "quanzi_id", q);
            db.insert("tops", "uid", s(u, "uid"), "quanzi_id", q, "toptype", s(c, "id"));
            return ok(r, "置顶成功");
        });
    }

    /** A profile (UMUserDataBean / FourDataBean): age from the birthday, company by name, tags as a list. */
    private JsonObject person(JsonObject u) {
        JsonObject x = new JsonObject();
        for (String k : PEOPLE) x.addProperty(k, s(u, k));
        String age;
        try {
            age = "" + Period.between(LocalDate.parse(s(u, "birthday")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            age = "";
        }
        return set(x, "age", age, "company", s(db.find("groups", "id", s(u, "company")), "name"),
                "zans", "" + db.count("member_zans", "cid", s(u, "uid")), "tags", strs(s(u, "tags")));
    }

    private JsonElement complaint(Req r, String key) {
        db.insert("complaints", "uid", uid(r), key, need(r.p(key), "参数错误"), "subject", need(r.p("subject"), "请选择投诉原因"));
        return ok(r, "投诉成功");
    }

    // shared rules

    private JsonObject me(Req r) {
        return need(user(r.p("uid")), "请先登录");
    }

    private String uid(Req r) {
        return s(me(r), "uid");
    }

    /** Adds the record when absent, else removes it; true when added. */
    private boolean toggle(String table, String... kv) {
        boolean on = !db.has(table, kv);
        if (on) db.insert(table, kv);
        else db.remove(table, kv);
        return on;
    }

    /** Refuses the request with msg when the condition holds. */
    private static void deny(boolean refused, String msg) {
        if (refused) throw new Fail(msg);
    }

    private static JsonElement ok(Req r, String msg) {
        r.msg = msg;
        return null;
    }

    private JsonObject user(String uid) {
        return uid.isEmpty() ? null : db.find("users", "uid", uid);
    }

    /** A user by app uid or by OpenIM id (umeng_id). */
    private JsonObject byAny(String id) {
        JsonObject u = user(id);
        return u != null || id.isEmpty() ? u : db.find("users", "umeng_id", id);
    }

    private JsonObject offerOf(String id) {
        return need(db.find("offers", "id", id), "职位不存在");
    }

    private JsonObject newUser() {
        JsonObject u = db.insert("users", "score", "0", "tags", "");
        return set(u, "uid", s(u, "id"), "umeng_id", "ejob" + s(u, "id"), "umeng_pw", Long.toHexString(rnd.nextLong()));
    }

    private JsonObject login(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return userOut(u);
    }

    /** The UserBean: every résumé key (empty when unset), company by name plus company_id. */
    private JsonObject userOut(JsonObject u) {
        JsonObject x = new JsonObject();
        for (String k : USER) x.addProperty(k, s(u, k));
        return set(x, "company", s(db.find("groups", "id", s(u, "company")), "name"), "company_id", s(u, "company"));
    }

    private static String phone(Req r) {
        deny(!r.p("phone").matches("1\\d{10}"), "请输入正确的手机号");
        return r.p("phone");
    }

    private static String password(String p) {
        deny(p.length() < 6, "密码不能少于6位");
        return p;
    }

    /** Checks and uses up the SMS code last sent to the phone (valid 10 minutes). */
    private void code(String phone, String code) {
        JsonObject c = db.find("codes", "phone", phone);
        deny(c == null || !s(c, "code").equals(code) || lng(Store.now()) - lng(s(c, "inputtime")) > 600, "验证码错误或已过期");
        db.t("codes").remove(c);
    }

    private JsonObject upload(Req r) {
        String uid = uid(r);
        deny(r.file == null || r.file.length == 0, "上传失败，请重新尝试!");
        JsonObject f = db.insert("files", "uid", uid, "size", "" + r.file.length);
        f.addProperty("url", "http://api.example/uploads/" + s(f, "id") + ".jpg");
        return f;
    }

    /** Changes the U币 balance, refusing to go below 0, and logs the change. */
    private void score(JsonObject u, int delta, String note, String action) {
        long now = lng(s(u, "score")) + delta;
        deny(now < 0, "U币不足");
        u.addProperty("score", "" + now);
        db.insert("score_log", "uid", s(u, "uid"), "note", note, "value", "" + delta, "action", action, "date", today());
    }

    private void daily(JsonObject u, int n, String note, String action) {
        deny(db.has("score_log", "uid", s(u, "uid"), "action", action, "date", today()), "今天已经领取过了");
        score(u, n, note, action);
    }

    private static int profile(JsonObject u) {
        int n = 0;
        for (String k : PROFILE) if (!s(u, k).isEmpty()) n++;
        return n * 100 / PROFILE.length;
    }

    /** Invite rewards earned minus withdrawals asked for. */
    private double award(String uid) {
        double m = 0;
        for (JsonObject i : db.all("invites", "uid", uid)) m += dbl(s(i, "reward"));
        for (JsonObject d : db.all("deposits", "uid", uid)) m -= dbl(s(d, "money"));
        return m;
    }

    private static String nick(JsonObject u) {
        return !s(u, "nickname").isEmpty() ? s(u, "nickname") : s(u, "name");
    }

    private static double dist(Req r, JsonObject o, String la, String ln) {
        double a = dbl(r.p("lat")), b = dbl(r.p("lng")), c = dbl(s(o, la)), d = dbl(s(o, ln));
        if (a == 0 && b == 0 || c == 0 && d == 0) return 0;
        double p = Math.sin(Math.toRadians(c - a) / 2), q = Math.sin(Math.toRadians(d - b) / 2);
        return 12742000 * Math.asin(Math.sqrt(p * p + Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(c)) * q * q));
    }

    // small JSON and number helpers

    static <T> T need(T v, String msg) {
        if (v == null || "".equals(v)) throw new Fail(msg);
        return v;
    }

    static JsonObject json(String s) {
        return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    static JsonObject o(Object... kv) {
        return set(new JsonObject(), kv);
    }

    static JsonObject set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                : new JsonPrimitive(String.valueOf(v));
    }

    static <T> JsonArray map(Collection<T> l, Function<T, ? extends JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T x : l) a.add(f.apply(x));
        return a;
    }

    static JsonArray arr(Collection<JsonObject> l) {
        return map(l, x -> x);
    }

    static JsonArray list(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonArray strs(String csv) {
        JsonArray a = new JsonArray();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    static long lng(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double m) {
        return String.format(Locale.ROOT, "%.2f", m);
    }
}
