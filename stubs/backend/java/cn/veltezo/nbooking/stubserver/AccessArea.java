package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logging in and out (seed.json "access" and "conference"): the password login with its captcha
 * after repeated failures, the conference login by SMS code, logout, and whether a conference is
 * on now.
 */
public class AccessArea {
    /**
     * ServerErrorCode.ERROR_PWD_NAME_ERROR.
     */
    static final int WRONG_NAME_OR_PASSWORD = 1703084;
    /**
     * ServerErrorCode.ERROR_PARAM_ERR.
     */
    static final int BAD_PARAM = 21004;
    static final String CAPTCHA_COOKIE = "NBCAPTCHA";

    private final BackendServer.Sessions sessions;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accounts = new HashMap<>();
    private final int captchaAfterFailures;
    /**
     * Failed password logins per typed name since its last success (unknown names count too).
     */
    private final Map<String, Integer> failures = new HashMap<>();
    private final Set<String> captchaRequired = new HashSet<>();
    /**
     * Captcha answers by the cookie that came with their image.
     */
    private final Map<String, String> captchas = new HashMap<>();
    private volatile String lastCaptcha;

    private final Map<String, Account> attendees = new HashMap<>();
    private final long conferenceStart;
    private final long conferenceEnd;
    private final int displayConference;
    private final long codeValidMillis;
    private final long codeIntervalMillis;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();

    AccessArea(JSONObject access, JSONObject conference, BackendServer.Sessions sessions) {
        this.sessions = sessions;
        captchaAfterFailures = access.getIntValue("captchaAfterFailures");
        JSONArray users = access.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            JSONObject info = (JSONObject) user.clone();
            info.remove("loginName");
            info.remove("password");
            accounts.put(user.getString("loginName"), new Account(user.getString("loginName"), user.getString("password"), info));
        }
        conferenceStart = time(conference.getString("start"));
        conferenceEnd = time(conference.getString("end"));
        displayConference = conference.getIntValue("displayConference");
        codeValidMillis = conference.getLongValue("codeValidSeconds") * 1000;
        codeIntervalMillis = conference.getLongValue("codeIntervalSeconds") * 1000;
        JSONArray list = conference.getJSONArray("attendees");
        for (int i = 0; i < list.size(); i++) {
            JSONObject attendee = list.getJSONObject(i);
            JSONObject info = (JSONObject) attendee.clone();
            info.remove("phone");
            attendees.put(attendee.getString("phone"), new Account(attendee.getString("phone"), null, info));
        }
    }

    void register(Routes routes) {
        routes.open("/user/login", this::login);
        routes.open("/user/queryValidateImage", this::queryValidateImage);
        routes.open("/supplier/conferenceTime", this::conferenceTime);
        routes.open("/supplier/vertificationCode", this::vertificationCode);
        routes.open("/user/loginForConference", this::loginForConference);
        routes.session("/user/logout", this::logout);
    }

    /**
     * LOGIN_API: loginName and password (plain), and security (the captcha) once required.
     */
    Reply login(Call call) {
        String name = String.valueOf(call.param("loginName"));
        if (captchaRequired.contains(name)) {
            String expected = captchas.remove(String.valueOf(call.cookies.get(CAPTCHA_COOKIE)));
            if (expected == null || !expected.equalsIgnoreCase(String.valueOf(call.param("security")))) {
                return Reply.fail(BAD_PARAM, "验证码错误", securityFlag(1));
            }
        }
        Account account = accounts.get(name);
        if (account == null || !account.password.equals(call.param("password"))) {
            int count = failures.merge(name, 1, Integer::sum);
            if (count >= captchaAfterFailures) {
                captchaRequired.add(name);
            }
            return Reply.fail(WRONG_NAME_OR_PASSWORD, "用户名或密码错误", securityFlag(captchaRequired.contains(name) ? 1 : 0));
        }
        failures.remove(name);
        captchaRequired.remove(name);
        return signIn(account, call);
    }

    /**
     * queryValidateImage: a new captcha as a PNG; its answer is kept under the cookie sent with it.
     */
    Reply queryValidateImage(Call call) {
        String code = String.format("%04d", random.nextInt(10000));
        String id = UUID.randomUUID().toString();
        captchas.put(id, code);
        lastCaptcha = code;
        return Reply.bytes("image/png", Captcha.png(code))
                .header("Set-Cookie", CAPTCHA_COOKIE + "=" + id + "; Path=/");
    }

    /**
     * conferenceTime: isConferencetime 1 while now is inside the seed's conference window.
     */
    Reply conferenceTime(Call call) {
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject(true);
        data.put("isConferencetime", now >= conferenceStart && now <= conferenceEnd ? 1 : 0);
        data.put("displayConference", displayConference);
        return Reply.ok(data);
    }

    /**
     * vertificationCode: "sends" a new SMS code to a registered attendee's phone, at most once per
     * the seed's interval.
     */
    Reply vertificationCode(Call call) {
        String phone = call.param("phoneNumber");
        if (phone == null || phone.isEmpty()) {
            return Reply.fail(BAD_PARAM, "请输入手机号", new JSONObject());
        }
        if (!attendees.containsKey(phone)) {
            return Reply.fail(BAD_PARAM, "该手机号未报名本次会议", new JSONObject());
        }
        Long sentAt = smsSentAt.get(phone);
        long now = System.currentTimeMillis();
        if (sentAt != null && now - sentAt < codeIntervalMillis) {
            return Reply.fail(BAD_PARAM, "验证码已发送，请稍后再试", new JSONObject());
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsSentAt.put(phone, now);
        System.out.println("backend: SMS code " + code + " to " + phone);
        return Reply.ok(new JSONObject());
    }

    /**
     * MEETING_LOGIN_API: loginName is the phone, password the SMS code last sent to it, used once.
     */
    Reply loginForConference(Call call) {
        String phone = String.valueOf(call.param("loginName"));
        String code = smsCodes.get(phone);
        Long sentAt = smsSentAt.get(phone);
        if (code == null || !code.equals(call.param("password"))
                || System.currentTimeMillis() - sentAt > codeValidMillis) {
            return Reply.fail(WRONG_NAME_OR_PASSWORD, "短信验证码错误或已过期", securityFlag(0));
        }
        smsCodes.remove(phone);
        return signIn(attendees.get(phone), call);
    }

    /**
     * LOGOUT_API: ends the session and unbinds the device from pushes.
     */
    Reply logout(Call call) {
        sessions.close(call.param("JSESSIONIDADMIT"));
        call.user.deviceToken = null;
        call.user.deviceType = null;
        return Reply.ok(new JSONObject());
    }

    private Reply signIn(Account account, Call call) {
        String token = sessions.open(account);
        account.deviceToken = call.param("deviceToken");
        account.deviceType = call.param("deviceType");
        return Reply.ok(account.agencyInfo(token));
    }

    private static JSONObject securityFlag(int flag) {
        JSONObject data = new JSONObject();
        data.put("securityFlag", flag);
        return data;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("seed.json: bad time " + text, e);
        }
    }

    /**
     * The answer of the captcha image issued last (what the user reads off the screen).
     */
    public String lastCaptcha() {
        return lastCaptcha;
    }

    /**
     * The SMS code last sent to a phone (what the user reads off the phone), or null.
     */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public Account account(String loginName) {
        return accounts.containsKey(loginName) ? accounts.get(loginName) : attendees.get(loginName);
    }

    public boolean isSessionOpen(String token) {
        return sessions.isOpen(token);
    }
}
