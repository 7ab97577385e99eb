/*
 * Wraps the list of MayLike entries for the home block. The list is null until it is set.
 */
package com.syvarex.yizhouyou.entity;

import java.util.List;

/**
 * "You may like" block of the ticket home page.
 */
public class MayLikeMode {
	private List<MayLike> scenics;

	public List<MayLike> getScenics() {
		return scenics;
	}

	public void setScenics(List<MayLike> scenics) {
		this.scenics = scenics;
	}
}
