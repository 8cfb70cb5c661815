/*
 * Shows a dialog-themed list of profile names as buttons and returns the chosen index to the
 * caller. The names and the current index arrive as the "Profiles" and "Index" extras. Each
 * button's id is its array index, and a click puts that index into the "Profile" extra of the
 * launching intent and finishes with RESULT_OK. With a single profile it shows a toast and
 * finishes without a "Profile" extra.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PickProfileActivity extends Activity implements View.OnClickListener
{
   private Intent intent;
   private Bundle extras;   
   
   
   protected void onCreate(Bundle savedInstanceState)
   {
      // The theme is chosen before super.onCreate and setContentView so the dialog style applies
      // to the views being created.
      if (!CalendarSettings.getInstance(this).darkTheme)
		  super.setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
      else
		  super.setTheme(android.R.style.Theme_DeviceDefault_Dialog);
	  
      super.onCreate(savedInstanceState);
      setContentView(R.layout.pickprofile);
      
//    Set values first from intent hand over
      intent = getIntent();
      extras = getIntent().getExtras();

      // Without extras no buttons are added, so onClick, which writes into extras, cannot run.
      if (extras != null)
      {
         String       profStr[] = extras.getStringArray("Profiles");
         int profSelect = extras.getInt("Index");
      
         // finish() does not end onCreate, so the button for the single profile is still built
         // before the activity closes.
         if (profStr.length == 1)
         {
            Toast.makeText(this,
		           				getString(R.string.OnlyProfileAvailableis) + profStr[0],
		           				Toast.LENGTH_SHORT).show();
             setResult(RESULT_OK,intent);
             finish(); 
            
         }
         
         LinearLayout l = (LinearLayout) findViewById(R.id.pickProfileLinearLayout);

         for (int i=0; i<profStr.length;i++)
         {
            Button btn = new Button(this);

            btn.setLayoutParams( new ViewGroup.LayoutParams(
                                                   ViewGroup.LayoutParams.FILL_PARENT,
                                                   ViewGroup.LayoutParams.WRAP_CONTENT
                                                 ));
            btn.setTypeface(null, Typeface.BOLD);
            btn.setText(profStr[i]);
            // Ids 0 to n-1 double as the array indexes that onClick returns.
            btn.setId(i);
            
			btn.setOnClickListener(this);
            l.addView(btn);

            // Marks the currently selected profile.
            if (i == profSelect)
               btn.setPressed(true);
         }
      }
   }
   
   /**
    * Shows msg in a long toast.
    */
   public void debugmess(String msg)
   {
      Toast.makeText(this,
    		  			msg,
    		  			Toast.LENGTH_LONG).show();
   
   }

   /**
    * Only profile buttons have this listener, so the view id is always a profile index.
    */
   public void onClick(View v)
   {
      int id = v.getId();
      extras.putInt("Profile", id);
      intent.putExtras(extras);
      setResult(RESULT_OK,intent);
      finish();
   }
}
