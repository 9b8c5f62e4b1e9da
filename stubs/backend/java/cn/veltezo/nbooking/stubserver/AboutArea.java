package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The about page's and the scanner's calls (seed-about.json): the function introductions, the web
 * console's QR login, the conference gift check, and the conference's H5 pages (sign-in page and
 * the sign-in a scanned code performs) under NB_DOMAIN = DOMAIN + "/static".
 */
public class AboutArea {
    /** ServerErrorCode: an illegal gift QR code. */
    static final int ILLEGAL_GIFT_CODE = 1703234;

    private final BackendServer.Sessions sessions;
    private final JSONArray introductions;
    private final long webLoginValidMillis;
    private final String conferenceTitle;
    /** Gift registrations by phone; "received" is set at the first valid scan. */
    private final Map<String, JSONObject> registrations = new ConcurrentHashMap<>();
    /** Web-console login tickets (shortId) to the time they were issued, and to the login that approved them. */
    private final Map<String, Long> webLogins = new ConcurrentHashMap<>();
    private final Map<String, String> approvedWebLogins = new ConcurrentHashMap<>();
    /** Conference sign-ins: login name to the time of the sign-in. */
    private final Map<String, Long> signIns = new ConcurrentHashMap<>();

    AboutArea(JSONObject seed, BackendServer.Sessions sessions) {
        this.sessions = sessions;
        introductions = seed.getJSONArray("introductions");
        webLoginValidMillis = seed.getLongValue("webLoginValidSeconds") * 1000;
        JSONObject conference = seed.getJSONObject("conference");
        conferenceTitle = conference.getString("title");
        JSONArray list = conference.getJSONArray("registrations");
        for (int i = 0; i < list.size(); i++) {
            registrations.put(list.getJSONObject(i).getString("mobilePhone"), list.getJSONObject(i));
        }
    }

    void register(Routes routes) {
        routes.session("/notice/queryFunctionIntroduceList", this::introduceList);
        routes.session("/notice/queryFunctionIntroduceDetail", this::introduceDetail);
        routes.session("/user/storeAutoLoginInfo", this::storeAutoLoginInfo);
        routes.session("/supplier/checkGift", this::checkGift);
        routes.open("/transit/signIn", this::transitSignIn);
        routes.open("/static/conference/index.html", this::conferencePage);
    }

    /**
     * functionIntroduceList: one page (pageindex from 1, pagelimit rows) of the introductions of
     * platformType and helpType, as {pagecount, total, introduceList[id, title, addTime]}.
     */
    Reply introduceList(Call call) {
        String page = call.param("pageindex");
        String limit = call.param("pagelimit");
        if (page == null || !page.matches("[1-9]\\d*") || limit == null || !limit.matches("[1-9]\\d*")) {
            return Reply.fail(AccessArea.BAD_PARAM, "分页参数错误", new JSONObject());
        }
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < introductions.size(); i++) {
            JSONObject item = introductions.getJSONObject(i);
            if (item.getString("platformType").equals(call.param("platformType"))
                    && item.getString("helpType").equals(call.param("helpType"))) {
                found.add(item);
            }
        }
        int size = Integer.parseInt(limit);
        int from = (Integer.parseInt(page) - 1) * size;
        JSONArray rows = new JSONArray();
        for (JSONObject item : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JSONObject row = new JSONObject(true);
            row.put("id", item.getString("id"));
            row.put("title", item.getString("title"));
            row.put("addTime", item.getString("addTime"));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("pagecount", (found.size() + size - 1) / size);
        data.put("total", found.size());
        data.put("introduceList", rows);
        return Reply.ok(data);
    }

    /**
     * functionIntroduceInfo: the introduction's HTML content by id.
     */
    Reply introduceDetail(Call call) {
        for (int i = 0; i < introductions.size(); i++) {
            JSONObject item = introductions.getJSONObject(i);
            if (item.getString("id").equals(call.param("id"))) {
                return Reply.ok(item);
            }
        }
        return Reply.fail(OrderArea.NO_INFO, "功能介绍不存在", new JSONObject());
    }

