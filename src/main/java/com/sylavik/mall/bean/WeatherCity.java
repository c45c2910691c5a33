/*
 * Holds one city name and, unlike the beans above, extends no BaseBean.
 */
package com.sylavik.mall.bean;

/**
 * @类描述：天气城市
 */
public class WeatherCity {

	private String city;

	public String getCity() {
		return city;
	}

}
