package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import java.util.Calendar;

/**
 * MyYearCalendar Application
 */
public class MyYearCalendar extends Activity implements View.OnClickListener
{
   public static int canvasWidth;
   public static int year = MyYearCalendar.c.get(Calendar.YEAR);
   /**
    * +1 makes month run 1 to 12; Calendar.MONTH counts from 0. cMonth in onDraw follows the same
    * rule.
    */
   public static int month = MyYearCalendar.c.get(Calendar.MONTH) + 1;
   private static String profile;
   public static boolean portrait;
   /**
    * The full-year view is the one shown until another view flag is set.
    */
   public static boolean fullView = true;
   public static boolean threeMonthView;
   public static boolean sixMonthView;
   public static boolean oneMonthView;
   public static float oneMonthViewWidth;
   public static float oneMonthViewHeight;
   public static float sixMonthViewWidth;
   public static float sixMonthViewHeight;
   public static float threeMonthViewWidth;
   public static float threeMonthViewHeight;
   public static float fullViewWidth;
   public static float fullViewHeight;
   public static float threeByFourWidth;
   public static float threeByFourHeight;
   public static float strokeWidth;
   /**
    * Replaced on every draw, and per block in the three-month view; it holds the holidays of the
    * year most recently asked for.
    */
   public static int[][] holidayArray = null;

   private CalendarSettings mSettings;
   public ColorSet colorSet;
   public ColorSet colorSetHold;
   public String countryLabel;
   public int moonPhaseRow;


   /**
    * Draws the whole calendar. width and height hold the cell size of the layout being drawn and
    * are reassigned in each view.
    */
   public class CalendarView extends View  {
	   private float height;
	   private float width;

	   public CalendarView(Context context) {
		   super(context);
	   }

   /**
    * Draws every view whose flag is set. While drawing a special period the static year is raised
    * and lowered, so the blocks that change it must leave it as they found it.
    */
   @Override
   protected void onDraw (Canvas canvas) {

	   if (year == 0) year = 1;
	   if (year < -4713) year = -4713;

	   // Applied on every draw, so a change to the setting takes effect at the next redraw.
	   if (mSettings.keepScreenOn) {
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   }
	   else
	   {
		   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   }

	   mSettings.Refresh();
	   // Settings are refreshed before colorSet and the other settings are read, so this draw uses
	   // the refreshed values. colorSet is reset to the current-year set on every draw.
	   colorSet = mSettings.customCurrentYearColorSet;
	   String profileLabel;

	   // Shows "* " in place of the profile id when the id label is hidden.
	   if (mSettings.showProfileIdLabel) {
		   profileLabel = profile + " ";
	   }
	   else
		   profileLabel = "* ";

	   if (mSettings.useCustomCountryLabel)
		   countryLabel = mSettings.customCountryLabel;
	   else
		   countryLabel = mSettings.country;

	   Paint background = new Paint();
	   Paint myPaint = new Paint (Paint.ANTI_ALIAS_FLAG);

	   myPaint.setFakeBoldText (true);
	   myPaint.setColor(colorSet.foreground());
	   myPaint.setStyle(Paint.Style.FILL);
	   myPaint.setTypeface (null);
	   myPaint.setTextSize (width*0.6f);
	   myPaint.setTextAlign (Paint.Align.CENTER);

	   final Calendar now = Calendar.getInstance();
	   int cYear = now.get(Calendar.YEAR);
	   int cMonth = now.get(Calendar.MONTH) + 1;
	   int cDay = now.get(Calendar.DAY_OF_MONTH);

	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////////   Special View  /////////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   if (mSettings.specialView) {
		   if (year != mSettings.specialViewYear) {
			   setNotCurrentBackground (background, year, mSettings.specialViewYear);
		   }
	   }
	   else {
		   if (year != cYear)
			   setNotCurrentBackground (background, year, cYear);
	   }

	   // This runs after the year check, so the fill uses whatever colour set is in effect once
	   // that check is done.
	   background.setColor (colorSet.background);
	   canvas.drawRect (0, 0, getWidth(), getHeight(), background);

	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////////  Full View Calendar   ////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   if (mSettings.specialView && fullView) {
		   specialBuildHolidayArray (year);
	   }
	   else {
		   holidayArray = HolidayUtilities.getHolidayDateArray(mSettings.country, year);
	   }
	   // These arrays are built once per draw, before any month block is drawn.
	   buildEventArray();
	   buildHighlightArray();
	   if (mSettings.recurrenceEnabled) buildRecurrenceArray();

	   // These buttons are drawn before any view's layout. The six-month, three-month and
	   // one-month views repaint the whole canvas, or a band of it, and so draw the buttons again
	   // afterwards to keep them on top.
	   showTodayButton(canvas);
	   showGotoButton(canvas);
	   lowerMenuButton(canvas);
	   showSwipeButtons(canvas);

	   // 1 while the current-month colour set replaces the regular one and still has to be restored
	   int highlightHold = 0;

