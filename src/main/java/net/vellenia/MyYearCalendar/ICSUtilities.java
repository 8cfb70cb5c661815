/*
 * Converts stored calendar events into iCalendar text and reads iCalendar files back into the
 * events table. Export starts with exportString, which copies the export settings and profile into
 * static fields, then calls buildExportFile. That method resets exportFile via beginning, reads
 * rows through getEvents, appends one VEVENT per row with addEvent, and closes the calendar with
 * ending. Import reads a file from external storage line by line, joins folded lines, and collects
 * start, end, recurrence and summary values between BEGIN:VEVENT and END:VEVENT, then inserts one
 * row per finished event. Both directions share one meaning of type and qualifier: 0 is one day, 5
 * spans qualifier days, 3 repeats by the rule qualifier names, 9 is yearly, and a stored year of
 * 9999 marks a yearly event from the current year on.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * All state lives in static fields shared by every caller, so the values an export sets stay in
 * place until the next export or import overwrites them.
 */
public class ICSUtilities extends Activity {

    /**
     * Joined with the row _id inside each UID, so every exported row gets its own UID.
     */
    static final String appId = "MyYearCalendar";
    /**
     * Only exportString sets byProfile, busyTime, publicView, useProfiles and profileIndex;
     * getEvents reads the profile flags and addEvent reads the other two, so calling
     * buildExportFile alone reuses whatever the last exportString left (false and 0 before any).
     */
    private static CalendarSettings mSettings ;
    static boolean byProfile;
    static boolean busyTime;
    static boolean publicView;
    static boolean useProfiles;
    static int profileIndex;

    /**
     * Set once when the class loads, so currentYear keeps that value for the rest of the process.
     */
    static Calendar       c = Calendar.getInstance();
    static int            currentYear = c.get(Calendar.YEAR);

    /**
     * Built in order by beginning, addEvent and ending; buildExportFile sets it to "" when nothing
     * was exported, so an empty string means no file.
     */
    public static String exportFile;

    /**
     * buildExportFile reads columns by position (0 _id, 2 type, 3 month, 4 day, 5 qualifier, 6
     * year, 7 descrip, 10 last_recurrence), so inserting or moving a name here shifts those
     * indices.
     */
    private static final String[] FROM = { "_id",
            "source",
            "type",
            "month",
            "day",
            "qualifier",
            "year",
            "descrip",
            "highlight_label",
            "profile_index",
            "last_recurrence"
    };


    /**
     * Created anew by buildExportFile and importEvents; getEvents uses it, so it must be set
     * before getEvents runs.
     */
    private static SQLiteOpenHelper events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /* shows a message as a long toast */
    public static void debugmess(String s) {
        // Uses the application context, so static code can call it without an Activity instance.
        Toast.makeText(MyApplication.getAppContext(), s, Toast.LENGTH_LONG).show(); }



    /**
     * pIndex only filters rows when both profile-only export and profiles are on; the result is
     * the full iCalendar text, or "" when there were no rows or reading failed.
     */
    public static String exportString(int pIndex) {

        mSettings = CalendarSettings.getInstance(MyApplication.getAppContext());
        byProfile = mSettings.eventsExportProfileOnly;
        busyTime  = mSettings.eventsExportBusyTime;
        publicView = mSettings.eventsExportPublicView;
        useProfiles = mSettings.useProfiles;
        profileIndex = pIndex;

        buildExportFile(); return exportFile; }

