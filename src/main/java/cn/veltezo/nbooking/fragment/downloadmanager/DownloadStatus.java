/*
 * String status values for a downloader; DownloadThread stops its copy loop when the downloader's
 * status equals the pause, error, complete or delete value.
 */
package cn.veltezo.nbooking.fragment.downloadmanager;

/***
 * 
 * 下载器的状态
 * 
 * 
 */

public class DownloadStatus {
	public static final String STATUS_START = "status_start";
	public static final String STATUS_ERROR = "status_error";
	public static final String STATUS_COMPLETE = "status_complete";
	public static final String STATUS_PAUSE = "status_pause";
	public static final String STATUS_DELETE = "status_delete";
	public static final String STATUS_IDLE = "status_idle";
}
