package cn.veltezo.nbooking.fragment.downloadmanager;

/**
 * 下载请求
 *
 * The download a DownloadListener is told about.
 */
public class DownloadRequest {
}
