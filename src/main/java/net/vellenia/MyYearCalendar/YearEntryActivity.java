package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * This class is responsible for putting up a dialog
 * for entering the year to show.
 * It receives the current year as the int extra "Year" and returns the typed one the same way.
 *
 */
public class YearEntryActivity extends Activity {

	EditText yearEntry;
	Intent intent;
	Bundle extras;

	@Override
	protected void onCreate(Bundle icicle) {
		if (!CalendarSettings.getInstance(this).darkTheme)
			super.setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
		else
			super.setTheme(android.R.style.Theme_DeviceDefault_Dialog);

		super.onCreate(icicle);
		setContentView(R.layout.entry);

		intent = getIntent();
		extras = intent.getExtras();

		yearEntry = ((EditText) findViewById(R.id.entryText));
		// The incoming year is shown selected, so typing replaces it and Enter alone keeps it.
		yearEntry.setText(Integer.toString(extras.getInt("Year")));
		yearEntry.selectAll();
		yearEntry.setOnKeyListener(new KeyListener());
		yearEntry.requestFocus();
	}

	/**
	 * Returns the typed year as the int "Year" in the extras that started this activity. Text
	 * that is not an int shows a toast and returns nothing; the dialog stays open for a new entry.
	 */
	void AddText()
	{
		int year;
		try {
			year = Integer.parseInt(yearEntry.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(this, getString(R.string.InvalidYear), Toast.LENGTH_LONG).show();
			return;
		}
		extras.putInt("Year", year);
		intent.putExtras(extras);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Only the key-down of Enter or D-pad center submits. Returning true consumes it so no
	 * newline reaches the field. Other keys return false and are handled normally.
	 */
	class KeyListener implements View.OnKeyListener {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch( event.getAction() ) {
			  case KeyEvent.ACTION_DOWN:
				switch( keyCode ) {
				  case KeyEvent.KEYCODE_DPAD_CENTER:
				  case KeyEvent.KEYCODE_ENTER:
					AddText();
					return true;
				}
				break;
			}
			return false;
		}
	}
}
