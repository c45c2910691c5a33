/*
 * Describes one attribute: its name, id, picture and a list of StringBean values. The list is kept
 * by reference and is null until set.
 */
package com.sylavik.mall.bean;

import java.util.List;

public class GoodsSelectBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	private String attrName;
	private String attrid;
	private String attrpic;
	/**
	 * The values are StringBean objects rather than plain Strings, so callers read each entry
	 * through that type.
	 */
	private List<StringBean> attrValues;
	
	public String getAttrid() {
		return attrid;
	}
	public void setAttrid(String attrid) {
		this.attrid = attrid;
	}
	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public List<StringBean> getAttrValues() {
		return attrValues;
	}
	public void setAttrValues(List<StringBean> attrValues) {
		this.attrValues = attrValues;
	}
	public String getAttrpic() {
		return attrpic;
	}
	public void setAttrpic(String attrpic) {
		this.attrpic = attrpic;
	}
	
	

}
