/*
 * Integer outcome codes: zero for success, 1 to 3 for protocol, missing-file and I/O errors, 9999
 * unknown.
 */
package cn.veltezo.nbooking.fragment.downloadmanager;

/***
 * 
 * 错误代码
 * 
 * 
 */

public class ErrorCode {
	public static final int SUCCESS = 0;
	public static final int CLIENT_PROTOCOL_ERROR = 1;
	public static final int FILE_NOT_FOUND_ERROR = 2;
	public static final int IO_ERROR = 3;
    /**
     * 未知错误
     */
	public static final int UNKNOW_ERROR = 9999;
}
