/*
 * Turns a weather forecast page, given as HTML text, into a buffer of encoded day records, and
 * also holds small helpers for little-endian ints and date bytes. parsePage picks one of two
 * layouts. Pages with the yesterday date cell go through parseEventForecast, which reads two
 * quoted arrays and walks the date and time containers. Other pages go through parseWeekA, which
 * splits a list into seven li items and hands each one to parseItemA or parseItemB. Each item
 * parser builds an HTML fragment with buildItemHtml and writes one ResponseEncoder.encodeItem
 * record into the shared ByteArrayOutputStream, so records accumulate in day order. Parsing relies
 * on indexOf and substring, and a failing step throws out to the week-level method, which catches
 * it.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import weather.ResponseEncoder;

/**
 * Holds only static methods and keeps no state between calls; every parse call gets its own output
 * buffer from parsePage.
 */
public class WeatherParser {
	/**
	 * Reads four bytes starting at index as a little-endian int, masking each byte with 0xff so a
	 * negative byte does not sign-extend into the higher bits. For example, 0x01, 0x02, 0x00, 0x00
	 * gives 513. index+3 must lie inside the array, otherwise ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public static int readIntLe(byte[] bytes, int index) {  
        return (bytes[index]&0xff) |   
                (bytes[index+1]&0xff)<<8 | (bytes[index+2]&0xff)<<16 |   
                (bytes[index+3]&0xff)<<24;  
	}  

      
    /**
     * A null highTemp drops its span and the "/" separator, and a null wind image drops its span, so
     * callers pass null to leave a part out of the item.
     */
    private static String buildItemHtml(String title, String weather, String highTemp,  
            String lowTemp, String windDay, String windNight, String windPower) {
        String html = "";
        html += "\n<li>";
        html += "\n<h1>";
        html += title;
        html += "</h1>";
        html += "\n<p>";
        html += weather;
        html += "</p>";
        html += "\n<p class=\"tem\">";
        if (highTemp != null) {
            html += "\n<span>";
            html += highTemp;
            html += "</span>/";
        } else {
            html += "\n";
        }
        html += "<i>";
        html += lowTemp;
        html += "</i>";
        html += "\n</p>";
        html += "\n<p class=\"win\">";
        html += "\n<em>";
        if (windDay != null) {
            html += "\n<span title=\"";
            html += windDay;
            html += "\"></span>";
        }
        if (windNight != null) {
            html += "\n<span title=\"";
            html += windNight;
            html += "\"></span>";
        }
        html += "\n</em>";
        html += "\n<i>";
        html += windPower;
        html += "</i>";
        html += "\n</p>";
        html += "\n</li>\n";
        return html;
    }
    
    /**
     * Returns null on any failure, but items already written to itemBytes before the failure stay
     * there.
     */
    private static String parseWeekA(boolean continent, String country, String data, ByteArrayOutputStream itemBytes) {
        try {
            // Two list layouts are recognised: the c7d div goes to parseItemA, and otherwise the
            // m3 div goes to parseItemB. If neither div is present, indexOf gives -1, the
            // substring throws, and the method returns null.
            int listStart = data.indexOf("<div id=\"7d\" class=\"c7d\">");
            String html = "-";
        	html += "<div id=\"7d\" class=\"c7d\">\n";
        	html += "<ul>\n";
            if (listStart > 0) {
                String input = data.substring(listStart);
                int s = input.indexOf("<ul");
                int e = input.indexOf("</ul>");
                // Narrows input to the ul body only when both tags are found in order; otherwise
                // the loop searches the whole remainder.
                if (s > 0 && e > s) {
                    input = input.substring(s, e);
                }
                // Exactly seven li items are consumed. If there are fewer, indexOf returns -1 and
                // substring throws, so null is returned while the records already written stay in
                // itemBytes. Only the first day receives the continent flag.
                for (int dayIndex = 0; dayIndex < 7; ++dayIndex) {
                    s = input.indexOf("<li");
                    e = input.indexOf("</li>");
                    String item = input.substring(s, e);
                    html += parseItemA(continent == true && dayIndex == 0, item, itemBytes);
                    // Skips past the 5-character closing li tag so the next search finds the
                    // following item.
                    input = input.substring(e + 5);
                }
            } else {
            	String mm3 = "<div class=\"m m3\" id=\"7d\">";
                String input = data.substring(data.indexOf(mm3));
                int s = input.indexOf("<ul");
                int e = input.indexOf("</ul>");
                if (s > 0 && e > s) {
                    input = input.substring(s, e);
                }                for (int dayIndex = 0; dayIndex < 7; ++dayIndex) {
                    s = input.indexOf("<li");
                    e = input.indexOf("</li>");
                    String item = input.substring(s, e);
                    html += parseItemB(continent == true && dayIndex == 0, item, itemBytes);
                    input = input.substring(e + 5);
                }
            } 
            return html;
        } catch (Throwable e1) {
        } 
        return null;
    }  
    
