/*
 * Stand-in for the Umeng share SDK's listener types (a share service is not rebuilt).
 */
package com.umeng.socialize.controller.listener;

public class SocializeListeners {
    public interface SnsPostListener {
    }
}
