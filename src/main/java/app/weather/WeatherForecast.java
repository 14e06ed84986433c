/*
 * Models one forecast period parsed from Chinese text. parse extracts at most two weather
 * phenomena joined by 转, and the setters supply the day phrase, temperatures and wind. toTokens
 * splits these into short spoken fragments, describe builds a two-line display string, and
 * splitPhenomenon yields the start and end phenomena. A null high temperature marks a tonight-only
 * forecast.
 */
package app.weather;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WeatherForecast {
    private String dayPhrase;
    private String phenomenon;
    private Integer lowTemp;
    private Integer highTemp = null;
    private String windPower;
    private String windDirection;

    public WeatherForecast() {
    }

    /**
     * lowTemp, phenomenon and windPower must be set first, or this throws NullPointerException.
     * For example, 明天, 小雨转多云, low -2, high 5 and wind 3-4级 yield 明天, 小雨转, 多云, 零下, 2到, 5度, 风力, 3到,
     * 4级.
     */
    public String[] toTokens() {
        List<String> tokenList = new ArrayList<>();
        if (highTemp == null) {
            tokenList.add("今晚");
        } else {
            tokenList.add(dayPhrase);
        }
        // Putting a dash after each 转 and then splitting keeps 转 attached to the phenomenon before
        // it.
        String s = phenomenon.replaceAll("转", "转-");
        for (String part : s.split("-")) {
            tokenList.add(part);
        }
        if (lowTemp < 0) {
            tokenList.add("零下");
        }
        if (highTemp != null) {
            tokenList.add(Math.abs(lowTemp) + "到");
            if (highTemp < 0) {
                tokenList.add("零下");
            }
            tokenList.add(Math.abs(highTemp) + "度");
        } else {
            tokenList.add(Math.abs(lowTemp) + "度");
        }
        tokenList.add("风力");

        String wind = windPower;
        wind = wind.replaceAll("-", "到-");
        wind = wind.replaceAll("转", "转-");
        for (String part : wind.split("-")) {
            tokenList.add(part);
        }

        return tokenList.toArray(new String[0]);
    }

    public String describe() {
        String s = phenomenon;
        // This gives, for example, 小雨转多云，-2~5℃ with the wind power on the next line. The range
        // part is dropped when highTemp is null.
        s += "，" + lowTemp + (highTemp == null ? "" : "~" + highTemp) + "℃";

        s += "\n" + windPower;
        return s;
    }

    public Integer getHighTemp() {
        return highTemp;
    }

    public Integer getLowTemp() {
        return lowTemp;
    }

    public String[] splitPhenomenon() {
        String[] split = phenomenon.split("转");
        // Without 转, the single phenomenon is returned twice, so callers always get at least two
        // entries.
        if (split.length == 1) {
            split = new String[2];
            split[0] = phenomenon;
            split[1] = phenomenon;
        }
        return split;
    }


    public boolean hasNoHighTemp() {
        return highTemp == null;
    }


    public void setDayPhrase(String dayPhrase) {
        this.dayPhrase = dayPhrase;
    }

    public void setHighTemp(Integer highTemp) {
        this.highTemp = highTemp;
    }

    public void setLowTemp(Integer lowTemp) {
        this.lowTemp = lowTemp;
    }

    /**
     * For example, 明天：阴天转小雨，3~8℃ loses its prefix, keeps 阴天转小雨 and strips 天 to get 阴转小雨. Each part
     * is then matched against the known descriptions.
     */
    public void parse(String description) {

        //去除前缀
        int colonIndex = description.indexOf(":");
        if (colonIndex == -1) {
            colonIndex = description.indexOf("：");
        }
        if (colonIndex != -1) {
            description = description.substring(colonIndex + 1);
        }

        //获取phenomenon
        String[] segments = description.replaceAll("、", "，")
                .replaceAll(",", "，")
                .replaceAll(":", "，")
                .replaceAll("：", "，")
                .split("，");
        phenomenon = segments[0].replaceAll("天", "");
        if (phenomenon.contains("多云间阴") || phenomenon.contains("晴间多云")) {
        } else {
            // Outside the two listed combined phenomena, 间 is treated like 转.
            phenomenon = phenomenon.replaceAll("间", "转");
        }
        //单独处理这种特殊情况

        //只保留第一个和最后一个现象
        segments = phenomenon.split("转");
        if (segments.length > 2) {
            phenomenon = segments[0] + "转" + segments[segments.length - 1];
        }

        //获取每一个天气现象
        List<String> phuStrList = new ArrayList<>();
        for (String phuStr : phenomenon.split("转")) {
            if (phuStr.trim().isEmpty()) {
                continue;
            }
            // A part that is not a key takes the first key it contains, in the map's iteration
            // order. If no key matches, it falls back to 晴间多云.
            if (!WeatherUpdater.btIconByDescription.containsKey(phuStr)) {
                boolean anyMatch = false;
                for (String s : WeatherUpdater.btIconByDescription.keySet()) {
                    if (phuStr.contains(s)) {
                        phuStrList.add(s);
                        anyMatch = true;
                        break;
                    }
                }
                if (!anyMatch) {
                    phuStrList.add("晴间多云");
                }
            } else {
                phuStrList.add(phuStr);
            }
        }

        //对其进行去重
        Set<String> valueSet = new HashSet<>();
        // Joining with a leading 转 and then cutting the first character rebuilds A转B. If every
        // part was empty, the phenomenon becomes an empty string.
        phenomenon = "";
        for (String s : phuStrList) {
            valueSet.add(s);
            phenomenon += "转" + s;
        }
        if (!phenomenon.isEmpty()) {
            phenomenon = phenomenon.substring(1);
        }
        // Identical parts collapse, so 小雨转小雨 becomes 小雨.
        if (valueSet.size() == 1) {
            phenomenon = phuStrList.get(0);
        }


    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

}