    /**
     * Rebuilds exportFile from scratch from every row getEvents returns, then reports how many
     * rows were prepared.
     */
    public static void buildExportFile() {

        // c counts rows passed to addEvent and count is the row total; this local c hides the
        // static Calendar c inside this method.
        int c = 0, count = 0; boolean fail = false;
        String descrip;
        Context ctx = MyApplication.getAppContext();

        int      month;
        int      day;
        long     last;
        int      type;
        int      qualifier;
        int      year;

        // beginning overwrites exportFile, so text from an earlier export is dropped.
        beginning();

        try {
            events = new EventsData(ctx);

            // Needs the helper created on the line above, since getEvents opens its database.
            Cursor allEvents = getEvents();

            count=allEvents.getCount();

            while (allEvents.moveToNext() ) {

                // Column 1 (source), 8 (highlight_label) and 9 (profile_index) are fetched but not
                // used for the output.
                long id = allEvents.getLong(0);
                type = allEvents.getInt(2);
                month = allEvents.getInt(3);
                day = allEvents.getInt(4);
                qualifier = allEvents.getInt(5);
                year = allEvents.getInt(6);
                descrip = allEvents.getString(7);
                last = allEvents.getLong(10);

                /* year 9999 marks an imported yearly event, so export it */
                /* as a yearly event in the current year */

                if (year == 9999) {
                    // A row with month 6, day 14 and year 9999 is written with the current year
                    // and an RRULE of FREQ=YEARLY;BYMONTH=6;BYMONTHDAY=14.
                    year = currentYear;
                    type = 9;
                }
                addEvent(id, type, month, day, year, qualifier, descrip, last);
                c++;
            }

            allEvents.close();

            events.close();
            debugmess(ctx.getString(R.string.Prepared) + " " + (c) + " " + ctx.getString(R.string.of) + " " + (count) + " " + ctx.getString(R.string.eventsforexporttofile));

        } catch (Exception e) {
            // An exception from opening, querying or building any event sets fail; ending still
            // runs, but the check below then clears the text.
            fail = true; debugmess(ctx.getString(R.string.Failedtoreadeventsdata));
        }

        ending();

        // The single '|' evaluates both sides; either zero rows (header and footer only) or a
        // failure clears exportFile to "".
        if ((count == 0) | (fail)) {
            exportFile = ""; debugmess(ctx.getString(R.string.NothingtoexportExportfilenotcreated)); }

    }


    /**
     * Returns every events row, or only the rows of profileIndex when profile-only export and
     * profiles are both on, sorted by date; the caller closes the cursor.
     */
    public static Cursor getEvents() {

        Cursor cursor;

        SQLiteDatabase db = events.getReadableDatabase();

        final String where;
        // profileIndex 2 gives the clause "(PROFILE_INDEX =2)"; the value is an int, so only
        // digits are joined in.
        if (byProfile && useProfiles) where = "(PROFILE_INDEX =" + profileIndex + ")";
        else where = null;

        final String[]  selectionArgs;
        selectionArgs = null;
        final String  orderBy;
        orderBy = ICSUtilities.ORDER_BY;
        final String  groupBy;
        groupBy = null;
        final String  having;
        having = null;

        // Sorting by year, month and day makes the VEVENTs come out in date order.
        cursor = db.query("events", FROM, where, selectionArgs, groupBy, having, orderBy);

        return cursor;
    }

    private static final String ORDER_BY = "year,month,day";

    /**
     * Every line ends in "\r\n", the line ending iCalendar requires; addEvent and ending append to
     * this text, so this must run first.
     */
    public static void beginning(){
        exportFile ="BEGIN:VCALENDAR" +"\r\n"; /*ICS*/
        exportFile = exportFile + "PRODID:vendor.example-1.0" +"\r\n"; /*ICS*/
        exportFile = exportFile + "VERSION:2.0" +"\r\n";

    }

