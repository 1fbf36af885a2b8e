package com.lanririo.guimi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * README's start command (mvn test -Dtest=StartApp): starts the app from its manifest's launcher
 * entry against the stub server, follows the screen it hands over to, renders that screen to a PNG
 * and prints the file's path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Activity screen = launch(main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name));
        for (Intent next; screen.isFinishing() && (next = nextStarted()) != null; ) {
            screen = launch(next);
        }
        idle();
        System.out.println("Screen " + screen.getClass().getSimpleName() + " rendered to " + render(screen, "start"));
    }
}
