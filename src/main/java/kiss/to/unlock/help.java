package kiss.to.unlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Opened from the lock screen's info button, which finishes the lock screen first.
 */
public class help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* Back returns to the lock screen, so a visit to help never leaves the phone unlocked */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(help.this, MainActivity.class);
			startActivity(i);
			finish();
			// Returning true consumes Back, so the default handling does not run as well.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
