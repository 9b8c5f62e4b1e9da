package cn.veltezo.nbooking.fragment.downloadmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/***
 * 
 * 多线程下载器的共享状态
 * 
 * Shared by the DownloadThreads of one download: their status, cancel flag and progress. Every
 * method is synchronized because the threads call them concurrently.
 */
public class HttpDownloader {
	/**
	 * Where save() persists each thread's downloaded length, as threadId=length lines.
	 */
	private final File progressFile;
	private final Map<Integer, Long> threadLengths = new HashMap<Integer, Long>();
	private long downloadSize = 0;
	private String status = DownloadStatus.STATUS_IDLE;

	public HttpDownloader(File progressFile) {
		this.progressFile = progressFile;
	}

	/**
	 * A deleted download counts as cancelled.
	 */
	public synchronized boolean isCancel() {
		return DownloadStatus.STATUS_DELETE.equals(status);
	}

	public synchronized String getStatus() {
		return status;
	}

	public synchronized void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Records a thread's running total (not an increment).
	 */
	public synchronized void update(int threadId, long threadDownLength) {
		threadLengths.put(threadId, threadDownLength);
	}

	/**
	 * Adds newly read bytes to the overall progress.
	 */
	public synchronized void append(int newBytes) {
		downloadSize += newBytes;
	}

	/**
	 * Writes every thread's length to the progress file so a later download can resume.
	 */
	public synchronized void save() {
		Properties properties = new Properties();
		for (Map.Entry<Integer, Long> entry : threadLengths.entrySet()) {
			properties.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		try (OutputStream out = new FileOutputStream(progressFile)) {
			properties.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
