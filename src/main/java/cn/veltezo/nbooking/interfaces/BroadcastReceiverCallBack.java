package cn.veltezo.nbooking.interfaces;

/**
 * 广播接收接口回调
 */
public interface BroadcastReceiverCallBack {

    /**
     * 广播接收接口回调
     */
    void broadcastReceiverCallBack(Boolean flag, String accept, String method);
}
