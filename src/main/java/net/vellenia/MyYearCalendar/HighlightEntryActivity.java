/*
 * Creates or edits a highlight definition, made of a label, a shape and a color, and hands it back
 * to the calling activity in the result intent instead of storing it. onCreate takes the current
 * label, shape and color, the list of existing labels and an edit flag from the extras, then fills
 * the label box, the color button and a shape spinner. The spinner and ColorDialog keep shape and
 * color current. Save checks the label against labelArray and either returns at once or, for an
 * existing label, asks whether to update or delete it. Results come back with RESULT_OK, and
 * booleans such as Cancel, Edit, Delete and NewLabel tell the caller what happened.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * This class is used to create the DialogInterface for the user
 * highlight create/edit.
 * 
 * 
 */
public class HighlightEntryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The incoming intent and its extras serve as the result, so keys the caller sent come back
     * unless they are overwritten.
     */
    private Intent intent;
    private Bundle extras;
    public int eventColor;
    
    /**
     * Replaced by the caller's LabelArray; Save compares the typed label against these entries.
     */
    private String[] labelArray = { "FACTORY DEFAULT" };  // the one label known without extras
    
    private String newLabel;
    /**
     * The label the activity opened with, used to tell an update of the same label apart from a
     * clash with another label.
     */
    private String passedLabel;
    
    private String oldLabel = "FACTORY DEFAULT";
    private String oldShape = "RECTANGLE (FILLED)";
    private int oldColor = -5197648;  //simulates 'grey'
    
    /**
     * onCreate overwrites slot 0 with the current shape so that the spinner, which starts at
     * position 0, shows and selects it; the same name also appears further down the list.
     */
    final private String[] shapes = {
    		"",
    	    "CIRCLE (FILLED)",
            "CIRCLE (OPEN)",
            "HEXAGRAM (FILLED)",
            "HEXAGRAM (OPEN)",
            "RECTANGLE (FILLED)",
            "RECTANGLE (OPEN)",
            "STAR (FILLED)",
            "STAR (OPEN)",
            "STRIKE THRU",
            "UNDERLINE",
            "X OUT"
    };
    
    /**
     * Current choices, updated by the spinner and the color dialog and returned on save.
     */
    private String shape = "RECTANGLE (FILLED)";
    private int color = -5197648;

    /**
     * True when the caller opened an existing highlight for editing; it fills the label box and
     * selects the edit help page.
     */
    private boolean doEdit = false;
    
    @Override
    public void onCreate(Bundle icicle) {

        CalendarSettings mSettings = CalendarSettings.getInstance(this);

        if (mSettings.darkTheme)
      	  super.setTheme(android.R.style.Theme_DeviceDefault);
        else
      	  super.setTheme(android.R.style.Theme_DeviceDefault_Light);
        
        super.onCreate(icicle);
        setContentView(R.layout.inputhighlight);

        
        eventColor = mSettings.eventColor;
        
        
        intent = getIntent();
        extras = intent.getExtras();
        
        if(extras != null){
        	oldLabel = extras.getString("Label");
        	oldShape = extras.getString("Shape");
        	oldColor = extras.getInt("Color");
    		labelArray = extras.getStringArray("LabelArray");
    		doEdit = extras.getBoolean("DoEdit");
    		passedLabel = oldLabel;
        } else extras = new Bundle();  // the result is returned in extras
        // The FACTORY DEFAULT highlight takes its color from the settings instead of the extras,
        // and that color then goes through the same subtraction below.
        if (oldLabel.equals("FACTORY DEFAULT")) oldColor = eventColor;
        
		shapes[0] = oldShape;
        
        // Colors arrive as the RGB value without the alpha byte; for example, 11579568 (0xB0B0B0)
        // minus 0x1000000 gives −5197648, which as an int is the opaque 0xFFB0B0B0.
        oldColor = oldColor - 0x1000000;  //undo the offset added when the color is returned
        color = oldColor;

        
        if (doEdit){
			
			shapes[0] = oldShape;
			((EditText) findViewById(R.id.labelInput)).setText(oldLabel);
		}

        Button save = ((Button) findViewById(R.id.save));
        save.setOnClickListener(this);
        Button cancel = ((Button) findViewById(R.id.cancel));
        cancel.setOnClickListener(this);
        Button showHelp = ((Button) findViewById(R.id.showHelp));
        showHelp.setOnClickListener(this);
        Button showLegend = ((Button) findViewById(R.id.showLegend));
        showLegend.setOnClickListener(this);
        if (!mSettings.showLegendEnabled) showLegend.setVisibility(View.INVISIBLE);
        
        Button colorButton = ((Button) findViewById(R.id.colorButton));
        colorButton.setOnClickListener(this);
        colorButton.setBackgroundColor(color);
        
        
        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shapes);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);
    }
    
    public void debugmess(String message){
	  Toast.makeText(this, message, Toast.LENGTH_LONG).show();		
	}

	public void onClick(View v) {

        switch (v.getId()) {

        	
            case R.id.showLegend:
            	Intent browseIntent = new Intent(this, HighlightLegendActivity.class);
            	startActivity(browseIntent);
            	break;

                
            case R.id.showHelp:
            	Intent browseIntent2 = new Intent(this, About.class);
            	Bundle extras2 = new Bundle();
            	if (doEdit){
            		extras2.putString("Name", "highlightEditHelp");
            		extras2.putString("Title", "Highlight Edit Help");
            	}
            	else{
            		extras2.putString("Name", "highlightCreateHelp");
            		extras2.putString("Title", "Highlight Create Help");
            	}
            	browseIntent2.putExtras(extras2);
            	startActivity(browseIntent2);
            	break;
                
            case R.id.cancel:
           		// Cancel still returns RESULT_OK, so the caller recognizes a cancel by the Cancel
           		// flag, not by the result code.
           		extras.putBoolean("NewLabel",false);
           		extras.putBoolean("Delete",false);
           		extras.putBoolean("Edit",false);
           		extras.putBoolean("Cancel",true);
                 
            	intent.putExtras(extras);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
                
            case R.id.save:

              
            	newLabel = ((EditText) findViewById(R.id.labelInput)).getText().toString();
            	// An empty label and the reserved FACTORY DEFAULT label are refused with a toast,
            	// and the activity stays open.
            	if(newLabel.equals("")){
            		Toast.makeText(this,  R.string.EmptyLabelnotpermitted, Toast.LENGTH_LONG).show();
            		break;
            	}
            	if (newLabel.equals("FACTORY DEFAULT")){
            		Toast.makeText(this,  getString(R.string.Changesto)+
            				" 'FACTORY DEFAULT' " +
            				getString(R.string.definitionnotpermitted), Toast.LENGTH_LONG).show();
            		break;
            	}
            	
            	
            	// stays false when the label array is empty
            	boolean labelNotFound = false;

            	// On a match, the loop shows a dialog and breaks before labelNotFound is set, so
            	// labelNotFound ends true only when every entry was compared and none matched; for
            	// example, with labels {A, B}, input C ends true and input A ends false.
            	for (int i = 0; i < labelArray.length; i++) {
                	if(newLabel.equals(labelArray[i])){
                		labelNotFound = false;
                		
                		
            			final Button save = (Button) findViewById(R.id.save);
            	    	AlertDialog dialog = new AlertDialog.Builder(this).create();
            	    	// Saving an edited highlight under its own name offers only Update or
            	    	// Cancel; a name that belongs to another highlight also offers Delete.
            	    	if ((doEdit) && (newLabel.equals(passedLabel))){
               	    		
            	    		dialog.setMessage("-- "+ getString(R.string.Update)+" "+newLabel+" --");
            	    		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Update),
            	    	    		(d, which) -> {
				                       extras.putBoolean("Edit",true);
                                       extras.putBoolean("Delete",false);
                                       extras.putBoolean("Cancel",false);

										extras.putString("Label",newLabel);
										extras.putString("Shape",shape);
										// This reverses the subtraction in onCreate for an opaque
										// color: −5197648 minus 0xff000000, which is −16777216 as
										// an int, gives 11579568, the 0xB0B0B0 form.
										extras.putInt("Color",color - 0xff000000);

										intent.putExtras(extras);
										setResult(Activity.RESULT_OK,intent);
										finish();
									});
            	    		// The dialog's Cancel leaves this activity open and sets Edit and
            	    		// Delete to false, so a later save of a new label can report NewLabel
            	    		// as true.
            	    		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.Cancel),
            	    				(d, which) -> {
				                               //gets here if Cancel selected
                                               save.setText("Save");
                                               extras.putBoolean("Delete",false);
                                               extras.putBoolean("Edit",false);
                                               extras.putString("Label",oldLabel);
                                           });
            	    	
            	    		
            	    		
           	       		}else{
           	       		
            	    		
                	    	// Reached when the name matches an existing label while creating, or
                	    	// while editing a different highlight.
                	    	dialog.setMessage(newLabel +" "+
                	    		  getString(R.string.Exists)+"--"+
                	    		   getString(R.string.UpdateorDeleteEntry));
                	    	dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Update),
                	    				(d, which) -> {
				                                 extras.putBoolean("Edit",true);
                                                 extras.putBoolean("Delete",false);
                                                 extras.putBoolean("Cancel",false);

												 extras.putString("Label",newLabel);
												 extras.putString("Shape",shape);
												 extras.putInt("Color",color - 0xff000000);

												 intent.putExtras(extras);
												 setResult(Activity.RESULT_OK,intent);
												 finish();
												});
                	    	dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.Cancel),
                	    			(d, which) -> {
				                            //gets here if Cancel selected
                                            save.setText("Save");
                                            extras.putBoolean("Delete",false);
                                            extras.putBoolean("Edit",false);
                                            extras.putString("Label",oldLabel);
                                        });
                	    	
                	    	
                	    	dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.Delete),
                	    		(d, which) -> {
				                   // Delete flags the typed label, which matches an existing one,
				                   // and sends it with the current shape and color.
				                   extras.putBoolean("Delete",true);
                                   extras.putBoolean("Edit",false);
                                   extras.putBoolean("Cancel",false);

				                   extras.putString("Label",newLabel);
                                   extras.putString("Shape",shape);
                                   extras.putInt("Color",color - 0xff000000);

				                   intent.putExtras(extras);
                                   setResult(Activity.RESULT_OK,intent);
                                   finish();
                                });
           	       		}
                	    	
                	    	dialog.show();
                	    	break;
                		}
                	labelNotFound = true;
                	}
            	// extras starts as the caller's bundle, so NewLabel is true only when the label
            	// changed and neither Delete nor Edit is set, whether that flag came from the
            	// caller or from a dialog Cancel, which writes false.
            	if (labelNotFound){
            		if(!(newLabel.equals(oldLabel))){
            			if ((extras.getBoolean("Delete")) || (extras.getBoolean("Edit")))
            				extras.putBoolean("NewLabel",false);
            			else
            				extras.putBoolean("NewLabel",true);
            		}else
            			extras.putBoolean("NewLabel",false);

            		extras.putString("Label",newLabel);
                    extras.putString("Shape",shape);
                    extras.putInt("Color",color - 0xff000000);
                 
            		intent.putExtras(extras);
            		setResult(Activity.RESULT_OK,intent);
            		finish();
            	}
            	
            	break;

            case R.id.colorButton:
            	// popDialog opens the color mixer with the current color, and onDialogSet receives
            	// the chosen one; the switch then falls into the empty default.
            	popDialog();
             	
            default:
        }
    }

    public void popDialog() {
        (new ColorDialog(this,
            color, onDialogSet)).show();
  	}

    /**
     * ColorDialog calls this with the picked color; it updates color, which Save offsets before
     * returning it, and repaints the button.
     */
    private final ColorMixerLayout.OnColorChangedListener onDialogSet =
    	newColor -> {
			color = newColor;
			Button colorButton = ((Button) findViewById(R.id.colorButton));
			colorButton.setBackgroundColor(color);
		};

@Override
    public void onItemSelected(AdapterView<?> parent, View vw, int position, long id) {
        // Position maps directly into shapes, so position 0 yields the shape the activity opened
        // with.
        shape = shapes[position];
    }   
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
    
}