    /**
     * Appends one VEVENT for a row to exportFile, which beginning must already have started;
     * publicView picks CLASS and busyTime picks TRANSP.
     */
    public static void addEvent (long id, int type, int month, int day, int year,
                                 int qualifier, String descrip, long last) {

        long            jd;
        int[]           date;

        // Index 0 is Sunday; weekDay selects the entry for the start date in the BYDAY rules.
        String[] weekday = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

        String formattedStartDate;

        String myTimeStamp;

        // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff" with two-digit fields, so
        // cutting at '-', ' ', ':' and '.' yields zero-padded pieces that are joined as
        // YYYYMMDDTHHMMSS plus "Z".
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        myTimeStamp = timestamp.toString();

        // timestamp for DTSTAMP in the form YYYYMMDDTHHMMSSZ
        String str_Year = myTimeStamp.substring(0,myTimeStamp.indexOf("-"));
        myTimeStamp = myTimeStamp.substring(myTimeStamp.indexOf("-") + 1);
        String str_Month = myTimeStamp.substring(0,myTimeStamp.indexOf("-"));
        myTimeStamp = myTimeStamp.substring(myTimeStamp.indexOf("-") + 1);
        String str_Day = myTimeStamp.substring(0,myTimeStamp.indexOf(" "));
        myTimeStamp = myTimeStamp.substring(myTimeStamp.indexOf(" ") + 1);
        String str_Hour = myTimeStamp.substring(0,myTimeStamp.indexOf(":"));
        myTimeStamp = myTimeStamp.substring(myTimeStamp.indexOf(":") + 1);
        String str_Minute = myTimeStamp.substring(0,myTimeStamp.indexOf(":"));
        myTimeStamp = myTimeStamp.substring(myTimeStamp.indexOf(":") + 1);
        String str_Second = myTimeStamp.substring(0,myTimeStamp.indexOf("."));

        myTimeStamp = str_Year + str_Month + str_Day + "T" + str_Hour + str_Minute + str_Second + "Z";

        // The Julian day number drives both the weekday index and the end date; calDay turns a day
        // number back into {year, month, day}.
        jd = CalendarUtilities.julianDay(year, month, day);

        // index into weekday[] for the day of the event
        int weekDay = (int) (1 + jd) % 7;

        String last_vCal = "";

        // An all-day DTEND is the first day after the event, so a single day ends at jd + 1.
        long endDate = jd + 1;

        String   formattedEndDate;
        // Type 5 spans qualifier days: qualifier 3 gives DTEND at jd + 3, covering the start day
        // and the two after it.
        if (type != 5) {
            date = CalendarUtilities.calDay(endDate); }
        else {  date = CalendarUtilities.calDay((jd + qualifier)); }


        // Month and day are zero-padded and the year is not; month 3 and day 9 give the suffix
        // "0309".
        formattedEndDate = date[0] + monthString(date[1]) + dayString(date[2]);


        exportFile = exportFile + "BEGIN:VEVENT" + "\r\n";
        exportFile = exportFile + "DTSTAMP:" + myTimeStamp + "\r\n";
        exportFile = exportFile + "UID:" + "vendor.example" + "-" + appId + "-" + id + "\r\n";

        if (!publicView) {
            exportFile = exportFile + "CLASS:" + "PRIVATE" + "\r\n"; }
        else { exportFile = exportFile + "CLASS:" + "PUBLIC" + "\r\n"; }


        // The start comes from the row's own fields, not from jd, so it matches the stored date
        // exactly.
        formattedStartDate = year + monthString(month) + dayString(day);

        exportFile = exportFile + "DTSTART;VALUE=DATE:" +  formattedStartDate + "\r\n";

        exportFile = exportFile + "DTEND;VALUE=DATE:" +  formattedEndDate + "\r\n";

        if (type == 9) {
            // yearly events have no UNTIL
            exportFile = exportFile + "RRULE:" + "FREQ=YEARLY;BYMONTH=" + month + ";BYMONTHDAY=" + day + "\r\n"; }

        // For type 3, qualifier 1 to 4 is a weekly interval, 5 monthly on the date, 6 monthly on
        // the nth weekday, 7 the last such weekday, 8 the last day of the month, 9 every 8 weeks
        // and 10 every 12 weeks.
        if (type == 3) {

            // last is a Julian day number, and 0 means open-ended, so no UNTIL is added.
            if (last > 0) {
                date = CalendarUtilities.calDay(last);
                last_vCal = ";UNTIL=" + date[0] + monthString(date[1]) + dayString(date[2]); }
            if (qualifier < 5) {
                exportFile = exportFile + "RRULE:" + "FREQ=WEEKLY;INTERVAL=" + qualifier + ";BYDAY=" + weekday[weekDay] + last_vCal + "\r\n"; }
            if (qualifier == 5) {
                exportFile = exportFile + "RRULE:" + "FREQ=MONTHLY;BYMONTHDAY=" + day + last_vCal + "\r\n";  }
            if (qualifier == 6) {
                // week of the month in which the start day falls
                exportFile = exportFile + "RRULE:" + "FREQ=MONTHLY;BYDAY=" + ((day + 6) / 7) + weekday[weekDay] + last_vCal + "\r\n";    }
            if (qualifier == 7) {
                exportFile = exportFile + "RRULE:" + "FREQ=MONTHLY;BYDAY=-1" + weekday[weekDay] + last_vCal + "\r\n"; }

            if (qualifier == 8) {
                // "\r\n" & " " folds this long line
                exportFile = exportFile + "RRULE:FREQ=MONTHLY;INTERVAL=1;BYSETPOS=-1;\r\n" +
                        " BYDAY=SU,MO,TU,WE,TH,FR,SA" + last_vCal + "\r\n"; }
            if (qualifier == 9) {
                // These intervals of 8 and 12 weeks are what import maps INTERVAL=8 and
                // INTERVAL=12 to.
                exportFile = exportFile + "RRULE:" + "FREQ=WEEKLY;INTERVAL=8;BYDAY=" + weekday[weekDay] + last_vCal + "\r\n"; }
            if (qualifier == 10) {
                exportFile = exportFile + "RRULE:" + "FREQ=WEEKLY;INTERVAL=12;BYDAY=" + weekday[weekDay] + last_vCal + "\r\n"; }
        }

        // fold long descriptions into continuation lines
        String md = "";
        // A 200-character summary becomes chunks of 64, 71 and 65; with "SUMMARY:" the first line
        // is 72 characters and each continuation line with its leading space is at most 73, under
        // iCalendar's 75-octet line limit for ASCII text.
        if (descrip.length()>65){

            md = descrip.substring(0,64) + "\r\n" + " " ;
            descrip = descrip.substring(64);


            while ( descrip.length() > 72) {
                md = md +  descrip.substring(0,71) + "\r\n" + " " ;
                descrip = descrip.substring(71); }
        }

        md = md + descrip;
        exportFile = exportFile + "SUMMARY:" + md + "\r\n";


        // OPAQUE makes the event count as busy time, TRANSPARENT as free.
        if (!busyTime) {
           exportFile = exportFile + "TRANSP:" + "TRANSPARENT" + "\r\n"; }
        else {  exportFile = exportFile + "TRANSP:" + "OPAQUE" + "\r\n";
        }

        exportFile = exportFile + "END:VEVENT" + "\r\n";
    }

