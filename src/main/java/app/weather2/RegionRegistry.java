/*
 * One shared, mutable static list; every caller reads and fills the same instance.
 */
package app.weather2;

import app.weather.ForecastText;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域索引中读到的每一行(省, 市, 区, 代码)
 */
public class RegionRegistry {
	public static List<ForecastText> entries = new ArrayList<ForecastText>();
}
