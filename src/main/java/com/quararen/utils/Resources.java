/*
 * Two global static path strings, null until some code assigns them.
 */
package com.quararen.utils;

public class Resources {
	public static String APPPATH;//应用目录名（包名）
	public static String IMAGEBASEPATH;//图片目录
}
