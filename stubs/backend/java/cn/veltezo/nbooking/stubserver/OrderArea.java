/*
 * Keeps ask orders, group confirmations and complaints in memory, keyed by their detail ids and
 * built from a seed JSON in which each kind's rows are laid over its defaults and day offsets
 * become dates counted from today. The list, detail and reply handlers see only the session's
 * agency's orders (or any, for an admin who may narrow by vendorId), and the list, detail and
 * complaint handlers first move overdue to-do complaints to state 2. Replies change the stored
 * entries in place, while the public lookups return clones.
 */
package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The supplier's orders (seed-orders.json): ask orders (orderType 1), group confirmations (2) and
 * complaints (3), listed by state, page and search terms, shown by id, and answered by the replies
 * that move each from to-do to handled (a reply on an order no longer to-do is refused).
 */
public class OrderArea {
    /** ServerErrorCode.ERROR_NO_INFO. */
    static final int NO_INFO = 21025;
    /** ServerErrorCode.ERROR_OP_ERROR: the order is no longer in a state that allows the reply. */
    static final int ALREADY_HANDLED = 21027;

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    /** By detail key (askOrderId, group confirmation id, complaintId), in seed order. */
    private final Map<Integer, JSONObject> asks = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> groups = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> complaints = new ConcurrentHashMap<>();

    OrderArea(JSONObject seed) {
        long today = startOfToday();
        for (JSONObject ask : rows(seed.getJSONObject("asks"))) {
            if (ask.containsKey("startInDays")) {
                ask.put("startDate", day(today + ask.getIntValue("startInDays") * DAY));
            }
            if (ask.getIntValue("askState") == 1 && ask.containsKey("startDate")) {
                // a pending ask's proposed clear time of a position: 18:00 the day before the start
                ask.put("clearPosDay", day(time(ask.getString("startDate"), "yyyy-MM-dd") - DAY));
                ask.put("clearPosHour", 18);
            }
            ask.put("askTime", time(ask.getString("askTime")));
            ask.put("id", ask.get("askOrderId"));
            asks.put(ask.getInteger("askOrderId"), ask);
        }
        for (JSONObject group : rows(seed.getJSONObject("groups"))) {
            groups.put(group.getInteger("id"), group);
        }
        for (JSONObject complaint : rows(seed.getJSONObject("complaints"))) {
            if (complaint.containsKey("finishInDays")) {
                complaint.put("finishTime", day(today + complaint.getIntValue("finishInDays") * DAY) + " 18:00:00");
            }
            complaint.put("confirmState", CONFIRM_STATES[complaint.getIntValue("confirmStateId")]);
            complaints.put(complaint.getInteger("complaintId"), complaint);
        }
    }

    void register(Routes routes, Map<String, java.util.function.ToIntFunction<Account>> todoCounts) {
        routes.session("/order/queryOrderList", this::queryOrderList);
        routes.session("/order/queryOrderDetail", this::queryOrderDetail);
        routes.session("/order/replyAskOrder", this::replyAskOrder);
        routes.session("/order/orderConfirm", this::orderConfirm);
        routes.session("/order/sendComplain", this::sendComplain);
        routes.session("/order/confirmComplainOrder", this::confirmComplainOrder);
        todoCounts.put("askOrderNum", user -> count(asks, user, a -> a.getIntValue("askState") == 1));
        todoCounts.put("gtOrderNum", user -> count(groups, user, g -> g.getIntValue("orderState") == 0));
        todoCounts.put("complaintOrderNum", user -> count(complaints, user, c -> "0".equals(c.getString("confirmStateId"))));
    }

    private static final String[] CONFIRM_STATES = {"待确认", "已确认", "到期默认", "已申诉"};

