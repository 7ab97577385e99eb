package com.velsalin.tour.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Looks into an unpacked guide's folders.
 */
public class FileUtils {

	/** number of entries in the folder; 0 when it does not exist */
	public static int getDirFiles(String dirPath) {
		File dir = new File(dirPath);
		String[] names = dir.isDirectory() ? dir.list() : null;
		return names == null ? 0 : names.length;
	}

	/** full paths of the files in the folder whose names start with prefix, in name order */
	public static List<String> searchFile(String dirPath, String prefix) {
		List<String> result = new ArrayList<String>();
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isFile() && f.getName().startsWith(prefix)) {
					result.add(f.getAbsolutePath());
				}
			}
		}
		return result;
	}
}
