package com.jaldelia.jaldelia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (see README): starts the stand-in server, starts the launcher activity
 * from the manifest, lets the splash run on, then prints the screen that shows with its texts and
 * writes a picture of it to target/app-start.png. With -Djaldelia.start.user=phone:password it
 * first signs that user in through the login screen, so the main screen shows.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        String user = System.getProperty("jaldelia.start.user", "");
        if (!user.isEmpty()) {
            AppDriver.signIn(user.split(":")[0], user.split(":")[1]);
        }
        AppDriver.launch();
        Activity screen = AppDriver.next();
        AppDriver.waitFor(() -> true);
        Thread.sleep(1000);
        AppDriver.idle();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + AppDriver.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
