/*
 * Bean for one entry of the weekly step ranking; the rank tab shows nickName, sex and steps on
 * each row and takes the place number from list order, not from id.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：排行榜中的一位用户
 */

public class RanListData {

	private Long id;

	private String nickName;

	private Short sex;

	/** 本周步数 */
	private Long steps;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Short getSex() {
		return sex;
	}

	public void setSex(Short sex) {
		this.sex = sex;
	}

	public Long getSteps() {
		return steps;
	}

	public void setSteps(Long steps) {
		this.steps = steps;
	}
}