    /**
     * orderListUrl: one page (pageindex from 1, pagelimit rows) of the session's orders of orderType
     * in orderStatus, narrowed by searchType/searchContent (and askType, confirmStateId).
     */
    Reply queryOrderList(Call call) {
        expireComplaints();
        String type = String.valueOf(call.param("orderType"));
        String status = String.valueOf(call.param("orderStatus"));
        Predicate<JSONObject> search = search(call, type);
        List<JSONObject> found = new ArrayList<>();
        switch (type) {
            case "1": {
                String askType = call.param("askType");
                for (JSONObject ask : visible(asks, call)) {
                    int listStatus = ask.getIntValue("askState") == 1 ? 1 : 0;
                    if (("-1".equals(status) || status.equals(String.valueOf(listStatus)))
                            && (askType == null || askType.isEmpty() || "0".equals(askType) || askType.equals(ask.getString("askType")))
                            && search.test(ask)) {
                        found.add(row(ask, listStatus, "askOrderId", "askType", "orderId", "productName"));
                    }
                }
                found.sort(Comparator.comparing((JSONObject r) -> r.getIntValue("askOrderId")));
                break;
            }
            case "2": {
                for (JSONObject group : visible(groups, call)) {
                    if (("-2".equals(status) || status.equals(group.getString("orderState"))) && search.test(group)) {
                        found.add(row(group, group.getIntValue("orderState"), "id", "orderId", "productId", "productName", "applyTime", "tourTimeStr"));
                    }
                }
                String sort = String.valueOf(call.param("orderTimeType"));
                Comparator<JSONObject> order = "4".equals(sort) || "1".equals(sort)
                        ? Comparator.comparing((JSONObject r) -> r.getString("tourTimeStr"))
                        : Comparator.comparing((JSONObject r) -> r.getString("applyTime"));
                found.sort("1".equals(sort) || "3".equals(sort) ? order.reversed() : order);
                break;
            }
            case "3": {
                String stateId = call.param("confirmStateId");
                for (JSONObject complaint : visible(complaints, call)) {
                    String id = complaint.getString("confirmStateId");
                    boolean inStatus = "-1".equals(status) || ("0".equals(status) ? "0".equals(id) : "1".equals(status) && !"0".equals(id));
                    if (inStatus && (stateId == null || stateId.isEmpty() || "-1".equals(stateId) || stateId.equals(id)) && search.test(complaint)) {
                        found.add(row(complaint, Integer.parseInt(id), "complaintId", "orderId", "productId", "routeName", "confirmState"));
                    }
                }
                found.sort(Comparator.comparing((JSONObject r) -> r.getIntValue("complaintId")));
                break;
            }
            default:
                return Reply.fail(AccessArea.BAD_PARAM, "orderType must be 1, 2 or 3", new JSONObject());
        }
        int limit = intParam(call, "pagelimit", 10);
        int index = intParam(call, "pageindex", 1);
        if (limit < 1 || index < 1) {
            return Reply.fail(AccessArea.BAD_PARAM, "pageindex and pagelimit start at 1", new JSONObject());
        }
        JSONObject data = new JSONObject(true);
        data.put("orderList", found.subList(Math.min(found.size(), (index - 1) * limit), Math.min(found.size(), index * limit)));
        data.put("pagecount", (found.size() + limit - 1) / limit);
        data.put("pageindex", index);
        data.put("pagelimit", limit);
        data.put("total", found.size());
        return Reply.ok(data);
    }

    /**
     * orderDetailUrl: orderId is the list's detail key of orderType (askOrderId, group
     * confirmation id, complaintId).
     */
    Reply queryOrderDetail(Call call) {
        expireComplaints();
        JSONObject order = find(call, call.param("orderType"), call.param("orderId"));
        if (order == null) {
            return Reply.fail(NO_INFO, "订单不存在", new JSONObject());
        }
        JSONObject data = (JSONObject) order.clone();
        data.remove("agencyId");
        if ("1".equals(call.param("orderType"))) {
            data.put("orderStatus", order.getIntValue("askState") == 1 ? 1 : 0);
        }
        return Reply.ok(data);
    }

