/*
 * Turns per-country tables of coded holiday rules into one year's list of dated holiday lines and
 * a matching table of month and day pairs. Each public getter stores the country, the year and the
 * view mode in static fields, then calls buildHolidayArray. That method picks the country's table
 * and patches some entries for particular years. It appends custom rules read from SQLite through
 * getCustomHolidays, drops entries outside their year ranges, and resolves each rule to a month
 * and day through CalendarUtilities and the lunar year caches. Every line starts with a four-digit
 * month-day prefix, so Arrays.sort puts the lines in date order; the prefix is then removed unless
 * the special view asked to keep it. The results live in static fields that each build replaces,
 * so they only ever reflect the latest call.
 */
package net.vellenia.MyYearCalendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All members are static, so callers use the class without an instance. Every public entry point
 * goes through buildHolidayArray, which reads country, year and specialView from the fields set
 * just before it runs.
 */
public class HolidayUtilities {

    /**
     * Set true only by getSpecialViewHolidayArray. It is read at the end of buildHolidayArray:
     * true keeps the four-digit MMDD sort prefix on each returned line, and false removes it.
     */
    static boolean specialView;
    /**
     * Country name for the current build. It selects the built-in table, filters the
     * custom-holiday query and switches the Taiwan and New Zealand lunar lookups. It must equal
     * one of the names tested in buildHolidayArray or No Country.
     */
    static String country;
    /**
     * Gregorian year being built. Every date calculation and every year-range filter reads it, and
     * the lunar caches are indexed by year - 1971.
     */
    static int year;
    /**
     * During a build this counts the live entries in properHoliday and drops by one each time an
     * entry is shifted out. After the build it holds the number of base holiday lines without
     * observed lines, so the returned holidayArray can be longer by the observed count.
     */
    public static int numberHolidays;
    /**
     * Result lines of the last build, sorted by date. Its length is numberHolidays plus the number
     * of observed lines, because mylist.toArray allocates a larger array when the list outgrows
     * the one passed in.
     */
    public static String[] holidayArray;

    /**
     * Scratch list shared by every build. Each holiday line, and right after it any observed line,
     * is appended in entry order, copied out by toArray, and then cleared so the next build starts
     * empty.
     */
    static ArrayList<String> mylist = new ArrayList<String>();

    /**
     * Rows of {month, day}. The first numberHolidays rows follow entry order after filtering, and
     * the observed dates follow them. Any rows left over stay {0, 0}. The table is not sorted, so
     * row i need not describe the line at holidayArray[i].
     */
    static int[][] holidayDateArray = null;

    /**
     * Holiday strings read from the database for the current country, in the same ten-character
     * code layout as the built-in entries. It is reset to null at the start of each build.
     */
    static String customHolidayArray[] = null;

    /**
     * Row count of the last custom-holiday query; zero means there is nothing to merge.
     */
    static int customHolidayCount = 0;

    /**
     * Builds for the given country and year and returns the sorted display lines without their
     * date prefix. Only years 1971 through 2150 are built, the span the lunar caches are indexed
     * from; any other year gets an empty array and leaves holidayDateArray as the previous call
     * left it.
     */
    public static String[] getHolidayArray(String country, int year) {
        specialView = false;
        HolidayUtilities.country = country;
        HolidayUtilities.year = year;
        if (year > 1970 && year <2151)
            buildHolidayArray();
        else
            holidayArray = new String[0];
        return holidayArray;
    }

    /**
     * Runs the same build as getHolidayArray but returns the month-day table. One build fills both
     * static result arrays, so holidayArray then matches this call too.
     */
    public static int[][] getHolidayDateArray(String country, int year) {
        specialView = false;
        HolidayUtilities.country = country;
        HolidayUtilities.year = year;
        if (year > 1970 && year <2151)
            buildHolidayArray();
        else {
            // An int[0][2] has no rows, so callers loop over nothing instead of meeting null.
            holidayDateArray = new int[0][2];
        }
        return holidayDateArray;
    }

    /**
     * Builds with specialView set, so each returned line keeps its leading MMDD prefix, for
     * example 0704 before a July 4 line. No year check is made here. For lunar rules outside 1971
     * to 2150, the month and day stay the fields read from the entry.
     */
    public static String[] getSpecialViewHolidayArray(String country, int year) {
        specialView = true;
        HolidayUtilities.country = country;
        HolidayUtilities.year = year;
        buildHolidayArray();
        return holidayArray;
    }

    /**
     * Works in a fixed order: pick the table, patch entries for certain years, merge custom rules,
     * filter by year range, resolve each rule to a date and an optional observed date, then
     * collect, sort and trim the lines. The index-based patches must run before filtering shifts
     * entries and before custom entries are appended.
     */
    private static void buildHolidayArray() {

        // Each entry is a ten character code, "-", then "title -- description".
        // Character 0 is the rule: 0 fixed date, 1 nth weekday of the month, 2 days from Easter,
        // 3 weekday before the date, 4 date in a single year, 5 days from Orthodox Easter,
        // 6 Korean, 7 Hebrew, 8 Islamic and 9 Chinese lunar date tables.
        // Characters 1-2 are the month or table entry, characters 3-4 the day, occurrence or
        // offset (a "-" at character 6 negates it).
        // Character 5 is the weekday, or for fixed dates the weekend observance rule; a "-" there
        // makes the year in characters 6-9 the last year instead of the first year.

        final String albaniaHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "0010240000" + "-" + "New Year's Day (Day 2) -- January 2",
                "0031432004" + "-" + "Summer Day -- March 14",
                "0032230000" + "-" + "Nowruz -- March 22",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "5000000000" + "-" + "Orthodox Easter -- Orthodox Easter",
                "0050130000" + "-" + "May Day -- May 1",
                "01019-2017" + "-" + "Mother Teresa Beautification Day -- October 19",
                "0090532018" + "-" + "Mother Teresa Canonization Day -- September 5",
                "0112830000" + "-" + "Independence Day -- November 28",
                "0112930000" + "-" + "Liberation Day -- November 29",
                "0120832010" + "-" + "Youth Day -- December 8",
                "0122530000" + "-" + "Christmas Day -- December 25",
                "8050000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8070000000" + "-" + "Eid ul-Adha -- 10th day of Dhu al-Hijjah",
                "8060000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8080000000" + "-" + "Eid ul-Adha -- 10th day of Dhu al-Hijjah",
        };

