/*
 * Stores weather data for a city: an id and name, three temperatures, the weather and wind, three
 * week labels, an st text, and three images with titles. setWeek derives all three week labels
 * from one input through a chain of string comparisons, and setSt appends a fixed suffix. For
 * those two, the getters do not return what was passed in. toString reports only cityId, cityName,
 * temp1, temp2, weather, img1 and img2.
 */
package com.sylavik.mall.bean;

import java.io.Serializable;

public class WeatherBean implements Serializable {

	private static final long serialVersionUID = -5778739305968486851L;
	public static final String DEGREE = "\ufffd\ufffd";
	private String cityId = "";// 城市Id
	private String cityName = "";// 城市名字
	private String temp1 = "";

	private String temp2 = "";
	private String temp3 = "";
	private String weather = "";// 天气状况
	private String wind = "";// 风向风力
	private String week1 = "";
	/**
	 * week2 and week3 start null, unlike week1, and become non-null only after setWeek runs.
	 */
	private String week2;
	private String week3;
	private String st = "";

	/**
	 * The image titles have no initial value, so their getters return null until set.
	 */
	private String img_title1;
	private String img_title2;
	private String img_title3;
	
	private String img1 = "";
	private String img2 = "";
	private String img3 = "";

	{
		cityId = "";
		cityName = "";
		temp1 = "";
		temp2 = "";
		weather = "";
		img1 = "";
		img2 = "";
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	/**
	 * Wind, the week labels, temp3, st, img3 and the image titles are left out of this text.
	 */
	@Override
	public String toString() {
		return "WeatherBean [cityId=" + cityId + ", cityName=" + cityName
				+ ", temp1=" + temp1 + ", temp2=" + temp2 + ", weather="
				+ weather + ", img1=" + img1 + ", img2=" + img2 + "]";
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	/**
	 * Nothing is stored under a single week field. setWeeks overwrites week1, week2 and week3
	 * together.
	 */
	public void setWeek(String week) {
		setWeeks(week);
	}

	/**
	 * 设置星期数
	 * 
	 * @param week
	 */
	private void setWeeks(String week) {
		// These locals shadow the fields of the same name. The fields change only through the
		// explicit this. assignments after the branches.
		String week1;
		String week2;
		String week3;
		// Each test calls equals on the literal, so a null week throws nothing and falls through
		// to the else branch. The first branch that matches decides all three labels.
		if ("\ufffd\ufffd\ufffd\ufffd\u04bb".equals(week)) {
			week1 = "\ufffd\ufffd\u04bb";
			week2 = "\ufffd\u0736\ufffd";
			week3 = "\ufffd\ufffd\ufffd\ufffd";
		} else if ("\ufffd\ufffd\ufffd\u06b6\ufffd".equals(week)) {
			week1 = "\ufffd\u0736\ufffd";
			week2 = "\ufffd\ufffd\ufffd\ufffd";
			week3 = "\ufffd\ufffd\ufffd\ufffd";
		} else if ("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd".equals(week)) {
			week1 = "\ufffd\ufffd\ufffd\ufffd";
			week2 = "\ufffd\ufffd\ufffd\ufffd";
			week3 = "\ufffd\ufffd\ufffd\ufffd";
		} else if ("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd".equals(week)) {
			week1 = "\ufffd\ufffd\ufffd\ufffd";
			week2 = "\ufffd\ufffd\ufffd\ufffd";
			week3 = "\ufffd\ufffd\ufffd\ufffd";
		} else if ("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd".equals(week)) {
			week1 = "\ufffd\ufffd\ufffd\ufffd";
			week2 = "\ufffd\ufffd\ufffd\ufffd";
			week3 = "\ufffd\ufffd\ufffd\ufffd";
		} else if ("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd".equals(week)) {
			week1 = "\ufffd\ufffd\ufffd\ufffd";
			week2 = "\ufffd\ufffd\ufffd\ufffd";
			week3 = "\ufffd\ufffd\u04bb";
		} else {
			week1 = "\ufffd\ufffd\ufffd\ufffd";
			week2 = "\ufffd\ufffd\u04bb";
			week3 = "\ufffd\u0736\ufffd";
		}
		// Every path assigns all three locals, so after any call week1, week2 and week3 are all
		// non-null.
		this.week2 = week2;
		this.week3 = week3;
		this.week1 = week1;
	}

	public void setTemp3(String temp3) {
		this.temp3 = temp3;
	}

	public void setSt(String st) {
		// The suffix is always appended, so getSt never returns the raw input. A null argument is
		// stored as the text "null" followed by the suffix, because string concatenation turns
		// null into "null".
		this.st = st + "\ufffd\ufffd";
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getWind() {
		return wind;
	}

	public String getWeek1() {
		return week1;
	}

	public String getWeek2() {
		return week2;
	}

	public String getWeek3() {
		return week3;
	}

	public String getTemp3() {
		return temp3;
	}

	public String getSt() {
		return st;
	}

	public String getImg3() {
		return img3;
	}

	public String getImg_title1() {
		return img_title1;
	}

	public void setImg_title1(String img_title1) {
		this.img_title1 = img_title1;
	}

	public String getImg_title2() {
		return img_title2;
	}

	public void setImg_title2(String img_title2) {
		this.img_title2 = img_title2;
	}

	public String getImg_title3() {
		return img_title3;
	}

	public void setImg_title3(String img_title3) {
		this.img_title3 = img_title3;
	}
}
