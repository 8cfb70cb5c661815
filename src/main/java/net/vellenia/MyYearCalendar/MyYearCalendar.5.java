package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import java.util.Calendar;

/**
 * Main activity. Profile, date and view state are static, so they are shared by every instance of
 * this class and survive recreate() while the process lives.
 */
public class MyYearCalendar extends Activity implements View.OnClickListener {

    private static String[] profiles;
    private static String profile;
    private static String[][] profileArray;
    private static boolean haveProfile;
    private static int profileIndex;

    /**
     * month is 1-based: Calendar.MONTH gives 0 for January, so 0 + 1 = 1.
     */
    public static int year = MyYearCalendar.c.get(Calendar.YEAR); // value for current year
    public static int month = (MyYearCalendar.c.get(Calendar.MONTH) + 1); // value for current
                                                        // month
    public static boolean oneMonthView = false, threeMonthView = false,
            sixMonthView = false, fullView = true;

    public static boolean startUp = true;

    // Preferences
    private CalendarSettings mSettings;

    private boolean profilesOnState;

    public String locale, localeState;

    private GestureDetector myGestureDetector;
    
    //Handler
    private final Handler handler = new Handler();

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == -1 && requestCode == 1) {
        Bundle b = data.getExtras();
        year = b.getInt("Year");
      }
      if (resultCode == -1 && requestCode == 2) {
        Bundle b = data.getExtras();
        int tempYear = b.getInt("Year");
        int tempMonth = b.getInt("Month");
        // Bundle.getInt returns 0 for a missing key, so 0 means no year was given and the current
        // year is kept.
        if (tempYear != 0) {
          year = tempYear;
        }
        // A month outside 1..12 leaves the current month unchanged.
        if ((tempMonth >= 1) && (tempMonth <= 12)) {
          month = tempMonth;
        }
      }

      // Turns profiles off and resets the default profile to 0, then reloads the base with index
      // 0.
      if (resultCode == -1 && requestCode == 100) {
        Intent i = new Intent(this, PrefUtilities.class);
        Bundle b = new Bundle();
        SharedPreferences.Editor edit = PreferenceManager
            .getDefaultSharedPreferences(this).edit();
        edit.putBoolean("useProfiles", false);
        edit.putInt("defaultProfile", 0);
        edit.commit();

        mSettings.Refresh();

        getProfileArray();

        b.putString("Name", "LoadBase");
        b.putInt("ProfileIndex", 0);
        i.putExtras(b);
        startActivityForResult(i, 4000);
      }

      if (resultCode == -1 && requestCode == 101) {
        Intent i = new Intent(this, PrefUtilities.class);
        Bundle b = new Bundle();
        SharedPreferences.Editor edit = PreferenceManager
            .getDefaultSharedPreferences(this).edit();
        edit.putBoolean("useProfiles", false);
        edit.commit();

        mSettings.Refresh();

        b.putString("Name", "LoadBase");
        b.putInt("ProfileIndex", 0);
        i.putExtras(b);
        startActivityForResult(i, 4000);
      }

      if (resultCode == -1 && requestCode == 103) {
        mSettings.Refresh();
        Intent i = new Intent(this, PrefUtilities.class);
        Bundle c = new Bundle();
        c.putString("Name", "LoadBase1");
        c.putInt("ProfileIndex", profileIndex);
        i.putExtras(c);
        startActivity(i);
      }


      if (resultCode == -1 && requestCode == 1000) {
        Bundle dumpEntryBundle;
        dumpEntryBundle = data.getExtras();
        int selectedProfile = dumpEntryBundle.getInt("Profile");
        // profiles and profileArray are indexed by the same position, so they must list profiles
        // in the same order. Column 0 holds the name and column 1 the numeric id as text. parseInt
        // throws if that text is not a number.
        profile = profiles[selectedProfile];
        profileIndex = Integer
            .parseInt(profileArray[dumpEntryBundle.getInt("Profile")][1]);

        haveProfile = true;

        Intent i = new Intent(this, PrefUtilities.class);
        Bundle c = new Bundle();
        c.putString("Name", "LoadBase");
        c.putInt("ProfileIndex", profileIndex);

        i.putExtras(c);
        startActivityForResult(i, 4000);
      }

      if (resultCode == -1 && requestCode == 1010) {
        String selectedProfile;
        SharedPreferences.Editor edit = PreferenceManager
            .getDefaultSharedPreferences(this).edit();

        Bundle b = data.getExtras();
        selectedProfile = profileArray[b.getInt("Profile")][1];
        edit.putInt("defaultProfile", Integer.parseInt(selectedProfile));
        edit.commit();

        Intent i = new Intent(this, PrefUtilities.class);
        Bundle c = new Bundle();
        c.putString("Name", "UpdateBase");
        c.putInt("ProfileIndex", profileIndex);
        i.putExtras(c);
        startActivityForResult(i, 4010);
      }

      if (resultCode == -1 && requestCode == 1020) {
        int selectedProfile;
        Bundle b = data.getExtras();
        selectedProfile = Integer
            .parseInt(profileArray[b.getInt("Profile")][1]);

        Intent i = new Intent(this, ProfileIdActivity.class);
        Bundle c = new Bundle();
        c.putString("Name", "Edit");
        c.putInt("ProfileIndex", selectedProfile);
        i.putExtras(c);
        startActivityForResult(i, 2000);
      }

      if (resultCode == -1 && requestCode == 1030) {
        int selectedProfile;
        Bundle b = data.getExtras();
        selectedProfile = Integer
            .parseInt(profileArray[b.getInt("Profile")][1]);

        Intent i = new Intent(this, ProfileIdActivity.class);
        Bundle c = new Bundle();
        c.putString("Name", "Delete");
        c.putInt("ProfileIndex", selectedProfile);
        // Deletion also passes the active profile and the profile setting, along with the chosen
        // id.
        c.putInt("CurrentProfile", profileIndex);
        c.putBoolean("UseProfiles", mSettings.useProfiles);
        i.putExtras(c);
        startActivityForResult(i, 2000);
      }

      if (resultCode == -1 && requestCode == 2000) { // return from ProfileIdActivity
        getProfileArray();

        // Look up the name of the current profile again
        for (int i = 0; i < profileArray.length; ++i) {
          if (profileIndex == Integer.parseInt(profileArray[i][1])) {
            profile = profileArray[i][0];
          }
        }
      }

      if (resultCode == -1 && requestCode == 3000) {
        mSettings.Refresh();
        // If the profile setting is unchanged, the base is only updated. If profiles were turned
        // on, the user picks one (1000, then 4000). If they were turned off, the base loads with
        // the current index.
        if (profilesOnState == mSettings.useProfiles) {
          Intent i = new Intent(this, PrefUtilities.class);
          Bundle c = new Bundle();
          c.putString("Name", "UpdateBase");
          c.putInt("ProfileIndex", profileIndex);
          i.putExtras(c);
          startActivityForResult(i, 4010);
        } else {
          if (mSettings.useProfiles) {
            getProfileArray();

            Intent i = new Intent(this, PickProfileActivity.class);
            Bundle b = new Bundle();
            b.putStringArray("Profiles", profiles);
            b.putInt("Profile", 0);
            b.putInt("Index", 0);
            i.putExtras(b);
            startActivityForResult(i, 1000);
          } else {
            Intent i = new Intent(this, PrefUtilities.class);
            Bundle b = new Bundle();

            b.putString("Name", "LoadBase");
            b.putInt("ProfileIndex", profileIndex);

            i.putExtras(b);
            startActivityForResult(i, 4000);
          }
        }

        // A changed locale needs recreate() to apply. The static state above survives it.
        if (!localeState.equals(mSettings.locale)) {
          recreate();
        } 
      }

      if (resultCode == -1 && requestCode == 4000) {
        mSettings.Refresh();

        // On first start, select the view chosen in the settings
        if (startUp == true) {
            oneMonthView = false;
            sixMonthView = false;
            threeMonthView = false;
            fullView = false;
            if (mSettings.startUpView.equals("Twelve Month View")) {
                fullView = true;
            }
            if (mSettings.startUpView.equals("Six Month View")) {
                sixMonthView = true;
            }
            if (mSettings.startUpView.equals("Three Month View")) {
                threeMonthView = true;
            }
            if (mSettings.startUpView.equals("One Month View")) {
                oneMonthView = true;
            }
            if (mSettings.specialView) {
                year = mSettings.specialViewYear;
            }
            startUp = false;
        }

        setContentView(new CalendarView(this));

        if(mSettings.autoDateRoll)
            handler.post(runableCode);
        // This unbraced check guards only the next if, so events flash only below Android 12.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        if (mSettings.flashEventsAtStartup) {
          Calendar c = Calendar.getInstance();
            // Calendar.MONTH is 0-based, so March gives 2 + 1 = 3.
            flashEvents(c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        }
      }

      if (resultCode == -1 && requestCode == 4010) { 
        mSettings.Refresh();
        setContentView(new CalendarView(this));
        
        if(mSettings.autoDateRoll)
            handler.post(runableCode);
      }

      // Always redraw the calendar with the current settings
      mSettings.Refresh();
      
      // Runs for every request and result code, including cancelled results and codes handled
      // above.
      setContentView(new CalendarView(this));
      
      if(mSettings.autoDateRoll)
          handler.post(runableCode);
  }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
    // All touches go to the gesture detector, and its result tells the system whether the event
    // was consumed.
    return myGestureDetector.onTouchEvent(me);
  }
}
