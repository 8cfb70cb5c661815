package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import java.util.Calendar;

/**
 * Year, month, view mode and profile state are static, so they persist across instances of this
 * activity within the same process.
 */
public class MyYearCalendar extends Activity implements View.OnClickListener {

    // Public statics
    public static boolean fullView = true;
    public static boolean startUp = true;
    /**
     * The instance is taken once when the class loads. Later reads of YEAR and MONTH return that
     * moment unless something sets its time, so "current" and exit reset to this snapshot rather
     * than to the live clock.
     */
    public static final Calendar c = Calendar.getInstance();
    public static int year = c.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero based, so one is added to keep month in the range 1 to 12, with
     * January stored as 1.
     */
    public static int month = c.get(Calendar.MONTH) + 1;
    // Public variables
    public String locale;
    public String localeState;


    // User preferences
    private CalendarSettings mSettings;
    private boolean profilesOn;
    private boolean profilesOnState;
    /**
     * The Handler is bound to the thread that creates the activity, so runableCode posted through
     * it runs on that thread.
     */
    private final Handler handler = new Handler();

    // Private static variables
    private static String[] profiles;
    /**
     * Each row pairs a profile name in column 0 with its id as a decimal String in column 1. Rows
     * line up with the entries of profiles.
     */
    private static String[][] profileArray;
    private static String profile;
    /**
     * This id is passed to other activities as "ProfileIndex" or "Index".
     */
    private static int profileIndex;
    private static boolean haveProfile;

    /** Handle selections of options from the menu. */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        String string;

        Intent about;
        Bundle aboutBundle;

        about = new Intent(MyYearCalendar.this, About.class);
        aboutBundle = new Bundle();

