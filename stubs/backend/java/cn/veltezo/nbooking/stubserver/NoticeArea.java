package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

/**
 * The information calls (seed-notices.json): notices, message notices, task reminders and
 * placeholder reminders with their read state per user, customer reviews with served photos,
 * contacts, branch companies and their cities, and feedback with its replies.
 */
public class NoticeArea {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final AccessArea access;
    private final Map<String, ToIntFunction<Account>> todoCounts;
    private final List<JSONObject> notices = new CopyOnWriteArrayList<>();
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final JSONObject taskTexts;
    private final List<JSONObject> placeholders = new CopyOnWriteArrayList<>();
    private final List<JSONObject> reviews = new CopyOnWriteArrayList<>();
    private final JSONArray contactTypes;
    private final JSONArray contacts;
    private final JSONArray branches;
    private final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
    /**
     * Per login name: the ids of the notices, messages and feedback replies it has opened.
     */
    private final Map<String, Set<String>> read = new ConcurrentHashMap<>();
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();

    NoticeArea(JSONObject seed, AccessArea access, Map<String, ToIntFunction<Account>> todoCounts) {
        this.access = access;
        this.todoCounts = todoCounts;
        seed.getJSONArray("notices").forEach(o -> notices.add((JSONObject) o));
        seed.getJSONArray("messages").forEach(o -> messages.add((JSONObject) o));
        taskTexts = seed.getJSONObject("taskTexts");
        for (Object o : seed.getJSONArray("placeholders")) {
            JSONObject p = (JSONObject) o;
            LocalDate day = LocalDate.now().plusDays(p.getIntValue("startDay"));
            p.put("startDate", day.toString());
            p.put("year", String.valueOf(day.getYear()));
            p.put("month", String.format("%02d", day.getMonthValue()));
            p.put("day", String.format("%02d", day.getDayOfMonth()));
            placeholders.add(p);
        }
        for (Object o : seed.getJSONArray("reviews")) {
            JSONObject r = (JSONObject) o;
            r.put("remarkTime", LocalDateTime.now().minusDays(r.getIntValue("daysAgo")).format(TIME));
            reviews.add(r);
        }
        contactTypes = seed.getJSONArray("contactTypes");
        contacts = seed.getJSONArray("contacts");
        branches = seed.getJSONArray("branches");
        seed.getJSONArray("feedback").forEach(o -> feedback.add((JSONObject) o));
        todoCounts.put("placeholdNum", a -> count(placeholders, p -> mine(p, a) && !"1".equals(p.getString("readFlag"))));
        todoCounts.put("noticeNum", a -> count(notices, n -> !readBy(a).contains("notice" + n.getString("id"))));
        todoCounts.put("feedbackNum", this::feedbackBadge);
    }

    void register(Routes routes) {
        routes.session("/notice/getNoticeList", this::noticeList);
        routes.session("/notice/getNoticeDetail", this::noticeDetail);
        routes.session("/notice/queryMsgCenterDetail", this::msgCenter);
        routes.session("/notice/queryMessageNoticeList", this::messageList);
        routes.session("/notice/queryMessageNoticeDetail", this::messageDetail);
        routes.session("/notice/getMessageList", this::taskList);
        routes.session("/notice/queryPlaceholderList", this::placeholderList);
        routes.session("/notice/readAllMessage", this::readAll);
        routes.session("/notice/readMsg", this::readOne);
        routes.session("/product/getCommentsList", this::reviewList);
        routes.session("/product/getCommentDetail", this::reviewDetail);
        routes.open("/product/commentPhoto", this::photo);
        routes.session("/user/getCommonInfoList", this::contactTypes);
        routes.session("/user/getCommonInfo", this::contacts);
        routes.session("/user/queryCompanyCity", this::cities);
        routes.session("/user/queryCompanyInfo", this::branches);
        routes.session("/notice/queryFeedbackList", this::feedbackList);
        routes.session("/notice/queryFeedbackDetail", this::feedbackDetail);
        routes.session("/notice/saveFeedback", this::saveFeedback);
        routes.session("/notice/replyFeedback", this::replyFeedback);
    }

