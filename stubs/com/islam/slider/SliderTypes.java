// Stands in for SliderTypes of com.islam.slider (no public coordinates, not served): an image slide loaded by Picasso.
package com.islam.slider;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class SliderTypes {
    public static class DefaultSliderView {
        private final ImageView view;
        String url;

        public DefaultSliderView(Context context) {
            this(context, true);
        }

        /** fit shows the whole image; otherwise it is cropped to fill the slide. */
        public DefaultSliderView(Context context, boolean fit) {
            view = new ImageView(context);
            view.setScaleType(fit ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        }

        /** file: url is a local file path rather than a URL. */
        public DefaultSliderView image(String url, boolean file) {
            this.url = url;
            Picasso.get().load(file ? Uri.fromFile(new File(url)) : Uri.parse(url)).into(view);
            return this;
        }

        View getView() {
            return view;
        }
    }
}
