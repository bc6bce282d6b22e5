/*
 * Immutable record of one offline band reading, matching one row of the local database; the
 * constructor sets all five fields once and they are only read afterwards.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：手环离线数据，一条记录对应本地数据库中的一行
 */

public class UserCountData {

	private Long userid;

	/** "4C" 心率, "4E" 睡眠 */
	private String type;

	private String flag;

	/** 手环帧的十六进制文本 */
	private String value;

	private Long time;

	public UserCountData(Long userid, String type, String flag, String value, Long time) {
		this.userid = userid;
		this.type = type;
		this.flag = flag;
		this.value = value;
		this.time = time;
	}

	public Long getUserid() {
		return userid;
	}

	public String getType() {
		return type;
	}

	public String getFlag() {
		return flag;
	}

	public String getValue() {
		return value;
	}

	public Long getTime() {
		return time;
	}
}