    /**
     * NOTICE_LIST: the notices, newest first, a page at a time.
     */
    Reply noticeList(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : notices) {
            rows.add(pick(n, "id", "title", "addTime"));
        }
        JSONObject data = page(call, rows, "noticeList");
        return data == null ? badPage() : Reply.ok(data);
    }

    /**
     * NOTICE_DETAIL: the notice; it counts one more read and is read for the user.
     */
    Reply noticeDetail(Call call) {
        JSONObject n = find(notices, "id", call.param("id"));
        if (n == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "公告不存在", new JSONObject());
        }
        if (readBy(call.user).add("notice" + n.getString("id"))) {
            n.put("readCount", n.getIntValue("readCount") + 1);
        }
        return Reply.ok(n.clone());
    }

    /**
     * NOTIFICATION_CENTER_LIST: the unread counts and the newest placeholder reminder, message and
     * task text.
     */
    Reply msgCenter(Call call) {
        List<JSONObject> mine = mine(placeholders, call.user);
        List<JSONObject> msgs = messages(call.user, "1");
        int unreadPlaceholders = count(mine, p -> !"1".equals(p.getString("readFlag")));
        int unreadMessages = count(msgs, m -> !readBy(call.user).contains("message" + m.getString("id")));
        JSONArray tasks = tasks(call.user);
        JSONObject data = new JSONObject(true);
        data.put("placeholderTotalNum", String.valueOf(unreadPlaceholders));
        data.put("msgNoticeTotalNum", String.valueOf(unreadMessages));
        data.put("notReadTotal", String.valueOf(unreadPlaceholders + unreadMessages));
        data.put("placeholderObj", mine.isEmpty() ? new JSONObject() : mine.get(0));
        data.put("msgNoticeObj", msgs.isEmpty() ? new JSONObject() : pick(msgs.get(0), "id", "sendTime", "title"));
        data.put("msgTaskObj", tasks.isEmpty() ? "" : tasks.getString(0));
        return Reply.ok(data);
    }

    /**
     * NOTIFICATION_MSG_LIST: the user's messages of messageClassfy (1 when not sent) with readFlag.
     */
    Reply messageList(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : messages(call.user, classfy(call))) {
            JSONObject row = pick(m, "id", "title", "sendTime");
            row.put("readFlag", readBy(call.user).contains("message" + m.getString("id")) ? "1" : "0");
            rows.add(row);
        }
        JSONObject data = page(call, rows, "messageList");
        return data == null ? badPage() : Reply.ok(data);
    }

    /**
     * NOTIFICATION_MSG_DETAIL: one of the user's messages of that classfy; it is read from now on.
     */
    Reply messageDetail(Call call) {
        JSONObject m = find(messages(call.user, classfy(call)), "id", call.param("id"));
        if (m == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "消息不存在", new JSONObject());
        }
        readBy(call.user).add("message" + m.getString("id"));
        return Reply.ok(pick(m, "id", "title", "sendTime", "content"));
    }

    /**
     * getMessageList: one text for each business with unhandled items of the user.
     */
    Reply taskList(Call call) {
        JSONObject data = new JSONObject();
        data.put("messageArray", tasks(call.user));
        return Reply.ok(data);
    }

    /**
     * NOTIFICATION_OCCUPY_LIST: the user's placeholder reminders, a page at a time, with the count
     * of unread ones.
     */
    Reply placeholderList(Call call) {
        List<JSONObject> mine = mine(placeholders, call.user);
        JSONObject data = page(call, new ArrayList<>(mine), "placeholderList");
        if (data == null) {
            return badPage();
        }
        data.put("totalNotRead", count(mine, p -> !"1".equals(p.getString("readFlag"))));
        return Reply.ok(data);
    }

    /**
     * NOTIFICATION_OCCUPY_LIST_READ: every placeholder reminder of the user is read.
     */
    Reply readAll(Call call) {
        mine(placeholders, call.user).forEach(p -> p.put("readFlag", "1"));
        return Reply.ok(new JSONObject());
    }

    /**
     * NOTIFICATION_OCCUPY_LIST_READ_SINGLE: one placeholder reminder of the user is read.
     */
    Reply readOne(Call call) {
        JSONObject p = find(mine(placeholders, call.user), "id", call.param("id"));
        if (p == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "提醒不存在", new JSONObject());
        }
        p.put("readFlag", "1");
        return Reply.ok(new JSONObject());
    }

    /**
     * REVIEW_LIST: the user's reviews of a grade (compGrade, all when absent or -1), narrowed by
     * the search params, newest first.
     */
    Reply reviewList(Call call) {
        String grade = call.param("compGrade");
        String agency = call.param("adminSearchAgencyId");
        boolean admin = "1".equals(call.user.info.getString("isAdmin"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : reviews) {
            boolean owner = admin && agency != null ? r.getString("to").equals(agency) : mine(r, call.user) || admin;
            if (owner && (grade == null || "-1".equals(grade) || grade.equals(r.getString("compGradeContent")))
                    && matches(call.param("productId"), r.getString("productId"))
                    && matches(call.param("orderId"), r.getString("orderId"))
                    && within(call.param("startTime"), r.getString("startTime"))
                    && within(call.param("remarkTime"), r.getString("remarkTime"))) {
                rows.add(pick(r, "orderId", "productName", "remarkTime", "compGradeContent"));
            }
        }
        rows.sort((a, b) -> b.getString("remarkTime").compareTo(a.getString("remarkTime")));
        JSONObject data = page(call, rows, "contents");
        return data == null ? badPage() : Reply.ok(data);
    }

    /**
     * reveiveDetail: the scores, texts and photos (URLs on this server) of one of the user's
     * reviews.
     */
    Reply reviewDetail(Call call) {
        JSONObject r = find(reviews, "orderId", call.param("orderId"));
        if (r == null || !mine(r, call.user) && !"1".equals(call.user.info.getString("isAdmin"))) {
            return Reply.fail(AccessArea.BAD_PARAM, "点评不存在", new JSONObject());
        }
        JSONObject c = pick(r, "productName", "productId", "orderId", "startTime", "satisfiedPercent", "remarkTime");
        c.put("compContent", score(0, r.getJSONArray("comp").getIntValue(0), r.getJSONArray("comp").getString(1), "综合评分"));
        JSONArray subs = new JSONArray();
        JSONArray seedSubs = r.getJSONArray("subs");
        for (int i = 0; i < seedSubs.size(); i++) {
            JSONArray s = seedSubs.getJSONArray(i);
            subs.add(score(i + 1, s.getIntValue(1), s.getString(2), s.getString(0)));
        }
        c.put("subContents", subs);
        JSONArray photoRows = new JSONArray();
        for (Object o : r.getJSONArray("photos")) {
            JSONArray p = (JSONArray) o;
            String url = "http://" + call.header("Host") + BackendServer.CONTEXT + "/product/commentPhoto?file=";
            JSONObject row = new JSONObject(true);
            row.put("photoSmall", url + "small-" + p.getString(0));
            row.put("photoBig", url + p.getString(0));
            row.put("notes", p.getString(1));
            photoRows.add(row);
        }
        c.put("photoContents", photoRows);
        JSONObject data = new JSONObject();
        data.put("contents", c);
        return Reply.ok(data);
    }

    /**
     * A review photo: a PNG of one colour drawn from its name (small- prefixed: a thumbnail).
     */
    Reply photo(Call call) {
        String file = String.valueOf(call.param("file"));
        String name = file.startsWith("small-") ? file.substring(6) : file;
        boolean known = false;
        for (JSONObject r : reviews) {
            for (Object o : r.getJSONArray("photos")) {
                known |= ((JSONArray) o).getString(0).equals(name);
            }
        }
        return known ? Reply.bytes("image/png", photo(file)) : Reply.notFound();
    }

    public byte[] photo(String file) {
        return photos.computeIfAbsent(file, f -> {
            int size = f.startsWith("small-") ? 40 : 200;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(f.hashCode() & 0xFFFFFF).getRGB();
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    /**
     * commonInfoList: the contact categories.
     */
    Reply contactTypes(Call call) {
        JSONArray rows = new JSONArray();
        for (Object id : contactTypes) {
            JSONObject row = new JSONObject();
            row.put("id", id);
            rows.add(row);
        }
        return Reply.ok(rows("rows", rows));
    }

    /**
     * COMMON_INFO_LIST: the contacts of one category (contactType1).
     */
    Reply contacts(Call call) {
        String type = call.param("contactType1");
        JSONArray rows = new JSONArray();
        for (Object o : contacts) {
            if (((JSONObject) o).getString("contactType1").equals(type)) {
                rows.add(o);
            }
        }
        return Reply.ok(rows("rows", rows));
    }

    /**
     * cityList: the cities that have a branch.
     */
    Reply cities(Call call) {
        JSONArray rows = new JSONArray();
        for (Object o : branches) {
            JSONObject row = new JSONObject(true);
            row.put("cityName", ((JSONObject) o).getString("city"));
            row.put("cityPinyin", "");
            rows.add(row);
        }
        return Reply.ok(rows("rows", rows));
    }

    /**
     * veltezoBranchCompanyList: the branches in cityName (none for an unknown city).
     */
    Reply branches(Call call) {
        JSONArray rows = new JSONArray();
        for (Object o : branches) {
            JSONObject b = (JSONObject) o;
            if (b.getString("city").equals(call.param("cityName"))) {
                rows.add(pick(b, "name", "address", "phone", "bussinessHour"));
            }
        }
        return Reply.ok(rows("rows", rows));
    }

    /**
     * feedbackList: the user's own feedback (an admin's: everyone's) that is replied (status 1) or
     * not (0), newest first; the paging fields as text.
     */
    Reply feedbackList(Call call) {
        String status = call.param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Reply.fail(AccessArea.BAD_PARAM, "status must be 0 or 1", new JSONObject());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : feedback) {
            if (visible(f, call.user) && ("1".equals(status) == f.containsKey("reply"))) {
                JSONObject row = pick(f, "id", "loginName", "addTime", "content");
                Account author = access.account(f.getString("loginName"));
                row.put("name", author == null ? f.getString("loginName") : author.info.getString("name"));
                rows.add(0, row);
            }
        }
        JSONObject data = page(call, rows, "feedbackList");
        if (data == null) {
            return badPage();
        }
        for (String key : new String[]{"pagecount", "pageindex", "pagelimit", "total"}) {
            data.put(key, data.getString(key));
        }
        return Reply.ok(data);
    }

    /**
     * feedbackDetail: the feedback and its reply (null until replied); its author has now seen
     * the reply.
     */
    Reply feedbackDetail(Call call) {
        JSONObject f = find(feedback, "id", call.param("id"));
        if (f == null || !visible(f, call.user)) {
            return Reply.fail(AccessArea.BAD_PARAM, "反馈不存在", new JSONObject());
        }
        JSONObject item = pick(f, "content", "contactWay");
        item.put("addTimeStr", f.getString("addTime"));
        JSONObject data = new JSONObject(true);
        data.put("feedback", item);
        data.put("feedbackReply", f.get("reply"));
        if (f.containsKey("reply") && mine(f, call.user)) {
            readBy(call.user).add("reply" + f.getString("id"));
        }
        return Reply.ok(data);
    }

    /**
     * feedbackSave: stores the user's feedback (content 1-200 characters, contact 1-29 after
     * trimming) as not yet replied.
     */
    Reply saveFeedback(Call call) {
        String content = call.param("feedbackContent");
        String contact = call.param("contactWay") == null ? "" : call.param("contactWay").trim();
        if (content == null || content.isEmpty() || content.length() > 200 || contact.isEmpty() || contact.length() >= 30) {
            return Reply.fail(AccessArea.BAD_PARAM, "反馈内容或联系方式不符合要求", new JSONObject());
        }
        JSONObject f = new JSONObject(true);
        int id = 500;
        for (JSONObject old : feedback) {
            id = Math.max(id, old.getIntValue("id"));
        }
        f.put("id", String.valueOf(id + 1));
        f.put("loginName", call.user.loginName);
        f.put("addTime", LocalDateTime.now().format(TIME));
        f.put("content", content);
        f.put("contactWay", contact);
        feedback.add(f);
        return Reply.ok(new JSONObject());
    }

    /**
     * feedbackReply: an admin answers a feedback not yet replied; it moves to the replied list.
     */
    Reply replyFeedback(Call call) {
        JSONObject f = find(feedback, "id", call.param("id"));
        String text = call.param("replyContent");
        if (!"1".equals(call.user.info.getString("isAdmin"))) {
            return Reply.fail(AccessArea.BAD_PARAM, "无权回复反馈", new JSONObject());
        }
        if (f == null || f.containsKey("reply") || text == null || text.trim().isEmpty()) {
            return Reply.fail(AccessArea.BAD_PARAM, "反馈不存在、已回复或回复为空", new JSONObject());
        }
        JSONObject reply = new JSONObject(true);
        reply.put("content", text);
        reply.put("addTimeStr", LocalDateTime.now().format(TIME));
        f.put("reply", reply);
        return Reply.ok(new JSONObject());
    }

    /**
     * The feedback stored so far, oldest first (copies).
     */
    public List<JSONObject> feedback() {
        List<JSONObject> copy = new ArrayList<>();
        feedback.forEach(f -> copy.add((JSONObject) f.clone()));
        return copy;
    }

    /**
     * The readFlag of a placeholder reminder.
     */
    public String placeholderRead(String id) {
        return find(placeholders, "id", id).getString("readFlag");
    }

    /**
     * A new review of the user's product arrives (no photos, one sub score).
     */
    public void addReview(String loginName, String orderId, String grade, String remarkTime) {
        JSONObject r = (JSONObject) reviews.get(0).clone();
        r.put("to", loginName);
        r.put("orderId", orderId);
        r.put("compGradeContent", grade);
        r.put("remarkTime", remarkTime);
        r.put("photos", new JSONArray());
        reviews.add(r);
    }

    private int feedbackBadge(Account a) {
        if ("1".equals(a.info.getString("isAdmin"))) {
            return count(feedback, f -> !f.containsKey("reply"));
        }
        return count(feedback, f -> mine(f, a) && f.containsKey("reply") && !readBy(a).contains("reply" + f.getString("id")));
    }

    private JSONArray tasks(Account a) {
        JSONArray texts = new JSONArray();
        for (String key : taskTexts.keySet()) {
            ToIntFunction<Account> count = todoCounts.get(key);
            int n = count == null ? 0 : count.applyAsInt(a);
            if (n > 0) {
                texts.add(String.format(taskTexts.getString(key), n));
            }
        }
        return texts;
    }

    private List<JSONObject> messages(Account a, String classfy) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : messages) {
            if (mine(m, a) && m.getString("messageClassfy").equals(classfy)) {
                rows.add(m);
            }
        }
        return rows;
    }

    private static String classfy(Call call) {
        String c = call.param("messageClassfy");
        return c == null || c.isEmpty() ? "1" : c;
    }

    private boolean visible(JSONObject f, Account a) {
        return mine(f, a) || "1".equals(a.info.getString("isAdmin"));
    }

    private static boolean mine(JSONObject item, Account a) {
        return a.loginName.equals(item.getString(item.containsKey("to") ? "to" : "loginName"));
    }

    private static List<JSONObject> mine(List<JSONObject> items, Account a) {
        List<JSONObject> rows = new ArrayList<>();
        items.stream().filter(i -> mine(i, a)).forEach(rows::add);
        return rows;
    }

    private Set<String> readBy(Account a) {
        return read.computeIfAbsent(a.loginName, n -> ConcurrentHashMap.newKeySet());
    }

    /**
     * The page asked for (pageindex from 1, pagelimit rows) under listKey with pagecount,
     * pageindex, pagelimit and total; null when either is not a positive number.
     */
    private static JSONObject page(Call call, List<JSONObject> rows, String listKey) {
        String index = call.param("pageindex");
        String limit = call.param("pagelimit");
        if (index == null || limit == null || !index.matches("[1-9]\\d*") || !limit.matches("[1-9]\\d*")) {
            return null;
        }
        int i = Integer.parseInt(index);
        int l = Integer.parseInt(limit);
        JSONObject data = new JSONObject(true);
        data.put("pagecount", (rows.size() + l - 1) / l);
        data.put("pageindex", i);
        data.put("pagelimit", l);
        data.put("total", rows.size());
        data.put(listKey, new JSONArray(new ArrayList<>(rows.subList(Math.min(rows.size(), (i - 1) * l), Math.min(rows.size(), i * l)))));
        return data;
    }

    private static Reply badPage() {
        return Reply.fail(AccessArea.BAD_PARAM, "pageindex and pagelimit must be positive numbers", new JSONObject());
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /**
     * A date or "from|to" range of dates holds the date part of value.
     */
    private static boolean within(String range, String value) {
        if (range == null || range.isEmpty()) {
            return true;
        }
        String day = value.substring(0, 10);
        String[] ends = range.split("\\|");
        return ends.length == 1 ? day.equals(ends[0].trim()) : day.compareTo(ends[0].trim()) >= 0 && day.compareTo(ends[1].trim()) <= 0;
    }

    private static JSONObject score(int id, int value, String text, String notes) {
        JSONObject s = new JSONObject(true);
        s.put("dataId", id);
        s.put("dataIvalue", value);
        s.put("dataSvalue", text);
        s.put("notes", notes);
        return s;
    }

    private static JSONObject rows(String key, JSONArray rows) {
        JSONObject data = new JSONObject();
        data.put(key, rows);
        return data;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static int count(List<JSONObject> items, Predicate<JSONObject> test) {
        return (int) items.stream().filter(test).count();
    }
}
