package me.hashcode.tawseel.dialogfragments;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import me.hashcode.tawseel.R;

/**
 * Toasts, and the one progress and one message dialog of a screen: showing one hides the one before
 * of its kind, and a message also hides the progress. The progress never closes a message, which
 * stays until its buttons (or back, where it is cancelable) close it.
 */
public class MessagesHandler {
    private final FragmentActivity activity;
    private MessageDialog progress, message;

    public MessagesHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showToast(int text) {
        showToast(activity.getString(text));
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the progress.
     */
    public void hideDialog() {
        progress = show(progress, null);
    }

    public void showProgressBar(int text) {
        showProgressBar(text, true);
    }

    /**
     * A null text hides the progress.
     */
    public void showProgressBar(String text) {
        if (text == null)
            hideDialog();
        else
            progress = show(progress, MessageDialog.progress(text, true, null));
    }

    public void showProgressBar(int text, boolean cancelable) {
        showProgressBar(text, cancelable, null);
    }

    public void showProgressBar(int text, boolean cancelable, MessageDialog.OnProgressChanged onProgressChanged) {
        progress = show(progress, MessageDialog.progress(activity.getString(text), cancelable, onProgressChanged));
    }

    public void showMessageDialog(String title, String message) {
        showMessageDialog(title, message, null);
    }

    public void showMessageDialog(String title, String message, View.OnClickListener ok) {
        showMessageDialog(title, message, ok, null);
    }

    public void showMessageDialog(String title, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        showMessageDialog(title, message, ok, cancel, true);
    }

    /**
     * The cancel button shows only with a cancel listener. A button closes the dialog, then runs its
     * listener.
     */
    public void showMessageDialog(String title, String message, View.OnClickListener ok, View.OnClickListener cancel, boolean cancelable) {
        hideDialog();
        this.message = show(this.message, MessageDialog.message(title, message, activity.getString(R.string.ok), activity.getString(R.string.cancel), ok, cancel, cancelable));
    }

    public void showMessageDialog(int title, int message, View.OnClickListener ok, View.OnClickListener cancel) {
        showMessageDialog(activity.getString(title), activity.getString(message), ok, cancel);
    }

    public void showMessageDialog(int positive, int negative, int title, int message, View.OnClickListener ok, View.OnClickListener cancel, boolean cancelable) {
        hideDialog();
        this.message = show(this.message, MessageDialog.message(activity.getString(title), activity.getString(message), activity.getString(positive), activity.getString(negative), ok, cancel, cancelable));
    }

    /**
     * Hides the old dialog and shows the new one, if any; returns the new one.
     */
    private MessageDialog show(MessageDialog old, MessageDialog messageDialog) {
        if (old != null)
            old.dismissAllowingStateLoss();
        if (messageDialog != null)
            activity.getSupportFragmentManager().beginTransaction().add(messageDialog, "MessageDialog").commitAllowingStateLoss();
        return messageDialog;
    }
}
