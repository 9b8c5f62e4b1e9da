package cn.veltezo.nbooking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Ui;

/**
 * The README's start command, {@code mvn -B test -Dtest=StartExample}: runs the app in its host,
 * Robolectric, on a Chinese device. The Application named by the manifest starts with its server
 * setting naming a new replacement backend (TestNbookingApp); then the launcher named by the
 * manifest opens, the launch animation ends, the texts on screen are printed and the screen is
 * saved as target/start-screen.png. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class StartExample {

    @Test
    public void start() throws IOException {
        BackendServer backend = TestNbookingApp.backend();
        System.out.println("backend: " + backend.domain());
        Activity launcher = Ui.launch().get();
        Ui.until("the conference time reply", () -> !backend.calls("/supplier/conferenceTime").isEmpty());
        Ui.pass(4000);

        View screen = launcher.getWindow().getDecorView();
        System.out.println("screen of " + launcher.getClass().getSimpleName() + ": " + Ui.texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
