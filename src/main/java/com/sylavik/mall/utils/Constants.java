/*
 * Holds shared values: the base storage path and two loader instances created when the class
 * loads.
 */
package com.sylavik.mall.utils;

import android.annotation.SuppressLint;

public class Constants {

	@SuppressLint("SdCardPath")
	public static final String SD = "/sdcard/digitchild";

	public final static AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * Its directory is SD + "/digitchild/", giving "/sdcard/digitchild/digitchild/".
	 */
	public static AsyncImageLoaderToFileSoftReference asynImageLoaderCouponList = new AsyncImageLoaderToFileSoftReference(SD + AsyncImageLoaderToFileSoftReference.DETAIL_LIST_IMAGEPATH);

}
