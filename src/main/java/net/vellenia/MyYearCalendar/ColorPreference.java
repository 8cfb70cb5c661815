/*
 * Settings entry that stores an int colour and edits it in a ColorMixerLayout dialog. lastColor
 * holds the current value: it is loaded at start-up, copied into a fresh mixer each time the
 * dialog opens, and replaced and persisted only when Set is pressed and the change listener
 * accepts the new colour.
 */
package net.vellenia.MyYearCalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class ColorPreference  extends DialogPreference {
		private int lastColor = 0;
	    private ColorMixerLayout mixer = null;

	    public ColorPreference(final Context context, final AttributeSet attrs) {
	        super(context, attrs);

	        setPositiveButtonText(context.getString(R.string.Set));
	        setNegativeButtonText(context.getString(R.string.Cancel));
	    }

	    @Override
	    protected View onCreateDialogView() {
	        mixer = new ColorMixerLayout(getContext());
	        return mixer;
	    }

	    @Override
	    protected void onBindDialogView (View view) {
	        super.onBindDialogView(view);
        	mixer.setColor(lastColor);
	    }

	    @Override
	    protected void onDialogClosed(boolean positiveResult) {
	        super.onDialogClosed(positiveResult);

	        if (positiveResult && callChangeListener(mixer.getColor())) {
	            persistInt(lastColor = mixer.getColor());
	        }
	    }

	    @Override
	    protected Object onGetDefaultValue(TypedArray a, int index) {
	        // a.getInt returns this fallback when the XML default attribute is absent.
	        return a.getInt(index,0xFFA4C639);
	    }
	    @Override
	    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
	        // When restoring, lastColor (still 0 here) is only the fallback for getPersistedInt.
	        lastColor = (restoreValue) ? getPersistedInt(lastColor) : (Integer) defaultValue;
	    }
	}
