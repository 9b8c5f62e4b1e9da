/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package cn.veltezo.nbooking.activity;

public final class Manifest {
	public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.veltezo.nbooking.activity.permission.JPUSH_MESSAGE";
	}
}