    /**
     * replyAskOrder: askState 2 (has position, or the info asked for) or 3 (no position) on a
     * pending ask; a position reply comes from stock (replyWay 2: posIn, clear time within
     * [now+8h, startDate]) or at a price (replyWay 1: budget2, budgetChild2, and saveTime for an
     * occupy ask, priceRemark when a position ask's price differs from the budget).
     */
    Reply replyAskOrder(Call call) {
        JSONObject ask = find(call, "1", call.param("id"));
        if (ask == null) {
            return Reply.fail(NO_INFO, "询单不存在", new JSONObject());
        }
        if (ask.getIntValue("askState") != 1) {
            return Reply.fail(ALREADY_HANDLED, "该询单已处理", new JSONObject());
        }
        String askState = call.param("askState");
        String remark = nonNull(call.param("replyRemark"));
        int askType = ask.getIntValue("askType");
        String refusal = null;
        JSONObject reply = new JSONObject();
        if ("3".equals(askState) && askType != 1) {
            refusal = remark.isEmpty() ? "请填写无位原因" : null;
        } else if ("2".equals(askState) && askType == 1) {
            refusal = remark.isEmpty() ? "请填写回复信息" : null;
        } else if ("2".equals(askState) && "2".equals(call.param("replyWay"))) {
            Integer posIn = positive(call.param("posIn"));
            Integer hour = integer(call.param("clearPosHour"));
            Long clear = hour == null || hour < 0 || hour > 23 ? null : time(call.param("clearPosDay"), "yyyy-MM-dd");
            if (posIn == null) {
                refusal = "入库数量须为正整数";
            } else if (clear == null) {
                refusal = "请选择清位时间";
            } else if (clear + hour * HOUR < System.currentTimeMillis() + 8 * HOUR
                    || clear + hour * HOUR > time(ask.getString("startDate"), "yyyy-MM-dd")) {
                refusal = "清位时间须在当前8小时后至出团日之间";
            } else {
                reply.put("posIn", posIn);
                reply.put("clearPosDay", call.param("clearPosDay"));
                reply.put("clearPosHour", hour);
            }
        } else if ("2".equals(askState) && "1".equals(call.param("replyWay"))) {
            Integer adult = positive(call.param("budget2"));
            Integer child = positive(call.param("budgetChild2"));
            Long save = time(call.param("saveTime"), "yyyy-MM-dd HH:mm:ss");
            boolean priceChanged = !String.valueOf(adult).equals(ask.getString("budget2"))
                    || !String.valueOf(child).equals(ask.getString("budgetChild2"));
            if (adult == null || child == null) {
                refusal = "成人价和儿童价须为正整数";
            } else if (askType == 3 && (save == null || save < System.currentTimeMillis() + 8 * HOUR)) {
                refusal = "保留时间须在当前8小时之后";
            } else if (askType == 2 && priceChanged && nonNull(call.param("priceRemark")).isEmpty()) {
                refusal = "价格变动须填写价格说明";
            } else {
                reply.put("budget2", String.valueOf(adult));
                reply.put("budgetChild2", String.valueOf(child));
                reply.put("saveTime", call.param("saveTime"));
                reply.put("priceRemark", call.param("priceRemark"));
            }
        } else {
            refusal = "askState or replyWay does not fit this ask";
        }
        if (refusal != null) {
            return Reply.fail(AccessArea.BAD_PARAM, refusal, new JSONObject());
        }
        ask.putAll(reply);
        if ("2".equals(askState) && askType != 1) {
            ask.put("replyWay", Integer.valueOf(call.param("replyWay")));
        }
        ask.put("replyRemark", remark);
        ask.put("askState", Integer.valueOf(askState));
        return Reply.ok(new JSONObject());
    }

