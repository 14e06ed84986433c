/*
 * Downloads, decodes and caches fixed-size binary forecasts for each WeatherArea. A 60-byte record
 * holds a 4-byte update time followed by seven 8-byte day entries; parseCache and readDay turn it
 * into WeatherForecast objects and keep the 56 day bytes as the area's raw data. fetchAllCities
 * reads a possibly zipped multi-city file of such records, each prefixed by a 4-byte city code.
 * saveCache and readCacheFile keep a 64-byte local file of version, update time and raw data,
 * comparing raw data to skip needless rewrites or reparsing. isStale uses that file's age to
 * decide when to refetch.
 */
package app.weather2;

import app.ui.CityCache;
import app.ui.WeatherArea;
import app.util.WeatherCodes;
import app.weather.WeatherForecast;
import app.weather.WeatherUpdater;
import com.zenvovex.yytq.TimePlayApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherCache {

    /**
     * Checks only the file age, without the schedule comparison.
     */
    public static boolean isStale(WeatherArea weatherArea) {
        return isStale(weatherArea, false);
    }

    // true when the cached file is missing or due for an update
    public static boolean isStale(WeatherArea weatherArea, boolean checkTime) {
        boolean stale = true;
        File file = TimePlayApp.getWeatherFile(weatherArea);
        if (file.exists()) {
            // Stale once the modification time is five minutes or more away from now in either
            // direction; Math.abs makes a future timestamp stale too.
            stale = Math.abs(new Date().getTime() - file.lastModified()) >= 5 * 60 * 1000;
            // With checkTime, an old file can still count as fresh if the area's recorded update
            // time matches the latest scheduled slot already passed today.
            if (checkTime && stale) {
                Calendar nowCal = new GregorianCalendar();
                Date now = new Date();
                nowCal.setTime(now);
                int hour = nowCal.get(Calendar.HOUR_OF_DAY);
                int minute = nowCal.get(Calendar.MINUTE);
                Date date = weatherArea.getUpdateTime();
                Calendar updateCal = new GregorianCalendar();
                updateCal.setTime(date);
                int updateHour = updateCal.get(Calendar.HOUR_OF_DAY);
                int updateMinute = updateCal.get(Calendar.MINUTE);

                // Only update times from the last 12 hours are compared; anything older stays
                // stale.
                if (now.getTime() - date.getTime() < 12 * 60 * 60 * 1000) {
                    // Minutes since midnight pick the latest slot reached (19:05, 12:25, 8:25,
                    // 4:35), and the data is fresh when its update hour equals that slot's hour.
                    // Example: at 13:00, 780 >= 745 selects hour 12, so an update at 12:xx gives
                    // stale false. Before 4:35 it stays stale. In the 8:25 slot, an 8:20 update
                    // counts as stale once the current clock minute is 35 or more.
                    stale = !(hour * 60 + minute >= 19 * 60 + 5 ? updateHour == 19
                            : hour * 60 + minute >= 12 * 60 + 25 ? updateHour == 12
                                    : hour * 60 + minute >= 8 * 60 + 25 ? updateHour == 8 && (minute < 35 || updateMinute != 20)
                                            : hour * 60 + minute >= 4 * 60 + 35 ? updateHour == 4 : true);
                }
            }
        }
        return stale;
    }

    /**
     * Any failure, including a short or empty body, yields an empty array, because download
     * returns partial data and parseCache ignores buffers that are not exactly 60 bytes.
     */
    public static WeatherForecast[] downloadDays(WeatherArea weatherArea, boolean fromZzb) {
        String baseUrl = buildBaseUrl(fromZzb) + CacheManager.fileKey(weatherArea.fileName) + ".bat";
        try {
            ByteArrayOutputStream out = download(baseUrl, 60);
            return parseCache(weatherArea, out.toByteArray());
        } catch (Exception ex) {
            return new WeatherForecast[0];
        }
    }

    public static WeatherForecast[] parseCache(WeatherArea weatherArea, byte[] byteBuffer) {
        List<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();
        // Any length other than 60 leaves the area untouched and returns an empty array; otherwise
        // bytes 0 to 3 are the update time and the day entries start at offsets 4, 12, ..., 52.
        if (byteBuffer.length == 60) {
            weatherArea.setUpdateTime(byteBuffer[0], byteBuffer[1], byteBuffer[2], byteBuffer[3]);
            for (int i = 0; i < 7; i++) {
                forecasts.add(readDay(byteBuffer, 8 * i + 4, i));
            }
            // Bytes 4 to 59 (56 bytes) become the raw data that saveCache and readCacheFile
            // compare against.
            weatherArea.setRawData(Arrays.copyOfRange(byteBuffer, 4, 60));
        }
        return forecasts.toArray(new WeatherForecast[0]);
    }

    public static String getBaseUrl() {
        return buildBaseUrl(false);
    }

    public static String buildBaseUrl(boolean fromZzb) {
        // A non-null FileUtils.serverPath overrides both defaults, so fromZzb matters only when it
        // is null; the scheme is always prepended.
        String url = FileUtils.serverPath;
        if (url == null) {
            if (fromZzb) {
                url = "weather.provider.example/tianqi/weather/zhubo_an/";
            } else {
                url = "weather.provider.example/tianqi/weather/bat/";
            }
        }
        return "http://" + url;
    }

    /**
     * Each 8-byte entry holds two phenomenon codes, high and low temperature as signed bytes (-128
     * to 127), two wind direction codes and two wind power codes; the first of each pair is one
     * half of the day, the second the other.
     */
    private static WeatherForecast readDay(byte[] dayBytes, int from, int index) {

        WeatherForecast weatherForecast = new WeatherForecast();
        byte phenomenon = dayBytes[from + 0];
        byte phenomenon2 = dayBytes[from + 1];
        byte wind = dayBytes[from + 4];
        byte wind2 = dayBytes[from + 5];
        byte windPower = dayBytes[from + 6];
        byte windPower2 = dayBytes[from + 7];

        // 100 marks a missing high temperature; only the second half of the day is used then
        if (dayBytes[from + 2] != 100) {
            weatherForecast.setHighTemp((int) dayBytes[from + 2]);
        } else {
            weatherForecast.setHighTemp(null);
            phenomenon = phenomenon2;
            wind = wind2;
            windPower = windPower2;
        }
        weatherForecast.setLowTemp((int) dayBytes[from + 3]);
        // When the high is missing both arguments are the second code, so only that half is
        // described.
        weatherForecast.parse(WeatherCodes.describeWeather(phenomenon, phenomenon2));
        weatherForecast.setWindDirection(WeatherCodes.describeWind(wind, wind2));
        weatherForecast.setWindPower(WeatherCodes.describeWindPower(windPower, windPower2));
        // index is the offset from today and selects the relative-day phrase; values beyond 6
        // leave the phrase unset.
        if (index == 0) {
            weatherForecast.setDayPhrase("今天");
        } else if (index == 1) {
            weatherForecast.setDayPhrase("明天");
        } else if (index == 2) {
            weatherForecast.setDayPhrase("后天");
        } else if (index == 3) {
            weatherForecast.setDayPhrase("大后天");
        } else if (index == 4) {
            weatherForecast.setDayPhrase("四天后");
        } else if (index == 5) {
            weatherForecast.setDayPhrase("五天后");
        } else if (index == 6) {
            weatherForecast.setDayPhrase("六天后");
        }
        return weatherForecast;
    }

    /**
     * Zip signatures for a local file header and an end of central directory record;
     * fetchAllCities compares the body's first four bytes against them.
     */
    private static byte[] zipLocalHeader = new byte[] { 0x50, 0x4B, 0x03, 0x04 };
    private static byte[] zipEndHeader = new byte[] { 0x50, 0x4B, 0x05, 0x06 };

    /**
     * Local file layout: version int at bytes 0 to 3, update time at 4 to 7, raw data at 8 to 63.
     */
    public static void readCacheFile(WeatherArea weatherArea) {
        File weatherFile = TimePlayApp.getWeatherFile(weatherArea);
        try {
            FileInputStream fis = new FileInputStream(weatherFile);
            byte[] buffer = new byte[64];
            fis.read(buffer);
            fis.close();
            int version = app.util.WeatherParser.readIntLe(buffer, 0);
            // A wrong version returns before anything is set; a file of any length other than 64
            // sets only the update time.
            if (version != 200)
                return;
            weatherArea.setUpdateTime(buffer[4], buffer[5], buffer[6], buffer[7]);
            if (weatherFile.length() != 64)
                return;
            byte[] rawData = Arrays.copyOfRange(buffer, 8, buffer.length);
            // Reparses only when the stored raw data differs from the area's; bytes 4 to 63 are
            // exactly 60, so parseCache also resets the update time and raw data before the
            // forecasts go to WeatherUpdater.fillForecastFields.
            if (!Arrays.equals(weatherArea.getRawData(), rawData)) {
                WeatherForecast[] forecasts = parseCache(weatherArea, Arrays.copyOfRange(buffer, 4, buffer.length));
                WeatherUpdater.fillForecastFields(weatherArea, forecasts);
            }
        } catch (Throwable ex) {
            // Any failure, including a missing file, propagates unchanged without being declared.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Downloads one combined file for the area's children: level 0 uses the s_ prefix with the
     * resource key, level 1 the d_ prefix, and other levels the bare s_ name. Every child appears
     * in the result; those absent from the data map to empty arrays.
     */
    public static Map<WeatherArea, WeatherForecast[]> fetchAllCities(WeatherArea baseWeatherArea) {
        List<WeatherArea> areas = new ArrayList<WeatherArea>();
        // A copy of the children, so matched areas can be removed without touching the area's own
        // list.
        areas.addAll(baseWeatherArea.children);
        Map<WeatherArea, WeatherForecast[]> map = new HashMap<WeatherArea, WeatherForecast[]>();
        String fileName;
        if (baseWeatherArea.level == 0)
            fileName = "s_" + CacheManager.fileKey(baseWeatherArea.resourceKey) + ".bat";
        else if (baseWeatherArea.level == 1)
            fileName = "d_" + CacheManager.fileKey(baseWeatherArea.resourceKey) + ".bat";
        else
            fileName = "s_";
        ByteArrayOutputStream out = download(getBaseUrl() + fileName, 6000);
        byte[] buffer = out.toByteArray();
        // Bodies of four bytes or fewer, including failed downloads, return an empty map.
        if (buffer.length > 4) {
            // the response may come zip-compressed
            byte[] firstHeader = new byte[] { buffer[0], buffer[1], buffer[2], buffer[3] };
            if (Arrays.equals(zipLocalHeader, firstHeader) || Arrays.equals(zipEndHeader, firstHeader)) {
                out = new ByteArrayOutputStream();
                try {
                    ZipUtil.unzipTo(new ByteArrayInputStream(buffer), out);
                } catch (IOException ex) {
                    return map;
                }
                buffer = out.toByteArray();
            }

            // After the shared 4-byte update time the body must be whole 60-byte city records.
            // Example: 124 bytes gives (124 - 4) / 60 = 2 records, while 125 is rejected and the
            // map stays empty.
            if ((buffer.length - 4) % 60 == 0) {
                byte updateTimeHour = buffer[0];
                byte updateTimeMinute = buffer[1];
                byte updateTimeDay = buffer[2];
                byte updateTimeMonth = buffer[3];
                byte[] dayBuffer = Arrays.copyOfRange(buffer, 4, buffer.length);
                int count = dayBuffer.length / 60;
                for (int i = 0; i < count; i++) {
                    int offset = i * 60;
                    // Each record is a 4-byte city code followed by 56 bytes laid out like
                    // single-area raw data, with day d at offset + 4 + 8 * d.
                    String cityCode = String.valueOf(app.util.WeatherParser.readIntLe(dayBuffer, offset));
                    List<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();
                    byte[] rawData = Arrays.copyOfRange(dayBuffer, offset + 4, offset + 4 + 56);
                    for (int day = 0; day < 7; day++) {
                        forecasts.add(readDay(dayBuffer, day * 8 + offset + 4, day));
                    }
                    // Codes missing from CityCache.byCode are skipped; any area found there is
                    // added to the map, even if it is not one of the children.
                    WeatherArea weatherArea = CityCache.byCode.get(cityCode);
                    if (weatherArea != null) {
                        areas.remove(weatherArea);
                        weatherArea.setRawData(rawData);
                        weatherArea.setUpdateTime(updateTimeHour, updateTimeMinute, updateTimeDay, updateTimeMonth);

                        map.put(weatherArea, forecasts.toArray(new WeatherForecast[0]));
                    }
                }
                // Children without a record still get the shared update time, so their cache
                // timing advances.
                for (WeatherArea area : areas) {
                    area.setUpdateTime(updateTimeHour, updateTimeMinute, updateTimeDay, updateTimeMonth);

                    map.put(area, new WeatherForecast[0]);
                }
            }
        }
        return map;
    }

    /**
     * Reads the whole response in chunks of length bytes, with 10-second connect and read
     * timeouts. An IOException is swallowed and whatever was read so far is returned, possibly
     * nothing, so callers validate the size.
     */
    private static ByteArrayOutputStream download(String pageURL, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            URL url = new URL(pageURL);
            URLConnection urlConn = url.openConnection();
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            InputStream pageIn = urlConn.getInputStream();
            byte[] b = new byte[length];
            int len = pageIn.read(b);
            while (len > 0) {
                out.write(b, 0, len);
                len = pageIn.read(b);
            }
            pageIn.close();
        } catch (IOException e) {
        }
        return out;
    }

    /**
     * Always rewrites the cache file, which refreshes the modification time isStale checks. If the
     * area's raw data equals bytes 8 to 63 of the old file and forecasts is non-empty, the old 64
     * bytes, including the old update time, are written back. Otherwise it writes version 200 and
     * the area's time bytes, plus the raw data only when forecasts is non-empty, giving a short
     * file that readCacheFile will not parse. All exceptions are swallowed.
     */
    public static void saveCache(WeatherArea weatherArea, WeatherForecast[] forecasts) {
        try {
            File file = TimePlayApp.getWeatherFile(weatherArea);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            byte[] oldData = new byte[64];
            try {
                FileInputStream fis = new FileInputStream(file);
                fis.read(oldData);
                fis.close();
            } catch (Exception ex) {
            }

            byte[] rawData = Arrays.copyOfRange(oldData, 8, oldData.length);
            FileOutputStream fos = new FileOutputStream(file);
            if (Arrays.equals(weatherArea.getRawData(), rawData) && forecasts.length != 0)
            {
                fos.write(oldData);
                fos.close();
            } else {
                fos.write(app.util.WeatherParser.intToBytes(200)); // version
                fos.write(weatherArea.getTimeBytes());
                if (forecasts.length != 0) {
                    fos.write(weatherArea.getRawData());
                }
                fos.close();
            }
        } catch (Exception ex) {

        }
    }

    public static boolean isWeatherComSource() {
        // Checks the active base URL, including any serverPath override, for one host name.
        return getBaseUrl().contains("www.weather.com.cn");
    }

    // rethrows the original throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
