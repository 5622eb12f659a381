/*
 * Stand-in for the SDK's decoder of the hidden ad ids. No decoder is written here: the argument
 * comes back as it is.
 */
package com.f.sdk.utils;

public class ThreeDesSecret {
	public static String decypt(String text) {
		return text;
	}
}