    /**
     * Returns null on any exception. Any items already encoded into itemBytes are kept.
     */
    private static String parseEventForecast(boolean continent, String country, String data, ByteArrayOutputStream itemBytes) {
        String html = "-";
    	html += "<div id=\"7d\" class=\"c7d\">\n";
    	html += "<ul>\n";
    	// A null page yields just the opening markup, and nothing is written to itemBytes.
    	if(data == null){
    		return html;
    	}
    	try{
	        int indexOf = data.indexOf("eventDay");
	    	// Without an eventDay marker nothing is parsed and only the opening markup is
	    	// returned.
	    	if(indexOf > 0){
	    		data = data.substring(indexOf);
	    		// The first bracketed list after the marker fills day and the next one fills fx.
	    		// Split elements keep their quotes until the loop strips them, so "25","18" splits
	    		// into two elements that become 25 and 18.
	    		String dayStr = data.substring(data.indexOf("[") + 1, data.indexOf("]"));
	    		String[] day = dayStr.split(",");
	    		data = data.substring(data.indexOf("]") + 1);
	    		String fxStr = data.substring(data.indexOf("[") + 1, data.indexOf("]"));
	    		String[] fx = fxStr.split(",");
	    		data = data.substring(data.indexOf("]") + 1);
	    		// date spans the date cells up to the first closing ul, and time spans from
	    		// blue-container to drawTwo-container. Both are consumed from the front, one cell
	    		// per loop pass.
	    		String date = data.substring(data.indexOf("date-container"), data.indexOf("</ul>"));
	    		data = data.substring(data.indexOf("</ul>") + 5);
	    		String time = data.substring(data.indexOf("blue-container"), data.indexOf("drawTwo-container"));
	    		// Eight entries are walked, but entry 0 is only consumed and never emitted, so at
	    		// most seven items are rendered and encoded. Each array and container needs eight
	    		// entries, or an exception ends the method with null.
	    		for(int i = 0; i < 8; i ++){
		    		String day_i = day[i].replaceAll("\"", "");
		    		String fx_i = fx[i].replaceAll("\"", "");
		    		int index0 = date.indexOf("\"date\"");
		    		int index01 = date.indexOf("date-bottom-blue");
		    		String date_i_tmp = date.substring(index0, index01);
		    		date = date.substring(index01 + "date-bottom-blue".length());
		    		// dateDay is the text of the date element and date_i the text of the date-info
		    		// element, combined as date_i(dateDay).
		    		String dateDay = date_i_tmp.substring(date_i_tmp.indexOf(">") + 1, date_i_tmp.indexOf("<"));
		    		String date_i = date_i_tmp.substring(date_i_tmp.indexOf("date-info"));
		    		date_i = date_i.substring(date_i.indexOf(">") + 1, date_i.indexOf("<"));
		    		date_i += "(" + dateDay + ")";
		    		int index1 = time.indexOf("weather-info");
		    		int index2 = time.indexOf("</li>");
		    		String time_i_tmp = time.substring(index1, index2);
		    		time = time.substring(index2 + 5);
		    		String si = time_i_tmp.substring(time_i_tmp.indexOf(">") + 1, time_i_tmp.indexOf("<"));
		    		String time_i = time_i_tmp.substring(time_i_tmp.indexOf("wind-icon"));
		    		// The first two wind-icon attribute values become FNIMG and FRIMG, each read
		    		// up to its closing quote.
		    		time_i = time_i.substring(time_i.indexOf("=\"") + 2);
		    		String FNIMG = time_i.substring(0, time_i.indexOf("\""));
		    		time_i = time_i.substring(time_i.indexOf("wind-icon"));
		    		time_i = time_i.substring(time_i.indexOf("=\"") + 2);
		    		String FRIMG = time_i.substring(0, time_i.indexOf("\""));
		    		time_i = time_i.substring(time_i.indexOf("wind-info"));
		    		time_i = time_i.replaceAll("<3级", "微风");
		    		// FGRADE is the wind-info text with the "&lt;" entity removed.
		    		String FGRADE = time_i.substring(time_i.indexOf(">") + 1, time_i.indexOf("<")).replace("&lt;", "");
		    		if(i != 0){
		    		    // On a continent page the second entry, which is the first one emitted,
		    		    // keeps only the text after the last 转, and day_i and FRIMG are dropped.
		    		    // For example, a转b becomes b. A 转 at position 0 is kept, since lastIndexOf
		    		    // must be above 0.
		    		    if (continent == true  && i == 1) {
		    				int lastIndexOf = FGRADE.lastIndexOf("转");
		    				if (lastIndexOf > 0){
		    					lastIndexOf++;
		    					FGRADE = FGRADE.substring(lastIndexOf);
		    				}
		    				day_i = null;
		    		        FRIMG = null;
		    		    }                    
	                    // day_i is passed as the high value and fx_i as the low value. Nulls
	                    // become empty strings only after the HTML is built, so the null-driven
	                    // omissions affect the HTML but not the encoded record.
	                    String out = buildItemHtml(date_i, si, day_i, fx_i, FNIMG, FRIMG, FGRADE);
	                    day_i = day_i == null ? "" : day_i;
	                    fx_i = fx_i == null ? "" : fx_i;
	                    FNIMG = FNIMG == null ? "" : FNIMG;
	                    FRIMG = FRIMG == null ? "" : FRIMG;
	                    html += out;
	                    byte[] retData = ResponseEncoder.encodeItem(
	                            si.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
	                            day_i.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
	                            fx_i.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
	                            FNIMG.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
	                            FRIMG.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
	                            FGRADE.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim());
	                    // Each emitted entry appends its record directly after the previous one.
	                    itemBytes.write(retData);
		    		}
	    		}
	    	}
    	} catch (Exception e) {
    		return null;
        } 
        return html;
    }
    
