/*
 * Scales an image side by a ratio, e.g. width 200 at rate 1.5 gives 300.0.
 */
package com.sylavik.mall.utils;

public class AdapterUtils {
	
	/**
	 * 获得长宽比例计算后的宽度
	 */
	public static double getImageWidth(double wRate, int imgWidth) {
		return imgWidth * wRate;
	}
	/**
	 * 获得长宽比例计算后的高度
	 */
	public static double getImageHeight(double hRate, int imgHeight) {
		return imgHeight * hRate;
	}
	
}
