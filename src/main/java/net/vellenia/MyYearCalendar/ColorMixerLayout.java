package net.vellenia.MyYearCalendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The colour mixer of ColorDialog and ColorPreference: three bars (0-255) for red, green and blue
 * from R.layout.mixer, and a swatch that shows the mixed colour as the bars move.
 */
public class ColorMixerLayout extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	private final SeekBar red;
	private final SeekBar green;
	private final SeekBar blue;
	private final View swatch;

	/**
	 * Receives a mixed colour; ColorDialog calls it with the colour that Set accepts.
	 */
	public interface OnColorChangedListener {
		void onColorChange(int color);
	}

	public ColorMixerLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.mixer, this, true);
		red = (SeekBar) findViewById(R.id.red);
		green = (SeekBar) findViewById(R.id.green);
		blue = (SeekBar) findViewById(R.id.blue);
		swatch = findViewById(R.id.swatch);
		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);
		showColor();
	}

	/**
	 * The mixed colour as an opaque ARGB int (alpha 0xff).
	 */
	public int getColor() {
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	/**
	 * Moves the bars to the red, green and blue of color; its alpha is ignored.
	 */
	public void setColor(int color) {
		red.setProgress(Color.red(color));
		green.setProgress(Color.green(color));
		blue.setProgress(Color.blue(color));
		showColor();
	}

	private void showColor() {
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		showColor();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
