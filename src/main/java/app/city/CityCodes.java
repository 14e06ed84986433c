package app.city;

import app.ui.WeatherArea;
import com.zenvovex.yytq.TimePlayApp;

import java.util.HashMap;
import java.util.Map;

public class CityCodes {

    public static Map<String, String> cache = new HashMap<String, String>();
    public static Map<String, String> cityRegionNames = new HashMap<String, String>();
    public static Map<String, String> cityCodes = new HashMap<String, String>();
    public static Map<String, String> countyNames = new HashMap<String, String>();
    public static Map<String ,String>assetPaths = new HashMap<String,String>();
    public static String[] cityRecords(){
        String[] cache = new String[]{
                "110000-北京-beijing",
                "120000-天津-tianjin",
                "130000-河北-hebei",
                "140000-山西-shanxi",
                "150000-内蒙古-neimenggu",
                "210000-辽宁-liaoning",
                "220000-吉林-jilin",
                "230000-黑龙江-heilongjiang",
                "310000-上海-shanghai",
                "320000-江苏-jiangsu",
                "330000-浙江-zhejiang",
                "340000-安徽-anhui",
                "350000-福建-fujian",
                "360000-江西-jiangxi",
                "370000-山东-shandong",
                "410000-河南-henan",
                "420000-湖北-hubei",
                "430000-湖南-hunan",
                "440000-广东-guangdong",
                "450000-广西-guangxi",
                "460000-海南-hainan",
                "500000-重庆-chongqing",
                "510000-四川-sichuan",
                "520000-贵州-guizhou",
                "530000-云南-yunnan",
                "540000-西藏-xizang",
                "610000-陕西-sanxi",
                "620000-甘肃-gansu",
                "630000-青海-qinghai",
                "640000-宁夏-ningxia",
                "650000-新疆-xinjiang",
                "810000-香港-xianggang",
                "820000-澳门-aomen",
                "830000-台湾-taiwan",
                    "460000-东沙-dongsha",
                    "460000-西沙-xisha",
                    "460000-南沙-nansha",
                    "460000-中沙-zhongsha",
                    "350000-钓鱼岛-diaoyudao"
        };
        return cache;
    }
    public static String lookupName(WeatherArea info, int nameCategory) {
        // The maps are filled on first use. Checking cache alone assumes initMaps always fills
        // cache whenever it runs.
        if (cache.isEmpty()) {
            initMaps();
        }
        switch (nameCategory) {
            case 0: {
                return cache.get(info.resourceKey);
            }
            case 1:{
                // region name
                String name = cityRegionNames.get(info.resourceKey);
                return name;
            }
            case -1: {
                // city
                String name = cityCodes.get(info.resourceKey);
                return name;
            }
            default: {
                // county, also tried with the suffixes for city, county and district
                String name = countyNames.get(info.resourceKey);
                // The bare key is tried first, then with 市, 县 and 区 appended in that order. The
                // first hit wins, so a key that matches under two suffixes always resolves to the
                // earlier one.
                if(name==null){
                    name = countyNames.get(info.resourceKey+"市");
                    if(name==null){
                        name = countyNames.get(info.resourceKey+"县");
                    }
                    if(name==null){
                        name = countyNames.get(info.resourceKey+"区");
                    }
                }
                return name;
            }
        }
    }

    public static WeatherArea pickAvailable(WeatherArea info){
        if (cache.isEmpty()) {
            initMaps();
        }
        String path = assetPaths.get(info.resourceKey);
        try {
            // Any failure, including a key with no asset path, falls back to the parent. The
            // parent is not checked itself and may be null.
            TimePlayApp.app.getAssets().open(path);
                return info;
        } catch (Exception e) {
            return info.parent;
        }
    }

    public static String resolveAssetPath(WeatherArea info) {
        if (cache.isEmpty()) {
            initMaps();
        }
        String path = assetPaths.get(info.resourceKey);
        try {
            TimePlayApp.app.getAssets().open(path);
        } catch (Exception e) {
            // if not found path , redirect to the parent area
            WeatherArea parent = info.parent;
            // Only one level up is tried. Without a parent, the original path is returned even
            // though it could not be opened, and it may be null.
            if(parent!=null){
                path = assetPaths.get(parent.resourceKey);
            }
        }
        return path;
    }


    private static void initMaps() {
        String[] cityRecords = cityRecords();
        for (String cityRecord : cityRecords) {
            // Each record must have at least three dash-separated parts, or indexing the split
            // throws. For example, "110000-北京-beijing" gives cache 北京→beijing and assetPaths
            // 北京→city/110000.
            String[] parts = cityRecord.split("-");
            cache.put(parts[1], parts[2]);
            StringBuffer buffer = new StringBuffer();
            buffer.append("city/").append(parts[0]).append("");
            assetPaths.put(parts[1], buffer.toString());
        }
        String[] cityEntries = getCityEntries();
        for (String cityEntry : cityEntries) {
            String[] parts = cityEntry.split("-");
            StringBuffer buffer = new StringBuffer(parts[1]);
            buffer.append("-").append(parts[2]);
            // The first two parts are the cityCodes key, and the first three are the
            // cityRegionNames key. Both map to parts[4], so every entry needs at least five parts.
            cityCodes.put(buffer.toString(), parts[4]);
            buffer.append("-").append(parts[3]);
            cityRegionNames.put(buffer.toString(), parts[4]);

            buffer = new StringBuffer(parts[1]);
            buffer.append("-").append(parts[2]);
            StringBuffer pathBuffer = new StringBuffer();
            pathBuffer.append("city/").append(parts[4]).append("");
            // This overwrites any earlier assetPaths entry with the same two-part key.
            assetPaths.put(buffer.toString(), pathBuffer.toString());
        }
        String[] countyRecords = countyRecords();
        for (String countyRecord : countyRecords) {
            String[] parts = countyRecord.split("-");
            StringBuffer buffer = new StringBuffer(parts[1]);
            buffer.append("-").append(parts[2])
                    .append("-").append(parts[3]);
            countyNames.put(buffer.toString(), parts[4]);

        }

    }
}
