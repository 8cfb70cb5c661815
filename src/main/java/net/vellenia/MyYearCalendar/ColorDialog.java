/*
 * Alert dialog wrapping a ColorMixerLayout preset to a starting colour; Set reports the mixed
 * colour to the callback only when it differs from the start, and Cancel just closes. The mixer's
 * current colour goes into the saved instance state under key "c" so it survives recreation.
 */
package net.vellenia.MyYearCalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class ColorDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private static final String C = "c";
	private final ColorMixerLayout mixer;
    private final ColorMixerLayout.OnColorChangedListener onSet;
    private final int initialColor;
	
    public ColorDialog(Context context, int color, final ColorMixerLayout.OnColorChangedListener onSet) {
        super(context);

        this.initialColor = color;
        this.onSet = onSet;
        mixer = new ColorMixerLayout(context);
        mixer.setColor(color);
        setView(mixer);

        setButton(context.getString(R.string.Set), this);
        setButton2(context.getString(R.string.Cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (initialColor != mixer.getColor()) {
            onSet.onColorChange(mixer.getColor());
        }
    }
    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(C, mixer.getColor());
        return state;
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mixer.setColor(savedInstanceState.getInt(C));
    }
}
