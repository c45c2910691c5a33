/*
 * Holds a temperature string and a logo string, both read-only, outside the BaseBean hierarchy.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：天气信息
 */
public class WeatherInfo {

	private String temperature;
	private String logo;

	public String getTemperature() {
		return temperature;
	}

	public String getLogo() {
		return logo;
	}

}