    /**
     * Closes the calendar opened by beginning; the text is complete only after this.
     */
    public static void ending(){
        exportFile = exportFile + "END:VCALENDAR" +"\r\n"; /*ICS*/
    }

    /**
     * 7 gives "07" and 12 gives "12", as the DATE format needs two digits; monthString does the
     * same for months.
     */
    public static String dayString(int day) {
        String dayString = "";
        if (day < 10) { dayString = "0" + day; }
        else { dayString = "" + day; }
        return dayString; }

    public static String monthString(int month) {
        String monthString = "";
        if (month < 10) { monthString = "0" + month; }
        else { monthString = "" + month; }
        return monthString;
    }


    /**
     * Reads importfile from the external storage root and inserts its events; importProfileIndex
     * is stored only when profile-only import and profiles are both on, and 0 is stored otherwise.
     */
    public static void importEvents(String importfile, final int importProfileIndex) {

        Context ctx = MyApplication.getAppContext();

        mSettings = CalendarSettings.getInstance(ctx);

        events = new EventsData(ctx);
        // Reused for every insert; each key is put again before each insert, so no value carries
        // over from the previous row.
        ContentValues values = new ContentValues();

        // Per-event state: type, qualifier and last are reset after each insert or failure, and
        // jd_end is reset at each BEGIN:VEVENT.
        int type = 0;
        long last = 0;
        int qualifier =0;
        long jd_seed =0;
        long jd_utc = 0;
        long jd_end = 0;
        String descrip = "import";

        int[]           date = new int[3];

        int imp_fail = 0;
        int counter = 0;
        int lineno = 0;

        int s_result = 0;

        boolean testifimport = false;

        String root;
        File importpath;

        String state = Environment.getExternalStorageState();

        // Import continues when storage is mounted either writable or read-only, since it only
        // reads the file.
        if ( !Environment.MEDIA_MOUNTED.equals(state) &&  !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {
            Toast.makeText(ctx, ctx.getString(R.string.Internalsdcardunavailable), Toast.LENGTH_SHORT).show();
            return; }

        File SDCard = Environment.getExternalStorageDirectory();

        root = SDCard.getPath();

        importpath = new File(root);

        File file = new File(importpath, importfile );

        SQLiteDatabase db = events.getReadableDatabase();


        try {
            FileReader mfr = new FileReader(file);
            BufferedReader br = new BufferedReader(mfr);
            String inLine;

            // lineno also counts joined continuation lines, so messages name the last physical
            // line read.
            while (( inLine = br.readLine()) != null) {
                lineno = lineno + 1;
                // A line that starts with a space or tab continues the line before (addEvent folds
                // long summaries so), so it is joined on. mark(2) also covers the '\n' of a
                // "\r\n" ending that read() skips first.
                br.mark(2);
                // read() has already consumed the leading space or tab, so the joined text drops
                // it; this undoes addEvent's folding. At end of file read() returns -1, which is
                // not in " \t", so the loop stops.
                while (" \t".indexOf(br.read()) >= 0) {
                    inLine = inLine + br.readLine();
                    lineno = lineno + 1;
                    br.mark(2);
                }
                br.reset();
                // Property tests run only between BEGIN:VEVENT and the end of that event, so a
                // DTSTART inside a VTIMEZONE block is ignored. The match is exact, so trailing
                // spaces stop an event from starting.
                // jd_end is cleared so that an event without DTEND lasts its start day, not up to
                // the end of the event before it.
                if (inLine.equals("BEGIN:VEVENT")) { testifimport = true; counter = counter + 1; jd_end = 0; }

                // Lines outside an event, such as calendar headers and VTIMEZONE blocks, are
                // skipped.
                if (testifimport == true) {

                    try {
                        // The value is "YYYYMMDD", cut into 4, 2 and 2 digits.
                        if (inLine.contains("DTSTART;VALUE=DATE:")) {
                            String s_date = inLine.substring(inLine.indexOf(":") + 1);

                            jd_seed = CalendarUtilities.julianDay(Integer.parseInt(s_date.substring(0, 4)),
                                    Integer.parseInt(s_date.substring(4, 6)),
                                    Integer.parseInt(s_date.substring(6, 8)));

                            // DTSTART resets type to 0, and the COUNT rules below use jd_seed, so
                            // recurrence is read correctly only when the RRULE line follows
                            // DTSTART in the event.
                            type = 0;
                        }

                        // Only the date digits are used; the time and the named zone are ignored.
                        if (inLine.contains("DTSTART;TZID=")) {
                            String s_date = inLine.substring(inLine.indexOf(":") + 1);

                            jd_seed = CalendarUtilities.julianDay(Integer.parseInt(s_date.substring(0, 4)),
                                    Integer.parseInt(s_date.substring(4, 6)),
                                    Integer.parseInt(s_date.substring(6, 8)));

                            type = 0;

                        }
                        // Only the date before 'T' is used, with no zone conversion; a value
                        // without 'T' leaves myCheckDate empty, parsing throws, and the catch
                        // drops the event.
                        if (inLine.contains("DTSTART:")) {
                            String s_date = inLine.substring(inLine.indexOf(":") + 1);
                            String myCheckDate = s_date.substring(0, s_date.indexOf("T") + 1);
                            jd_seed = CalendarUtilities.julianDay(Integer.parseInt(myCheckDate.substring(0, 4)),
                                    Integer.parseInt(myCheckDate.substring(4, 6)),
                                    Integer.parseInt(myCheckDate.substring(6, 8)));

                            type = 0;
                        }

                        // A date-only DTEND is exclusive, which matches how END:VEVENT computes
                        // the span below.
                        if (inLine.contains("DTEND;VALUE=DATE:")) {
                            String s_date = inLine.substring(inLine.indexOf(":") + 1);
                            jd_end = CalendarUtilities.julianDay(Integer.parseInt(s_date.substring(0, 4)),
                                    Integer.parseInt(s_date.substring(4, 6)),
                                    Integer.parseInt(s_date.substring(6, 8)));
                        }


                        // endValue starts at the colon, so the 'T' in "TZID" is left out of the
                        // time test.
                        if (inLine.contains("DTEND;TZID=")) {
                            String s_date = inLine.substring(inLine.indexOf(":") + 1);

                            jd_end = CalendarUtilities.julianDay(Integer.parseInt(s_date.substring(0, 4)),
                                    Integer.parseInt(s_date.substring(4, 6)),
                                    Integer.parseInt(s_date.substring(6, 8)));

                            // an end with a time of day also covers that day
                            String endValue = inLine.substring(inLine.indexOf(":"));
                            if (endValue.contains("T")) {
                                jd_end = jd_end + 1;
                            }

                        }
                        // Only the date digits count here, with no extra day for the time.
                        if (inLine.contains("DTEND:")) {
                            String s_date = inLine.substring(inLine.indexOf(":") + 1);
                            String myCheckDate = s_date.substring(0, s_date.indexOf("T") + 1);
                            jd_end = CalendarUtilities.julianDay(Integer.parseInt(myCheckDate.substring(0, 4)),
                                    Integer.parseInt(myCheckDate.substring(4, 6)),
                                    Integer.parseInt(myCheckDate.substring(6, 8)));
                        }


                        // Month and day come from DTSTART; END:VEVENT decides whether type 9 is
                        // kept.
                        if (inLine.contains("RRULE:FREQ=YEARLY")) {
                            type = 9;

                        }

                        // COUNT=4 gives a 4-day span; UNTIL two days after the start gives jd_utc
                        // = start + 3, so qualifier 3 covers the start day through the UNTIL day.
                        if (inLine.contains("RRULE:FREQ=DAILY;")) {

                            if (inLine.contains("COUNT=")) {
                                // the count runs to the next ';' or the end of the line
                                qualifier = Integer.parseInt(inLine.substring(inLine.indexOf("COUNT=") + 6).split(";")[0]); }

                            if (inLine.contains("UNTIL=")) {
                                // Takes the 8 date characters after "UNTIL=" and drops any time
                                // part.
                                String s_date = inLine.substring(inLine.indexOf("UNTIL=") + 6, (((inLine.indexOf("UNTIL=") + 6) + 8)));
                                jd_utc = CalendarUtilities.julianDay(Integer.parseInt(s_date.substring(0, 4)),
                                        Integer.parseInt(s_date.substring(4, 6)),
                                        Integer.parseInt(s_date.substring(6, 8)));
                                jd_utc = jd_utc + 1;
                                qualifier = (int) ((jd_utc - jd_seed));
                            }

                            type = 5; // spans qualifier days
                        }


                        // Without INTERVAL the rule repeats every week (qualifier 1).
                        if (inLine.contains("RRULE:FREQ=WEEKLY;")) {
                            if (inLine.contains("INTERVAL=")) {
                                // Reads the value up to the next ';' or the end of the line. 8
                                // maps to 9, 12 maps to 10, and any other value above 4 becomes 4.
                                qualifier = Integer.parseInt(inLine.substring(inLine.indexOf("INTERVAL=") + 9).split(";")[0]);
                                // if dealing with weekly for more than "4 weeks apart" convert to special user setting if appropriate
                                if (qualifier > 4) { if (qualifier == 8) { qualifier = 9; } else { if (qualifier == 12) { qualifier = 10; } else { qualifier = 4; } } }

                            } else {
                                qualifier = 1; }

                            if ((inLine.contains("COUNT=")) ) {
                                // COUNT is turned into intervals of the weeks that qualifier stands
                                // for: COUNT=3 gives last = jd_seed + 21, or + 42 every 2 weeks.
                                last = jd_seed + (Integer.parseInt(inLine.substring(inLine.indexOf("COUNT=") + 6).split(";")[0]) * 7L * (qualifier == 9 ? 8 : qualifier == 10 ? 12 : qualifier));
                            }

                            type = 3; // repeating event, qualifier holds the rule
                        }


                        if (inLine.contains("RRULE:FREQ=MONTHLY;")) {
                            // Monthly on the start's date (5), as a plain BYMONTHDAY or a rule with
                            // no BY part means, unless a test below says otherwise.
                            qualifier = 5;

                            if (inLine.contains("BYDAY=") && !inLine.contains("BYDAY=-1")) {
                                qualifier = 6; }
                            if (inLine.contains("BYDAY=-1")) {
                                qualifier = 7; }
                            // A fifth weekday (BYDAY=5) is stored as the last such weekday.
                            if (inLine.contains("BYDAY=5")) { qualifier = 7; }

                            if (inLine.contains("BYSETPOS=-1")) {
                                qualifier = 8; }
                            // Later tests override earlier ones, so BYSETPOS=-1 or BYMONTHDAY=31
                            // gives 8 even when BYDAY is present.
                            if (inLine.contains("BYMONTHDAY=31")) { qualifier = 8; }

                            if (inLine.contains("COUNT=")) {
                                // Each occurrence counts as 31 days: COUNT=4 gives last = jd_seed
                                // + 124.
                                last = jd_seed + (Integer.parseInt(inLine.substring(inLine.indexOf("COUNT=") + 6).split(";")[0]) * 31L);
                            }

                            type = 3; // repeating event, qualifier holds the rule
                        }


                        // UNTIL is used only when COUNT has not set last; last is stored as the
                        // Julian day that export hands back to calDay.
                        if (type == 3) {
                            if (last == 0) {
                                if (inLine.contains("UNTIL=")) {
                                    String s_date = inLine.substring(inLine.indexOf("UNTIL=") + 6, (((inLine.indexOf("UNTIL=") + 6) + 8)));
                                    last = CalendarUtilities.julianDay(Integer.parseInt(s_date.substring(0, 4)),
                                            Integer.parseInt(s_date.substring(4, 6)),
                                            Integer.parseInt(s_date.substring(6, 8)));

                                } else {
                                    last = 0; }
                            }

                        }

                        // Everything after the first colon is kept, including any later colons;
                        // folded lines were already joined above.
                        if (inLine.contains("SUMMARY:")) {
                            descrip =  inLine.substring(inLine.indexOf(":") + 1);

                        }

                        if (inLine.equals("END:VEVENT")) {
                            // An end one day after the start, or no DTEND, is a plain single day
                            // (qualifier 0).
                            // DTEND on the 13th for a start on the 10th gives type 5 with
                            // qualifier 3, which export writes back as the same DTEND.
                            if (type == 0) {
                                // a single event lasting more than one day spans qualifier days
                                qualifier = (int) (jd_end - jd_seed);
                                // No DTEND (jd_end 0) or an end one day after the start both give
                                // qualifier 0.
                                if ((qualifier == 1) || (jd_end == 0)) { qualifier = 0; }
                                if (qualifier > 0) { type = 5; }

                            }


                            // The stored year, month and day always come from the event's start.
                            date = CalendarUtilities.calDay(jd_seed);

                            // yearly events from the current year on are stored as single events with year 9999
                            if ((type == 9) && (date[0] >= currentYear)) { date[0] = 9999; type = 0; }

                            // Marks the event for the insert block below; a failure inside this
                            // try leaves s_result 0, so nothing is inserted.
                            s_result = 1;
                            testifimport = false;

                        }


                    } catch (Exception e) {

                        // Each failed event adds one, and the final message reports counter minus
                        // imp_fail as imported.
                        imp_fail = imp_fail + 1;

                        String error = ctx.getString(R.string.Failedtoreaddataforevent) + " ";

                        Toast.makeText(ctx, error + counter + " (" + ctx.getString(R.string.atline) + lineno + ")",Toast.LENGTH_LONG).show();

                        // drop the rest of this event
                        last = 0;
                        s_result = 0;
                        qualifier = 0;
                        type = 0;
                        testifimport = false;

                    }


                    // Runs only once END:VEVENT has been reached for an event read without error.
                    if (s_result == 1) {
                        try {
                            values.put("source", "user");
                            values.put("type", (type));
                            values.put("month", (date[1]));
                            values.put("day", (date[2]));
                            values.put("qualifier", (qualifier));
                            values.put("year", (date[0]));

                            values.put("descrip", (descrip));
                            // Every imported row gets the same fixed highlight label.
                            values.put("highlight_label",("FACTORY DEFAULT"));

                            if ((mSettings.eventsImportProfileOnly) && (mSettings.useProfiles)) {
                                values.put("profile_index", (importProfileIndex));
                            }
                            else { values.put("profile_index", 0); }

                            // 0 means no last recurrence, and export then adds no UNTIL.
                            values.put("last_recurrence", (last));

                            db.insertOrThrow("events", null,
                                    values);

                        } catch (Exception e) {
                            imp_fail = imp_fail + 1;

                            String error = ctx.getString(R.string.Failedtoimportevent) + " ";

                            Toast.makeText(ctx, error + counter  + " (" + ctx.getString(R.string.beforeline) + lineno + ")",Toast.LENGTH_LONG).show();
                        }

                        // Reset whether the insert worked or not, so the next event starts clean.
                        last = 0;
                        testifimport = false;
                        qualifier = 0;
                        type = 0;
                        s_result = 0;
                    }
                }
            }

            br.close();
            mfr.close();
            db.close();
            events.close();

            // The total counts each BEGIN:VEVENT seen, including events that failed to parse or
            // insert.
            debugmess(ctx.getString(R.string.Imported) + " " + (counter - imp_fail) + " " + ctx.getString(R.string.of) + " " +  (counter) + " " + ctx.getString(R.string.events));

        }


        catch (IOException e1) {

            // Reached when the file cannot be opened or read; the message shows the full path
            // tried.
            Toast.makeText(ctx, ctx.getString(R.string.FailedtoImporteventsnofileavailable) + "\n"
                            + "(" + importpath + "/" + importfile + ")",
                    Toast.LENGTH_LONG).show();
            // Adds a storage-permission hint on API levels 23 through 28, where external storage
            // needs a runtime permission.
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)){
                Toast.makeText(ctx, ctx.getString(R.string.CheckStoragePermissionsEnabled) + "\n" + "("
                                + ctx.getString(R.string.Settings) + "-->" + ctx.getString(R.string.Apps) + "-->MyYearCalendar-->"
                                + ctx.getString(R.string.Permissions),Toast.LENGTH_LONG).show();
            }
        }

    }

}
