/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no package registry serves.
 * Only what this app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Sharing goes through Android's share chooser (see OnekeyShare): there is nothing to set up.
	 */
	public static void initSDK(Context context) {
	}
}
