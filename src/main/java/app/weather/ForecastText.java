package app.weather;

public class ForecastText {
    private String header;
    private String date;
    private String time;
    private String note;

    /**
     * Keeps all four values as passed, including null.
     */
    public ForecastText(String header, String date, String time, String note) {
        this.header = header;
        this.date = date;
        this.time = time;
        this.note = note;
    }
}
