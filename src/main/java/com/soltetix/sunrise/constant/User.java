/*
 * Mutable user profile bean exchanged with the backend at login and when the profile is completed.
 * The friends tab also receives pending friend requests as a list of these, showing nickName and
 * answering each request by userName.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：用户信息，登录与完善资料时与后台交换
 */

public class User {

	private Long id;

	private String userName;

	private String nickName;

	private String icon;

	/** yyyy-MM-dd */
	private String birthday;

	private Short sex;

	private Integer height;

	private Integer weight;

	/** 个性签名 */
	private String remark;

	/**
	 * Set through setToken only; no constructor fills it.
	 */
	private String token;

	public User() {
	}

	/**
	 * Fills only id and the body fields (sex, birthday, height, weight); userName, nickName, icon,
	 * remark and token stay null until their setters are called.
	 */
	public User(Short sex, String birthday, Integer height, Integer weight, Long id) {
		this.sex = sex;
		this.birthday = birthday;
		this.height = height;
		this.weight = weight;
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Short getSex() {
		return sex;
	}

	public void setSex(Short sex) {
		this.sex = sex;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