    /**
     * A null data throws NullPointerException before any parsing, since it is not caught.
     * continent is always false here, and fileName is passed through as country. If a parser fails
     * partway, the records written before the failure are still returned; if none were written,
     * the array is empty.
     */
    public static byte[] parsePage(String data, String fileName) {
    	ByteArrayOutputStream itemBytes = new ByteArrayOutputStream();
    	// The "昨天" date cell marks the layout that has a yesterday column and eventDay arrays.
    	// Other pages take the c7d/m3 list path. Only the itemBytes bytes are returned and the HTML
    	// is dropped.
    	if(data.indexOf("<p class=\"date-info\">昨天</p>") == -1){
    		parseWeekA(false, fileName, data, itemBytes);
    	}else{
    		parseEventForecast(false, fileName, data, itemBytes);
    	}
        return itemBytes.toByteArray();
    }
    
    public static byte[] currentDateBytes() {
    	return dateBytes(new Date());
    }
    
    /**
     * Packs month, day of month, hour and minute into one byte each, using the default time zone,
     * and drops the year. MONTH is zero-based, so a time in the third month stores 2 in byte 0.
     */
    public static byte[] dateBytes(Date date) {
    	byte[] bytes = new byte[4];
        Calendar calendar = new GregorianCalendar();
    	calendar.setTime(date);
    	bytes[0] = (byte)calendar.get(Calendar.MONTH); // month
    	bytes[1] = (byte)calendar.get(Calendar.DAY_OF_MONTH); // day
    	bytes[2] = (byte)calendar.get(Calendar.HOUR_OF_DAY); //hour
    	bytes[3] = (byte)calendar.get(Calendar.MINUTE); //minute
    	return bytes;
    }

