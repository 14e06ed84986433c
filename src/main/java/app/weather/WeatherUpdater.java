/*
 * Maps Chinese weather description text to drawable icon IDs, copies an array of WeatherForecast
 * days into a WeatherArea's per-day fields, and refreshes areas from the network or the cache.
 * Static lookup maps are built once in the static block and shared by every caller. A refresh runs
 * refreshWithOptions, which fetches a level-2 area directly or handles any other area through its
 * children. Fetched data passes through saveForecast, which fills the area's fields and may write
 * the cache. When the fetch fails or the device is offline, loadFromCache is used instead, and the
 * listener is told of each stage.
 */
package app.weather;

import android.content.Context;

import com.zenvovex.android.nftq.R;
import app.weather2.FileUtils;

import app.ui.WeatherArea;
import app.weather2.NetworkUtils;
import app.weather2.WeatherCache;
import app.weather2.WeatherParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 天气更新类。
public class WeatherUpdater
{
	
	/**
	 * Public, mutable and static, so every caller shares it. Keys are the full description strings
	 * and values are yw_ drawables; getIconIds reads it for the second description.
	 */
	public static Map<String, Integer> ywIconByDescription = new HashMap<String, Integer>();
	/**
	 * Has the same description keys as ywIconByDescription but gives bt_ drawables; getIconIds
	 * reads it for the first description.
	 */
	public static Map<String, Integer> btIconByDescription = new HashMap<String, Integer>();
	/**
	 * Keys come from both the bt_ and the yw_ drawable sets. Drawables with the same suffix get
	 * the same number from 0 to 32, so bt_xiaoyu and yw_xiaoyu both give 11.
	 */
	public static Map<Integer, Integer> codeByBtIcon = new HashMap<Integer, Integer>();
	/**
	 * Pairs each yw_ drawable with the bt_ drawable that has the same suffix, including the two
	 * null icons.
	 */
	public static Map<Integer, Integer> btIconByYwIcon = new HashMap<Integer, Integer>();
	/**
	 * Runs once when the class is loaded, so all four maps are full before any static method can
	 * read them.
	 */
	static
	{
		// The two compound descriptions here reuse the bt_qing and bt_duoyun icons that "晴" and
		// "多云" also use.
		btIconByDescription.put("晴间多云", R.drawable.bt_qing);
		btIconByDescription.put("多云间阴", R.drawable.bt_duoyun);
		btIconByDescription.put("晴", R.drawable.bt_qing);
		btIconByDescription.put("多云", R.drawable.bt_duoyun);
		btIconByDescription.put("阴", R.drawable.bt_yin);
		btIconByDescription.put("小雨", R.drawable.bt_xiaoyu);
		btIconByDescription.put("中雨", R.drawable.bt_zhongyu);
		btIconByDescription.put("大雨", R.drawable.bt_dayu);
		btIconByDescription.put("暴雨", R.drawable.bt_baoyu);
		btIconByDescription.put("小到中雨", R.drawable.bt_xiaodaozhongyu);
		btIconByDescription.put("中到大雨", R.drawable.bt_zhongdaodayu);
		btIconByDescription.put("大到暴雨", R.drawable.bt_dadaobaoyu);
		btIconByDescription.put("暴雨到大暴雨", R.drawable.bt_baoyudaodabaoyu);
		btIconByDescription.put("大暴雨到特大暴雨", R.drawable.bt_dabaoyudaotedabaoyu);
		btIconByDescription.put("阵雨", R.drawable.bt_zhenyu);
		btIconByDescription.put("雷阵雨", R.drawable.bt_leizhenyu);
		btIconByDescription.put("雷阵雨伴有冰雹", R.drawable.bt_leizhenyubanyoubingbao);
		btIconByDescription.put("小雪", R.drawable.bt_xiaoxue);
		btIconByDescription.put("中雪", R.drawable.bt_zhongxue);
		btIconByDescription.put("大雪", R.drawable.bt_daxue);
		btIconByDescription.put("小到中雪", R.drawable.bt_xiaodaozhongxue);
		btIconByDescription.put("中到大雪", R.drawable.bt_zhongdaodaxue);
		btIconByDescription.put("大到暴雪", R.drawable.bt_dadaobaoxue);
		btIconByDescription.put("雨夹雪", R.drawable.bt_yujiaxue);
		btIconByDescription.put("特大暴雨", R.drawable.bt_tedabaoyu);
		btIconByDescription.put("浮尘", R.drawable.bt_fuchen);
		btIconByDescription.put("扬沙", R.drawable.bt_yangsha);
		btIconByDescription.put("强沙尘暴", R.drawable.bt_qiangshachenbao);
		btIconByDescription.put("霾", R.drawable.bt_mai);
		btIconByDescription.put("雾", R.drawable.bt_wu);
		btIconByDescription.put("冻雨", R.drawable.bt_dongyu);
		btIconByDescription.put("沙尘暴", R.drawable.bt_shachenbao);
		btIconByDescription.put("大暴雨", R.drawable.bt_dabaoyu);
		btIconByDescription.put("阵雪", R.drawable.bt_zhenxue);
		// bt_null gets code 0, which matches the fallback icon that getIconIds uses for unmatched
		// text.
		codeByBtIcon.put(R.drawable.bt_null, 0);
		codeByBtIcon.put(R.drawable.bt_qing, 1);
		codeByBtIcon.put(R.drawable.bt_duoyun, 2);
		codeByBtIcon.put(R.drawable.bt_yin, 3);
		codeByBtIcon.put(R.drawable.bt_wu, 4);
		codeByBtIcon.put(R.drawable.bt_mai, 5);
		codeByBtIcon.put(R.drawable.bt_fuchen, 6);
		codeByBtIcon.put(R.drawable.bt_yangsha, 7);
		codeByBtIcon.put(R.drawable.bt_shachenbao, 8);
		codeByBtIcon.put(R.drawable.bt_qiangshachenbao, 9);
		codeByBtIcon.put(R.drawable.bt_zhenyu, 10);
		codeByBtIcon.put(R.drawable.bt_xiaoyu, 11);
		codeByBtIcon.put(R.drawable.bt_leizhenyu, 12);
		codeByBtIcon.put(R.drawable.bt_leizhenyubanyoubingbao, 13);
		codeByBtIcon.put(R.drawable.bt_zhongyu, 14);
		codeByBtIcon.put(R.drawable.bt_xiaodaozhongyu, 15);
		codeByBtIcon.put(R.drawable.bt_dayu, 16);
		codeByBtIcon.put(R.drawable.bt_zhongdaodayu, 17);
		codeByBtIcon.put(R.drawable.bt_baoyu, 18);
		codeByBtIcon.put(R.drawable.bt_dadaobaoyu, 19);
		codeByBtIcon.put(R.drawable.bt_dabaoyu, 20);
		codeByBtIcon.put(R.drawable.bt_baoyudaodabaoyu, 21);
		codeByBtIcon.put(R.drawable.bt_tedabaoyu, 22);
		codeByBtIcon.put(R.drawable.bt_dabaoyudaotedabaoyu, 23);
		codeByBtIcon.put(R.drawable.bt_xiaoxue, 24);
		codeByBtIcon.put(R.drawable.bt_yujiaxue, 25);
		codeByBtIcon.put(R.drawable.bt_zhenxue, 26);
		codeByBtIcon.put(R.drawable.bt_dongyu, 27);
		codeByBtIcon.put(R.drawable.bt_zhongxue, 28);
		codeByBtIcon.put(R.drawable.bt_xiaodaozhongxue, 29);
		codeByBtIcon.put(R.drawable.bt_daxue, 30);
		codeByBtIcon.put(R.drawable.bt_zhongdaodaxue, 31);
		codeByBtIcon.put(R.drawable.bt_dadaobaoxue, 32);
		// The yw_ entries repeat the same 0 to 32 numbering, so a code comes out the same from
		// either icon set.
		codeByBtIcon.put(R.drawable.yw_null, 0);
		codeByBtIcon.put(R.drawable.yw_qing, 1);
		codeByBtIcon.put(R.drawable.yw_duoyun, 2);
		codeByBtIcon.put(R.drawable.yw_yin, 3);
		codeByBtIcon.put(R.drawable.yw_wu, 4);
		codeByBtIcon.put(R.drawable.yw_mai, 5);
		codeByBtIcon.put(R.drawable.yw_fuchen, 6);
		codeByBtIcon.put(R.drawable.yw_yangsha, 7);
		codeByBtIcon.put(R.drawable.yw_shachenbao, 8);
		codeByBtIcon.put(R.drawable.yw_qiangshachenbao, 9);
		codeByBtIcon.put(R.drawable.yw_zhenyu, 10);
		codeByBtIcon.put(R.drawable.yw_xiaoyu, 11);
		codeByBtIcon.put(R.drawable.yw_leizhenyu, 12);
		codeByBtIcon.put(R.drawable.yw_leizhenyubanyoubingbao, 13);
		codeByBtIcon.put(R.drawable.yw_zhongyu, 14);
		codeByBtIcon.put(R.drawable.yw_xiaodaozhongyu, 15);
		codeByBtIcon.put(R.drawable.yw_dayu, 16);
		codeByBtIcon.put(R.drawable.yw_zhongdaodayu, 17);
		codeByBtIcon.put(R.drawable.yw_baoyu, 18);
		codeByBtIcon.put(R.drawable.yw_dadaobaoyu, 19);
		codeByBtIcon.put(R.drawable.yw_dabaoyu, 20);
		codeByBtIcon.put(R.drawable.yw_baoyudaodabaoyu, 21);
		codeByBtIcon.put(R.drawable.yw_tedabaoyu, 22);
		codeByBtIcon.put(R.drawable.yw_dabaoyudaotedabaoyu, 23);
		codeByBtIcon.put(R.drawable.yw_xiaoxue, 24);
		codeByBtIcon.put(R.drawable.yw_yujiaxue, 25);
		codeByBtIcon.put(R.drawable.yw_zhenxue, 26);
		codeByBtIcon.put(R.drawable.yw_dongyu, 27);
		codeByBtIcon.put(R.drawable.yw_zhongxue, 28);
		codeByBtIcon.put(R.drawable.yw_xiaodaozhongxue, 29);
		codeByBtIcon.put(R.drawable.yw_daxue, 30);
		codeByBtIcon.put(R.drawable.yw_zhongdaodaxue, 31);
		codeByBtIcon.put(R.drawable.yw_dadaobaoxue, 32);
		// There are 33 pairs, one for each code in codeByBtIcon.
		btIconByYwIcon.put(R.drawable.yw_null, R.drawable.bt_null);
		btIconByYwIcon.put(R.drawable.yw_qing, R.drawable.bt_qing);
		btIconByYwIcon.put(R.drawable.yw_duoyun, R.drawable.bt_duoyun);
		btIconByYwIcon.put(R.drawable.yw_yin, R.drawable.bt_yin);
		btIconByYwIcon.put(R.drawable.yw_wu, R.drawable.bt_wu);
		btIconByYwIcon.put(R.drawable.yw_mai, R.drawable.bt_mai);
		btIconByYwIcon.put(R.drawable.yw_fuchen, R.drawable.bt_fuchen);
		btIconByYwIcon.put(R.drawable.yw_yangsha, R.drawable.bt_yangsha);
		btIconByYwIcon.put(R.drawable.yw_shachenbao, R.drawable.bt_shachenbao);
		btIconByYwIcon.put(R.drawable.yw_qiangshachenbao, R.drawable.bt_qiangshachenbao);
		btIconByYwIcon.put(R.drawable.yw_zhenyu, R.drawable.bt_zhenyu);
		btIconByYwIcon.put(R.drawable.yw_xiaoyu, R.drawable.bt_xiaoyu);
		btIconByYwIcon.put(R.drawable.yw_leizhenyu, R.drawable.bt_leizhenyu);
		btIconByYwIcon.put(R.drawable.yw_leizhenyubanyoubingbao, R.drawable.bt_leizhenyubanyoubingbao);
		btIconByYwIcon.put(R.drawable.yw_zhongyu, R.drawable.bt_zhongyu);
		btIconByYwIcon.put(R.drawable.yw_xiaodaozhongyu, R.drawable.bt_xiaodaozhongyu);
		btIconByYwIcon.put(R.drawable.yw_dayu, R.drawable.bt_dayu);
		btIconByYwIcon.put(R.drawable.yw_zhongdaodayu, R.drawable.bt_zhongdaodayu);
		btIconByYwIcon.put(R.drawable.yw_baoyu, R.drawable.bt_baoyu);
		btIconByYwIcon.put(R.drawable.yw_dadaobaoyu, R.drawable.bt_dadaobaoyu);
		btIconByYwIcon.put(R.drawable.yw_dabaoyu, R.drawable.bt_dabaoyu);
		btIconByYwIcon.put(R.drawable.yw_baoyudaodabaoyu, R.drawable.bt_baoyudaodabaoyu);
		btIconByYwIcon.put(R.drawable.yw_tedabaoyu, R.drawable.bt_tedabaoyu);
		btIconByYwIcon.put(R.drawable.yw_dabaoyudaotedabaoyu, R.drawable.bt_dabaoyudaotedabaoyu);
		btIconByYwIcon.put(R.drawable.yw_xiaoxue, R.drawable.bt_xiaoxue);
		btIconByYwIcon.put(R.drawable.yw_yujiaxue, R.drawable.bt_yujiaxue);
		btIconByYwIcon.put(R.drawable.yw_zhenxue, R.drawable.bt_zhenxue);
		btIconByYwIcon.put(R.drawable.yw_dongyu, R.drawable.bt_dongyu);
		btIconByYwIcon.put(R.drawable.yw_zhongxue, R.drawable.bt_zhongxue);
		btIconByYwIcon.put(R.drawable.yw_xiaodaozhongxue, R.drawable.bt_xiaodaozhongxue);
		btIconByYwIcon.put(R.drawable.yw_daxue, R.drawable.bt_daxue);
		btIconByYwIcon.put(R.drawable.yw_zhongdaodaxue, R.drawable.bt_zhongdaodaxue);
		btIconByYwIcon.put(R.drawable.yw_dadaobaoxue, R.drawable.bt_dadaobaoxue);
		// Has the same 34 description keys as btIconByDescription, with matching yw_ drawables.
		ywIconByDescription.put("晴间多云", R.drawable.yw_qing);
		ywIconByDescription.put("多云间阴", R.drawable.yw_duoyun);
		ywIconByDescription.put("晴", R.drawable.yw_qing);
		ywIconByDescription.put("多云", R.drawable.yw_duoyun);
		ywIconByDescription.put("阴", R.drawable.yw_yin);
		ywIconByDescription.put("小雨", R.drawable.yw_xiaoyu);
		ywIconByDescription.put("中雨", R.drawable.yw_zhongyu);
		ywIconByDescription.put("大雨", R.drawable.yw_dayu);
		ywIconByDescription.put("暴雨", R.drawable.yw_baoyu);
		ywIconByDescription.put("小到中雨", R.drawable.yw_xiaodaozhongyu);
		ywIconByDescription.put("中到大雨", R.drawable.yw_zhongdaodayu);
		ywIconByDescription.put("大到暴雨", R.drawable.yw_dadaobaoyu);
		ywIconByDescription.put("暴雨到大暴雨", R.drawable.yw_baoyudaodabaoyu);
		ywIconByDescription.put("大暴雨到特大暴雨", R.drawable.yw_dabaoyudaotedabaoyu);
		ywIconByDescription.put("阵雨", R.drawable.yw_zhenyu);
		ywIconByDescription.put("雷阵雨", R.drawable.yw_leizhenyu);
		ywIconByDescription.put("雷阵雨伴有冰雹", R.drawable.yw_leizhenyubanyoubingbao);
		ywIconByDescription.put("小雪", R.drawable.yw_xiaoxue);
		ywIconByDescription.put("中雪", R.drawable.yw_zhongxue);
		ywIconByDescription.put("大雪", R.drawable.yw_daxue);
		ywIconByDescription.put("小到中雪", R.drawable.yw_xiaodaozhongxue);
		ywIconByDescription.put("中到大雪", R.drawable.yw_zhongdaodaxue);
		ywIconByDescription.put("大到暴雪", R.drawable.yw_dadaobaoxue);
		ywIconByDescription.put("雨夹雪", R.drawable.yw_yujiaxue);
		ywIconByDescription.put("特大暴雨", R.drawable.yw_tedabaoyu);
		ywIconByDescription.put("浮尘", R.drawable.yw_fuchen);
		ywIconByDescription.put("扬沙", R.drawable.yw_yangsha);
		ywIconByDescription.put("强沙尘暴", R.drawable.yw_qiangshachenbao);
		ywIconByDescription.put("霾", R.drawable.yw_mai);
		ywIconByDescription.put("雾", R.drawable.yw_wu);
		ywIconByDescription.put("冻雨", R.drawable.yw_dongyu);
		ywIconByDescription.put("沙尘暴", R.drawable.yw_shachenbao);
		ywIconByDescription.put("大暴雨", R.drawable.yw_dabaoyu);
		ywIconByDescription.put("阵雪", R.drawable.yw_zhenxue);
	}

