/*
 * Full-screen viewer for a single image. The image path is read from data under "sExtra" in
 * initVaribles, written back under the same key on save, and loaded into the ImageView by
 * Utils.loadImage in initViews, with the progress bar passed along.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.utils.Utils;

public class ImageActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView imageView;
    String img;

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the same "sExtra" key that initVaribles reads, so a recreated activity gets the
        // path back.
        outState.putString("sExtra", img);
        super.saveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and window features are set before super.onCreate and setContentView, because
        // Android requires requestWindowFeature to run before content is set.
        setTheme(R.style.AppTheme_Launcher);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
    }

    @Override
    public void onBackPressed() {
        // Back press simply closes the viewer.
        finish();
    }

    @Override
    public void initViewModels() {

    }

    @Override
    protected void initVaribles() {
        img = data.getString("sExtra");

    }

    @Override
    public void initViews() {
        super.initViews();
        Utils.loadImage(imageView, findViewById(R.id.progressBar), img);

    }


}
