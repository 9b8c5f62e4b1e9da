/*
 * Maps server result codes, carried as strings, to localized messages. Each constant pairs a
 * numeric string key with text fetched by CommonUtils.curseLanguageVa from the application
 * instance during enum class initialization, so the messages stay fixed from then on.
 * getValueByKey is the reverse lookup that turns a code received as a string into its message,
 * falling back to an empty string.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * Most keys lie in the 21000 range, but two constants use seven-digit keys; every key is distinct,
 * so a lookup by key resolves to at most one constant.
 */
public enum ServerErrorCode  implements IKeyValueEnum {
	SUCCESS("21000",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_success")),
	ERROR_SYSTEM("21001", CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_system_error")),
	ERROR_ACCOUNT("21002",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_account")),
    ERROR_VERSION_UPGRADE("21003",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_this_versionis_update")),
    ERROR_PARAM_ERR("21004",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_param_error")),
    ERROR_POSITIVE_INT("21005",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_positive_integer")),
    ERROR_MORE_THAN_NUMBER("21006",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_more_than_number")),
    ERROR_IS_SUCCESS("21007",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_in_success")),
    ERROR_CHECK_SUCCESS("21008",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_check_success")),
    ERROR_SET_SUCCESS("21009",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_set_success")),
    ERROR_TUI_SUCCESS("21010",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_tui_success")),
    ERROR_DO_SUCCESS("21011",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_do_success")),
    ERROR_PRODUCT_ID_INT("21012",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_product_id_integer")),
    ERROR_NO_SUBMIT("21013",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_sumbit")),
    ERROR_DO_TRUE("21014",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_do_true")),
    ERROR_NO_VERSION_INFO("21015",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_version_ifo")),
    ERROR_DO_ERROR("21016",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_do_error")),
    ERROR_NO_XUN_INFO("21017",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_xun_info")),
    ERROR_NO_PRODUCT_INFO("21018",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_product_info")),
    ERROR_NO_SELF_INFO("21019",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_self_info")),
    ERROR_NO_TOU_INFO("21020",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_tou_info")),
    ERROR_NO_MANAGER("21021",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_manager")),
    ERROR_CHECK_NO("21022",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_check_no")),
    ERROR_NO_SURE_INFO("21023",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_sure_info")),
    ERROR_CHAO_WORD("21024",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_chao_word")),
    ERROR_NO_INFO("21025",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_no_info")),
    ERROR_OPEN("21026",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_open")),
    ERROR_SYS_ERROR("21098",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_sys_error")),
    ERROR_ERROR_UNKNOWN("21099",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_errror_unknow")),
	ERROR_PWD_NAME_ERROR("1703084",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"e_pwd_name_error")),
    ERROR_OP_ERROR("21027",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"caozuo_error")),
    ERROR_NEED_RELOGIN("1703104",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"error_need_relogin")),
    ERROR_DISABLE_CLOSE_PLAN("21033",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"disable_close_reason")),
    ERROR_IS_LOGINED_SUCCESS("21034",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"is_logined_success"));

    private final String key;
	
	private final String value;
	
	private ServerErrorCode(String key, String value) {
		this.key = key;
		this.value = value;
	}
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getValue() {
		return value;
	}
	
	/**
	 * Scans the constants in declaration order and returns the first whose key equals the
	 * argument, e.g. "21004" yields ERROR_PARAM_ERR's text while an unknown key such as "21030"
	 * yields an empty string. A null argument also yields an empty string, because equals on a
	 * non-null key returns false for null.
	 */
	public static String getValueByKey(String key) {
		for (ServerErrorCode errorCode : ServerErrorCode.values()) {
			if(errorCode.getKey().equals(key)) {
				return errorCode.getValue();
			}
		}
		// An empty string rather than null lets callers display or concatenate the result without
		// a null check; they cannot tell an unknown key from a constant whose text resolved to
		// empty.
		return "";
	}
}
