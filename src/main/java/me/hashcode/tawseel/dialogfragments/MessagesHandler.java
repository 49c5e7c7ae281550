package me.hashcode.tawseel.dialogfragments;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import me.hashcode.tawseel.R;

/**
 * Toasts, and the one progress or message dialog of a screen: showing one hides the one before.
 */
public class MessagesHandler {
    private final FragmentActivity activity;
    private MessageDialog dialog;

    public MessagesHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showToast(int text) {
        showToast(activity.getString(text));
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void hideDialog() {
        if (dialog != null)
            dialog.dismissAllowingStateLoss();
        dialog = null;
    }

    public void showProgressBar(int text) {
        showProgressBar(text, true);
    }

    /**
     * A null text hides the dialog.
     */
    public void showProgressBar(String text) {
        if (text == null)
            hideDialog();
        else
            show(MessageDialog.progress(text, true, null));
    }

    public void showProgressBar(int text, boolean cancelable) {
        showProgressBar(text, cancelable, null);
    }

    public void showProgressBar(int text, boolean cancelable, MessageDialog.OnProgressChanged onProgressChanged) {
        show(MessageDialog.progress(activity.getString(text), cancelable, onProgressChanged));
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
        show(MessageDialog.message(title, message, activity.getString(R.string.ok), activity.getString(R.string.cancel), ok, cancel, cancelable));
    }

    public void showMessageDialog(int title, int message, View.OnClickListener ok, View.OnClickListener cancel) {
        showMessageDialog(activity.getString(title), activity.getString(message), ok, cancel);
    }

    public void showMessageDialog(int positive, int negative, int title, int message, View.OnClickListener ok, View.OnClickListener cancel, boolean cancelable) {
        show(MessageDialog.message(activity.getString(title), activity.getString(message), activity.getString(positive), activity.getString(negative), ok, cancel, cancelable));
    }

    private void show(MessageDialog messageDialog) {
        hideDialog();
        dialog = messageDialog;
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "MessageDialog").commitAllowingStateLoss();
    }
}