	// 判断是否需要刷新。
	public static boolean needsRefresh(WeatherArea area) {
		// Checks a level-2 area without the stricter checkAll test.
		return needsRefreshCheck(area, false);
	}

	// 检测缓存是否需要刷新，出错时视为需要刷新。
	public static boolean needsRefreshCheck(WeatherArea area, boolean checkAll) {
		// Starts as true, so an exception thrown below (for example from a null area) still
		// reports that a refresh is needed.
		boolean needsRefresh = true;
		try {
			// Only level 2 is checked on its own cache. Every other level is treated as a parent,
			// and its children are checked instead.
			if (area.level != 2) {
				// 任一下级区域没有缓存文件或 isStale 为真，就需要刷新。
				for (WeatherArea child : area.getAreaMap().values()) {
					// The first child with no cache file or a stale cache ends the loop with true,
					// and the rest are not checked.
					File cacheFile = FileUtils.getWeatherFile(child);
					if (!cacheFile.exists() || WeatherCache.isStale(child)) {
						return true;
					}
				}
				// Reached only when every child has a fresh cache file. An area with no children
				// also returns false here.
				return false;
			} else {
				// checkAll is passed to WeatherCache.isStale, which decides how strict the
				// staleness test is.
				needsRefresh = WeatherCache.isStale(area, checkAll);
			}
		} catch (Exception ex) {
		}
		return needsRefresh;
	}

