/*
 * Builds File paths under the application's cache directory, reached through
 * GTApplication.getInstance(), and appends timestamped lines to a log file there.
 */
package com.fenmenix.gameBao.util;

import android.util.Log;

import com.fenmenix.gameBao.GTApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用目录下的缓存目录与日志文件
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * 网络请求的磁盘缓存目录
	 */
	public static File getDiskCacheDir() {
		// Returns a path only; no directory is created here.
		return new File(GTApplication.getInstance().getCacheDir(), "volley");
	}

	/**
	 * 不缓存模式使用的目录
	 */
	public static File getNoCacheDir() {
		return new File(GTApplication.getInstance().getCacheDir(), "nocache");
	}

	/**
	 * 把一行带时间的日志追加到应用缓存目录下的 log.txt
	 */
	public static void writeLog(String content) {
		File file = new File(GTApplication.getInstance().getCacheDir(), "log.txt");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Append mode keeps earlier lines, and FileWriter creates the file when it is absent,
		// using the platform's default charset. A failed write is logged, not thrown.
		try (Writer writer = new FileWriter(file, true)) {
			writer.write(time + " " + content + "\n");
		} catch (IOException e) {
			Log.e("FileUtils", "writeLog", e);
		}
	}
}
