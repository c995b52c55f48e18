package com.huawei.ar.measure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app under Robolectric as a phone's home screen does, prints the texts on
 * screen and saves a screenshot as target/start.png. Run it with `mvn test -Pstart`; the normal
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().launch(null).idle(1000).drawFrames(3);
        System.out.println("== on screen: " + host.top().getClass().getName());
        System.out.print(host.screenText());
        File shot = new File("target/start.png");
        host.screenshot(shot);
        System.out.println("== screenshot: " + shot.getAbsolutePath());
    }
}
