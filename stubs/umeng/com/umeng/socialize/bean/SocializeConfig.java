// Stand-in for Umeng social's SocializeConfig: no platform client is signed in, so no SSO handler awaits a result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		// Always null, where Umeng's config gives the SSO handler registered for requestCode.
		return null;
	}
}