	// 根据两段天气描述，返回对应的 bt、yw 图标 ID 数组。
	public static Integer[] getIconIds(String btDescription, String ywDescription, boolean ywOnly)
	{
		// HashMap.get returns null for a null or unknown description, and both cases fall back to
		// bt_null.
		Integer btIconId = btIconByDescription.get(btDescription);
		if (btIconId == null) btIconId = R.drawable.bt_null;
		Integer ywIconId = ywIconByDescription.get(ywDescription);
		// The result is [bt, yw], and the bt slot is null when ywOnly is true. For example, ("晴",
		// "阴", true) gives [null, yw_yin], and ("x", "y", false) gives [bt_null, yw_null].
		if (ywIconId == null) ywIconId = R.drawable.yw_null;
		
		// 返回结果。
		return new Integer[] { ywOnly ? null : btIconId, ywIconId };
	}
	
	// 更新所有下级区域的天气，成功返回 true。
	private static boolean refreshChildren(WeatherArea area) {
		// The result stays true unless the chosen source reports a failure.
		boolean complete = true;

		// With a source other than weather.com, all cities come back from one batch call. With
		// weather.com, each child is fetched one at a time below.
		if (!WeatherCache.isWeatherComSource()) {
			Map<WeatherArea, WeatherForecast[]> result = WeatherCache.fetchAllCities(area);
			for (Map.Entry<WeatherArea, WeatherForecast[]> entry : result.entrySet()) {
				// force is true, so an entry with an empty forecast array is still written to the
				// cache.
				saveForecast(entry.getKey(), entry.getValue(), true);
			}
			// Success here means at least one city came back, not that every child was updated.
			complete = !result.isEmpty();
		} else {
			// 只要有一个下级区域更新失败，就返回 false。
			for (WeatherArea child : area.getAreaMap().values()) {
				// The loop keeps going after a failure, so every child is tried. An exception is
				// not caught here and reaches refreshWithOptions.
				if (!fetchForecast(child)) {
					complete = false;
				}
			}
		}
		return complete;
	}

