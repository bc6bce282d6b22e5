/*
 * Immutable bundle of the editable profile fields that are uploaded when the user changes their
 * details. The constructor takes all eight values at once and there are no setters, so every
 * change means building a new instance with the full set of values.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：修改个人资料时上传的数据
 */

public class UserSelfData {

	private Long id;

	private Short sex;

	private String birthday;

	private Integer height;

	private Integer weight;

	private String icon;

	private String nickName;

	/** 个性签名 */
	private String remark;

	public UserSelfData(Long id, Short sex, String birthday, Integer height, Integer weight,
			String icon, String nickName, String remark) {
		this.id = id;
		this.sex = sex;
		this.birthday = birthday;
		this.height = height;
		this.weight = weight;
		this.icon = icon;
		this.nickName = nickName;
		this.remark = remark;
	}

	public Long getId() {
		return id;
	}

	public Short getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public Integer getHeight() {
		return height;
	}

	public Integer getWeight() {
		return weight;
	}

	public String getIcon() {
		return icon;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRemark() {
		return remark;
	}
}
