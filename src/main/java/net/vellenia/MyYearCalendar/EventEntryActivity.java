/*
 * Lets the user enter one calendar event, check it, and insert it as a row in the "events" table.
 * onCreate picks a layout and fills three spinners: highlight labels from the "highlight" table
 * plus two command entries, profiles from the "profile" table, and recurrence choices from
 * resources. Picking a command entry opens HighlightEntryActivity with request code 111.
 * onActivityResult then writes the returned label to the highlight table and rebuilds the label
 * spinner. On save, readInput must run before addEvent, because readInput sets the instance fields
 * that addEvent stores, together with the label, profile and last-recurrence fields.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class EventEntryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

  private CalendarSettings mSettings;
  private EventsData events;
  private Spinner spin;
  private ArrayAdapter<String> labelAdapter;
  private Spinner spin1;
  private ArrayAdapter<String> profileAdapter;
  private Spinner spin2;
  private ArrayAdapter<String> recurrenceAdapter;
  private String source;
  private int type;
  private int month;
  private int day;
  private int qualifier;
  private int year;
  private int days;
  private String descrip;
  /**
   * Label stored with each saved event; set by the label spinner and overwritten by
   * onActivityResult after an edit, delete or cancel.
   */
  private String highlight_label = "FACTORY DEFAULT";
  private String[] recurrence;
  /**
   * Position in the recurrence spinner; 0 means the event does not recur, and any other value
   * becomes the event's qualifier.
   */
  private int recurre = 0;
  /**
   * One row per profile, ordered by name, holding the name and the profile index as a string; row
   * i matches position i of profiles and of spin1.
   */
  private String[][] profileArray;
  /**
   * One row per highlight definition, ordered by label, holding id, label, shape and color, with
   * the numbers stored as strings.
   */
  public String[][] highlightArray;
  /**
   * Label spinner contents: slot 0 holds the current choice, slots 1 to highlightCount hold the
   * stored labels, and the last two slots hold the command entries.
   */
  public String[] labelArray;
  /**
   * Last ordinary label picked in the label spinner; it names the definition that "EDIT
   * DEFINITION" opens.
   */
  public String previousSelection;
  public int highlightCount;
  private int profileArrayPosition;
  private int profileIndex;
  private String[] profiles;
  private final String[] FROM = { "_id", "label", "shape", "color" };
  private final String ORDER_BY = "label";
  private final String[] FROM3 = { "_id", "profilename", "profileindex" };
  private final String ORDER_BY3 = "profilename";
  boolean menuCall;
  /**
   * Julian day of the optional last recurrence date, or 0 when none is given.
   */
  private long lastRecurrenceDate;
  /**
   * Year text passed on to EventListActivity; falls back to the "Year" extra when no "YearString"
   * extra is given.
   */
  private String yearString;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and setContentView so that the views are inflated
    // with it.
    mSettings = CalendarSettings.getInstance(this);
    if (mSettings.darkTheme) {
      super.setTheme(android.R.style.Theme_DeviceDefault);
    }
    else {
      super.setTheme(android.R.style.Theme_DeviceDefault_Light);
    }
    super.onCreate(savedInstanceState);
    // The stored date format string picks one of three layouts; when the setting is off, the first
    // layout is used.
    if (mSettings.useEventDateFormat) {
      if (mSettings.eventDateFormat.equals("MM/DD/YYYY")) {
        setContentView(R.layout.inputevent);
      }
      if (mSettings.eventDateFormat.equals("DD/MM/YYYY")) {
        setContentView(R.layout.inputevent1);
      }
      if (mSettings.eventDateFormat.equals("YYYY/MM/DD")) {
        setContentView(R.layout.inputevent2);
      }
    }
    else {
      setContentView(R.layout.inputevent);
    }
    ((Button) findViewById(R.id.save)).setOnClickListener(this);
    ((Button) findViewById(R.id.cancel)).setOnClickListener(this);
    ((Button) findViewById(R.id.done)).setOnClickListener(this);
    ((Button) findViewById(R.id.showList)).setOnClickListener(this);
    ((Button) findViewById(R.id.showHelp)).setOnClickListener(this);
    Button btn = (Button) findViewById(R.id.showInfo);
    btn.setOnClickListener(this);
    if (!mSettings.eventEntryScreenShowInfoButtonEnabled) {
      btn.setVisibility(View.INVISIBLE);
    }
    btn = (Button) findViewById(R.id.showLegend);
    btn.setOnClickListener(this);
    if (!mSettings.showLegendEnabled) {
      btn.setVisibility(View.INVISIBLE);
    }
    spin = (Spinner) findViewById(R.id.spinner);
    spin.setOnItemSelectedListener(this);
    spin1 = (Spinner) findViewById(R.id.spinner1);
    spin1.setOnItemSelectedListener(this);
    spin2 = (Spinner) findViewById(R.id.spinner2);
    spin2.setOnItemSelectedListener(this);
    events = new EventsData(this);

    // Optional extras prefill the date fields and give the starting profile; menuCall is read here
    // but not used elsewhere in this class.
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      ((EditText) findViewById(R.id.dayInput)).setText(bundle.getString("Day"));
      ((EditText) findViewById(R.id.monthInput)).setText(bundle.getString("Month"));
      ((EditText) findViewById(R.id.yearInput)).setText(bundle.getString("Year"));
      profileIndex = bundle.getInt("ProfileIndex");
      yearString = bundle.getString("YearString");
      if (yearString == null) yearString = bundle.getString("Year");
      menuCall = bundle.getBoolean("MenuCall");
    }
    // "FACTORY DEFAULT" sits in slot 0, so the label spinner starts on it.
    buildLabelArray("FACTORY DEFAULT");
    labelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labelArray);
    labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin.setAdapter(labelAdapter);
    // getProfileArray must run first, because getProfileArrayPosition reads profileArray.
    getProfileArray();
    profileArrayPosition = getProfileArrayPosition(profileIndex);
    profileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, profiles);
    profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
    spin1.setAdapter(profileAdapter);
    spin1.setSelection(profileArrayPosition);
    // With profiles turned off, the profile spinner and its caption are hidden and events go to
    // the default profile.
    if (!mSettings.useProfiles) {
      spin1.setVisibility(View.GONE);
      ((TextView) findViewById(R.id.infoText8)).setVisibility(View.GONE);
      profileIndex = mSettings.defaultProfile;
    }
    recurrence = getResources().getStringArray(R.array.recurrence);
    recurrenceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, recurrence);
    recurrenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin2.setAdapter(recurrenceAdapter);
    if (!mSettings.recurrenceEnabled) {
      spin2.setVisibility(View.GONE);
      ((TextView) findViewById(R.id.infoText9)).setVisibility(View.GONE);
      ((TextView) findViewById(R.id.infoText10)).setVisibility(View.GONE);
      ((EditText) findViewById(R.id.lastDateYear)).setVisibility(View.GONE);
      ((EditText) findViewById(R.id.lastDateMonth)).setVisibility(View.GONE);
      ((EditText) findViewById(R.id.lastDateDay)).setVisibility(View.GONE);
    }
  }

  public void debugmess(String text) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show();
  }

  /**
   * Reads the profile table ordered by name: column 1 is the name and column 2 the index. With
   * zero rows, both arrays keep their earlier contents.
   */
  public void getProfileArray() {
    SQLiteDatabase db = events.getReadableDatabase();
    Cursor cursor = db.query("profile", FROM3, null, null, null, null, ORDER_BY3);
    int rows = cursor.getCount();

    if (rows > 0) {
      profileArray = new String[rows][2];
      profiles= new String[rows];
      cursor.moveToPosition(-1);
      for (int i = 0; cursor.moveToNext(); ++i) {
        profileArray[i][0] = cursor.getString(1);
        profileArray[i][1] = Integer.toString(cursor.getInt(2));
        profiles[i] = profileArray[i][0];
      }
    }
    cursor.close();
    events.close();
  }

  /**
   * Linear search for the row whose stored index equals the argument; with no match it returns 0,
   * so the spinner shows the first profile.
   */
  public int getProfileArrayPosition(int profileIndex2) {
    for (int i = 0; i < profileArray.length; i++) {
      if (profileIndex2 == Integer.parseInt(profileArray[i][1])) return i;
    }
    return 0;
  }

  /**
   * Rebuilds labelArray from the database. For example, with labels "A" and "B" stored it becomes
   * [factoryDefault, A, B, "CREATE NEW DEFINITION", "EDIT DEFINITION"], length highlightCount + 3
   * = 5.
   */
  public void buildLabelArray(String factoryDefault) {

    buildHighlightArray();
    labelArray = new String[highlightCount + 3];
    labelArray[0] = factoryDefault;
    labelArray[highlightCount + 1] = "CREATE NEW DEFINITION";
    labelArray[highlightCount + 2] = "EDIT DEFINITION";
    for (int i = 1; i <= highlightCount; i++) {
      labelArray[i] = highlightArray[i - 1][1];
    }
  }

  /**
   * Exact match against the loaded labels only, so "FACTORY DEFAULT" and the command entries give
   * false unless a stored row has that text.
   */
  public boolean validLabel(String lab) {
    for (int i = 0; i < highlightCount; i++) {
      if (highlightArray[i][1].equals(lab)) return true;
    }
    return false;
  }

  /**
   * Returns an open cursor over _id, label, shape and color sorted by label; the caller must close
   * it.
   */
  public Cursor getHighlightDescriptions() {
    SQLiteDatabase db = events.getReadableDatabase();
    Cursor cursor = db.query("highlight", FROM, null, null, null, null, ORDER_BY);
    return cursor;
  }

  /**
   * Any exception is swallowed, leaving highlightCount as far as it got. With zero rows,
   * highlightArray keeps its old contents, but highlightCount 0 keeps every loop from reading it.
   */
  public void buildHighlightArray() {
    try {
      Cursor cursor = getHighlightDescriptions();
      highlightCount = cursor.getCount();
      if (highlightCount > 0) {
        highlightArray = new String[highlightCount][4];
      }
      cursor.moveToPosition(-1);
      for (int i = 0; cursor.moveToNext(); ++i) {
        highlightArray[i][0] = Integer.toString(cursor.getInt(0));
        highlightArray[i][1] = cursor.getString(1);
        highlightArray[i][2] = cursor.getString(2);
        highlightArray[i][3] = Integer.toString(cursor.getInt(3));
      }
      cursor.close();
      events.close();
    }
    catch (Exception e) {
    }
    events.close();
    return;
  }

  /**
   * Handles the three spinners by view id; each branch updates only its own state.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    Spinner spinner = (Spinner) parent;
    if (spinner.getId() == R.id.spinner) {
      // highlight_label takes the chosen text even for a command entry; onActivityResult then
      // resets it once the editor returns.
      highlight_label = labelArray[pos];
      if (labelArray[pos].equals("CREATE NEW DEFINITION") || labelArray[pos].equals("EDIT DEFINITION")) {
        Intent tnt = new Intent(EventEntryActivity.this, HighlightEntryActivity.class);
        Bundle b = new Bundle();
        // A new definition starts from fixed default shape and color values, and the current label
        // list goes along with it.
        if (labelArray[pos].equals("CREATE NEW DEFINITION")) {
          b.putString("Label", "FACTORY DEFAULT");
          b.putString("Shape", "RECTANGLE (FILLED)");
          b.putInt("Color", 11579568);
          b.putStringArray("LabelArray", labelArray);
          b.putBoolean("NewLabel", false);
          b.putBoolean("DoEdit", false);
          tnt.putExtras(b);
          startActivityForResult(tnt, 111);
        }
        else {
          // Editing uses previousSelection; if that is not a stored label, the editor gets the
          // default shape and color instead of looked-up ones.
          if (!validLabel(previousSelection)) {
            b.putString("Shape", "RECTANGLE (FILLED)");
            b.putInt("Color", 11579568);
          }
          else {
            b.putString("Shape", labelShape(previousSelection));
            b.putInt("Color", labelColor(previousSelection));
          }
          b.putString("Label", previousSelection);
          b.putStringArray("LabelArray", labelArray);
          b.putBoolean("NewLabel", false);
          b.putBoolean("DoEdit", true);
          tnt.putExtras(b);
          startActivityForResult(tnt, 111);
        }
      }
      else {
        updateSelection(pos);
      }
    }
    if (spinner.getId() == R.id.spinner1) {
      // Turns the spinner position into the stored profile index using the matching profileArray
      // row.
      profileIndex = Integer.parseInt(profileArray[pos][1]);
    }
    if (spinner.getId() == R.id.spinner2) {
      recurre = pos;
    }
    return;
  }

  /**
   * Copies the chosen label into slot 0 and into previousSelection. For example, picking "B" at
   * position 2 gives [B, A, B, ...].
   */
  public void updateSelection(int pos) {
    previousSelection = labelArray[0] = labelArray[pos];
    return;
  }


  /**
   * Returns the color of the first row whose label matches, or 0 when none does.
   */
  public int labelColor(String lab) {
    int retval = 0;
    for (int i = 0; i < highlightCount; i++) {
      if (!lab.equals(highlightArray[i][1])) continue;
      retval = Integer.parseInt(highlightArray[i][3]);
      break;
    }
    return retval;
  }

  /**
   * Returns the shape of the first row whose label matches, or an empty string when none does.
   */
  public String labelShape(String lab) {
    String retval = "";
    for (int i = 0; i < highlightCount; i++) {
      if (!lab.equals(highlightArray[i][1])) continue;
      retval = highlightArray[i][2];
      break;
    }
    return retval;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    Bundle bundle;
    String lab;
    String shape;
    int color;
    boolean newlabel;
    boolean edit;
    boolean delete;
    boolean cancel;
    int i;
    int id;
    SQLiteDatabase db;
    ContentValues values;
    if (resultCode == RESULT_OK && requestCode == 111) {
      bundle = intent.getExtras();
      lab = bundle.getString("Label");
      shape = bundle.getString("Shape");
      color = bundle.getInt("Color");
      newlabel = bundle.getBoolean("NewLabel");
      edit = bundle.getBoolean("Edit");
      delete = bundle.getBoolean("Delete");
      cancel = bundle.getBoolean("Cancel");
      db = events.getWritableDatabase();
      values = new ContentValues();
      // A new label is inserted only when the editor reports NewLabel with neither Edit nor Delete
      // set, and it becomes the current label.
      if (newlabel && !delete && !edit) {
        highlight_label = lab;
        values.put("label", lab);
        values.put("shape", shape);
        values.put("color", color);
        db.insertOrThrow("highlight", null, values);
        events.close();
      }
      if (edit || delete) {
        // "FACTORY DEFAULT" is never edited or deleted. Other labels are matched by text to find
        // their _id, which stays 0 when no loaded row matches.
        if (!lab.equals("FACTORY DEFAULT")) {
          id = 0;
          for (i = 0; i < highlightArray.length; ++i) {
            if (!lab.equals(highlightArray[i][1])) continue;
            id = Integer.parseInt(highlightArray[i][0]);
            break;
          }
          values.put("_id", id);
          if (delete) {
            // After a delete the event label falls back to "FACTORY DEFAULT".
            db.execSQL("DELETE FROM highlight WHERE _ID=" + id);
            highlight_label = "FACTORY DEFAULT";
          }
          if (edit) {
            highlight_label = lab;
            db = events.getWritableDatabase();
            values.put("_id", id);
            values.put("label", lab);
            values.put("shape", shape);
            values.put("color", color);
            // replaceOrThrow with an explicit _id replaces the existing row, so the label, shape
            // and color change in place.
            db.replaceOrThrow("highlight", null, values);
          }
        }
        db.close();
        events.close();
      }
      // Cancel restores whatever label was showing in slot 0 before the editor opened.
      if (cancel) {
        highlight_label = labelArray[0];
      }
      db.close();
      events.close();
      // The list is rebuilt with lab in slot 0, and then slot 0 is overwritten with
      // highlight_label. For example, after a delete it shows "FACTORY DEFAULT".
      buildLabelArray(lab);
      labelArray[0] = highlight_label;
      labelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labelArray);
      labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spin.setAdapter(labelAdapter);
      return;
    }
    // When the result is not OK, previousSelection goes back into slot 0, so the spinner shows the
    // last ordinary label instead of a command entry.
    buildLabelArray("FACTORY DEFAULT");
    labelArray[0] = previousSelection;
    labelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labelArray);
    labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin.setAdapter(labelAdapter);
  }

  @Override
  public void onNothingSelected(AdapterView<?> arg0) {
  }

  /**
   * Indexed by month number, so slot 0 is unused. February allows 29 days whatever the year.
   */
  private final static int[] DAYS_IN_MONTH = { 0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

  /**
   * Parses the form into the event fields and returns false after a toast at the first invalid
   * value. Type codes: 0 for a single day, 5 for several days (qualifier = day count), 9 for an
   * anniversary and 3 for a recurring event (qualifier = recurre). Checks later in the method
   * override earlier ones.
   */
  public boolean readInput() {
    String yearStr;
    type = 0;
    source = "user";
    qualifier = 0;
    lastRecurrenceDate = 0;
    descrip = ((EditText) findViewById(R.id.descriptionInput)).getText().toString();
    String monthStr = ((EditText) findViewById(R.id.monthInput)).getText().toString();
    String dayStr = ((EditText) findViewById(R.id.dayInput)).getText().toString();
    yearStr = ((EditText) findViewById(R.id.yearInput)).getText().toString();
    String daysStr = ((EditText) findViewById(R.id.daysInput)).getText().toString();
    boolean anniversary = ((CheckBox) findViewById(R.id.anniversaryCheck)).isChecked();
    String lastRecurrenceDay = "";
    String lastRecurrenceMonth = "";
    String lastRecurrenceYear = "";
    if (mSettings.recurrenceEnabled) {
      lastRecurrenceYear = ((EditText) findViewById(R.id.lastDateYear)).getText().toString();
      lastRecurrenceMonth = ((EditText) findViewById(R.id.lastDateMonth)).getText().toString();
      lastRecurrenceDay = ((EditText) findViewById(R.id.lastDateDay)).getText().toString();
    }
    try {
      month = Integer.parseInt(monthStr);
      if (month < 1 || month > 12) {
        Toast.makeText(this, getString(R.string.InvalidMonth), Toast.LENGTH_LONG).show();
        return false;
      }
      day = Integer.parseInt(dayStr);
      // The day must fit the month. For example, April with day 31 fails because DAYS_IN_MONTH[4]
      // is 30.
      if (day < 1 || day > 31 || day > DAYS_IN_MONTH[month]) {
        Toast.makeText(this, getString(R.string.InvalidDay), Toast.LENGTH_LONG).show();
        return false;
      }
      // An empty year is stored as 9999 unless the event recurs, in which case a year is required.
      if (yearStr.equals("") && recurre == 0) {
        year = 9999;
      }
      else {
        try {
          year = Integer.parseInt(yearStr);
        }
        catch (Exception ex2) {
          Toast.makeText(this, getString(R.string.InvalidYear), Toast.LENGTH_LONG).show();
          return false;
        }
      }
      // An empty or non-numeric count becomes 1 and leaves type 0. For example, "150" becomes days
      // 99, type 5 and qualifier 99.
      try {
        days = Integer.parseInt(daysStr);
        if (days > 1) {
          type = 5;
          if (days > 99) {
            days = 99;
            Toast.makeText(this, getString(R.string.MaxNumberofDaysis99), Toast.LENGTH_SHORT).show();
          }
          qualifier = days;
        }
      }
      catch (Exception ex) {
        days = 1;
      }
      // An anniversary needs a real year: the year text is parsed again, so an empty year that was
      // turned into 9999 above fails here.
      if (anniversary && recurre == 0) {
        type = 9;
        if (days > 1) {
          Toast.makeText(this, getString(R.string.DaysSetTo1ForAnniversary), Toast.LENGTH_SHORT).show();
          days = 1;
          qualifier = 0;
        }
        try {
          year = Integer.parseInt(yearStr);
        }
        catch (Exception ex1) {
          Toast.makeText(this, getString(R.string.InvalidAnniversaryYear), Toast.LENGTH_LONG).show();
          return false;
        }
      }

      // Recurrence overrides the multi-day setting. For example, recurre 2 with days 5 gives type
      // 3, qualifier 2 and days 1.
      if (recurre > 0) {
        type = 3;
        qualifier = recurre;
        if (days > 1) {
          Toast.makeText(this, getString(R.string.SingleDayOnlyForRecurringEvent), Toast.LENGTH_SHORT).show();
          days = 1;
        }
        try {
          // The last-date fields are optional, but once any of them is filled, all three must
          // parse. Any parse failure is reported with the invalid-year message.
          if (lastRecurrenceYear.length() > 0 || lastRecurrenceMonth.length() > 0 || lastRecurrenceDay.length() > 0) {
            int rocmon = Integer.parseInt(lastRecurrenceMonth);
            int rocday = Integer.parseInt(lastRecurrenceDay);
            int rocyear = Integer.parseInt(lastRecurrenceYear);
            if (rocmon < 1 || rocmon > 12) {
              Toast.makeText(this, getString(R.string.InvalidLastDateMonth), Toast.LENGTH_LONG).show();
              return false;
            }
            if (rocday < 1 || rocday > 31 || rocday > DAYS_IN_MONTH[rocmon]) {
              Toast.makeText(this, getString(R.string.InvalidLastDateDay), Toast.LENGTH_LONG).show();
              return false;
            }
            lastRecurrenceDate = CalendarUtilities.julianDay(rocyear, rocmon, rocday);
          }
        }
        catch (Exception ex) {
          Toast.makeText(this, getString(R.string.InvalidLastDateYear), Toast.LENGTH_LONG).show();
          return false;
        }
      }
    }
    catch (Exception ex3) {
      Toast.makeText(this, getString(R.string.IncorrectDateFormat), Toast.LENGTH_LONG).show();
      return false;
    }
    return true;
  }

  /**
   * Besides its parameters, it stores highlight_label, profileIndex and lastRecurrenceDate from
   * the fields. Insert errors reach the caller in onClick.
   */
  private void addEvent(String source1, int type1, int month1, int day1, int qualifier1, int year1, String descrip1) {
    SQLiteDatabase db = events.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("source", source1);
    values.put("type", type1);
    values.put("month", month1);
    values.put("day", day1);
    values.put("qualifier", qualifier1);
    values.put("year", year1);
    values.put("descrip", descrip1);
    values.put("highlight_label", highlight_label);
    values.put("profile_index", profileIndex);
    values.put("last_recurrence", lastRecurrenceDate);
    db.insertOrThrow("events", null, values);
    db.close();
    events.close();
  }

  public void clearInput() {
    ((EditText) findViewById(R.id.descriptionInput)).setText("");
    ((EditText) findViewById(R.id.monthInput)).setText("");
    ((EditText) findViewById(R.id.dayInput)).setText("");
    ((EditText) findViewById(R.id.yearInput)).setText("");
    ((EditText) findViewById(R.id.daysInput)).setText("");
    ((CheckBox) findViewById(R.id.anniversaryCheck)).setChecked(false);
    // Puts the recurrence spinner back on its first entry, meaning no recurrence.
    spin2.setSelection(0);
    if (mSettings.recurrenceEnabled) {
      ((EditText) findViewById(R.id.lastDateYear)).setText("");
      ((EditText) findViewById(R.id.lastDateMonth)).setText("");
      ((EditText) findViewById(R.id.lastDateDay)).setText("");
    }
  }

  @Override
  public void onClick(View v) {
    Bundle bundle;
    switch (v.getId()) {
      case R.id.save: {
        // addEvent runs only after readInput succeeds, so it stores the values just parsed; a
        // failed insert shows a toast.
        if (readInput()) {
          try {
            addEvent(source, type, month, day, qualifier, year, descrip);
            Toast.makeText(this, getString(R.string.EventAdded), Toast.LENGTH_SHORT).show();
            if (mSettings.autoInputClear) clearInput();
          }
          catch (Exception ex) {
            Toast.makeText(this, getString(R.string.FailedtobeAdded), Toast.LENGTH_LONG).show();
            events.close();
          }
        }
        break;
      }

      case R.id.cancel: {
        clearInput();
        break;
      }

      case R.id.done: {
        finish();
        break;
      }

      case R.id.showList: {
        Intent tnt1 = new Intent(EventEntryActivity.this, EventListActivity.class);
        Bundle b1 = new Bundle();
        b1.putInt("ProfileIndex", profileIndex);
        // The event list opens for the same profile and year this screen received.
        b1.putString("Year", yearString);
        tnt1.putExtras(b1);
        startActivity(tnt1);
        break;
      }

      case R.id.showLegend: {
        Intent tnt1 = new Intent(EventEntryActivity.this, HighlightLegendActivity.class);
        startActivity(tnt1);
        break;
      }

      case R.id.showHelp: {
        Intent tnt1 = new Intent(EventEntryActivity.this, About.class);
        bundle = new Bundle();
        bundle.putString("Name", "entryHelp");
        bundle.putString("Title", "Entry Help");
        tnt1.putExtras(bundle);
        startActivity(tnt1);
        break;
      }

      // The day-info screen opens only when the input is valid and has a year, since 9999 marks an
      // empty year.
      case R.id.showInfo: {
        Intent tnt1 = new Intent(EventEntryActivity.this, ShowDayInfoActivity.class);
        bundle = new Bundle();
        if (readInput()) {
          bundle.putInt("Year", year);
          bundle.putInt("Month", month);
          bundle.putInt("Day", day);
          bundle.putInt("ProfileIndex", profileIndex);
          tnt1.putExtras(bundle);
          if (year != 9999) {
            startActivity(tnt1);
          }
          else {
            debugmess("Missing year!");
          }
        }
        break;
      }
    }
  }

}
