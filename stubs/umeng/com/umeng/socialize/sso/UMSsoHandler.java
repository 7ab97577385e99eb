// Stand-in for Umeng social's UMSsoHandler: takes a platform client's sign-in result.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
