package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

public class MyYearCalendar extends Activity implements View.OnClickListener {

    public static int year = c.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, and month is kept as 1 to 12.
     */
    public static int month = c.get(Calendar.MONTH) + 1;

    public static boolean fullView = true;
    public static boolean sixMonthView = false;
    public static boolean threeMonthView = false;
    public static boolean oneMonthView = false;
    
    public static int noticeArea = 0;
    public static float fullViewWidth;
    public static float fullViewHeight;
    
    public static int canvasHeight;
    public static int canvasWidth;
    
    private CalendarSettings mSettings;
    
    public class CalendarView extends View {
        private float width;
        private float height;
        
        private class myGestureListener extends GestureDetector.SimpleOnGestureListener {

        	public myGestureListener() {}

        	@Override
        	public boolean onDoubleTap(MotionEvent e) {
            	if (fullView) {
            		doubleTapAction();
            		return true;
            	} else if (!fullView && mSettings.twelveMonthViewEnabled){
            		// Change to full view
            		fullView = true;
					// With specialView on, a month before specialViewStartMonth falls in the span
					// that began the previous year, so year is stepped back when returning to full
					// view.
					if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	        		sixMonthView = false;
	        		threeMonthView = false;
	        		oneMonthView = false;
	        		width = fullViewWidth; // Restore
					height = fullViewHeight;  // objects original size
					invalidate();
            		return true;
            	} else if (mSettings.twelveMonthViewEnabled){
            		return false;
            	} else if (mSettings.sixMonthViewEnabled && !sixMonthView){
            		sixMonthView = true;
            		threeMonthView = false;
            		oneMonthView = false;
            		invalidate();
            		return true;
            	} else if (sixMonthView) {
            		doubleTapAction();
            		return true;
            	} else if (mSettings.threeMonthViewEnabled && !threeMonthView){
            		threeMonthView = true;
            		oneMonthView = false;
            		invalidate();
            		return true;
            	} else if (threeMonthView) {
            		doubleTapAction();
            		return true;
            	} else if (oneMonthView) {
            		doubleTapAction();
            		return true;
            	} else {
            		return false;
            	}
            }
            
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {	
                  DisplayMetrics dm = new DisplayMetrics();
                  getWindowManager().getDefaultDisplay().getMetrics(dm);
                  // A swipe must travel at least a fifth of the screen width (horizontal) or
                  // height (vertical) to count.
                  int horizontal_min_distance = dm.widthPixels / 5;
                  int vertical_min_distance = dm.heightPixels / 5;

                  try {
                    // Horizontal movement is checked first, so a diagonal swipe past both
                    // thresholds pages rather than changing view.
                    if (e1.getX() - e2.getX() > horizontal_min_distance) { // right to left
                      horizonalSwipe(1);
                      return true;
                    } else if (e2.getX() - e1.getX() > horizontal_min_distance) { // left to right
                      horizonalSwipe(-1);
                      return true;
                    } 
                    
                    if (mSettings.changeViewOnSwipe) {
                  
	                    // Swiping down zooms out to the next larger enabled view. If none is
	                    // enabled the view stays the same but the event is still consumed.
	                    if (e2.getY() - e1.getY() > vertical_min_distance) {
	                      if (oneMonthView) {
	                    	  if (mSettings.threeMonthViewEnabled){
	                    		  oneMonthView = false;
	                    		  threeMonthView = true;
	                    	  } else if (mSettings.sixMonthViewEnabled){
	                    		  oneMonthView = false;
	                    		  sixMonthView = true;
	                    	  } else if (mSettings.twelveMonthViewEnabled){
	                    		  oneMonthView = false;
	                    		  fullView = true;
	                    		  if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	                    	  }
	                      } else if (threeMonthView) {
	                    	  if (mSettings.sixMonthViewEnabled){
	                    		  threeMonthView = false;
	                    		  sixMonthView = true;
	                    	  } else if (mSettings.twelveMonthViewEnabled){
	                    		  threeMonthView = false;
	                    		  fullView = true;
	                    		  if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	                    	  }
	                      } else if (sixMonthView && mSettings.twelveMonthViewEnabled) {
	                    	  sixMonthView = false;
	                    	  fullView = true;
	                    	  if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	                      }
	                      invalidate();
	                      return true;
	                    } else if (e1.getY() - e2.getY() > vertical_min_distance) {
	                      if (threeMonthView && mSettings.oneMonthViewEnabled) {
	                    	  threeMonthView = false;
	                    	  oneMonthView = true;
	                      } if (sixMonthView) {
	                    	  if (mSettings.threeMonthViewEnabled){
	                    		  sixMonthView = false;
	                    		  threeMonthView = true;
	                    	  } else if (mSettings.oneMonthViewEnabled){
	                    		  sixMonthView = false;
	                    		  oneMonthView = true;
	                    	  }
	                      }
	                      // The branches above never set fullView, so a single swipe moves at most
	                      // one level down from full view.
	                      if (fullView && (mSettings.sixMonthViewEnabled 
	                    		  || mSettings.threeMonthViewEnabled
	                    		  || mSettings.oneMonthViewEnabled)) {
	                    	  fullView = false;
	                    	  if (mSettings.sixMonthViewEnabled){
	                    		  sixMonthView = true;
	                    	  } else if (mSettings.threeMonthViewEnabled){
	                    		  threeMonthView = true;
	                    	  } else if (mSettings.oneMonthViewEnabled){
	                    		  oneMonthView = true;
	                    	  }
	                      }
	                      invalidate();
	                      return true;
	                    } 
                    }
                  } catch (NullPointerException ex) {
                	  return true;
                	} 
                  return false;
            }
            
