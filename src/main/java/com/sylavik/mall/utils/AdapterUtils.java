package com.sylavik.mall.utils;

public class AdapterUtils {
	
	/**
	 * 获得长宽比例计算后的宽度
	 */
	public static double getImageWidth(double wRate, int imgWidth) {
		double img_width = imgWidth * wRate;
		return img_width;
	}
	/**
	 * 获得长宽比例计算后的高度
	 */
	public static double getImageHeight(double hRate, int imgHeight) {
		double img_height = imgHeight * hRate;
		return img_height;
	}
	
}