    /**
     * Takes the text from the first "tem" marker to the first </p> and reports whether a span lies
     * between them. It throws if the marker is missing or the first </p> comes before it.
     */
    private static boolean hasTemperatureSpan(String section) {
        String tem = section.substring(section.indexOf("\"tem\""), section
                .indexOf("</p>"));
        return tem.indexOf("<span>") != -1;
    }    

    private static String parseItemA(boolean continent, String data, ByteArrayOutputStream itemBytes) throws IOException {
        String title = data.substring(data.indexOf("<h1>") + 4, data.indexOf("</h1>"));
        data = data.substring(data.indexOf("<p"));
        int index = data.indexOf(">");
        int end = data.indexOf("</p>");
        String weather = data.substring(index + 1, end);
        data = data.substring(end);
        index = data.indexOf("\"tem\"");
        end = data.indexOf("</p>");
        // data now starts at the weather paragraph's </p>, so end is 0 and the span check runs on
        // the text after that tag.
        boolean hasTemperatureSpan = hasTemperatureSpan(data.substring(end + 4));
        String highTemp;
        if(hasTemperatureSpan){
            index = data.indexOf("<span>") + 6;
            end = data.indexOf("</span>");
            highTemp = data.substring(index, end).replace("℃", "").trim();
        }else{
        	highTemp = null;
        }
        // Without a span, end is still 0, so the low value comes from the first i element after
        // the weather paragraph.
        data = data.substring(end);
        index = data.indexOf("<i>");
        end = data.indexOf("</i>");
        String lowTemp = data.substring(index + 3, end).replaceAll("℃", "").trim();
        String windText = data.substring(end);
        // The first title attribute is the day wind. A second title is read as the night wind only
        // when a high-temperature span exists.
        index = windText.indexOf("title=\"") + 7;
        String windDay; 
        end = windText.indexOf("\"", index + 1);
        windDay = windText.substring(index, end).trim();;
        String windNight = null;
        if(hasTemperatureSpan){
        	index = windText.indexOf("title=\"", end) + 7;
        	end = windText.substring(index + 1).indexOf("\"") + index + 1;
        	windNight = windText.substring(index, end).trim();;
        }
        windText = windText.substring(end);
        index = windText.indexOf("<i>");
        end = windText.indexOf("</i>");
        // FGRADE is the text of the next i element, with <3级 replaced by 微风.
        String FGRADE = windText.substring(index + 3, end).replaceAll("<3级", "微风");                       
        // On a continent day only the text after the last 转 is kept, and the high temperature and
        // night wind are dropped from both the HTML and the record.
        if (continent == true) {
			int lastIndexOf = FGRADE.lastIndexOf("转");
			if (lastIndexOf > 0){
				lastIndexOf++;
				FGRADE = FGRADE.substring(lastIndexOf);
			}
			highTemp = null;
	        windNight = null;
        }
        String out = buildItemHtml(title, weather, highTemp, lowTemp, windDay, windNight, FGRADE);
        // A missing high value is encoded as "100" and a missing night wind repeats the day wind,
        // so encodeItem always receives six non-null strings.
        highTemp = highTemp == null ? "100" : highTemp;
        lowTemp = lowTemp == null ? "-100" : lowTemp;
        windDay = windDay == null ? "北风" : windDay;
        windNight = windNight == null ? windDay : windNight;
        // '#', CR and LF are stripped from every field, so none of them reaches the itemBytes item.
        byte[] retData = ResponseEncoder.encodeItem(
                weather.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                highTemp.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                lowTemp.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                windDay.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                windNight.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                FGRADE.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim());
        itemBytes.write(retData);	    	                    
        return out;
    }
    
