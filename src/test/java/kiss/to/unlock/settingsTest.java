/*
 * A long press on the lock screen's image vibrates, finishes the lock screen and opens settings.
 * Each checkbox tap there writes the "setting" preferences at once, but only the save button
 * leaves settings. The lock screen that save starts then follows the new values.
 */
package kiss.to.unlock;

import static kiss.to.unlock.MainActivityTest.app;
import static kiss.to.unlock.MainActivityTest.launch;
import static kiss.to.unlock.MainActivityTest.pressBack;
import static kiss.to.unlock.MainActivityTest.started;
import static kiss.to.unlock.MainActivityTest.vibrated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class settingsTest {

	@Test
	public void longPressOpensSettingsWhoseTapsAreStoredAndFollowedAfterSave() {
		ActivityController<MainActivity> lockScreen = launch();
		lockScreen.get().findViewById(R.id.imageView1).performLongClick();
		assertEquals(300, vibrated());
		assertTrue(lockScreen.get().isFinishing());
		lockScreen.pause();
		Intent intent = started(settings.class);
		// Pausing the lock screen after it has finished starts nothing more; settings is the only
		// start queued.
		assertNull(shadowOf(app).getNextStartedActivity());
		settings activity = Robolectric.buildActivity(settings.class, intent).setup().get();
		int[] boxes = { R.id.chksound, R.id.chkvibration, R.id.chkhelp, R.id.chklock };
		// With no stored preferences, sound, vibration and help start checked and lock unchecked.
		boolean[] shown = { true, true, true, false };
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(shown[i], ((CheckBox) activity.findViewById(boxes[i])).isChecked());
		}

		SharedPreferences sp = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		activity.findViewById(R.id.chkhelp).performClick();
		activity.findViewById(R.id.chklock).performClick();
		// The defaults given here are the opposite of the expected values, so these checks pass
		// only if the taps were written.
		assertFalse(sp.getBoolean("help", true));
		assertTrue(sp.getBoolean("lock", false));
		pressBack(activity);
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btnsave).performClick();
		assertTrue(activity.isFinishing());
		MainActivity again = Robolectric.buildActivity(MainActivity.class,
				started(MainActivity.class)).setup().get();
		// With help off the info button is hidden, and with lock on the toggle's background comes
		// from the toggle drawable.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.btninfo).getVisibility());
		assertEquals(R.drawable.toggle,
				shadowOf(again.findViewById(R.id.button1).getBackground()).getCreatedFromResId());
	}
}
