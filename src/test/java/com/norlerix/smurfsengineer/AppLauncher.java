/*
 * Walks one launch as a single long test. Each step builds the next activity from the intent the
 * previous one started, runs the main looper for as long as that screen needs, and then records
 * the screen with show. idleFor advances looper time by hand, so the splash delays pass at once in
 * simulated time. settle also sleeps in real time so that replies handled on other threads can
 * arrive. The screens counter numbers the saved files in the order they were shown.
 */
package com.norlerix.smurfsengineer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerix.smurfsengineer.activity.login.StartActivity;
import com.norlerix.smurfsengineer.activity.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app the way Android does (Application, then the launcher activity) against the
 * backend stand-in, follows the first run through splash, guide and login with the seeded account,
 * and prints each screen's visible texts and saves it as target/screens/N-Name.png.
 * Run: mvn test -Dtest=AppLauncher (left out of the plain test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {
    /**
     * Counts the screens shown so far and is used as the prefix of each file name, starting at 1.
     */
    private int screens;

    @Test
    public void launch() throws IOException, InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // The looper gets 3 s before the first capture and then 6 s more, so the splash can start
        // the guide screen that waitForStart expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // waitForStart passes over permission requests and asserts that the guide is the next
        // activity started.
        Activity guide = open(waitForStart(splash, WelcomeActivity.class));
        show(guide);
        guide.findViewById(R.id.welcome_2).performClick();

        // The click has already queued the login screen's start intent, so it is taken without
        // waiting.
        Activity login = open(shadowOf(guide).getNextStartedActivity());
        settle();
        show(login);
        // The login screen shows a dialog on opening, and its confirm button is pressed before the
        // fields are typed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.default_sure).performClick();
        type(login, R.id.login_username, PHONE);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_submit);
        Intent main = null;
        // Up to 500 turns of 20 ms looper time (10 s simulated) wait for the sign-in answer to
        // start the next screen. If none comes, main stays null and open fails on it.
        for (int i = 0; i < 500 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main = shadowOf(login).getNextStartedActivity();
        }
        Activity home = open(main);
        settle();
        show(home);
    }

    /** Lets the screen's answers and images arrive (about two seconds) before it is saved. */
    private static void settle() throws InterruptedException {
        // Each of the 100 turns advances the looper by 20 ms and also sleeps 20 ms in real time,
        // so both posted delays and replies from other threads get their turn.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static Activity open(Intent intent) throws IOException {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    /** Prints the visible texts of the screen and saves it as a PNG. */
    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // The pre-increment makes the first screen 1, so the first file is 1-StartActivity.png.
        String name = ++screens + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name + ":" + texts);
        // Math.max(1, …) keeps createBitmap from rejecting a zero width or height when the decor
        // view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, because the directory may already exist from an earlier
        // screen.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with its whole subtree, so texts inside
        // hidden or gone containers are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and every other text is appended as " [text]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
