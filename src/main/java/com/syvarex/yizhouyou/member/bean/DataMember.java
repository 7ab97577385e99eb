/*
 * Serializable member data returned at registration and in personal info replies; every field is a
 * string, including the isNew and isFirst flags and the password.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

public class DataMember implements Serializable { 
	/**
	 * 注册时里面的数据信息
	 */
	private static final long serialVersionUID = 1L;
	public String code;	
	public String memberId;
	public String mobileBinding;
	public String status;
	public String emailChecking;
	public String password;
	/**
	 * 是否是初次登录 
	 */
	public String isNew;
	public String isFirst;
	/**
	 * 个人信息返回的信息
	 */
	public String mobile;
	public String sex;
	public String email;
}
