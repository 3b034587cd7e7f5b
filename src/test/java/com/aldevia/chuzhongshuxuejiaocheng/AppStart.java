/*
 * The README's start command (mvn test -Dtest=AppStart): starts the course server stand-in,
 * launches the launcher activity under Robolectric with native graphics, runs the main looper
 * until the home lists have arrived and writes the screen to target/screenshots/home.png.
 */
package com.aldevia.chuzhongshuxuejiaocheng;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.aldevia.chuzhongshuxuejiaocheng.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp-mdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView courses = activity.findViewById(R.id.gv_fragment_home_courses);
        GridView discounts = activity.findViewById(R.id.gv_fragment_home_discount_courses);
        TestSupport.idleUntil(() -> courses.getCount() > 0 && discounts.getCount() > 0
                && ((View) courses.getParent()).isShown());
        // Glide fetches the course pictures from the stand-in on its own threads
        long end = System.currentTimeMillis() + 3000;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide cross-fades from the placeholder, a fade that starts at the first draw
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        TestSupport.stopServer();
    }
}