    /**
     * Parses one li of the m3 layout the same way as parseItemA, except that the low value comes
     * from a span rather than an i, ℃ is not removed from the high value, and missing fields
     * become empty strings rather than defaults.
     */
    private static String parseItemB(boolean continent, String data, ByteArrayOutputStream itemBytes) throws IOException {
        String title = data.substring(data.indexOf("<h1>") + 4, data.indexOf("</h1>"));
        data = data.substring(data.indexOf("<p"));
        int index = data.indexOf(">");
        int end = data.indexOf("</p>");
        String weather = data.substring(index + 1, end);
        data = data.substring(end);
        end = data.indexOf("</p>");
        boolean hasTemperatureSpan = hasTemperatureSpan(data.substring(end + 4));
        String highTemp;
        if (hasTemperatureSpan) {
            index = data.indexOf("<span>") + 6;
            end = data.indexOf("</span>");
            highTemp = data.substring(index, end);
        } else {
            highTemp = null;
        }
        // end + 7 skips the 7-character </span> that closes the high value.
        data = data.substring(end + 7);
        index = data.indexOf("<span>") + 6;
        end = data.indexOf("</span>");
        String lowTemp = data.substring(index, end).trim();
        String windText = data.substring(end + 7);//</span>
        String windDay;
        int start = windText.indexOf("title=\"");
        index = start + 7;
        end = windText.indexOf("\"", index + 1);
        windDay = windText.substring(start + 7, end).trim();
        if (hasTemperatureSpan) {
            int start1 = windText.indexOf("title=\"");
            index = start1 + 7;
            end = windText.substring(index + 1).indexOf("\"") + index + 1;
            windText.substring(start1 + 7, end).trim();
        }
        // With a span, the search resumes after the first title value and so reads the second
        // title. Without a span it restarts at 0, so windNight repeats the day wind.
        int start1 = windText.indexOf("title=\"", hasTemperatureSpan ? end : 0) + 7;
        end = windText.indexOf("\"", start1 + 1);
        String windNight = windText.substring(start1, end).trim();            
        windText = windText.substring(end);
        index = windText.indexOf("<i>");
        end = windText.indexOf("</i>");
        String FGRADE = windText.substring(index + 3, end).replaceAll("<3级", "微风");
        if (continent == true) {
			index = FGRADE.lastIndexOf("转");
			if (index > 0){
				index++;
				FGRADE = FGRADE.substring(index);
			}
            highTemp = null;
            windNight = null;
        }
        String out = buildItemHtml(title, weather, highTemp, lowTemp, windDay, windNight, FGRADE);
        if (windNight != null) {    
            out += "\n<span title=\"";
            out += windNight;
            out += "\"></span>";
        }
        out += "\n</em>";
        out += "\n<i>";
        out += FGRADE;
        out += "</i>";
        out += "\n</p>";
        out += "\n</li>\n";
        // Missing values are encoded as empty strings, so encodeItem never receives null.
        highTemp = highTemp == null ? "" : highTemp;
        lowTemp = lowTemp == null ? "" : lowTemp;
        windDay = windDay == null ? "" : windDay;
        windNight = windNight == null ? "" : windNight;
        byte[] retData = ResponseEncoder.encodeItem(
                weather.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                highTemp.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                lowTemp.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                windDay.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                windNight.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim(),
                FGRADE.replaceAll("#", "").replaceAll("\n", "").replaceAll("\r", "").trim());
        itemBytes.write(retData);
        return out;
    }
    
    /**
     * Inverse of readIntLe: the lowest byte is written first, so 513 becomes 0x01, 0x02, 0x00,
     * 0x00.
     */
    public static byte[] intToBytes(int value) {
	    byte[] numberBytes = new byte[4];   
	    numberBytes[3] = (byte) ((value >> 24) & 0xff); 
	    numberBytes[2] = (byte) ((value >> 16) & 0xff);   
	    numberBytes[1] = (byte) ((value >> 8) & 0xff);   
	    numberBytes[0] = (byte) (value & 0xff);   
	    return numberBytes;
    }


}
