/*
 * Static helpers around one directory under external storage: building its path, measuring a file
 * tree in megabytes, and emptying that directory while keeping the directory itself.
 */
package com.midanor.parentchild.util;

import java.io.File;

import android.os.Environment;

/**
 * 图片缓存文件工具类
 *
 */
public class FileUtils {

	/**
	 * 图片缓存目录
	 */
	public static String getStorageDirectory() {
		return Environment.getExternalStorageDirectory().getPath() + "/parentchild/images";
	}

	/**
	 * 文件或文件夹的大小，单位M
	 */
	public static double getFileSize(File file) {
		// Divides the byte count by 1024 twice; for example, 3,145,728 bytes gives 3.0.
		return getBytes(file) / 1024.0 / 1024.0;
	}

	private static long getBytes(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			size += getBytes(files[i]);
		}
		return size;
	}

	/**
	 * 删除缓存目录下的文件
	 */
	public static boolean deleteFile() {
		return deleteUnder(new File(getStorageDirectory()));
	}

	private static boolean deleteUnder(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null when dir is missing or is not a directory, and that case counts
		// as success with nothing to delete.
		if (files == null) {
			return true;
		}
		boolean isOK = true;
		for (int i = 0; i < files.length; i++) {
			// A subdirectory is emptied before its own delete is attempted, since only an empty
			// directory can be deleted. A failure is remembered, but the loop still tries the
			// remaining entries.
			if (files[i].isDirectory() && !deleteUnder(files[i])) {
				isOK = false;
			}
			if (!files[i].delete()) {
				isOK = false;
			}
		}
		return isOK;
	}
}
