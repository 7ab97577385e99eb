// Stand-in for Umeng social's SHARE_MEDIA: the share/sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Umeng's enum names more platforms, such as SMS and EMAIL.
	 */
	SINA, QQ, TENCENT, WEIXIN, WEIXIN_CIRCLE
}
