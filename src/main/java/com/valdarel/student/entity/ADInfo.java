/*
 * A data holder for one carousel ad item, carrying only its image address.
 */
package com.valdarel.student.entity;

/**
 * 首页轮播广告的一项：图片地址
 */
public class ADInfo {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
