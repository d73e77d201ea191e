// Stand-in for the app's backend: the handlers of the *.do paths, answering from Store. The language model,
// SMS/mail, image/voice generation and third-party sign-in inside it are plain stand-ins (see Standin).
package stubs.backend;

import static stubs.backend.Store.m;
import static stubs.backend.Store.now;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.Bot;
import stubs.backend.Store.Comment;
import stubs.backend.Store.Dialogue;
import stubs.backend.Store.Moment;
import stubs.backend.Store.Msg;
import stubs.backend.Store.Notify;
import stubs.backend.Store.Opt;
import stubs.backend.Store.Session;
import stubs.backend.Store.User;

final class Api {
    /** Thrown when a path needs a signed-in user and the request has none: the server answers HTTP 401. */
    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Unauthorized() { super("login required", null, false, false); }
    }

    /** A body that is not JSON. */
    record Raw(String type, byte[] data) {}

    /** Paths where a stale token is ignored instead of answered with 401. */
    static final Set<String> NO_TOKEN = Set.of("user/sendCode.do", "user/sendEmailCode.do", "user/sms/login.do",
            "login/click.do", "login/wx.do", "login/qq.do", "login/email.do", "user/logout.do", "traces.do");

    final Store s;
    final String ossSecret = UUID.randomUUID().toString();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    Api(Store s) { this.s = s; }

    static User me(Req r) {
        if (r.user == null) throw new Unauthorized();
        return r.user;
    }

    static Map<String, Object> ok() { return m("code", 0, "msg", ""); }

    static Map<String, Object> err(int code, String msg) { return m("code", code, "msg", msg); }

    static Map<String, Object> env(Object data) { return m("code", 0, "msg", "", "data", data); }

    static Map<String, Object> flat(Map<String, Object> fields) {
        Map<String, Object> r = ok();
        r.putAll(fields);
        return r;
    }

    static Map<String, Object> page(List<?> all, Req r) {
        int n = Math.max(1, r.i("pageNum", 1)), size = r.i("pageSize", 20);
        if (size <= 0) size = 20;
        int from = Math.min(all.size(), (n - 1) * size), to = Math.min(all.size(), from + size);
        return m("code", 0, "msg", "", "pageNum", n, "pages", (all.size() + size - 1) / size, "total", all.size(),
                "data", new ArrayList<>(all.subList(from, to)));
    }

    static List<String> tagsOf(Bot b) {
        List<String> r = new ArrayList<>();
        for (String t : b.tags.split(",")) if (!t.replace("#", "").trim().isEmpty()) r.add(t.replace("#", "").trim());
        return r;
    }

    String randomText(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Bot> publicBots() {
        List<Bot> r = new ArrayList<>();
        for (Bot b : s.bots.values()) if (s.isPublic(b)) r.add(b);
        r.sort(Comparator.comparingInt((Bot b) -> -b.dialogCount).thenComparing(b -> -b.createTime));
        return r;
    }

    private boolean canChat(User u, Bot b) {
        return b != null && !b.deleted && b.status == 0 && (b.visible == 0 || u.id.equals(b.creatorId));
    }

    private Msg own(User u, String id) {
        Msg x = s.msgs.get(id);
        return x != null && x.userId.equals(u.id) ? x : null;
    }

    private String compose(User u, Bot b, String input) {
        Dialogue d = s.dialogue(u.id, b.id, false);
        return Standin.reply(b.name, b.desc.isEmpty() ? b.intro : b.desc, d == null ? "" : d.nickname,
                d == null ? "" : d.relation, input, (int) (s.seq.get() % 3));
    }

    private void removeMsg(Msg x) {
        s.msgs.remove(x.id);
        s.msgs.values().removeIf(c -> c.parentId != 0 && String.valueOf(c.parentId).equals(x.id));
    }

    private List<Notify> notifies(User u, int group) {
        List<Notify> r = new ArrayList<>();
        for (Notify n : s.notifies.values()) if (n.userId.equals(u.id) && Store.inGroup(n.type, group)) r.add(n);
        return r;
    }

    private int unread(User u, int group) {
        int n = 0;
        for (Notify x : notifies(u, group)) if (x.status == 0) n++;
        return n;
    }

    // ---------------------------------------------------------------- login

    private Object sendCode(String kind, String to) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.codes.put(to, new String[]{code, String.valueOf(now() + 10 * 60_000)});
        s.lastCodes.put(to, code);
        System.out.println("[backend] " + kind + " verification code for " + to + ": " + code);
        return ok();
    }

    private Object loginWithCode(String kind, String to, String code) {
        String[] c = s.codes.get(to);
        if (to.isEmpty() || c == null || !c[0].equals(code.trim()) || now() > Long.parseLong(c[1]))
            return err(405, "验证码错误");
        s.codes.remove(to);
        return signIn(kind, to);
    }

    /** Finds or creates the user a login names, and issues a token. */
    private Object signIn(String kind, String ident) {
        if (ident == null || ident.isEmpty()) return err(1, "登录失败");
        String login = kind + ":" + ident;
        String uid = s.logins.get(login);
        User u = uid == null ? s.newUser(login, "phone".equals(kind) ? ident : null) : s.users.get(uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.id);
        return env(s.userView(u, token, u));
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one *.do path; null means no such path. */
    Object handle(Req r) {
        User u = r.user;
        switch (r.path) {
            // -------- 3.1 bootstrap
            case "app/getVersion.do": return env(s.version);
            case "app/getConfig.do": return s.config;
            case "app/bindPushDevice.do": {
                String uid = s.tokens.get(r.p("token"));
                if (uid == null && u != null) uid = u.id;
                if (uid == null) return err(1, "token无效");
                s.users.get(uid).pushDevice = r.p("deviceId");
                return ok();
            }
            case "cate/query.do": return s.cates;
            case "tag/startup.do": {
                List<Object> out = new ArrayList<>();
                for (String tag : s.startupTags) {
                    List<Bot> bs = new ArrayList<>();
                    for (Bot b : publicBots()) if (tagsOf(b).contains(tag)) bs.add(b);
                    List<String> ids = new ArrayList<>();
                    for (Bot b : bs) ids.add(b.id);
                    out.add(m("tag", tag, "botIds", String.join(",", ids), "bots", s.botViews(bs, u)));
                }
                return out;
            }
            case "ad/query.do": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> a : s.ads)
                    if (!r.has("type") || String.valueOf(a.get("type")).equals(r.p("type"))) out.add(a);
                return out;
            }
            case "ad_log/upload.do": {
                Map<String, String> e = new LinkedHashMap<>(r.params);
                e.put("userId", u == null ? "" : u.id);
                s.adLogs.add(e);
                return ok();
            }
            case "user/updateProfile.do": {
                me(r).profile = new String(r.body, StandardCharsets.UTF_8);
                if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("tag"))
                    u.roletypes = r.json.getAsJsonObject().get("tag").getAsString();
                return ok();
            }
            // -------- 3.2 login & account
            case "user/sendCode.do":
                if (!r.p("phone").matches("1[3-9]\\d{9}")) return err(1, "手机号格式错误");
                return sendCode("SMS", r.p("phone"));
            case "user/sendEmailCode.do":
                if (!r.p("email").matches("[^@\\s]+@[^@\\s]+")) return err(1, "邮箱格式错误");
                return sendCode("Mail", r.p("email"));
            case "user/sms/login.do": return loginWithCode("phone", r.p("phone"), r.p("code"));
            case "login/email.do": return loginWithCode("email", r.p("email"), r.p("code"));
            case "login/click.do": return signIn("click", r.p("accessToken"));
            case "login/wx.do": return signIn("wx", r.p("code"));
            case "login/qq.do": return signIn("qq", r.p("accessToken"));
            case "user/save.do": {
                me(r);
                if (Standin.flagged(r.p("name"))) return err(1, "昵称含有违规内容");
                if (r.has("name")) u.name = r.p("name");
                if (r.has("gender")) u.gender = r.i("gender", u.gender);
                if (r.has("birthday")) u.birthday = r.l("birthday", u.birthday);
                return ok();
            }
            case "user/get.do": return flat(s.userView(me(r), r.token, u));
            case "user/saveAvatar.do":
                me(r);
                if (!s.blobs.containsKey(r.p("avatarPath"))) return err(1, "图片不存在");
                u.avatarKey = r.p("avatarPath");
                return ok();
            case "user/logout.do":
                if (r.token != null) s.tokens.remove(r.token);
                return ok();
            case "user/dispose.do":
                me(r);
                s.tokens.values().removeIf(u.id::equals);
                for (String l : u.logins) s.logins.remove(l);
                u.logins.clear();
                return ok();
            case "user/prop/query.do": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> f : s.frames)
                    if (!r.has("type") || String.valueOf(f.get("type")).equals(r.p("type"))) out.add(f);
                return out;
            }
            case "user/prop/set.do": {
                me(r);
                int id = r.i("propId", 0);
                if (s.frameUrl(id).isEmpty()) return err(1, "头像框不存在");
                if (r.i("status", 0) == 1) u.avatarBorder = id;
                else if (u.avatarBorder == id) u.avatarBorder = 0;
                return ok();
            }
            // -------- 3.3 block list
            case "user/rel/getInfo.do": {
                User t = s.users.get(r.p("id"));
                if (t == null) return err(404, "用户不存在");
                return flat(m("id", t.id, "name", t.name, "avatarBig", s.url(t.avatarKey), "avatarUrl", s.url(t.avatarKey),
                        "avatarBorderUrl", s.frameUrl(t.avatarBorder), "avatarBorder", t.avatarBorder, "gender", t.gender,
                        "block", s.blocked(u, t.id) ? 1 : 0));
            }
            case "user/rel/blockUser.do":
                if (!s.users.containsKey(r.p("id"))) return err(404, "用户不存在");
                s.blocks.computeIfAbsent(me(r).id, k -> new LinkedHashSet<>()).add(r.p("id"));
                return ok();
            case "user/rel/unblockUser.do":
                s.blocks.getOrDefault(me(r).id, new LinkedHashSet<>()).remove(r.p("id"));
                return ok();
            case "user/rel/queryBlockUsers.do": {
                List<Object> out = new ArrayList<>();
                for (String id : s.blocks.getOrDefault(me(r).id, Set.of())) {
                    User t = s.users.get(id);
                    if (t != null) out.add(m("id", t.id, "name", t.name, "avatarUrl", s.url(t.avatarKey)));
                }
                return out;
            }
            // -------- 3.4 notifications
            case "badge/summary.do": {
                me(r);
                int chats = 0;
                for (Dialogue d : s.dialogues.values()) if (d.userId.equals(u.id)) chats += d.unread;
                int act = unread(u, 1);
                return m("code", 0, "msg", "", "totals", chats + act, "counts", m("unreadActivity", act,
                        "unreadComment", unread(u, 400), "unreadLike", unread(u, 200), "unreadFollow", unread(u, 300),
                        "unreadSystem", unread(u, 0)));
            }
            case "user/msg/summary.do": {
                List<Notify> list = notifies(me(r), r.has("type") ? r.i("type", 0) : 1);
                Notify last = list.isEmpty() ? null : list.get(list.size() - 1);
                return m("code", 0, "msg", "", "unread", unread(u, r.has("type") ? r.i("type", 0) : 1),
                        "last", last == null ? null : s.notifyView(last));
            }
            case "user/msg/query.do": {
                int group = r.i("type", 1);
                List<Notify> list = notifies(me(r), group);
                Collections.reverse(list);
                List<Object> views = new ArrayList<>();
                for (Notify n : list) views.add(s.notifyView(n));
                Map<String, Object> out = page(views, r);
                if (group != 1) for (Notify n : list) n.status = 1;
                return out;
            }
            case "user/msg/read.do": {
                Notify n = s.notifies.get(r.p("id"));
                if (n != null && n.userId.equals(me(r).id)) n.status = 1;
                return ok();
            }
            case "user/msg/delete.do": {
                Notify n = s.notifies.get(r.p("id"));
                if (n != null && n.userId.equals(me(r).id)) s.notifies.remove(n.id);
                return ok();
            }
            case "user/msg/clear.do":
                for (Notify n : notifies(me(r), r.i("type", -1))) s.notifies.remove(n.id);
                return ok();
            // -------- 3.5 discovery
            case "bot/rec.do": {
                int cate = r.i("cate", 0);
                for (Map<String, Object> c : s.cates)
                    if (!r.p("cateCode").isEmpty() && r.p("cateCode").equals(c.get("code")))
                        cate = Integer.parseInt((String) c.get("id"));
                List<Bot> list = new ArrayList<>();
                for (Bot b : publicBots()) if (cate == 0 || b.cate == cate) list.add(b);
                return page(s.botViews(list, u), r);
            }
            case "bot/topic.do": {
                for (Map<String, Object> t : s.topics) {
                    if (!t.get("pos").equals(r.has("pos") ? r.p("pos") : "0")) continue;
                    List<Bot> bs = topicBots(t);
                    int dialogs = 0;
                    for (Bot b : bs) dialogs += b.dialogCount;
                    return env(m("id", t.get("id"), "title", t.get("title"), "intro", t.get("intro"),
                            "botCount", String.valueOf(bs.size()), "dialogCount", dialogs, "pos", t.get("pos"),
                            "botList", s.botViews(bs, u)));
                }
                return env(null);
            }
            case "bot/topicBots.do":
                for (Map<String, Object> t : s.topics)
                    if (t.get("id").equals(r.p("targetId"))) return page(s.botViews(topicBots(t), u), r);
                return page(List.of(), r);
            case "bot/search.do": {
                List<Bot> list = new ArrayList<>();
                String name = r.p("name").trim(), tag = r.p("tag").replace("#", "").trim();
                for (Bot b : publicBots())
                    if (!name.isEmpty() && b.name.contains(name) || !tag.isEmpty() && tagsOf(b).contains(tag)) list.add(b);
                return page(s.botViews(list, u), r);
            }
            case "bot/hotTags.do": {
                Map<String, Integer> counts = new TreeMap<>();
                for (Bot b : publicBots()) for (String t : tagsOf(b)) counts.merge(t, 1, Integer::sum);
                List<String> tags = new ArrayList<>(counts.keySet());
                tags.sort(Comparator.comparingInt(t -> -counts.get(t)));
                return tags.subList(0, Math.min(10, tags.size()));
            }
            case "bot/query.do": {
                String uid = r.p("userId");
                boolean own = uid.isEmpty() || u != null && uid.equals(u.id);
                if (own) uid = me(r).id;
                List<Bot> list = new ArrayList<>();
                for (Bot b : s.bots.values())
                    if (!b.deleted && uid.equals(b.creatorId) && (own || s.isPublic(b))) list.add(0, b);
                return page(s.botViews(list, u), r);
            }
            case "bot/get.do": {
                Bot b = s.bots.get(r.p("id"));
                if (b == null)
                    return m("code", 404, "msg", "角色不存在", "id", r.p("id"), "name", "", "creatorId", "", "status", 2,
                            "stat", m("dialogCount", 0, "commentCount", 0));
                b.clickCount++;
                return flat(s.botView(b, u));
            }
            case "bot/rel/follow.do": {
                Bot b = s.bots.get(r.p("botId"));
                if (b == null) return err(404, "角色不存在");
                LinkedHashSet<String> set = s.follows.computeIfAbsent(me(r).id, k -> new LinkedHashSet<>());
                if (r.i("type", 1) == 1) {
                    if (set.add(b.id))
                        s.notify(b.creatorId, 302, u, b.name, "link://?type=bot&botId=" + b.id, b, null, null);
                } else set.remove(b.id);
                return ok();
            }
            case "bot/rel/query.do": {
                me(r);
                int type = r.i("type", 0), min = r.i("minCount", 0);
                List<Object> out = new ArrayList<>();
                if (type == 2) {
                    List<String> ids = new ArrayList<>(s.follows.getOrDefault(u.id, new LinkedHashSet<>()));
                    Collections.reverse(ids);
                    for (String id : ids) {
                        Bot b = s.bots.get(id);
                        if (b != null && !b.deleted) out.add(s.dialogueItem(s.dialogue(u.id, id, false), b, u));
                    }
                } else {
                    List<Dialogue> ds = new ArrayList<>();
                    for (Dialogue d : s.dialogues.values())
                        if (d.userId.equals(u.id) && d.lastMsg != null && (type == 1 || !d.hidden)) ds.add(d);
                    ds.sort(Comparator.comparingLong(d -> -d.updateTime));
                    for (Dialogue d : ds) {
                        Bot b = s.bots.get(d.botId);
                        if (b != null && !b.deleted && s.countMsgs(u.id, b.id) >= min) out.add(s.dialogueItem(d, b, u));
                    }
                }
                return page(out, r);
            }
            case "bot/delete.do": {
                Bot b = s.bots.get(r.p("id"));
                if (b == null || !b.creatorId.equals(me(r).id)) return err(403, "无权删除该角色");
                b.deleted = true;
                return ok();
            }
            // -------- 3.6 creation
            case "bot/save.do": return saveBot(me(r), r);
            case "bot/gen.do":
            case "bot/genV2.do": {
                Set<String> fields = new LinkedHashSet<>();
                for (String f : r.p("fields").split(",")) if (!f.trim().isEmpty()) fields.add(f.trim());
                Map<String, Object> out = ok();
                Standin.persona(out, r.i("gender", 0), fields, r.p("epoch"), r.p("job"), r.p("desc"), s.seq.incrementAndGet());
                return out;
            }
            case "bot/imgGenV2.do": {
                me(r);
                String key = "bot/gen/ai_" + s.nextId() + ".png";
                s.genPng(key, 90, 160, r.p("gender") + r.p("prompt") + r.p("tag") + r.p("image") + key);
                return m("code", 0, "msg", "", "data", s.url(key), "bgPathKey", key, "url", s.url(key));
            }
            case "bot/imgTags.do": return s.imgTags;
            case "bot/attrTags.do": return s.attrTags;
            case "bot/queryVoice.do": return s.voices;
            case "bot/dialogueTemplate.do": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : s.templates) {
                    int uses = 0;
                    for (Bot b : s.bots.values()) if (!b.deleted && b.exampleDialogue.contains((String) t.get("content"))) uses++;
                    Map<String, Object> v = new LinkedHashMap<>(t);
                    v.put("useCount", String.valueOf(uses));
                    out.add(v);
                }
                return out;
            }
            case "check/text.do": {
                Map<String, Object> flagged = new LinkedHashMap<>();
                for (Map.Entry<String, String> e : r.params.entrySet())
                    if (Standin.flagged(e.getValue())) flagged.put(e.getKey(), "含有违规内容");
                return flagged;
            }
            case "check/image.do":
                return s.blobs.containsKey(r.p("image")) ? ok() : err(1, "图片不存在");
            case "upload/policy.do": {
                me(r);
                String dir = r.p("dir").replaceAll("^/+|/+$", "");
                if (dir.isEmpty() || dir.contains("..")) dir = "misc";
                String key = dir + "/" + UUID.randomUUID().toString().replace("-", "");
                long expire = now() / 1000 + 3600;
                String policy = Base64.getEncoder().encodeToString(gson.toJson(m("expiration", expire,
                        "conditions", List.of(List.of("starts-with", "$key", dir + "/")))).getBytes(StandardCharsets.UTF_8));
                s.issuedKeys.add(key);
                return m("code", 0, "msg", "", "accessKeyId", "local-oss", "host", s.base + "/oss", "acl", "public-read",
                        "signature", sign(ossSecret, policy), "policy", policy, "expire", String.valueOf(expire),
                        "key", key, "url", s.url(key));
            }
            // -------- 3.8 dialogue settings
            case "dialogue/get.do": {
                Bot b = s.bots.get(r.p("botId"));
                if (b == null) return err(404, "角色不存在");
                Dialogue d = u == null ? null : s.dialogue(u.id, b.id, false);
                String bg = d != null && !d.bgKey.isEmpty() ? d.bgKey : b.bgKey;
                return flat(m("id", d == null ? null : d.id, "userId", u == null ? null : u.id, "botId", b.id,
                        "botName", b.name, "relation", d == null ? "" : d.relation, "nickname", d == null ? "" : d.nickname,
                        "status", "0", "voiceType", b.voiceType, "avatarPath", b.avatarKey, "bgPath", bg,
                        "avatarUrl", s.url(b.avatarKey), "bgUrl", s.url(bg.isEmpty() ? b.avatarKey : bg),
                        "createTime", d == null ? 0L : d.createTime, "updateTime", d == null ? 0L : d.updateTime,
                        "intro", b.intro, "greeting", b.greeting, "restartNum", u == null ? 0 : s.restartNum(u.id, b.id)));
            }
            case "dialogue/setting.do": {
                Bot b = s.bots.get(r.p("botId"));
                if (b == null) return err(404, "角色不存在");
                Dialogue d = s.dialogue(me(r).id, b.id, true);
                if (r.has("relation")) d.relation = r.p("relation");
                if (r.has("nickname")) d.nickname = r.p("nickname");
                if (r.has("bgPath")) d.bgKey = r.p("bgPath");
                return ok();
            }
            case "dialogue/del.do": {
                Dialogue d = s.dialogue(me(r).id, r.p("botId"), false);
                if (d != null) d.hidden = true;
                return ok();
            }
            // -------- 3.9 chat
            case "chat/query.do": return queryChat(me(r), r);
            case "chat/edit.do": {
                Msg x = own(me(r), r.p("msgId"));
                if (x == null) return err(404, "消息不存在");
                if (Standin.flagged(r.p("reply"))) return err(1, "内容含有违规内容");
                Opt o = opt(x, r.p("replyId"));
                if (o != null) o.replyEdit = r.p("reply");
                else x.replyEdit = r.p("reply");
                x.updateTime = now();
                s.refreshLast(s.dialogue(u.id, x.botId, false));
                return ok();
            }
            case "chat/rating.do": {
                Msg x = own(me(r), r.p("id"));
                if (x == null) return err(404, "消息不存在");
                Opt o = opt(x, r.p("replyId"));
                if (o != null) {
                    o.rating = r.i("rating", 0);
                    if (r.has("comment")) o.ratingComment = r.p("comment");
                } else {
                    x.rating = r.i("rating", 0);
                    if (r.has("comment")) x.ratingComment = r.p("comment");
                }
                return ok();
            }
            case "chat/selectReply.do": {
                Msg x = own(me(r), r.p("msgId"));
                if (x == null) return err(404, "消息不存在");
                Opt o = opt(x, r.p("replyId"));
                x.optionReplyId = o == null ? null : o.id;
                s.refreshLast(s.dialogue(u.id, x.botId, false));
                return ok();
            }
            case "chat/delete.do": {
                me(r);
                Set<String> botIds = new LinkedHashSet<>();
                if (r.json != null && r.json.isJsonArray())
                    for (JsonElement e : r.json.getAsJsonArray()) {
                        Msg x = own(u, e.getAsString());
                        if (x != null) {
                            removeMsg(x);
                            botIds.add(x.botId);
                        }
                    }
                for (String b : botIds) s.refreshLast(s.dialogue(u.id, b, false));
                return ok();
            }
            case "chat/audio.do": return audio(u, r);
            case "chat/inspire.do": {
                Bot b = s.bots.get(r.p("botId"));
                if (b == null) return List.of();
                Msg last = null;
                for (Msg x : s.msgs.values())
                    if (x.userId.equals(me(r).id) && x.botId.equals(b.id) && x.status != 5 && x.parentId == 0) last = x;
                return Standin.inspire(b.name, b.tags, b.desc, last == null ? null : Store.shown(last));
            }
            case "chat/restart/restart.do": {
                Dialogue d = s.dialogue(me(r).id, r.p("botId"), false);
                if (d == null) return ok();
                List<Msg> cur = new ArrayList<>();
                for (Msg x : s.msgs.values()) if (x.userId.equals(u.id) && d.sessionId.equals(x.sessionId) && x.status != 5) cur.add(x);
                if (!cur.isEmpty()) {
                    for (Msg x : cur) x.status = 5;
                    Session ss = new Session();
                    ss.id = d.sessionId;
                    ss.userId = u.id;
                    ss.botId = d.botId;
                    ss.createTime = cur.get(0).createTime;
                    ss.archiveTime = now();
                    s.archived.put(ss.id, ss);
                    d.sessionId = s.nextId();
                    Bot b = s.bots.get(d.botId);
                    s.touch(d, b == null ? "" : b.greeting);
                }
                return ok();
            }
            case "chat/restart/get.do": {
                me(r);
                long maxId = r.l("maxId", Long.MAX_VALUE);
                int size = r.i("pageSize", 10);
                List<Object> out = new ArrayList<>();
                List<Session> list = new ArrayList<>(s.archived.values());
                Collections.reverse(list);
                for (Session ss : list) {
                    if (out.size() >= size) break;
                    if (!ss.userId.equals(u.id) || !ss.botId.equals(r.p("targetId")) || Long.parseLong(ss.id) >= maxId) continue;
                    Msg last = null;
                    for (Msg x : s.msgs.values()) if (ss.id.equals(x.sessionId) && x.parentId == 0) last = x;
                    if (last != null) out.add(s.msgView(last));
                }
                return out;
            }
            case "chat/restart/delete.do": {
                Session ss = s.archived.get(r.p("sessionId"));
                if (ss != null && ss.userId.equals(me(r).id)) {
                    s.archived.remove(ss.id);
                    s.msgs.values().removeIf(x -> ss.id.equals(x.sessionId));
                }
                return ok();
            }
            case "chat/restart/clear.do": {
                me(r);
                s.archived.values().removeIf(ss -> {
                    boolean mine = ss.userId.equals(u.id) && ss.botId.equals(r.p("botId"));
                    if (mine) s.msgs.values().removeIf(x -> ss.id.equals(x.sessionId));
                    return mine;
                });
                return ok();
            }
            case "chat/clear.do": {
                me(r);
                s.msgs.values().removeIf(x -> x.userId.equals(u.id) && x.botId.equals(r.p("botId")));
                s.archived.values().removeIf(ss -> ss.userId.equals(u.id) && ss.botId.equals(r.p("botId")));
                Dialogue d = s.dialogue(u.id, r.p("botId"), false);
                if (d != null) d.lastMsg = null;
                return ok();
            }
            case "chat/tencent/sts.do": {
                me(r);
                String id = "AKID" + randomText(32), key = randomText(40);
                s.stsKeys.put(id, key);
                return env(m("token", randomText(64), "tmpSecretId", id, "tmpSecretKey", key,
                        "expireTime", now() + 30 * 60_000));
            }
            case "chat/sessionStart.do": {
                Bot b = s.bots.get(r.p("botId"));
                if (!canChat(me(r), b)) return err(1, "角色异常");
                Msg rec = s.addMsg(u, b, "", b.greeting, 1, 0);
                rec.audioKey = s.putBlob("audio/" + b.id + "/" + rec.id + "_0.wav", Standin.wav(b.greeting, b.voiceType), "audio/wav");
                return flat(s.msgView(rec));
            }
            case "chat/send.do": {
                Bot b = s.bots.get(r.p("botId"));
                if (!canChat(me(r), b)) return err(1, "角色异常");
                if (Standin.flagged(r.p("input"))) return err(1, "内容含有违规内容");
                long parent = r.l("parentId", 0);
                Msg rec = parent == 0 ? null : own(u, String.valueOf(parent));
                if (parent != 0 && rec == null) return err(404, "通话不存在");
                Msg x = s.addMsg(u, b, r.p("input"), compose(u, b, r.p("input")), parent == 0 ? r.i("msgType", 0) : 0, parent);
                x.audioKey = s.putBlob("audio/" + b.id + "/" + x.id + "_0.wav", Standin.wav(x.reply, b.voiceType), "audio/wav");
                if (rec != null) {
                    rec.updateTime = now();
                    s.touch(s.dialogue(u.id, b.id, true), x.reply);
                }
                return flat(s.msgView(x));
            }
            case "chat/sessionEnd.do": {
                Msg rec = own(me(r), r.p("parentId"));
                if (rec != null) rec.updateTime = now();
                return ok();
            }
            // -------- 3.10 shares & moments
            case "chat/share/save.do": {
                Bot b = s.bots.get(r.p("botId"));
                if (b == null) return err(404, "角色不存在");
                Store.Share sh = new Store.Share();
                sh.id = s.nextId();
                sh.userId = me(r).id;
                sh.botId = b.id;
                sh.msgIds = r.p("msgIds");
                sh.sid = randomText(10);
                sh.createTime = now();
                s.shares.put(sh.id, sh);
                return flat(m("id", sh.id, "botId", sh.botId, "userId", sh.userId, "sid", sh.sid, "msgIds", sh.msgIds));
            }
            case "chat/share/inner/save.do": {
                Bot b = s.bots.get(r.p("botId"));
                me(r);
                if (b == null || b.deleted) return err(404, "角色不存在");
                if (Standin.flagged(r.p("title"))) return err(500, "内容含有违规内容");
                Moment mo = s.newMoment(u, b, r.p("msgIds"), r.p("title"));
                return flat(m("id", mo.id, "botId", b.id, "userId", u.id, "sid", mo.id, "msgIds", mo.msgIds));
            }
            case "chat/share/inner/query.do": {
                int type = r.i("type", 0);
                List<Moment> list = new ArrayList<>(s.moments.values());
                Collections.reverse(list);
                if (type == 2) list.removeIf(mo -> !mo.userId.equals(me(r).id));
                else list.removeIf(mo -> s.blocked(u, mo.userId));
                if (type == 0) list.sort(Comparator.comparingInt(mo -> -mo.likes.size()));
                List<Object> views = new ArrayList<>();
                for (Moment mo : list) views.add(s.momentView(mo, u));
                return page(views, r);
            }
            case "chat/share/inner/get.do": {
                Moment mo = s.moments.get(r.p("id"));
                return mo == null ? err(404, "瞬间已删除") : env(s.momentView(mo, u));
            }
            case "chat/share/inner/like.do": {
                Moment mo = s.moments.get(r.p("shareId"));
                // A chat attached to a comment is liked under the comment's id.
                Comment chat = mo == null ? s.comments.get(r.p("shareId")) : null;
                if (mo == null && (chat == null || chat.chatMsgIds == null)) return err(404, "瞬间已删除");
                Set<String> likes = mo != null ? mo.likes : chat.chatLikes;
                if (r.i("type", 1) == 1) {
                    if (likes.add(me(r).id) && mo != null) s.notify(mo.userId, 201, u, mo.title, null, s.bots.get(mo.botId), null, mo);
                } else likes.remove(me(r).id);
                return ok();
            }
            case "chat/share/inner/delete.do": {
                Moment mo = s.moments.get(r.p("id"));
                if (mo == null || !mo.userId.equals(me(r).id)) return err(403, "无权删除");
                s.moments.remove(mo.id);
                s.comments.values().removeIf(c -> mo.id.equals(c.shareId));
                return ok();
            }
            // -------- 3.11 comments
            case "comment/query.do": {
                String target = r.p("targetId");
                if (r.i("level", 0) == 1) {
                    List<Comment> reps = s.replies(target);
                    reps.removeIf(c -> s.blocked(u, c.userId));
                    return s.replyPage(reps, Math.max(1, r.i("pageNum", 1)), Math.max(1, r.i("pageSize", 10)), u);
                }
                List<Object> views = new ArrayList<>();
                List<Comment> all = new ArrayList<>(s.comments.values());
                Collections.reverse(all);
                for (Comment c : all)
                    if (c.type == 2 && c.level == 0 && target.equals(c.targetId) && !s.blocked(u, c.userId)) views.add(s.commentView(c, u));
                return page(views, r);
            }
            case "comment/get.do": {
                Comment c = s.comments.get(r.p("id"));
                if (c == null) return err(401, "评论已删除");
                if (r.i("type", 1) == 2) {
                    if (c.level == 1) c = s.comments.get(c.targetId);
                    return c == null ? err(401, "评论已删除") : env(s.commentView(c, u));
                }
                return env(s.childView(c, u));
            }
            case "comment/save.do": return saveComment(me(r), r);
            case "comment/like.do": {
                Comment c = s.comments.get(r.p("id"));
                if (c == null) return err(401, "评论已删除");
                if (r.i("type", 1) == 1) {
                    if (c.likes.add(me(r).id))
                        s.notify(c.userId, c.type == 1 ? 202 : 203, u, c.content, null, s.bots.get(c.botId), c,
                                c.shareId == null ? null : s.moments.get(c.shareId));
                } else c.likes.remove(me(r).id);
                return ok();
            }
            case "comment/delete.do": {
                Comment c = s.comments.get(r.p("id"));
                if (c == null || !c.userId.equals(me(r).id)) return err(403, "无权删除");
                s.comments.remove(c.id);
                s.comments.values().removeIf(x -> c.id.equals(x.targetId));
                return ok();
            }
            // -------- 3.12 feedback
            case "user/feedback.do":
            case "bot/feedback.do":
            case "chat/share/inner/feedback.do":
            case "comment/feedback.do": {
                Map<String, String> f = new LinkedHashMap<>(r.params);
                f.put("kind", r.path.substring(0, r.path.length() - ".do".length()));
                f.put("userId", u == null ? "" : u.id);
                f.put("createTime", String.valueOf(now()));
                s.feedback.add(f);
                return ok();
            }
            // -------- 3.13 traces
            case "traces.do":
                if (r.json != null && r.json.isJsonArray())
                    for (JsonElement e : r.json.getAsJsonArray()) s.traces.add(e.toString());
                else if (r.json != null) s.traces.add(r.json.toString());
                return ok();
            default:
                return null;
        }
    }

    private List<Bot> topicBots(Map<String, Object> t) {
        List<Bot> bs = new ArrayList<>();
        for (Object id : (List<?>) t.get("botIds")) {
            Bot b = s.bots.get((String) id);
            if (b != null && s.isPublic(b)) bs.add(b);
        }
        return bs;
    }

    private static Opt opt(Msg x, String replyId) {
        for (Opt o : x.opts) if (o.id.equals(replyId)) return o;
        return null;
    }

    private Object saveBot(User u, Req r) {
        for (String k : List.of("name", "intro", "desc", "greeting", "tags", "relation", "exampleDialogue"))
            if (Standin.flagged(r.p(k))) return err(1, "内容含有违规内容");
        Bot b;
        if (r.p("id").isEmpty()) {
            b = s.newBot(u.id);
        } else {
            b = s.bots.get(r.p("id"));
            if (b == null || b.deleted) return err(404, "角色不存在");
            if (!b.creatorId.equals(u.id)) return err(403, "无权修改该角色");
            b.version++;
        }
        if (r.has("name")) b.name = r.p("name");
        if (r.has("gender")) b.gender = r.i("gender", b.gender);
        if (r.has("voiceType")) b.voiceType = r.i("voiceType", b.voiceType);
        if (r.has("visible")) b.visible = r.i("visible", b.visible);
        if (r.has("ucate")) b.ucate = b.cate = r.i("ucate", b.ucate);
        if (r.has("imgUploadType")) b.imgUploadType = r.i("imgUploadType", b.imgUploadType);
        if (r.has("buildType")) b.buildType = r.i("buildType", b.buildType);
        if (r.has("avatarPath")) b.avatarKey = r.p("avatarPath");
        if (r.has("bgPath")) b.bgKey = r.p("bgPath");
        if (r.has("attrTags")) b.attrTags = r.p("attrTags");
        if (r.has("imgTags")) b.imgTags = r.p("imgTags");
        if (r.has("tags")) b.tags = r.p("tags");
        if (r.has("greeting")) b.greeting = r.p("greeting");
        if (r.has("desc")) b.desc = r.p("desc");
        if (r.has("intro")) b.intro = r.p("intro");
        if (r.has("relation")) b.relation = r.p("relation");
        if (r.has("exampleDialogue")) b.exampleDialogue = r.p("exampleDialogue");
        if (r.has("nickname")) b.nickname = r.p("nickname");
        return env(s.botView(b, u));
    }

    private Object queryChat(User u, Req r) {
        String botId = r.p("targetId"), sid = r.p("sessionId");
        Dialogue d = s.dialogue(u.id, botId, false);
        if (d == null) return List.of();
        long parent = r.l("parentId", 0), maxId = r.l("maxId", Long.MAX_VALUE), minId = r.l("minId", 0);
        boolean asc = "1".equals(r.p("orderAsc"));
        int size = Math.max(1, r.i("pageSize", 100));
        List<Msg> sel = new ArrayList<>();
        for (Msg x : s.msgs.values()) {
            if (!x.userId.equals(u.id) || !x.botId.equals(botId) || x.parentId != parent) continue;
            if (parent == 0 && (sid.isEmpty() ? !x.sessionId.equals(d.sessionId) || x.status == 5 : !x.sessionId.equals(sid)))
                continue;
            long id = Long.parseLong(x.id);
            if (asc ? id > minId : id < maxId) sel.add(x);
        }
        if (asc) sel = sel.subList(0, Math.min(size, sel.size()));
        else {
            sel = new ArrayList<>(sel.subList(Math.max(0, sel.size() - size), sel.size()));
            Collections.reverse(sel);
        }
        if (!r.has("maxId") && parent == 0 && sid.isEmpty()) d.unread = 0;
        List<Object> out = new ArrayList<>();
        for (Msg x : sel) out.add(s.msgView(x));
        return out;
    }

    private Object audio(User u, Req r) {
        Bot b = s.bots.get(r.p("botId"));
        if (b == null || b.voiceType == 0) return new Raw("text/plain; charset=utf-8", new byte[0]);
        String msgId = r.p("msgId"), replyId = r.p("replyId").isEmpty() ? "0" : r.p("replyId");
        String text, key = "audio/" + b.id + "/" + msgId + "_" + replyId + ".wav";
        if (msgId.isEmpty() || "1".equals(msgId)) {
            text = b.greeting;
            key = "audio/" + b.id + "/greeting_v" + b.version + ".wav";
        } else {
            Msg x = own(me(r), msgId);
            Opt o = x == null ? null : opt(x, replyId);
            if (x == null || o == null && !"0".equals(replyId)) return new Raw("text/plain; charset=utf-8", new byte[0]);
            text = o != null ? (o.replyEdit != null ? o.replyEdit : o.reply) : (x.replyEdit != null ? x.replyEdit : x.reply);
            if (o != null) o.audioKey = key;
            else x.audioKey = key;
        }
        s.putBlob(key, Standin.wav(text, b.voiceType), "audio/wav");
        return new Raw("text/plain; charset=utf-8", s.url(key).getBytes(StandardCharsets.UTF_8));
    }

    private Object saveComment(User u, Req r) {
        int type = r.i("type", 2), level = r.i("level", 0);
        String target = r.p("targetId"), content = r.p("content"), replyId = r.p("replyId").isEmpty() ? null : r.p("replyId");
        if (Standin.flagged(content)) return err(400, "评论含有违规内容");
        if (content.trim().isEmpty() && r.p("imgs").isEmpty() && r.p("msgIds").isEmpty()) return err(1, "评论内容为空");
        Comment reply = replyId == null ? null : s.comments.get(replyId);
        Comment c;
        int kind;
        Bot b;
        Moment mo = null;
        if (type == 2 && level == 0) {
            b = s.bots.get(target);
            if (b == null) return err(404, "角色不存在");
            c = s.newComment(u, 2, 0, target, b.id, null, null, b.creatorId, content);
            kind = 403;
        } else if (type == 2) {
            Comment parent = s.comments.get(target);
            if (parent == null) return err(401, "评论已删除");
            b = s.bots.get(parent.botId);
            c = s.newComment(u, 2, 1, target, parent.botId, null, replyId, reply != null ? reply.userId : parent.userId, content);
            kind = 404;
        } else {
            Comment root = s.comments.get(target);
            mo = root == null ? null : s.moments.get(root.shareId);
            if (mo == null) return err(401, "瞬间已删除");
            b = s.bots.get(mo.botId);
            c = s.newComment(u, 1, 1, target, mo.botId, mo.id, replyId, reply != null ? reply.userId : mo.userId, content);
            kind = reply != null ? 402 : 401;
        }
        if (!r.p("imgs").isEmpty()) {
            c.imgKey = r.p("imgs");
            c.imgExt = r.p("imgsExt");
        }
        if (!r.p("msgIds").isEmpty() && s.bots.containsKey(r.p("botId"))) {
            c.chatBotId = r.p("botId");
            c.chatMsgIds = r.p("msgIds");
        }
        s.notify(c.targetUserId, kind, u, content, null, b, c, mo);
        return env(type == 2 && level == 0 ? s.commentView(c, u) : s.childView(c, u));
    }

    // ---------------------------------------------------------------- SSE

    /** The data lines of one chat/sendStream.do answer: the id command, the delta chunks, then done. */
    List<String> sendStream(Req r) {
        User u = me(r);
        Bot b = s.bots.get(r.p("botId"));
        if (!canChat(u, b)) return List.of(gson.toJson(m("cmd", "bot_invalid")));
        if (Standin.flagged(r.p("input"))) return List.of(gson.toJson(m("cmd", "block")));
        String id, text;
        if (!r.p("optionReply").isEmpty()) {
            Msg x = own(u, r.p("optionReply"));
            if (x == null) return List.of(gson.toJson(m("cmd", "bot_invalid")));
            Opt o = new Opt();
            o.id = s.nextId();
            o.msgId = x.id;
            o.input = x.input;
            o.reply = compose(u, b, x.input);
            o.createTime = o.updateTime = now();
            x.opts.add(o);
            x.optionReplyId = o.id;
            s.touch(s.dialogue(u.id, b.id, true), o.reply);
            id = o.id;
            text = o.reply;
        } else {
            String input = r.p("input");
            Msg old = r.p("resend").isEmpty() ? null : own(u, r.p("resend"));
            if (old != null) {
                if (input.isEmpty()) input = old.input;
                removeMsg(old);
            }
            Msg x = s.addMsg(u, b, input, compose(u, b, input), 0, 0);
            x.inspire = "true".equals(r.p("inspire")) ? 1 : 0;
            id = x.id;
            text = x.reply;
        }
        List<String> events = new ArrayList<>();
        events.add(gson.toJson(m("cmd", "msg_id", "data", id)));
        for (String piece : chunks(text))
            events.add(gson.toJson(m("choices", List.of(m("delta", m("content", piece))))));
        events.add("done");
        return events;
    }

    /** Splits a reply into short pieces, never letting one hold "cmd" (the client would take it for a command). */
    static List<String> chunks(String text) {
        List<String> r = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (char c : text.toCharArray()) {
            cur.append(c);
            if (cur.length() >= 3 && cur.substring(cur.length() - 3).equals("cmd")) {
                r.add(cur.substring(0, cur.length() - 2));
                cur = new StringBuilder("md");
            } else if (cur.length() >= 6) {
                r.add(cur.toString());
                cur = new StringBuilder();
            }
        }
        if (cur.length() > 0) r.add(cur.toString());
        return r;
    }

    // ---------------------------------------------------------------- speech recognition

    /** The Tencent Cloud one-sentence recognition request (TC3-signed JSON, X-TC-Action: SentenceRecognition). */
    Map<String, Object> recognise(String action, String authorization, JsonElement body) {
        String requestId = UUID.randomUUID().toString();
        String secretId = authorization == null ? "" : authorization.replaceAll(".*Credential=([^/,\\s]+)/.*", "$1");
        if (!"SentenceRecognition".equals(action))
            return m("Response", m("Error", m("Code", "InvalidAction", "Message", "unknown action " + action), "RequestId", requestId));
        // Only the SecretId parsed out of the Authorization header is checked, against the keys
        // handed out by chat/tencent/sts.do. Tencent Cloud also checks the TC3-HMAC-SHA256
        // signature, the request timestamp and, for temporary keys, the X-TC-Token header; this
        // stub looks at none of them, so any signature with a known SecretId gets an answer.
        if (!s.stsKeys.containsKey(secretId))
            return m("Response", m("Error", m("Code", "AuthFailure.SecretIdNotFound", "Message", "unknown secret id"),
                    "RequestId", requestId));
        // SourceType and Url are ignored here. Tencent's SentenceRecognition reads the audio from
        // Url when SourceType is 0 and from Data when it is 1. This stub only ever uses Data, and
        // when Data is missing or not Base64 it falls back to DataLen, taken as that many zero
        // bytes.
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        byte[] audio = new byte[0];
        if (o.has("Data") && !o.get("Data").isJsonNull()) {
            try {
                audio = Base64.getMimeDecoder().decode(o.get("Data").getAsString());
            } catch (IllegalArgumentException e) {
                audio = new byte[0];
            }
        }
        if (audio.length == 0 && o.has("DataLen")) audio = new byte[Math.max(0, o.get("DataLen").getAsInt())];
        long ms = Standin.audioMillis(audio, o.has("VoiceFormat") ? o.get("VoiceFormat").getAsString() : "");
        return m("Response", m("Result", ms < 1000 ? "" : Standin.recognise(ms), "AudioDuration", ms, "WordSize", 0,
                "WordList", List.of(), "RequestId", requestId));
    }
}
