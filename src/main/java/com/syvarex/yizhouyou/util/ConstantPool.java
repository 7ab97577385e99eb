/*
 * Keeps one static, mutable list of image ids shared across the whole process.
 */
package com.syvarex.yizhouyou.util;

import java.util.ArrayList;
import java.util.List;

public class ConstantPool
{
	// 已经收藏过图片的imageid存在这里
	public static List<String> favoredImageIds = new ArrayList<String>();
}
