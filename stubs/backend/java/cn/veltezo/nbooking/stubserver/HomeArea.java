package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToIntFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The home screen's calls (seed-home.json): login check, permission flags, to-do counts, side-menu
 * badges, statistics, and the Android release with its download.
 */
public class HomeArea {
    /**
     * ServerErrorCode.ERROR_VERSION_UPGRADE: the app's interface version is no longer served.
     */
    static final int VERSION_UPGRADE = 21003;
    /**
     * The fields of model/jsonBean/Persimission, each "1" when the account's permissions grant it.
     */
    private static final String[] FLAGS = {"onlineOffline", "backPosition", "workformLoss", "diagramData",
            "newGTProduct", "askOrder", "gtOrder", "complaintOrder", "tuanNotice", "gtProduct", "bill", "visa", "tdy",
            "zzt", "hotelResource", "prePaidTicket", "placeholder", "orderComments", "independenTravelConfirm",
            "packgeResource", "planeResource", "resConfirmOrder", "resAskOrder"};
    /**
     * The keys of model/entity/TodoTicketInfo.
     */
    static final String[] TODO_KEYS = {"askOrderNum", "gtOrderNum", "complaintOrderNum", "waitingOrderNum",
            "prePaidTicketNum", "independenTravelConfirm", "resAskOrderNum", "resOccupyOrderNum",
            "resConfirmOrderNum", "placeholdNum", "workformLossNum"};

    private final Map<String, ToIntFunction<Account>> todoCounts;
    private final JSONObject diagramLabels;
    private volatile JSONObject release;
    private volatile String minApiVersion;
    /**
     * The served release archives by file name.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    HomeArea(JSONObject seed, Map<String, ToIntFunction<Account>> todoCounts) {
        this.todoCounts = todoCounts;
        diagramLabels = seed.getJSONObject("diagramLabels");
        JSONObject r = seed.getJSONObject("release");
        minApiVersion = r.getString("minApiVersion");
        publish(r.getString("versionName"), r.getIntValue("versionCode"), r.getString("updateContent"));
    }

    void register(Routes routes) {
        routes.session("/user/isLogin", this::isLogin);
        routes.session("/user/getPermissionsNew", this::permissions);
        routes.session("/order/queryOrderNums", this::orderNums);
        routes.session("/notice/querySlideInformation", this::slideInformation);
        routes.session("/user/queryDiagramData", this::diagramData);
        routes.session("/user/getVersionForAndroid", this::versionForAndroid);
        routes.open("/app/download", this::download);
    }

    /**
     * IS_LOGIN: the session is valid (else 1703104 from the route table); isWeakPassword 1 when the
     * password is shorter than 8 or lacks letters or digits.
     */
    Reply isLogin(Call call) {
        String pwd = call.user.password;
        boolean weak = pwd != null && (pwd.length() < 8 || !pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*\\d.*"));
        JSONObject data = new JSONObject();
        data.put("isWeakPassword", weak ? 1 : 0);
        return gate(call, data);
    }

    /**
     * PERMISSION: every Persimission flag as "1" or "0" from the account's permissions.
     */
    Reply permissions(Call call) {
        JSONObject granted = call.user.info.getJSONObject("permissions");
        JSONObject data = new JSONObject(true);
        for (String flag : FLAGS) {
            data.put(flag, granted != null && granted.getIntValue(flag) == 1 ? "1" : "0");
        }
        return gate(call, data);
    }

    /**
     * TODO_TICKET_INFO: each key's count for the session's account (0 where no area counts it).
     */
    Reply orderNums(Call call) {
        JSONObject data = new JSONObject(true);
        for (String key : TODO_KEYS) {
            data.put(key, todoCount(key, call.user));
        }
        return gate(call, data);
    }

    /**
     * BESIDE_NUM: unread notices and feedback to look at (NoticeArea counts them under the keys
     * noticeNum and feedbackNum of todoCounts) and the latest release's version name.
     */
    Reply slideInformation(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("refundNum", 0);
        data.put("switchLinesNum", 0);
        data.put("noticeNum", String.valueOf(todoCount("noticeNum", call.user)));
        data.put("versionName", release.getString("versionName"));
        data.put("feedbackNum", String.valueOf(todoCount("feedbackNum", call.user)));
        data.put("messages", new JSONArray());
        return gate(call, data);
    }

    /**
     * diagramData: key 14 (a pie) of the account's to-do counts by business.
     */
    Reply diagramData(Call call) {
        JSONArray fields = new JSONArray();
        int order = 1;
        for (String key : diagramLabels.keySet()) {
            JSONObject field = new JSONObject(true);
            field.put("statisticLabel", diagramLabels.getString(key));
            field.put("statisticFieldValue", String.valueOf(todoCount(key, call.user)));
            field.put("order", order++);
            fields.add(field);
        }
        JSONObject pie = new JSONObject(true);
        pie.put("statisticFieldKey", 14);
        pie.put("statisticFieldList", fields);
        JSONArray data = new JSONArray();
        data.add(pie);
        return gate(call, data);
    }

    /**
     * CHECK_UPGRADE: isLatest 0 when the release's versionCode is above the one sent, with the
     * release's name, code, notes and the URL of its archive on this server.
     */
    Reply versionForAndroid(Call call) {
        String sent = call.param("versionCode");
        if (sent == null || !sent.matches("\\d+")) {
            return Reply.fail(AccessArea.BAD_PARAM, "versionCode is missing", new JSONObject());
        }
        JSONObject r = release;
        JSONObject data = new JSONObject(true);
        data.put("isLatest", r.getIntValue("versionCode") > Integer.parseInt(sent) ? 0 : 1);
        data.put("versionName", r.getString("versionName"));
        data.put("versionCode", r.getIntValue("versionCode"));
        data.put("updateUrl", "http://" + call.header("Host") + BackendServer.CONTEXT + "/app/download?file=" + r.getString("file"));
        data.put("updateContent", r.getString("updateContent"));
        return Reply.ok(data);
    }

    /**
     * The archive of a published release, by its file name.
     */
    Reply download(Call call) {
        byte[] file = files.get(String.valueOf(call.param("file")));
        return file == null ? Reply.notFound() : Reply.bytes("application/vnd.android.package-archive", file);
    }

    /**
     * Answers 21003 instead when the call's interface version (header "version") is below the
     * lowest one still served.
     */
    private Reply gate(Call call, Object data) {
        String version = call.header("version");
        if (version != null && LanguageArea.compare(version, minApiVersion) < 0) {
            return Reply.fail(VERSION_UPGRADE, "当前版本过低，请升级", new JSONObject());
        }
        return Reply.ok(data);
    }

    public int todoCount(String key, Account account) {
        ToIntFunction<Account> count = todoCounts.get(key);
        return count == null ? 0 : count.applyAsInt(account);
    }

    /**
     * Publishes an Android release: its archive N-Booking-versionName.apk is a zip holding the
     * notes (a stand-in, not an APK signed like the app).
     */
    public void publish(String versionName, int versionCode, String updateContent) {
        JSONObject r = new JSONObject(true);
        r.put("versionName", versionName);
        r.put("versionCode", versionCode);
        r.put("updateContent", updateContent);
        r.put("file", "N-Booking-" + versionName + ".apk");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release-notes.txt"));
            zip.write(updateContent.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.put(r.getString("file"), bytes.toByteArray());
        release = r;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /**
     * From now on, calls sending a lower interface version (header "version") get 21003.
     */
    public void requireApiVersion(String version) {
        minApiVersion = version;
    }
}