	// 填充预报信息并保存。
	private static void saveForecast(WeatherArea area, WeatherForecast[] data, boolean force) {
		// The fields are filled even for an empty array. noData then becomes true, and speechRows
		// holds only the file-name row.
		fillForecastFields(area, data);
		// With force false, saveCache is not called for an empty array.
		if (force || data.length != 0)
			WeatherCache.saveCache(area, data);
	}

	// 根据预报数组填充区域的各天天气字段。
	public static void fillForecastFields(WeatherArea area, WeatherForecast[] data) {
		// 第一项为区域文件名。
		area.noData = data.length == 0;
		// Row 0 holds only the area's file name. Each later row holds the tokens of one day, in
		// the same order as data.
		List<String[]> speechRows = new ArrayList<String[]>();
		{
			speechRows.add(new String[] { area.fileName });
		}

		// Both are reassigned on each pass, from the texts of the current day.
		String yw, bt;
		for (int index = 0; index < data.length; index++) {
			// 读取一天预报。
			WeatherForecast day = data[index];
			// Copies the day's tokens so they can be stored as one String[] row in speechRows.
			List<String> tokens = new ArrayList<String>();
			for (String token : day.toTokens()) {
				tokens.add(token);
			}
			{
				// 天气文字描述。
				String[] weatherTexts = day.splitPhenomenon();
				// splitPhenomenon must return at least two elements, because index 1 is read
				// without a length check.
				bt = weatherTexts[0];
				yw = weatherTexts[1];
				// Setters take the low temperature before the high, so lowTemp is passed ahead of highTemp.
				Integer highTemp = day.getHighTemp(), lowTemp = day.getLowTemp();
				
				// 描述多于两段时，取最后一段。
				if (weatherTexts.length > 2) {
					// With three parts [a, b, c], bt is a and yw is c, and b is ignored.
					yw = weatherTexts[weatherTexts.length - 1];
				}
				// A day without a high temperature gets a null bt icon, because hasNoHighTemp is
				// passed as ywOnly.
				Integer[] icons = getIconIds(bt, yw, day.hasNoHighTemp());
				// Indexes 0 to 6 fill days 1 to 7. A day at a later index sets no day fields, but
				// its tokens are still added to speechRows.
				switch (index) {
				case 0:
					area.weatherText1 = day.describe();
					// Only the day-1 setter also receives the hasNoHighTemp flag.
					area.setDay1(bt, yw, day.hasNoHighTemp(),
							icons[0], icons[1], lowTemp, highTemp);
					break;
				case 1:
					area.weatherText2 = day.describe();
					area.setDay2(bt, yw, icons[0], icons[1], lowTemp, highTemp);
					break;
				case 2:
					area.weatherText3 = day.describe();
					area.setDay3(bt, yw, icons[0], icons[1], lowTemp, highTemp);
					break;
				case 3:
					area.weatherText4 = day.describe();
					area.setDay4(bt, yw, icons[0], icons[1], lowTemp, highTemp);
					break;
				case 4:
					area.weatherText5 = day.describe();
					area.setDay5(bt, yw, icons[0], icons[1], lowTemp, highTemp);
					break;
				case 5:
					area.weatherText6 = day.describe();
					area.setDay6(bt, yw, icons[0], icons[1], lowTemp, highTemp);
					break;
				case 6:
					area.weatherText7 = day.describe();
					area.setDay7(bt, yw, icons[0], icons[1], lowTemp, highTemp);
					break;
				}
			}
			// 添加天气信息到数组。
			speechRows.add(tokens.toArray(new String[0]));
		}
		// 所有天气绑定。
		area.speechRows = speechRows.toArray(new String[0][]);
	}

