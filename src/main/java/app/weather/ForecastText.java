/*
 * Holds a province, city, district and code string, all set once by the constructor.
 */
package app.weather;

public class ForecastText {
    private String province;
    private String city;
    private String district;
    private String code;

    public ForecastText(String province, String city, String district, String code) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.code = code;
    }
}
