// Stand-in for Umeng social's UMShareMsg: the text of a share.
package com.umeng.socialize.bean;

public class UMShareMsg {
	public String mText;
}
