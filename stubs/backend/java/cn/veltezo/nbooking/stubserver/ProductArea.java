package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product dates and stock (seed-products.json): group-tour products old and new style with a plan
 * per day (open or closed, seats per scheme, orders holding seats), and the hotel, air-ticket and
 * package allotments per day (stock rounds with their prices). Plans and allotments come from the
 * seed's day rules and are kept once changed; every calendar is one entry per day of the month.
 */
public class ProductArea {
    /**
     * ServerErrorCode.ERROR_DISABLE_CLOSE_PLAN: shared positions keep the plan open.
     */
    static final int DISABLE_CLOSE_PLAN = 21033;

    private final LocalDate start = LocalDate.now();
    private final int warnBelow;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> favors = new LinkedHashMap<>();
    /**
     * Plans by productId + "/" + date, made from the seed's rule when first read.
     */
    private final Map<String, Plan> plans = new HashMap<>();
    /**
     * Allotments by resId + "/" + date.
     */
    private final Map<String, Stock> stocks = new HashMap<>();

    ProductArea(JSONObject seed) {
        warnBelow = seed.getIntValue("warnBelow");
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            products.put(p.getString("productId"), p);
        }
        for (Object o : seed.getJSONArray("favors")) {
            JSONObject f = (JSONObject) o;
            favors.put(f.getString("resId"), f);
        }
    }

    void register(Routes routes) {
        routes.session("/product/gtProductList_V1.3", call -> productList(call, "old"));
        routes.session("/product/getNewProductList", call -> productList(call, "new"));
        routes.session("/product/getGTCroupCalendar_V1.3", call -> planCalendar(call, "old", false));
        routes.session("/product/getGTStockCalendar_V1.3", call -> planCalendar(call, "old", true));
        routes.session("/product/getNewGTCroupCalendar", call -> planCalendar(call, "new", false));
        routes.session("/product/getNewGTStockCalendar", call -> planCalendar(call, "new", true));
        routes.session("/product/getMultiJourNewGTCroupCalendar", call -> planCalendar(call, "new", false));
        routes.session("/product/getMultiJourNewGTStockCalendar", call -> planCalendar(call, "new", true));
        routes.session("/product/getGTProductDetail_V1.3", this::gtDetail);
        routes.session("/product/searchForDelete", this::occupy);
        routes.session("/product/newSearchForDelete", this::occupy);
        routes.session("/product/submitGTProduct", this::saveGt);
        routes.session("/product/getNewGTProductDetail", this::newGtDetail);
        routes.session("/product/submitNewGTProduct", this::saveNewGt);
        routes.session("/product/queryHotelFavorList", call -> favorList(call, "hotel", "hotelList"));
        routes.session("/product/queryFavorList", call -> favorList(call, call.param("resType"), "favorList"));
        routes.session("/product/queryHotelFavorCalendar", call -> favorCalendar(call, "hotel"));
        routes.session("/product/queryFavorCalendar", call -> favorCalendar(call, call.param("resType")));
        routes.session("/product/queryHotelFavorPosDetail", call -> favorDetail(call, "hotel"));
        routes.session("/product/queryFavorPosDetail", call -> favorDetail(call, call.param("resType")));
        routes.session("/product/submitHotelFavorStock", call -> saveFavor(call, "hotel"));
        routes.session("/product/submitFavorStock", call -> saveFavor(call, call.param("resType")));
        routes.session("/product/setFavorToTop", this::stick);
    }

    // ---- group tours -------------------------------------------------------------------------

    /**
     * One scheme's seats on a plan date.
     */
    static class Seats {
        final JSONObject seed;
        int reserve;
        int used;
        String openFlag = "1";
        String clearPosDay = "1";
        String clearPosHour = "18";
        String resolveMethod;

        Seats(JSONObject seed) {
            this.seed = seed;
            reserve = seed.getIntValue("reserve");
            used = seed.getIntValue("used");
        }

        int left() {
            return reserve - used;
        }

        String key() {
            return seed.containsKey("schemeId") ? seed.getString("schemeId") : seed.getString("schemeNum");
        }
    }

    /**
     * A product's plan on one date.
     */
    public static class Plan {
        public String openFlag;
        public final List<Seats> schemes = new ArrayList<>();
        public final List<Integer> occupyIds = new ArrayList<>();
        public String remarkType;
        public String remark;

        public int left() {
            int left = 0;
            for (Seats s : schemes) {
                left += s.left();
            }
            return left;
        }

        public int left(String scheme) {
            for (Seats s : schemes) {
                if (s.key().equals(scheme)) {
                    return s.left();
                }
            }
            throw new IllegalArgumentException(scheme);
        }
    }

    /**
     * The plan of a product on a date, or null when the seed's rule gives none.
     */
    public Plan plan(String productId, LocalDate date) {
        JSONObject product = products.get(productId);
        if (product == null || !inRule(product.getJSONObject("plans"), date)) {
            return null;
        }
        return plans.computeIfAbsent(productId + "/" + date, k -> {
            Plan plan = new Plan();
            plan.openFlag = isClosedDay(product.getJSONObject("plans"), date) ? "0" : "1";
            for (Object o : product.getJSONArray("schemes")) {
                Seats seats = new Seats((JSONObject) o);
                seats.openFlag = plan.openFlag;
                plan.schemes.add(seats);
            }
            if (usedSeats(plan) > 0) {
                plan.occupyIds.addAll(product.getJSONArray("occupyOrderIds").toJavaList(Integer.class));
            }
            return plan;
        });
    }

    private static int usedSeats(Plan plan) {
        int used = 0;
        for (Seats s : plan.schemes) {
            used += s.used;
        }
        return used;
    }

    Reply productList(Call call, String style) {
        String type = call.param("searchType");
        String content = call.param("searchContent");
        JSONArray rows = new JSONArray();
        for (JSONObject p : products.values()) {
            if (p.getString("owner").equals(call.user.loginName) && p.getString("style").equals(style)
                    && matches(type, content, p.getString("productId"), p.getString("productName"), call.user, p)) {
                JSONObject row = (JSONObject) p.clone();
                for (String k : new String[]{"owner", "style", "plans", "schemes", "occupyOrderIds", "routePositionStockLevel", "journeys"}) {
                    row.remove(k);
                }
                rows.add(row);
            }
        }
        return page(call, rows, "productList");
    }

    /**
     * The month's plan calendar (openFlag per day) or its stock calendar (posLeft and warnState
     * per day): one entry per day, in order from day 1.
     */
    Reply planCalendar(Call call, String style, boolean stock) {
        JSONObject product = products.get(call.param("productId"));
        if (product == null || !product.getString("style").equals(style) || !product.getString("owner").equals(call.user.loginName)) {
            return Reply.fail(AccessArea.BAD_PARAM, "产品不存在", new JSONObject());
        }
        LocalDate first = firstOfMonth(call);
        if (first == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "年月有误", new JSONObject());
        }
        JSONArray journeys = product.getJSONArray("journeys");
        JSONArray days = new JSONArray();
        for (LocalDate d = first; d.getMonthValue() == first.getMonthValue(); d = d.plusDays(1)) {
            Plan plan = plan(product.getString("productId"), d);
            JSONObject day = new JSONObject(true);
            day.put("date", d.toString());
            if (stock) {
                day.put("posLeft", plan == null ? 0 : plan.left());
                day.put("warnState", plan == null ? 2 : plan.left() < warnBelow ? 1 : 0);
            } else {
                day.put("openFlag", plan == null ? -1 : Integer.parseInt(plan.openFlag));
                day.put("flag", plan == null ? "0" : "1");
                day.put("totalLeft", plan == null ? "0" : String.valueOf(plan.left()));
                JSONObject journey = journeys == null ? null : journeys.getJSONObject(d.getDayOfMonth() % journeys.size());
                day.put("resId", journey == null ? product.getString("resId") : journey.getString("resId"));
                day.put("journeyName", journey == null ? "" : journey.getString("journeyName"));
            }
            days.add(day);
        }
        JSONObject data = new JSONObject(true);
        data.put("calendar", days);
        if (stock) {
            data.put("pagecount", 1);
            data.put("pageindex", 1);
            data.put("pagelimit", days.size());
            data.put("total", days.size());
        }
        return Reply.ok(data);
    }

    /**
     * GT_PRODUCT_DETAIL: year, month ("03"), day ("07"), productId.
     */
    Reply gtDetail(Call call) {
        JSONObject product = ownProduct(call, "old");
        LocalDate date = date(call.param("year"), call.param("month"), call.param("day"));
        Plan plan = product == null || date == null ? null : plan(product.getString("productId"), date);
        if (plan == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "该日期没有团期计划", new JSONObject());
        }
        int reserve = 0;
        int used = 0;
        JSONArray schemes = new JSONArray();
        for (Seats s : plan.schemes) {
            reserve += s.reserve;
            used += s.used;
            schemes.add(scheme(s));
        }
        JSONObject data = new JSONObject(true);
        data.put("posReserve", String.valueOf(reserve));
        data.put("posUsed", String.valueOf(used));
        data.put("posLeft", String.valueOf(reserve - used));
        data.put("openFlag", plan.openFlag);
        data.put("routePositionStockLevel", product.getString("routePositionStockLevel"));
        data.put("schemes", schemes);
        return Reply.ok(data);
    }

    /**
     * A scheme of a plan as both detail replies give it: its seed fields and the seats left.
     */
    private static JSONObject scheme(Seats s) {
        JSONObject scheme = new JSONObject(true);
        scheme.putAll(s.seed);
        scheme.remove("reserve");
        scheme.remove("used");
        scheme.put("posLeftAvailable", String.valueOf(s.left()));
        return scheme;
    }

    /**
     * GT_PRODUCT_OCCUPY / NEW_GT_PRODUCT_OCCUPY: the orders holding seats on the plan date.
     */
    Reply occupy(Call call) {
        JSONObject product = products.get(call.param("productId"));
        LocalDate date = date(call.param("year"), call.param("month"), call.param("day"));
        if (product == null || date == null || !product.getString("owner").equals(call.user.loginName)) {
            return Reply.fail(AccessArea.BAD_PARAM, "产品不存在", new JSONObject());
        }
        Plan plan = plan(product.getString("productId"), date);
        JSONObject data = new JSONObject();
        data.put("ids", plan == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(plan.occupyIds)));
        return Reply.ok(data);
    }

    /**
     * SAVE_GT_PRODUCT: open or close the date (groupOperateStatus "1"/"0", "-1" unchanged; closing
     * with outBatch "1" clears the occupying orders' seats) and the stock in/out of each scheme.
     */
    Reply saveGt(Call call) {
        JSONObject product = ownProduct(call, "old");
        LocalDate date = date(call.param("groupDate"));
        Plan plan = product == null || date == null ? null : plan(product.getString("productId"), date);
        if (plan == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "该日期没有团期计划", new JSONObject());
        }
        String status = call.param("groupOperateStatus");
        if ("0".equals(status) && "1".equals(plan.openFlag)) {
            if ("1".equals(product.getString("routePositionStockLevel"))) {
                return Reply.fail(DISABLE_CLOSE_PLAN, "存在共享位置，不能封团期", new JSONObject());
            }
            if (!plan.occupyIds.isEmpty() && isEmpty(call.param("remark"))) {
                return Reply.fail(AccessArea.BAD_PARAM, "请填写封计划原因", new JSONObject());
            }
        } else if (!"-1".equals(status) && !"1".equals(status) && !"0".equals(status)) {
            return Reply.fail(AccessArea.BAD_PARAM, "groupOperateStatus 有误", new JSONObject());
        }
        JSONArray stock = call.params.getJSONArray("stockParam");
        List<Object[]> changes = new ArrayList<>();
        for (int i = 0; stock != null && i < stock.size(); i++) {
            JSONObject op = stock.getJSONObject(i);
            Seats seats = null;
            for (Seats s : plan.schemes) {
                if (s.key().equals(op.getString("schemeNum"))) {
                    seats = s;
                }
            }
            String refused = stockRefused(seats, op, 0);
            if (refused != null) {
                return Reply.fail(AccessArea.BAD_PARAM, refused, new JSONObject());
            }
            changes.add(new Object[]{seats, op});
        }
        if ("0".equals(status)) {
            plan.openFlag = "0";
            plan.remarkType = call.param("remarkType");
            plan.remark = call.param("remark");
            if ("1".equals(call.param("outBatch"))) {
                release(plan);
            }
        } else if ("1".equals(status)) {
            plan.openFlag = "1";
        }
        for (Seats s : plan.schemes) {
            s.openFlag = plan.openFlag;
        }
        apply(changes);
        return Reply.ok(new JSONObject());
    }

    /**
     * NEW_GT_PRODUCT_DETAIL: productId, groupDate ("yyyy-MM-dd"), resId.
     */
    Reply newGtDetail(Call call) {
        JSONObject product = ownProduct(call, "new");
        LocalDate date = date(call.param("groupDate"));
        Plan plan = product == null || date == null ? null : plan(product.getString("productId"), date);
        if (plan == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "该日期没有团期计划", new JSONObject());
        }
        int reserve = 0;
        int used = 0;
        JSONArray schemes = new JSONArray();
        for (Seats s : plan.schemes) {
            reserve += s.reserve;
            used += s.used;
            JSONObject scheme = scheme(s);
            scheme.put("openFlag", s.openFlag);
            JSONArray ids = new JSONArray();
            if (s.used > 0) {
                for (Integer id : plan.occupyIds) {
                    ids.add(String.valueOf(id));
                }
            }
            scheme.put("ids", ids);
            schemes.add(scheme);
        }
        JSONObject stockDetail = new JSONObject(true);
        stockDetail.put("totalReserve", String.valueOf(reserve));
        stockDetail.put("totalSign", String.valueOf(used));
        stockDetail.put("totalLeft", String.valueOf(reserve - used));
        JSONObject data = new JSONObject(true);
        data.put("resName", product.getString("productName"));
        data.put("productId", product.getString("productId"));
        data.put("resId", call.param("resId"));
        data.put("journeyName", journeyName(product, call.param("resId")));
        data.put("groupDate", date.toString());
        data.put("stockDetail", stockDetail);
        data.put("schemeList", schemes);
        return Reply.ok(data);
    }

    /**
     * NEW_SAVE_GT_PRODUCT: per scheme groupParam (open "1", close "0", "-1" unchanged; closing the
     * base scheme, schemeType "1", closes the date) and stockParam (in "0" / out "1").
     */
    Reply saveNewGt(Call call) {
        JSONObject product = ownProduct(call, "new");
        if (product == null || !(product.getString("resId").equals(call.param("baseResId")) || journeyName(product, call.param("baseResId")) != null)) {
            return Reply.fail(AccessArea.BAD_PARAM, "产品不存在", new JSONObject());
        }
        JSONArray groups = call.params.getJSONArray("groupParam");
        JSONArray stock = call.params.getJSONArray("stockParam");
        Map<Seats, String> flags = new LinkedHashMap<>();
        List<Object[]> changes = new ArrayList<>();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JSONObject g = groups.getJSONObject(i);
            Seats seats = scheme(product, g.getString("groupDate"), g.getString("schemeId"));
            String status = g.getString("groupOperateStatus");
            if (seats == null || !("-1".equals(status) || "0".equals(status) || "1".equals(status))) {
                return Reply.fail(AccessArea.BAD_PARAM, "方案或操作有误", new JSONObject());
            }
            JSONArray ids = g.getJSONArray("ids");
            if ("0".equals(status) && ids != null && !ids.isEmpty() && isEmpty(g.getString("resolveMethod"))) {
                return Reply.fail(AccessArea.BAD_PARAM, "请填写解决办法", new JSONObject());
            }
            if (!"-1".equals(status)) {
                flags.put(seats, status);
            }
        }
        for (int i = 0; stock != null && i < stock.size(); i++) {
            JSONObject op = stock.getJSONObject(i);
            Seats seats = scheme(product, op.getString("groupDate"), op.getString("schemeId"));
            String refused = stockRefused(seats, op, 1);
            if (refused != null) {
                return Reply.fail(AccessArea.BAD_PARAM, refused, new JSONObject());
            }
            changes.add(new Object[]{seats, op});
        }
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JSONObject g = groups.getJSONObject(i);
            Plan plan = plan(product.getString("productId"), date(g.getString("groupDate")));
            Seats seats = scheme(product, g.getString("groupDate"), g.getString("schemeId"));
            if (!flags.containsKey(seats)) {
                continue;
            }
            seats.openFlag = flags.get(seats);
            if ("0".equals(seats.openFlag)) {
                seats.resolveMethod = g.getString("resolveMethod");
                plan.remarkType = g.getString("remarkType");
                plan.remark = g.getString("remark");
                if ("1".equals(g.getString("outShare"))) {
                    release(plan);
                }
            }
            if ("1".equals(seats.seed.getString("schemeType"))) {
                plan.openFlag = seats.openFlag;
                for (Seats s : plan.schemes) {
                    s.openFlag = seats.openFlag;
                }
            }
        }
        apply(changes);
        return Reply.ok(new JSONObject());
    }

    private Seats scheme(JSONObject product, String date, String schemeId) {
        LocalDate d = date(date);
        Plan plan = d == null ? null : plan(product.getString("productId"), d);
        if (plan != null) {
            for (Seats s : plan.schemes) {
                if (s.key().equals(schemeId)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Why a stock operation is refused, or null: the scheme must exist, the count be a positive
     * integer, a stock-out no more than what is left, and the clear time a day (at least
     * minDay) and an hour of the day.
     */
    private static String stockRefused(Seats seats, JSONObject op, int minDay) {
        if (seats == null) {
            return "方案不存在";
        }
        int num = nonNegative(op.getString("stockOperateNum"));
        if (num <= 0) {
            return "位数须为正整数";
        }
        if ("1".equals(op.getString("stockOperateStatus"))) {
            if (num > seats.left()) {
                return "退位数不能大于剩余位数";
            }
        } else if (!"0".equals(op.getString("stockOperateStatus"))) {
            return "stockOperateStatus 有误";
        } else {
            int day = nonNegative(op.getString("clearPosDay"));
            int hour = nonNegative(op.getString("clearPosHour"));
            if (day < minDay || hour < 0 || hour > 23) {
                return "请选择清位时间";
            }
        }
        return null;
    }

    private static void apply(List<Object[]> changes) {
        for (Object[] change : changes) {
            Seats seats = (Seats) change[0];
            JSONObject op = (JSONObject) change[1];
            int num = Integer.parseInt(op.getString("stockOperateNum"));
            if ("1".equals(op.getString("stockOperateStatus"))) {
                seats.reserve -= num;
            } else {
                seats.reserve += num;
                seats.clearPosDay = op.getString("clearPosDay");
                seats.clearPosHour = op.getString("clearPosHour");
            }
        }
    }

    /**
     * The occupying orders give up their seats, which are free again.
     */
    private static void release(Plan plan) {
        for (Seats s : plan.schemes) {
            s.used = 0;
        }
        plan.occupyIds.clear();
    }

    private static String journeyName(JSONObject product, String resId) {
        JSONArray journeys = product.getJSONArray("journeys");
        for (int i = 0; journeys != null && i < journeys.size(); i++) {
            if (journeys.getJSONObject(i).getString("resId").equals(resId)) {
                return journeys.getJSONObject(i).getString("journeyName");
            }
        }
        return journeys == null ? "" : null;
    }

    private JSONObject ownProduct(Call call, String style) {
        JSONObject product = products.get(call.param("productId"));
        return product != null && product.getString("style").equals(style) && product.getString("owner").equals(call.user.loginName)
                ? product : null;
    }

    // ---- hotel, air-ticket and package allotments ---------------------------------------------

    /**
     * An allotment on one date: the stock rounds still available (price or adult and child
     * prices, num) and the seats sold.
     */
    public static class Stock {
        public final List<JSONObject> rounds = new ArrayList<>();
        public int sign;
        public String clearDay;
        public String clearHour;

        public int available() {
            int n = 0;
            for (JSONObject r : rounds) {
                n += r.getIntValue("num");
            }
            return n;
        }
    }

    /**
     * The allotment of a resource on a date, or null when its rule gives none.
     */
    public Stock stock(String resId, LocalDate date) {
        JSONObject favor = favors.get(resId);
        if (favor == null || !inRule(favor.getJSONObject("days"), date) || isClosedDay(favor.getJSONObject("days"), date)) {
            return null;
        }
        return stocks.computeIfAbsent(resId + "/" + date, k -> {
            Stock stock = new Stock();
            for (Object o : favor.getJSONArray("rounds")) {
                stock.rounds.add((JSONObject) ((JSONObject) o).clone());
            }
            stock.sign = favor.getIntValue("sign");
            return stock;
        });
    }

    public JSONObject favor(String resId) {
        return favors.get(resId);
    }

    Reply favorList(Call call, String kind, String listKey) {
        String type = call.param("searchType");
        String content = call.param("searchContent");
        JSONArray rows = new JSONArray();
        for (String top : new String[]{"1", "0"}) {
            for (JSONObject f : favors.values()) {
                if (f.getString("owner").equals(call.user.loginName) && f.getString("kind").equals(kind)
                        && top.equals(f.getString("topFlag"))
                        && matches(type, content, f.getString("resId"), f.getString("resName"), call.user, f)) {
                    JSONObject row = new JSONObject(true);
                    for (String k : new String[]{"resId", "resName", "favoriteId", "topFlag", "childResInfo"}) {
                        if (f.containsKey(k)) {
                            row.put(k, f.get(k));
                        }
                    }
                    rows.add(row);
                }
            }
        }
        return page(call, rows, listKey);
    }

    /**
     * The month's allotment calendar: one entry per day from day 1, flag "1" with totalLeft where
     * there is an allotment.
     */
    Reply favorCalendar(Call call, String kind) {
        JSONObject favor = ownFavor(call, kind);
        LocalDate first = firstOfMonth(call);
        if (favor == null || first == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "资源不存在", new JSONObject());
        }
        JSONArray days = new JSONArray();
        for (LocalDate d = first; d.getMonthValue() == first.getMonthValue(); d = d.plusDays(1)) {
            Stock stock = stock(favor.getString("resId"), d);
            JSONObject day = new JSONObject(true);
            day.put("date", d.toString());
            day.put("flag", stock == null ? "0" : "1");
            day.put("totalLeft", stock == null ? "0" : String.valueOf(stock.available()));
            day.put("openFlag", stock == null ? -1 : 1);
            day.put("resId", favor.getString("resId"));
            day.put("journeyName", "");
            days.add(day);
        }
        JSONObject data = new JSONObject(true);
        data.put("calendar", days);
        return Reply.ok(data);
    }

    /**
     * hotelPlanDetail / ticketsDetails: resId, departsDate ("yyyy-MM-dd").
     */
    Reply favorDetail(Call call, String kind) {
        JSONObject favor = ownFavor(call, kind);
        LocalDate date = date(call.param("departsDate"));
        Stock stock = favor == null || date == null ? null : stock(favor.getString("resId"), date);
        if (stock == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "该日期没有库存", new JSONObject());
        }
        int available = stock.available();
        JSONObject data = new JSONObject(true);
        data.put("id", favor.getString("favoriteId"));
        data.put("resId", favor.getString("resId"));
        data.put("resName", favor.getString("resName"));
        data.put("totalReserve", String.valueOf(available + stock.sign));
        data.put("totalSign", String.valueOf(stock.sign));
        data.put("totalLeft", String.valueOf(available));
        data.put("leftAvailable", String.valueOf(available));
        for (String k : new String[]{"lastPrice", "lastAdultPrice", "lastChildPrice", "foreignCurrencyType"}) {
            data.put(k, favor.getString(k));
        }
        data.put("departsDate", date.toString());
        JSONArray rounds = new JSONArray();
        for (JSONObject r : stock.rounds) {
            JSONObject round = new JSONObject(true);
            for (String k : new String[]{"price", "adultPrice", "childPrice"}) {
                round.put(k, r.containsKey(k) ? r.getString(k) : "");
            }
            round.put("num", r.getString("num"));
            rounds.add(round);
        }
        data.put("stockDetail", rounds);
        return Reply.ok(data);
    }

    /**
     * saveHotelPlanDetail / pakcetTicketOrderTravel: stockIn (type "1" adds a round at its price or
     * prices, cleared "day" days before departure at "hour") or stockOut (type "1" all available,
     * "2" num of them, taken from the oldest round first for sequence "1", the newest for "2").
     */
    Reply saveFavor(Call call, String kind) {
        JSONObject favor = ownFavor(call, kind);
        LocalDate date = date(call.param("departsDate"));
        Stock stock = favor == null || date == null ? null : stock(favor.getString("resId"), date);
        if (stock == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "该日期没有库存", new JSONObject());
        }
        JSONObject in = call.params.getJSONObject("stockIn");
        JSONObject out = call.params.getJSONObject("stockOut");
        boolean stockIn = in != null && "1".equals(in.getString("type"));
        String outType = out == null ? "-1" : String.valueOf(out.getString("type"));
        if (stockIn) {
            if (!"-1".equals(outType) && !outType.isEmpty()) {
                return Reply.fail(AccessArea.BAD_PARAM, "存入与存出不能同时进行", new JSONObject());
            }
            int num = nonNegative(in.getString("num"));
            if (num <= 0) {
                return Reply.fail(AccessArea.BAD_PARAM, "存入数量须为正整数", new JSONObject());
            }
            JSONObject round = new JSONObject(true);
            if ("hotel".equals(kind)) {
                int price = nonNegative(in.getString("price"));
                if (price <= 0 || price > favor.getIntValue("lastPrice")) {
                    return Reply.fail(AccessArea.BAD_PARAM, "价格须为不大于" + favor.getString("lastPrice") + "的正整数", new JSONObject());
                }
                round.put("price", String.valueOf(price));
            } else {
                int adult = nonNegative(in.getString("adultPrice"));
                int child = nonNegative(in.getString("childPrice"));
                if (adult <= 0 || adult > favor.getIntValue("lastAdultPrice") || child < 0 || child > favor.getIntValue("lastChildPrice")) {
                    return Reply.fail(AccessArea.BAD_PARAM, "价格超出范围", new JSONObject());
                }
                round.put("adultPrice", String.valueOf(adult));
                round.put("childPrice", String.valueOf(child));
            }
            int day = nonNegative(in.getString("day"));
            int hour = nonNegative(in.getString("hour"));
            if (day < 0 || hour < 0 || hour > 23 || day == 0 && hour >= 18
                    || !date.minusDays(day).atTime(hour, 0).isAfter(LocalDateTime.now())) {
                return Reply.fail(AccessArea.BAD_PARAM, "请选择清仓时间", new JSONObject());
            }
            round.put("num", num);
            stock.rounds.add(round);
            stock.clearDay = String.valueOf(day);
            stock.clearHour = String.valueOf(hour);
        } else if ("1".equals(outType)) {
            stock.rounds.clear();
        } else if ("2".equals(outType)) {
            int num = nonNegative(out.getString("num"));
            if (num <= 0) {
                return Reply.fail(AccessArea.BAD_PARAM, "存出数量须为正整数", new JSONObject());
            }
            if (num > stock.available()) {
                return Reply.fail(AccessArea.BAD_PARAM, "存出数量不能大于剩余可用数", new JSONObject());
            }
            boolean newestFirst = "2".equals(out.getString("sequence"));
            while (num > 0) {
                JSONObject r = stock.rounds.get(newestFirst ? stock.rounds.size() - 1 : 0);
                int take = Math.min(num, r.getIntValue("num"));
                r.put("num", r.getIntValue("num") - take);
                num -= take;
                if (r.getIntValue("num") == 0) {
                    stock.rounds.remove(r);
                }
            }
        }
        return Reply.ok(new JSONObject());
    }

    /**
     * STICK_ACTION: pins or unpins one of the user's resources (favoriteId).
     */
    Reply stick(Call call) {
        for (JSONObject f : favors.values()) {
            if (f.getString("favoriteId").equals(call.param("favoriteId")) && f.getString("owner").equals(call.user.loginName)) {
                f.put("topFlag", "1".equals(f.getString("topFlag")) ? "0" : "1");
                JSONObject data = new JSONObject();
                data.put("topFlag", f.getString("topFlag"));
                return Reply.ok(data);
            }
        }
        return Reply.fail(AccessArea.BAD_PARAM, "资源不存在", new JSONObject());
    }

    private JSONObject ownFavor(Call call, String kind) {
        JSONObject favor = favors.get(call.param("resId"));
        return favor != null && favor.getString("kind").equals(kind) && favor.getString("owner").equals(call.user.loginName)
                ? favor : null;
    }

    // ---- shared -------------------------------------------------------------------------------

    /**
     * searchType 0 all, 1 id, 2 name (part of it), 4 product person (part of the manager's name),
     * 5 resource number, 6 supplier number (the user's agencyId).
     */
    private static boolean matches(String type, String content, String id, String name, Account user, JSONObject row) {
        if (type == null || "0".equals(type) || isEmpty(content)) {
            return true;
        }
        switch (type) {
            case "1":
                return id.equals(content.trim()) || name.contains(content.trim());
            case "2":
                return name.contains(content.trim()) || id.equals(content.trim());
            case "4":
                return row.containsKey("agencyManagerName") && row.getString("agencyManagerName").contains(content.trim());
            case "5":
                return content.trim().equals(row.getString("resId"));
            case "6":
                return content.trim().equals(user.info.getString("agencyId"));
            default:
                return false;
        }
    }

    private static Reply page(Call call, JSONArray rows, String listKey) {
        int index = Math.max(1, nonNegative(call.param("pageindex")));
        int limit = nonNegative(call.param("pagelimit")) > 0 ? nonNegative(call.param("pagelimit")) : 10;
        JSONArray page = new JSONArray();
        for (int i = (index - 1) * limit; i < Math.min(rows.size(), index * limit); i++) {
            page.add(rows.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put(listKey, page);
        data.put("pagecount", (rows.size() + limit - 1) / limit);
        data.put("pageindex", index);
        data.put("pagelimit", limit);
        data.put("total", rows.size());
        return Reply.ok(data);
    }

    private boolean inRule(JSONObject rule, LocalDate date) {
        return !date.isBefore(start.plusDays(rule.getIntValue("fromDay"))) && !date.isAfter(start.plusDays(rule.getIntValue("toDay")));
    }

    private static boolean isClosedDay(JSONObject rule, LocalDate date) {
        return rule.getJSONArray("closedWeekdays").contains(date.getDayOfWeek().getValue());
    }

    private static LocalDate firstOfMonth(Call call) {
        return date(call.param("year"), call.param("month"), "1");
    }

    /**
     * "yyyy-M-d" with or without leading zeros, or null.
     */
    static LocalDate date(String text) {
        String[] parts = text == null ? new String[0] : text.split("-");
        return parts.length == 3 ? date(parts[0], parts[1], parts[2]) : null;
    }

    static LocalDate date(String year, String month, String day) {
        try {
            return LocalDate.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The number a text of digits gives, or -1.
     */
    private static int nonNegative(String text) {
        return text != null && text.matches("[0-9]{1,9}") ? Integer.parseInt(text) : -1;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
