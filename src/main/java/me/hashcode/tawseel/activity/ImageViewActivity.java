/*
 * Full-screen slider for a list of image URLs. The list and the starting index come from data
 * under "data" and "POSITION", and saveInstanceState writes the same keys back using the slider's
 * current item. initViews closes the screen when there are no URLs. Otherwise it fills the slider
 * through initSlider, which skips null or empty entries and prefixes media_url to paths that do
 * not already contain it, then jumps to the saved position.
 */
package me.hashcode.tawseel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.islam.slider.SliderLayout;
import com.islam.slider.SliderTypes.DefaultSliderView;

import java.util.ArrayList;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.utils.Utils;

public class ImageViewActivity extends BaseActivity {
    private static final String TAG = ImageViewActivity.class.getSimpleName();

    @BindView(R.id.slider)
    SliderLayout sliderLayout;

    ArrayList<String> urls;
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

    }


    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.saveInstanceState(outState, outPersistentState);
        // The keys match those read in initVaribles, so rotation restores both the list and the
        // page being viewed.
        outState.putStringArrayList("data", urls);
        outState.putInt("POSITION", sliderLayout.getCurrentItem());
    }

    @Override
    public void initViewModels() {

    }

    @Override
    protected void initVaribles() {
        urls = data.getStringArrayList("data");
        pos = data.getInt("POSITION");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initViews() {
        super.initViews();
        sliderLayout.stopAutoCycle();
        // A null or empty list ends the activity instead of showing an empty slider.
        if (urls == null || urls.size() == 0) {
            finish();
        } else {
            initSlider(this, sliderLayout, urls.toArray());
        }
        sliderLayout.setCurrentPosition(pos);


    }


    /**
     * Returns early on a null or zero-length array. Each accepted entry becomes one
     * DefaultSliderView, and auto-cycling is stopped again after the slides are added.
     */
    public void initSlider(final Context context, final SliderLayout sliderLayout, Object[] images) {

        if (images == null) {
            return;
        }
        if (images.length == 0) {
            return;
        }
        Log.e("slider", images.length + " lenth");
        int s = 0;
        for (Object image : images) {
            // Null entries and entries whose string form is empty are skipped and do not count
            // toward s.
            if (image == null)
                continue;
            if (TextUtils.isEmpty(String.valueOf(image))) {
                continue;
            }
            Log.e("slider", "s : " + s);
            s++;
            DefaultSliderView sliderView = new DefaultSliderView(context);
            // relative paths are prefixed with the image host
            if ((image.toString().toLowerCase().contains(Utils.getStringRes(R.string.media_url).toLowerCase()))) {
                sliderLayout.addSlider(sliderView.image((image.toString()), false));

            } else {
                // For example, an entry "img/a.jpg" that lacks the media host becomes the
                // media_url string followed by "img/a.jpg". The match is case-insensitive, so a
                // full URL with different casing is kept as it is.
                sliderLayout.addSlider(sliderView.image((Utils.getStringRes(R.string.media_url) + image), false));

            }

        }
        sliderLayout.stopAutoCycle();

    }


}
