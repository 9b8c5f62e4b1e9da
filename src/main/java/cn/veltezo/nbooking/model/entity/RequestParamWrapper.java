/*
 * Base wrapper for request parameters, holding the page identifier and the URL.
 * RequestDetailParamWrapper and PositionOperationParamWrapper both extend it and inherit both
 * fields.
 */
package cn.veltezo.nbooking.model.entity;

public class RequestParamWrapper {

    private String whichPage;

    private String url;

    public String getWhichPage() {
	return whichPage;
    }

    public void setWhichPage(String whichPage) {
	this.whichPage = whichPage;
    }

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

}