	// 读取缓存文件。
	public static void loadFromCache(WeatherArea area) {
		// Any exception is swallowed, so fields that were already read stay as they are and the
		// caller is not told.
		try {
			// The level test matches needsRefreshCheck: level 2 reads its own file, and every
			// other level reads its children's files.
			if (area.level != 2) {
				// Only children that already have a cache file are passed to readCacheFile. An
				// exception stops the loop at that child.
				for (WeatherArea child : area.getAreaMap().values()) {
					File cacheFile = FileUtils.getWeatherFile(child);
					if (cacheFile.exists()) {
						WeatherCache.readCacheFile(child);
					}
				}
			} else {
				// A level-2 area is passed to readCacheFile even when its cache file does not
				// exist.
				WeatherCache.readCacheFile(area);
			}
		} catch (Exception ex) {
		}
	}

	// 更新天气，没有取到数据时返回 false。
	public static boolean fetchForecast(WeatherArea area) {
		// Uses fromZzb false, which affects only the source that is not weather.com.
		return fetchForecastWithFlag(area, false);
	}

	/**
	 * Downloads one area's days, saves them through saveForecast, and reports whether any day came
	 * back.
	 */
	public static boolean fetchForecastWithFlag(WeatherArea area, boolean fromZzb) {
		WeatherForecast[] data;
		if (!WeatherCache.isWeatherComSource()) {
			// fromZzb is only used with a non-weather.com source.
			data = WeatherCache.downloadDays(area, fromZzb);
		} else {
			// The weather.com path parses the area directly and does not use fromZzb.
			data = WeatherParser.fetchWeather(area);
		}
		// force is false, so an empty result does not trigger saveCache.
		saveForecast(area, data, false);
		// True when at least one day came back. refreshWithOptions falls back to the cache when
		// this is false.
		return data.length != 0;
	}

