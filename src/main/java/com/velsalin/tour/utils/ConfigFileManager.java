package com.velsalin.tour.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Binds a downloaded guide configuration to the device that downloaded it: the device's IMEI is
 * recorded next to the file (as "<file>.device").
 */
public class ConfigFileManager {
	private static ConfigFileManager instance;

	public static synchronized ConfigFileManager getInstance() {
		if (instance == null) {
			instance = new ConfigFileManager();
		}
		return instance;
	}

	public void enFile(String path, String imei) throws IOException {
		File config = new File(path);
		if (!config.isFile()) {
			throw new IOException("no config file " + path);
		}
		FileOutputStream out = new FileOutputStream(path + ".device");
		try {
			out.write((imei == null ? "" : imei).getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
