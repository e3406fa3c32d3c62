package com.iqiyi.qyplayercardview.data.chart.entity;

/**
 * The data of a heat chart: one entry per date.
 */
public class ChartData {
    /**
     * One point of the chart: its date label and its value as a decimal string.
     */
    public static class ChartEntry {
        String date;
        String value;

        public ChartEntry(String date, String value) {
            this.date = date;
            this.value = value;
        }

        public String getDate() {
            return date;
        }

        public String getValue() {
            return value;
        }
    }
}