    /**
     * orderConfirm: orderState 1 (agree) or -1 (reject, with a confirmContent) on a to-do group
     * confirmation id of order orderId.
     */
    Reply orderConfirm(Call call) {
        JSONObject group = find(call, "2", call.param("id"));
        if (group == null || !group.getString("orderId").equals(call.param("orderId"))) {
            return Reply.fail(NO_INFO, "团队确认单不存在", new JSONObject());
        }
        if (group.getIntValue("orderState") != 0) {
            return Reply.fail(ALREADY_HANDLED, "该确认单已处理", new JSONObject());
        }
        String state = call.param("orderState");
        String content = nonNull(call.param("confirmContent"));
        if (!"1".equals(state) && !"-1".equals(state)) {
            return Reply.fail(AccessArea.BAD_PARAM, "orderState must be 1 or -1", new JSONObject());
        }
        if ("-1".equals(state) && content.isEmpty()) {
            return Reply.fail(AccessArea.BAD_PARAM, "回退须填写备注", new JSONObject());
        }
        group.put("orderState", Integer.valueOf(state));
        group.put("confirmContent", content);
        return Reply.ok(new JSONObject());
    }

    /**
     * sendComplain: an appeal (appealContent, contactEmail, contactPhone, appealer) against a
     * to-do complaint; it becomes 已申诉 (confirmStateId 3).
     */
    Reply sendComplain(Call call) {
        expireComplaints();
        JSONObject complaint = find(call, "3", call.param("complaintId"));
        if (complaint == null) {
            return Reply.fail(NO_INFO, "投诉单不存在", new JSONObject());
        }
        if (!"0".equals(complaint.getString("confirmStateId"))) {
            return Reply.fail(ALREADY_HANDLED, "该投诉单已处理", new JSONObject());
        }
        JSONObject appeal = new JSONObject(true);
        for (String key : new String[]{"appealContent", "contactEmail", "contactPhone", "appealer"}) {
            if (nonNull(call.param(key)).isEmpty()) {
                return Reply.fail(AccessArea.BAD_PARAM, key + " is required", new JSONObject());
            }
            appeal.put(key, call.param(key));
        }
        complaint.put("appeal", appeal);
        setConfirmState(complaint, 3);
        return Reply.ok(new JSONObject());
    }

    /**
     * confirmComplainOrder: accepts a to-do complaint at its amount (localCurrencyAmount, as the
     * detail showed it); it becomes 已确认 (confirmStateId 1).
     */
    Reply confirmComplainOrder(Call call) {
        expireComplaints();
        JSONObject complaint = find(call, "3", call.param("complaintId"));
        if (complaint == null) {
            return Reply.fail(NO_INFO, "投诉单不存在", new JSONObject());
        }
        if (!"0".equals(complaint.getString("confirmStateId"))) {
            return Reply.fail(ALREADY_HANDLED, "该投诉单已处理", new JSONObject());
        }
        if (!complaint.getString("localCurrencyAmount").equals(call.param("localCurrencyAmount"))) {
            return Reply.fail(AccessArea.BAD_PARAM, "赔付金额已变更，请刷新", new JSONObject());
        }
        setConfirmState(complaint, 1);
        return Reply.ok(new JSONObject());
    }

    /** The state of an ask order by askOrderId (a copy), or null. */
    public JSONObject ask(int id) {
        return copy(asks.get(id));
    }

    /** The state of a group confirmation by its id (a copy), or null. */
    public JSONObject group(int id) {
        return copy(groups.get(id));
    }

    /** The state of a complaint by complaintId (a copy), or null. */
    public JSONObject complaint(int id) {
        return copy(complaints.get(id));
    }

    /** A to-do complaint whose finishTime has passed is accepted by default (confirmStateId 2). */
    private void expireComplaints() {
        long now = System.currentTimeMillis();
        for (JSONObject complaint : complaints.values()) {
            Long finish = time(complaint.getString("finishTime"), "yyyy-MM-dd HH:mm:ss");
            if ("0".equals(complaint.getString("confirmStateId")) && finish != null && finish < now) {
                setConfirmState(complaint, 2);
            }
        }
    }

    private static void setConfirmState(JSONObject complaint, int id) {
        complaint.put("confirmStateId", String.valueOf(id));
        complaint.put("confirmState", CONFIRM_STATES[id]);
    }

