package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * Resource work forms of the reservation system (seed-resources.json), each owned by a supplier
 * login: consultations and placeholders (asks), confirmation forms (grouped by order in the list,
 * pinned to the top per form), and work-form losses; their lists, searches, details and replies.
 */
public class ResourceArea {
    private final Map<String, Form> asks = new LinkedHashMap<>();
    private final Map<String, Form> confirms = new LinkedHashMap<>();
    private final Map<String, Form> losses = new LinkedHashMap<>();
    /**
     * nbWkfIds of the confirmation forms pinned to the top.
     */
    private final Set<String> pinned = new HashSet<>();

    /**
     * A work form: its owner's loginName and the detail the app reads (and sends back).
     */
    static final class Form {
        final String owner;
        final JSONObject detail;

        Form(String owner, JSONObject detail) {
            this.owner = owner;
            this.detail = detail;
        }

        int status() {
            return detail.getIntValue("orderStatus");
        }
    }

    ResourceArea(JSONObject seed, Map<String, ToIntFunction<Account>> todoCounts) {
        load(seed.getJSONArray("asks"), "id", asks);
        load(seed.getJSONArray("confirms"), "workformId", confirms);
        load(seed.getJSONArray("losses"), "workformId", losses);
        todoCounts.put("resAskOrderNum", user -> count(asks.values(), user, f -> f.detail.getIntValue("askType") == 1 && f.status() == 0));
        todoCounts.put("resOccupyOrderNum", user -> count(asks.values(), user, f -> f.detail.getIntValue("askType") != 1 && f.status() == 0));
        todoCounts.put("resConfirmOrderNum", user -> count(confirms.values(), user, f -> f.status() == 1));
        todoCounts.put("workformLossNum", user -> count(losses.values(), user, f -> f.status() == 1));
    }

