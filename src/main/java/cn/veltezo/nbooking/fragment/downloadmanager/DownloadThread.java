/*
 * Downloads one inclusive byte range of a URL into a shared file on its own thread, resuming after
 * the downLength bytes already written. It sends an HTTP Range request, seeks a RandomAccessFile
 * to the matching offset and copies 4 KB chunks, reporting each to the HttpDownloader through
 * update and append. The loop ends when the downloader's status becomes pause, error, complete or
 * delete, or the stream ends, and any exception sets the downloader to error. Afterwards it marks
 * itself FINISH, sets finish only if the whole range was written, and calls downloader.save().
 */
package cn.veltezo.nbooking.fragment.downloadmanager;

import cn.veltezo.nbooking.fragment.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ProtocolException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/***
 * 
 * 下载的线程
 * 
 * 
 */
public class DownloadThread extends Thread {
	private HttpDownloader downloader;
	private File saveFile;
	private String downUrl;
	private long startPos;
	private long endPos;
	private long downLength;
	private long block;
	private boolean finish = false;

	private int threadId = -1;

	// 表示线程是否正在运行
	private Status state = Status.RUNING;

	private boolean isError = false;

	public DownloadThread(HttpDownloader downloader, String downUrl, File saveFile, long startPos, long endPos, long downLength, int threadid) {
		this.downUrl = downUrl;
		this.saveFile = saveFile;
		this.startPos = startPos;
		this.endPos = endPos;
		this.downloader = downloader;
		this.threadId = threadid;
		this.downLength = downLength;
		// Range length counts both ends, so startPos 0 and endPos 999 give a block of 1000 bytes.
		block = (endPos - startPos) + 1;
	}

	@Override
	public void run() {
		doDownload();
	}

	/**
	 * 执行下载工作
	 */
	private void doDownload() {
		RandomAccessFile randOut = null;
		InputStream inStream = null;
		HttpClient httpClient = null;
		LogUtil.e("@" + downloader.hashCode() + " THREAD #" + threadId, "THREAD #" + threadId + "正在执行...");

		// Returning here skips the finally block, so a range already complete (downLength 1000 of
		// block 1000) or a cancelled downloader leaves state RUNING and does not call save.
		if ((downLength >= block) || downloader.isCancel()) {
			return;
		}
		try {
			httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(downUrl);
			// Skips bytes already saved, so a resumed thread asks only for the rest: startPos 0,
			// downLength 400, endPos 999 requests bytes=400-999.
			startPos = startPos + downLength;
			httpget.setHeader("Range", "bytes=" + startPos + "-" + endPos);
			HttpEntity entity = httpClient.execute(httpget).getEntity();
			inStream = entity.getContent();
			byte[] buffer = new byte[1024 * 4];
			// Mode "rwd" writes file content synchronously to the device on each write.
			randOut = new RandomAccessFile(saveFile, "rwd");
			// Seeks to the same offset sent in the Range header so each byte lands at its own
			// place in the file.
			randOut.seek(startPos);
			int len = 0;
			// 如果状态没被修改且未到达协议指定的请求的结尾，则继续取
			while (!DownloadStatus.STATUS_PAUSE.equals(downloader.getStatus())
					&& !DownloadStatus.STATUS_ERROR.equals(downloader.getStatus()) 
					&& !DownloadStatus.STATUS_COMPLETE.equals(downloader.getStatus())
					&& !DownloadStatus.STATUS_DELETE.equals(downloader.getStatus()) 
					&& state != Status.FINISH && (len = inStream.read(buffer)) != -1) {
				randOut.write(buffer, 0, len);
				// downLength is this thread's running total within its range; update gets that
				// total, append only this chunk's size.
				downLength += len;
				downloader.update(threadId, downLength);
				downloader.append(len);
			}

		} catch (ProtocolException e) {
			e.printStackTrace();
			// Any failure marks the whole downloader as errored, which also ends any copy loop
			// that checks its status.
			downloader.setStatus(DownloadStatus.STATUS_ERROR);
			isError = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			downloader.setStatus(DownloadStatus.STATUS_ERROR);
			isError = true;
		} catch (IOException e) {
			downloader.setStatus(DownloadStatus.STATUS_ERROR);
			isError = true;
			e.printStackTrace();
		} catch (Exception e) {
			downloader.setStatus(DownloadStatus.STATUS_ERROR);
			isError = true;
			e.printStackTrace();
		} finally {
			try {
				if (randOut != null) {
					randOut.close();
				}

				if (inStream != null) {
					inStream.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}

			// 下载完成
			if (downLength >= block) {
				LogUtil.e("@" + downloader.hashCode() + " THREAD #" + threadId, "THREAD #" + threadId + " 下载完成 ");
				// finish is set only once downLength reaches block; otherwise downLength keeps the
				// progress for a later resume.
				finish = true;
			} else {
				LogUtil.e("@" + downloader.hashCode() + " THREAD #" + threadId, "THREAD #" + threadId + " 没有下载完成   ---- 继续下载");
			}
			
			// Set on every path through the try block, so FINISH means the thread has ended, not
			// that its range is complete; isFinish tells that.
			state = Status.FINISH;
			downloader.save();
		}

	}

	public boolean isFinish() {
		return finish;
	}

	public long getDownLength() {
		return downLength;
	}

	public boolean isError() {
		return isError;
	}

	public Status getStatus() {
		return state;
	}

	// 状态枚举
	public enum Status {
		RUNING, FINISH
	}
}