    /**
     * The filter of searchType/searchContent for orderType: 1 product name, 2 product id, 3 order
     * id, 4 ask/complaint id, 5 travel date, 6 vendor (agency) id, 7 apply date; dates as one day
     * or "from|to".
     */
    private static Predicate<JSONObject> search(Call call, String type) {
        String content = nonNull(call.param("searchContent")).trim();
        String searchType = nonNull(call.param("searchType"));
        if (content.isEmpty()) {
            return o -> true;
        }
        switch (searchType) {
            case "1":
                return o -> nonNull(o.getString("productName")).contains(content) || nonNull(o.getString("routeName")).contains(content);
            case "2":
                return o -> content.equals(o.getString("productId"));
            case "3":
                return o -> content.equals(o.getString("orderId"));
            case "4":
                return o -> content.equals(o.getString("3".equals(type) ? "complaintId" : "1".equals(type) ? "askOrderId" : "id"));
            case "5":
                return o -> inRange(o.getString("2".equals(type) ? "tourTimeStr" : "startDate"), content);
            case "6":
                return o -> content.equals(o.getString("agencyId"));
            case "7":
                return o -> inRange(nonNull(o.getString("applyTime")).split(" ")[0], content);
            default:
                return o -> true;
        }
    }

    private static boolean inRange(String day, String range) {
        String[] ends = range.split("\\|");
        return day != null && day.compareTo(ends[0]) >= 0 && day.compareTo(ends[ends.length - 1]) <= 0;
    }

    /**
     * The session's order of orderType by detail key: its own agency's, or any for an admin (who
     * may name the vendor with vendorId).
     */
    private JSONObject find(Call call, String type, String key) {
        Map<Integer, JSONObject> orders = "1".equals(type) ? asks : "2".equals(type) ? groups : "3".equals(type) ? complaints : null;
        Integer id = integer(key);
        JSONObject order = orders == null || id == null ? null : orders.get(id);
        return order != null && visible(order, call) ? order : null;
    }

    private static List<JSONObject> visible(Map<Integer, JSONObject> orders, Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (visible(order, call)) {
                list.add(order);
            }
        }
        return list;
    }

    private static boolean visible(JSONObject order, Call call) {
        String vendor = call.param("vendorId");
        if ("1".equals(call.user.info.getString("isAdmin"))) {
            return vendor == null || vendor.isEmpty() || vendor.equals(order.getString("agencyId"));
        }
        return order.getIntValue("agencyId") == call.user.info.getIntValue("agencyId");
    }

    private static int count(Map<Integer, JSONObject> orders, Account user, Predicate<JSONObject> todo) {
        int n = 0;
        for (JSONObject order : orders.values()) {
            if (order.getIntValue("agencyId") == user.info.getIntValue("agencyId") && todo.test(order)) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject row(JSONObject order, int listStatus, String... keys) {
        JSONObject row = new JSONObject(true);
        for (String key : keys) {
            row.put(key, order.get(key));
        }
        row.put("orderStatus", listStatus);
        return row;
    }

    private static List<JSONObject> rows(JSONObject kind) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray rows = kind.getJSONArray("rows");
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = (JSONObject) kind.getJSONObject("defaults").clone();
            row.putAll(rows.getJSONObject(i));
            list.add(row);
        }
        return list;
    }

    private static JSONObject copy(JSONObject order) {
        return order == null ? null : (JSONObject) order.clone();
    }

    private static int intParam(Call call, String name, int absent) {
        Integer value = integer(call.param(name));
        return call.param(name) == null ? absent : value == null ? -1 : value;
    }

    private static Integer integer(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer positive(String text) {
        Integer value = integer(text);
        return value == null || value <= 0 ? null : value;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static long startOfToday() {
        return time(day(System.currentTimeMillis()), "yyyy-MM-dd");
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static long time(String text) {
        return time(text, "yyyy-MM-dd HH:mm:ss");
    }

    /** The time of text in the pattern (strictly), or null. */
    private static Long time(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
