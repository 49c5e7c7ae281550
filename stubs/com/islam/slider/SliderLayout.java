// Stands in for SliderLayout of com.islam.slider (no public coordinates, not served): image slides to swipe through.
package com.islam.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends ViewPager {
    private final List<SliderTypes.DefaultSliderView> slides = new ArrayList<>();
    private View.OnClickListener onImageClick;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = slides.get(position).getView();
                view.setOnClickListener(onImageClick);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void addSlider(SliderTypes.DefaultSliderView slide) {
        slides.add(slide);
        getAdapter().notifyDataSetChanged();
    }

    public ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (SliderTypes.DefaultSliderView slide : slides) {
            urls.add(slide.url);
        }
        return urls;
    }

    public void setCurrentPosition(int position) {
        setCurrentItem(position, false);
    }

    public void setOnImageClick(View.OnClickListener onImageClick) {
        this.onImageClick = onImageClick;
    }

    // Slides here move only when swiped, so there is no cycling to stop.
    public void stopAutoCycle() {
    }
}
