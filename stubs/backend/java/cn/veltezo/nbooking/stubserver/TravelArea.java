package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * Free-travel (DIY) confirmation forms and prepaid air-ticket orders (seed-travel.json): their
 * lists with the search filters, their details, confirming or returning a form and confirming a
 * ticket order; the home tiles count the unhandled ones.
 */
public class TravelArea {
    /**
     * A form's sendOutStatus: waiting for the supplier, returned by it, confirmed by it.
     */
    static final String UNHANDLED = "1", RETURNED = "2", HANDLED = "3";

    private final Map<Integer, JSONObject> forms = new LinkedHashMap<>();
    private final Map<String, JSONObject> tickets = new LinkedHashMap<>();

    TravelArea(JSONObject seed) {
        JSONArray list = seed.getJSONArray("forms");
        for (int i = 0; i < list.size(); i++) {
            JSONObject form = list.getJSONObject(i);
            forms.put(form.getInteger("id"), form);
        }
        list = seed.getJSONArray("tickets");
        for (int i = 0; i < list.size(); i++) {
            JSONObject ticket = list.getJSONObject(i);
            tickets.put(ticket.getString("orderId"), ticket);
        }
    }

    void register(Routes routes, Map<String, ToIntFunction<Account>> todoCounts) {
        routes.session("/order/queryIndependenTravelConfirmList", this::travelList);
        routes.session("/order/queryIndependenTravelConfirmDetail", this::travelDetail);
        routes.session("/order/submitIndependenTravelConfirm", this::submitTravel);
        routes.session("/order/queryTicketConfirmList", this::ticketList);
        routes.session("/order/queryTicketConfirmDetail", this::ticketDetail);
        routes.session("/order/confirmPrePaidTicket", this::confirmTicket);
        todoCounts.put("independenTravelConfirm", user -> count(forms, user, f -> UNHANDLED.equals(f.getString("sendOutStatus"))));
        todoCounts.put("prePaidTicketNum", user -> count(tickets, user, t -> t.getIntValue("orderState") == 0));
    }

