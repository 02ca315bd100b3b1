package com.fenmenix.gameBao.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.fenmenix.gameBao.util.FileUtils;

import java.io.File;

public class VolleyFactory {

    /**
     * These are the allowed values for the mode argument.
     */
    public static class CacheMode{
		/** 无磁盘缓存 */
		public static final int NO_CACHE = 0;
		/** 磁盘缓存 */
		public static final int DISK_CACHE = 1;
	}
	/**
	 * 20 MiB is 20 * 1024 * 1024 = 20971520 bytes.
	 */
	private static final int DEFAULT_CACHE_SIZE =20* 1024 * 1024 ;
	/**
	 * Creates a default instance of the worker pool and calls {@link
	 * com.android.volley.RequestQueue#start()} on it.
	 * 
	 * @param context
	 *            A {@link Context} used to build the user agent.
	 * @param stack
	 *            An {@link com.android.volley.toolbox.HttpStack} to use for the network, or null
	 *            for default.
	 * @param mode 1 有缓存  0 无缓存
	 * @return A started {@link com.android.volley.RequestQueue} instance.
	 */
	public static RequestQueue newRequestQueue(Context context, HttpStack stack,
                                               int mode) {
		File cacheDir = null;
		if (mode == CacheMode.DISK_CACHE) {
			cacheDir = FileUtils.getDiskCacheDir();
		}else if(mode==CacheMode.NO_CACHE){
			cacheDir = FileUtils.getNoCacheDir();
		}

		// This user agent is used only by the HttpClientStack path.
		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// Example: "com.fenmenix.gameBao/12" for versionCode 12.
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (stack == null) {
			// API 9 and above uses HttpURLConnection. Earlier versions use Apache HttpClient.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				stack = new HurlStack();
			} else {
				stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
			}
		}

		BasicNetwork network = new BasicNetwork(stack);
	  RequestQueue queue=null;
		// Any mode other than 0 or 1 leaves queue null, and start() then throws a
		// NullPointerException.
		if(mode==CacheMode.DISK_CACHE){
			queue = new RequestQueue(new DiskBasedCache(cacheDir, DEFAULT_CACHE_SIZE), network);
		}else if(mode==CacheMode.NO_CACHE){
			queue = new RequestQueue(new NoCache(), network);
		}

		queue.start();

		return queue;
	}

	/**
	 * @param context
	 * @param mode 1 有缓存  0 无缓存
	 */
	public static RequestQueue newRequestQueue(Context context, int mode) {
		
		return newRequestQueue(context, null, mode);
	}
}
