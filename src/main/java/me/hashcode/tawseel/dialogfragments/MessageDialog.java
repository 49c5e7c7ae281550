/*
 * The two static factories set a new dialog's fields directly, not through arguments, so its texts
 * and listeners live only in memory. For that reason a dialog restored from saved state is
 * dismissed in onCreate and inflates nothing. The progress flag picks the spinner layout, which
 * returns before any title or button setup. An OnProgressChanged passed in is bound to the text
 * view during inflation, so later progress calls can append to the original message.
 */
package me.hashcode.tawseel.dialogfragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.fragments.BaseDialogFragment;

/**
 * The progress dialog (a spinner and a text) or the message dialog (title, text, one or two
 * buttons) that MessagesHandler shows.
 */
public class MessageDialog extends BaseDialogFragment {
    private boolean progress;
    private String title, message, positive, negative;
    private View.OnClickListener onPositive, onNegative;
    private OnProgressChanged onProgressChanged;

    /**
     * Builds the spinner variant. cancelable goes to setCancelable, which decides whether back can
     * close the dialog.
     */
    static MessageDialog progress(String message, boolean cancelable, OnProgressChanged onProgressChanged) {
        MessageDialog dialog = new MessageDialog();
        dialog.progress = true;
        dialog.message = message;
        dialog.onProgressChanged = onProgressChanged;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Builds the message variant. progress stays false, so onCreateView goes on to set up the
     * title and both buttons.
     */
    static MessageDialog message(String title, String message, String positive, String negative,
                                 View.OnClickListener onPositive, View.OnClickListener onNegative, boolean cancelable) {
        MessageDialog dialog = new MessageDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positive = positive;
        dialog.negative = negative;
        dialog.onPositive = onPositive;
        dialog.onNegative = onNegative;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // One restored after the screen was re-created has lost its texts and listeners.
        if (savedInstanceState != null) {
            // Stops the restored instance from showing as a dialog while the state-loss-tolerant
            // dismissal takes effect.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matches the dismissal begun in onCreate: a restored instance inflates no layout.
        if (savedInstanceState != null)
            return null;
        View view = inflater.inflate(progress ? R.layout.base_dialog_progress : R.layout.base_dialog_message, container, false);
        TextView text = view.findViewById(R.id.base_text);
        text.setText(message);
        // Hands the text view and the base message to the listener. For example, a message of
        // "Uploading" with a later onProgressChanged("40%") reads "Uploading 40%".
        if (onProgressChanged != null) {
            onProgressChanged.textView = text;
            onProgressChanged.text = message;
        }
        if (progress)
            return view;
        TextView titleView = view.findViewById(R.id.base_title);
        titleView.setText(title);
        // The title row is hidden when the title is null or empty.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        button(view.findViewById(R.id.base_positive), positive, onPositive);
        button(view.findViewById(R.id.base_negative), negative, onNegative);
        // The negative button appears only when it has a listener. The positive button always
        // shows, and with a null listener it just closes the dialog.
        view.findViewById(R.id.base_negative).setVisibility(onNegative == null ? View.GONE : View.VISIBLE);
        return view;
    }

    private void button(TextView button, String label, View.OnClickListener listener) {
        button.setText(label);
        button.setOnClickListener(v -> {
            // Dismisses first, then runs the listener, so any dialog the listener opens comes
            // after this one's dismissal has been started.
            dismissAllowingStateLoss();
            if (listener != null)
                listener.onClick(v);
        });
    }

    /**
     * Shows an upload's progress after the dialog's text.
     */
    public static class OnProgressChanged {
        TextView textView;
        String text;

        /**
         * Does nothing until onCreateView has bound a text view.
         */
        public void onProgressChanged(String percent) {
            if (textView != null)
                textView.setText(text + " " + percent);
        }
    }
}
