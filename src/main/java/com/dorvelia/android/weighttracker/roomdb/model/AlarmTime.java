package com.dorvelia.android.weighttracker.roomdb.model;

/**
 * The time of an alarm, embedded in the alarm table with the prefix alarm_. tfhour marks a
 * 24-hour time; ampm is then unused (-1).
 */
public class AlarmTime {

    public int hour;
    public int minute;
    public int ampm;
    public boolean tfhour;

    public AlarmTime(int hour, int minute, int ampm, boolean tfhour) {
        this.hour = hour;
        this.minute = minute;
        this.ampm = ampm;
        this.tfhour = tfhour;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
