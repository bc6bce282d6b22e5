/*
 * Mutable bean for the version details the backend returns for the app or the firmware: a numeric
 * version code, a display name and the path the file is downloaded from.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：后台返回的App或固件版本信息
 */

public class VerisonInfo {

	private int versionCode;

	private String versionName;

	/** 下载地址 */
	private String filepath;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
}