	// 更新天气并通知监听器。
	public static synchronized void refresh(Context context, WeatherArea area, PlayerListener listener, boolean checkAll) {
		// Passes fromZzb as false. Both entry points are static synchronized, so they share the
		// class lock and run one at a time.
		refreshWithOptions(context, area, listener, checkAll, false);
	}

	/**
	 * The class lock is held for the whole call, including the 50 ms sleep and all network work,
	 * so a second refresh waits until this one ends.
	 */
	public static synchronized void refreshWithOptions(Context context, WeatherArea area, PlayerListener listener, boolean checkAll, boolean fromZzb) {
		// The listener hears that loading started before any network or cache work, and then there
		// is a 50 ms pause. Interruption of the pause is ignored.
		listener.onLoadingStarted();
		try {
			// 等待 50 毫秒。
			Thread.sleep(50);
		} catch (InterruptedException ex) {
		}
		// 仅联网状态下执行更新。
		if (NetworkUtils.isOnline(context)) {
			// Stays false when the fetch throws, so an exception leads to the same cache fallback
			// as an empty result.
			boolean parsed = false;
			try {
				// A level-2 area is fetched by itself. Other levels go through refreshChildren,
				// which covers all of their children.
				if (area.level == 2) {
					parsed = fetchForecastWithFlag(area, fromZzb);
				} else {
					parsed = refreshChildren(area);
				}
			} catch (Exception ex) {
			}
			if (!parsed) {
				// 更新失败时读取缓存。
				loadFromCache(area);
			}
			// The online path always ends with onStateChanged, whether fresh data arrived or the
			// cache was used.
			listener.onStateChanged(area);
		} else {
			// 读取缓存。
			loadFromCache(area);
			// The offline path calls onStateSwitched first and then onNotConnected, passing along
			// the caller's checkAll value.
			listener.onStateSwitched(area);
			listener.onNotConnected(checkAll);
		}
	}

}