        // 200480-000 reads as the Easter rule, month 00, day field 48, weekday 0 and a dash at
        // character 6, which gives an offset of -48 days. Its year field -000 parses as 0, so no
        // range applies. Character 6 is both the sign and the first year digit, so an entry
        // negated this way cannot also carry a start year.
        final String andorraHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "200480-000" + "-" + "Carnival -- Monday in seventh week before Easter",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0031401993" + "-" + "Constitution Day -- March 14",
                "0050100000" + "-" + "Labour Day -- May 1",
                "2005000000" + "-" + "Whit Monday -- 50 days after Easter",
                "0081500000" + "-" + "Assumption of Mary -- August 15",
                "0090800000" + "-" + "National Day -- September 8",
                "0110100000" + "-" + "All Saints' Day -- November 1",
                "0120800000" + "-" + "Immaculate Conception -- December 8",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "St Stephen's Day -- December 26",
        };

        // Order matters here: index 7 is overwritten for years after 2022, so inserting an entry
        // before it changes which holiday gets replaced. Observance digit 3, for example on
        // Christmas, moves a Saturday or Sunday date to the following Monday when observed dates
        // are shown.
        final String australiaHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "0012630000" + "-" + "Australia Day -- January 26",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "200-100000" + "-" + "Easter Saturday -- Saturday before Easter",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0042500000" + "-" + "Anzac Day -- April 25",
                "1060210000" + "-" + "Queen's Birthday -- second Monday in June",
                "0122530000" + "-" + "Christmas Day -- December 25",
                "0122630000" + "-" + "Boxing Day -- December 26",
        };

        final String austriaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "2003900000" + "-" + "Ascension Day -- 39 days after Easter",
                "2005000000" + "-" + "Whit Monday -- 50 days after Easter",
                "2006000000" + "-" + "Corpus Christi -- 60 days after Easter",
                "0081500000" + "-" + "Assumption of Mary -- August 15",
                "0102600000" + "-" + "National Day -- October 26",
                "0110100000" + "-" + "All Saints' Day -- November 1",
                "0120800000" + "-" + "Immaculate Conception -- December 8",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "St Stephen's Day -- December 26",
        };

        // 5000900000 runs through the Orthodox Easter branch with an offset of nine days, the same
        // path Orthodox Easter itself takes with offset 0.
        final String belarusHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010200000" + "-" + "New Year's Day 2 -- January 2",
                "0010700000" + "-" + "Orthodox Christmas -- January 7",
                "0030800000" + "-" + "International Women's Day -- March 8",
                "5000900000" + "-" + "Commemoration Day -- nine days after Orthodox Easter",
                "0050100000" + "-" + "International Labor Day -- May 1",
                "0050900000" + "-" + "Victory Day -- May 9",
                "0070301996" + "-" + "Independence Day -- July 3",
                "0110700000" + "-" + "October Revolution Day -- November 7",
                "0122500000" + "-" + "Catholic Christmas -- December 25",
        };

        final String belgiumHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "2003900000" + "-" + "Ascension -- sixth Thursday after Easter",
                "2004900000" + "-" + "Pentecost -- seventh Sunday after Easter",
                "2005000000" + "-" + "Pentecost Monday -- eighth Monday after Easter",
                "0072100000" + "-" + "National Holiday -- July 21",
                "0081500000" + "-" + "Assumption of Mary -- August 15",
                "0110100000" + "-" + "All Saints' Day -- November 1",
                "0111100000" + "-" + "Armistice Day -- November 11",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        // 1050550000 asks for occurrence 5 of weekday 5, the last such day of May. The code-3
        // entries resolve to the last given weekday strictly before the stored day, so 3080440000
        // gives the weekday-4 day before August 4.
        final String bermudaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "1050550000" + "-" + "Bermuda Day -- last Friday in May",
                "1060310000" + "-" + "National Heroes Day -- third Monday in June",
                "3080440000" + "-" + "Emancipation Day -- Thursday before first Monday in August",
                "3080550000" + "-" + "Somers' Day -- Friday before first Monday in August",
                "1090110000" + "-" + "Labour Day -- first Monday in September",
                "0111100000" + "-" + "Remembrance Day -- November 11",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Boxing Day -- December 26",
        };

        final String brazilHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0042100000" + "-" + "Tiradentes' Day -- April 21",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0090700000" + "-" + "Independence Day -- September 7",
                "0101200000" + "-" + "Our Lady of Aparecida -- October 12",
                "0110200000" + "-" + "Day of the Dead -- November 2",
                "0111500000" + "-" + "Republic Day -- November 15",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        final String bulgariaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0030300000" + "-" + "Liberation Day -- March 3",
                "500-200000" + "-" + "Orthodox Good Friday -- Friday before Orthodox Easter",
                "500-100000" + "-" + "Orthodox Holy Saturday -- Saturday before Orthodox Easter",
                "5000000000" + "-" + "Orthodox Easter -- first Sunday after the full moon following the northern vernal equinox (Julian Calendar)",
                "5000100000" + "-" + "Orthodox Easter Monday -- Monday after Orthodox Easter",
                "0050100000" + "-" + "International Workers' Day -- May 1",
                "0050600000" + "-" + "Saint George's Day -- May 6",
                "0052400000" + "-" + "Saints Cyril and Methodius Day -- May 24",
                "0090600000" + "-" + "Unification Day -- September 6",
                "0092200000" + "-" + "Independence Day -- September 22",
                "0110100000" + "-" + "National Awakening Day -- November 1",
                "0122400000" + "-" + "Christmas Eve -- December 24",
                "0122500000" + "-" + "Christmas -- December 25",
                "0122600000" + "-" + "Second Day of Christmas -- December 26",
        };

        // 3052510000 stores day 25 because code 3 always looks strictly before the date, so the
        // result is the Monday on May 24 or earlier. Observance digit 2 handles both weekend days:
        // Sunday moves forward to Monday and Saturday back to Friday.
        final String canadaHolidays[] = {
                "0010120000" + "-" + "New Year's Day -- January 1",
                "1020310000" + "-" + "Family Day -- third Monday in February",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "3052510000" + "-" + "Victoria Day -- Monday on or before May 24",
                "0070120000" + "-" + "Canada Day -- July 1",
                "1080110000" + "-" + "Civic Holiday -- first Monday in August",
                "1090110000" + "-" + "Labor Day -- first Monday in September",
                "0093022021" + "-" + "National Day for Truth and Reconciliation -- September 30",
                "1100210000" + "-" + "Thanksgiving -- second Monday in October",
                "0111120000" + "-" + "Remembrance Day -- November 11",
                "0122520000" + "-" + "Christmas Day -- December 25",
                "0122620000" + "-" + "Boxing Day -- December 26",
        };

        final String canaryIslandsHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "200-300000" + "-" + "Maundy Thursday -- Thursday before Easter",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0053000000" + "-" + "Canarians National Day -- May 30",
                "0081500000" + "-" + "Assumption -- August 15",
                "0101200000" + "-" + "Spanish National Holiday -- October 12",
                "0110100000" + "-" + "All Saints Day -- November 1",
                "0120600000" + "-" + "Constitution Day -- December 6",
                "0120800000" + "-" + "Immaculate Conception -- December 8",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        // In 200-202017 the dash sits in the day field, so Integer.parseInt reads -2 directly and
        // the holiday falls two days before Easter. Character 5 is 0, so 2017 acts as a start
        // year.
        final String czechRepublicHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-202016" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0050800000" + "-" + "Liberation Day -- May 8",
                "0070500000" + "-" + "Saints Cyril and Methodius Day -- July 5",
                "0070600000" + "-" + "Jan Hus Day -- July 6",
                "0092800000" + "-" + "St. Wenceslas Day -- September 28",
                "0102800000" + "-" + "Independent Czechoslovak State Day -- October 28",
                "0111700000" + "-" + "Struggle for Freedom and Democracy Day -- November 17",
                "0122400000" + "-" + "Christmas Eve -- December 24",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Christmas Second Day -- December 26",
        };

        final String denmarkHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-700000" + "-" + "Palm Sunday -- Sunday before Easter",
                "200-300000" + "-" + "Maundy Thursday -- Thursday before Easter",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "2002600000" + "-" + "General Prayer Day -- fourth Friday after Easter",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "2004900000" + "-" + "Whit Sunday -- 49 days after Easter",
                "2005000000" + "-" + "Whit Monday -- 50 days after Easter",
                "0060500000" + "-" + "Constitution Day -- June 5",
                "0122500000" + "-" + "First Day of Christmas -- December 25",
                "0122600000" + "-" + "Second Day of Christmas -- December 26",
        };

        // 3062760000 gives the weekday-6 day strictly before June 27, which always lies between
        // June 20 and 26. 3110760000 does the same before November 7.
        final String finlandHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000000000" + "-" + "Easter -- Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "May Day -- May 1",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "2004900000" + "-" + "Pentecost -- seventh Sunday after Easter",
                "3062760000" + "-" + "Midsummer Day -- Saturday during the period June 20-26",
                "3110760000" + "-" + "All Saints' Day -- Saturday during the period October 31 - November 6",
                "0120600000" + "-" + "Independence Day -- December 6",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "St Stephen's Day -- December 26",
        };

        final String franceHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "May Day -- May 1",
                "0050800000" + "-" + "Victory in Europe Day -- May 8",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "2005000000" + "-" + "Whit Monday -- 50 days after Easter",
                "0071400000" + "-" + "Bastille Day -- July 14",
                "0081500000" + "-" + "Assumption of Mary -- August 15",
                "0110100000" + "-" + "All Saints' Day -- November 1",
                "0111100000" + "-" + "Armistice Day -- November 11",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        final String germanyHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "2005000000" + "-" + "Whit Monday -- 50 days after Easter",
                "0100300000" + "-" + "German Unity Day -- October 3",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "St Stephen's Day -- December 26",
        };

        // 1120151988 is the first weekday-5 day of December (occurrence 1), kept from 1988 on. The
        // four code-8 lines follow the same paired-column pattern as Albania's.
        final String ghanaHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "0010732019" + "-" + "Constitution Day -- January 7",
                "0030630000" + "-" + "Independence Day -- March 6",
                "200-202017" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050130000" + "-" + "May Day -- May 1",
                "0080430000" + "-" + "Founder's Day -- August 4",
                "0092130000" + "-" + "Kwame Nkrumah Memorial Day -- September 21",
                "1120151988" + "-" + "Farmer's Day -- First Friday in December",
                "0122530000" + "-" + "Christmas Day -- December 25",
                "0122630000" + "-" + "Boxing Day -- December 26",
                "8050000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8070000000" + "-" + "Eid ul-Adha -- 10th day of Dhu al-Hijjah",
                "8060000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8080000000" + "-" + "Eid ul-Adha -- 10th day of Dhu al-Hijjah",
        };

        final String hungaryHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0031500000" + "-" + "National Day -- March 15",
                "200-202017" + "-" + "Good Friday -- Friday before Easter",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "2004900000" + "-" + "Pentecost -- seventh Sunday after Easter",
                "2005000000" + "-" + "Pentecost Monday -- Monday after Pentecost",
                "0082000000" + "-" + "State Foundation Day -- August 20",
                "0102300000" + "-" + "Republic Day -- October 23",
                "0110100000" + "-" + "All Saints Day -- November 1",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Second Day of Christmas -- December 26",
        };

        // All three are fixed dates with observance digit 0, so no observed line is ever added for
        // this country.
        final String indiaHolidays[] = {
                "0012600000" + "-" + "Republic Day -- January 26",
                "0081500000" + "-" + "Independence Day -- August 15",
                "0100200000" + "-" + "Gandhi Jayanti -- October 2",
        };

        // Codes 9, 6 and 8 read the lunar caches. 9080001983 reads column 08 of the lunisolar
        // table, and 6040001983 goes through the Korean branch, which maps month 04 to its second
        // column. Both apply only from their start year.
        final String indonesiaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "9010002003" + "-" + "Chinese Lunar New Year -- First day of 1st lunar month",
                "9080001983" + "-" + "Nyepi - Day of Silence -- Saka new year",
                "200-202017" + "-" + "Good Friday -- Friday before Easter",
                "0050102014" + "-" + "Labour Day -- May 1",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "6040001983" + "-" + "Buddha's Birthday -- 8th day of 4th lunar month",
                "0060102017" + "-" + "Pancasila Day -- June 1",
                "0081700000" + "-" + "Independence Day -- August 17",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "8010000000" + "-" + "Islamic New Year -- 1 Muharram",
                "8030000000" + "-" + "The Prophet Muhammad's Birthday -- 12 Rabi' al-awwal",
                "8090000000" + "-" + "Ascension of the Prophet Muhammad -- 27 Rajab",
                "8050000000" + "-" + "Eid ul-Fitr -- 1 Shawwal (End of Ramadan)",
                "8050100000" + "-" + "Eid ul-Fitr -- 2 Shawwal",
                "8070000000" + "-" + "Eid al-Adha -- 10 Dhu al-Hijjah",
                "8020000000" + "-" + "Islamic New Year -- 1 Muharram",
                "8040000000" + "-" + "The Prophet Muhammad's Birthday -- 12 Rabi' al-awwal",
                "8100000000" + "-" + "Ascension of the Prophet Muhammad -- 27 Rajab",
                "8060000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8060100000" + "-" + "Eid ul-Fitr Holiday -- 2 Shawwal",
                "8080000000" + "-" + "Eid al-Adha -- 10 Dhu al-Hijjah",
        };

        // 1100511977 is the last weekday-1 day of October from 1977. Observance digit 4 on
        // December 26 moves a Sunday or Monday date to Tuesday and a Saturday date to Monday.
        final String irelandHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "0031730000" + "-" + "Saint Patrick's Day -- March 17",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "1050111994" + "-" + "Labour Day -- first Monday in May",
                "1060110000" + "-" + "June Holiday -- first Monday in June",
                "1080110000" + "-" + "August Holiday -- first Monday in August",
                "1100511977" + "-" + "October Holiday -- last Monday in October",
                "0122530000" + "-" + "Christmas Day -- December 25",
                "0122640000" + "-" + "Saint Stephen's Day -- December 26",
        };

        // For code 7 the month field is only a column number in the Hebrew table; 7050000000 reads
        // column 05 and adds offset 0.
        final String israelHolidays[] = {
                "7010000000" + "-" + "Pesach -- Nisan 15 (Passover)",
                "7020000000" + "-" + "Shvi'i shel Pesach -- Nisan 21 (Seventh day of Passover)",
                "7030000000" + "-" + "Yom Ha-Atzmaut -- Iyar 5 (Independence Day)",
                "7040000000" + "-" + "Shavuot -- Sivan 6 (Feast of Weeks)",
                "7050000000" + "-" + "Rosh Hashanah -- Tishrei 1 (Jewish New Year)",
                "7060000000" + "-" + "Rosh Hashanah -- Tishrei 2 (Jewish New Year)",
                "7070000000" + "-" + "Yom Kippur -- Tishrei 10 (Day of Atonement)",
                "7080000000" + "-" + "Sukkot -- Tishrei 15 (Feast of Tabernacles)",
                "7090000000" + "-" + "Shemini Atzeret -- Tishrei 22 (Assembly of the Eighth Day)",
        };

        final String italyHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0042500000" + "-" + "Anniversary of Liberation -- April 25",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0060200000" + "-" + "Republic Day -- June 2",
                "0081500000" + "-" + "Ferragosto/Assumption Day -- August 15",
                "0110100000" + "-" + "All Saints -- November 1",
                "0120800000" + "-" + "Immaculate Conception -- December 8",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "St Stephen's Day -- December 26",
        };

        // 200460-000 gives 46 days before Easter, using the same character-6 sign as Andorra's
        // carnival entry.
        final String jamaicaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200460-000" + "-" + "Ash Wednesday -- Wednesday in seventh week before Easter",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0052300000" + "-" + "Labour Day -- May 23",
                "0080100000" + "-" + "Emancipation Day -- August 1",
                "0080600000" + "-" + "Independence Day -- August 6",
                "1100310000" + "-" + "National Heroes Day -- third Monday in October",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Boxing Day -- December 26",
        };

        // 0121631991 uses observance rule 3 from 1991. The next entry has digit 0 and the same
        // start year, so it never gets an observed line.
        final String kazakhstanHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010200000" + "-" + "New Year's Day (Day 2) -- January 2",
                "0010702007" + "-" + "Orthodox Christmas -- January 7",
                "0030800000" + "-" + "International Women's Day -- March 8",
                "0032100000" + "-" + "Nauryz Meyramy -- March 21",
                "0032200000" + "-" + "Nauryz Meyramy (Day 2) -- March 22",
                "0032300000" + "-" + "Nauryz Meyramy (Day 3) -- March 23",
                "0050100000" + "-" + "Unity Day -- May 1",
                "0050702013" + "-" + "Defender of the Fatherland Day -- May 7",
                "0050900000" + "-" + "Victory Day -- May 9",
                "0070600000" + "-" + "Capital City Day -- July 6",
                "0083000000" + "-" + "Constitution Day -- August 30",
                "0120102013" + "-" + "First President Day -- December 1",
                "0121631991" + "-" + "Independence Day -- December 16",
                "0121701991" + "-" + "Independence Day (Day 2) -- December 17",
                "8070002007" + "-" + "Qurban Ayt -- 10th day of Dhu al-Hijjah",
                "8080002007" + "-" + "Qurban Ayt -- 10th day of Dhu al-Hijjah",
        };

        final String macedoniaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010700000" + "-" + "Orthodox Christmas -- January 7",
                "5000100000" + "-" + "Orthodox Easter Monday -- Monday after Orthodox Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0052400000" + "-" + "Saints Cyril and Methodius Day -- May 24",
                "0080200000" + "-" + "Day of the Republic -- August 2",
                "0090801991" + "-" + "Independence Day -- September 8",
                "0101100000" + "-" + "Revolution Day -- October 11",
                "0102300000" + "-" + "Day of the Macedonian Revolutionary Struggle -- October 23",
                "0120800000" + "-" + "Saint Clement of Ohrid Day -- December 8",
                "8050000000" + "-" + "Eid ul-Fitr -- 1 Shawwal (End of Ramadan)",
                "8060000000" + "-" + "Eid ul-Fitr -- 1 Shawwal (End of Ramadan)",
        };

        // From 2017 index 6 is removed before filtering, while index 5 carries start year 2017. So
        // from 2017 the first-Saturday-of-June rule applies, and before that the
        // last-Saturday-of-July one. 4042402017 is a code 4 one-off, kept only in 2017. Observance
        // digit 1 adds a Monday line for a Sunday holiday.
        final String malaysiaHolidays[] = {
                "9010000000" + "-" + "Chinese Lunar New Year -- First day of 1st lunar month",
                "9010100000" + "-" + "Chinese Lunar New Year -- Second day of 1st lunar month",
                "4042402017" + "-" + "Installation of His Majesty the 15th Yang Di Pertuan Agong -- April 24, 2017",
                "0050110000" + "-" + "Labour Day -- May 1",
                "9020000000" + "-" + "Wesak Day -- first full moon in May",
                "1060162017" + "-" + "King's Birthday -- first Saturday in June",
                "1070560000" + "-" + "King's Birthday -- last Saturday in July",
                "0083110000" + "-" + "Merdeka Day -- August 31",
                "0091610000" + "-" + "Malaysia Day -- September 16",
                "9030000000" + "-" + "Diwali -- darkest new moon in month of Kartika",
                "0122510000" + "-" + "Christmas Day -- December 25",
                "8010000000" + "-" + "Islamic New Year -- 1 Muharram",
                "8030000000" + "-" + "The Prophet Muhammad's Birthday -- 12 Rabi' al-awwal",
                "8050000000" + "-" + "Hari Raya Puasa Day 1 -- 1 Shawwal (End of Ramadan)",
                "8050100000" + "-" + "Hari Raya Puasa Day 2 -- 2 Shawwal (End of Ramadan)",
                "8070000000" + "-" + "Hari Raya Haji -- 10 Dhu al-Hijjah",
                "8020000000" + "-" + "Islamic New Year -- 1 Muharram",
                "8040000000" + "-" + "The Prophet Muhammad's Birthday -- 12 Rabi' al-awwal",
                "8060000000" + "-" + "Hari Raya Puasa Day 1 -- 1 Shawwal (End of Ramadan)",
                "8060100000" + "-" + "Hari Raya Puasa Day 2 -- 2 Shawwal (End of Ramadan)",
                "8080000000" + "-" + "Hari Raya Haji -- 10 Dhu al-Hijjah",
        };

        final String mexicoHolidays[] = {
                "0010120000" + "-" + "New Year's Day -- January 1",
                "1020110000" + "-" + "Constitution Day -- first Monday in February",
                "1030310000" + "-" + "Benito Juárez's Birthday -- third Monday in March",
                "0050120000" + "-" + "Labor Day -- May 1",
                "0091620000" + "-" + "Independence Day -- September 16",
                "1110310000" + "-" + "Revolution Day -- third Monday in November",
                "0122520000" + "-" + "Christmas Day -- December 25",
        };

        final String namibiaHolidays[] = {
                "0010110000" + "-" + "New Year's Day -- January 1",
                "0032110000" + "-" + "Independence Day -- March 21",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050110000" + "-" + "Workers' Day -- May 1",
                "0050410000" + "-" + "Cassinga Day -- May 4",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "0052510000" + "-" + "Africa Day -- May 25",
                "0082610000" + "-" + "Heros' Day -- August 26",
                "0121010000" + "-" + "Human Rights Day -- December 10",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122610000" + "-" + "Day of Goodwill -- December 26",
        };

        // 00430-2013 ends in 2013 and 0042702014 starts in 2014, so exactly one of the two
        // survives for any year.
        final String netherlandsHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0042702014" + "-" + "Kings's Day -- April 27",
                "00430-2013" + "-" + "Queen's Day -- April 30",
                "0050500000" + "-" + "Liberation Day -- May 5",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "2004900000" + "-" + "Pentecost -- seventh Sunday after Easter",
                "2005000000" + "-" + "Whit Monday -- Monday after Pentecost",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Second Day of Christmas -- December 26",
        };

        // Index 6 gets a new title for years after 2022. The code-9 entry starts in 2022 and from
        // then on reads the Maori cache, indexed by year - 2022, instead of the lunisolar table.
        final String newZealandHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "0010240000" + "-" + "Day After New Year's Day -- January 2",
                "0020630000" + "-" + "Waitangi Day -- February 6",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0042530000" + "-" + "Anzac Day -- April 25",
                "1060110000" + "-" + "Queen's Birthday -- first Monday in June",
                "9010002022" + "-" + "Māori New Year --  closest Friday to the Tangaroa lunar calendar period of the correct lunar calendar month",
                "1100410000" + "-" + "Labour Day -- fourth Monday in October",
                "0122530000" + "-" + "Christmas Day -- December 25",
                "0122640000" + "-" + "Boxing Day -- December 26",
        };

        final String norwayHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-300000" + "-" + "Maundy Thursday -- Thursday before Easter",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0051700000" + "-" + "Constitution Day -- May 17",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "2004900000" + "-" + "Pentecost -- seventh Sunday after Easter",
                "2005000000" + "-" + "Whit Monday -- Day after Pentecost",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "St Stephen's Day -- December 26",
        };


        // 811-100000 has the dash in its day field: one day before Islamic column 11. 8110000000
        // reads the same column with offset 0. The filter below never touches column 11, so both
        // appear every year.
        final String pakistanHolidays[] = {
                "0020500000" + "-" + "Kashmir Solidarity Day -- February 5",
                "0032300000" + "-" + "Pakistan Day -- March 23",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0081400000" + "-" + "Independence Day -- August 14",
                "0122500000" + "-" + "Birthday of Quaid-e-Azam -- December 25",
                "8070000000" + "-" + "Eid-ul-Adha -- 10 Dhu al-Hijjah",
                "8070100000" + "-" + "Eid-ul-Adha Holiday -- 11 Dhu al-Hijjah",
                "8070200000" + "-" + "Eid-ul-Adha Holiday -- 12 Dhu al-Hijjah",
                "8050000000" + "-" + "Eid ul-Fitr -- 1 Shawwal (End of Ramadan)",
                "8050100000" + "-" + "Eid ul-Fitr Holiday -- 2 Shawwal",
                "8050200000" + "-" + "Eid ul-Fitr Holiday -- 3 Shawwal",
                "8030000000" + "-" + "Eid-e-Milad-un-Nabi -- 12 Rabi' al-awwal",
                "811-100000" + "-" + "Ashura -- 9 Muharram",
                "8110000000" + "-" + "Ashura Holiday -- 10 Muharram",
        };

        // Index 11 is replaced for years before 2007 with a rule that has no start year,
        // occurrence 5 of weekday 0. Because of that, the 2007 start year on the listed entry no
        // longer drops it in those years.
        final String philippinesHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "9010000000" + "-" + "Chinese New Year -- First day of 1st lunar month",
                "0022502002" + "-" + "EDSA Revolution Anniversary -- February 25",
                "200-300000" + "-" + "Maundy Thursday -- Thursday before Easter Sunday",
                "200-200000" + "-" + "Good Friday -- Friday before Easter Sunday",
                "200-100000" + "-" + "Black Saturday -- Saturday before Easter Sunday",
                "0040900000" + "-" + "Day of Valor -- April 9",
                "0050100000" + "-" + "Labor Day -- May 1",
                "0061200000" + "-" + "Independence Day -- June 12",
                "4061902011" + "-" + "Commemoration of Rizal's 150th birthday -- June 19, 2011",
                "0082102004" + "-" + "Ninoy Aquino Day -- August 21",
                "1080512007" + "-" + "National Heroes' Day -- last Monday in August",
                "0110100000" + "-" + "All Saints' Day -- November 1",
                "0110200000" + "-" + "All Souls Day -- November 2",
                "0113000000" + "-" + "Bonifacio Day -- November 30",
                "0120800000" + "-" + "Immaculate Conception Day -- December 8",
                "0122400000" + "-" + "Christmas Eve -- December 24",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0123000000" + "-" + "Rizal Day -- December 30",
                "0123100000" + "-" + "New Year's Eve -- December 31",
                "8050000000" + "-" + "Eid'l Fitr -- 1 Shawwal (End of Ramadan)",
                "8070000000" + "-" + "Eid'l Adha -- 10 Dhu al-Hijjah",
                "8060000000" + "-" + "Eid'l Fitr -- 1 Shawwal (End of Ramadan)",
                "8080000000" + "-" + "Eid'l Adha -- 10 Dhu al-Hijjah",
        };

        final String polandHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010602011" + "-" + "Epiphany -- January 6",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "Labor Day -- May 1",
                "0050300000" + "-" + "Constitution Day -- May 3",
                "2004900000" + "-" + "Pentecost -- seventh Sunday after Easter",
                "2006000000" + "-" + "Corpus Christi -- nineth Thursday after Easter",
                "0081500000" + "-" + "Assumption of the Blessed Virgin Mary -- August 15",
                "0110100000" + "-" + "All Saints' Day -- November 1",
                "0111100000" + "-" + "Independence Day -- November 11",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Second Day of Christmas -- December 26",
        };

        final String portugalHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-200000" + "-" + "Good Friday -- Friday before Easter Sunday",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "0042500000" + "-" + "Liberation Day -- April 25",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0061000000" + "-" + "National Day -- June 10",
                "2006000000" + "-" + "Corpus Christi -- ninth Thursday after Easter",
                "0081500000" + "-" + "Assumption Day -- August 15",
                "0100500000" + "-" + "Republic Day -- October 5",
                "0110100000" + "-" + "All Saints' Day -- November 1",
                "0120100000" + "-" + "Independence Restoration Day -- December 1",
                "0120800000" + "-" + "Immaculate Conception Day -- December 8",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        // 500-202017 combines a negative offset in the day field with a 2017 start year on the
        // Orthodox Easter branch.
        final String romaniaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010200000" + "-" + "Day After New Year's Day -- January 2",
                "0012402017" + "-" + "Unification Day -- January 24",
                "500-202017" + "-" + "Orthodox Good Friday -- Friday before Orthodox Easter",
                "5000000000" + "-" + "Orthodox Easter -- first Sunday after the full moon following the northern vernal equinox (Julian Calendar)",
                "5000100000" + "-" + "Orthodox Easter Monday -- Monday after Orthodox Easter",
                "5004900000" + "-" + "Orthodox Pentecost -- seventh Sunday after Orthodox Easter",
                "5005000000" + "-" + "Orthodox Whit Monday -- Monday after Orthodox Pentecost",
                "0050100000" + "-" + "Labor Day -- May 1",
                "0060102017" + "-" + "Children's Day -- June 1",
                "0081500000" + "-" + "Dormition of the Theotokos -- August 15",
                "0113000000" + "-" + "Saint Andrew's Day -- November 30",
                "0120100000" + "-" + "Great Union Day -- December 1",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Second Day of Christmas -- December 26",
        };

        // 0010332005 and the two entries after it use observance rule 3 from 2005 on. The first
        // two entries have year 0000, so they apply every year.
        final String russiaHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "0010230000" + "-" + "New Year's Holiday -- January 2",
                "0010332005" + "-" + "New Year's Holiday -- January 3",
                "0010432005" + "-" + "New Year's Holiday -- January 4",
                "0010532005" + "-" + "New Year's Holiday -- January 5",
                "0010730000" + "-" + "Orthodox Christmas -- January 7",
                "0022330000" + "-" + "Defender of the Fatherland Day -- February 23",
                "0030830000" + "-" + "International Women's Day -- March 8",
                "0050130000" + "-" + "International Workers' Day -- May 1",
                "0050930000" + "-" + "Victory Day -- May 9",
                "0061231992" + "-" + "Russia Day -- June 12",
                "0110432005" + "-" + "Unity Day -- November 4",
        };

        final String serbiaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010200000" + "-" + "New Year's Holiday -- January 2",
                "0010700000" + "-" + "Orthodox Christmas -- January 7",
                "0021500000" + "-" + "Statehood Day -- February 15",
                "0021600000" + "-" + "Statehood Day Holiday -- February 16",
                "500-200000" + "-" + "Orthodox Good Friday -- Friday before Orthodox Easter",
                "5000000000" + "-" + "Orthodox Easter -- first Sunday after the full moon following the northern vernal equinox (Julian Calendar)",
                "5000100000" + "-" + "Orthodox Easter Monday -- Monday after Orthodox Easter",
                "0050100000" + "-" + "International Workers' Day -- May 1",
                "0050200000" + "-" + "International Workers' Day Holiday -- May 2",
                "0111100000" + "-" + "Armistice Day -- November 11",
        };

        final String slovakiaHolidays[] = {
                "0010100000" + "-" + "Day of the Establishment of the Slovak Republic -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "International Workers' Day -- May 1",
                "0050800000" + "-" + "Day of victory over fascism -- May 8",
                "0070500000" + "-" + "Saints Cyril and Methodius Day -- July 5",
                "0082900000" + "-" + "Slovak National Uprising anniversary -- August 29",
                "0090100000" + "-" + "Day of the Constitution of the Slovak Republic -- September 1",
                "0091500000" + "-" + "Day of Our Lady of the Seven Sorrows -- September 15",
                "0110100000" + "-" + "All Saints’ Day -- November 1",
                "0111700000" + "-" + "Struggle for Freedom and Democracy Day -- November 17",
                "0122400000" + "-" + "Christmas Eve -- December 24",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "St. Stephen's Day -- December 26",
        };

        final String sloveniaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010200000" + "-" + "New Year's Holiday -- January 2",
                "0020800000" + "-" + "Prešeren Day, the Slovenian Cultural Holiday -- February 8",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0042700000" + "-" + "Day of Uprising Against Occupation -- April 27",
                "0050100000" + "-" + "May Day -- May 1",
                "0050200000" + "-" + "May Day Holiday -- May 2",
                "2004900000" + "-" + "Whit Sunday -- seventh Sunday after Easter",
                "0062500000" + "-" + "Statehood Day -- June 25",
                "0081500000" + "-" + "Assumption Day -- August 15",
                "0103100000" + "-" + "Reformation Day -- October 31",
                "0110100000" + "-" + "Remembrance Day -- November 1",
                "0122501991" + "-" + "Christmas Day -- December 25",
                "0122601991" + "-" + "Independence and Unity Day -- December 26",
        };

        // 2000101980 is Easter plus one day, kept from 1980.
        final String southAfricaHolidays[] = {
                "0010110000" + "-" + "New Year's Day -- January 1",
                "0032111990" + "-" + "Human Rights Day -- March 21",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000101980" + "-" + "Family Day -- Monday after Easter",
                "0042711994" + "-" + "Freedom Day -- April 27",
                "0050111995" + "-" + "Workers' Day -- May 1",
                "0061611995" + "-" + "Youth Day -- June 16",
                "0080911995" + "-" + "National Women's Day -- August 9",
                "0092411995" + "-" + "Heritage Day -- September 24",
                "0121611995" + "-" + "Day of Reconciliation -- December 16",
                "0122510000" + "-" + "Christmas Day -- December 25",
                "0122610000" + "-" + "Day of Goodwill -- December 26",
        };

        // 601-100000 reads column 1 of the Korean table and subtracts one day, and 6010100000 adds
        // one. The Korean branch maps months 01, 04 and 08 to columns 1, 2 and 3, so a new code-6
        // entry must use one of those months.
        final String southKoreaHolidays[] = {
                "0010100000" + "-" + "New Year's Day (Solar) -- January 1",
                "601-100000" + "-" + "Korean New Year's -- Day before 1st day of 1st lunar month (3 days)",
                "6010000000" + "-" + "Korean New Year's Day -- 1st day of 1st lunar month (3 days -- 1 before and 1 after)",
                "6010100000" + "-" + "Korean New Year's -- Day after 1st day of 1st lunar month (3 days)",
                "0030100000" + "-" + "Independence Movement Day -- March 1",
                "0050500000" + "-" + "Children's Day -- May 5",
                "6040000000" + "-" + "Buddha's Birthday -- 8th day of 4th lunar month",
                "0060600000" + "-" + "Memorial Day -- June 6",
                "0071702008" + "-" + "Constitution Day -- July 17",
                "0081500000" + "-" + "Liberation Day -- August 15",
                "6080000000" + "-" + "Harvest Festival -- 14th day of 8th lunar month (3 days)",
                "6080100000" + "-" + "Harvest Festival -- 15th day of 8th lunar month (3 days)",
                "6080200000" + "-" + "Harvest Festival -- 16th day of 8th lunar month (3 days)",
                "0100300000" + "-" + "Foundation Day -- October 3",
                "0100902005" + "-" + "Hangul Proclamation Day -- October 9",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        final String spainHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0081500000" + "-" + "Assumption -- August 15",
                "0101200000" + "-" + "Spanish National Holiday -- October 12",
                "0110100000" + "-" + "All Saints Day -- November 1",
                "0120600000" + "-" + "Constitution Day -- December 6",
                "0120800000" + "-" + "Immaculate Conception -- December 8",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        final String swedenHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0010600000" + "-" + "Epiphany -- January 6",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000000000" + "-" + "Easter -- first Sunday after the full moon following the northern vernal equinox",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0050100000" + "-" + "International Workers' Day -- May 1",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "0060600000" + "-" + "National Day -- June 6",
                "2004900000" + "-" + "Pentecost -- seventh Sunday after Easter",
                "3062760000" + "-" + "Midsummer's Day -- Saturday during the period June 20-26",
                "3110760000" + "-" + "All Saints' Day -- Saturday during the period October 31 - November 6",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Second Day of Christmas -- December 26",
        };

        final String switzerlandHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "2003900000" + "-" + "Ascension Day -- sixth Thursday after Easter",
                "2005000000" + "-" + "Whit Monday -- 50 days after Easter",
                "0080100000" + "-" + "Swiss National Day -- August 1",
                "0122500000" + "-" + "Christmas Day -- December 25",
        };

        // Taiwan reads its own table. 9021500000 adds 15 days to the date in column 02, and
        // 901-100000 takes the day before column 01.
        final String taiwanHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "901-100000" + "-" + "Chinese New Year's Eve -- Day before 1st day of 1st lunar month",
                "9010000000" + "-" + "Chinese New Year's Day -- First day of 1st lunar month",
                "9010100000" + "-" + "Chinese New Year's/Spring Festival -- Second day of 1st lunar month",
                "9010200000" + "-" + "Chinese New Year's/Spring Festival -- Third day of 1st lunar month",
                "9010300000" + "-" + "Chinese New Year's/Spring Festival -- Fourth day of 1st lunar month",
                "9010400000" + "-" + "Chinese New Year's/Spring Festival -- Fifth day of 1st lunar month",
                "0022800000" + "-" + "228 Peace Memorial Day -- February 28",
                "0040400000" + "-" + "Children's Day -- April 4",
                "9021500000" + "-" + "Tomb Sweeping Day -- 15th day after lunar Spring Equinox",
                "9030000000" + "-" + "Dragon Boat Festival -- 5th day of 5th lunar month",
                "9040000000" + "-" + "Mid-Autumn Festival -- 15th day of 8th lunar month",
                "0101000000" + "-" + "National Day -- October 10",
        };

        // 00505-2016 is kept through 2016 and 0050402020 from 2020 on, so for 2017 to 2019 neither
        // is included.
        final String thailandHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "9040000000" + "-" + "Magha Puja -- Full moon, 3rd Thai lunar month",
                "0040600000" + "-" + "Chakri Memorial Day -- April 6",
                "0041300000" + "-" + "Songkran Festival -- April 13",
                "0041400000" + "-" + "Songkran Festival (day 2) -- April 14",
                "0041500000" + "-" + "Songkran Festival (day 3) -- April 15",
                "0050402020" + "-" + "Coronation Day -- May 4",
                "00505-2016" + "-" + "Coronation Day -- May 5",
                "9050000000" + "-" + "Vesak -- Full moon, 6th Thai lunar month",
                "0060302019" + "-" + "Queen Suthida's Birthday -- June 3",
                "0072802017" + "-" + "King's Birthday -- July 28",
                "9060000000" + "-" + "Asalha Puja -- Full moon, 8th Thai lunar month",
                "9070000000" + "-" + "Beginning of Vassa -- First waning moon, 8th Thai lunar month",
                "0081200000" + "-" + "The Queen Mother's Birthday -- August 12",
                "0101302017" + "-" + "King Bhumibol Adulyadej Memorial Day -- October 13",
                "0102300000" + "-" + "King Chulalongkorn Day -- October 23",
                "0120500000" + "-" + "King Bhumibol Adulyadej's Birthday Anniversary -- December 5",
                "0121000000" + "-" + "Constitution Day -- December 10",
                "0123100000" + "-" + "New Year's Eve -- December 31",
        };

        // 9030000000 reads column 03 of the shared lunisolar table, the same column Malaysia's
        // code-9 month-03 entry uses.
        final String trinidadAndTobagoHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0033000000" + "-" + "Spiritual Baptist/Shouter Liberation Day -- March 30",
                "2006000000" + "-" + "Corpus Christi -- ninth Thursday after Easter",
                "0053000000" + "-" + "Indian Arrival Day -- May 30",
                "0061900000" + "-" + "Labour Day -- June 19",
                "0080100000" + "-" + "Emancipation Day -- August 1",
                "0083100000" + "-" + "Independence Day -- August 31",
                "0092400000" + "-" + "Republic Day -- September 24",
                "9030000000" + "-" + "Diwali -- darkest new moon in month of Kartika",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Boxing Day -- December 26",
                "8050000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8060000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
        };

        // 8070100000 through 8070300000 add one, two and three days to the date in Islamic column
        // 07.
        final String turkeyHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0042300000" + "-" + "National Sovereignty and Children's Day -- April 23",
                "0050100000" + "-" + "Labour and Solidarity Day -- May 1",
                "0051900000" + "-" + "Commemoration of Atatürk, Youth and Sports Day -- May 19",
                "0071500000" + "-" + "Democracy and National Unity Day -- July 15",
                "0083000000" + "-" + "Victory Day -- August 30",
                "0102900000" + "-" + "Republic Day -- October 29",
                "8050000000" + "-" + "Ramadan Feast -- 1st day of Shawwal",
                "8050100000" + "-" + "Ramadan Feast Day 2 -- 2nd day of Shawwal",
                "8050200000" + "-" + "Ramadan Feast Day 3 -- 3rd day of Shawwal",
                "8070000000" + "-" + "Sacrifice Feast -- 10th day of Dhu al-Hijjah",
                "8070100000" + "-" + "Sacrifice Feast Day 2 -- 11th day of Dhu al-Hijjah",
                "8070200000" + "-" + "Sacrifice Feast Day 3 -- 12th day of Dhu al-Hijjah",
                "8070300000" + "-" + "Sacrifice Feast Day 4 -- 13th day of Dhu al-Hijjah",
        };

        final String ugandaHolidays[] = {
                "0010100000" + "-" + "New Year's Day -- January 1",
                "0012600000" + "-" + "Liberation Day -- January 26",
                "0021600000" + "-" + "Remembrance of Archbishop Janani Luwum -- February 16",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "0030800000" + "-" + "Women's Day -- March 8",
                "0050100000" + "-" + "Labour Day -- May 1",
                "0060300000" + "-" + "Martyr's Day -- June 3",
                "0060900000" + "-" + "National Heroes Day -- June 9",
                "0100900000" + "-" + "Independence Day -- October 9",
                "0122500000" + "-" + "Christmas Day -- December 25",
                "0122600000" + "-" + "Boxing Day -- December 26",
                "8050000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8070000000" + "-" + "Eid ul-Adha -- 10th day of Dhu al-Hijjah",
                "8060000000" + "-" + "Eid ul-Fitr -- 1st day of Shawwal (End of Ramadan)",
                "8080000000" + "-" + "Eid ul-Adha -- 10th day of Dhu al-Hijjah",
        };

        // 00502-2018 is kept through 2018. 0122532017 applies from 2017 with observance rule 3.
        final String ukraineHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "0010730000" + "-" + "Orthodox Christmas Day (Julian Calendar) -- January 7",

                "0030830000" + "-" + "International Women's Day -- March 8",
                "5000100000" + "-" + "Orthodox Easter Monday -- Monday after Orthodox Easter",
                "5004900000" + "-" + "Orthodox Pentecost -- seventh Sunday after Orthodox Easter",
                "0050130000" + "-" + "International Workers' Day -- May 1",

                "00502-2018" + "-" + "International Workers' Day -- May 2",

                "0050930000" + "-" + "Victory Day -- May 9",
                "0062831996" + "-" + "Constitution Day -- June 28",
                "0082431991" + "-" + "Independence Day -- August 24",
                "0101432015" + "-" + "Defender of Ukraine Day -- October 14",
                "0122532017" + "-" + "Christmas Day -- December 25",
        };

        // Indices 4 and 6 are overwritten for particular years below, so the order of entries is
        // part of how the code works. Code 4 lines such as 4042902011 appear only in their stated
        // year. Observance digit 4 moves Sunday and Monday dates to Tuesday and Saturday to
        // Monday.
        final String unitedKingdomHolidays[] = {
                "0010130000" + "-" + "New Year's Day -- January 1",
                "200-200000" + "-" + "Good Friday -- Friday before Easter",
                "2000100000" + "-" + "Easter Monday -- Monday after Easter",
                "4042902011" + "-" + "Wedding of Prince William and Catherine Middleton -- April 29, 2011",
                "1050110000" + "-" + "May Day Bank Holiday -- first Monday in May",
                "4050802023" + "-" + "Cornation of King Charles III -- May 08, 2023",
                "1050510000" + "-" + "Spring Bank Holiday -- last Monday in May",
                "4060502012" + "-" + "Diamond Jubilee of Elizabeth II -- June 5, 2012",
                "4060302022" + "-" + "Platinum Jubilee of Elizabeth II -- June 3, 2022",
                "1080510000" + "-" + "Late Summer Bank Holiday -- last Monday in August",
                "4091902022" + "-" + "State Funeral of Elizabeth II -- September 19, 2022",
                "0122540000" + "-" + "Christmas Day -- December 25",
                "0122640000" + "-" + "Boxing Day -- December 26",
        };

        // 1110440000 is the fourth weekday-4 day of November, and 1010311983 the third weekday-1
        // day of January from 1983. Observance digit 2 shows Saturday holidays on the Friday
        // before. If the following year's January 1 is a Saturday, December 31 of this year gets
        // the observed New Year's line.
        final String unitedStatesHolidays[] = {
                "0010120000" + "-" + "New Year's Day -- January 1",
                "1010311983" + "-" + "Martin Luther King Jr's Birthday -- third Monday in January",
                "1020310000" + "-" + "George Washington's Birthday -- third Monday in February",
                "1050510000" + "-" + "Memorial Day -- last Monday in May",
                "0061922021" + "-" + "Juneteenth National Independence Day -- June 19",
                "0070420000" + "-" + "Independence Day -- July 4",
                "1090110000" + "-" + "Labor Day -- first Monday in September",
                "1100210000" + "-" + "Columbus Day -- second Monday in October",
                "0111120000" + "-" + "Veterans Day -- November 11",
                "1110440000" + "-" + "Thanksgiving Day -- fourth Thursday in November",
                "0122520000" + "-" + "Christmas Day -- December 25",
        };

        // Empty table used for No Country, so only custom holidays from the database appear.
        final String holidays[] = new String[0];
        String mergedHolidays[];
        // Points at the chosen table. The arrays above are rebuilt on every call, so the in-place
        // edits below never carry into another build.
        String properHoliday[] = null;

        // Exact, case-sensitive comparisons. Each is a separate if and the names differ, so at
        // most one assignment runs.
        if (country.equals("Albania"))
            properHoliday = albaniaHolidays;
        if (country.equals("Andorra"))
            properHoliday = andorraHolidays;
        if (country.equals("Australia"))
            properHoliday = australiaHolidays;
        if (country.equals("Austria"))
            properHoliday = austriaHolidays;
        if (country.equals("Belarus"))
            properHoliday = belarusHolidays;
        if (country.equals("Belgium"))
            properHoliday = belgiumHolidays;
        if (country.equals("Bermuda"))
            properHoliday = bermudaHolidays;
        if (country.equals("Brazil"))
            properHoliday = brazilHolidays;
        if (country.equals("Bulgaria"))
            properHoliday = bulgariaHolidays;
        if (country.equals("Canada"))
            properHoliday = canadaHolidays;
        if (country.equals("Canary Islands"))
            properHoliday = canaryIslandsHolidays;
        if (country.equals("Czech Republic"))
            properHoliday = czechRepublicHolidays;
        if (country.equals("Denmark"))
            properHoliday = denmarkHolidays;
        if (country.equals("Finland"))
            properHoliday = finlandHolidays;
        if (country.equals("France"))
            properHoliday = franceHolidays;
        if (country.equals("Germany"))
            properHoliday = germanyHolidays;
        if (country.equals("Ghana"))
            properHoliday = ghanaHolidays;
        if (country.equals("Hungary"))
            properHoliday = hungaryHolidays;
        if (country.equals("India"))
            properHoliday = indiaHolidays;
        if (country.equals("Indonesia"))
            properHoliday = indonesiaHolidays;
        if (country.equals("Ireland"))
            properHoliday = irelandHolidays;
        if (country.equals("Israel"))
            properHoliday = israelHolidays;
        if (country.equals("Italy"))
            properHoliday = italyHolidays;
        if (country.equals("Jamaica"))
            properHoliday = jamaicaHolidays;
        if (country.equals("Kazakhstan"))
            properHoliday = kazakhstanHolidays;
        if (country.equals("Macedonia"))
            properHoliday = macedoniaHolidays;
        if (country.equals("Malaysia"))
            properHoliday = malaysiaHolidays;
        if (country.equals("Mexico"))
            properHoliday = mexicoHolidays;
        if (country.equals("Namibia"))
            properHoliday = namibiaHolidays;
        if (country.equals("Netherlands"))
            properHoliday = netherlandsHolidays;
        if (country.equals("New Zealand"))
            properHoliday = newZealandHolidays;
        if (country.equals("Norway"))
            properHoliday = norwayHolidays;
        if (country.equals("Pakistan"))
            properHoliday = pakistanHolidays;
        if (country.equals("Philippines"))
            properHoliday = philippinesHolidays;
        if (country.equals("Poland"))
            properHoliday = polandHolidays;
        if (country.equals("Portugal"))
            properHoliday = portugalHolidays;
        if (country.equals("Romania"))
            properHoliday = romaniaHolidays;
        if (country.equals("Russia"))
            properHoliday = russiaHolidays;
        if (country.equals("Serbia"))
            properHoliday = serbiaHolidays;
        if (country.equals("Slovakia"))
            properHoliday = slovakiaHolidays;
        if (country.equals("Slovenia"))
            properHoliday = sloveniaHolidays;
        if (country.equals("South Africa"))
            properHoliday = southAfricaHolidays;
        if (country.equals("South Korea"))
            properHoliday = southKoreaHolidays;
        if (country.equals("Spain"))
            properHoliday = spainHolidays;
        if (country.equals("Sweden"))
            properHoliday = swedenHolidays;
        if (country.equals("Switzerland"))
            properHoliday = switzerlandHolidays;
        if (country.equals("Taiwan"))
            properHoliday = taiwanHolidays;
        if (country.equals("Thailand"))
            properHoliday = thailandHolidays;
        if (country.equals("Trinidad and Tobago"))
            properHoliday = trinidadAndTobagoHolidays;
        if (country.equals("Turkey"))
            properHoliday = turkeyHolidays;
        if (country.equals("Uganda"))
            properHoliday = ugandaHolidays;
        if (country.equals("Ukraine"))
            properHoliday = ukraineHolidays;
        if (country.equals("United Kingdom"))
            properHoliday = unitedKingdomHolidays;
        if (country.equals("United States"))
            properHoliday = unitedStatesHolidays;
        if (country.equals("No Country"))
            properHoliday = holidays;

        // A country name not listed above leaves properHoliday null, and this read then throws
        // NullPointerException. From here on, numberHolidays rather than the array length tells
        // how many entries are live.
        numberHolidays = properHoliday.length;

        // In 1995 index 4, the first-Monday-in-May rule, becomes a fixed May 8 entry. Its start
        // year of 1995 lets it pass the range filter.
        if (year == 1995) {
            if (country.equals("United Kingdom"))
                properHoliday[4] = "0050801995" + "-" + "May Day Bank Holiday/VE Day -- May 8";
        }

        // Same slot and same form for 2020.
        if (year == 2020) {
            if (country.equals("United Kingdom"))
                properHoliday[4] = "0050802020" + "-" + "May Day Bank Holiday/VE Day -- May 8";
        }

        // Index 6, the last-Monday-in-May rule, becomes a fixed June 2 entry whose start year 2022
        // keeps it.
        if (year == 2022) {
            if (country.equals("United Kingdom"))
                properHoliday[6] = "0060202022" + "-" + "Spring Bank Holiday/Platinum Jubilee -- June 2";
        }

        // After 2022 index 7 keeps the same second-Monday-in-June rule; only the title changes.
        if (year > 2022) {
            if (country.equals("Australia"))
                properHoliday[7] = "1060210000" + "-" + "King's Birthday -- second Monday in June";
        }

        // After 2022 index 6 keeps its first-Monday-in-June rule under a new title.
        if (year > 2022) {
            if (country.equals("New Zealand"))
                properHoliday[6] = "1060110000" + "-" + "King's Birthday -- first Monday in June";
        }

        // Shifts entries 7 onward down one slot to drop index 6. The stale copy left in the last
        // slot lies beyond numberHolidays, and every later loop stops at numberHolidays.
        if (country.equals("Malaysia"))
            if (year >= 2017) {
                for (int i = 6; i < numberHolidays - 1; i++)
                    properHoliday[i] = properHoliday[i + 1];
                numberHolidays--;
            }

        // This runs before the range filter, so the replaced entry's 2007 start year never drops
        // the holiday for earlier years.
        if (country.equals("Philippines"))
            if (year < 2007)
                properHoliday[11] = "1080500000" + "-" + "National Heroes' Day -- last Sunday in August";

        // Cleared before the query so that custom holidays from an earlier build cannot be merged
        // into this one.
        customHolidayCount = 0;
        customHolidayArray = null;

        // Check Database for custom Holidays
        try {
            // Any exception from the database read shows a toast and the build goes on. Nothing is
            // merged while customHolidayCount stays zero.
            getCustomHolidays(MyApplication.getAppContext());
        } catch (Exception e) {
            Toast.makeText(MyApplication.getAppContext(), R.string.Unabletoloadcustomholidays,
                    Toast.LENGTH_LONG).show();
        }

        // Built-in entries come first and custom ones after them. properHoliday is then replaced
        // by an array of exactly that size, so the filter below sees one array of numberHolidays
        // entries. Example: 9 built-in and 2 custom entries give 11 slots, with the custom ones at
        // 9 and 10.
        if (customHolidayCount > 0) {
            mergedHolidays = new String[numberHolidays + customHolidayCount];
            for (int i = 0; i < numberHolidays; i++) {
                mergedHolidays[i] = properHoliday[i];
            }
            for (int i = numberHolidays; i < numberHolidays + customHolidayCount; i++) {
                mergedHolidays[i] = customHolidayArray[i - numberHolidays];
            }
            numberHolidays += customHolidayCount;
            properHoliday = new String[numberHolidays];
            for (int i = 0; i < numberHolidays; i++)
                properHoliday[i] = mergedHolidays[i];
        }

        // Drop holidays outside their year range, and second Islamic holiday dates for years without them
        for (int i = 0; i < numberHolidays; ++i) {
            // A zero year field means the rule applies every year. Example: 0031432004 has year
            // 2004 and no dash at character 5, so it is removed for any year before 2004.
            if (Integer.parseInt(properHoliday[i].substring(6, 10)) != 0) {
                int ruleRangeStart = Integer.parseInt(properHoliday[i].substring(6, 10));
                // Code 4 entries are one-off dates, kept only when the year equals the stored
                // year.
                if (properHoliday[i].substring(0, 1).equals("4")) {
                    if (ruleRangeStart != year) {
                        // Removal shifts later entries left and lowers numberHolidays. The i--
                        // lets the loop step look at this slot again, which now holds the next
                        // entry.
                        for (int j = i; j < numberHolidays - 1; j++)
                            properHoliday[j] = properHoliday[j + 1];
                        numberHolidays--;
                        i--;
                    }
                } else {
                    // A dash at character 5 makes the stored year the last year; 01019-2017
                    // survives for 2017 and earlier.
                    if (properHoliday[i].substring(5, 6).equals("-")) {
                        if (year > ruleRangeStart) {
                            for (int j = i; j < numberHolidays - 1; j++)
                                properHoliday[j] = properHoliday[j + 1];
                            numberHolidays--;
                            i--;
                        }
                    } else {
                        // Without the dash the stored year is the first year.
                        if (year < ruleRangeStart) {
                            for (int j = i; j < numberHolidays - 1; j++)
                                properHoliday[j] = properHoliday[j + 1];
                            numberHolidays--;
                            i--;
                        }
                    }
                }
            }
            // An entry dropped from slot 0 leaves i at -1; the loop's step brings it back to slot 0.
            if (i < 0) continue;
            // Entries whose first three characters are 808 are removed unless the year is one of
            // the six listed. The checks for 802, 804, 810 and 806 below work the same way, each
            // with its own list.
            if (year != 1974 && year != 2006 && year != 2039 && year != 2072 && year != 2104 && year != 2137) {
                if (properHoliday[i].substring(0, 3).equals("808")) {
                    for (int j = i; j < numberHolidays - 1; j++)
                        properHoliday[j] = properHoliday[j + 1];
                    numberHolidays--;
                    i--;
                }
            }
            if (year != 1976 && year != 2008 && year != 2041 && year != 2073 && year != 2106 && year != 2139) {
                if (properHoliday[i].substring(0, 3).equals("802")) {
                    for (int j = i; j < numberHolidays - 1; j++)
                        properHoliday[j] = properHoliday[j + 1];
                    numberHolidays--;
                    i--;
                }
            }
            if (year != 1982 && year != 2015 && year != 2047 && year != 2080 && year != 2112 && year != 2145) {
                if (properHoliday[i].substring(0, 3).equals("804")) {
                    for (int j = i; j < numberHolidays - 1; j++)
                        properHoliday[j] = properHoliday[j + 1];
                    numberHolidays--;
                    i--;
                }
            }
            if (year != 1994 && year != 2027 && year != 2060 && year != 2092 && year != 2125) {
                if (properHoliday[i].substring(0, 3).equals("810")) {
                    for (int j = i; j < numberHolidays - 1; j++)
                        properHoliday[j] = properHoliday[j + 1];
                    numberHolidays--;
                    i--;
                }
            }
            if (year != 2000 && year != 2033 && year != 2065 && year != 2098 && year != 2131) {
                if (properHoliday[i].substring(0, 3).equals("806")) {
                    for (int j = i; j < numberHolidays - 1; j++)
                        properHoliday[j] = properHoliday[j + 1];
                    numberHolidays--;
                    i--;
                }
            }
        }

        // Twice numberHolidays rows: one for each holiday's date, plus room for one observed date
        // per holiday.
        holidayDateArray = new int[numberHolidays * 2][2];
        // Sized for the base lines only; mylist.toArray at the end replaces it with a larger array
        // when observed lines were added.
        holidayArray = new String[numberHolidays];
        // Collects observed dates in the order found; they are copied after the base rows once the
        // loop ends.
        int observedDateArray[][] = new int[numberHolidays][2];

        // Number of observed lines added, which is also the next free row in
        // observedDateArray.
        int observedCount = 0;

        // Declared outside the loop, but weekday is reassigned for every entry before use.
        int weekDayOfMonth = 0;
        int weekday = 0;

        for (int i = 0; i < numberHolidays; ++i) {
            int observedHoliday = 0;
            // Removes the ten-character code and the dash after it, leaving "title --
            // description".
            holidayArray[i] = properHoliday[i].substring(11);
            // Parses the rule code, month field and day field. For 200-200000 the day field is
            // "-2", which parseInt accepts as a negative number.
            int holidayCode = Integer.parseInt(properHoliday[i].substring(0, 1));
            int holidayMonth = Integer.parseInt(properHoliday[i].substring(1, 3));
            int holidayDay = Integer.parseInt(properHoliday[i].substring(3, 5));
            // Codes other than 0 parse character 5 as a digit, so the last-year dash at that
            // position can only be used on code 0 entries.
            if (holidayCode != 0)
                weekday = Integer.parseInt(properHoliday[i].substring(5, 6));
            else {
                // A code 0 entry with a last-year dash gets weekday 0, which matches no observance
                // rule below.
                if (properHoliday[i].substring(5, 6).equals("-"))
                    weekday = 0;
                else
                    weekday = Integer.parseInt(properHoliday[i].substring(5, 6));
            }
            // Set only in the code-1 branch and reset for each entry.
            int firstOccurrence = 0;
            // For code 1 this is the occurrence; for codes 2, 5, 6, 7, 8 and 9 it is a signed day
            // count. Codes 0, 3 and 4 use holidayDay directly.
            int dayOffset = holidayDay;
            if (properHoliday[i].substring(6, 7).equals("-")) {
                dayOffset = 0 - holidayDay;
            }

            if (holidayCode == 1) {
                // Calculate the date for a weekday in a month
                long ibm = CalendarUtilities.julianDay(year, holidayMonth, 1) + 1;
                // (day number + 1) % 7 gives a weekday from 0 to 6. The tables give Monday rules
                // weekday 1, Thursday 4, Friday 5 and Saturday 6, which puts Sunday at 0. The
                // observed-date checks below use the same formula.
                weekDayOfMonth = (int) (ibm % 7);
                // firstOccurrence becomes the date of the first matching weekday. Example: the
                // 1st is weekday 3 and the rule wants 4, so the first match is the 2nd and the
                // fourth is 2 + 21 = 23.
                if (weekDayOfMonth < weekday) {
                    firstOccurrence = weekday - weekDayOfMonth + 1;
                }
                if (weekDayOfMonth == weekday) {
                    firstOccurrence = 1;
                }
                // Case where the wanted weekday comes in the following week: if the 1st is weekday
                // 5 and weekday 1 is wanted, 9 - 5 + 0 gives the 4th.
                if (weekDayOfMonth > weekday) {
                    firstOccurrence = 9 - weekDayOfMonth + (weekday - 1);
                }
                int secondOccurrence = firstOccurrence + 7;
                int thirdOccurrence = secondOccurrence + 7;
                int fourthOccurrence = thirdOccurrence + 7;
                // A fifth occurrence is kept only when it fits in the month; otherwise "last"
                // means the fourth. Example: a first occurrence on the 2nd gives 30, which fits a
                // 31-day month. A first occurrence on the 5th gives 33, so last falls back to 26.
                int lastOccurrence = fourthOccurrence + 7;
                if (lastOccurrence > CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(year)][holidayMonth]) {
                    lastOccurrence = fourthOccurrence;
                }
                // Occurrence fields 1 to 5 map here, with 5 meaning the last; any other value
                // leaves holidayDay as the raw field.
                if (dayOffset == 1)
                    holidayDay = firstOccurrence;
                else if (dayOffset == 2)
                    holidayDay = secondOccurrence;
                else if (dayOffset == 3)
                    holidayDay = thirdOccurrence;
                else if (dayOffset == 4)
                    holidayDay = fourthOccurrence;
                else if (dayOffset == 5)
                    holidayDay = lastOccurrence;
            }

            if (holidayCode == 2) {
                // Gregorian Easter Sunday plus the day offset
                int year = HolidayUtilities.year;

                // Traced for 2000: golden 6, century 21, skippedLeapDays 3, moonCorrection 1,
                // sundayKey 2487 and epact (66+20+1-3)%30 = 24, which is raised to 25 below.
                // fullMoon is 19, raised to 49. Then 49 + (7 - 2536 % 7) = 54, which is past 31
                // and so gives April 23.
                int golden = year % 19 + 1;
                int century = year / 100 + 1;
                int skippedLeapDays = century * 3 / 4 - 12;
                int moonCorrection = (century * 8 + 5) / 25 - 5;
                int sundayKey = year * 5 / 4 - skippedLeapDays - 10;
                int epact = (golden * 11 + 20 + moonCorrection - skippedLeapDays) % 30;
                // Epact 24, and epact 25 when golden is above 11, move up by one, which moves the
                // full moon one day earlier.
                if ((epact == 25 && golden > 11) || epact == 24) epact++;
                int fullMoon = 44 - epact;
                fullMoon += 30 * ((fullMoon < 21 ? 1 : 0)); // paschal full moon as a day of March
                int easterDay = fullMoon + (7 - (sundayKey + fullMoon) % 7); // advance to Sunday

                long easterDate;

                // easterDay counts days from March 1, so values over 31 fall in April: 54 becomes
                // April 23.
                if (easterDay > 31) {
                    easterDate = CalendarUtilities.julianDay(year, 4, easterDay - 31);
                } else {
                    easterDate = CalendarUtilities.julianDay(year, 3, easterDay);
                }

                // The offset is added to the day number, so the result can cross a month end, for
                // example -2 for Good Friday or 50 for Whit Monday.
                long returnDate = easterDate + dayOffset;
                int[] returnDateArray = CalendarUtilities.calDay(returnDate);
                holidayMonth = returnDateArray[1];
                holidayDay = returnDateArray[2];
            }

            if (holidayCode == 3) {
                // Last given weekday before the date
                long mjd = CalendarUtilities.julianDay(year, holidayMonth, holidayDay);
                // Weekday of the stored date, on the same 0 to 6 scale as the code-1 branch.
                int lastWeekday = (int) ((mjd + 1) % 7);
                // Each of the three cases moves back between 1 and 7 days, never 0, so the result
                // always lies strictly before the stored date. Example: a stored May 25 on weekday
                // 3 with weekday 1 wanted gives May 23; if May 25 were itself weekday 1, the
                // result would be May 18.
                if (weekday < lastWeekday)
                    mjd = mjd - (lastWeekday - weekday);
                if (weekday > lastWeekday)
                    mjd = mjd - 7 + (weekday - lastWeekday);
                if (weekday == lastWeekday)
                    mjd = mjd - 7;
                int[] returnDateArray = CalendarUtilities.calDay(mjd);
                holidayMonth = returnDateArray[1];
                holidayDay = returnDateArray[2];
            }

            if (holidayCode == 5) {
                // Orthodox Easter
                int year = HolidayUtilities.year;

                // Traced for 2000: E1 = 5*19+15 = 110, E2 20, E3 2520, E4 0, ED1 20, ED2 = 60/44+3
                // = 4 and ED3 = 20 - 31 + 28 = 17. That gives month 4, day 17 in the Julian
                // calendar.
                int E1 = (year % 19) * 19 + 15;
                int E2 = E1 % 30;
                int E3 = (year / 4) + year + E2;
                int E4 = E3 % 7;
                int ED1 = E2 - E4;
                // ED2 is always 3 or 4, the month; ED3 subtracts 31 only when that month is April.
                int ED2 = (ED1 + 40) / 44 + 3;
                int ED3 = ED1 - (ED2 / 4) * 31 + 28;
                // The Julian-calendar month and day are passed to julianDay as if they were an
                // ordinary date. Y then adds the gap between the two calendars.
                long julianEaster = CalendarUtilities.julianDay(year, ED2, ED3);
                // Julian to Gregorian calendar difference
                int Y = year / 100 - year / 100 / 4 - 2;
                long JD = julianEaster + Y + dayOffset;
                int[] returnDateArray = CalendarUtilities.calDay(JD);
                holidayMonth = returnDateArray[1];
                holidayDay = returnDateArray[2];
            }

            if (holidayCode == 6) {
                // Korean Date
                if (HolidayUtilities.year < 2151 && HolidayUtilities.year > 1970) {
                    int koreanYearIndex = HolidayUtilities.year - 1971;
                    int lunarMonth = 0;
                    int lunarDay = 0;
                    // Only months 01, 04 and 08 select a table column (1, 2 or 3). Any other month
                    // leaves month 0 and day 0 for julianDay.
                    if (holidayMonth == 1) {
                        lunarMonth = KoreanYearCache.koreanYear[koreanYearIndex][1][0];
                        lunarDay = KoreanYearCache.koreanYear[koreanYearIndex][1][1];
                    }
                    if (holidayMonth == 4) {
                        lunarMonth = KoreanYearCache.koreanYear[koreanYearIndex][2][0];
                        lunarDay = KoreanYearCache.koreanYear[koreanYearIndex][2][1];
                    }
                    if (holidayMonth == 8) {
                        lunarMonth = KoreanYearCache.koreanYear[koreanYearIndex][3][0];
                        lunarDay = KoreanYearCache.koreanYear[koreanYearIndex][3][1];
                    }
                    // The table gives a solar month and day for the lunar date, and dayOffset
                    // shifts it; 601-100000 gives the day before.
                    long mjd = CalendarUtilities.julianDay(HolidayUtilities.year, lunarMonth, lunarDay);
                    mjd = mjd + dayOffset;
                    int[] returnDateArray = CalendarUtilities.calDay(mjd);
                    holidayMonth = returnDateArray[1];
                    holidayDay = returnDateArray[2];
                }
            }

            if (holidayCode == 7) {
                // Israel Date
                if (HolidayUtilities.year < 2151 && HolidayUtilities.year > 1970) {
                    int israelYearIndex = HolidayUtilities.year - 1971;
                    // The entry's month field is a column number within the year's row of the
                    // table.
                    int lunarMonth = IsraelYearCache.israelYear[israelYearIndex][holidayMonth][0];
                    int lunarDay = IsraelYearCache.israelYear[israelYearIndex][holidayMonth][1];
                    long mjd = CalendarUtilities.julianDay(HolidayUtilities.year, lunarMonth, lunarDay);
                    mjd = mjd + dayOffset;
                    int[] returnDateArray = CalendarUtilities.calDay(mjd);
                    holidayMonth = returnDateArray[1];
                    holidayDay = returnDateArray[2];
                }
            }

            if (holidayCode == 8) {
                // Muslim Date
                if (HolidayUtilities.year < 2151 && HolidayUtilities.year > 1970) {
                    int islamYearIndex = HolidayUtilities.year - 1971;
                    // Same lookup on the Islamic table; 8050100000 reads column 5 and adds one
                    // day.
                    int lunarMonth = IslamYearCache.islamYear[islamYearIndex][holidayMonth][0];
                    int lunarDay = IslamYearCache.islamYear[islamYearIndex][holidayMonth][1];
                    long mjd = CalendarUtilities.julianDay(HolidayUtilities.year, lunarMonth, lunarDay);
                    mjd = mjd + dayOffset;
                    int[] returnDateArray = CalendarUtilities.calDay(mjd);
                    holidayMonth = returnDateArray[1];
                    holidayDay = returnDateArray[2];
                }
            }

            if (holidayCode == 9) {
                // Chinese Lunar Calendar
                if (HolidayUtilities.year < 2151 && HolidayUtilities.year > 1970) {
                    int lunarMonth;
                    int lunarDay;
                    // Taiwan has its own table. Every other country, including New Zealand before
                    // 2022, uses the shared lunisolar table.
                    if (country.equals("Taiwan")) {
                        int taiwanLunarYearIndex = HolidayUtilities.year - 1971;
                        lunarMonth = TaiwanYearCache.taiwanYear[taiwanLunarYearIndex][holidayMonth][0];
                        lunarDay = TaiwanYearCache.taiwanYear[taiwanLunarYearIndex][holidayMonth][1];
                    } else {
                        int lunarSolarYearIndex = HolidayUtilities.year - 1971;
                        lunarMonth = LunarSolarYearCache.lunarSolarYear[lunarSolarYearIndex][holidayMonth][0];
                        lunarDay = LunarSolarYearCache.lunarSolarYear[lunarSolarYearIndex][holidayMonth][1];
                    }

                    // From 2022 New Zealand replaces the lookup with the Maori table, whose rows
                    // start at 2022.
                    if (country.equals("New Zealand")) {
                        if (HolidayUtilities.year > 2021) {
                            int maoriLunarYearIndex = HolidayUtilities.year - 2022;
                            lunarMonth = MaoriLunarYearCache.maoriLunarYear[maoriLunarYearIndex][holidayMonth][0];
                            lunarDay = MaoriLunarYearCache.maoriLunarYear[maoriLunarYearIndex][holidayMonth][1];
                        }
                    }
                    long mjd = CalendarUtilities.julianDay(HolidayUtilities.year, lunarMonth, lunarDay);
                    mjd = mjd + dayOffset;
                    int[] returnDateArray = CalendarUtilities.calDay(mjd);
                    holidayMonth = returnDateArray[1];
                    holidayDay = returnDateArray[2];
                }
            }

            // Each description must contain " -- "; without it indexOf returns -1 and substring
            // throws.
            int endTitle = holidayArray[i].indexOf(" -- ");
            String holidayTitle = holidayArray[i].substring(0, endTitle);

            // A two-digit month and a two-digit day make a four-character MMDD prefix, such as
            // 0105 for January 5, which is the sort key.
            String monthDayArrayString;
            if (holidayMonth < 10)
                monthDayArrayString = "0" + holidayMonth;
            else
                monthDayArrayString = "" + holidayMonth;
            if (holidayDay < 10)
                monthDayArrayString = monthDayArrayString + "0" + holidayDay;
            else
                monthDayArrayString = monthDayArrayString + holidayDay;

            // Only rule-based entries show their description, in parentheses after two spaces;
            // fixed (code 0) and one-off (code 4) entries leave it out.
            if (!(holidayCode == 0) && !(holidayCode == 4))
                holidayTitle = holidayTitle +
                        "  (" + holidayArray[i].substring(endTitle + 4) + ")";

            // Line format is MMDD, the day display name, " -- ", then the title. The prefix stays
            // until the final trim.
            holidayArray[i] = monthDayArrayString + CalendarUtilities.dayDisplayName(year, holidayMonth, holidayDay) +
                    " -- " + holidayTitle;
            // Row i holds the resolved date in entry order; observed dates are placed after all
            // base rows.
            holidayDateArray[i][0] = holidayMonth;
            holidayDateArray[i][1] = holidayDay;
            mylist.add(holidayArray[i]);
            // Observed lines exist only when this setting is on. Otherwise observedCount stays 0
            // and the upper half of holidayDateArray remains zero rows.
            if (CalendarSettings.showObservedHolidayDate) {
                // Rules 1 and 2 give a Sunday date an extra Monday line. ibm is the next day's
                // number, so calDay(ibm) is that Monday.
                if (holidayCode == 0 && (weekday == 1 || weekday == 2)) {
                    long ibm = CalendarUtilities.julianDay(year, holidayMonth, holidayDay) + 1;

                    weekDayOfMonth = (int) (ibm % 7);
                    if (weekDayOfMonth == 0) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                }
                // Rule 2, except on January 1, gives a Saturday date an extra line on the Friday
                // before, because ibm - 2 is the previous day. If the Sunday check just moved the
                // date, it is now a Monday and this check does not fire.
                if (holidayCode == 0 && weekday == 2 && !(holidayMonth == 1 && holidayDay == 1)) {
                    long ibm = CalendarUtilities.julianDay(year, holidayMonth, holidayDay) + 1;
                    weekDayOfMonth = (int) (ibm % 7);
                    if (weekDayOfMonth == 6) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm - 2);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                }
                // Rule 2 on January 1 looks at the following year's January 1. If that is a
                // Saturday, this year's December 31 is shown as the observed date.
                if (holidayCode == 0 && weekday == 2 && holidayMonth == 1 && holidayDay == 1) {
                    long ibm = CalendarUtilities.julianDay(year + 1, holidayMonth, holidayDay) + 1;
                    weekDayOfMonth = (int) (ibm % 7);
                    if (weekDayOfMonth == 6) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm - 2);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                }
                // Rule 3 moves both weekend days to Monday: Sunday by one day, and Saturday by two
                // through ibm + 1.
                if (holidayCode == 0 && weekday == 3) {
                    long ibm = CalendarUtilities.julianDay(year, holidayMonth, holidayDay) + 1;
                    weekDayOfMonth = (int) (ibm % 7);
                    if (weekDayOfMonth == 0) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                    if (weekDayOfMonth == 6) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm + 1);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                }
                // Rule 4 moves Sunday and Monday dates to Tuesday and Saturday dates to Monday.
                // Example: a Sunday December 26 gets an extra line on December 28.
                if (holidayCode == 0 && weekday == 4) {
                    long ibm = CalendarUtilities.julianDay(year, holidayMonth, holidayDay) + 1;
                    weekDayOfMonth = (int) (ibm % 7);
                    if (weekDayOfMonth == 0) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm + 1);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                    if (weekDayOfMonth == 1) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                    if (weekDayOfMonth == 6) {
                        int[] returnDateArray = CalendarUtilities.calDay(ibm + 1);
                        holidayMonth = returnDateArray[1];
                        holidayDay = returnDateArray[2];
                        observedHoliday = 1;
                    }
                }
            }
            // Each holiday adds at most one observed line, so observedCount never exceeds
            // numberHolidays and observedDateArray has room.
            if (observedHoliday == 1) {
                // Only code 0 entries reach here, so the title carries no rule description; the
                // observed line adds the localized observed word instead.
                String observedMonthDay;
                if (holidayMonth < 10)
                    observedMonthDay = "0" + holidayMonth;
                else
                    observedMonthDay = "" + holidayMonth;
                if (holidayDay < 10)
                    observedMonthDay = observedMonthDay + "0" + holidayDay;
                else
                    observedMonthDay = observedMonthDay + holidayDay;
                Context context = MyApplication.getAppContext();
                // Added right after its base line in mylist; the final sort places it by its own
                // date.
                mylist.add(observedMonthDay + CalendarUtilities.dayDisplayName(year, holidayMonth, holidayDay) +
                        " -- " + holidayTitle + " (" + context.getString(R.string.observed) + ")");
                // observedCount is the next free row, then moves on by one.
                observedDateArray[observedCount][0] = holidayMonth;
                observedDateArray[observedCount][1] = holidayDay;
                observedCount++;
            }
        }

        // toArray reuses holidayArray when the list fits, which happens exactly when no observed
        // lines were added; otherwise it returns a new array of the list's size. Either way no
        // null slot reaches Arrays.sort.
        HolidayUtilities.holidayArray = mylist.toArray(HolidayUtilities.holidayArray);

        // Observed rows go after the base rows, at numberHolidays + i, and are the same int[]
        // objects as in observedDateArray.
        if (observedCount > 0) {
            for (int i = 0; i < observedCount; i++)
                holidayDateArray[i + numberHolidays] = observedDateArray[i];
        }

        // mylist is static, so clearing it here keeps this build's lines out of the next one.
        mylist.clear();

        // String order on the MMDD prefix gives date order; lines on the same date are then
        // ordered by day display name and title.
        Arrays.sort(holidayArray);

        if (!specialView) {
            // Removes the four-character MMDD prefix. The loop bound numberHolidays +
            // observedCount equals the array length, so base and observed lines are both trimmed.
            for (int i = 0; i < numberHolidays + observedCount; i++) {
                holidayArray[i] = holidayArray[i].substring(4);
            }
        }
    }

    /**
     * Fills customHolidayCount and customHolidayArray from the holiday_string column of rows whose
     * country equals the static country field. Exceptions are not caught here; they reach
     * buildHolidayArray, which reports them with a toast.
     */
    private static void getCustomHolidays(Context context) {

        // A new helper is created on each call and closed at the end, after its database and
        // cursor.
        CustomHolidaysData customHolidaysData = new CustomHolidaysData(context);
        SQLiteDatabase db;
        Cursor cursor;

        String[] columns = {"country",
                "holiday_string"};

        db = customHolidaysData.getReadableDatabase();

        // The ? placeholder binds the country name as a value. Ordering by holiday_string sorts
        // the custom rules by their code, which begins with the rule and the month.
        cursor = db.query("holidays", columns, "country = ?",
                new String[]{country}, null, null, "holiday_string");

        // Set before any row is read; zero skips the array allocation and leaves
        // customHolidayArray null.
        customHolidayCount = cursor.getCount();

        int count = 0;

        if (customHolidayCount > 0) {
            customHolidayArray = new String[customHolidayCount];
            // Position -1 is before the first row, so the loop's moveToNext visits every row
            // starting with the first.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Column 1 is holiday_string because columns lists country first. Each stored
                // string must use the built-in layout, since buildHolidayArray parses it the same
                // way after the merge.
                customHolidayArray[count] = cursor.getString(1);
                count++;
            }
        }

        cursor.close();
        db.close();
        customHolidaysData.close();
    }
}
