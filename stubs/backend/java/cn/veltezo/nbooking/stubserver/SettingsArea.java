package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings screens' calls (seed-settings.json): push frequency per business and task reminder
 * switches stored per user, the password check and change, and the admins' agency switch.
 */
public class SettingsArea {
    /**
     * What a new password must match, as the app checks it too (ResetPasswordFormActivity).
     */
    private static final String PASSWORD_RULE = "((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))^.{8,32}$";

    private final AccessArea access;
    private final BackendServer.Sessions sessions;
    private final JSONObject pushOrderTypes;
    private final JSONArray pushRateTypes;
    private final JSONArray taskMessages;
    /**
     * Per login name: mainSwitch and orderTypeSwitch (orderType to its item).
     */
    private final Map<String, String> mainSwitch = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JSONObject>> pushRates = new ConcurrentHashMap<>();
    /**
     * Per login name: messageType to messageSwitch (1 on, 2 off, 0 not offered).
     */
    private final Map<String, Map<Integer, Integer>> taskSwitches = new ConcurrentHashMap<>();

    SettingsArea(JSONObject seed, AccessArea access, BackendServer.Sessions sessions) {
        this.access = access;
        this.sessions = sessions;
        pushOrderTypes = seed.getJSONObject("pushOrderTypes");
        pushRateTypes = seed.getJSONArray("pushRateTypes");
        taskMessages = seed.getJSONArray("taskMessages");
        JSONObject push = seed.getJSONObject("push");
        for (String user : push.keySet()) {
            mainSwitch.put(user, push.getJSONObject(user).getString("mainSwitch"));
            JSONArray items = push.getJSONObject(user).getJSONArray("orderTypeSwitch");
            for (int i = 0; i < items.size(); i++) {
                rates(user).put(items.getJSONObject(i).getString("orderType"), items.getJSONObject(i));
            }
        }
        JSONObject tasks = seed.getJSONObject("taskSwitches");
        for (String user : tasks.keySet()) {
            for (String type : tasks.getJSONObject(user).keySet()) {
                switches(user).put(Integer.valueOf(type), tasks.getJSONObject(user).getIntValue(type));
            }
        }
    }

    void register(Routes routes) {
        routes.session("/user/getSwitchInfo", this::getSwitchInfo);
        routes.session("/user/setPushTaskTypeNew", this::setPushTaskType);
        routes.session("/notice/getMessageSet", this::getMessageSet);
        routes.session("/notice/setMessageSet", this::setMessageSet);
        routes.session("/user/checkPassword", this::checkPassword);
        routes.session("/user/modifyPassword", this::modifyPassword);
        routes.session("/admin/switchAgency", this::switchAgency);
    }

    /**
     * GET_MSG_SETTINGS: the user's main push switch ("1" on, "-1" off) and the rates stored per
     * order type.
     */
    Reply getSwitchInfo(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("mainSwitch", mainSwitch.getOrDefault(call.user.loginName, "1"));
        data.put("orderTypeSwitch", new JSONArray(new java.util.ArrayList<>(rates(call.user.loginName).values())));
        return Reply.ok(data);
    }

