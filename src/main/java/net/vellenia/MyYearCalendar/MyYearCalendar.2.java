package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MyYearCalendar extends Activity implements View.OnClickListener {

    public static int year = c.get(Calendar.YEAR);

    /**
     * Row 0 holds common years and row 1 leap years, selected by isLeapYear. Index 0 is padding,
     * so months are 1-based.
     */
    public static final int[][] daysInMonth = {{ 0,31,28,31,30,31,30,31,31,30,31,30,31 },
                                        { 0,31,29,31,30,31,30,31,31,30,31,30,31}};

    public static int[][] holidayArray = null;
    public static int numberHolidays;

    private static EventsData events;

    private static int profileIndex = 0;

    public static String[][] highlightArray = null;
    public static String highlightLabel;
    public static int highlightCode;
    public static int highlightCount;


    private static int eventCount;

    public static int[][] eventArray = null;

    public static String[] eventArrayHighlightLabel = null;

    public static long[][] recurrenceEventArray = null;

    public static int recurrenceEventCounter;

    /**
     * Cursor column order used by index below: 2 type, 3 month, 4 day, 5 qualifier, 6 year, 7
     * descrip, 10 last_recurrence.
     */
    private static final String[] FROM = new String[] {"_id", "source","type","month","day","qualifier","year","descrip","highlight_label","profile_index","last_recurrence"};

    private CalendarSettings mSettings;

    // Shows a toast listing the events of the given month, sorted by day
    private void flashEvents (int month, int year) {

        try {

            SQLiteDatabase mReadableEvents = events.getReadableDatabase();

            Cursor cBuilder;

            if (mSettings.recurrenceEnabled) {

                if (mSettings.showOnlyProfileEvents && !mSettings.showAllEventsProfile) {
                    // TYPE = 3 rows are fetched for every month and expanded below. Other rows
                    // need the month plus either the year, YEAR = 9999 or TYPE = 9. AND binds
                    // tighter than OR, so in the query without a profile filter, TYPE = 3 skips
                    // the month test.
                    cBuilder = mReadableEvents.query("events", FROM,
                            "PROFILE_INDEX=" + profileIndex + " and (MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9) or (TYPE = 3))",
                            null, null, null, "month,day,year");
                } else {
                    cBuilder = mReadableEvents.query("events", FROM,
                            "MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9) or (TYPE = 3)",
                            null, null, null, "month,day,year");
                }
            } else {

                if (mSettings.showOnlyProfileEvents && !mSettings.showAllEventsProfile) {
                    cBuilder = mReadableEvents.query("events", FROM,
                            "PROFILE_INDEX=" + profileIndex + " and (MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9))",
                            null, null, null, "month,day,year");
                } else {
                    cBuilder = mReadableEvents.query("events", FROM,
                            "MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9)",
                            null, null, null, "month,day,year");
                }
            }

            int eventCount = cBuilder.getCount();
            int eCount = 0;

            List<String> chronProcess = new ArrayList<>();

            if (eventCount > 0) {

                int eventDay = 0;
                int periodicity = 0;

                // The cursor is placed before the first row so the loop's first moveToNext reads
                // row 0.
                cBuilder.moveToPosition(-1);

                String eventsIn = getString(R.string.Eventsin) + " " + mSettings.getMonthName(month) + "\n";

                while (cBuilder.moveToNext()) {

                    if (mSettings.recurrenceEnabled && cBuilder.getInt(2) == 3) {

                        long lastRecurrence = cBuilder.getLong(10);

                        // Qualifiers 1 to 4, 9 and 10 map to day intervals. 100, 200, 300 and 400
                        // are not intervals but markers for day-of-month, nth weekday, last
                        // weekday and last day of month. A qualifier outside 1 to 10 leaves
                        // periodicity as it was for the previous row.
                        switch (cBuilder.getInt(5)) {
                            case 1:
                                periodicity = 7;
                                break;
                            case 2:
                                periodicity = 14;
                                break;
                            case 3:
                                periodicity = 21;
                                break;
                            case 4:
                                periodicity = 28;
                                break;
                            case 5:
                                periodicity = 100;
                                break;
                            case 6:
                                periodicity = 200;
                                break;
                            case 7:
                                periodicity = 300;
                                break;
                            case 8:
                                periodicity = 400;
                                break;
                            case 9:
                                periodicity = 56;
                                break;
                            case 10:
                                periodicity = 84;
                                break;
                        }

                        long julianStart = CalendarUtilities.julianDay(cBuilder.getInt(6), cBuilder.getInt(3), cBuilder.getInt(4));

                        if (periodicity < 100) {

                            for (int day = 1; day <= daysInMonth[CalendarUtilities.isLeapYear(year)][month]; day++) {

                                // A lastRecurrence of 0 means no end; otherwise days after it are
                                // not listed.
                                if (!(CalendarUtilities.julianDay(year, month, day) > lastRecurrence) || lastRecurrence == 0) {

                                    long dayJulian = CalendarUtilities.julianDay(year, month, day);

                                    long result = dayJulian - julianStart;

                                    // Days before the start date never match, which keeps the
                                    // modulo away from negative differences.
                                    if (result < 0) continue;

                                    if (result % periodicity == 0) {
                                        ++eCount;
                                        if (day < 10){
                                            // Single-digit days get a leading space so the string
                                            // sort below keeps day order. The space sorts before
                                            // any digit, so "  [ 9]" comes before "  [10]".
                                            chronProcess.add("  [ " + day + "] " + cBuilder.getString(7) + "\n");
                                        } else {
                                            chronProcess.add("  [" + day + "] " + cBuilder.getString(7) + "\n");
                                        }
                                    }
                                }
                            }
                        }
                        // End of BiWeekly, Weekly, Monthly processing & start of Monthly Month Day Processing
                        if (periodicity == 100 && (julianStart <= CalendarUtilities.julianDay(year, month, 1) ||
                                julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {
                            eventDay = Integer.parseInt(cBuilder.getString(4));
                            ++eCount;
                            // A start day beyond this month's length is clamped, so a start on the
                            // 31st shows on the 30th in a 30-day month.
                            while (eventDay > daysInMonth[CalendarUtilities.isLeapYear(year)][month]){
                                --eventDay;
                            }
                            if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence || lastRecurrence == 0){
                                if (eventDay < 10){
                                    chronProcess.add("  [ " + eventDay + "] " + cBuilder.getString(7) + "\n");
                                } else {
                                    chronProcess.add("  [" + eventDay + "] " + cBuilder.getString(7) + "\n");
                                }
                            }
                        }
                        // End Monthly Month Day Processing (periodicity == 100) and Start Monthly Week Day of Month
                        if (periodicity == 200 && (julianStart <= CalendarUtilities.julianDay(year, month,
                                daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {

                                    ++eCount;

                                    // Weekday of the start date and of the 1st, both taken as (day
                                    // number + 1) % 7; only equality and difference matter. eWeek
                                    // is the week of the month the start day falls in, e.g. day 15
                                    // gives (15 + 6) / 7 = 3.
                                    int eDay = (int) ((julianStart + 1) % 7);
                                    int eWeek = (cBuilder.getInt(4) + 6) / 7;
                                    int mDay = (int) ((CalendarUtilities.julianDay(year, month, 1) + 1) % 7);

                                    int i = 0;

                                    // i becomes the first day of this month with the start
                                    // weekday. Example: the 1st has weekday 3 and the start
                                    // weekday 5, so i = 5 - 3 + 1 = 3. With the 1st on 5 and the
                                    // start on 3, i = 8 + 3 - 5 = 6.
                                    if (mDay < eDay) i = eDay - mDay + 1;
                                    if (mDay == eDay) i = 1;
                                    if (mDay > eDay) i = 8 + eDay - mDay;

                                    switch(eWeek){
                                        case 1:
                                            eventDay = i;
                                            break;
                                        case 2:
                                            eventDay = i + 7;
                                            break;
                                        case 3:
                                            eventDay = i + 14;
                                            break;
                                        case 4:
                                            eventDay = i + 21;
                                            break;
                                        case 5:
                                            eventDay = i + 28;
                                            break;
                                    }
                                    if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence
                                            || lastRecurrence == 0) {
                                        // A fifth-week date can run past the month end, e.g. i = 3
                                        // gives day 31 in a 30-day month. It is then not listed,
                                        // but it is still counted in eCount.
                                        if (eventDay <= daysInMonth[CalendarUtilities.isLeapYear(year)][month]) {
                                            if (eventDay < 10){
                                                chronProcess.add("  [ " + eventDay + "] " + cBuilder.getString(7) + "\n");
                                            } else {
                                                chronProcess.add("  [" + eventDay + "] " + cBuilder.getString(7) + "\n");
                                            }
                                        }
                                    }
                        }
                        // End of Monthly WeekDay
                        if (periodicity == 300 && (julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) ++eCount;

                        if (periodicity == 300 && (julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {

                            int eDay = (int) ((julianStart + 1) % 7);
                            int mDay = (int) ((CalendarUtilities.julianDay(year, month, 1) + 1) % 7);

                            int i = 0;
                            if (mDay < eDay) i = eDay - mDay + 1;
                            if (mDay == eDay) i = 1;
                            if (mDay > eDay) i = 8 + eDay - mDay;

                            // Jumping four weeks and stepping back one if past the end gives the
                            // last such weekday. In a 30-day month with i = 3, 31 becomes 24.
                            i = i + 28;
                            if (i > daysInMonth[CalendarUtilities.isLeapYear(year)][month]){
                                i = i - 7;
                            }
                            eventDay = i;
                            if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence || lastRecurrence == 0){
                                if (eventDay < 10){
                                    chronProcess.add("  [ " + eventDay + "] " + cBuilder.getString(7) + "\n");
                                } else {
                                    chronProcess.add("  [" + eventDay + "] " + cBuilder.getString(7) + "\n");
                                }
                            }
                        }
                        // End of Monthly Last WeekDay
                        if (periodicity == 400 && (julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {
                            ++eCount;
                            eventDay = daysInMonth[CalendarUtilities.isLeapYear(year)][month];
                            if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence || lastRecurrence == 0){
                                if (eventDay < 10){
                                    chronProcess.add("  [ " + eventDay + "] " + cBuilder.getString(7) + "\n");
                                } else {
                                    chronProcess.add("  [" + eventDay + "] " + cBuilder.getString(7) + "\n");
                                }
                            }
                        }

                    } else {

                        eCount++;
                        eventDay = Integer.parseInt(cBuilder.getString(4));
                        if (eventDay < 10) {
                            chronProcess.add("  [ " + cBuilder.getString(4) + "] " + cBuilder.getString(7) + "\n");
                        } else {
                            chronProcess.add("  [" + cBuilder.getString(4) + "] " + cBuilder.getString(7) + "\n");
                        }
                    }

                }

                // This is a plain string sort, so day order relies on the fixed-width "[dd]"
                // prefix that every entry starts with.
                Collections.sort(chronProcess);

                for (String s : chronProcess) {
                    eventsIn += s;
                }
                if (eCount > 0) {
                    // On API levels above 30 a fixed notice is shown instead of the event list.
                    if (Build.VERSION.SDK_INT > 30) {
                        Toast.makeText(this, "Event flash not usable with this version of OS!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (mSettings.flashEventsNoticeLong) {
                            Toast.makeText(this, eventsIn, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, eventsIn, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            cBuilder.close();
            mReadableEvents.close();

        } catch (Exception e){
        }
    }



    /**
     * Returns whether the date has an event. As side effects it sets highlightLabel and
     * highlightCode; the last match wins. highlightCode is the highlight index times 10, plus 1000
     * for several events when the multi-event icon is on.
     */
    private boolean isEvent(int month, int day, int year) {

        highlightCode = 0;
        int eventFound = 0;

        for (int eventIndex = 0; eventIndex < eventCount; eventIndex++) {

            // eventArray columns are month, day, year and type. Year 9999 matches every year.
            if (eventArray[eventIndex][0] == month && eventArray[eventIndex][1] == day) {

                if (eventArray[eventIndex][2] == year || eventArray[eventIndex][2] == 9999) {

                    highlightLabel = eventArrayHighlightLabel[eventIndex];
                    eventFound++;

                    // When recurrence is on, TYPE 3 rows are not counted here because the
                    // recurrence pass below counts them, but they still set the label.
                    if (mSettings.recurrenceEnabled && eventArray[eventIndex][3] == 3) {
                        eventFound--;
                    }

                    for (int i = 0; i < highlightCount; i++) {
                        if (highlightArray[i][1].equals(highlightLabel)) {
                            highlightCode = i*10;
                            break;
                        }
                    }
                }
            }
        }

        // The loop runs over the whole array, while the counter only gates entry.
        if (mSettings.recurrenceEnabled && recurrenceEventCounter > 0) {
            long julianDate = CalendarUtilities.julianDay(year, month, day);
            for (int k = 0; k < recurrenceEventArray.length; k++) {

                // recurrenceEventArray columns are start day number, periodicity, highlight index
                // and last recurrence. A last recurrence of 0 means open-ended.
                long lastRecurrence = recurrenceEventArray[k][3];
                if (julianDate <= lastRecurrence || lastRecurrence == 0) {

                    long periodicity = recurrenceEventArray[k][1];
                    // Intervals of 7, 14, 21 and 28 share this test; 56 and 84 are tested
                    // separately with the same rule.
                    if (periodicity <= 28) {
                        long seed = recurrenceEventArray[k][0];
                        long result = julianDate - seed;
                        if (result >= 0) {
                            if (result % periodicity == 0) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    if (periodicity == 56) {
                        long seed = recurrenceEventArray[k][0];
                        long result = julianDate - seed;
                        if (result >= 0) {
                            if (result % periodicity == 0) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    if (periodicity == 84) {
                        long seed = recurrenceEventArray[k][0];
                        long result = julianDate - seed;
                        if (result >= 0) {
                            if (result % periodicity == 0) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    // End of BiWeekly, Weekly, Monthly processing & start of Monthly Month Day Processing
                    if (periodicity == 100) {

                        long eventDate = recurrenceEventArray[k][0];
                        if (julianDate >= eventDate) {
                            int day1 = CalendarUtilities.calDay(eventDate)[2];
                            while (day1 > daysInMonth[CalendarUtilities.isLeapYear(year)][month]) {
                                day1 = day1 - 1;
                            }
                            if (day1 == day) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    // End Monthly Month Day Processing (periodicity == 100) and Start Monthly Week Day of Month
                    if (recurrenceEventArray[k][1] == 200) {
                        long eventDate = recurrenceEventArray[k][0];
                        if (julianDate >= eventDate) {
                            int[] eventDay = CalendarUtilities.calDay(eventDate);
                            int yWeekDay = (int) ((recurrenceEventArray[k][0] + 1) % 7);
                            // Matches when the weekday and the week of the month both equal those
                            // of the start date. For example, a start on the 15th gives week 3, so
                            // days 15 to 21 qualify.
                            int wOfMonth = (eventDay[2] + 6) / 7;
                            int eWeekDay = (int) ((julianDate + 1) % 7);
                            int qWeekOfMonth = ((CalendarUtilities.calDay(julianDate)[2]) + 6) / 7;
                            if (yWeekDay == eWeekDay) {
                                if (wOfMonth == qWeekOfMonth) {
                                    eventFound++;
                                    highlightCode = (int) recurrenceEventArray[k][2]*10;
                                }

                            }
                        }
                    }
                    // End of Monthly WeekDay
                    if (recurrenceEventArray[k][1] == 300) { // Monthly Last Week Day
                        long eventDate = recurrenceEventArray[k][0];
                        if (julianDate >= eventDate) {
                            int yWeekDay = (int) ((eventDate + 1) % 7);
                            int qWeekOfMonth = ((CalendarUtilities.calDay(julianDate)[2]) + 6) / 7;
                            int eWeekDay = (int) ((julianDate + 1) % 7);
                            // Last weekday of month: the same weekday in week 4 or later with
                            // fewer than 7 days left. In a 31-day month, day 25 qualifies (6 left)
                            // and day 24 does not (7 left).
                            if (yWeekDay == eWeekDay && qWeekOfMonth >= 4) {
                                if ((daysInMonth[CalendarUtilities.isLeapYear(year)][month] - day) < 7) {
                                    eventFound++;
                                    highlightCode = (int) recurrenceEventArray[k][2]*10;
                                }
                            }
                        }
                    }
                    // End of Monthly Last WeekDay
                    if (recurrenceEventArray[k][1] == 400) { // Monthly Last Day of Month
                        long eventDate = recurrenceEventArray[k][0];
                        if (julianDate >= eventDate) {
                            int lastDay = CalendarUtilities.calDay(julianDate)[2];
                            // Matches only when the date is the final day of its month.
                            if (lastDay == daysInMonth[CalendarUtilities.isLeapYear(year)][month]) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                }
            }
        }

        if (eventFound > 0) {
            if (eventFound > 1 && mSettings.useMultiEventIcon) {
                highlightCode = highlightCode + 1000;
            }
            return true;
        } else {
            return false;
        }
    }



    private Cursor getEvents() {

        SQLiteDatabase mReadableEvents = events.getReadableDatabase();

        // The database is not closed here because the returned cursor still reads from it.
        if (!mSettings.showOnlyProfileEvents || mSettings.showAllEventsProfile) {

            return mReadableEvents.query("events", FROM, null, null, null, null, "month,day,year");

        } else {

            return mReadableEvents.query("events", FROM, "profile_index=" + profileIndex, null, null, null, "month,day,year");

        }

    }

    private Cursor getRecurrenceEvents() {

        SQLiteDatabase mReadableEvents = events.getReadableDatabase();

        if (!mSettings.showOnlyProfileEvents || mSettings.showAllEventsProfile) {

            // Only recurring rows, for building the recurrence table.
            return mReadableEvents.query("events", FROM, "TYPE = 3", null, null, null, "month,day,year");

        } else {

            return mReadableEvents.query("events", FROM,
                    "profile_index=" + profileIndex + " AND TYPE = 3",
                    null, null, null, "month,day,year");
        }

    }

    /**
     * Builds holidays for the view that starts at specialViewStartMonth. It takes months from that
     * month on in this year, then earlier months of the next year. For 1970 and 2150 it returns at
     * once and keeps the previous holidayArray.
     */
    private void specialBuildHolidayArray(int year){

        if (year == 1970 || year+1 == 2151){
            return;
        }

        int[][] tempHolidays;
        int[][] tempHolidaysNextYear;

        tempHolidays = HolidayUtilities.getHolidayDateArray(mSettings.country, year);
        tempHolidaysNextYear = HolidayUtilities.getHolidayDateArray(mSettings.country, year + 1);

        int[][] tempArray = new int[tempHolidays.length + 4][2];

        int holidayCount = 0;

        for (int[] tempHoliday : tempHolidays) {
            if (tempHoliday[0] >= mSettings.specialViewStartMonth) {
                tempArray[holidayCount][0] = tempHoliday[0];
                tempArray[holidayCount][1] = tempHoliday[1];
                holidayCount++;
            }
        }

        for (int[] tempHolidaysNextYear1 : tempHolidaysNextYear) {
            if (tempHolidaysNextYear1[0] < mSettings.specialViewStartMonth) {
                tempArray[holidayCount][0] = tempHolidaysNextYear1[0];
                tempArray[holidayCount][1] = tempHolidaysNextYear1[1];
                holidayCount++;
            }
        }

        // Copies into an array sized to exactly the entries found, so length equals the count.
        holidayArray = new int[holidayCount][2];

        for (int i = 0; i < holidayArray.length; i++) {
            holidayArray[i][0] = tempArray[i][0];
            holidayArray[i][1] = tempArray[i][1];
        }

    }

    public boolean isHoliday(int month, int day) {
        if (!mSettings.showHolidays) return false;
        // This uses the static year, not a parameter. Outside 1971 to 2150 no holiday is reported,
        // and holidayArray is not read. Otherwise holidayArray must already be built.
        if (year <= 1970 | year >= 2151) {
            return false;
        }

        numberHolidays = holidayArray.length;
        for (int i = 0; i < numberHolidays; i++) {
            if (holidayArray[i][0] == month && holidayArray[i][1] == day) {
                return true;
            }
        }

        return false;
    }



}
