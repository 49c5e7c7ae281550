/*
 * Shows a static about screen: onCreate sets the layout and initViews fills documentView with the
 * about text from string resources.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.utils.Utils;

public class About extends BaseActivity {
    public static final String TAG = About.class.getSimpleName();

    @BindView(R.id.documentView)
    TextView documentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initVaribles() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // A trailing newline is added to the resource text before it is shown.
        documentView.setText(Utils.getStringRes(R.string.about_tawseel_text) + "\n");
    }

    @Override
    public void initViewModels() {

    }

}
