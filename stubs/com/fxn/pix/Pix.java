// Stands in for Pix of com.fxn769:pix (jcenter only, not served): picks images with the system picker.
package com.fxn.pix;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Pix extends Activity {
    public static final String IMAGE_RESULTS = "image_results";
    private static final String OPTIONS = "options";
    private Options options;

    public static void start(Activity activity, Options options) {
        activity.startActivityForResult(new Intent(activity, Pix.class).putExtra(OPTIONS, options), options.requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (Options) getIntent().getSerializableExtra(OPTIONS);
        setRequestedOrientation(options.screenOrientation);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.count > 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Like Pix, the result is the whole selection: the pre-selected paths and the new picks.
        ArrayList<String> paths = new ArrayList<>(options.preSelectedUrls);
        File dir = new File(getCacheDir(), options.path);
        dir.mkdirs();
        for (Uri uri : uris) {
            // The system picker cannot cap how many images are chosen, so picks beyond count (the
            // pre-selected paths count toward it) are dropped here without notice, whereas Pix
            // itself stops the selection at count on its own screen.
            if (paths.size() >= options.count) {
                break;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                File file = File.createTempFile("pix", ".jpg", dir);
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, paths));
        finish();
    }
}
