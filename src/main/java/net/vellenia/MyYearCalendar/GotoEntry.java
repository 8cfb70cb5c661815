package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

    /**
     * This class is responsible for putting up an dialog
     * for entering the year/month to go to.
     * 
     *
     */
    public class GotoEntry extends Activity {

        EditText gotoYear;
        EditText gotoMonth;
        Intent intent;
        Bundle extras;

        @Override
        protected void onCreate(Bundle icicle) {
           	if (!CalendarSettings.getInstance(this).darkTheme)
           		super.setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
           	else
           		super.setTheme(android.R.style.Theme_DeviceDefault_Dialog);
           	
           	super.onCreate(icicle);
            setContentView(R.layout.gotoentry);

            intent = getIntent();
            extras = intent.getExtras();
            
            gotoYear = ((EditText) findViewById(R.id.gotoYearEntry));
            gotoYear.setOnKeyListener(new KeyListener());
            // Focus starts on the year field.
            gotoYear.requestFocus();
            
            gotoMonth = ((EditText) findViewById(R.id.gotoMonthEntry));
            gotoMonth.setOnKeyListener(new KeyListener());

        }

        /**
         * A blank field adds no key, so the caller keeps its own value for it. Text that is not an
         * int, such as a number beyond int range, shows a toast; the dialog stays open.
         */
        void AddText()
        {
        	String year = gotoYear.getText().toString();
        	String month = gotoMonth.getText().toString();
        	
        	try {
        	if(year.length() != 0){
        		extras.putInt("Year",Integer.parseInt(year));        		
                // The result reuses the extras that started this activity, so the caller gets back
                // whatever it sent, plus Year and/or Month.
                intent.putExtras(extras);
        	}
        	if(month.length() != 0){
        		extras.putInt("Month",Integer.parseInt(month));        		
                intent.putExtras(extras);
        	}
        	} catch (NumberFormatException e) {
        		Toast.makeText(this, R.string.IncorrectDateFormat, Toast.LENGTH_LONG).show();
        		return;
        	}
        	setResult(Activity.RESULT_OK,intent);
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
