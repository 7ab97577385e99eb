// Stand-in for the WeChat SDK's BaseReq: a request handed to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