          switch (item.getItemId()) {
            case R.id.entry:
                // Start Year Entry Activity to display a full year
                Intent yearEntry = new Intent(this, YearEntryActivity.class);
                Bundle yearEntryBundle = new Bundle();
                // YearEntryActivity and HolidayListActivity receive "Year" as an int, while
                // EventListActivity receives it as a String. A receiver that reads the wrong type
                // from a Bundle gets its default value, so each key's type must match what the
                // receiver reads.
                yearEntryBundle.putInt("Year", year);
                yearEntry.putExtras(yearEntryBundle);
                startActivityForResult(yearEntry, 1);
                return true;
            case R.id.listEvents:
                Intent eventList = new Intent(this, EventListActivity.class);
                Bundle eventBundle = new Bundle();
                eventBundle.putBoolean("Single",false);
                eventBundle.putInt("ProfileIndex", profileIndex);
                // This "Year" is a String, unlike the int "Year" sent to the year entry and
                // holiday screens.
                eventBundle.putString("Year", Integer.toString(year));
                eventBundle.putBoolean("MenuCall", true);
                eventBundle.putBoolean("FullView", fullView); // tells Eventlist from view
                eventList.putExtras(eventBundle);
                startActivity(eventList);
                return true;
            case R.id.enterEvent:
                Intent eventEntry = new Intent(this, EventEntryActivity.class);
                Bundle eventEntryBundle = new Bundle();
                eventEntryBundle.putInt("ProfileIndex", profileIndex);
                eventEntryBundle.putString("YearString", Integer.toString(year));
                eventEntryBundle.putBoolean("MenuCall", true);
                eventEntry.putExtras(eventEntryBundle);
                startActivity(eventEntry);
                return true;
            case R.id.searchEvents:
                // Start the Event Search Activity
                Intent searchEvent = new Intent(MyYearCalendar.this, EventSearchActivity.class);
                Bundle searchBundle = new Bundle();
                searchEvent.putExtras(searchBundle);
                startActivity(searchEvent);
                return true;
            case R.id.current:
                // Set the year to the current year and display a full year
                year = c.get(Calendar.YEAR);
                // With specialView on and the current year exactly one past specialViewYear, the
                // display steps back one year. For example, specialViewYear Y and current year Y+1
                // show year Y. Any other gap leaves the current year.
                if (mSettings.specialView && (year - mSettings.specialViewYear == 1)) {
                    --year;
                }
                // A new CalendarView is built so the view draws the year that was just set.
                setContentView(new CalendarView(this));
                if (mSettings.autoDateRoll) {
                    // The auto date roll Runnable is posted only when autoDateRoll is set. The
                    // exit case removes it under the same condition.
                    handler.post(runableCode);
                }
                return true;
            case R.id.exit:
                // Set the year to the current year
                year = c.get(Calendar.YEAR);
                // These statics outlive the activity within the process, so they are reset here to
                // make the next launch start at the current year in full view.
                month = c.get(Calendar.MONTH) + 1;
                // Flag the application as being in a start condition
                startUp = true;
                // Flag the application as viewing in the full view, not a selected month view
                fullView = true;
                // Stop the runable code for auto date roll
                if (mSettings.autoDateRoll) {
                    // Removing callbacks for a Runnable that was never posted does nothing.
                    handler.removeCallbacks(runableCode);
                }
                finish();
                return true;
            case R.id.resetPrefs:
                Intent prefUtility = new Intent(this, PrefUtilities.class);
                Bundle utilbundle = new Bundle();

                AlertDialog.Builder profileDel = new AlertDialog.Builder(this);
                AlertDialog profileWarn = profileDel.create();
                profileWarn.setMessage(getString(R.string.ResetPreferencesToDefaults));
                // The bundle is filled and the activity started only inside the positive handler,
                // so answering No sends nothing. The empty negative handler only closes the
                // dialog. The lambdas can capture utilbundle and prefUtility because those locals
                // are never reassigned.
                profileWarn.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    utilbundle.putString("Name","resetAll");
                    utilbundle.putInt("ProfileIndex", profileIndex);
                    prefUtility.putExtras(utilbundle);
                    // Request code 102 is shared by reset, restore and legacy-to-expanded, so a
                    // result for 102 cannot tell these actions apart by code alone.
                    startActivityForResult(prefUtility, 102);
                });
                profileWarn.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                profileWarn.show();
                return true;
            case R.id.restorePrefs:
                Intent restoreUtility = new Intent(this, PrefUtilities.class);
                Bundle restoreBundle = new Bundle();

                // Cases in a switch share one scope, so profileDel and profileWarn declared under
                // resetPrefs are visible here but not initialized and must be assigned again.
                // Moving this case above resetPrefs would stop it compiling. The same holds for
                // customHoliday, destruction, profileSelect, pickerBundle and defaultIndex, which
                // later cases reuse.
                profileDel = new AlertDialog.Builder(this);
                profileWarn = profileDel.create();
                profileWarn.setMessage(getString(R.string.RestorePreferencesToSavedValues));
                profileWarn.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    restoreBundle.putString("Name", "restoreAll");
                    restoreBundle.putInt("ProfileIndex", profileIndex);
                    restoreUtility.putExtras(restoreBundle);
                    startActivityForResult(restoreUtility, 102);
                });
                profileWarn.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                profileWarn.show();
                return true;
            case R.id.storePrefs:
                Intent backupUtility = new Intent(this, PrefUtilities.class);
                Bundle backupBundle = new Bundle();
                // Backup runs without a confirmation dialog and without waiting for a result.
                backupBundle.putString("Name","backupAll");
                backupBundle.putInt("ProfileIndex", profileIndex);
                backupUtility.putExtras(backupBundle);
                startActivity(backupUtility);
                return true;
            case R.id.legacyToExpanded:
                Intent legacyUp = new Intent(this, PrefUtilities.class);
                Bundle uBundle = new Bundle();

                AlertDialog.Builder profileLeg = new AlertDialog.Builder(this);
                AlertDialog profileUpdate = profileLeg.create();
                profileUpdate.setMessage(getString(R.string.PopulateExpandedColorswithLegacyColorValues));
                profileUpdate.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    uBundle.putString("Name","LegacyToExpanded");
                    uBundle.putInt("ProfileIndex", profileIndex);
                    legacyUp.putExtras(uBundle);
                    startActivityForResult(legacyUp, 102);
                });
                profileUpdate.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                profileUpdate.show();
                return true;
            case R.id.legend:
                startActivity(new Intent(this, HighlightLegendActivity.class));
                return true;
            case R.id.listHolidays:
                Intent holidayList = new Intent(this, HolidayListActivity.class);
                Bundle holidayBundle = new Bundle();
                holidayBundle.putInt("Year", year);
                holidayList.putExtras(holidayBundle);
                startActivity(holidayList);
                return true;
            case R.id.allHolidayList:
                // When the detailed list is off, the About screen is opened with the name
                // "allHolidayList", and a toast is shown first. Otherwise HolidayListAllActivity
                // receives the current year.
                if (!mSettings.detailedAllHolidayList) {
                    Toast.makeText(this, getString(R.string.PreparingHolidayListScreen), Toast.LENGTH_SHORT).show();
                    Intent holidayList2 = new Intent(MyYearCalendar.this, About.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Name", "allHolidayList");
                    bundle2.putString("Title", getString(R.string.AllHolidaysList));
                    holidayList2.putExtras(bundle2);
                    startActivity(holidayList2);
                } else {
                    Intent holidaylstall = new Intent(this, HolidayListAllActivity.class);
                    Bundle holidaylallBundle = new Bundle();
                    holidaylallBundle.putInt("Year", year);
                    holidaylstall.putExtras(holidaylallBundle);
                    startActivity(holidaylstall);
                }
                return true;
            case R.id.holidayEntry0:
                // Build custom holiday
                Intent customHoliday;
                Bundle holidayEntryBundle;

                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                // Every custom holiday entry type uses request code 5010. Only typeEntry tells
                // them apart.
                holidayEntryBundle.putInt("typeEntry", 0);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry1:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 1);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry2:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 2);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry3:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 3);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry5:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 5);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.deleteCustomHoliday:
                customHoliday = new Intent(this, CustomHolidayListActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putString("Country", mSettings.country);
                customHoliday.putExtras(holidayEntryBundle);

                startActivity(customHoliday);
                break;
            case R.id.eventExport:
                Intent eventExport = new Intent(this, ExportImportUtilities.class);
                Bundle bundle = new Bundle();

                AlertDialog eventE = new AlertDialog.Builder(this).create();
                eventE.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.EventExportReplacesexportfile) + " 'MyYearCalendar.ics'!\n" + getString(R.string.Continuewithexport));
                eventE.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    bundle.putString("Action", "EventExport");
                    // ExportImportUtilities receives the profile as "Index", while PrefUtilities
                    // receives it as "ProfileIndex".
                    bundle.putInt("Index", profileIndex);
                    eventExport.putExtras(bundle);
                    startActivity(eventExport);
                });
                eventE.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                eventE.show();
                return true;
            case R.id.eventImport:
                Intent eventImport = new Intent(this, ExportImportUtilities.class);
                Bundle ibundle = new Bundle();

                AlertDialog eventI = new AlertDialog.Builder(this).create();
                eventI.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.EventImportImportsfile) + " 'EventsImport.ics'!\n" + getString(R.string.Continuewithimport));
                eventI.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    ibundle.putString("Action", "EventImport");
                    ibundle.putInt("Index", profileIndex);
                    eventImport.putExtras(ibundle);
                    startActivity(eventImport);
                });
                eventI.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                eventI.show();
                return true;
            case R.id.exportData:
                Intent exportDataIntent = new Intent(this, ExportImportUtilities.class);
                Bundle dexportbundle = new Bundle();

                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ExportDataReplacesexportfile) + " 'MyYearCalendar.txt'!\n" + getString(R.string.Continuewithexport));
                dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog1, which) -> {
                    dexportbundle.putString("Action", "Export");
                    exportDataIntent.putExtras(dexportbundle);
                    startActivity(exportDataIntent);
                });
                dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog12, which) -> {
                });
                dialog.show();
                return true;
            case R.id.exportPreferences:
                Intent exportPrefsIntent = new Intent(this, ExportImportUtilities.class);
                Bundle pexportbundle = new Bundle();

                AlertDialog exportPrefsDialog = new AlertDialog.Builder(this).create();
                exportPrefsDialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.Replaceexportfile) + " 'PreferencesExport.txt'!\n" + getString(R.string.Continuewithexport));
                exportPrefsDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog13, which) -> {
                    pexportbundle.putString("Action", "ExportPreferences");
                    if (!mSettings.useProfiles) {
                        // With profiles off, -1 is sent instead of profileIndex. Event export and
                        // import send profileIndex whatever useProfiles is.
                        pexportbundle.putInt("Index", -1);
                    } else {
                        pexportbundle.putInt("Index", profileIndex);
                    }
                    exportPrefsIntent.putExtras(pexportbundle);
                    startActivity(exportPrefsIntent);
                });
                exportPrefsDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog14, which) -> {
                });
                exportPrefsDialog.show();
                return true;
            case R.id.importData:
                Intent importDataIntent = new Intent(this, ExportImportUtilities.class);
                Bundle dimportbundle = new Bundle();

                AlertDialog importDialog = new AlertDialog.Builder(this).create();
                importDialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ImportDataReplacesAllEventsandSettings) + "\n" + getString(R.string.Continuewithimport));
                importDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog15, which) -> {
                    dimportbundle.putString("Action", "Import");
                    importDataIntent.putExtras(dimportbundle);
                    // Data import asks for a result under 101, while preference import uses 103.
                    startActivityForResult(importDataIntent, 101);
                });
                importDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog16, which) -> {
                });
                importDialog.show();
                return true;
            case R.id.importPreferences:
                Intent importPrefsIntent = new Intent(this, ExportImportUtilities.class);
                Bundle pimportbundle = new Bundle();

                AlertDialog importPrefsDialog = new AlertDialog.Builder(this).create();
                importPrefsDialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ReplacesPreferenceSettings) + "\n" + getString(R.string.Continuewithimport));
                importPrefsDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog17, which) -> {
                    pimportbundle.putString("Action", "ImportPreferences");
                    if (!mSettings.useProfiles) {
                        pimportbundle.putInt("Index", -1);
                    } else {
                        pimportbundle.putInt("Index", profileIndex);
                    }
                    importPrefsIntent.putExtras(pimportbundle);
                    startActivityForResult(importPrefsIntent, 103);
                });
                importPrefsDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog18, which) -> {
                });
                importPrefsDialog.show();
                return true;
            case R.id.clearAllData:
                Intent destroy = new Intent(this, ExportImportUtilities.class);
                Bundle clearBundle = new Bundle();
                AlertDialog destruction = new AlertDialog.Builder(this).create();
                destruction.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ClearsAllEventDataHighlightDefinitionsandProfileLabels) + "\n" + getString(R.string.Continue));
                destruction.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog19, which) -> {
                    clearBundle.putString("Action","ClearAll");
                    destroy.putExtras(clearBundle);
                    startActivityForResult(destroy, 100);
                });
                destruction.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog110, which) -> {
                });
                destruction.show();
                return true;
            case R.id.clearEventData:
                Intent clearIntent = new Intent(this, ExportImportUtilities.class);
                Bundle eventsClearBundle = new Bundle();
                destruction = new AlertDialog.Builder(this).create();
                destruction.setMessage(getString(R.string.Continue) + "\n" + getString(R.string.ClearsAllEventData) + "\n" + getString(R.string.HighlightDefinitionsandProfileLabelsareunchanged) + "\n" + getString(R.string.Continue));
                destruction.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog111, which) -> {
                    eventsClearBundle.putString("Action","ClearEvents");
                    clearIntent.putExtras(eventsClearBundle);
                    // Request code 99 is also used by the profile event clear.
                    startActivityForResult(clearIntent, 99);
                });
                destruction.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog112, which) -> {
                });
                destruction.show();
                return true;
            case R.id.clearProfileEvents:
                Intent profileClearIntent = new Intent(this, ExportImportUtilities.class);
                Bundle profileClearBundle = new Bundle();
                destruction = new AlertDialog.Builder(this).create();
                destruction.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ClearsProfileEvents) + "\n" + getString(R.string.Continue));
                destruction.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog113, which) -> {
                    profileClearBundle.putString("Action","ClearProfileEvents");
                    if (!mSettings.useProfiles) {
                        profileClearBundle.putInt("Index", -1);
                    } else {
                        profileClearBundle.putInt("Index", profileIndex);
                    }
                    profileClearIntent.putExtras(profileClearBundle);
                    // Clearing profile events shares request code 99 with clearing all events.
                    startActivityForResult(profileClearIntent, 99);
                });
                destruction.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog114, which) -> {
                });
                destruction.show();
                return true;
            case R.id.exportCustomHolidays:
                Intent expCustHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle export = new Bundle();
                export.putString("Action", "ExportCustomHolidays");
                expCustHolidays.putExtras(export);
                startActivity(expCustHolidays);
                return true;
            case R.id.importAddCustomHolidays:
                Intent addImportCustHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle addImport = new Bundle();
                addImport.putString("Action", "ImportAddCustomHolidays");
                addImportCustHolidays.putExtras(addImport);
                startActivity(addImportCustHolidays);
                return true;
            case R.id.importCustomHolidays:
                Intent importCustHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle importBundle = new Bundle();
                importBundle.putString("Action", "ImportCustomHolidays");
                importCustHolidays.putExtras(importBundle);
                startActivity(importCustHolidays);
                return true;
            case R.id.importReplaceCustomHolidays:
                Intent importReplaceCustomHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle replaceImport = new Bundle();
                replaceImport.putString("Action", "ImportReplaceCustomHolidays");
                importReplaceCustomHolidays.putExtras(replaceImport);
                startActivity(importReplaceCustomHolidays);
                return true;
            case R.id.about0: // See the About/Help Page for the current version of the application
                string = getString(R.string.aboutVersion);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutAbout");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about1:
                string = getString(R.string.aboutGeneralHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutGeneralHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about2:
                string = getString(R.string.aboutTwelveMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutTwelveMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about3:
                string = getString(R.string.aboutSixMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutSixMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about4:
                string = getString(R.string.aboutThreeMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutThreeMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about5:
                string = getString(R.string.aboutOneMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutOneMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about6:
                string = getString(R.string.aboutMenuHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutMenuHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about7:
                string = getString(R.string.aboutPreferencesHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutPreferencesHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about7a:
                string = getString(R.string.aboutPreferencesHelp2);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutPreferencesHelp2");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about8:
                string = getString(R.string.aboutEventEntryandEditHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutEventEntryandEditHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about9:
                string = getString(R.string.aboutProfileHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutProfileHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about10:
                string = getString(R.string.aboutExportImportHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutExportImportHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about11:
                string = getString(R.string.aboutCustomHolidayHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutCustomHolidayHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.aboutRecentChanges:
                string = getString(R.string.aboutRecentChanges);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutRecentChanges");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.preferences: // Preferences menu option
                /* Record the current preference values for those that need to cause action when
                   changed.
                 */
                profilesOn = mSettings.useProfiles;
                profilesOnState = profilesOn;
                localeState = mSettings.locale;
                // Move to the Preferences Screen
                Intent settings = new Intent(this, CalendarPreferences.class);
                startActivityForResult(settings, 3000);
                return true;
            case R.id.profilesOnOff:
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor prefEdit = pref.edit();

                if (!mSettings.useProfiles) {
                    // Profiles off - turn on

                    prefEdit.putBoolean("useProfiles", true);
                    // commit writes synchronously, so the new useProfiles value is stored before
                    // mSettings.Refresh() runs.
                    prefEdit.commit();
                    mSettings.Refresh();
                    // Fill the profile array
                    getProfileArray();
                    // check start up preference
                    if (!pref.getBoolean("selectProfileAtStart", true)) {
                        // Get defaultProfile from preferences
                        profileIndex = pref.getInt("defaultProfile", 0);
                        for (int i=0; i<profiles.length; ++i){
                            if (profileArray[i][1].equals(Integer.toString(profileIndex))) {
                                profile = profileArray[i][0];
                            }
                          }
                        // Enter the profile
                        haveProfile = true;

                        Intent prefUtils = new Intent(this, PrefUtilities.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Name", "LoadBase"); // load base settings
                        bundle1.putInt("ProfileIndex", profileIndex);
                        prefUtils.putExtras(bundle1);
                        // Request 4000 follows a LoadBase in both branches, whether profiles are
                        // switched on or off.
                        startActivityForResult(prefUtils, 4000);
                    } else {

                    // Picker request codes are 1000 when profiles are being turned on, 1010 to set
                    // the default, 1020 to edit and 1030 to delete. The same activity serves all
                    // four, and only the code tells the purpose apart.
                    Intent profileSelect = new Intent(this, PickProfileActivity.class);
                    Bundle pickerBundle = new Bundle();

                    // defaultIndex is the position of the default profile within profiles, so the
                    // picker can preselect it. It stays 0 when no row carries the default id. The
                    // bundle therefore sends both the id ("Profile") and the position ("Index").
                    int defaultIndex = 0;
                    for (int i = 0; i < profiles.length; ++i) {
                        if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                            defaultIndex = i;
                        }
                    }
                    pickerBundle.putStringArray("Profiles", profiles);
                    pickerBundle.putInt("Profile", mSettings.defaultProfile);
                    pickerBundle.putInt("Index", defaultIndex);
                   profileSelect.putExtras(pickerBundle);
                    startActivityForResult(profileSelect, 1000);
                }
                } else {
                    // Profiles on - turn off
                    /* Set useProfiles to false and load the Base settings */
                    Intent prefUtils = new Intent(this, PrefUtilities.class);
                    Bundle bundle1 = new Bundle();
                    prefEdit.putBoolean("useProfiles", false);
                    prefEdit.commit();
                    mSettings.Refresh();

                    bundle1.putString("Name", "LoadBase"); // load base settings
                    // Turning profiles off always loads the base settings with index 0, whatever
                    // profile was active.
                    bundle1.putInt("ProfileIndex", 0);
                    prefUtils.putExtras(bundle1);
                    startActivityForResult(prefUtils, 4000);
                }

                return true;
            case R.id.profilesSetDefault:
                Intent profileSelect = new Intent(this, PickProfileActivity.class);
                Bundle pickerBundle = new Bundle();

                getProfileArray();
                int defaultIndex = 0;
                for (int i = 0; i < profiles.length; ++i) {
                    if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                        defaultIndex = i;
                    }
                }
                pickerBundle.putStringArray("Profiles", profiles);
                pickerBundle.putInt("Profile", mSettings.defaultProfile);
                pickerBundle.putInt("Index", defaultIndex);
                profileSelect.putExtras(pickerBundle);
                startActivityForResult(profileSelect, 1010);

                return true;
            case R.id.profilesEdit:
                profileSelect = new Intent(this, PickProfileActivity.class);
                pickerBundle = new Bundle();

                getProfileArray();
                defaultIndex = 0;
                for (int i = 0; i < profiles.length; ++i) {
                    if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                        defaultIndex = i;
                    }
                }
                pickerBundle.putStringArray("Profiles", profiles);
                pickerBundle.putInt("Profile", mSettings.defaultProfile);
                pickerBundle.putInt("Index", defaultIndex);
                profileSelect.putExtras(pickerBundle);
                startActivityForResult(profileSelect, 1020);

                return true;
            case R.id.profilesDelete:
                profileSelect = new Intent(this, PickProfileActivity.class);
                pickerBundle = new Bundle();

                getProfileArray();
                defaultIndex = 0;
                for (int i = 0; i < profiles.length; ++i) {
                    if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                        defaultIndex = i;
                    }
                }
                pickerBundle.putStringArray("Profiles", profiles);
                pickerBundle.putInt("Profile", mSettings.defaultProfile);
                pickerBundle.putInt("Index", defaultIndex);
                profileSelect.putExtras(pickerBundle);
                startActivityForResult(profileSelect, 1030);

                return true;
            case R.id.profilesCreate:
                Intent profileIdIntent = new Intent(this, ProfileIdActivity.class);
                Bundle idBundle = new Bundle();
                idBundle.putString("Name", "Create");
                profileIdIntent.putExtras(idBundle);
                // Profile creation returns under request code 2000.
                startActivityForResult(profileIdIntent, 2000);
                return true;

            default:

        }

        // Returning false leaves the item to the default menu handling.
        return false;
    }

}
