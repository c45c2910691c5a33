/*
 * Groups one WeatherCity with four WeatherInfo slots, weather0 to weather3, exposed through plain
 * getters and setters.
 */
package com.sylavik.mall.bean;

public class WeatherJsonBean {

	private WeatherCity city;
	
	/**
	 * city and weather0 start null. weather1 to weather3 each start as a new WeatherInfo, so their
	 * getters return an object even before any setter runs. Passing null to a setter replaces that
	 * object with null.
	 */
	private WeatherInfo weather0;
	
	private WeatherInfo weather1 = new WeatherInfo();
	
	private WeatherInfo weather2 = new WeatherInfo();
	
	private WeatherInfo weather3 = new WeatherInfo();

	public WeatherCity getCity() {
		return city;
	}

	public void setCity(WeatherCity city) {
		this.city = city;
	}

	public WeatherInfo getWeather0() {
		return weather0;
	}

	public void setWeather0(WeatherInfo weather0) {
		this.weather0 = weather0;
	}

	public WeatherInfo getWeather1() {
		return weather1;
	}

	public void setWeather1(WeatherInfo weather1) {
		this.weather1 = weather1;
	}

	public WeatherInfo getWeather2() {
		return weather2;
	}

	public void setWeather2(WeatherInfo weather2) {
		this.weather2 = weather2;
	}

	public WeatherInfo getWeather3() {
		return weather3;
	}

	public void setWeather3(WeatherInfo weather3) {
		this.weather3 = weather3;
	}
	
	
}
