package com.syvarex.yizhouyou.entity;

/**
 * Member settings of the old account API (profile shown by MySettingActivity).
 */
public class Setting {
	public String name;
	public String nickname;
	public String sex;
	public String phone;
	public String cardid;
	public boolean auth;
	public String pic;
	private int awardsnum;
	private int couponsnum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getAwardsnum() {
		return awardsnum;
	}

	public void setAwardsnum(int awardsnum) {
		this.awardsnum = awardsnum;
	}

	public int getCouponsnum() {
		return couponsnum;
	}

	public void setCouponsnum(int couponsnum) {
		this.couponsnum = couponsnum;
	}
}
