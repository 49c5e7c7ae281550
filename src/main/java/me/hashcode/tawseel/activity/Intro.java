/*
 * Three-page intro shown in a full-screen pager with a dots indicator. initViews builds the
 * adapter with the three intro fragments and links the indicator to the pager. The floating button
 * advances one page at a time and, on the last page, behaves like skip. skip stores the "introoo"
 * flag as "1" and opens Login.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.SimpleFragmentPagerAdapter;
import me.hashcode.tawseel.fragments.Intro1;
import me.hashcode.tawseel.fragments.Intro2;
import me.hashcode.tawseel.fragments.Intro3;
import me.hashcode.tawseel.utils.Utils;

public class Intro extends BaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.viewPager)
    ViewPager pager;
    @BindView(R.id.dots_indicator)
    DotsIndicator dotsIndicator;

    SimpleFragmentPagerAdapter adapter;

    int success=0;
    private static final int NO_RESPONSE = 0;
    private static final int SUCCESS = 1;
    private static final int FAILED = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_Launcher);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into);
    }

    @Override
    public void initViewModels() {

    }

    @Override
    protected void initVaribles() {

    }

    @OnClick(R.id.floatingActionButton)
    public void next()
    {

        // With three pages, count minus 1 is 2. From pages 0 and 1 the button moves forward, and
        // from page 2 it calls skip.
        if (pager.getCurrentItem() < adapter.getCount() -1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
        else
        {
            skip();
        }
    }

    @OnClick(R.id.skip)
    public void skip()
    {

        // The flag is stored before Login opens.
        Utils.saveSharedPrefrences("introoo","1");
        startActivity(Login.class);

    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        // Pages are added with empty titles, so the pager shows no tab text for them.
        adapter.add(new Intro1(), "");
        adapter.add(new Intro2(), "");
        adapter.add(new Intro3(), "");
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        dotsIndicator = findViewById(R.id.dots_indicator);
        dotsIndicator.setViewPager(pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }
}
