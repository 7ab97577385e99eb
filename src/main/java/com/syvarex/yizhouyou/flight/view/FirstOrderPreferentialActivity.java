/*
 * Declares an activity with no members beyond what BaseActivity provides.
 */
package com.syvarex.yizhouyou.flight.view;

import com.syvarex.yizhouyou.base.BaseActivity;

public class FirstOrderPreferentialActivity extends BaseActivity{
}
