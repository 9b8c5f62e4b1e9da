/*
 * Holds a LanguageCNBean in chs and a LanguageENBean in eng as two separate fields. Either can be
 * null on its own, so a reader checks the one it needs before use.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class LanguageData implements Serializable {
    private static final long serialVersionUID = 1L;
    private LanguageCNBean chs;
    private LanguageENBean eng;

    public LanguageCNBean getChs() {
        return chs;
    }

    public void setChs(LanguageCNBean chs) {
        this.chs = chs;
    }

    public LanguageENBean getEng() {
        return eng;
    }

    public void setEng(LanguageENBean eng) {
        this.eng = eng;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