    private static void load(JSONArray list, String idKey, Map<String, Form> into) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject detail = list.getJSONObject(i);
            String owner = (String) detail.remove("supplier");
            into.put(detail.getString(idKey), new Form(owner, detail));
        }
    }

    private static int count(Collection<Form> forms, Account user, Predicate<Form> which) {
        return (int) forms.stream().filter(f -> f.owner.equals(user.loginName) && which.test(f)).count();
    }

    void register(Routes routes) {
        routes.session("/resources/resourcesOrderListForTitan", this::askList);
        routes.session("/resources/resOrderConfirmDetailForTitan", this::detail);
        routes.session("/resources/resAskReplyForTitan", call -> askReply(call, true));
        routes.session("/resources/resHolderReplyForTitan", call -> askReply(call, false));
        routes.session("/resources/resourcesConfirmOrderListForTitan", this::confirmList);
        routes.session("/resources/changeTop", this::changeTop);
        routes.session("/resources/resConfirmReplyForTitan", this::confirmReply);
        routes.session("/resources/resourcesWorkformLossList", this::lossList);
        routes.session("/resources/resourcesWorkformLossDetail", this::lossDetail);
        routes.session("/resources/resourcesWorkformLossConfirm", this::lossReply);
    }

    /**
     * resOrderList: orderType 1 consultations, 100 placeholders (ask types 2 and 3), or 2 / 3 alone;
     * orderStatus 0 to do, 1 done, -1 both; the search's searchType and searchContent.
     */
    Reply askList(Call call) {
        String type = call.param("orderType");
        if (!Arrays.asList("1", "2", "3", "100").contains(type)) {
            return bad("orderType must be 1, 2, 3 or 100");
        }
        Predicate<JSONObject> search = search(call, "resName", "resId", "startDate");
        if (search == null) {
            return bad("unknown searchType");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Form form : asks.values()) {
            int askType = form.detail.getIntValue("askType");
            boolean ofType = "100".equals(type) ? askType != 1 : String.valueOf(askType).equals(type);
            if (form.owner.equals(call.user.loginName) && ofType && statusIn(call, form) && search.test(form.detail)) {
                JSONObject row = pick(form.detail, "nbWkfId", "orderId", "resName", "orderStatus", "resType");
                row.put("workformId", form.detail.getString("id"));
                row.put("orderType", askType);
                rows.add(row);
            }
        }
        return page(call, rows);
    }

    /**
     * resOrderDetail and resConfirmOrderDetail (one URL): the ask or confirmation form workformId,
     * whose nbWkfId must match.
     */
    Reply detail(Call call) {
        Form form = asks.containsKey(call.param("workformId")) ? asks.get(call.param("workformId")) : confirms.get(call.param("workformId"));
        if (form == null || !form.owner.equals(call.user.loginName) || !form.detail.getString("nbWkfId").equals(call.param("nbWkfId"))) {
            return bad("no such work form");
        }
        return Reply.ok(form.detail);
    }

    /**
     * resAskReply (consultations) and resAskReplyHolder (placeholders): askState 1 accepts with the
     * costs (and for a placeholder a saveTime in the future), 2 declines with a feedbackRemark; a
     * cancelled placeholder (ask type 3) is acknowledged without one. The form is then done.
     */
    Reply askReply(Call call, boolean consult) {
        Form form = asks.get(call.param("workformId"));
        if (form == null || !form.owner.equals(call.user.loginName) || !form.detail.getString("nbWkfId").equals(call.param("nbWkfId"))
                || (form.detail.getIntValue("askType") == 1) != consult) {
            return bad("no such " + (consult ? "consultation" : "placeholder"));
        }
        if (form.status() != 0) {
            return bad("this work form has been answered");
        }
        String state = call.param("askState");
        String remark = call.param("feedbackRemark");
        JSONArray departs = call.params.getJSONArray("feedbackDepartsInfo");
        JSONObject d = form.detail;
        if ("2".equals(state)) {
            if (remark == null || remark.trim().isEmpty()) {
                return bad("a decline needs a remark");
            }
        } else if ("1".equals(state)) {
            if (departs == null || departs.isEmpty()) {
                return bad("feedbackDepartsInfo is needed");
            }
            boolean hotel = d.getIntValue("resType") == 2;
            if (!hotel && !isNumber(call.param("costAdult"))) {
                return bad("costAdult must be a number");
            }
            for (int i = 0; hotel && i < departs.size(); i++) {
                if (!isNumber(departs.getJSONObject(i).getString("costAdult"))) {
                    return bad("each day needs a price");
                }
            }
            if (!consult) {
                Long saveTime = time(call.param("saveTime"));
                if (saveTime == null || saveTime < System.currentTimeMillis()) {
                    return bad("saveTime must be in the future");
                }
                d.put("saveTime", call.param("saveTime"));
            }
            d.put("budget2", hotel ? departs.getJSONObject(0).getString("costAdult") : call.param("costAdult"));
            d.put("budgetChild2", call.param("costChild"));
            if (call.param("singleRoomCost") != null) {
                d.put("singleRoomCost", call.param("singleRoomCost"));
            }
            d.put("feedbackDepartsInfo", departs);
        } else if (state != null || d.getIntValue("askType") != 3) {
            return bad("askState must be 1 or 2");
        }
        if (state != null) {
            d.put("askState", Integer.parseInt(state));
        }
        d.put("replyRemark", remark);
        d.put("orderStatus", 1);
        return Reply.ok(new JSONObject());
    }

    /**
     * resConfirmOrderList: the orders with their confirmation forms of orderStatus (1 pending, 2
     * rejected, 3 confirmed, -1 all), of the resTypes listed and orderType (4 new, 5 cancel, -1 or
     * none both); orders holding a pinned form first.
     */
    Reply confirmList(Call call) {
        Set<String> resTypes = new HashSet<>(Arrays.asList(String.valueOf(call.param("resType")).split(",")));
        String type = call.param("orderType");
        Predicate<JSONObject> search = search(call, "resName", "resId", "departsDate");
        if (search == null) {
            return bad("unknown searchType");
        }
        Map<String, JSONObject> orders = new LinkedHashMap<>();
        for (Form form : confirms.values()) {
            JSONObject d = form.detail;
            if (form.owner.equals(call.user.loginName) && statusIn(call, form) && resTypes.contains(d.getString("resType"))
                    && (type == null || "-1".equals(type) || type.equals(d.getString("orderType"))) && search.test(d)) {
                JSONObject order = orders.computeIfAbsent(d.getString("orderId"), id -> {
                    JSONObject o = new JSONObject(true);
                    o.put("orderId", id);
                    o.put("top", 0);
                    o.put("confirmList", new JSONArray());
                    return o;
                });
                order.getJSONArray("confirmList").add(pick(d, "workformId", "nbWkfId", "orderType", "orderStatus", "resType", "resName", "agencyRemark"));
                if (pinned.contains(d.getString("nbWkfId"))) {
                    order.put("top", 1);
                }
            }
        }
        List<JSONObject> rows = new ArrayList<>(orders.values());
        rows.sort((a, b) -> b.getIntValue("top") - a.getIntValue("top"));
        return page(call, rows);
    }

    /**
     * RESOURCESCONFIRM_TOP: isTop 1 pins, 0 unpins the confirmation forms nbWkfIds (a JSON array).
     */
    Reply changeTop(Call call) {
        List<String> ids = new ArrayList<>();
        try {
            JSONArray sent = JSON.parseArray(String.valueOf(call.param("nbWkfIds")));
            for (int i = 0; sent != null && i < sent.size(); i++) {
                ids.add(sent.getString(i));
            }
        } catch (JSONException e) {
            return bad("nbWkfIds must be a JSON array");
        }
        String isTop = call.param("isTop");
        if (ids.isEmpty() || !("1".equals(isTop) || "0".equals(isTop))) {
            return bad("nbWkfIds and isTop 1 or 0 are needed");
        }
        for (String id : ids) {
            if (confirms.values().stream().noneMatch(f -> f.owner.equals(call.user.loginName) && f.detail.getString("nbWkfId").equals(id))) {
                return bad("no such confirmation form " + id);
            }
        }
        if ("1".equals(isTop)) {
            pinned.addAll(ids);
        } else {
            pinned.removeAll(ids);
        }
        return Reply.ok(new JSONObject());
    }

    /**
     * resConfirmReply: feedbackStatus 1 confirms (a train form with a seat per passenger and its
     * delivery), 0 rejects with a feedbackRemark; only a pending form.
     */
    Reply confirmReply(Call call) {
        Form form = confirms.get(call.param("workformId"));
        if (form == null || !form.owner.equals(call.user.loginName) || !form.detail.getString("nbWkfId").equals(call.param("nbWkfId"))) {
            return bad("no such confirmation form");
        }
        if (form.status() != 1) {
            return bad("this confirmation form has been answered");
        }
        String status = call.param("feedbackStatus");
        String remark = call.param("feedbackRemark");
        JSONObject d = form.detail;
        if ("0".equals(status)) {
            if (remark == null || remark.trim().isEmpty()) {
                return bad("a rejection needs a reason");
            }
        } else if (!"1".equals(status)) {
            return bad("feedbackStatus must be 1 or 0");
        } else if (d.getIntValue("resType") == 8) {
            JSONArray tickets = call.params.getJSONArray("trainTicketInfos");
            JSONArray customers = d.containsKey("customerInfos") ? d.getJSONArray("customerInfos") : new JSONArray();
            Map<String, String> seats = new LinkedHashMap<>();
            for (int i = 0; tickets != null && i < tickets.size(); i++) {
                String seat = tickets.getJSONObject(i).getString("seatNo");
                if (seat != null && !seat.trim().isEmpty()) {
                    seats.put(tickets.getJSONObject(i).getString("touristId"), seat);
                }
            }
            for (int i = 0; i < customers.size(); i++) {
                if (!seats.containsKey(customers.getJSONObject(i).getString("touristId"))) {
                    return bad("each passenger needs a seat");
                }
            }
            for (int i = 0; i < customers.size(); i++) {
                customers.getJSONObject(i).put("seatNo", seats.get(customers.getJSONObject(i).getString("touristId")));
            }
            d.put("deliveryInformation", call.params.getJSONObject("deliveryInformation"));
        }
        d.put("feedbackRemark", remark);
        d.put("orderStatus", "1".equals(status) ? 3 : 2);
        return Reply.ok(new JSONObject());
    }

    /**
     * workformLossOrderList: orderStatus 1 to handle, 2 returned, 3 handled, 4 being checked, -1 all.
     */
    Reply lossList(Call call) {
        Predicate<JSONObject> search = search(call, "resourceName", "resId", "tourDate");
        if (search == null) {
            return bad("unknown searchType");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Form form : losses.values()) {
            if (form.owner.equals(call.user.loginName) && statusIn(call, form) && search.test(form.detail)) {
                rows.add(pick(form.detail, "nbWkfId", "workformId", "orderId", "resourceName", "tourDate", "orderStatus", "resType", "workformType", "source"));
            }
        }
        return page(call, rows);
    }

    Reply lossDetail(Call call) {
        Form form = losses.get(call.param("workformId"));
        if (form == null || !form.owner.equals(call.user.loginName) || !form.detail.getString("nbWkfId").equals(call.param("nbWkfId"))) {
            return bad("no such work form");
        }
        return Reply.ok(form.detail);
    }

    /**
     * workformLossReply: the whole detail as edited (result 1); a form to handle or returned takes
     * an effectiveTime in the future, a lossToVendorAmount, and for resTypes 2, 7, 14, 18 and 27 the
     * adult and child extras; it then goes to loss checking (4).
     */
    Reply lossReply(Call call) {
        Form form = losses.get(call.param("workformId"));
        if (form == null || !form.owner.equals(call.user.loginName) || !form.detail.getString("nbWkfId").equals(call.param("nbWkfId"))) {
            return bad("no such work form");
        }
        if (form.status() != 1 && form.status() != 2) {
            return bad("this work form has been handled");
        }
        if (!"1".equals(call.param("result")) || !isNumber(call.param("lossToVendorAmount"))) {
            return bad("result 1 and a lossToVendorAmount are needed");
        }
        if (Arrays.asList(2, 7, 14, 18, 27).contains(form.detail.getIntValue("resType"))
                && !(isNumber(call.param("lossAdultVendorExtra")) && isNumber(call.param("lossChildVendorExtra")))) {
            return bad("the adult and child extras are needed");
        }
        Long effective = time(call.param("effectiveTime"));
        if (effective == null || effective < System.currentTimeMillis()) {
            return bad("effectiveTime must be in the future");
        }
        for (String key : new String[]{"lossAdultVendorExtra", "lossChildVendorExtra", "effectiveTime", "lossRemark", "lossToVendorAmount", "akoLossSchemeDetailInfo"}) {
            form.detail.put(key, call.params.get(key));
        }
        form.detail.put("orderStatus", 4);
        return Reply.ok(new JSONObject());
    }

    private static boolean statusIn(Call call, Form form) {
        String status = call.param("orderStatus");
        return status == null || "-1".equals(status) || status.equals(String.valueOf(form.status()));
    }

    /**
     * The search of OrderSearchActivity: searchType 1 name contains, 2 resource id, 3 order id,
     * 4 work form id, 5 date in "begin|end"; none matches all. Null for another searchType.
     */
    private static Predicate<JSONObject> search(Call call, String nameKey, String resIdKey, String dateKey) {
        String type = call.param("searchType");
        String text = String.valueOf(call.param("searchContent")).trim();
        if (type == null) {
            return d -> true;
        }
        switch (type) {
            case "1":
                return d -> String.valueOf(d.getString(nameKey)).contains(text);
            case "2":
                return d -> text.equals(d.getString(resIdKey));
            case "3":
                return d -> text.equals(d.getString("orderId"));
            case "4":
                return d -> text.equals(d.containsKey("workformId") ? d.getString("workformId") : d.getString("id"));
            case "5":
                String[] range = text.split("\\|");
                return d -> d.getString(dateKey) != null && d.getString(dateKey).compareTo(range[0]) >= 0
                        && d.getString(dateKey).compareTo(range[range.length - 1]) <= 0;
            default:
                return null;
        }
    }

    /**
     * A page of rows: pageindex from 1, pagelimit rows, with pagecount and total.
     */
    private static Reply page(Call call, List<JSONObject> rows) {
        int index;
        int limit;
        try {
            index = Integer.parseInt(call.param("pageindex"));
            limit = Integer.parseInt(call.param("pagelimit"));
        } catch (NumberFormatException e) {
            return bad("pageindex and pagelimit must be numbers");
        }
        if (index < 1 || limit < 1) {
            return bad("pageindex and pagelimit start at 1");
        }
        JSONObject data = new JSONObject(true);
        data.put("pagecount", (rows.size() + limit - 1) / limit);
        data.put("total", rows.size());
        data.put("rows", rows.subList(Math.min(rows.size(), (index - 1) * limit), Math.min(rows.size(), index * limit)));
        return Reply.ok(data);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject row = new JSONObject(true);
        for (String key : keys) {
            row.put(key, from.get(key));
        }
        return row;
    }

    private static boolean isNumber(String text) {
        return text != null && text.trim().matches("\\d+(\\.\\d+)?");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" as millis, or null.
     */
    private static Long time(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(String.valueOf(text).trim()).getTime();
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }

    private static Reply bad(String msg) {
        return Reply.fail(AccessArea.BAD_PARAM, msg, new JSONObject());
    }

    /**
     * A work form's detail as the backend now holds it (asks by id, the others by workformId).
     */
    public JSONObject form(String workformId) {
        Form form = asks.containsKey(workformId) ? asks.get(workformId)
                : confirms.containsKey(workformId) ? confirms.get(workformId) : losses.get(workformId);
        return form == null ? null : form.detail;
    }

    public boolean isPinned(String nbWkfId) {
        return pinned.contains(nbWkfId);
    }
}