    /**
     * SAVE_SETTINGS: stores mainSwitch and merges each orderTypeSwitch item by orderType.
     */
    Reply setPushTaskType(Call call) {
        String main = call.param("mainSwitch");
        JSONArray items = call.params.getJSONArray("orderTypeSwitch");
        if (!"1".equals(main) && !"-1".equals(main) || items == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "mainSwitch must be 1 or -1", new JSONObject());
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!pushOrderTypes.containsKey(item.getString("orderType")) || !pushRateTypes.contains(item.getString("pushRateType"))) {
                return Reply.fail(AccessArea.BAD_PARAM, "unknown orderType or pushRateType: " + item, new JSONObject());
            }
        }
        mainSwitch.put(call.user.loginName, main);
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = new JSONObject(true);
            item.put("orderType", items.getJSONObject(i).getString("orderType"));
            item.put("orderName", pushOrderTypes.getString(item.getString("orderType")));
            item.put("pushRateType", items.getJSONObject(i).getString("pushRateType"));
            rates(call.user.loginName).put(item.getString("orderType"), item);
        }
        return Reply.ok(new JSONObject());
    }

    /**
     * taskSettingList: every task reminder type with the user's switch.
     */
    Reply getMessageSet(Call call) {
        JSONArray sets = new JSONArray();
        for (int i = 0; i < taskMessages.size(); i++) {
            JSONObject row = (JSONObject) taskMessages.getJSONObject(i).clone();
            row.put("messageSwitch", switches(call.user.loginName).getOrDefault(row.getInteger("messageType"), 1));
            sets.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("sets", sets);
        return Reply.ok(data);
    }

    /**
     * setMessageSet: one offered type switched on (1) or off (2).
     */
    Reply setMessageSet(Call call) {
        String type = call.param("messageType");
        String value = call.param("messageSwitch");
        Integer current = type == null || !type.matches("\\d+") ? null : switches(call.user.loginName).getOrDefault(Integer.valueOf(type), 1);
        if (current == null || current <= 0 || !offered(Integer.parseInt(type)) || !"1".equals(value) && !"2".equals(value)) {
            return Reply.fail(AccessArea.BAD_PARAM, "unknown messageType or messageSwitch", new JSONObject());
        }
        switches(call.user.loginName).put(Integer.valueOf(type), Integer.valueOf(value));
        return Reply.ok(new JSONObject());
    }

    /**
     * CHECK_PASSWORD: password is the lowercase hex MD5 of the session user's password; on success
     * the login's data.
     */
    Reply checkPassword(Call call) {
        if (!md5(call.user.password).equals(call.param("password"))) {
            return Reply.fail(AccessArea.WRONG_NAME_OR_PASSWORD, "密码错误", new JSONObject());
        }
        return Reply.ok(call.user.agencyInfo(call.param("JSESSIONIDADMIT")));
    }

    /**
     * changePasswordUrl: the old password in plain text, the new one twice, by the app's rule; the
     * password is no longer weak.
     */
    Reply modifyPassword(Call call) {
        String next = call.param("newPassword");
        if (!call.user.password.equals(call.param("oldPassword"))) {
            return Reply.fail(AccessArea.WRONG_NAME_OR_PASSWORD, "原密码错误", new JSONObject());
        }
        if (next == null || !next.equals(call.param("confirmPassword"))
                || !next.matches(PASSWORD_RULE) || next.contains("veltezo") || next.contains("tn")) {
            return Reply.fail(AccessArea.BAD_PARAM, "新密码不符合要求", new JSONObject());
        }
        call.user.password = next;
        call.user.info.put("isWeakPassword", 0);
        return Reply.ok(new JSONObject());
    }

    /**
     * switchAgency: an admin's session then acts as the account named by tgtAgencyId (its login
     * name, which the app then stores as loginName).
     */
    Reply switchAgency(Call call) {
        if (!"1".equals(call.user.info.getString("isAdmin"))) {
            return Reply.fail(AccessArea.BAD_PARAM, "无权切换商户", new JSONObject());
        }
        Account target = access.account(String.valueOf(call.param("tgtAgencyId")));
        if (target == null || target.password == null) {
            return Reply.fail(AccessArea.BAD_PARAM, "商户不存在", new JSONObject());
        }
        sessions.bind(call.param("JSESSIONIDADMIT"), target);
        return Reply.ok(new JSONObject());
    }

    private boolean offered(int type) {
        for (int i = 0; i < taskMessages.size(); i++) {
            if (taskMessages.getJSONObject(i).getIntValue("messageType") == type) {
                return true;
            }
        }
        return false;
    }

    private Map<String, JSONObject> rates(String user) {
        return pushRates.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private Map<Integer, Integer> switches(String user) {
        return taskSwitches.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A user's main push switch ("1" on, "-1" off).
     */
    public String mainSwitch(String loginName) {
        return mainSwitch.getOrDefault(loginName, "1");
    }

    /**
     * A user's push rate of an order type ("1", "2", "3" or "-1"), null when unset.
     */
    public String pushRate(String loginName, String orderType) {
        JSONObject item = rates(loginName).get(orderType);
        return item == null ? null : item.getString("pushRateType");
    }

    /**
     * A user's task reminder switch of a type (1 on, 2 off).
     */
    public int taskSwitch(String loginName, int messageType) {
        return switches(loginName).getOrDefault(messageType, 1);
    }

    /**
     * The login name of the account a session now acts as, or null.
     */
    public String sessionUser(String token) {
        Account account = sessions.user(token);
        return account == null ? null : account.loginName;
    }

    /**
     * A user's language ("1" Chinese, "2" English) as the app last switched it (LanguageArea).
     */
    public String language(String loginName) {
        return access.account(loginName).languageType;
    }
}
