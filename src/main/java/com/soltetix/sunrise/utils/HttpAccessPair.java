/*
 * Holds a request's URL and its name-value form pairs in one object so both can be passed
 * together; it stores the list reference it is given.
 */
package com.soltetix.sunrise.utils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 一次网络访问的网址与表单数据
 */
public class HttpAccessPair {

	private String url;

	private List<NameValuePair> pairList;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<NameValuePair> getPairList() {
		return pairList;
	}

	public void setPairList(List<NameValuePair> pairList) {
		this.pairList = pairList;
	}
}
