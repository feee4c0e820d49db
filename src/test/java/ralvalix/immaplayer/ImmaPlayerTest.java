/*
 * Robolectric tests that drive an ImmaPlayer and its ImmaPlayerController against tone.wav, whose
 * length the label shows as 0:04. The test is itself the controller's listener and appends each
 * callback to heard. Time moves only when after idles the main looper, which fires the player's
 * posted timers; click presses the button, and both return the time label.
 */
package ralvalix.immaplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmaPlayerTest implements ImmaPlayerController.AudioPlayerListener {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ImmaPlayer view = new ImmaPlayer(activity, null);
    private final ImmaPlayerController controller = new ImmaPlayerController(activity, view);
    /**
     * Children are found by index, relying on ImmaPlayer adding the button, seek bar and label in
     * that order.
     */
    private final SeekBar bar = (SeekBar) view.getChildAt(1);
    private final File wav = new File("src/test/assets/tone.wav");
    private String heard = "";

    {
        activity.setContentView(view);
        controller.setListener(this);
    }

    public void onPlayerStarted() { heard += "started "; }
    public void onPlayerProgress(int progress) { heard += "p" + progress + " "; }
    public void onPlayerTracking(int progress) { heard += "t" + progress + " "; }
    public void onPlayerFinished() { heard += "finished"; }

    private String click(long ms) {
        view.getChildAt(0).performClick();
        return after(ms);
    }

    private String play(long ms) {
        controller.setAudio(wav);
        return click(ms);
    }

    private String after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return ((TextView) view.getChildAt(2)).getText().toString();
    }

    @Test
    public void playsEachSource() {
        int id = activity.getResources().getIdentifier("tone", "raw", "ralvalix.immaplayer");
        Runnable[] sources = {() -> controller.setAudio(wav), () -> controller.setAudio(Uri.fromFile(wav)),
                () -> controller.setAudioFromAssets("tone.wav"), () -> controller.setAudioWithId(id),
                () -> controller.setAudioFromRaw("tone")};
        for (Runnable source : sources) {
            source.run();
            assertEquals("0:00 / 0:04", click(10));
            controller.stop();
            after(100);
        }
        assertEquals("started started started started started ", heard);
    }

    @Test
    public void progressPausesAndResumes() {
        // 1500 ms in, the label floors to one second.
        assertEquals("0:01 / 0:04", play(1500));
        assertTrue(bar.getProgress() == 1 && heard.endsWith("p1 "));
        // The second click pauses, so 2000 ms later the label has not moved; the third resumes and
        // one more second shows 0:02.
        assertEquals("0:01 / 0:04", click(2000));
        assertEquals("0:02 / 0:04", click(1000));
    }

    @Test
    public void dragSeeksOnRelease() {
        play(500);
        // The touch callbacks are called directly; heard is cleared so only the tracking report is
        // checked.
        view.onStartTrackingTouch(bar);
        heard = "";
        bar.setProgress(3);
        // The label keeps following playback while the dragged bar stays at 3.
        assertEquals("0:01 / 0:04", after(1000));
        assertTrue(bar.getProgress() == 3 && heard.equals("t3 "));
        view.onStopTrackingTouch(bar);
        assertEquals("0:03 / 0:04", after(200));
    }

    @Test
    public void stopAndEndResetView() {
        controller.setAudio(wav);
        // Starting twice and stopping before the looper runs must leave heard empty.
        controller.start();
        controller.start();
        controller.stop();
        after(100);
        assertEquals("", heard);
        play(2500);
        controller.stop();
        assertEquals("0:00 / 0:04", after(100));
        // After stop a click plays from zero; 4500 ms later the track has ended and the view is
        // reset.
        assertEquals("0:00 / 0:04", click(4500));
        assertTrue(heard.endsWith("p3 finished"));
        click(10);
        assertTrue(controller.isPlaying());
    }

    @Test
    public void errors() {
        assertEquals("Аудиофайл не установлен", assertThrows(RuntimeException.class, controller::start).getMessage());
        controller.setAudio(new File("missing.wav"));
        // A missing file reaches the label through onPlayerError, with the file name in the
        // message.
        assertTrue(click(10).contains("missing.wav"));
        assertFalse(controller.isPlaying());
    }
}
