/*
 * Shows a dialog-styled list of the rows in the "highlight" table, each row drawn in its own
 * stored color. onCreate picks the theme, wires the Done button and calls updateScreen.
 * updateScreen calls buildHighlightArray, which fills two parallel arrays (display text and color)
 * in the same row order. It then installs an adapter whose getView looks up each row's color by
 * list position, so both arrays must keep the same length and order.
 */
package net.vellenia.MyYearCalendar;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HighlightLegendActivity
  extends ListActivity
  implements View.OnClickListener
{
  private static final String ORDER_BY = "label";
  private static final String[] FROM = {
    "_id", "label", "shape", "color" };
  /**
   * Text color for each row, indexed like highlightArray and read by the adapter's getView.
   */
  int[] colorArray;
  private EventsData events;
  private String[] highlightArray;
  
  public void onCreate(Bundle savedInstanceState)
  {
    CalendarSettings mSettings = CalendarSettings.getInstance(this);
    if (!mSettings.darkTheme) {
      super.setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
    } else {
      super.setTheme(android.R.style.Theme_DeviceDefault_Dialog);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.legend);
    
    Button doneButton = (Button)findViewById(R.id.doneButton);
    doneButton.setOnClickListener(this);
    
    this.events = new EventsData(this);
    
    updateScreen();
  }
  
  public void debugmess(String debugString)
  {
    Toast.makeText(this, debugString, Toast.LENGTH_LONG).show();
  }
  
  public void onClick(View v)
  {
    int viewID = v.getId();
    if (viewID == R.id.doneButton) {
      finish();
    }
  }
  
  public void buildHighlightArray()
  {
    this.highlightArray = null;
    
    Cursor hcursor = getHighlights();
    int num = hcursor.getCount();
    
    // Both arrays are sized from the cursor count, so an empty table gives empty arrays and an
    // empty list.
    this.colorArray = new int[num];
    
    this.highlightArray = new String[num];
    int q = 0;
    while (hcursor.moveToNext())
    {
      // The text is the label, a newline, the indented shape and the adjusted color in hex; column
      // indexes 1 to 3 follow the order of FROM.
      this.highlightArray[q] = (hcursor.getString(1) + "\n    " + hcursor.getString(2) + "  (0x" + Integer.toHexString(hcursor.getInt(3) - 16777216) + ")");
      // The same adjusted value shown in the hex text is kept as the row's text color.
      this.colorArray[q] = (hcursor.getInt(3) - 16777216);
      q++;
    }
    hcursor.close();
    // The helper is closed right after the rows are copied into the arrays.
    this.events.close();
  }
  
  private Cursor getHighlights()
  {
    SQLiteDatabase db = this.events.getReadableDatabase();
    Cursor cursor = db.query("highlight", FROM, null, null, null, null, ORDER_BY);
    return cursor;
  }
  
  public void updateScreen()
  {
    buildHighlightArray();
    List<String> highlightList = new ArrayList(Arrays.asList(this.highlightArray));
    setListAdapter(new ArrayAdapter(this, R.layout.mylist, highlightList)
    {
      public View getView(int position, View convertView, ViewGroup parent)
      {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        // Position indexes colorArray correctly because the adapter's list was built from
        // highlightArray in the same order.
        textView.setTextColor(HighlightLegendActivity.this.colorArray[position]);
        
        return view;
      }
    });
  }
}
