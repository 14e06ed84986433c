/*
 * Builds a shared in-memory region tree and maps files on disk back to its areas. The tree has a
 * nationwide root, then provinces, cities and districts, and is parsed once from a bundled
 * tab-separated asset. Nearly every public method calls ensureLoaded first; it runs parseIndex
 * only while byFullKey is empty, so all callers share the same static maps. Marker files in the
 * city directory record kept districts, and a non-empty marker means selected; files in the map
 * directory record cached areas. downloadCityInternal either serves cached weather or starts a
 * refresh, on a tracked thread per area or inline behind a flag.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import app.city.CityCodes;
import app.weather.ForecastText;
import app.weather.PlayerListener;
import app.weather.WeatherUpdater;
import app.weather2.FileUtils;
import app.weather2.RegionRegistry;
import com.zenvovex.yytq.TimePlayApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CityCache {

	/**
	 * Holds the running refresh thread for each area; while an area is present, another threaded
	 * refresh of it is skipped.
	 */
	private static Map<WeatherArea, Thread> threads = new ConcurrentHashMap<WeatherArea, Thread>();
	/**
	 * Set around an inline refresh so that another inline call returns without work while it runs;
	 * the threaded path clears it too when it finishes.
	 */
	private static boolean downloading;
	public static String currentCity = null;
	/**
	 * Keyed by areaCode; besides district codes, it can hold a city's code mapped to the first
	 * district seen for that city.
	 */
	public static Map<String, List<WeatherArea>> districtsByKey = new HashMap<String, List<WeatherArea>>();
	public static Map<String, List<WeatherArea>> citiesByKey = new HashMap<String, List<WeatherArea>>();
	public static Map<String, WeatherArea> byShortKey = new HashMap<String, WeatherArea>();
	/**
	 * Keyed by "province", "province-city", "province-city-district", plus "全国" for the root;
	 * insertion order follows the index. Whether it is empty is what decides if parsing still has
	 * to run.
	 */
	public static Map<String, WeatherArea> byFullKey = new LinkedHashMap<String, WeatherArea>();
	/**
	 * Keyed by district fileName; file names in the city directory are resolved through this map.
	 */
	public static Map<String, WeatherArea> byCode = new LinkedHashMap<String, WeatherArea>();
	public static List<WeatherArea> provinces = new ArrayList<WeatherArea>();
	/**
	 * Maps each province's display name to the primary child that build picked.
	 */
	public static Map<String, WeatherArea> byAlias = new LinkedHashMap<String, WeatherArea>();

	/**
	 * Keeps only areas whose marker file is non-empty, which setDownloaded produces when both load
	 * and selected are true.
	 */
	public static WeatherArea[] getDownloadedCities(Context context){
		ensureLoaded();
		List<WeatherArea> cities = new ArrayList<WeatherArea>();
        WeatherArea[] areas = listDownloadedCities(context);
        for (WeatherArea area : areas) {
            if (area.selected){
                cities.add(area);
            }
        }
        return cities.toArray(new WeatherArea[0]);
	}

	public static WeatherArea[] listDownloadedCities(Context context) {
		ensureLoaded();
		List<WeatherArea> cities = new ArrayList<WeatherArea>();
		File cityPath = new File(getCityDir());
		File[] files = cityPath.listFiles();
		if(files!=null){
			for (File file : files) {
				// 检查文件名是否符合要求
				WeatherArea city = byCode.get(file.getName());
				if (city!=null){
					// selected is recomputed on every scan from the file length, so an empty
					// marker (load without selected) reads as false.
					city.selected = file.length()!=0;
					cities.add(city);
				}
			}
		}
		return cities.toArray(new WeatherArea[0]);
	}

	public static WeatherArea[] listCachedCities(Context context) {
		ensureLoaded();
		List<WeatherArea> cities = new ArrayList<WeatherArea>();
		File cityPath = TimePlayApp.getMapDir();
		File[] files = cityPath.listFiles();
		if(files!=null){
			for (File file : files) {
				// Map-directory files are named by full key, unlike city-directory files, which
				// use district codes.
				WeatherArea city = byFullKey.get(file.getName());
				if (city!=null){
					cities.add(city);
				}
			}
		}
		return cities.toArray(new WeatherArea[0]);
	}
	
	public static File getDownloadFile(String code){
		ensureLoaded();
		WeatherArea city = CityCodes.pickAvailable(byFullKey.get(code));
		// Returns null only when the picked area is a level-2 district; other levels get their map
		// file.
		if (city.level!=2){
			return  TimePlayApp.getMapFile(city);
		}
		return null;
	}
	
	public static File getCityFile(String code) {
		ensureLoaded();
		// The code is appended directly because getCityDir already ends with "/".
		return new File(getCityDir()+code);
	}

	public static String getCityDir() {
		return FileUtils.getRootPath() + "citys/";
	}
	
	public static String getImageDir() {
		return FileUtils.getRootPath()+"images/";
	}

	public static void ensureImageDir() {
		File dir = new File(getImageDir());
		if (!dir.exists()){
			dir.mkdirs();
		}
	}
	
	public static List<WeatherArea> getProvinces(Activity activity) {
		ensureLoaded();
		return provinces;
	}

	public static Map<String, WeatherArea> parseIndex(InputStream in) {
		// Parsing happens only on the first call; later calls return the filled map and leave the
		// stream unread.
		if (byFullKey.isEmpty()){
			// Root area at level 0, registered under "全国" and under its areaCode.
			WeatherArea all = new WeatherArea(null, "", "", "全国", "", "全国", 0);
			byFullKey.put("全国", all);
			byShortKey.put(all.areaCode, all);
			try {
				// The whole stream is copied into memory in 64 KiB chunks before it is decoded
				// with the "unicode" charset.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int bytes;		
				byte[] temp = new byte[65536];
				while ((bytes = in.read(temp)) != -1) {
					out.write(temp,0,bytes);
				}
				in = new ByteArrayInputStream(out.toByteArray());
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "unicode"));
				String line ;
				while ((line=reader.readLine())!=null) {
					// Rows must have exactly four tab fields, and others are skipped; for
					// "X\tA\tB\tC" the code creates province C, city "C-B" and district "C-B-A",
					// and fields[0] is passed only to the district.
					String[] fields = line.split("\t");
					if (fields.length!=4){
						continue;
					}
					// Every valid row is also appended to RegionRegistry.entries, with no
					// duplicate check.
					RegionRegistry.entries.add(new ForecastText(fields[3], fields[2], fields[1], fields[0]));
					WeatherArea province = byFullKey.get(fields[3]);
					if (province==null){
						province = new WeatherArea(null, fields[3], "", fields[3], "", fields[3], 0);
						byFullKey.put(fields[3], province);
						provinces.add(province);
						byShortKey.put(province.areaCode, province);
					}
					// The area returned by addChildIfAbsent is the one registered, so repeated
					// rows for a city keep reusing the child the province already holds.
					WeatherArea city = province.addChildIfAbsent(new WeatherArea(province, fields[3], fields[2], fields[2], "", 
							new StringBuffer(fields[3]).append("-").append(fields[2]).toString(), 1));
					byFullKey.put(city.resourceKey, city);
					List<WeatherArea> subCitys = citiesByKey.get(city.areaCode);
					if (subCitys==null){
						subCitys = new ArrayList<WeatherArea>();
						citiesByKey.put(city.areaCode, subCitys);
					}
					// The contains check keeps duplicates out of the city lists; the district list
					// below has no such check.
					if (!subCitys.contains(city)){
						subCitys.add(city);
					}
					WeatherArea district = city.addChildIfAbsent(new WeatherArea(city, fields[3], fields[2], fields[1], fields[0], 
							new StringBuffer(fields[3]).append("-").append(fields[2]).append("-").append(fields[1]).toString(), 2));
					byFullKey.put(district.resourceKey, district);
					byCode.put(district.fileName, district);
					List<WeatherArea> subs = districtsByKey.get(district.areaCode);
					if (subs==null){
						subs = new ArrayList<WeatherArea>();
						districtsByKey.put(district.areaCode, subs);
					}
					subs.add(district);
					// A city's own areaCode gets a list only when none exists yet, seeded with the
					// district of the current row.
					if (districtsByKey.get(city.areaCode)==null){
						subs = new ArrayList<WeatherArea>();
						districtsByKey.put(city.areaCode, subs);
						subs.add(district);	
					}
				}
				reader.close();
				// build runs only after all rows are read, because primaryChild is read right
				// after it and feeds byAlias and the root's children.
				for (WeatherArea province : provinces) {
					province.build();
					byAlias.put(province.displayName, province.primaryChild);
					all.children.add(province.primaryChild);
					all.level0Areas.put(CityCodes.lookupName(province, 0), province.primaryChild);					
				}
				// Each entry is a full key, a comma, and a display name; keys absent from the
				// index are skipped.
				String[] extraProvinces = {"海南-三沙-中沙,zhongsha", "海南-三沙-三沙,dongsha", "海南-三沙-南沙,nansha", "海南-三沙-西沙,xisha", 
					"海南-曾母暗沙-曾母暗沙,zengmuansha", "福建-钓鱼岛-钓鱼岛,diaoyudao"};
				for (String entry : extraProvinces) {
					String[] parts = entry.split(",");
					WeatherArea extra = byFullKey.get(parts[0]);
					if (extra!=null){
						extra.displayName = parts[1];
						all.children.add(extra);
						all.level0Areas.put(parts[1], extra);
					}
				}

				// For these provinces, the children are replaced by every district from each
				// city's pendingAreas, which flattens two levels into one keyed by altName.
				String[] flatProvinces = {"北京", "天津", "上海", "重庆", "台湾", "海南", "香港", "澳门"};
				for (String name : flatProvinces) {
					WeatherArea province = byFullKey.get(name);
					province.children.clear();
					for (WeatherArea city : province.pendingAreas.values()) {
						for (WeatherArea district : city.pendingAreas.values()) {
							province.children.add(district);
							province.level0Areas.put(district.altName, district);	
						}						
					}
				}
				
			} catch (Exception e) {
			}
		}
		return byFullKey;
	}
	
	/**
	 * Synchronized so that concurrent first callers trigger a single parse through this path.
	 */
	public synchronized static Map<String, WeatherArea> ensureLoaded() {
		if (byFullKey.isEmpty()){
			// If the asset cannot be opened, byFullKey stays empty and the next call tries again.
			try {
				//读取省市区+代码
				parseIndex(TimePlayApp.app.getAssets().open("yuyin/gp4e5d70c2.mp3"));
			} catch (Exception e) {
			}
		}
		return byFullKey;
	}
	
	/**
	 * Both wrappers pass localOnly as false, and this one also passes checkOnly as false.
	 */
	public synchronized static void downloadCity(boolean isThread, final Context context, final PlayerListener listener, WeatherArea city, final boolean reset){
		downloadCityWithFlags(isThread, context, listener, city, reset, false);
	}

	public synchronized static void downloadCityWithFlags(final boolean isThread, final Context context, final PlayerListener listener, WeatherArea city, final boolean reset, boolean checkOnly){
		downloadCityInternal(isThread, context, listener, city, reset, false, checkOnly);
	}
	
	/**
	 * When no refresh is needed, the cache is dropped and the listener is told, unless localOnly
	 * is set. With reset, onLoadingStarted fires first and onStateChanged follows about 200 ms later on
	 * another thread.
	 */
	public synchronized static void downloadCityInternal(final boolean isThread, final Context context, final PlayerListener listener, final WeatherArea area, final boolean reset, final boolean localOnly, final boolean checkOnly){
		if (area==null){
			return;
		}
		// When no check is due, cached data is used and no thread is started.
		final boolean needCheck = WeatherUpdater.needsRefreshCheck(area, checkOnly);
		if(!needCheck){
			if (!localOnly){
				WeatherUpdater.loadFromCache(area);
				if (reset){
					new Thread(){public void run() {
						listener.onLoadingStarted();
						try{
							sleep(200);
						}catch (InterruptedException e) {
						}
						listener.onStateChanged(area);
					}}.start();	
				}else{
					listener.onStateChanged(area);
				}
			}
			return;
		}
		if (isThread){
			// At most one threaded refresh per area key; a repeat request returns immediately.
			if(threads.containsKey(area)){
				return;
			}
			Thread thread = new Thread() {
				@Override
				public void run() {					
					WeatherUpdater.refreshWithOptions(context, area, listener, reset, checkOnly);
					threads.remove(area);
					downloading = false;
				}
			};
			// Registered before it starts, so its own remove at the end cannot come first.
			threads.put(area, thread);
			thread.start();
		}else if(!downloading){
			downloading = true;		
			WeatherUpdater.refreshWithOptions(context, area, listener, reset, checkOnly);
			downloading = false;
		}
	}
	
	/**
	 * The code must be present in byCode. The marker file is always deleted first. With load, it
	 * is recreated empty and "1" is written in GBK if selected. Without load, the weather file and
	 * image are removed and the bitmap is cleared.
	 */
	public static WeatherArea setDownloaded(String code, boolean load, boolean selected){
		ensureLoaded();
		WeatherArea area = byCode.get(code);
		area.selected = selected;
		File file = getCityFile(code);
		file.delete();
		if (load){
			file.getParentFile().mkdirs();
			try{
				file.createNewFile();
			}catch (IOException e) {
				e.printStackTrace();
			}
			if (selected){
				BufferedWriter bw = null;
				try {
					file.createNewFile();
					bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "GBK"));
					// 写入文件内容
					bw.write("1");
				} catch (Exception e) {
				} finally {
					try {
						if (bw != null) {
							bw.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}else{
			TimePlayApp.getWeatherFile(area).delete();
			new File(getImageDir()+area.fileName).delete();
			area.setBitmap(null);
		}
		return area;
	}
	
	/**
	 * For non-district areas, load creates an empty map file; otherwise the map file and each
	 * child's weather file are deleted.
	 */
	public static WeatherArea markFileState(String code, boolean load){
		ensureLoaded();
		WeatherArea area = CityCodes.pickAvailable(byFullKey.get(code));
		if (area.level!=2){
			File file = TimePlayApp.getMapFile(area);
			if (load){
				file.getParentFile().mkdirs();
				try{
					file.createNewFile();
				}catch (IOException e) {
				}
			}else{
				file.delete();
				for (WeatherArea child : area.children) {
					TimePlayApp.getWeatherFile(child).delete();
				}
			}
		}
		return area;
	}
	
	
}
