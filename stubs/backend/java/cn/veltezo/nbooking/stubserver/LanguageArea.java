package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's text packs (seed.json "language"): for Chinese ("chs") and English ("eng") a list of
 * versions, each with the entries it changed; and each account's chosen language.
 */
public class LanguageArea {
    private final JSONObject catalogue;

    LanguageArea(JSONObject catalogue) {
        this.catalogue = catalogue;
    }

    void register(Routes routes) {
        routes.open("/common/getLanguageModel", this::getLanguageModel);
        routes.session("/common/switchLanguageType", this::switchLanguageType);
    }

    /**
     * CHANGELANGUAGE: the session's account now reads its messages in languageType (1 Chinese,
     * 2 English).
     */
    Reply switchLanguageType(Call call) {
        String type = call.param("languageType");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.fail(AccessArea.BAD_PARAM, "languageType must be 1 or 2", new JSONObject());
        }
        call.user.languageType = type;
        return Reply.ok(new JSONObject());
    }

    /**
     * addLanguage: for each updateLanguageType (1 Chinese, 2 English), the latest version and the
     * entries changed after the languageVersion sent (all of them when that one is unknown).
     */
    Reply getLanguageModel(Call call) {
        JSONArray types = call.params.getJSONArray("updateLanguageType");
        if (types == null || types.isEmpty()) {
            return Reply.fail(AccessArea.BAD_PARAM, "updateLanguageType is missing", new JSONObject());
        }
        String sent = call.param("languageVersion");
        JSONObject data = new JSONObject(true);
        for (int i = 0; i < types.size(); i++) {
            String pack = types.getIntValue(i) == 1 ? "chs" : "eng";
            data.put(pack, updates(catalogue.getJSONArray(pack), sent));
        }
        return Reply.ok(data);
    }

    private static JSONObject updates(JSONArray versions, String sent) {
        boolean known = false;
        String latest = null;
        for (int i = 0; i < versions.size(); i++) {
            String version = versions.getJSONObject(i).getString("version");
            known |= version.equals(sent);
            if (latest == null || compare(version, latest) > 0) {
                latest = version;
            }
        }
        JSONObject entries = new JSONObject(true);
        for (int i = 0; i < versions.size(); i++) {
            JSONObject version = versions.getJSONObject(i);
            if (!known || compare(version.getString("version"), sent) > 0) {
                entries.putAll(version.getJSONObject("updateData"));
            }
        }
        JSONObject pack = new JSONObject(true);
        pack.put("languageVersion", latest);
        pack.put("updateData", entries);
        return pack;
    }

    /**
     * Dotted versions compared part by part as numbers: "1.0.10" is after "1.0.9".
     */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
