/*
 * Lets the user pick between two options, male and female, and keeps the choice in the sex field.
 * The value 0 means male, and clicks store 1 for female. Callers set the starting value with
 * setSex before the dialog is shown and read getSex afterwards. Each row click swaps which check
 * mark is visible.
 */
package com.syvarex.yizhouyou.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvarex.yizhouyou.R;

public class MySettingSexDialog extends Dialog {

	private Context mContext;
	/**
	 * 0 for male, 1 after the female row is clicked. Any starting value other than 0 is displayed
	 * as female.
	 */
	private int sex;

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSex() {
		return sex;
	}

	public MySettingSexDialog(Context context) {
		super(context, R.style.customerDialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_mysetting_sex_dialog);

		final View female_select = findViewById(R.id.female_select);
		final View male_select = findViewById(R.id.male_select);
		// The initial marks come from the value set before the first show, since onCreate runs
		// once.
		if (sex == 0) {
			male_select.setVisibility(View.VISIBLE);
			female_select.setVisibility(View.INVISIBLE);
		} else {
			female_select.setVisibility(View.VISIBLE);
			male_select.setVisibility(View.INVISIBLE);
		}
		View option = findViewById(R.id.lv_male);
		option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				male_select.setVisibility(View.VISIBLE);
				female_select.setVisibility(View.INVISIBLE);
				// Only the field is updated here. The click neither dismisses the dialog nor
				// notifies the caller.
				sex = 0;
			}
		});
		option = findViewById(R.id.lv_female);
		option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				female_select.setVisibility(View.VISIBLE);
				male_select.setVisibility(View.INVISIBLE);
				sex = 1;
			}
		});

	}
}