	   if (fullView) {
		   width = fullViewWidth;
		   height = fullViewHeight;
		   float textSize;
		   // Text is sized by the smaller side of a cell so it fits whether cells are wide or
		   // tall.
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   String yearHold;
		   // A special period spans two years, so year 10 is labelled "10-11".
		   if (mSettings.specialView)
			   yearHold = year + "-" + (year+1);
		   else
			   yearHold = "" + year;
		   myPaint.setTextAlign (Paint.Align.LEFT);
		   myPaint.setTextSize (textSize);
		   myPaint.setColor(colorSet.foreground);

		   //////////////////////////////////////////////////////////////////////////////////////////////
		   ////////////////////////////////////////////  menu button  ///////////////////////////////
		   ///////////////////////////////////////////////////////////////////////////////////////////
		   if (mSettings.needMenuButton) {
			   showMenuButton (canvas, 0.5f*width, 1.5f*height, 1.5f*width, 1.5f*height);
			   if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*1.0f, height*1.5f, myPaint);
		   }
		   else if (!mSettings.hideCountryLabel)
			   canvas.drawText (countryLabel, width*0.2f, height*1.5f, myPaint);

		   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize, cYear, cMonth, cDay);

		   if (mSettings.useProfiles) {
			   myPaint.setTextAlign (Paint.Align.RIGHT);
			   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*1.5f, myPaint);
		   }

		   myPaint.setTextAlign (Paint.Align.CENTER);
		   myPaint.setTextSize (2.0f*textSize);
		   // The year label is drawn at twice the text size, then the size is set back for the
		   // months.
		   canvas.drawText(yearHold, 0.5f*canvasWidth, 2.0f*height, myPaint);
		   myPaint.setTextSize (textSize);

		   if (portrait) {
			   int loopReverse;

			   if (mSettings.portraitRow)
				   loopReverse = 0;
			   else
				   loopReverse = 1;

			   if (!mSettings.threeByFour) {
				   height = fullViewHeight;
				   width  = fullViewWidth;
				   float cellSize;
				   if (width < height)
					   cellSize = width;
				   else
					   cellSize = height;

				   float zeroOffsetWidth = width*0.2f;
				   float holdHeight = 0;
				   // 1 once the special view has wrapped into the following calendar year
				   int drawHold = 0;
				   int highlight = 0;

				   for (int row=1; row<7; row++) {
					   for (int col=1; col<3; col++) {
						   int rowMonth;

						   // Row order fills across: row 3, column 2 is month 6. Column order
						   // fills down: row 3, column 2 is month 9.
						   if (loopReverse == 0)
							   rowMonth = (row-1)*2 + col;
						   else {
							   rowMonth = (col-1)*6 + row;
							   // In column order the loop still runs row by row, so consecutive
							   // cells alternate between columns, and a year raised by one
							   // column's wrap must be lowered again before the next cell. Example
							   // with specialViewStartMonth 4: row 4 draws month 7 in column 1,
							   // then column 2 computes 13, wraps to month 1 and raises year; row
							   // 5 lowers year first and draws month 8 in the original year.
							   if (drawHold == 1) {
								   year--;
								   drawHold = 0;
							   }
						   }

						   // The special view starts the twelve-month period at
						   // specialViewStartMonth, so every month is shifted by that amount and
						   // wraps past 12 into the next year. The static year field is raised at
						   // most once per wrap, and drawHold records that it must be lowered
						   // again. Example with start month 4 in row order: cells 1 to 9 draw
						   // months 4 to 12, and cell 10 computes 13, which becomes month 1 of
						   // year + 1.
						   if (mSettings.specialView) {
							   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
							   if (rowMonth > 12) {
								   rowMonth = rowMonth - 12;
								   if (drawHold == 0) {
									   drawHold = 1;
									   year++;
								   }
							   }
						   }

						   String calendar[][][] = monthArray (year, rowMonth);
						   // Each month block is 8 text rows plus moonPhaseRow extra rows, and the
						   // first block starts 2 cell heights down below the year label. Example
						   // with moonPhaseRow 1 and height 30: row 3 starts at 9*2*30 + 60 = 600.
						   float y0 = (moonPhaseRow+8)*(row-1)*height + 2.0f*height;

						   for (int i=0; i<8; i++) {
							   for (int j=0; j<mSettings.weekCol+7; j++) {
								   // A month block is weekCol + 7 cells wide plus one spacer cell,
								   // so blocks repeat every weekCol + 8 cells. Example with
								   // weekCol 1: column 2, cell 0 sits at x = 1*width + 9*width =
								   // 10*width.
								   float x = (j+1)*width + ((mSettings.weekCol+8)*(col-1))*width;
								   float y = y0 + (i+1)*height;
								   myPaint.setUnderlineText (false);
								   myPaint.setTextSkewX (0);
								   myPaint.setColor(colorSet.foreground);

								   // Shade and current-month background are drawn at the first
								   // cell of the block, before any of that block's text, so the
								   // rectangles never cover day cells already drawn.
								   if (i == 0 && j == 0) {
									   if (mSettings.shadeMonthLabel) {
										   background.setColor (colorSet.monthLabelShade);

										   if (col == 1) {
											   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.8f, width*(8+mSettings.weekCol), y+height*0.2f, background);
										   }
										   else if (col == 2) {
											   canvas.drawRect(width*(8+mSettings.weekCol), y-height*0.8f, width*(mSettings.weekCol*col+15.5f)+zeroOffsetWidth, y+height*0.2f, background);
										   }
									   }

									   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && year == cYear) {
										   float p = height*0.25f;
										   float m = (col==1) ? width*0.2f : 0.0f;
										   float n = (col==2) ? width*0.2f : 0.0f;
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   background.setColor (colorSet.background);
										   // Covers the whole month block, starting a quarter cell
										   // below its top, with the outer edges of the first and
										   // last columns pulled in by 0.2 width. Example with
										   // weekCol 1, width 40, column 2: x runs from 360 to 720
										   // - 8 = 712.
										   canvas.drawRect((mSettings.weekCol+8)*(col-1)*width + m, (moonPhaseRow+8)*(row-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col*width - n, row*(moonPhaseRow+8)*height + 2.0f*height + p, background);
										   highlight = 1;
									   }
								   }

								   // With the grid on, rows 0 and 1 use smaller text so it fits
								   // between the lines drawn 1 cell height apart.
								   if (mSettings.drawGrid && (i == 0 || i == 1))
									   myPaint.setTextSize (cellSize*0.8f);
								   else
									   myPaint.setTextSize (cellSize*0.95f);
								   // When the language is Urdu, row 1 gets a smaller size; the
								   // same rule recurs in every view below.
								   if (mSettings.language.equals("Urdu") && i == 1)
									   myPaint.setTextSize (cellSize*0.75f);

								   // Index 2 of every cell is parsed as an int, including cells
								   // with no date, so monthArray must put an integer string there;
								   // Integer.parseInt throws NumberFormatException on anything
								   // else. Index 1 and index 0 are passed on as strings.
								   int dayLabel = Integer.parseInt(calendar[i][j][2]);
								   String dayBack = calendar[i][j][1];
								   String dayInfo = calendar[i][j][0];

								   doADay(canvas, x, y, myPaint, background, dayLabel, dayBack, dayInfo);
							   }
						   }

						   if (mSettings.showMoonPhase) {
							   doMoonPhase (canvas, myPaint, row, col, 2.0f, rowMonth, year);
						   }
						   // The current-month colours apply to this block only, so the previous
						   // colour set is restored before the next block starts.
						   if (highlight == 1) {
							   colorSet = colorSetHold;
							   highlight = 0;
						   }
						   holdHeight = y0;
					   }

					   // Three horizontal lines for each row of blocks, at 0.2, 1.2 and 2.2 cell
					   // heights below its top: above row 0, between rows 0 and 1, and below row
					   // 1. holdHeight holds the top of the last block drawn in the row.
					   if (mSettings.drawGrid) {
						   myPaint.setStyle (Paint.Style.STROKE);
						   myPaint.setStrokeWidth (strokeWidth);
						   myPaint.setColor (colorSet.grid);
						   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
						   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 1.2f*height, myPaint);
						   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 2.2f*height, myPaint);
						   myPaint.setColor(colorSet.foreground);
						   myPaint.setStyle (Paint.Style.FILL);
					   }
				   }

				   // After the loop holdHeight is the top of the last row of blocks. This closes
				   // it at its bottom edge and draws the vertical block borders from the top of
				   // the first row down to that edge.
				   if (mSettings.drawGrid) {
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   myPaint.setColor (colorSet.grid);
					   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine (width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }

				   // year is a static field that the rest of the activity reads. This lowers it
				   // once more so the shown year is the same after drawing as before. Every raise
				   // in the loops above must be paired with a lowering before the method leaves
				   // this block.
				   if (drawHold == 1) {
					   year--;
				   }
				   highlightHold = highlight;
			   }
			   if (mSettings.threeByFour) {
				   height = threeByFourHeight;
				   width  = threeByFourWidth;
				   float cellSize;
				   if (width < height)
					   cellSize = width;
				   else
					   cellSize = height;

				   float zeroOffsetWidth = width*0.67f;
				   int highlight = highlightHold;
				   float holdHeight = 0;
				   int drawHold = 0;

				   for (int row=1; row<5; row++) {
					   for (int col=1; col<4; col++) {
						   int rowMonth;

						   if (loopReverse == 0) {
							   // Three columns by four rows: row order gives (row-1)*3 + col and
							   // column order gives (col-1)*4 + row, with the same special-view
							   // wrap as the other layouts.
							   rowMonth = (row-1)*3 + col;
							   if (mSettings.specialView) {
								   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
								   if (rowMonth > 12) {
									   rowMonth = rowMonth - 12;
									   if (drawHold == 0) {
										   drawHold = 1;
										   year++;
									   }
								   }
							   }
						   }
						   else {
							   rowMonth = (col-1)*4 + row;
							   if (mSettings.specialView) {
								   if (drawHold == 1) {
									   year--;
									   drawHold = 0;
								   }
								   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
								   if (rowMonth > 12) {
									   rowMonth = rowMonth - 12;
									   if (drawHold == 0) {
										   drawHold = 1;
										   year++;
									   }
								   }
							   }
						   }

						   String calendar[][][] = monthArray (year, rowMonth);
						   float y0 = (moonPhaseRow+8)*(row-1)*height + 2.0f*height;

						   for (int i=0; i<8; i++) {
							   for (int j=0; j<mSettings.weekCol+7; j++) {
								   float x = ((mSettings.weekCol+8)*(col-1))*width + (j+1)*width;
								   float y = y0 + (i+1)*height;

								   myPaint.setUnderlineText (false);
								   myPaint.setTextSkewX (0);
								   myPaint.setColor(colorSet.foreground);

								   myPaint.setTextSize (cellSize*0.725f);
								   if (i == 1) {
									   if (mSettings.language.equals("Urdu"))
										   myPaint.setTextSize (cellSize*0.425f);
									   else
										   myPaint.setTextSize (cellSize*0.6f);
								   }

								   if (i == 0 && j == 0) {
									   if (mSettings.shadeMonthLabel) {
										   background.setColor (colorSet.monthLabelShade);

										   if (col == 1) {
											   canvas.drawRect (x - zeroOffsetWidth, y-height*0.8f, width*(8+mSettings.weekCol), y+height*0.25f, background);
										   }
										   else if (col == 2) {
											   canvas.drawRect (width*(8+mSettings.weekCol), y-height*0.8f, width*(16+mSettings.weekCol*2), y+height*0.25f, background);
										   }
										   else if (col == 3) {
											   canvas.drawRect (width*(16+mSettings.weekCol*2), y-height*0.8f, (23+mSettings.weekCol*3)*width + zeroOffsetWidth, y+height*0.25f, background);
										   }
									   }

									   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && year == cYear) {
										   float p = height*0.25f;
										   float m = (col==1) ? width*0.2f : 0.0f;
										   float n = (col==3) ? width*0.2f : 0.0f;
										   // Only swap when the current-month set is not already
										   // in place. Otherwise colorSetHold would capture the
										   // current-month set itself, and the restore at the end
										   // of the block would leave it in place.
										   if (!colorSet.name.equals("CustomCurrentMonth")) {
											   colorSetHold = colorSet;
											   colorSet = mSettings.customCurrentMonthColorSet;
											   highlight = 1;
										   }
										   background.setColor (colorSet.background);
										   canvas.drawRect((mSettings.weekCol+8)*(col-1)*width + m, (moonPhaseRow+8)*(row-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col*width - n, (moonPhaseRow+8)*row*height + 2.0f*height + p, background);
									   }
								   }

								   int dayLabel = Integer.parseInt(calendar[i][j][2]);
								   String dayBack = calendar[i][j][1];
								   String dayInfo = calendar[i][j][0];

								   doADay(canvas, x, y, myPaint, background, dayLabel, dayBack, dayInfo);
							   }
						   }

						   if (mSettings.showMoonPhase) {
							   doMoonPhase (canvas, myPaint, row, col, 2.0f, rowMonth, year);
						   }
						   if (highlight == 1) {
							   colorSet = colorSetHold;
							   highlight = 0;
						   }
						   holdHeight = y0;
					   }

					   if (mSettings.drawGrid) {
						   myPaint.setStyle (Paint.Style.STROKE);
						   myPaint.setStrokeWidth (strokeWidth);
						   myPaint.setColor (colorSet.grid);
						   canvas.drawLine (0.33f*width, holdHeight + 0.2f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + 0.2f*height, myPaint);
						   canvas.drawLine (0.33f*width, holdHeight + 1.25f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + 1.25f*height, myPaint);
						   canvas.drawLine (0.33f*width, holdHeight + 2.2f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + 2.2f*height, myPaint);
						   myPaint.setColor(colorSet.foreground);
						   myPaint.setStyle (Paint.Style.FILL);
					   }
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   myPaint.setColor (colorSet.grid);
					   canvas.drawLine (0.33f*width, holdHeight + height*(moonPhaseRow+8.25f), (23.67f+mSettings.weekCol*3)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine (0.33f*width, 2.2f*height, 0.33f*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine ((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine ((23.67f+mSettings.weekCol*3)*width, 2.2f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }

				   if (drawHold == 1) {
					   year--;
				   }
				   highlightHold = highlight;
			   }
		   }
		   else {
			   height = fullViewHeight;
			   width  = fullViewWidth;
			   float cellSize;
			   if (width < height)
				   cellSize = width;
			   else
				   cellSize = height;

			   int loopReverse = mSettings.landscapeRow ? 0 : 1;
			   float zeroOffsetWidth = width*0.2f;
			   float holdHeight = 0;
			   int highlight = 0;
			   int drawHold = 0;

			   for (int row=1; row<4; row++) {
				   for (int col=1; col<5; col++) {
					   int rowMonth;

					   if (loopReverse == 0) {
						   // Landscape full view is four columns by three rows: row 2, column 1 is
						   // month 5 in row order and month 2 in column order.
						   rowMonth = (row-1)*4 + col;
						   if (mSettings.specialView) {
							   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
							   if (rowMonth > 12) {
								   rowMonth = rowMonth - 12;
								   if (drawHold == 0) {
									   drawHold = 1;
									   year++;
								   }
							   }
						   }
					   }
					   else {
						   rowMonth = (col-1)*3 + row;
						   if (mSettings.specialView) {
							   if (drawHold == 1) {
								   year--;
								   drawHold = 0;
							   }
							   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
							   if (rowMonth > 12) {
								   rowMonth = rowMonth - 12;
								   if (drawHold == 0) {
									   drawHold = 1;
									   year++;
								   }
							   }
						   }
					   }

					   String calendar[][][] = monthArray (year, rowMonth);
					   float y0 = (moonPhaseRow+8)*(row-1)*height + 2.0f*height;

					   for (int i=0; i<8; i++) {
						   for (int j=0; j<mSettings.weekCol+7; j++) {
							   float x = (col-1)*((mSettings.weekCol+8)*width) + (j+1)*width;
							   float y = y0 + (i+1)*height;
							   myPaint.setUnderlineText (false);
							   myPaint.setTextSkewX (0);
							   myPaint.setTextSize (cellSize*0.8f);
							   myPaint.setColor(colorSet.foreground);

							   if (i == 1) {
								   if (mSettings.language.equals("Urdu"))
									   myPaint.setTextSize (cellSize*0.55f);
								   else
									   myPaint.setTextSize (cellSize*0.75f);
							   }

							   if (i == 0 && j == 0) {
								   if (mSettings.shadeMonthLabel) {
									   background.setColor (colorSet.monthLabelShade);

									   if (col == 1) {
										   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.85f, (mSettings.weekCol+8)*width, y+height*0.25f, background);
									   }
									   else if (col == 2) {
										   canvas.drawRect((mSettings.weekCol+8)*width, y-height*0.85f, (mSettings.weekCol*2+16)*width, y+height*0.25f, background);
									   }
									   else if (col == 3) {
										   canvas.drawRect((mSettings.weekCol*2+16)*width, y-height*0.85f, (mSettings.weekCol*3+24)*width, y+height*0.25f, background);
									   }
									   else if (col == 4) {
										   canvas.drawRect(width*(mSettings.weekCol*3+24), y-height*0.85f, width*(mSettings.weekCol*4+31.5f) + zeroOffsetWidth, y+height*0.25f, background);
									   }
								   }

								   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && year == cYear) {
									   float p = height*0.25f;
									   float m = (col==1) ? width*0.2f : 0.0f;
									   float n = (col==4) ? width*0.2f : 0.0f;
									   if (!colorSet.name.equals("CustomCurrentMonth")) {
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   highlight = 1;
									   }
									   background.setColor (colorSet.background);
									   canvas.drawRect((mSettings.weekCol+8)*(col-1)*width + m, (moonPhaseRow+8)*(row-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col*width - n, (moonPhaseRow+8)*row*height + 2.0f*height + p, background);
								   }
							   }

							   int dayLabel = Integer.parseInt(calendar[i][j][2]);
							   String dayBack = calendar[i][j][1];
							   String dayInfo = calendar[i][j][0];

							   doADay(canvas, x, y, myPaint, background, dayLabel, dayBack, dayInfo);
						   }
					   }

					   if (mSettings.showMoonPhase) {
						   doMoonPhase (canvas, myPaint, row, col, 2.0f, rowMonth, year);
					   }
					   if (highlight == 1) {
						   colorSet = colorSetHold;
						   highlight = 0;
					   }
					   holdHeight = y0;
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setColor (colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.15f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + 1.15f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 2.15f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + 2.15f*height, myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setColor (colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol*3+24)*width, 2.2f*height, (mSettings.weekCol*3+24)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, 2.2f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }

			   if (drawHold == 1) {
				   year--;
			   }
			   highlightHold = highlight;
		   }
	   }

	   /////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////  Six Month View ///////////////////////////////////
	   //////////////////////////////////////////////////////////////////////////////////////////////////
	   if (sixMonthView) {
		   width = sixMonthViewWidth;
		   height = sixMonthViewHeight;
		   float textSize;
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   int sixYear = year;
		   int startOffset;
		   if (mSettings.specialView)
			   startOffset = mSettings.specialViewStartMonth - 1;
		   else
			   startOffset = 0;

		   // spanYears: label covers two years, half: second half of the period is shown
		   int spanYears;
		   int half;
		   int yearOffset;

		   // Decides which half of the special twelve-month period holds the shown month. sixYear
		   // becomes the year the period started in, and yearOffset shifts month years when the
		   // second half is shown from the following year.
		   if (mSettings.specialView) {
			   spanYears = 0;
			   half = 0;

			   if (mSettings.specialViewStartMonth <= 6) {
				   // Start month 6 or earlier: months start..start+5 form the first half.
				   // Otherwise the second half is shown, and if month is before start the period
				   // began the previous year. Example with start 4, month 2: sixYear is year - 1
				   // and the half shows months 10, 11 and 12 of sixYear and months 1, 2 and 3 of
				   // the year after.
				   if (month >= mSettings.specialViewStartMonth && month < mSettings.specialViewStartMonth + 6) {
					   half = 0;
				   }
				   else {
					   if (month < mSettings.specialViewStartMonth) sixYear--;
					   half = 1;
				   }

				   // A second half that starts after month 6 and wraps past December covers two
				   // years. When start is 1 the second half is months 7 to 12 of one year.
				   if (mSettings.specialViewStartMonth > 1 && half == 1) spanYears = 1;
			   }

			   yearOffset = 0;
			   if (mSettings.specialViewStartMonth > 6) {
				   // Start month 7 or later with month before start: the period began last year.
				   // Example with start 9: month 5 lies in its second half, which is months 3 to 8
				   // of this year, reached as sixYear - 1 plus the wrap. Month 2 lies in the first
				   // half, months 9 to 12 of last year and 1 to 2 of this year, so sixYear goes
				   // back one.
				   if (month < mSettings.specialViewStartMonth) {
					   if (month >= mSettings.specialViewStartMonth - 6) {
						   half = 1;
						   yearOffset = -1;
					   }
					   else {
						   sixYear--;
						   half = 0;
					   }
				   }
				   else {
					   half = 0;
				   }
				   // A first half starting in month 8 or later wraps past December. A first half
				   // starting in month 7 ends exactly at month 12.
				   if (mSettings.specialViewStartMonth > 7 && half == 0) spanYears = 1;
			   }

			   if (spanYears == 1) {
				   specialBuildHolidayArray (sixYear - yearOffset);
			   }
			   else {
				   specialBuildHolidayArray (year + yearOffset);
			   }
		   }
		   else {
			   spanYears = 0;
			   if (month < 7)
				   half = 0;
			   else
				   half = 1;
			   yearOffset = 0;
		   }

		   ///////////////////////////////////////////////////////////////////////////////////
		   //////////////////////////   Background for six-month view //////////////////////////
		   if (mSettings.specialView) {
			   // Comparing day numbers of the 1st of each month turns "is the shown month inside
			   // the special period" into a single range test that crosses the year boundary.
			   long calMonthInDays = CalendarUtilities.julianDay (mSettings.specialViewYear, mSettings.specialViewStartMonth, 1);
			   long endMonthInDays = CalendarUtilities.julianDay (mSettings.specialViewYear, mSettings.specialViewStartMonth + 11, 1);
			   long todayInJulian = CalendarUtilities.julianDay (year, month, 1);

			   if (todayInJulian >= calMonthInDays && todayInJulian <= endMonthInDays) {
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);
			   }
			   else {
				   if (todayInJulian < calMonthInDays)
					   setNotCurrentBackground (background, year, year+1);
				   else
					   setNotCurrentBackground (background, year, year-1);
			   }
		   }
		   else {
			   if (year == cYear) {
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);
			   }
			   else {
				   setNotCurrentBackground (background, year, cYear);
			   }
		   }

		   // Repaints the whole canvas with the six-month background, so the buttons and labels
		   // are drawn again after this point.
		   canvas.drawRect (0, 0, getWidth(), getHeight(), background);

		   String yearHold;
		   if (spanYears == 1)
			   yearHold = sixYear + " - " + (sixYear+1);
		   else
			   yearHold = "" + sixYear;

		   myPaint.setTextAlign (Paint.Align.LEFT);
		   if (portrait)
			   myPaint.setTextSize (textSize*0.6f);
		   else
			   myPaint.setTextSize (textSize*0.7f);

		   myPaint.setColor(colorSet.foreground);

		   //////////////////////////////////////////////////////////////////////////////////////////////
		   ////////////////////////////////////////////  menu button  ///////////////////////////////
		   ///////////////////////////////////////////////////////////////////////////////////////////
		   if (mSettings.needMenuButton) {
			   showMenuButton (canvas, width*0.5f, height*1.0f, width, height);
			   if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*1.2f, height*1.0f, myPaint);
		   }
		   else if (!mSettings.hideCountryLabel)
			   canvas.drawText (countryLabel, width*0.2f, height*1.0f, myPaint);

		   if (mSettings.useProfiles) {
			   myPaint.setTextAlign (Paint.Align.RIGHT);
			   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*1.0f, myPaint);
		   }

		   showTodayButton(canvas);
		   showGotoButton(canvas);
		   lowerMenuButton(canvas);
		   showSwipeButtons(canvas);

		   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize*0.65f, cYear, cMonth, cDay);

		   myPaint.setTextAlign (Paint.Align.CENTER);
		   myPaint.setTextSize (textSize*1.25f);
		   canvas.drawText(yearHold, 0.5f*canvasWidth, 2.0f*height, myPaint);
		   float daySize = textSize*0.8f;
		   myPaint.setTextSize (daySize);

		   if (portrait) {
			   int row6Loop = mSettings.portraitRow ? 0 : 1;
			   float zeroOffsetWidth = width*0.2f;
			   int highlight = highlightHold;
			   float holdHeight = 0;

			   for (int row6=1; row6<4; row6++) {
				   for (int col6=1; col6<3; col6++) {
					   int rowMonth;

					   if (row6Loop == 0)
						   rowMonth = (row6-1)*2 + col6;
					   else
						   rowMonth = (col6-1)*3 + row6;
					   // Example with start 4, second half, row order: row 2, column 1 gives 3 + 3
					   // + 6 = 12; row 2, column 2 gives 13, which wraps to month 1 of the
					   // following year.
					   rowMonth = rowMonth + startOffset + half*6;

					   int addOn2 = 0;
					   if (rowMonth > 12) {
						   rowMonth = rowMonth - 12;
						   addOn2 = 1;
					   }
					   // The year of a single month: the period's start year, plus 1 after a wrap
					   // past December, plus yearOffset (-1 when the second half is reached from
					   // the following year).
					   int monthYear = addOn2 + sixYear + yearOffset;
					   String calendar[][][] = monthArray (monthYear, rowMonth);
					   float y0 = (moonPhaseRow+8)*(row6-1)*height + 2.0f*height;

					   for (int i=0; i<8; i++) {
						   for (int j=0; j<mSettings.weekCol+7; j++) {
							   float x = ((mSettings.weekCol+8)*(col6-1))*width + (j+1)*width;
							   float y = y0 + (i+1)*height;
							   myPaint.setUnderlineText (false);
							   myPaint.setTextSkewX (0);
							   myPaint.setColor(colorSet.foreground);

							   if (i == 0 && j == 0) {
								   if (mSettings.shadeMonthLabel) {
									   background.setColor (colorSet.monthLabelShade);

									   if (col6 == 1) {
										   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.8f, (mSettings.weekCol+8)*width, y+height*0.2f, background);
									   }
									   else if (col6 == 2) {
										   canvas.drawRect ((mSettings.weekCol+8)*width, y-height*0.8f, width*(mSettings.weekCol*2+15.5f) + zeroOffsetWidth, y+height*0.2f, background);
									   }
								   }

								   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && monthYear == cYear) {
									   float p = height*0.25f;
									   float m = (col6==1) ? width*0.2f : 0.0f;
									   float n = (col6==2) ? width*0.2f : 0.0f;
									   if (!colorSet.name.equals("CustomCurrentMonth")) {
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   highlight = 1;
									   }
									   background.setColor (colorSet.background);
									   canvas.drawRect((mSettings.weekCol+8)*(col6-1)*width + m, (moonPhaseRow+8)*(row6-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col6*width - n, row6*(moonPhaseRow+8)*height + 2.0f*height + p, background);
								   }
							   }

							   myPaint.setTextSize (textSize*0.75f);
							   if (i == 1) {
								   if (mSettings.language.equals("Urdu"))
									   myPaint.setTextSize (textSize*0.4f);
								   else
									   myPaint.setTextSize (textSize*0.65f);
							   }

							   int dayLabel = Integer.parseInt(calendar[i][j][2]);
							   String dayBack = calendar[i][j][1];
							   String dayInfo = calendar[i][j][0];

							   doADay(canvas, x, y, myPaint, background, dayLabel, dayBack, dayInfo);
						   }
					   }

					   if (mSettings.showMoonPhase) {
						   doMoonPhase (canvas, myPaint, row6, col6, 2.0f, rowMonth, monthYear);
					   }

					   if (highlight == 1) {
						   colorSet = colorSetHold;
						   highlight = 0;
					   }
					   holdHeight = y0;
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   myPaint.setColor (colorSet.grid);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 1.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 2.2f*height, myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   myPaint.setColor (colorSet.grid);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
			   highlightHold = highlight;
		   }
		   else {
			   int loopHold2;

			   if (mSettings.landscapeRow)
				   loopHold2 = 0;
			   else
				   loopHold2 = 1;

			   float zeroOffsetWidth = width*0.2f;
			   float holdHeight = 0;
			   int highlight = highlightHold;

			   for (int row6=1; row6<3; row6++) {
				   for (int col6=1; col6<4; col6++) {
					   int rowMonth;

					   // Two rows by three columns: row order counts three months per row, column
					   // order two per column, both offset by the start month and half.
					   if (loopHold2 == 0)
						   rowMonth = (row6-1)*3 + col6 + startOffset + half*6;
					   else
						   rowMonth = half*6 + ((col6-1)*2 + row6 + startOffset);

					   int addOn3 = 0;
					   if (rowMonth > 12) {
						   rowMonth = rowMonth - 12;
						   addOn3 = 1;
					   }

					   int monthYear = sixYear + addOn3 + yearOffset;
					   String calendar[][][] = monthArray (monthYear, rowMonth);
					   float y0 = (moonPhaseRow+8)*(row6-1)*height + 2.0f*height;

					   for (int i=0; i<8; i++) {
						   for (int j=0; j<mSettings.weekCol+7; j++) {
							   float x = (j+1)*width + (col6-1)*((mSettings.weekCol+8)*width);
							   float y = y0 + (i+1)*height;
							   myPaint.setUnderlineText (false);
							   myPaint.setTextSkewX (0);
							   myPaint.setColor(colorSet.foreground);
							   myPaint.setTextSize (daySize);

							   if (i == 1) {
								   if (mSettings.language.equals("Urdu"))
									   myPaint.setTextSize (textSize*0.525f);
								   else
									   myPaint.setTextSize (textSize*0.65f);
							   }

							   if (i == 0 && j == 0) {
								   if (mSettings.shadeMonthLabel) {
									   background.setColor (colorSet.monthLabelShade);

									   if (col6 == 1) {
										   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.85f, (mSettings.weekCol+8)*width, y+height*0.25f, background);
									   }
									   else if (col6 == 2) {
										   canvas.drawRect((mSettings.weekCol+8)*width, y-height*0.85f, (mSettings.weekCol*2+16)*width, y+height*0.25f, background);
									   }
									   else if (col6 == 3) {
										   canvas.drawRect((mSettings.weekCol*2+16)*width, y-height*0.85f, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, y+height*0.25f, background);
									   }
								   }

								   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && monthYear == cYear) {
									   float p = height*0.25f;
									   float m = (col6==1) ? width*0.2f : 0.0f;
									   float n = (col6==3) ? width*0.2f : 0.0f;
									   if (!colorSet.name.equals("CustomCurrentMonth")) {
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   highlight = 1;
									   }
									   background.setColor (colorSet.background);
									   canvas.drawRect((mSettings.weekCol+8)*(col6-1)*width + m, (moonPhaseRow+8)*(row6-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col6*width - n, (moonPhaseRow+8)*row6*height + 2.0f*height + p, background);
								   }
							   }

							   int holdDay = Integer.parseInt(calendar[i][j][2]);
							   String dayBack = calendar[i][j][1];
							   String dayInfo = calendar[i][j][0];

							   doADay(canvas, x, y, myPaint, background, holdDay, dayBack, dayInfo);
						   }
					   }

					   if (mSettings.showMoonPhase) {
						   doMoonPhase (canvas, myPaint, row6, col6, 2.0f, rowMonth, monthYear);
					   }

					   if (highlight == 1) {
						   colorSet = colorSetHold;
						   highlight = 0;
					   }
					   holdHeight = y0;
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setColor (colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.15f*height, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + 1.15f*height, myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setColor (colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*(mSettings.weekCol*3+24) - zeroOffsetWidth, 2.2f*height, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
			   highlightHold = highlight;
		   }
	   }

	   /////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////  3-Month View ///////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////
	   if (threeMonthView) {
		   width  = threeMonthViewWidth;
		   height = threeMonthViewHeight;
		   float textSize;
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   int highlight = highlightHold;

		   for (int row3 = 0; row3 < 3; row3++) {
			   int rowMonth3;
			   // With firstPositionThreeMonth the shown month is the first of the three blocks;
			   // otherwise it is the middle one. Example with month 1 in the middle: the blocks
			   // compute months 0, 1 and 2, and month 0 becomes December of the previous year.
			   if (mSettings.firstPositionThreeMonth)
				   rowMonth3 = month;
			   else
				   rowMonth3 = month - 1;
			   rowMonth3 = rowMonth3 + row3;

			   int yearExt = year;
			   // There is no year 0 in this numbering. Stepping back from year 1 goes to -1, and
			   // the forward case below likewise goes from -1 to 1, matching the clamp at the top
			   // of onDraw.
			   if (rowMonth3 < 1) {
				   yearExt = year - 1;
				   if (yearExt == 0) yearExt = -1;
				   rowMonth3 = rowMonth3 + 12;
			   }

			   if (rowMonth3 > 12) {
				   yearExt = year + 1;
				   if (yearExt == 0) yearExt = 1;
				   rowMonth3 = rowMonth3 - 12;
			   }

			   String yearHold = "" + yearExt;

			   // Rebuilt for every block, because the three months can fall in two different years
			   // and holidayArray holds a single year.
			   holidayArray = HolidayUtilities.getHolidayDateArray(mSettings.country, yearExt);
			   String calendar[][][] = monthArray (yearExt, rowMonth3);

			   if (mSettings.specialView) {
				   if (year <= mSettings.specialViewYear)
					   setNotCurrentBackground (background, mSettings.specialViewYear-1, mSettings.specialViewYear);
				   else
					   setNotCurrentBackground (background, mSettings.specialViewYear+1, mSettings.specialViewYear);

				   if (yearExt == mSettings.specialViewYear || yearExt == mSettings.specialViewYear + 1) {
					   // A month is inside the special period when it is in specialViewYear from
					   // the start month on, or in the next year before the start month. Example
					   // with start 4: months 4 to 12 of specialViewYear and months 1 to 3 of the
					   // year after.
					   if ((yearExt == mSettings.specialViewYear && rowMonth3 >= mSettings.specialViewStartMonth) ||
						   (yearExt == mSettings.specialViewYear + 1 && rowMonth3 < mSettings.specialViewStartMonth)) {

						   colorSet = mSettings.customCurrentYearColorSet;
						   background.setColor (colorSet.background);

						   if (mSettings.useCurrentMonthBackground && rowMonth3 == cMonth && yearExt == cYear) {
							   if (!colorSet.name.equals("CustomCurrentMonth")) {
								   colorSetHold = colorSet;
								   colorSet = mSettings.customCurrentMonthColorSet;
								   highlight = 1;
							   }
							   background.setColor (colorSet.background);
						   }
					   }
				   }
			   }
			   else {
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);

				   if (mSettings.useCurrentMonthBackground && rowMonth3 == cMonth && yearExt == cYear) {
					   if (!colorSet.name.equals("CustomCurrentMonth")) {
						   colorSetHold = colorSet;
						   colorSet = mSettings.customCurrentMonthColorSet;
						   highlight = 1;
					   }
					   background.setColor (colorSet.background);
				   }
				   // When the block is outside the current year, this is applied after the
				   // current-month swap and takes precedence over it.
				   if (yearExt != cYear)
					   setNotCurrentBackground (background, yearExt, cYear);
			   }

			   if (portrait) {
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setTextAlign (Paint.Align.LEFT);
				   myPaint.setTextSize (textSize*0.8f);

				   if (mSettings.needMenuButton) {
					   showMenuButton (canvas, width*0.25f, height*0.9f, height, width);
					   if (!mSettings.hideCountryLabel)
						   canvas.drawText (countryLabel, width*0.75f, height*1.0f, myPaint);
				   }
				   else if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width/5.0f, height, myPaint);

				   if (mSettings.useProfiles) {
					   myPaint.setTextAlign (Paint.Align.RIGHT);
					   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height, myPaint);
				   }

				   myPaint.setTextAlign (Paint.Align.CENTER);

				   if (row3 == 0) {
					   // Portrait stacks the three blocks, and each paints its own horizontal band
					   // so blocks from different years can have different backgrounds. With
					   // moonPhaseRow 1 the bands meet at 11.2 and 21.2 cell heights, and the last
					   // band runs to the bottom of the view.
					   canvas.drawRect(0, 0, getWidth(), moonPhaseRow*height*(row3+1) + 10.2f*height, background);
				   }
				   else if (row3 == 1) {
					   canvas.drawRect(0, moonPhaseRow*height*row3 + 10.2f*height, getWidth(), moonPhaseRow*height*(row3+1) + 19.2f*height, background);
				   }
				   else if (row3 == 2) {
					   canvas.drawRect(0, moonPhaseRow*height*row3 + 19.2f*height, getWidth(), getHeight(), background);
				   }

				   float labelSize = textSize*1.0f;
				   myPaint.setTextSize (labelSize);
				   // Stacked blocks are moonPhaseRow + 9 rows tall, one row more than in the full
				   // view, to leave room for each block's own year label. Example with
				   // moonPhaseRow 1: blocks start at 2, 12 and 22 cell heights.
				   float h = (moonPhaseRow+9)*row3*height + 2.0f*height;
				   float shadeSize = textSize*0.9f;
				   myPaint.setTextSize (shadeSize);
				   canvas.drawText(yearHold, width*(mSettings.weekCol + 8.0f)/2.0f, h, myPaint);
				   myPaint.setTextSize (labelSize);

				   for (int i=0; i<8; i++) {
					   for (int j=0; j<mSettings.weekCol+7; j++) {
						   float x = (j+1)*width;
						   float y = h + (i+1)*height;
						   myPaint.setUnderlineText (false);
						   myPaint.setTextSkewX (0);
						   myPaint.setTextSize (labelSize);
						   myPaint.setColor(colorSet.foreground);

						   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
							   background.setColor (colorSet.monthLabelShade);
							   myPaint.setTextSize (shadeSize);
							   canvas.drawRect (width*0.5f, y-height*0.8f, width*(mSettings.weekCol+7.5f), y+height*0.2f, background);
							   // The year label is drawn again after the shade rectangle so the
							   // shade does not cover it. The x is the same as the first draw,
							   // since (weekCol + 8)/2 equals weekCol*0.5 + 4.
							   canvas.drawText (yearHold, width*(mSettings.weekCol*0.5f + 4.0f), h, myPaint);
							   myPaint.setTextSize (labelSize);
						   }

						   if (i == 0 || i == 1) {
							   if (mSettings.language.equals("Urdu") && i == 1)
								   myPaint.setTextSize (textSize*0.725f);
							   else
								   myPaint.setTextSize (textSize*0.825f);
						   }

						   int holdDay = Integer.parseInt(calendar[i][j][2]);
						   String dayBack = calendar[i][j][1];
						   String dayInfo = calendar[i][j][0];

						   doADay(canvas, x, y, myPaint, background, holdDay, dayBack, dayInfo);
					   }
				   }

				   if (mSettings.showMoonPhase) {
					   // In portrait the blocks are passed as rows of one column; in landscape,
					   // below, they are passed as columns of one row.
					   doMoonPhase (canvas, myPaint, row3+1, 1, row3+2.0f, rowMonth3, yearExt);
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setColor(colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);

					   canvas.drawLine(width*0.5f, h + 0.2f*height, (mSettings.weekCol+7.5f)*width, h + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f, h + 1.15f*height, (mSettings.weekCol+7.5f)*width, h + 1.15f*height, myPaint);
					   canvas.drawLine(width*0.5f, h + 2.15f*height, (mSettings.weekCol+7.5f)*width, h + 2.15f*height, myPaint);
					   canvas.drawLine(width*0.5f, h + height*(moonPhaseRow+8.2f), (mSettings.weekCol+7.5f)*width, h + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine(width*0.5f, h + 0.2f*height, width*0.5f, h + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine((mSettings.weekCol+7.5f)*width, h + 0.2f*height, (mSettings.weekCol+7.5f)*width, h + height*(moonPhaseRow+8.2f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
				   // The buttons are redrawn after each band, because the next band's background
				   // would otherwise paint over them.
				   showTodayButton (canvas);
				   showGotoButton (canvas);
				   lowerMenuButton (canvas);
				   showSwipeButtons (canvas);
				   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize*0.6f, cYear, cMonth, cDay);

			   }  else {  //Landscape
				   // Landscape puts the three blocks side by side, each weekCol + 8 cells wide.
				   // This band starts row3 block widths from the left and ends 2 - row3 block
				   // widths short of the right edge.
				   canvas.drawRect (width*(mSettings.weekCol+8)*row3, 0, getWidth() - width*(mSettings.weekCol+8)*(2-row3), getHeight(), background);

				   myPaint.setColor(colorSet.foreground);
				   myPaint.setTextAlign (Paint.Align.LEFT);
				   float smallSize = textSize*0.75f;
				   myPaint.setTextSize (smallSize);

				   if (mSettings.needMenuButton) {
					   showMenuButton (canvas, width*0.5f, height*0.9f, width, height);
					   if (!mSettings.hideCountryLabel)
						   canvas.drawText (countryLabel, width*1.2f, height*1.0f, myPaint);
				   }
				   else if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width/5.0f, height, myPaint);

				   if (mSettings.useProfiles) {
					   myPaint.setTextAlign (Paint.Align.RIGHT);
					   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height, myPaint);
				   }

				   showTodayButton (canvas);
				   showGotoButton (canvas);
				   lowerMenuButton (canvas);
				   showSwipeButtons (canvas);
				   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize*0.6f, cYear, cMonth, cDay);

				   myPaint.setTextAlign (Paint.Align.CENTER);
				   myPaint.setTextSize (textSize*0.8f);
				   float h = 2.0f*height;
				   // (weekCol*3 + 24)*width is the width of three blocks, so this centres the
				   // label over block row3. Example with weekCol 0: block 1 gets 24/6 + 24/3 = 12
				   // cell widths.
				   canvas.drawText(yearHold, width*(mSettings.weekCol*3+24)/6.0f + width*(mSettings.weekCol*3+24)/3.0f*row3, h, myPaint);

				   for (int i=0; i<8; i++) {
					   for (int j=0; j<mSettings.weekCol+7; j++) {
						   float x = row3*(mSettings.weekCol+8)*width + (j+1)*width;
						   float y = h + (i+1)*height;
						   myPaint.setUnderlineText (false);
						   myPaint.setTextSkewX (0);
						   myPaint.setColor(colorSet.foreground);

						   // In landscape three-month view, weekCol 1 uses smallSize for the day
						   // text and weekCol 0 uses 0.65 of the text size.
						   if (mSettings.weekCol == 1)
							   myPaint.setTextSize (smallSize);
						   else
							   myPaint.setTextSize (textSize*0.65f);

						   if (i == 1) {
							   if (mSettings.language.equals("Urdu"))
								   myPaint.setTextSize (textSize*0.4f);
							   else
								   myPaint.setTextSize (textSize*0.6f);
						   }

						   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
							   background.setColor (colorSet.monthLabelShade);

							   if (row3 == 0)
								   canvas.drawRect(x-width*0.75f, y-height*0.85f, x+width*(mSettings.weekCol+7), y+height*0.2f, background);
							   else if (row3 == 1)
								   canvas.drawRect(x-width*(mSettings.weekCol+1), y-height*0.85f, x+width*(mSettings.weekCol+7), y+height*0.2f, background);
							   else if (row3 == 2)
								   canvas.drawRect(x-width*(mSettings.weekCol*2+1), y-height*0.85f, x+width*(mSettings.weekCol+6.75f), y+height*0.2f, background);
						   }

						   int holdDay = Integer.parseInt(calendar[i][j][2]);
						   String dayBack = calendar[i][j][1];
						   String dayInfo = calendar[i][j][0];

						   doADay(canvas, x, y, myPaint, background, holdDay, dayBack, dayInfo);
					   }
				   }

				   if (mSettings.showMoonPhase) {
					   doMoonPhase (canvas, myPaint, 1, row3+1, 2.0f, rowMonth3, yearExt);
				   }

				   // The landscape grid spans all three blocks, so it is drawn once, after the
				   // last band, and no band covers it.
				   if (row3 == 2 && mSettings.drawGrid) {
					   myPaint.setColor(colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);

					   canvas.drawLine(width*0.25f, h + 0.2f*height, (mSettings.weekCol*3+23.75f)*width, h + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.25f, h + 1.2f*height, (mSettings.weekCol*3+23.75f)*width, h + 1.2f*height, myPaint);
					   canvas.drawLine(width*0.25f, h + 2.15f*height, (mSettings.weekCol*3+23.75f)*width, h + 2.15f*height, myPaint);
					   canvas.drawLine(width*0.25f, h + height*(moonPhaseRow+8.3f), (mSettings.weekCol*3+23.75f)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine(width*0.25f, 2.2f*height, width*0.25f, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine((mSettings.weekCol*3+23.75f)*width, 2.2f*height, (mSettings.weekCol*3+23.75f)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }
			   if (highlight == 1) {
				   colorSet = colorSetHold;
				   highlight = 0;
			   }
		   }
	   }

	   ////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////// One Month View  ///////////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////////
	   if (oneMonthView) {
		   height = oneMonthViewHeight;
		   width  = oneMonthViewWidth;
		   float textSize;
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   String yearHold = "" + year;
		   String calendar[][][] = monthArray (year, month);

		   background.setColor (colorSet.background);

		   // Only the shown month in the current year gets the current-month colours here.
		   if (mSettings.useCurrentMonthBackground) {
			   if (month == cMonth && year == cYear) {
				   if (!colorSet.name.equals("CustomCurrentMonth")) {
					   colorSetHold = colorSet;
					   colorSet = mSettings.customCurrentMonthColorSet;
				   }
				   background.setColor (colorSet.background);
			   }
		   }

		   if (mSettings.specialView) {
			   if (year != mSettings.specialViewYear && year != mSettings.specialViewYear + 1) {
				   setNotCurrentBackground (background, year, mSettings.specialViewYear);
			   }
			   else if (year == mSettings.specialViewYear && month >= mSettings.specialViewStartMonth ||
					   year == mSettings.specialViewYear + 1 && month < mSettings.specialViewStartMonth) {
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);

				   if (mSettings.useCurrentMonthBackground && month == cMonth && year == cYear) {
					   if (!colorSet.name.equals("CustomCurrentMonth")) {
						   colorSetHold = colorSet;
						   colorSet = mSettings.customCurrentMonthColorSet;
					   }
					   background.setColor (colorSet.background);
				   }
			   }
			   else {
				   // The two years touched by the period also hold months outside it: those before
				   // the start month in specialViewYear, and those from the start month on in the
				   // year after.
				   if (year == mSettings.specialViewYear && month < mSettings.specialViewStartMonth) {
					   setNotCurrentBackground (background, year-1, mSettings.specialViewYear);
				   }
				   if (year == mSettings.specialViewYear + 1 && month >= mSettings.specialViewStartMonth) {
					   setNotCurrentBackground (background, year+1, mSettings.specialViewYear);
				   }
			   }
		   }
		   else if (year != cYear) {
			   setNotCurrentBackground (background, year, cYear);
		   }

		   if (portrait) {
			   canvas.drawRect(0, 0, getWidth(), getHeight(), background);

			   myPaint.setColor(colorSet.foreground);
			   myPaint.setTextAlign (Paint.Align.LEFT);
			   float smallSize = textSize*0.3f;
			   myPaint.setTextSize (smallSize);

			   if (mSettings.needMenuButton) {
				   showMenuButton (canvas, width*0.5f, height*0.5f, width*0.75f, height*0.75f);
				   if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width*1.0f, height*0.5f, myPaint);
			   }
			   else if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*0.2f, height*0.5f, myPaint);

			   if (mSettings.useProfiles) {
				   myPaint.setTextAlign (Paint.Align.RIGHT);
				   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*0.5f, myPaint);
			   }

			   showTodayButton (canvas);
			   showGotoButton (canvas);
			   lowerMenuButton (canvas);
			   showSwipeButtons (canvas);
			   if (mSettings.countDownOn)
				   showCountDown (canvas, myPaint, smallSize, cYear, cMonth, cDay);

			   myPaint.setTextAlign (Paint.Align.CENTER);
			   myPaint.setTextSize (textSize*0.85f);
			   canvas.drawText (yearHold, canvasWidth/2.0f, height*1.25f, myPaint);
			   myPaint.setTextSize (textSize*0.8f);
			   float top = height;

			   for (int i=0; i<8; i++) {
				   for (int j=0; j<mSettings.weekCol+7; j++) {
					   float x = (j+1)*width;
					   float y = top + (i+1)*height;
					   myPaint.setUnderlineText (false);
					   myPaint.setTextSkewX (0);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setTextSize (textSize*0.65f);

					   if (i == 1) {
						   if (mSettings.language.equals("Urdu")) myPaint.setTextSize (textSize*0.375f);
						   else myPaint.setTextSize (textSize*0.55f);
					   }

					   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
						   background.setColor (colorSet.monthLabelShade);
						   canvas.drawRect (width*0.5f, height*1.4f, (mSettings.weekCol+7.5f)*width, height*2.2f, background);
					   }

					   int dayLabel = Integer.parseInt(calendar[i][j][2]);
					   String dayBack = calendar[i][j][1];
					   String dayInfo = calendar[i][j][0];

					   doADay (canvas, x, y, myPaint, background, dayLabel, dayBack, dayInfo);
				   }
			   }

			   if (mSettings.showMoonPhase) {
				   myPaint.setTextSize (textSize*0.55f);
				   doMoonPhase (canvas, myPaint, 1, 1, 1.0f, month, year);
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setColor(colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f, 1.4f*height, (7.5f+mSettings.weekCol)*width, 1.4f*height, myPaint);
				   canvas.drawLine (width*0.5f, 2.2f*height, (7.5f+mSettings.weekCol)*width, 2.2f*height, myPaint);
				   canvas.drawLine (width*0.5f, 3.25f*height, (7.5f+mSettings.weekCol)*width, 3.25f*height, myPaint);

				   // Week rows are 1 cell height apart, so these lines sit between rows 2 to 7,
				   // from 4.25 to 8.25 heights.
				   for (int i = 4; i < 9; i++) {
					   canvas.drawLine(width*0.5f, height*(i+0.25f), (7.5f+mSettings.weekCol)*width, height*(i+0.25f), myPaint);
				   }

				   canvas.drawLine(width*0.5f, (8.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (8.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, (9.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (9.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, 1.4f*height, width*0.5f, (9.25f + moonPhaseRow)*height, myPaint);

				   // Day-column separators stop at 9.25 cell heights, the bottom of the sixth week
				   // row, so the moon-phase row has none.
				   for (int i = 1; i < (7+mSettings.weekCol); i++) {
					   canvas.drawLine(width*(i+0.5f), 2.2f*height, width*(i+0.5f), 9.25f*height, myPaint);
				   }
				   canvas.drawLine((7.5f+mSettings.weekCol)*width, 1.4f*height, (7.5f+mSettings.weekCol)*width, (9.25f + moonPhaseRow)*height, myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
		   }  else {
			   canvas.drawRect(0, 0, getWidth(), getHeight(), background);

			   myPaint.setColor(colorSet.foreground);
			   myPaint.setTextAlign (Paint.Align.LEFT);
			   float smallSize = textSize*0.4f;
			   myPaint.setTextSize (smallSize);

			   if (mSettings.needMenuButton) {
				   showMenuButton (canvas, width*0.25f, height*0.5f, width*0.75f, height*0.75f);
				   if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width*0.6f, height*0.5f, myPaint);
			   }
			   else if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*0.2f, height*0.5f, myPaint);

			   if (mSettings.useProfiles) {
				   myPaint.setTextAlign (Paint.Align.RIGHT);
				   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*0.5f, myPaint);
			   }

			   showTodayButton (canvas);
			   showGotoButton (canvas);
			   lowerMenuButton (canvas);
			   showSwipeButtons (canvas);

			   if (mSettings.countDownOn)
				   showCountDown (canvas, myPaint, smallSize, cYear, cMonth, cDay);

			   myPaint.setTextAlign (Paint.Align.CENTER);
			   float daySize = textSize*0.8f;
			   myPaint.setTextSize (daySize);
			   canvas.drawText (yearHold, canvasWidth/2.0f, height*0.75f, myPaint);
			   myPaint.setTextSize (daySize);
			   float top = height;

			   for (int i=0; i<8; i++) {
				   for (int j=0; j<mSettings.weekCol+7; j++) {
					   float x = (j+1)*width;
					   float y = top + (i+1)*height;
					   myPaint.setUnderlineText (false);
					   myPaint.setTextSkewX (0);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setTextSize (daySize);

					   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
						   background.setColor (colorSet.monthLabelShade);
						   canvas.drawRect (width*0.5f, height*1.2f, (mSettings.weekCol+7.5f)*width, height*2.2f, background);
					   }

					   if (mSettings.language.equals("Urdu") && i == 1) {
						   myPaint.setTextSize (textSize*0.7f);
					   }

					   int dayLabel = Integer.parseInt(calendar[i][j][2]);
					   String dayBack = calendar[i][j][1];
					   String dayInfo = calendar[i][j][0];

					   doADay (canvas, x, y, myPaint, background, dayLabel, dayBack, dayInfo);
				   }
			   }

			   if (mSettings.showMoonPhase) {
				   doMoonPhase (canvas, myPaint, 1, 1, 1.0f, month, year);
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setColor(colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f, 1.2f*height, (7.5f+mSettings.weekCol)*width, 1.2f*height, myPaint);
				   canvas.drawLine (width*0.5f, 2.2f*height, (7.5f+mSettings.weekCol)*width, 2.2f*height, myPaint);
				   canvas.drawLine (width*0.5f, 3.25f*height, (7.5f+mSettings.weekCol)*width, 3.25f*height, myPaint);

				   for (int i = 4; i < 9; i++) {
					   canvas.drawLine(width*0.5f, height*(i+0.25f), (7.5f+mSettings.weekCol)*width, height*(i+0.25f), myPaint);
				   }

				   canvas.drawLine(width*0.5f, (8.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (8.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, (9.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (9.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, 1.2f*height, width*0.5f, (9.25f + moonPhaseRow)*height, myPaint);

				   // This loop produces the same x positions as the portrait loop. Example with
				   // weekCol 1: i runs from 0 to 6, giving 1.5 to 7.5 cell widths.
				   for (int i = 1-mSettings.weekCol; i < 7; i++) {
					   canvas.drawLine((mSettings.weekCol+i+0.5f)*width, 2.2f*height, width*(i+0.5f+mSettings.weekCol), 9.25f*height, myPaint);
				   }
				   canvas.drawLine((7.5f+mSettings.weekCol)*width, 1.2f*height, (7.5f+mSettings.weekCol)*width, (9.25f + moonPhaseRow)*height, myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
		   }
	   }
   }
  }
}
