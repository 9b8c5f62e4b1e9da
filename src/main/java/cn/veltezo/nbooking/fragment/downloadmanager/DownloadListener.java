package cn.veltezo.nbooking.fragment.downloadmanager;

/**
 * 
 * 下载回调接口
 * 
 * 
 */
public interface DownloadListener {
	/**
	 * When download starts<br>
	 * 
	 * @param request
	 */
	public void onStart(DownloadRequest request);

	/**
	 * When progress change<br>
	 * 
	 * @param request
	 */
	public void onProgress(DownloadRequest request);

	/**
	 * When download completed successfully<br>
	 * 
	 * @param request
	 */
	public void onComplete(DownloadRequest request);

	/**
	 * When download failed caused by some reason<br>
	 * 
	 * @param request
	 */
	public void onError(DownloadRequest request);

	/**
	 * When download paused<br>
	 * 
	 * @param request
	 */
	public void onPause(DownloadRequest request);
}
