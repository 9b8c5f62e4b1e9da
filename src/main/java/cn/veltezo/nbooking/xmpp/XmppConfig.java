/*
 * Holds the XMPP username, password and resource in static fields shared across the whole process.
 * It also builds the room nickname and the full JID from those values.
 */
package cn.veltezo.nbooking.xmpp;

import android.text.TextUtils;

import cn.veltezo.nbooking.NbookingApp;

public class XmppConfig {

    private static String username;
    private static String password;
    private static String resource;

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        XmppConfig.username = username;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        XmppConfig.password = password;
    }

    public static String getResource() {
        return resource;
    }

    public static void setResource(String resource) {
        XmppConfig.resource = resource;
    }

    /**
     * Username "alice" gives "alice/" followed by the app token. A null username becomes the text
     * "null" through string concatenation.
     */
    public static String getNickName(){
        return username + "/" + NbookingApp.appToken;
    }
    /**
     * The domain is fixed. The "/resource" suffix is left out when resource is null or empty, so
     * "bob" with no resource gives "bob@nbopenfirelocal".
     */
    public static String getFullJid(){
        return username + "@" + "nbopenfirelocal"
                + (TextUtils.isEmpty(resource) ? "" : "/" + resource);
    }
}
