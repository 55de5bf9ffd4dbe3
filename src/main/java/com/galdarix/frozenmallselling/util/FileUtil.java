/*
 * Splits a path string into file name, name without extension and extension, using the last
 * File.separator and the last dot; input that ValidateHelper.isEmpty accepts yields "".
 */
package com.galdarix.frozenmallselling.util;

import java.io.File;

public class FileUtil {
	/**
	 * 通过文件路径获取文件名（包括文件格式）
	 */
	public static String getFileName(String filePath) {
		if (ValidateHelper.isEmpty(filePath)) {
			return "";
		} else {
			// With no separator lastIndexOf gives -1, so +1 keeps the whole string.
			return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
		}
	}

	/**
	 * 通过文件路径获取文件名（不包括文件格式）
	 */
	public static String getFileNameNoFormat(String filePath) {
		if (ValidateHelper.isEmpty(filePath)) {
			return "";
		} else {
			int start = filePath.lastIndexOf(File.separator) + 1;
			int point = filePath.lastIndexOf('.');
			// 文件名中没有扩展名时返回整个文件名
			if (point < start) {
				// E.g. "dir.v/file" with '/': the dot at 3 comes before start 6, so "file" is
				// returned.
				point = filePath.length();
			}
			return filePath.substring(start, point);
		}
	}

	/**
	 * 通过文件名获取文件格式(扩展名)
	 */
	public static String getFileFormat(String fileName) {
		if (ValidateHelper.isEmpty(fileName)) {
			return "";
		} else {
			int point = fileName.lastIndexOf('.');
			// With no dot after the last separator there is no format, and "" comes back.
			return point <= fileName.lastIndexOf(File.separator) ? "" : fileName.substring(point + 1);
		}
	}
}
