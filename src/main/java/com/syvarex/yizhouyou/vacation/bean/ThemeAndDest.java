/*
 * Two lists of VacationThemeItem read from JSON. The explicit property names pin the JSON keys, so
 * renaming a field leaves the mapping unchanged.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeAndDest implements Serializable {
	@JsonProperty("themeList")
	public List<VacationThemeItem> themeList;

	@JsonProperty("destinationList")
	public List<VacationThemeItem> destinationList;

}
