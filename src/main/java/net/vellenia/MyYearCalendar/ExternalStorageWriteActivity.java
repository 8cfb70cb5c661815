/*
 * Writes a text payload from the calling activity into a document the user picks. onCreate reads
 * FileName and DataStream from the intent extras, shows the name and instructions, and wires the
 * export, cancel and help buttons. Export opens the create-document picker; onActivityResult then
 * writes DataStream's bytes to the returned URI, shows a toast, and finishes only on success.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileOutputStream;

/**
 * Exports calendar data to a document chosen
 * through the Storage Access Framework.
 */
public class ExternalStorageWriteActivity extends Activity {

	/**
	 * Request code that links the picker's result in onActivityResult to
	 * writeStorageAccessFrameworkFile.
	 */
	private static final int CREATE_FILE = 1;
	
	private Uri documentUri;
	private EditText inputFileName, messages;
	
	/**
	 * Both stay null when the intent has no extras; a null dataStream makes the write throw, which
	 * leads to the failure toast.
	 */
	String fileName, dataStream;
	
	private CalendarSettings mSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSettings = CalendarSettings.getInstance(this);
		// newerTheme selects the device-default themes; otherwise only the dark setting changes
		// the theme, to Theme_Black, and the light case keeps the activity's default theme.
		if (mSettings.newerTheme){
			if (mSettings.darkTheme)
				super.setTheme(android.R.style.Theme_DeviceDefault);
			else
				super.setTheme(android.R.style.Theme_DeviceDefault_Light);
		} else {
			if (mSettings.darkTheme)
				super.setTheme(android.R.style.Theme_Black);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.externalstoragewrite);
		
		getIntent();
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			fileName = extras.getString("FileName");
			dataStream = extras.getString("DataStream");
		}
		
		inputFileName = (EditText) findViewById(R.id.filename);
		
		// The field only shows the name; the picker's suggested title comes from fileName, not
		// from edits made here.
		inputFileName.setText(fileName);
		
		messages = (EditText) findViewById(R.id.messages);
		messages.setText(
				getString(R.string.ClickExportButton)+"\n"+			
				getString(R.string.Findandselectfile)+" '"+fileName+"' "+ 
				getString(R.string.andthenclickSAVEtooverwrite)+"\n"+
				getString(R.string.Iffile)+" '"+fileName+"' "+
				getString(R.string.doesnotexistthenclickSAVEtocreatefile));
		
		findViewById(R.id.exportDocument).setOnClickListener(v -> {
			writeStorageAccessFrameworkFile(getApplicationContext());
		});
			
		findViewById(R.id.cancel).setOnClickListener(v -> {
				finish();
		});
        // About receives the help page key and a title as extras.
        findViewById(R.id.help).setOnClickListener(v->{
            Intent intentFlow = new Intent(getApplicationContext(), About.class);
            Bundle extrasFlow = new Bundle();
            extrasFlow.putString("Name","externalStorageHelp");
            extrasFlow.putString("Title","External Storage");
            intentFlow.putExtras(extrasFlow);
            startActivity(intentFlow);
        });
	}


	
	/**
	 * Opens the picker with fileName as the suggested title. The chosen document arrives in
	 * onActivityResult under request code CREATE_FILE.
	 */
	private void writeStorageAccessFrameworkFile(Context context) {


		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("text/*");
		intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, CREATE_FILE);
	 	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);       

	        // A cancelled picker or a different request code leaves the activity open with nothing
	        // written.
	        if (resultCode == Activity.RESULT_OK && requestCode == CREATE_FILE) {
	            if (data != null) {
	                try {
						documentUri = data.getData();
						// Mode "wt" opens the chosen document for writing through its content
						// provider and truncates it, so an older, longer file keeps none of its
						// bytes ("w" alone need not truncate). Both close however the write ends.
						try (ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(data.getData(), "wt");
								FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
							// getBytes uses the platform default charset, which is UTF-8 on
							// Android.
							fileOutputStream.write(dataStream.getBytes());
						}
						
						// For a content URI, getPath returns the provider's path segment, not a
						// file system path.
						Toast.makeText(getApplicationContext(), getString(R.string.ExportCompleted)+documentUri.getPath(), Toast.LENGTH_LONG).show();
	                
						finish();  //closes the writer activity after export
						
	                } catch (Exception e) {
	                	Toast.makeText(getApplicationContext(), getString(R.string.EXPORTFAILED)+fileName, Toast.LENGTH_LONG).show();
	                }
	            }
	        }
	    
	}
	
}
