/*
 * Robolectric tests that drive the lock screen as a user would and check what it shows, plays,
 * vibrates and starts. launch seeds the "setting" preferences, brings MainActivity up from the
 * launch intent and stores the application in the static app, which started and vibrated read, so
 * each test calls launch first. kiss touches the lips and waits on the main looper for the result
 * toast. helpTest and settingsTest reuse these helpers.
 */
package kiss.to.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared with helpTest and settingsTest; it is null until launch runs.
	 */
	static Application app;

	/** Stores the given preferences as key, value pairs, then starts the app from the launcher. */
	static ActivityController<MainActivity> launch(Object... prefs) {
		app = RuntimeEnvironment.getApplication();
		// Arguments alternate key and value, so ("sound", false) stores sound=false. An odd count
		// throws out of bounds, and a non-String key or non-Boolean value throws
		// ClassCastException. commit writes before setup, so MainActivity sees these values when
		// it is created.
		for (int i = 0; i < prefs.length; i += 2) {
			app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
					.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]).commit();
		}
		// The device's part: it plays the app's media and refuses intents that nothing handles.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// With this on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, which is what makes the rate button show its failure toast.
		shadowOf(app).checkActivities(true);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Takes the next activity that was started, and checks that it is the given one. */
	static Intent started(Class<? extends Activity> activity) {
		// This removes the intent from the queue, so each start can be taken once. If nothing was
		// started it is null, and the next line throws NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static int vibrated() {
		// The length of the last vibration in milliseconds, or 0 if nothing vibrated.
		return (int) shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds();
	}

	static void pressBack(Activity activity) {
		// Both halves of a press are sent, so the activity's handling runs whether it acts on
		// key-down or key-up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Touches the lips, then waits for the scan to end; returns the result toast's word. */
	static String kiss(MainActivity activity) throws InterruptedException {
		activity.findViewById(R.id.imageView2).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Scanning Kiss.....", shadowOf(dialog).getMessage());
		long begun = System.currentTimeMillis();
		// Polls at most 100 times at 50 ms, about 5 s, and idles the main looper each time so
		// posted callbacks such as the scan's end can run.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The result must take at least 900 ms of real time.
		assertTrue(System.currentTimeMillis() - begun >= 900);
		assertFalse(dialog.isShowing());
		Toast toast = ShadowToast.getLatestToast();
		// The toast's view is a group whose second child is the TextView with the result.
		return ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString();
	}

	@Test
	public void launchShowsTheLockScreenWithHelpHiddenToggleAndAd() {
		MainActivity activity = launch().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btninfo).getVisibility());
		// Color 0 is fully transparent; settingsTest expects the toggle drawable here once lock is
		// on.
		assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.button1).getBackground())
				.getColor());
		ViewGroup root = activity.findViewById(R.id.rootViewGroup);
		assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void kissWithToggleCheckedUnlocksForGood() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		// One click checks the toggle, and the kiss then unlocks.
		activity.findViewById(R.id.button1).performClick();
		assertEquals("Kiss accepted: unlocked", kiss(activity));
		assertTrue(activity.mplay.isPlaying());
		assertEquals(300, vibrated());
		assertTrue(activity.isFinishing());
		// Unlike the pause in the back test, ending the activity after an unlock starts no new
		// lock screen.
		controller.pause().stop().destroy();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void kissWithToggleTappedTwiceIsRefusedSilentlyWhenSoundAndVibrationAreOff()
			throws Exception {
		MainActivity activity = launch("sound", false, "vibration", false).get();
		activity.findViewById(R.id.button1).performClick();
		// A second click unchecks the toggle, so the kiss is refused.
		activity.findViewById(R.id.button1).performClick();
		assertEquals("Not a kiss: still locked", kiss(activity));
		assertFalse(activity.mplay.isPlaying());
		assertEquals(0, vibrated());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateOpensTheMarketOrSaysItCouldNot() {
		MainActivity activity = launch().get();
		activity.findViewById(R.id.btnrate).performClick();
		// Nothing handles the market URI yet, so the start throws and this toast is shown instead.
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=kiss.to.unlock"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		// After a handler for the same URI is registered, the second click starts it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		activity.findViewById(R.id.btnrate).performClick();
		assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void backIsSwallowedAndHomeBringsTheLockScreenBack() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		pressBack(activity);
		// Back is swallowed. Only pausing, as the home key does, finishes the activity and starts
		// a new lock screen.
		assertFalse(activity.isFinishing());
		controller.pause();
		assertTrue(activity.isFinishing());
		started(MainActivity.class);
	}
}
