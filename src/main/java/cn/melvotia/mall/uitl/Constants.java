/*
 * Permission request codes, plus the OkHttp timeout, pool size and keep-alive that RetrofitUtil
 * reads when it builds its client.
 */
package cn.melvotia.mall.uitl;

public class Constants {
	public static final int REQUEST_CAMERA_PERMISSIONS = 3;
	public static final int REQUEST_RECORD_AUDIO_PERMISSIONS = 2;
	public static final int REQUEST_SDCARD_PERMISSIONS = 3;

	/***
	 * http
	 */
	public static final long HTTP_TIME_OUT = 10 * 1000;
	public static final int HTTP_MAX_CONNECT_COUNT = 10;
	/**
	 * RetrofitUtil reads this value in minutes and the timeout above in milliseconds, so the
	 * timeout 10 * 1000 means 10 seconds.
	 */
	public static final long HTTP_KEEP_ALIVE_DURATION = 5;

}
