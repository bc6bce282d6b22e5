/*
 * Plain bean for one user returned by the friend list or by friend search; the friends tab shows
 * nickName, remark and sex on each row and sends userName when a friend is deleted.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：好友列表与查找好友返回的用户
 */

public class FriendsListData {

	private String id;

	private String userName;

	private String nickName;

	/**
	 * The friends tab shows the boy icon only for 0 and the girl icon for any other value, null
	 * included.
	 */
	private Short sex;

	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public Short getSex() {
		return sex;
	}

	public void setSex(Short sex) {
		this.sex = sex;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
