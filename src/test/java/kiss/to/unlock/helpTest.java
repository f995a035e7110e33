/*
 * Tapping the info button finishes the lock screen and starts help, whose text opens with its help
 * wording. Back from help finishes it and starts the lock screen again. launch must run first,
 * because it sets the application that started reads.
 */
package kiss.to.unlock;

import static kiss.to.unlock.MainActivityTest.launch;
import static kiss.to.unlock.MainActivityTest.started;
import static kiss.to.unlock.MainActivityTest.pressBack;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class helpTest {

	@Test
	public void infoOpensHelpAndBackReturnsToTheLockScreen() {
		MainActivity lockScreen = launch().get();
		lockScreen.findViewById(R.id.btninfo).performClick();
		assertTrue(lockScreen.isFinishing());
		help activity = Robolectric.buildActivity(help.class, started(help.class)).setup().get();
		TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Kiss the lips"));
		pressBack(activity);
		assertTrue(activity.isFinishing());
		started(MainActivity.class);
	}
}
