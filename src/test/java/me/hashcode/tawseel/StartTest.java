package me.hashcode.tawseel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import me.hashcode.tawseel.activity.Intro;
import me.hashcode.tawseel.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start, as the host does it: the backend stand-in, then the launcher activity; target/start.png shows where it led. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void newUserReachesIntro() throws Exception {
        Host.start();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Activity reached = Host.next(splash);
        Host.screenshot(reached, "start");
        assertTrue(reached instanceof Intro);
    }
}
