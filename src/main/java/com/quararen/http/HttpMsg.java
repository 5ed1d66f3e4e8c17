/*
 * Static fixed version and OS strings, plus mutable static response and location fields that any
 * code may read or overwrite.
 */
package com.quararen.http;

public class HttpMsg {

	public static final String appversion = "1_0";
	public static final String mobileos = "android";

	public static String response_cmd;
	public static int response_code;
	public static String response_size;
	public static String response_msg;

	public static double lat;
	public static double lon;
	public static String address;
}
