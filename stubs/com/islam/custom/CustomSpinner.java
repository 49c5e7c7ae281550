// Stands in for CustomSpinner of com.islam.custom (no public coordinates, not served): a Spinner that also reports re-selections.
package com.islam.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {
    private AdapterView.OnItemSelectedListener evenIfUnchangedListener;
    private boolean notifyLast = true;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        evenIfUnchangedListener = listener;
    }

    /** Whether selecting the last entry again, while it is selected, is reported too. */
    public void setNotifyLast(boolean notifyLast) {
        this.notifyLast = notifyLast;
    }

    @Override
    public void setSelection(int position) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged) {
            notifyUnchanged(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (unchanged) {
            notifyUnchanged(position);
        }
    }

    private void notifyUnchanged(int position) {
        if (evenIfUnchangedListener != null && (notifyLast || position != getCount() - 1)) {
            evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }
}
