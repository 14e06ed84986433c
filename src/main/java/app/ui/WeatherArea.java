/*
 * A node in a three-level tree of weather areas (levels 0, 1 and 2) holding a seven-day forecast
 * of texts, icons and high and low temperatures, plus a cached map tile and image. Children are
 * first collected in pendingAreas through addChildIfAbsent. build() then builds them recursively,
 * fills children and level1Areas, and at level 0 also fills level0Areas keyed by altName. For
 * level 0 and 1 nodes, getRange, getTickValues and hasUnsetValue scan the map from getLevelMap to
 * compute per-day figures across the member areas. Day-numbered accessors map days 1 to 7 onto the
 * matching fields.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.TimePlayApp;

import app.city.CityCodes;
import app.svg.SvgDocument;
import app.svg.SvgParser;
import app.weather.WeatherUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class WeatherArea {
	public static boolean daytime = true;
	public static int selectedDay = 1;
	public WeatherArea parent;

	public int level = 0;

	/**
	 * The epoch value means the area has not been updated; hasUnsetValue skips areas whose time is
	 * still 0.
	 */
	private Date updateTime = new Date(0);
	public String nightText7 = "";
	public String nightText6 = "";
	public String nightText5 = "";
	public String nightText4 = "";
	public String nightText3 = "";
	public String nightText2 = "";
	public String nightText1 = "";
	public String dayText7 = "";
	public String dayText6 = "";
	public String dayText5 = "";
	public String dayText4 = "";
	public String dayText3 = "";
	public String dayText2 = "";
	public String dayText1 = "";
	/**
	 * bt_null and yw_null are the same placeholders getDayIcon and getNightIcon return when an
	 * icon field is null.
	 */
	public Integer dayIcon1 = R.drawable.bt_null;
	public Integer nightIcon1 = R.drawable.yw_null;
	public List<WeatherArea> children;
	/**
	 * Keyed by altName; build() fills it only on a level 0 node.
	 */
	public Map<String, WeatherArea> level0Areas = new LinkedHashMap<String, WeatherArea>();
	/**
	 * Keyed by each built child's uniqueKey; build() fills it on any node with pending children.
	 */
	private Map<String, WeatherArea> level1Areas = new LinkedHashMap<String, WeatherArea>();
	/**
	 * Keyed by areaCode; addChildIfAbsent keeps the first area seen for each code.
	 */
	public Map<String, WeatherArea> pendingAreas = new LinkedHashMap<String, WeatherArea>();
	/**
	 * Starts as 56 zero bytes until setRawData replaces it; the setter and getter pass the same
	 * array reference with no copy.
	 */
	private byte[] rawData = new byte[7 * 8];
	private BitmapDrawable cachedDrawable;
	public String title;
	public String areaCode;
	public String resourceKey;
	public String fileName;
	public boolean noHighTemp1;
	public boolean noData;
	public boolean selected;
	/**
	 * Only day 1's high starts null, while later days start at 5; getHighTemps and getValue
	 * substitute another value when a high is null.
	 */
	public Integer highTemp1 = null;
	public Integer lowTemp1 = 0;
	public Integer highTemp2 = 5;
	public Integer lowTemp2 = 0;
	public Integer highTemp3 = 5;
	public Integer lowTemp3 = 0;
	public Integer highTemp4 = 5;
	public Integer lowTemp4 = 0;
	public Integer highTemp5 = 5;
	public Integer lowTemp5 = 0;
	public Integer highTemp6 = 5;
	public Integer lowTemp6 = 0;
	public Integer highTemp7 = 5;
	public Integer lowTemp7 = 0;
	public Integer dayIcon2 = R.drawable.bt_null;
	public Integer nightIcon2 = R.drawable.yw_null;
	public Integer dayIcon3 = R.drawable.bt_null;
	public Integer nightIcon3 = R.drawable.yw_null;
	public Integer dayIcon4 = R.drawable.bt_null;
	public Integer nightIcon4 = R.drawable.yw_null;
	public Integer dayIcon5 = R.drawable.bt_null;
	public Integer nightIcon5 = R.drawable.yw_null;
	public Integer dayIcon6 = R.drawable.bt_null;
	public Integer nightIcon6 = R.drawable.yw_null;
	public Integer dayIcon7 = R.drawable.bt_null;
	public Integer nightIcon7 = R.drawable.yw_null;
	public String weatherText1 = "无数据";
	public String weatherText2 = "无数据";
	public String weatherText3 = "无数据";
	public String weatherText4 = "无数据";
	public String weatherText5 = "无数据";
	public String weatherText6 = "无数据";
	public String weatherText7 = "无数据";
	public String displayName;
	public String regionName;
	public WeatherArea primaryChild;
	public String altName;
	public String uniqueKey;
	public String[][] speechRows = new String[][]{{"网络异常，获取天气数据失败，尝试打开网络"}};
	public SvgDocument cachedTile;

	public WeatherArea(WeatherArea parent, String title, String regionName,
			String areaCode, String fileName, String resourceKey, int areaLevel) {
		super();
		this.parent = parent;
		this.title = title;
		this.regionName = regionName;
		this.areaCode = areaCode;
		this.fileName = fileName;
		this.resourceKey = resourceKey;
		this.level = areaLevel;
		children = new ArrayList<WeatherArea>();
		// Only level 2 areas get display, alternate and unique names, looked up from CityCodes
		// with selectors 0, 1 and 2.
		if (areaLevel == 2) {
			displayName = CityCodes.lookupName(this, 0);
			altName = CityCodes.lookupName(this, 1);
			uniqueKey = CityCodes.lookupName(this, 2);
		}
	}

	public static Rect getWindowRect(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Square-ish region from y=15 to the screen width; for a 1080-pixel-wide display this is
		// Rect(0, 15, 1080, 1080), 1065 pixels tall.
		return new Rect(0, 15, dm.widthPixels, dm.widthPixels);
	}

	// Maps a day-of-week index (0 = Sunday) to its label.
	private static String getWeekName(int dayOfWeek) {
		// Wraps indexes past Saturday, so 5 + 3 = 8 becomes 1. A negative input keeps a negative
		// remainder and falls through to the final branch.
		dayOfWeek %= 7;
		if (dayOfWeek == 0) {
			return TimePlayApp.sundayLabel;
		} else if (dayOfWeek == 1) {
			return TimePlayApp.mondayLabel;
		} else if (dayOfWeek == 2) {
			return TimePlayApp.tuesdayLabel;
		} else if (dayOfWeek == 3) {
			return TimePlayApp.wednesdayLabel;
		} else if (dayOfWeek == 4) {
			return TimePlayApp.thursdayLabel;
		} else if (dayOfWeek == 5) {
			return TimePlayApp.fridayLabel;
		} else if (dayOfWeek == 6) {
			return TimePlayApp.saturdayLabel;
		} else
			return TimePlayApp.mondayLabel;
	}

	/**
	 * Seven labels: three fixed labels, then weekday names for offsets 3 to 6; if dayOfWeek
	 * returns 4, the last four slots get indexes 0, 1, 2 and 3 after wrapping.
	 */
	public static String[] getWeekLabels() {
		Date now = new Date();
		int day = DateUtil.dayOfWeek(now);
		List<String> labels = new ArrayList<String>();
		labels.add(TimePlayApp.todayLabel);
		labels.add(TimePlayApp.tomorrowLabel);
		labels.add(TimePlayApp.dayAfterLabel);
		labels.add(getWeekName(day + 3));
		labels.add(getWeekName(day + 4));
		labels.add(getWeekName(day + 5));
		labels.add(getWeekName(day + 6));
		return labels.toArray(new String[0]);
	}

	private Map<String, WeatherArea> getLevelMap() {
		if (level == 0)
			return level0Areas;
		else if (level == 1)
			return level1Areas;
		else
			return null;
	}

	/**
	 * True when an area that has been updated still lacks a high for that day; areas never updated
	 * are skipped. It scans the map getLevelMap returns for level 0 or 1.
	 */
	public boolean hasUnsetValue(int day) {
		for (final WeatherArea area : getLevelMap().values()) {

			if (area.getHighTemp(day) == null) {
				if (area.updateTime.getTime() != 0) {
					return true;
				}
			}
		}
		return false;
	}

	public void setBitmap(Bitmap bitmap) {
		// Passing null clears the cache, so the next loadDrawable rereads the image file.
		cachedDrawable = null;
		if (bitmap != null) {
			cachedDrawable = new BitmapDrawable(
					TimePlayApp.app
							.getResources(), bitmap);
		} else {
			cachedDrawable = null;
		}

	}

	public void setRawData(byte[] data) {
		rawData = data;
	}

	/**
	 * Year and date fields start from the current moment, so only month (zero-based, per
	 * Calendar), day, hour and minute come from the caller, with seconds and milliseconds zeroed;
	 * (0, 15, 8, 30) gives January 15 at 08:30:00.000 of the current year.
	 */
	public void setUpdateTime(int month, int day, int hour, int minute) {
		final Calendar utime = new GregorianCalendar();
		utime.setTime(new Date());
		utime.set(Calendar.SECOND, 0);
		utime.set(Calendar.MILLISECOND, 0);
		utime.set(Calendar.MONTH, month);
		utime.set(Calendar.DAY_OF_MONTH, day);
		utime.set(Calendar.HOUR_OF_DAY, hour);
		utime.set(Calendar.MINUTE, minute);
		updateTime = utime.getTime();
	}

	public void setDay2(String day, String night, Integer dayIcon,
			Integer nightIcon, Integer lowTemp, Integer highTemp) {
		this.dayText2 = day;
		this.nightText2 = night;
		this.dayIcon2 = dayIcon;
		this.nightIcon2 = nightIcon;
		this.lowTemp2 = lowTemp;
		this.highTemp2 = highTemp;
	}

	public void setDay3(String day, String night, Integer dayIcon,
			Integer nightIcon, Integer lowTemp, Integer highTemp) {
		this.dayText3 = day;
		this.nightText3 = night;
		this.dayIcon3 = dayIcon;
		this.nightIcon3 = nightIcon;
		this.lowTemp3 = lowTemp;
		this.highTemp3 = highTemp;
	}

	public void setDay4(String day, String night, Integer dayIcon,
			Integer nightIcon, Integer lowTemp, Integer highTemp) {
		this.dayText4 = day;
		this.nightText4 = night;
		this.dayIcon4 = dayIcon;
		this.nightIcon4 = nightIcon;
		this.lowTemp4 = lowTemp;
		this.highTemp4 = highTemp;
	}

	public void setDay5(String day, String night, Integer dayIcon,
			Integer nightIcon, Integer lowTemp, Integer highTemp) {
		this.dayText5 = day;
		this.nightText5 = night;
		this.dayIcon5 = dayIcon;
		this.nightIcon5 = nightIcon;
		this.lowTemp5 = lowTemp;
		this.highTemp5 = highTemp;
	}

	public void setDay6(String day, String night, Integer dayIcon,
			Integer nightIcon, Integer lowTemp, Integer highTemp) {
		this.dayText6 = day;
		this.nightText6 = night;
		this.dayIcon6 = dayIcon;
		this.nightIcon6 = nightIcon;
		this.lowTemp6 = lowTemp;
		this.highTemp6 = highTemp;
	}

	public void setDay7(String day, String night, Integer dayIcon,
			Integer nightIcon, Integer lowTemp, Integer highTemp) {
		this.dayText7 = day;
		this.nightText7 = night;
		this.dayIcon7 = dayIcon;
		this.nightIcon7 = nightIcon;
		this.lowTemp7 = lowTemp;
		this.highTemp7 = highTemp;
	}

	/**
	 * Day 1 differs from the other day setters only by the noHighTemp flag.
	 */
	public void setDay1(String day, String night, boolean noHighTemp,
			Integer dayIcon, Integer nightIcon, Integer lowTemp,
			Integer highTemp) {
		this.dayText1 = day;
		this.nightText1 = night;
		this.noHighTemp1 = noHighTemp;
		this.dayIcon1 = dayIcon;
		this.nightIcon1 = nightIcon;
		this.lowTemp1 = lowTemp;
		this.highTemp1 = highTemp;
	}

	/**
	 * A later area with the same areaCode is discarded and the stored one returned, so the caller
	 * can keep adding to the existing node.
	 */
	public WeatherArea addChildIfAbsent(WeatherArea area) {
		WeatherArea existed = pendingAreas.get(area.areaCode);
		if (existed != null)
			return existed;
		pendingAreas.put(area.areaCode, area);
		return area;
	}

	/**
	 * Like getLevelMap, but other levels get a fresh empty map, so iteration is possible while
	 * writes to it are lost.
	 */
	public Map<String, WeatherArea> getAreaMap() {
		if (level == 0)
			return level0Areas;
		else if (level == 1)
			return level1Areas;
		else
			return new HashMap<String, WeatherArea>();
	}

	/**
	 * Recursive: each pending child is built first, and what is stored is that child's build
	 * result, so a child with its own children is represented by its primaryChild. Each call
	 * appends to children and the maps again.
	 */
	public WeatherArea build() {
		if (!pendingAreas.isEmpty()) {
			Map<String, WeatherArea> orderedSubAreas = new TreeMap<String, WeatherArea>();
			for (final WeatherArea area : pendingAreas.values()) {
				WeatherArea added = area.build();
				orderedSubAreas.put(added.fileName, added);
				children.add(added);
				level1Areas.put(added.uniqueKey, added);
			}
			// The TreeMap sorts by fileName, so this picks the built child with the smallest
			// fileName; for fileNames a2 and a1 it picks the a1 area. Children with equal
			// fileNames collapse here but all stay in children.
			primaryChild = (WeatherArea) orderedSubAreas.values().toArray()[0];
		} else
			primaryChild = this;

		if (level == 0) {
			for (final WeatherArea child : children) {
				if (child.altName == null)
					child.altName = CityCodes.lookupName(child.parent, -1);
				level0Areas.put(child.altName, child);
			}
		}
		return primaryChild;
	}

	/**
	 * Level 2 areas clear their downloaded flags by fileName; other levels clear their file state
	 * by resourceKey.
	 */
	public void markRemoved() {
		if (level == 2) {
			CityCache.setDownloaded(fileName, false, false);
		} else {
			CityCache.markFileState(resourceKey, false);
		}

	}

	// Temperatures rounded down to steps of 5, plus one step above the highest.
	public Set<Integer> getTickValues(boolean max, int day) {
		final Map<String, WeatherArea> areas = getLevelMap();
		final Set<Integer> list = new TreeSet<Integer>();
		for (final WeatherArea area : areas.values()) {
			// A missing high falls back to the same day's low.
			Integer value = max ? area.getHighTemp(day) : area.getLowTemp(day);
			if (value == null) {
				value = area.getLowTemp(day);
			}
			if (value != null) {
				// Integer division truncates toward zero, so 23 gives 20 and -7 gives -5.
				list.add(value / 5 * 5);
			}
		}
		if (!list.isEmpty()) {
			Integer[] arr = list.toArray(new Integer[0]);
			// A TreeSet is sorted, so the last element is the largest; {0, 20} becomes {0, 20,
			// 25}.
			list.add(arr[arr.length - 1] + 5);
		}
		return list;
	}

	/**
	 * Lazily decodes the cached image file; if the file is absent it returns null and retries on
	 * the next call.
	 */
	public BitmapDrawable loadDrawable() {
		if (cachedDrawable == null) {

			File file = getCacheFile();
			if (file.exists()) {
				cachedDrawable = new BitmapDrawable(
						TimePlayApp.app
								.getResources(), BitmapFactory
								.decodeFile(file
										.getAbsolutePath()));
			}
		}
		return cachedDrawable;
	}

	public File getCacheFile() {
		// The directory string and fileName are joined by plain concatenation, with no separator
		// added.
		return new File(CityCache.getImageDir()
				+ fileName);
	}

	public byte[] getRawData() {
		return rawData;
	}

	public WeatherArea findChild(String key) {
		if (level == 0)
			return level0Areas.get(key);
		else if (level == 1)
			return level1Areas.get(key);
		else
			return null;
	}

	/**
	 * Two rows of seven: M/D dates starting at the update date, with MONTH plus 1 because Calendar
	 * months start at 0, and day labels. An update on December 31 gives 12/31, 1/1, 1/2 and so on,
	 * since add rolls the month and year.
	 */
	public List<List<String>> getHeaderRows() {

		final List<String> dates = new ArrayList<String>();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(getUpdateTime());

		for (int i = 0; i < 7; i++) {
			final String date = calendar.get(Calendar.MONTH) + 1 + "/"
					+ calendar.get(Calendar.DAY_OF_MONTH);
			dates.add(date);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		int day = DateUtil.dayOfWeek(getUpdateTime());
		final List<String> days = new ArrayList<String>();
		days.add(TimePlayApp.todayLabel);
		days.add(getWeekName(day + 1));
		days.add(getWeekName(day + 2));
		days.add(getWeekName(day + 3));
		days.add(getWeekName(day + 4));
		days.add(getWeekName(day + 5));
		days.add(getWeekName(day + 6));
		final List<List<String>> rows = new ArrayList<List<String>>();
		rows.add(dates);
		rows.add(days);
		return rows;
	}

	public List<Integer> getHighTemps() {
		final List<Integer> highTemps = new ArrayList<Integer>();
		// A null day 1 high is replaced by day 2's value; the list always has seven entries, and
		// later ones may be null.
		if (highTemp1 == null)
			highTemps.add(highTemp2);
		else
			highTemps.add(highTemp1);
		highTemps.add(highTemp2);
		highTemps.add(highTemp3);
		highTemps.add(highTemp4);
		highTemps.add(highTemp5);
		highTemps.add(highTemp6);
		highTemps.add(highTemp7);
		return highTemps;
	}

	public int getDayIcon(int day) {
		Integer icon = R.drawable.bt_null;

		if (day == 1) {
			icon = dayIcon1;
		} else if (day == 2) {
			icon = dayIcon2;
		} else if (day == 3) {
			icon = dayIcon3;
		} else if (day == 4) {
			icon = dayIcon4;
		} else if (day == 5) {
			icon = dayIcon5;
		} else if (day == 6) {
			icon = dayIcon6;
		} else if (day == 7) {
			icon = dayIcon7;
		}

		// Null fields and days outside 1 to 7 both yield the bt_null placeholder.
		return (icon != null ? icon : R.drawable.bt_null);
	}

	public int getIconForDay(int day) {
		Integer dayIcon = getDayIcon(day);
		Integer nightIcon = getNightIcon(day);
		if (dayIcon != null) {

			// Both icons need entries in codeByBtIcon, since the Integer codes are unboxed for the
			// comparison; a higher night code makes the day map to the night icon's counterpart
			// from btIconByYwIcon.
			final Integer dayCode = WeatherUpdater.codeByBtIcon.get(dayIcon);
			final Integer nightCode = WeatherUpdater.codeByBtIcon.get(nightIcon);
			if (dayCode < nightCode)
				return WeatherUpdater.btIconByYwIcon.get(nightIcon);
			else
				return dayIcon;
		} else
			return nightIcon;
	}

	public int getNightIcon(int day) {
		Integer icon = R.drawable.yw_null;

		if (day == 1) {
			icon = nightIcon1;
		} else if (day == 2) {
			icon = nightIcon2;
		} else if (day == 3) {
			icon = nightIcon3;
		} else if (day == 4) {
			icon = nightIcon4;
		} else if (day == 5) {
			icon = nightIcon5;
		} else if (day == 6) {
			icon = nightIcon6;
		} else if (day == 7) {
			icon = nightIcon7;
		}
		return (icon != null ? icon : R.drawable.yw_null);

	}

	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * Returns the same four fields setUpdateTime takes, month still zero-based, each narrowed to a
	 * byte.
	 */
	public byte[] getTimeBytes() {
		Calendar calendar = new GregorianCalendar();

		calendar.setTime(getUpdateTime());
		return new byte[] { (byte) calendar.get(Calendar.MONTH),
				(byte) calendar.get(Calendar.DAY_OF_MONTH),
				(byte) calendar.get(Calendar.HOUR_OF_DAY),
				(byte) calendar.get(Calendar.MINUTE) };
	}

	public List<Integer> getLowTemps() {
		final List<Integer> lowList = new ArrayList<Integer>();
		// Unlike getHighTemps, no fallback is applied, so null lows pass through.
		lowList.add(lowTemp1);
		lowList.add(lowTemp2);
		lowList.add(lowTemp3);
		lowList.add(lowTemp4);
		lowList.add(lowTemp5);
		lowList.add(lowTemp6);
		lowList.add(lowTemp7);
		return lowList;
	}

	public int[] getRange(boolean max, int day) {
		// The starting values are outside normal temperatures; with no values found the result
		// stays {100, -100}, min above max. Values 3 and 12 give {3, 12}.
		int min = 100;
		int highest = -100;
		final Map<String, WeatherArea> areas = getLevelMap();

		for (final WeatherArea area : areas.values()) {
			Integer value = max ? area.getHighTemp(day) : area.getLowTemp(day);
			if (value == null) {
				value = area.getLowTemp(day);
			}
			if (value != null) {
				if (value > highest) {
					highest = value;
				}
				if (value < min) {
					min = value;
				}
			}
		}
		return new int[] { min, highest };
	}

	public SvgDocument getTileLayout(Context context) {
		try {
			final Rect ws = getWindowRect(context);
			// The tile is parsed once and scaled to the window rect; on an exception the stack
			// trace is printed and the current cached value, possibly null, is returned.
			if (cachedTile == null) {
				SvgParser parser = new SvgParser();
				final SvgDocument tileSvg = parser.parse(context,
						CityCodes.resolveAssetPath(this));
				cachedTile = tileSvg;
				parser.scale(tileSvg, ws);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedTile;
	}

	/**
	 * Returns the requested low or high, falling back to the other of the same day when it is
	 * null.
	 */
	public Integer getValue(int day, boolean lowWanted) {
		Integer value = lowWanted ? getLowTemp(day) : getHighTemp(day);
		if (value == null) {
			value = lowWanted ? getHighTemp(day) : getLowTemp(day);
		}
		return value;
	}

	/**
	 * Days outside 1 to 7 return null.
	 */
	public Integer getHighTemp(int day) {
		return day == 1 ? highTemp1 :

		day == 2 ? highTemp2 :

		day == 3 ? highTemp3 :

		day == 4 ? highTemp4 :

		day == 5 ? highTemp5 :

		day == 6 ? highTemp6 :

		day == 7 ? highTemp7 : null
				;
	}

	public Integer getLowTemp(int day) {
		return day == 1 ? lowTemp1 :

		day == 2 ? lowTemp2 :

		day == 3 ? lowTemp3 :

		day == 4 ? lowTemp4 :

		day == 5 ? lowTemp5 :

		day == 6 ? lowTemp6 :

		day == 7 ? lowTemp7 : null
				;
	}

}
