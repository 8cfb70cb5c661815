package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class MyYearCalendar extends Activity
    implements View.OnClickListener
{

    public static int canvasHeight;
    public static int canvasWidth;
    public static String[][] highlightArray;
    public static int highlightCode;

    public ColorSet colorSet;
    private CalendarSettings mSettings;
    public int moonPhaseRow;
    public String moonString = "";

    /**
     * View into which the calendar, its buttons, the countdown line and
     * the event highlights are drawn.
     */
    public class CalendarView
        extends View
    {
        private float height;
        private float width;

        public CalendarView(
            Context context
        )
        {
            super(context);
        }

        /**
         * Method: showMenuButton: Draws the menu button centered on x.
         * The button size is the smaller of width and buttonHeight.
         *
         * @param canvas
         * @param x
         * @param y
         * @param width
         * @param buttonHeight
         */
        protected void showMenuButton(
            Canvas canvas,
            float x,
            float y,
            float width,
            float buttonHeight
        )
        {
            int menuButtonSourceId = R.drawable.icmenubutton;

            // The size is clamped to buttonHeight, so the drawn box is always square.
            if (width > buttonHeight)
            {
                width = buttonHeight;
            }

            float w = width * .5f;

            canvas.drawBitmap(
                BitmapFactory.decodeResource(getResources(), menuButtonSourceId),
                null,
                new RectF(x - w, y - width * .75f, x + w, y + width * .25f),
                null);
        }

        /**
         * Method. lowerMenuButton: Draws the menu button (or a blank button
         * while the countdown is on) in the center of the bottom of the
         * canvas, flush with the canvas height.
         */

        protected void lowerMenuButton(
            Canvas canvas
        )
        {
            if ( mSettings.lowerMenuButton )
            {
                int id;
                // The float cast matters. Integer division of 1920 by 1080 gives 1, so the
                // portrait layout would never be chosen.
                float ratio = ( float ) canvasHeight / canvasWidth ;
                if ( mSettings.countDownOn )
                {
                    id = R.drawable.blankbutton;
                }
                else
                {
                    id = R.drawable.menubutton;
                }

                // Portrait places a button 20% of the width wide and 4.5% of the height tall. On
                // 1080x1920 that is x 432 to 648, y 1833.6 to 1920. Landscape uses 12.5% and 5.5%.
                canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), id),
                    null,
                    (ratio > 1)
                    ? new RectF (
                        canvasWidth * .50f - canvasWidth * .1f,
                        canvasHeight - canvasHeight * .045f,
                        canvasWidth * .50f + canvasWidth * .1f,
                        canvasHeight)

                    : new RectF (
                        canvasWidth * .50f - canvasWidth * .0625f,
                        canvasHeight - canvasHeight * .055f,
                        canvasWidth * .50f + canvasWidth * .0625f,
                        canvasHeight),
                    null
                );
            }
        }

        /**
         * Method: showCountdown: Draws the countdown line, the number of
         * days until or since the countdown date, with its optional label.
         *
         * @param canvas
         * @param paint
         * @param stringSize
         * @param todayYear
         * @param todayMonth
         * @param todayDay
         */

        protected void showCountDown (
            Canvas canvas,
            Paint paint,
            float stringSize,
            int todayYear,
            int todayMonth,
            int todayDay
        )
        {
            String label = "";
            // A reported bad format does not stop the attempt below to parse and draw
            // countDownDate.
            if (!mSettings.badCountDownDateFormat.equals( ""))
            {
                debugmess(getString(R.string.Impropercountdowndateentry)
                    + "\n          [ " + mSettings.badCountDownDateFormat
                    + " ]\n" + getString(R.string.mustbeyyymmddoryyyymmdd));
            }

            try
            {
                // The date is read by position. The year is everything before the first '/', the
                // month is the two characters after it, and the day is everything from three
                // characters later. "2024/05/09" gives 2024, 5 and 9. A one-digit month such as
                // "2024/5/9" makes the month "5/", which throws and is reported by the catch
                // below.
                int counterYear = Integer.parseInt( mSettings.countDownDate
                        .substring(0, mSettings.countDownDate.indexOf("/")));
                int counterMonth = Integer
                    .parseInt( mSettings.countDownDate.substring( mSettings.countDownDate
                        .indexOf("/") + 1, mSettings.countDownDate.indexOf("/") + 3));
                int counterDay = Integer.parseInt( mSettings.countDownDate
                        .substring( mSettings.countDownDate.indexOf("/") + 4));
                if (mSettings.displayCountdownLabel)
                {
                    if (mSettings.addDateToCountdownLabel)
                    {
                        label = mSettings.countDownDescription + " ["
                                + mSettings.countDownDate + "]";
                    }
                    else
                    {
                        label = mSettings.countDownDescription;
                    }
                }

                // Positive means the countdown date is ahead. Today 2024/05/07 and countdown
                // 2024/05/09 give 2 days until. Zero uses the plural "days until" text.
                int dateDiff = ( int )
                    ( CalendarUtilities.julianDay(counterYear, counterMonth, counterDay)
                    - CalendarUtilities.julianDay( todayYear, todayMonth, todayDay));

                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(stringSize);
                paint.setColor(colorSet.countDown);

                if (dateDiff >= 0)
                {
                    if (dateDiff == 1)
                    {
                        canvas.drawText(dateDiff + " " + getString(R.string.dayuntil) + " -- " + label,
                            width * .5f, canvasHeight * .985f, paint);
                    }
                    else
                    {
                        canvas.drawText( dateDiff + " " + getString(R.string.daysuntil) + " -- " + label,
                            width * .5f, canvasHeight * .985f, paint);
                    }
                }
                else
                if (dateDiff == -1)
                {
                    canvas.drawText( Math.abs(dateDiff) + " " +getString(R.string.daysince) + " -- " + label,
                        width * .5f, canvasHeight * .985f, paint);
                }
                else
                {
                    canvas.drawText( Math.abs(dateDiff) + " " + getString(R.string.dayssince) + " -- " + label,
                        width * .5f, canvasHeight * .985f, paint);
                }
            }
            catch (Exception theSkip)
            {
                debugmess(getString(R.string.Impropercountdowndateentry) + "\n          [ "
                    + mSettings.countDownDate + " ]\n"
                    + getString(R.string.mustbeyyymmddoryyyymmdd));
            }

            // Restores the foreground color on both the success and the catch path, so later text
            // is not drawn in the countdown color.
            paint.setColor( colorSet.foreground);
        }

        /**
         * showTodayButton: This method shows the Today button.
         *
         * @param canvas
         */
        protected void showTodayButton(
            Canvas canvas
        )
        {
            if (!mSettings.todayButton) return;

            int id;
            float ratio = ( float ) canvasHeight / canvasWidth;

            id = R.drawable.todaybutton;

            // Today sits at the right edge, 80% to 100% of the width in portrait and 87.5% to 100%
            // in landscape. This keeps it clear of the right arrow.
            canvas.drawBitmap(
                BitmapFactory.decodeResource(getResources(), id),
                null,
                (ratio > 1)
                ? new RectF(
                    canvasWidth * .80f,
                    canvasHeight - canvasHeight * .045f,
                    canvasWidth, canvasHeight)

                : new RectF( canvasWidth * .875f,
                    canvasHeight - canvasHeight * .055f,
                    canvasWidth, canvasHeight),
                    null
            );
        }

        /**
         * showGotoButton: This method shows the Go To button.
         *
         * @param canvas
         */
        protected void showGotoButton(
            Canvas canvas
        )
        {
            if (!mSettings.gotoButton) return;

            int id;
            float ratio = ( float ) canvasHeight / canvasWidth ;
             if ( mSettings.countDownOn)
             {
                 id = R.drawable.blankbutton;
             }
             else
             {
                 id = R.drawable.gotobutton;
             }

            // Go To sits at the left edge, 0% to 20% of the width in portrait and 0% to 12.5% in
            // landscape. This keeps it clear of the left arrow.
            canvas.drawBitmap(
                BitmapFactory.decodeResource( getResources(), id),
                null,
                (ratio > 1)
                ? new RectF ( 0f, canvasHeight - canvasHeight * .045f,
                    canvasWidth * .2f, canvasHeight)

                : new RectF ( 0f, canvasHeight - canvasHeight * .055f,
                    canvasWidth * .125f, canvasHeight),
                    null
            );
        }

        /**
         * showSwipeButtons: This method shows the paging buttons.
         *
         * @param canvas
         */
        protected void showSwipeButtons(
            Canvas canvas
        )
        {
            if (!mSettings.leftRightButtons) return;

            float ratio = (float) canvasHeight / canvasWidth;

            Bitmap left;
            // While the countdown is on, the left arrow, Go To and menu become blank buttons. The
            // right arrow and Today do not.
            if ( mSettings.countDownOn)
            {
                left = BitmapFactory.decodeResource( getResources(), R.drawable.blankbutton);
            }
            else
            {
                left = BitmapFactory.decodeResource( getResources(), R.drawable.leftarrow);
            }
            Bitmap right = BitmapFactory.decodeResource( getResources(), R.drawable.rightarrow);

            // The arrows span 22.5% to 37.5% and 62.5% to 77.5% of the width in portrait, and
            // 21.25% to 33.75% and 66.25% to 78.75% in landscape. So the bottom-row buttons never
            // overlap.
            if (ratio > 1)
            {
                canvas.drawBitmap( left, null, new RectF(
                    canvasWidth * .30f - canvasWidth * .075f,
                    canvasHeight - canvasHeight * .045f,
                    canvasWidth * .30f + canvasWidth * .075f,
                    canvasHeight), null);

                canvas.drawBitmap( right, null, new RectF(
                    canvasWidth * .70f - canvasWidth * .075f,
                    canvasHeight - canvasHeight * .045f,
                    canvasWidth * .70f + canvasWidth * .075f,
                    canvasHeight), null);
            }
            else
            {
                canvas.drawBitmap(left, null, new RectF(
                    canvasWidth * .275f - canvasWidth * .0625f,
                    canvasHeight - canvasHeight * .055f,
                    canvasWidth * .275f + canvasWidth * .0625f,
                    canvasHeight), null);

                canvas.drawBitmap( right, null, new RectF(
                    canvasWidth * .725f - canvasWidth * .0625f,
                    canvasHeight - canvasHeight * .055f,
                    canvasWidth * .725f + canvasWidth * .0625f,
                    canvasHeight), null);
            }
        }

        /**
         * Method: eventHighlighting: This method shows the event highlighting.
         *
         * @param c
         * @param x
         * @param y - the y at the baseline of the date text
         * @param width
         * @param height
         * @param highlightCode
         */
        protected void eventHighlight(
            Canvas c,
            float x,
            float y,
            float width,
            float height,
            int highlightCode
         )
        {
            Paint p = new Paint();

            // Codes of 100 or more draw the launcher icon instead of a shape. The icon box spans
            // 3/4 of the height above y and 1/4 below, like the shape boxes.
            if ( highlightCode >= 100)
            {
                float wid = width * .5f;
                c.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.iclauncher),
                    null,
                    new RectF(x - wid, y - height * .75f, x + wid, y + height * .25f),
                    null);

                return;
            }

            // highlightCode is a row index here and must be below the array length. Codes of 100
            // or more never reach this line. Column 2 holds the shape name matched below.
            String type = highlightArray [ highlightCode][2];
            // Column 3 must parse as an int even when column 1 is "FACTORY DEFAULT", because it is
            // parsed before that check. A non-numeric value throws here. The result, minus 2^24,
            // is used as the paint color.
            int color = Integer.parseInt(highlightArray [ highlightCode][3]) - 16777216;

            if (highlightArray[highlightCode][1].equals( "FACTORY DEFAULT") )
            {
                /**
                 * If the event color is set to the factory-default color,
                 * then revert to the standard setting.
                 */

                p.setColor( colorSet.event);
            }
            else
            {
                p.setColor(color);
            }

            // The stroke is 0.3% of the longer canvas side, for example 5.76 px on a 1920 px side.
            if ( canvasHeight > canvasWidth)
            {
                p.setStrokeWidth( canvasHeight * .003f);
            }
            else
            {
                p.setStrokeWidth( canvasWidth * .003f);
            }

            p.setStyle( Style.FILL);

            if (type.equals("CIRCLE (FILLED)") ||
                type.equals("CIRCLE (OPEN)") )
            {
                if (type.equals("CIRCLE (OPEN)") )
                {
                    p.setStyle(Style.STROKE);
                }

                if ( height > width)
                {
                    // The circle is centered at y - 0.25 height. That is the middle of the
                    // rectangle box, which runs from -0.725 to +0.225 of the height around the
                    // baseline.
                    c.drawCircle(x, y - height * .25f, width * .45f, p);
                }
                else
                {
                    c.drawCircle(x, y - height * .25f, height * .45f, p);
                }
            }
            else
            if (type.equals("RECTANGLE (FILLED)") ||
                type.equals("RECTANGLE (OPEN)") )
            {
                if (type.equals("RECTANGLE (OPEN)") )
                {
                    p.setStyle(Style.STROKE);
                }

                c.drawRect(
                    x - width * .475f,
                    y - height * .725f,
                    x + width * .475f,
                    y + height * .225f, p);
            }
            else
            if (type.equals("STAR (FILLED)") ||
                type.equals("STAR (OPEN)") )
            {
                if (type.equals("STAR (OPEN)")) {
                    p.setStyle(Style.STROKE);
                }

                // The star is sized by the smaller of width and height
                float size = height < width ? height : width;

                Path path = new Path();
                path.moveTo(x - size * .475f, y - size * .25f);
                path.lineTo(x - size * .15f, y - size * .4f);
                path.lineTo(x, y - size * .725f);
                path.lineTo(x + size * .15f, y - size * .4f);
                path.lineTo(x + size * .475f, y - size * .25f);
                path.lineTo(x + size * .15f, y - size * .1f);
                path.lineTo(x, y + size * .225f);
                path.lineTo(x - size * .15f, y - size * .1f);
                path.lineTo(x - size * .475f, y - size * .25f);
                c.drawPath(path, p);
            }
            else
            if (type.equals("HEXAGRAM (FILLED)") ||
                type.equals("HEXAGRAM (OPEN)") )
            {
                if (type.equals("HEXAGRAM (OPEN)") )
                {
                    p.setStyle(Style.STROKE);
                }

                // The hexagram is sized by the smaller of width and height
                float size = height < width ? height : width;

                Path path = new Path();

                // The two triangles are drawn as separate paths, so the open style outlines each
                // of them fully.
                path.moveTo(x - size * .475f, y - size * .5f);
                path.lineTo(x + size * .475f, y - size * .5f);
                path.lineTo(x, y + size * .225f);
                path.lineTo(x - size * .475f, y - size * .5f);

                c.drawPath(path, p);

                path.reset();

                path.moveTo(x - size * .475f, y);
                path.lineTo(x + size * .475f, y);
                path.lineTo(x, y - size * .725f);
                path.lineTo(x - size * .475f, y);

                c.drawPath(path, p);
            }
            else
            if (type.equals("STRIKE THRU") )
            {
                // Strike-through uses its own thickness, 7.5% of the cell height, instead of the
                // stroke width set above.
                p.setStrokeWidth(height * .075f);
                c.drawLine( x - width * .475f, y - height * .25f, x + width * .475f, y - height * .25f, p);
            }
            else
            if (type.equals("UNDERLINE") )
            {
                c.drawLine( x - width * .475f, y + height * .15f, x + width * .475f, y + height * .15f, p);
            }
            else
            if (type.equals("X OUT") )
            {
                c.drawLine( x - width * .475f, y - height * .725f, x + width * .475f, y + height * .225f, p);
                c.drawLine( x - width * .475f, y + height * .225f, x + width * .475f, y - height * .725f, p);
            }
            else
            {
                // An unrecognised type falls back to a filled rectangle in the event color. The
                // style is still FILL from the earlier setting.
                p.setColor(colorSet.event);
                c.drawRect(
                    x - width * .475f,
                    y - height * .725f,
                    x + width * .475f,
                    y + height * .225f, p);
            }
        }

        /**
         * Method: setNotCurrentBackground
         *
         * Select and load future year color-set background.
         * Select and load past year color-set background.
         *
         */
        protected void setNotCurrentBackground(
             Paint p,
             int calendarYear,
             int currentYear
        )
        {
            // When the years are equal, neither colorSet nor the paint changes. Otherwise the
            // shared colorSet field is replaced, and all later drawing uses it.
            if ( calendarYear > currentYear)
            {
                colorSet = mSettings.customFutureYearColorSet;
                p.setColor(colorSet.background);
            }
            if ( calendarYear < currentYear)
            {
                colorSet = mSettings.customPastYearColorSet;
                p.setColor(colorSet.background);
            }
        }

        /**
         * Draws one day entry. The last digit of earoIn selects event
         * and today marking, the remaining digits are the highlight code.
         */
        protected void  doADay(
            Canvas canvas,
            float x,
            float y,
            Paint textPaint,
            Paint p,
            int earoIn,
            String dayOfWeek,
            String printDay
        )
        {
            // The last digit of earoIn picks the marking: 1 draws only the event highlight, 2 only
            // the today shade, 3 both. For example, earoIn 53 gives highlight code 5 with both
            // markings.
            int iEaro = earoIn % 10;
            boolean isToday = false;

            if ( iEaro > 0)
            {
                if (iEaro != 2)
                {
                    // The skew stays set on textPaint after this call, because this method never
                    // resets it.
                    if (mSettings.useEventFontSkew) textPaint.setTextSkewX( -0.25f );
                    // This writes the static highlightCode, which is shared by every instance.
                    highlightCode = earoIn / 10;
                    eventHighlight(canvas, x, y, width, height, highlightCode);
                }
                if (iEaro != 1)
                {
                    p.setColor(colorSet.todayShade);

                    // In inverted mode the today shade takes the day's own color, and isToday
                    // later makes the text the background color.
                    if (mSettings.invertedTodayHighlight)
                    {
                        switch (dayOfWeek)
                        {
                            case "1":
                                p.setColor( colorSet.sunday);
                                break;
                            case "2":
                                p.setColor( colorSet.weekday);
                                break;
                            case "7":
                                p.setColor( colorSet.saturday);
                                break;
                            case "8":
                                p.setColor( colorSet.holiday);
                                break;
                            default:
                                break;
                        }
                        isToday = true;
                    }

                    // Only when event and today both apply is the today shade made 60% opaque (153
                    // of 255). That lets the event highlight, drawn first, show through.
                    if (iEaro == 3) p.setAlpha(153);
                    if (mSettings.boxToday) {
                        textPaint.setStyle(Style.STROKE);
                        textPaint.setStrokeWidth(1.5f);
                        canvas.drawRect
                        (
                            x - 0.4f * width,
                            y - 0.7f * height,
                            x + 0.4f * width,
                            y + 0.2f * height,
                            textPaint
                        );

                        textPaint.setStyle(Style.FILL);
                    }
                    else
                    {
                        canvas.drawRect
                        (
                            x - 0.4f * width,
                            y - 0.7f * height,
                            x + 0.4f * width,
                            y + 0.2f * height,
                            p
                        );
                    }
                }
            }

            // The dayOfWeek codes are "-1" month label, "0" day label, "1" Sunday, "2" weekday,
            // "7" Saturday, "8" holiday, "9" week number, and "10" weekday at reduced alpha.
            if ( dayOfWeek.equals("-1"))
            {
                textPaint.setColor(colorSet.monthLabel);
            }

            if ( dayOfWeek.equals("0"))
            {
                textPaint.setColor( colorSet.dayLabel);
            }

            if ( dayOfWeek.equals("2"))
            {
                textPaint.setColor( colorSet.weekday);
            }

            if ( dayOfWeek.equals("1"))
            {
                textPaint.setColor( colorSet.sunday);
            }

            if ( dayOfWeek.equals("7"))
            {
                textPaint.setColor( colorSet.saturday);
            }

            if ( dayOfWeek.equals("8"))
            {
                // Holidays are always skewed, whether or not useEventFontSkew is set.
                textPaint.setTextSkewX(-0.25f);
                textPaint.setColor( colorSet.holiday);
            }

            if ( dayOfWeek.equals("9"))
            {
                textPaint.setColor( colorSet.weekNumber);
            }

            if ( dayOfWeek.equals("10"))
            {
                // Adding 0x40000000 carries into the alpha byte. An opaque weekday color
                // 0xFF333333 becomes 0x3F333333, about 25% opaque.
                textPaint.setColor(colorSet.weekday + 0x40000000);
            }

            // This runs after every day-type color, so it overrides them for today.
            if (isToday)
            {
                textPaint.setColor( colorSet.background);
            }

            canvas.drawText(printDay, x, y, textPaint);
        }

        protected void  doMoonPhase(
            Canvas canvas,
            Paint paint,
            int calendarNumber,
            int month1,
            float yPos,
            int monthMoon,
            int dayMoon

        )
        {
            // The paint is left in the moon-phase color.
            paint.setColor(colorSet.moonPhase);
            moonString = MoonLine.getThisMoonPhase(1, monthMoon, dayMoon);

            // Each month column is weekCol + 8 cell widths wide. With weekCol 1 and month1 3, x is
            // 4.5 + 18 = 22.5 cell widths. Each calendar block is moonPhaseRow + 8 cell heights
            // tall.
            canvas.drawText(
                moonString,
                width * (mSettings.weekCol * 0.5f + 4.0f)
                    + (mSettings.weekCol + 8) * width * (month1 - 1),
                (calendarNumber * (moonPhaseRow + 8)) * height + yPos * height, paint);
        }
    }// end CalendarView ( Class )

}