    /**
     * qrLoginUrl: the scanning session's user approves a pending web-console login ticket (shortId)
     * that is still valid; the browser polling it is then logged in as that user.
     */
    Reply storeAutoLoginInfo(Call call) {
        String shortId = String.valueOf(call.param("shortId"));
        Long issued = webLogins.get(shortId);
        if (issued == null || System.currentTimeMillis() - issued > webLoginValidMillis) {
            return Reply.fail(AccessArea.BAD_PARAM, "二维码已失效，请刷新网页", new JSONObject());
        }
        webLogins.remove(shortId);
        approvedWebLogins.put(shortId, call.user.loginName);
        return Reply.ok(new JSONObject());
    }

    /**
     * checkGift (admins only): the registration of phoneNumber with getState 0 at the first valid
     * scan of its round (the gift is then handed over), 1 after that, 2 for another round; an
     * unregistered phone is an illegal code.
     */
    Reply checkGift(Call call) {
        if (!"1".equals(call.user.info.getString("isAdmin"))) {
            return Reply.fail(AccessArea.BAD_PARAM, "无权核验礼品", new JSONObject());
        }
        JSONObject registration = registrations.get(String.valueOf(call.param("phoneNumber")));
        if (registration == null) {
            return Reply.fail(ILLEGAL_GIFT_CODE, "非法二维码", new JSONObject());
        }
        JSONObject data = (JSONObject) registration.clone();
        data.remove("received");
        if (!registration.getString("roundId").equals(call.param("roundId"))) {
            data.put("getState", 2);
        } else if (registration.getBooleanValue("received")) {
            data.put("getState", 1);
        } else {
            registration.put("received", true);
            data.put("getState", 0);
        }
        return Reply.ok(data);
    }

    /**
     * DOMAIN/transit/signIn?Base64({JSESSIONIDADMIT, loginName, check}): with check "1" signs the
     * session's user in at the conference; answers the page that says so.
     */
    Reply transitSignIn(Call call) {
        Account user = sessions.user(call.param("JSESSIONIDADMIT"));
        if (user == null || !user.loginName.equals(call.param("loginName"))) {
            return page("登录已失效，请重新登录", "");
        }
        if ("1".equals(call.param("check"))) {
            signIns.putIfAbsent(user.loginName, System.currentTimeMillis());
        }
        return page(signIns.containsKey(user.loginName) ? "签到成功" : "尚未签到", user.info.getString("fullName"));
    }

    /**
     * NB_DOMAIN/conference/index.html?Base64({jsessionid}): the conference page of the session's
     * user, with the scan link (qr://) that opens the app's scanner and the close link.
     */
    Reply conferencePage(Call call) {
        Account user = sessions.user(call.param("jsessionid"));
        if (user == null) {
            return page("登录已失效，请重新登录", "");
        }
        String state = signIns.containsKey(user.loginName) ? "已签到" : "<a href=\"qr://\">扫码签到</a>";
        return page(conferenceTitle, user.info.getString("fullName") + "：" + state + " <a href=\"close://\">关闭</a>");
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
        return Reply.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A new web-console login ticket, as the console shows it in its QR code.
     */
    public String openWebLogin() {
        String shortId = UUID.randomUUID().toString().substring(0, 8);
        webLogins.put(shortId, System.currentTimeMillis());
        return shortId;
    }

    /**
     * The login that approved the ticket, or null.
     */
    public String webLoginUser(String shortId) {
        return approvedWebLogins.get(shortId);
    }

    public boolean signedIn(String loginName) {
        return signIns.containsKey(loginName);
    }

    public boolean giftReceived(String phone) {
        return registrations.get(phone).getBooleanValue("received");
    }
}
