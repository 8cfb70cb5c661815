package net.vellenia.MyYearCalendar;

public class MoonCalendar {
    /*
    yy, mm, dd, hr, min, sec
     */

    int yy;
    int mm;
    int dd;
    int hr;
    /**
     * These explicit zeros match Java's int default, so yy, mm, dd and hr also start at 0.
     */
    int min = 0;
    int sec = 0;

}
