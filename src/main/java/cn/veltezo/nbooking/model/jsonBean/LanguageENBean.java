/*
 * Carries an English language-pack update in the same shape as the Chinese one: a version string
 * plus key-to-text entries to apply.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 英文语言包
 */
public class LanguageENBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 语言包版本
     */
    private String languageVersion;
    /**
     * 需更新的词条 key → 文字
     */
    private HashMap<String, String> updateData;

    public String getLanguageVersion() {
        return languageVersion;
    }

    public void setLanguageVersion(String languageVersion) {
        this.languageVersion = languageVersion;
    }

    public HashMap<String, String> getUpdateData() {
        return updateData;
    }

    /**
     * Keeps the given map by reference, so later edits by the caller show up here; a null map is
     * stored as is.
     */
    public void setUpdateData(HashMap<String, String> updateData) {
        this.updateData = updateData;
    }
}
