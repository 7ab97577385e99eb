/*
 * Abstract click listener marked Serializable, so its subclasses can be serialized.
 */
package com.syvarex.yizhouyou.member.bean;

import android.view.View;

import java.io.Serializable;

public abstract class OnClickLinester implements View.OnClickListener,Serializable{
	
}