        	public void horizonalSwipe(int direction) {
            	if (fullView) {
                	if (direction > 0) {
                		year++;
                		// There is no year zero, so stepping forward from -1 lands on 1.
                		if (year == 0) year = 1;
                		invalidate();
                	} else if (direction < 0){
                		year--;
                		// Likewise stepping back from 1 skips zero to -1, and the year is not
                		// allowed below -4713.
                		if (year == 0) year = -1;
                		if (year < -4713) year = -4713;
                		invalidate();
                	}
            	}
            	if (!fullView) {
            		// One-month view, and three-month view when changeThreeMonths is off, page one
            		// month at a time.
            		if ((!mSettings.changeThreeMonths && threeMonthView) || oneMonthView) {
                    	if (direction > 0) {
                    		month++;
                    		if (month > 12) {
                    			month = 1;
                    			year++;
                    			if (year == 0) year = 1;
                    		}
                    		invalidate();
                    	} else if (direction < 0){
                    		month--;
                    		if (month < 1) {
                    			month = 12;
                    			year--;
                    			if (year == 0) year = -1;
                    		}
                    		invalidate();
                    	}
            		} else {
            			// Otherwise paging moves by the span shown, 3 or 6 months. For example,
            			// month 11 + 3 = 14 wraps to 2 of the next year, and month 2 - 6 = -4
            			// wraps to 8 of the previous year.
            			if (direction > 0) {
                    		if (!sixMonthView) month = month + 3;
                    		else month = month + 6;
                    		if (month > 12) {
                    			month = month - 12;
                    			year++;
                    			if (year == 0) year = 1;
                    		}
                    		invalidate();
                    	} else if (direction < 0){
                    		if (!sixMonthView) month = month - 3;
                    		else month = month - 6;
                    		if (month < 1) {
                    			month = month + 12;
                    			year--;
                    			if (year == 0) year = -1;
                    		}
                    		invalidate();
                    	}
            		}
            	}
        	}
            
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
            	float x = event.getX();
        		float y = event.getY();
        		if (mSettings.leftRightButtons){
	        		// workaround to scale buttons with screen
	        		double screenRatio = (float) canvasHeight / canvasWidth;
	        		// && binds tighter than ||, so each orientation's conditions form one group.
	        		// The back button is centred at 30% of the width, ±7.5% in portrait or ±6.25%
	        		// in landscape; a portrait width of 1000 gives x from 225 to 375. Its band is
	        		// the bottom 4.5% or 5.5% of the height, shifted by noticeArea.
	        		if (screenRatio > 1 
	        			&& x >= canvasWidth * 0.3f - canvasWidth * 0.075f 
	        			&& x <= canvasWidth * 0.3f + canvasWidth * 0.075f
						&& y >= canvasHeight - canvasHeight*0.045f + noticeArea
						|| screenRatio < 1 
						&& x >= canvasWidth * 0.3f - canvasWidth * 0.0625f 
						&& x <= canvasWidth * 0.3f + canvasWidth * 0.0625f
						&& y >= canvasHeight - canvasHeight*0.055f + noticeArea) 
	        			{
	        			//back
	        			horizonalSwipe(-1);
	        			return true;
	        		} else if (screenRatio > 1 
	        			&& x >= canvasWidth * 0.7f - canvasWidth * 0.075f 
	        			&& x <= canvasWidth * 0.7f + canvasWidth * 0.075f
						&& y >= canvasHeight - canvasHeight*0.045f + noticeArea
						|| screenRatio < 1 
						&& x >= canvasWidth * 0.7f - canvasWidth * 0.0625f 
						&& x <= canvasWidth * 0.7f + canvasWidth * 0.0625f
						&& y >= canvasHeight - canvasHeight*0.055f + noticeArea) 
	        			{
	        			//forward
	                	horizonalSwipe(1);
	                	return true;
	        		}
	        	}
        		singleTapAction(x, y);
        		return true;
        	}
            
            @Override
            public void onLongPress(MotionEvent e) {
            	// In three-month view, longPressAction must not move the displayed period, so
            	// month and year are restored afterwards.
            	int tempMonth = month;
            	int tempYear = year;
        		longPressAction(e.getX(), e.getY());
        		if (threeMonthView) {
        			month = tempMonth; // force to stay in current period if three
        			year = tempYear;   // month view
        		}
            }
        }
    }
}
