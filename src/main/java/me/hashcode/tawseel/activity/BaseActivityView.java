package me.hashcode.tawseel.activity;

import android.view.View;

import me.hashcode.tawseel.R;

/**
 * A screen inside the base frame: a toolbar (drawer toggle, title, saved orders) over the content,
 * and the drawer.
 */
public abstract class BaseActivityView extends BaseActivity {

    public void putContentView(int layoutRes) {
        put(layoutRes, View.VISIBLE, View.VISIBLE, View.GONE);
    }

    /**
     * The toolbar has a back button in place of the drawer toggle.
     */
    public void putContentViewAddress(int layoutRes) {
        put(layoutRes, View.VISIBLE, View.GONE, View.VISIBLE);
    }

    /**
     * No toolbar; the drawer stays.
     */
    public void putContentViewNoBar(int layoutRes) {
        put(layoutRes, View.GONE, View.GONE, View.GONE);
    }

    private void put(int layoutRes, int bar, int toggle, int back) {
        View frame = getLayoutInflater().inflate(R.layout.base_activity_view, null);
        getLayoutInflater().inflate(layoutRes, frame.findViewById(R.id.base_content));
        frame.findViewById(R.id.base_bar).setVisibility(bar);
        frame.findViewById(R.id.toogle).setVisibility(toggle);
        frame.findViewById(R.id.back).setVisibility(back);
        setContentView(frame);
        init();
    }
}
