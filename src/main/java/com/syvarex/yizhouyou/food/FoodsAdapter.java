package com.syvarex.yizhouyou.food;

import android.content.Context;

import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.scenic.adapter.NearFoodAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食列表（快速查找、搜索）：行与周边美食相同，另可追加、清空。
 */
public class FoodsAdapter extends NearFoodAdapter {

	public FoodsAdapter(Context context, List<Food> list) {
		super(context);
		List<Food> foods = new ArrayList<Food>();
		if (list != null) {
			foods.addAll(list);
		}
		setData(foods);
	}

	public void addData(List<Food> list) {
		List<Food> foods = getData();
		if (list != null) {
			foods.addAll(list);
		}
		setData(foods);
	}

	public void clearData() {
		setData(new ArrayList<Food>());
	}
}
