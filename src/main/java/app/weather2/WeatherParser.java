/*
 * Downloads an area's forecast page as UTF-8 HTML and scrapes seven days of WeatherForecast values
 * with plain indexOf and substring slicing. fetchWeather picks between two layouts: pages with a
 * "yesterday" date-info item go to parseEventWeather, which reads temperature arrays and skips the
 * first of eight days. Other pages go to parseSevenDayList, which walks seven li items through
 * parseC7dDay or parseDayItem. Every parser swallows exceptions and checks a fixed count, so a
 * layout change yields fewer or no forecasts rather than an error.
 */
package app.weather2;

import app.ui.WeatherArea;
import app.weather.WeatherForecast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class WeatherParser {

	/**
	 * 从主页上获取天气数据
	 */
	public static WeatherForecast[] parseEventWeather(String page) {
		List<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();
		try {
			if (page != null) {
				// index > 0 treats a marker at position 0 as absent.
				int index = page.indexOf("eventDay");
				if (index > 0) {
					String text = page.substring(index);
					// 获取最高气温
					index = text.indexOf("[") + 1;
					int end = text.indexOf("]");
					// The first bracketed list after the marker holds the highs as quoted values,
					// e.g. "25","27" splits into two strings whose quotes are stripped when
					// parsed.
					String[] highTemps = text.substring(index, end).split(",");
					text = text.substring(end + 1);
					// 获取最低气温
					index = text.indexOf("[") + 1;
					end = text.indexOf("]");
					String[] lowTemps = text.substring(index, end).split(",");
					text = text.substring(end + 1);
					// 获取日期信息
					index = text.indexOf("date-container");
					end = text.indexOf("</ul>");
					String dateText = text.substring(index, end);
					// 5 is the length of </ul>, so the weather search starts after the date list.
					text = text.substring(end + 5);
					// 获取天气信息
					index = text.indexOf("blue-container");
					end = text.indexOf("drawTwo-container");
					String weatherText = text.substring(index, end);
					// Eight days are read; any missing piece throws, the catch ends the loop, and
					// the partial list then fails the size check below.
					for (int i = 0; i < 8; i++) {
						WeatherForecast forecast = new WeatherForecast();
						forecast.setHighTemp(Integer.valueOf(highTemps[i].replaceAll("\"", "")));
						forecast.setLowTemp(Integer.valueOf(lowTemps[i].replaceAll("\"", "")));
						index = dateText.indexOf("\"date\"");
						end = dateText.indexOf("date-bottom-blue");
						String dateItem = dateText.substring(index, end);
						// 16 is the length of date-bottom-blue, so the next date search starts
						// after this item.
						dateText = dateText.substring(end + 16);
						index = dateItem.indexOf(">") + 1;
						end = dateItem.indexOf("<");
						String dateStr = dateItem.substring(index, end);
						dateItem = dateItem.substring(dateItem.indexOf("date-info"));
						index = dateItem.indexOf(">") + 1;
						end = dateItem.indexOf("<");
						String dayStr = dateItem.substring(index, end);
						forecast.setDayPhrase(dayStr + "(" + dateStr + ")");
						index = weatherText.indexOf("weather-info");
						end = weatherText.indexOf("</li>");
						String weatherInfo = weatherText.substring(index, end);
						weatherText = weatherText.substring(end + 5);
						index = weatherInfo.indexOf(">") + 1;
						end = weatherInfo.indexOf("<");
						forecast.parse(weatherInfo.substring(index, end));
						index = weatherInfo.indexOf("wind-icon");
						String windDayText = weatherInfo.substring(index);
						// Wind direction is the first quoted attribute value after each wind-icon;
						// two differing values are joined with the 转 connector.
						String windDayValue = windDayText.substring(windDayText.indexOf("=\"") + 2);
						String windDay = windDayValue.substring(0, windDayValue.indexOf("\""));

						String windNightText = windDayValue.substring(windDayValue.indexOf("wind-icon"));
						String windNightValue = windNightText.substring(windNightText.indexOf("=\"") + 2);
						String windNight = windNightValue.substring(0, windNightValue.indexOf("\""));
						if (!windDay.equals(windNight)) {
							windDay += ("转" + windNight);
						}
						forecast.setWindDirection(windDay);
						String windText = windNightValue.substring(windNightValue.indexOf("wind-info"));
						// Powers below level 3 become a fixed light-wind phrase before the text
						// between tags is taken, and any escaped < is removed.
						windText = windText.replaceAll("<3级", "微风");
						index = windText.indexOf(">") + 1;
						end = windText.indexOf("<");
						String windInfo = windText.substring(index, end).replace("&lt;", "");
						forecast.setWindPower(windInfo);
						forecasts.add(forecast);
					}
				}
			}
		} catch (Exception e) {

		}

		List<WeatherForecast> ret = new ArrayList<WeatherForecast>();
		// Only a complete eight-day parse is used: the first day is dropped, and days 1 to 7 get
		// relative phrases from today to six days ahead.
		if (forecasts.size() == 8) {
			for (int i = 1; i < 8; i++) {
				WeatherForecast forecast = forecasts.get(i);
				ret.add(forecast);
				if (i == 1) {
					forecast.setDayPhrase("今天");
				} else if (i == 2) {
					forecast.setDayPhrase("明天");
				} else if (i == 3) {
					forecast.setDayPhrase("后天");
				} else if (i == 4) {
					forecast.setDayPhrase("大后天");
				} else if (i == 5) {
					forecast.setDayPhrase("四天后");
				} else if (i == 6) {
					forecast.setDayPhrase("五天后");
				} else if (i == 7) {
					forecast.setDayPhrase("六天后");
				}
			}
		}
		return ret.toArray(new WeatherForecast[0]);

	}

	/**
	 * 解析七天预报信息
	 * @param page 预报网页
	 */
	public static WeatherForecast[] parseSevenDayList(String page) {
		List<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();
		try {
			// The c7d container selects parseC7dDay; otherwise the m3 container and parseDayItem
			// are used. A null page or missing marker makes substring throw, which gives an empty
			// array.
			int index = page.indexOf("<div id=\"7d\" class=\"c7d\">");
			String text;
			int end;
			WeatherForecast sevenDay;
			if (index > 0) {
				text = page.substring(index);
				String head = "<ul";
				String tail = "</ul>";
				end = text.indexOf(tail);
				// The list narrows to the first ul only when both tags are found in order;
				// otherwise the rest of the page is scanned.
				if ((index = text.indexOf(head)) > 0 && end > index) {
					text = text.substring(index, end);
				}
				String tail2 = "</li>";
				String head2 = "<li";
				for (int i = 0; i < 7; i++) {
					index = text.indexOf(head2);
					end = text.indexOf(tail2);
					sevenDay = parseC7dDay(text.substring(index, end));
					forecasts.add(sevenDay);
					// Cutting past the closing li makes the next search land on the following
					// item.
					text = text.substring(end + tail2.length());
				}
			} else {
				String head = "<div class=\"m m3\" id=\"7d\">";
				text = page.substring(page.indexOf(head));
				String head2 = "<ul";
				String tail2 = "</ul>";
				end = text.indexOf(tail2);
				if ((index = text.indexOf(head2)) > 0 && end > index) {
					text = text.substring(index, end);
				}
				String tail3 = "</li>";
				String head3 = "<li";
				for (int i = 0; i < 7; i++) {
					index = text.indexOf(head3);
					end = text.indexOf(tail3);
					sevenDay = parseDayItem(text.substring(index, end));
					forecasts.add(sevenDay);
					text = text.substring(end + tail3.length());
				}
			}
		} catch (Throwable e) {
		}
		// A complete list gets relative-day phrases in place of the page headings; a partial list
		// keeps the headings.
		if (forecasts.size() == 7) {
			String[] dayphrases = new String[] { "今天", "明天", "后天", "大后天", "四天后", "五天后", "六天后" };
			int dayindex = 0;
			for (int phraseIndex = 0; phraseIndex < dayphrases.length; phraseIndex++) {
				forecasts.get(dayindex).setDayPhrase(dayphrases[phraseIndex]);
				dayindex += 1;
			}
		}
		return forecasts.toArray(new WeatherForecast[0]);
	}

	/**
	 * Looks at the text from the "tem" marker to the first </p> and reports whether it contains a
	 * span, which the callers take to mean a high temperature is shown. A missing marker makes
	 * substring throw into the caller's catch.
	 */
	private static boolean hasTemperature(String text) {
		String tem = "\"tem\"";
		String tail2 = "</p>";
		int index = text.indexOf(tem);
		int end = text.indexOf(tail2);
		String text2 = text.substring(index, end);
		index = text2.indexOf("<span>");
		return index != -1;
	}

	public static WeatherForecast[] fetchWeather(WeatherArea weatherArea) {
		String url = WeatherCache.getBaseUrl() + weatherArea.fileName + ".shtml";
		String page = downloadPage(url);
		// downloadPage returns an empty string on any IOException; the area is then left
		// unchanged.
		if (page.length() == 0)
			return new WeatherForecast[0];
		WeatherForecast[] ret;
		if (!page.contains("<p class=\"date-info\">昨天</p>")) {
			ret = parseSevenDayList(page);
		} else {
			ret = parseEventWeather(page);
		}
		// The update time is the current date, not one from the page, and the raw data comes from
		// app.util.WeatherParser.parsePage; both are set even when no forecasts were parsed.
		byte[] daytime = app.util.WeatherParser.currentDateBytes();
		weatherArea.setUpdateTime(daytime[0], daytime[1], daytime[2], daytime[3]);
		weatherArea.setRawData(app.util.WeatherParser.parsePage(page, weatherArea.fileName));
		return ret;
	}

	/**
	 * Parses one li item: the h1 heading, the phenomenon in the first p, an optional high in a
	 * span, the low in the next i, wind directions from title attributes, and the power in the
	 * following i. Any missing tag throws to the caller's catch.
	 */
	public static WeatherForecast parseC7dDay(String text) {
		WeatherForecast forecast = new WeatherForecast();
		String heading=text.substring(text.indexOf("<h1>")+"<h1>".length(),text.indexOf("</h1>"));
		forecast.setDayPhrase(heading);
		text = text.substring(text.indexOf("<p"));

		int ps = text.indexOf(">");
		int pe = text.indexOf("</p>");
		String phenomenon = text.substring(ps + 1, pe);
		forecast.parse(phenomenon);
		text = text.substring(pe);
		String tem = "\"tem\"";
		int index = text.indexOf(tem);
		String tail2 = "</p>";
		int end = text.indexOf(tail2);
		// text now starts at the phenomenon's </p>, so the check looks at what follows it.
		boolean has = hasTemperature(text.substring(end + tail2.length()));
		if (has) {
			String head2 = "<span>";
			String tail22 = "</span>";
			index = text.indexOf(head2);
			end = text.indexOf(tail22);
			// The ℃ sign and spaces are stripped before parsing, so "28℃" gives 28.
			forecast.setHighTemp(Integer.valueOf(text.substring(index + head2.length(), end).replace("℃", "").trim()));
		}
		// Without a high, end is still the index of the leading </p>, 0 here, so the low search
		// covers the whole remainder.
		text = text.substring(end);
		String iStart = "<i>";
		String iEnd = "</i>";
		index = text.indexOf(iStart);
		end = text.indexOf(iEnd);
		String lowTemp = text.substring(index + iStart.length(), end).replaceAll("℃", "").trim();
		forecast.setLowTemp(Integer.parseInt(lowTemp));

		text = text.substring(end);
		String titleStart = "title=\"";
		String titleEnd = "\"";
		index = text.indexOf(titleStart);
		// The closing quote is searched from one past the opening quote, so a value needs at least
		// one character.
		end = text.indexOf(titleEnd, index + titleStart.length() + 1);
		String wind = text.substring(index + titleStart.length(), end).trim();
		if (has) {
			index = text.indexOf(titleStart, end);
			// The index is found in a substring and then shifted back to an absolute position in
			// text.
			end = text.substring(index + titleStart.length() + 1).indexOf(titleEnd) + index + titleStart.length() + 1;
			String windNight = text.substring(index + titleStart.length(), end).trim();
			if (!wind.equals(windNight)) {
				wind += ("转" + windNight);
			}
		}
		forecast.setWindDirection(wind);
		text = text.substring(end);
		String wvstart = "<i>";
		String wvend = "</i>";
		index = text.indexOf(wvstart);
		end = text.indexOf(wvend);
		String wv = text.substring(index + wvstart.length(), end).replaceAll("<3级", "微风");
		forecast.setWindPower(wv);
		return forecast;
	}

	/**
	 * Same walk as parseC7dDay for the m3 layout, except that the low sits in a span and the high
	 * is parsed without stripping ℃.
	 */
	public static WeatherForecast parseDayItem(String text) {
		WeatherForecast forecast = new WeatherForecast();
		String heading=text.substring(text.indexOf("<h1>")+"<h1>".length(),text.indexOf("</h1>"));
		forecast.setDayPhrase(heading);
		text = text.substring(text.indexOf("<p"));
		int index;
		int end;
		int ps = text.indexOf(">");
		int pe = text.indexOf("</p>");
		String phenomenon = text.substring(ps + 1, pe);
		forecast.parse(phenomenon);
		text = text.substring(pe);
		String tail2 = "</p>";
		pe = text.indexOf(tail2);
		boolean has = hasTemperature(text.substring(pe + tail2.length()));
		if (has) {
			String head2 = "<span>";
			String tail22 = "</span>";
			index = text.indexOf(head2);
			pe = text.indexOf(tail22);
			forecast.setHighTemp(Integer.valueOf(text.substring(index + head2.length(), pe)));
		}
		pe += "</span>".length();
		text = text.substring(pe);
		String head2 = "<span>";
		String tail22 = "</span>";
		index = text.indexOf(head2);
		end = text.indexOf(tail22);
		forecast.setLowTemp(Integer.parseInt(text.substring(index + head2.length(), end).trim()));
		text = text.substring(end + tail22.length());
		String titleStart = "title=\"";
		String titleEnd = "\"";
		int titleEndIndex = -1;
		int titleStartIndex = text.indexOf(titleStart);
		int windDayEndIndex = text.indexOf(titleEnd, titleStartIndex + titleStart.length() + 1);
		String windDay = text.substring(titleStartIndex + titleStart.length(), windDayEndIndex).trim();
		String combinedWind = windDay;
		if (has) {
			titleStartIndex = text.indexOf(titleStart, windDayEndIndex);
			titleEndIndex = text.substring(titleStartIndex + titleStart.length() + 1).indexOf(titleEnd) + titleStartIndex
					+ titleStart.length() + 1;

			String windNight = text.substring(titleStartIndex + titleStart.length(), titleEndIndex).trim();
			if (!windDay.equals(windNight)) {
				combinedWind = windDay + "转" + windNight;
			}
		}
		forecast.setWindDirection(combinedWind);
		String wind_power = "<i>";
		String wind_power_end = "</i>";
		// Finds the first title again so that the cut below positions the wind power search after
		// it.
		titleStartIndex = text.indexOf(titleStart);
		titleEndIndex = text.indexOf(titleEnd, titleStartIndex + titleStart.length() + 1);
		String fengdu = text.substring(titleStartIndex + titleStart.length(), titleEndIndex).trim();
		if (!windDay.equals(fengdu)) {
			windDay += ("转" + fengdu);
		}
		forecast.setWindDirection(combinedWind);
		text = text.substring(titleEndIndex);
		index = text.indexOf(wind_power);
		end = text.indexOf(wind_power_end);
		// Powers below level 3 become the same light-wind phrase as in parseC7dDay.
		String wp = text.substring(index + wind_power.length(), end).replaceAll("<3级", "微风");
		forecast.setWindPower(wp);
		return forecast;
	}

	/**
	 * Reads the full response in 1 MB chunks with 10-second connect and read timeouts, then
	 * decodes it as UTF-8. Text is appended only after a complete read, so an IOException yields
	 * an empty string.
	 */
	public static String downloadPage(String pageURL) {
		StringBuffer pageBuffer = new StringBuffer();
		try {

			URL url = new URL(pageURL);
			URLConnection urlConn = url.openConnection();
			urlConn.setConnectTimeout(10 * 1000);
			urlConn.setReadTimeout(10 * 1000);
			InputStream pageIn = urlConn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024 * 1024];
			int len = pageIn.read(b);
			while (len > 0) {
				out.write(b, 0, len);
				len = pageIn.read(b);
			}
			pageIn.close();
			pageBuffer.append(out.toString("UTF-8"));
		} catch (IOException e) {
			System.out.println(e);
		}
		return pageBuffer.toString();
	}
}
