/*
 * Progress callback carrying bytes written, total size and a completion flag.
 */
package cn.veltezo.nbooking.fragment.http.entityhandler;

/**
 * 进度更新接口回调
 *
 */
public interface EntityCallBack {

    void callBack(long bytesWritten, long totalSize, boolean isDone);


}
