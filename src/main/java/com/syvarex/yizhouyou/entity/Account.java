/*
 * Plain holder for an account's wallet data: balance, phone, points, award and coupon counts, and
 * a pay flag. Each field has a getter and setter, with no checks.
 */
package com.syvarex.yizhouyou.entity;

/**
 * Wallet of the old account API: cash balance, points, prizes and coupons.
 */
public class Account {
	private double balance;
	private String phone;
	private int score;
	private int adwardnumber;
	private int couponnumber;
	/**
	 * Read through getIspayok rather than isIspayok.
	 */
	private boolean ispayok;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getAdwardnumber() {
		return adwardnumber;
	}

	public void setAdwardnumber(int adwardnumber) {
		this.adwardnumber = adwardnumber;
	}

	public int getCouponnumber() {
		return couponnumber;
	}

	public void setCouponnumber(int couponnumber) {
		this.couponnumber = couponnumber;
	}

	public boolean getIspayok() {
		return ispayok;
	}

	public void setIspayok(boolean ispayok) {
		this.ispayok = ispayok;
	}
}