    /**
     * TRAVEL_LISTURL: the user's forms in sendOutStatus (-1 all), grouped by order, a page of
     * orders at a time; the search adds cfmType (0 all) and searchType/searchContent.
     */
    Reply travelList(Call call) {
        String status = call.param("sendOutStatus");
        String cfmType = call.param("cfmType");
        Map<String, JSONArray> orders = new LinkedHashMap<>();
        for (JSONObject form : forms.values()) {
            if (visible(form, call.user)
                    && ("-1".equals(status) || form.getString("sendOutStatus").equals(status))
                    && (cfmType == null || "0".equals(cfmType) || form.getString("cfmType").equals(cfmType))
                    && matches(form, call.param("searchType"), call.param("searchContent"),
                    "resName", "resId", "orderId", "objectCode", "departsDate")) {
                JSONObject item = new JSONObject(true);
                item.put("id", form.getInteger("id"));
                item.put("resType", form.getInteger("resType"));
                item.put("resName", form.getString("resName"));
                item.put("objectCode", form.getString("objectCode"));
                item.put("cfmType", form.getString("cfmType"));
                item.put("orderStatus", form.getIntValue("sendOutStatus"));
                orders.computeIfAbsent(form.getString("orderId"), k -> new JSONArray()).add(item);
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, JSONArray> order : orders.entrySet()) {
            JSONObject group = new JSONObject(true);
            group.put("orderId", order.getKey());
            group.put("confirmList", order.getValue());
            groups.add(group);
        }
        return page(call, groups, "orderList");
    }

    /**
     * TRAVEL_DETAIL: a form with its resource type's own fields, its state and the answer given.
     */
    Reply travelDetail(Call call) {
        JSONObject form = form(call);
        if (form == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "确认单不存在", new JSONObject());
        }
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"resType", "resName", "objectCode", "orderId"}) {
            data.put(key, form.get(key));
        }
        data.put("orderStatus", form.getString("cfmType"));
        data.put("sendOutStatus", form.getString("sendOutStatus"));
        data.put("cfmRemark", form.getString("cfmRemark"));
        data.putAll(form.getJSONObject("detail"));
        return Reply.ok(data);
    }

    /**
     * orderTravel: feedbackStatus 1 confirms an unhandled form, 0 returns it (a remark is
     * required); the cfmInfo and orderId sent must be the form's.
     */
    Reply submitTravel(Call call) {
        JSONObject form = form(call);
        String feedback = call.param("feedbackStatus");
        String remark = call.param("feedbackRemark");
        if (form == null || !form.getString("orderId").equals(call.param("orderId"))
                || !form.getJSONObject("detail").getString("cfmInfo").equals(call.param("cfmInfo"))) {
            return Reply.fail(AccessArea.BAD_PARAM, "确认单不存在或已更新", new JSONObject());
        }
        if (!"1".equals(feedback) && !"0".equals(feedback)) {
            return Reply.fail(AccessArea.BAD_PARAM, "feedbackStatus must be 1 or 0", new JSONObject());
        }
        if ("0".equals(feedback) && (remark == null || remark.trim().isEmpty())) {
            return Reply.fail(AccessArea.BAD_PARAM, "退回时请填写备注", new JSONObject());
        }
        if (!UNHANDLED.equals(form.getString("sendOutStatus"))) {
            return Reply.fail(AccessArea.BAD_PARAM, "该确认单已处理", new JSONObject());
        }
        form.put("sendOutStatus", "1".equals(feedback) ? HANDLED : RETURNED);
        form.put("cfmRemark", remark);
        return Reply.ok(new JSONObject());
    }

    /**
     * PREPAY_TICKET_LIST: the user's ticket orders in orderState (0 to do, 1 done, 3 all), with
     * searchType 8 phone, 3 order id, 5 travel date, 6 vendor id.
     */
    Reply ticketList(Call call) {
        String state = call.param("orderState");
        List<Object> rows = new ArrayList<>();
        for (JSONObject ticket : tickets.values()) {
            if (visible(ticket, call.user) && ("3".equals(state) || ticket.getString("orderState").equals(state))
                    && "8".equals(call.param("drawType"))
                    && matches(ticket, call.param("searchType"), call.param("searchContent"),
                    "tel", null, "orderId", null, "departsDate")) {
                JSONObject row = new JSONObject(true);
                row.put("orderId", ticket.getIntValue("orderId"));
                row.put("resName", ticket.getString("resName"));
                row.put("orderStatus", ticket.getIntValue("orderState"));
                rows.add(row);
            }
        }
        return page(call, rows, "orderList");
    }

    /**
     * PREPAY_TICKET_DETAIL: one ticket order of the user (drawType 8).
     */
    Reply ticketDetail(Call call) {
        JSONObject ticket = ticket(call);
        if (ticket == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "订单不存在", new JSONObject());
        }
        JSONObject data = (JSONObject) ticket.clone();
        data.remove("owner");
        data.remove("vendorId");
        data.remove("resName");
        return Reply.ok(data);
    }

    /**
     * PREPAY_TICKET_CONFIRM: an order to do becomes done; a done one is refused.
     */
    Reply confirmTicket(Call call) {
        JSONObject ticket = ticket(call);
        if (ticket == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "订单不存在", new JSONObject());
        }
        if (ticket.getIntValue("orderState") != 0) {
            return Reply.fail(AccessArea.BAD_PARAM, "该订单已确认", new JSONObject());
        }
        ticket.put("orderState", 1);
        return Reply.ok(new JSONObject());
    }

    private JSONObject form(Call call) {
        JSONObject form;
        try {
            form = forms.get(Integer.valueOf(String.valueOf(call.param("id"))));
        } catch (NumberFormatException e) {
            return null;
        }
        return form != null && visible(form, call.user) ? form : null;
    }

    private JSONObject ticket(Call call) {
        JSONObject ticket = tickets.get(call.param("orderId"));
        return ticket != null && "8".equals(call.param("drawType")) && visible(ticket, call.user) ? ticket : null;
    }

    /**
     * An admin sees every supplier's items, a supplier its own.
     */
    private static boolean visible(JSONObject item, Account user) {
        return "1".equals(user.info.getString("isAdmin")) || item.getString("owner").equals(user.loginName);
    }

    /**
     * The search: searchType 0 (or none) all, 1/8 the text field contains the content, 2 and 3
     * and 4 the id field equals it, 5 the date field lies in "a|b" (or is that one date), 6 the
     * vendor id equals it. A type without a field matches nothing.
     */
    private static boolean matches(JSONObject item, String type, String content, String text, String id2,
                                   String id3, String id4, String date) {
        if (type == null || "0".equals(type)) {
            return true;
        }
        String value = content == null ? "" : content.trim();
        switch (type) {
            case "1":
            case "8":
                return !value.isEmpty() && item.getString(text).contains(value);
            case "2":
                return id2 != null && value.equals(item.getString(id2));
            case "3":
                return value.equals(item.getString(id3));
            case "4":
                return id4 != null && value.equals(item.getString(id4));
            case "5":
                String[] range = value.split("\\|");
                String day = item.getString(date);
                return day.compareTo(range[0]) >= 0 && day.compareTo(range[range.length - 1]) <= 0;
            case "6":
                return value.equals(item.getString("vendorId"));
            default:
                return false;
        }
    }

    private static Reply page(Call call, List<Object> all, String listKey) {
        int index = Math.max(1, Integer.parseInt(String.valueOf(call.param("pageindex"))));
        int limit = Math.max(1, Integer.parseInt(String.valueOf(call.param("pagelimit"))));
        JSONObject data = new JSONObject(true);
        data.put(listKey, new JSONArray(all.subList(Math.min(all.size(), (index - 1) * limit), Math.min(all.size(), index * limit))));
        data.put("pagecount", (all.size() + limit - 1) / limit);
        data.put("pageindex", index);
        data.put("pagelimit", limit);
        data.put("total", all.size());
        return Reply.ok(data);
    }

    private static <K> int count(Map<K, JSONObject> items, Account user, Predicate<JSONObject> unhandled) {
        int n = 0;
        for (JSONObject item : items.values()) {
            if (visible(item, user) && unhandled.test(item)) {
                n++;
            }
        }
        return n;
    }

    /**
     * A form's sendOutStatus now (1 unhandled, 2 returned, 3 handled).
     */
    public String formStatus(int id) {
        return forms.get(id).getString("sendOutStatus");
    }

    public String formRemark(int id) {
        return forms.get(id).getString("cfmRemark");
    }

    /**
     * A ticket order's orderState now (0 to do, 1 done).
     */
    public int ticketState(int orderId) {
        return tickets.get(String.valueOf(orderId)).getIntValue("orderState");
    }
}
