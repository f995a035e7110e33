/*
 * Edits the four boolean preferences in the "setting" file that MainActivity reads. onCreate loads
 * the stored values into the check boxes, and onCheckedChanged commits every box change straight
 * away, so the save button only returns to a fresh MainActivity, which reloads them. Back and home
 * key events are consumed, and onPause finishes this screen.
 */
package kiss.to.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

public class settings extends Activity implements OnCheckedChangeListener,
		OnClickListener {
	Button btnsave;
	CheckBox csound, cvibration, chelp, clock;
	SharedPreferences sp;
	Boolean sound, vibration, helpshow, lockshow;
	/**
	 * Must equal MainActivity's file name so both screens share one store.
	 */
	private String filename = "setting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		sp = getSharedPreferences(filename, Context.MODE_PRIVATE);
		// Listeners are attached here before the boxes are set below, so a box changed during
		// loading writes back the value just read, leaving the store unchanged.
		intialize();
		sp = getSharedPreferences(filename, Context.MODE_PRIVATE);
		// Defaults match MainActivity: sound, vibration and help on, lock off.
		sound = sp.getBoolean("sound", true);
		lockshow = sp.getBoolean("lock", false);
		vibration = sp.getBoolean("vibration", true);
		helpshow = sp.getBoolean("help", true);
		if (helpshow) {
			chelp.setChecked(true);
		} else if (!helpshow) {
			chelp.setChecked(false);
		}
		if (vibration) {
			cvibration.setChecked(true);
		} else if (!vibration) {
			cvibration.setChecked(false);
		}
		if (sound) {
			csound.setChecked(true);
		} else {
			csound.setChecked(false);
		}
		if (lockshow) {
			clock.setChecked(true);
		} else if (!lockshow) {
			clock.setChecked(false);
		}
	}

	/**
	 * Must run before any box field is used, since it is the only place they are looked up.
	 */
	private void intialize() {
		csound = (CheckBox) findViewById(R.id.chksound);
		cvibration = (CheckBox) findViewById(R.id.chkvibration);
		chelp = (CheckBox) findViewById(R.id.chkhelp);
		clock = (CheckBox) findViewById(R.id.chklock);
		btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(this);
		csound.setOnCheckedChangeListener(this);
		cvibration.setOnCheckedChangeListener(this);
		chelp.setOnCheckedChangeListener(this);
		clock.setOnCheckedChangeListener(this);

	}

	@Override
	public void onAttachedToWindow() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
			super.onAttachedToWindow();
		}
	}

	/**
	 * Returning true for these key codes consumes them instead of passing them to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* Swallow the back and home keys */
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each change commits only the key for the box that changed, written synchronously by
		// commit, so nothing is lost if the screen is finished next.
		if (isChecked) {
			Editor editor;
			switch (buttonView.getId()) {
			case R.id.chksound:
				editor = sp.edit();
				editor.putBoolean("sound", true);
				editor.commit();
				break;
			case R.id.chkvibration:
				editor = sp.edit();
				editor.putBoolean("vibration", true);
				editor.commit();
				break;
			case R.id.chkhelp:
				editor = sp.edit();
				editor.putBoolean("help", true);
				editor.commit();
				break;
			case R.id.chklock:
				editor = sp.edit();
				editor.putBoolean("lock", true);
				editor.commit();
				break;
			default:
				break;

			}
		}

		// Unchecking stores false under the same key, so every box is always stored as its visible
		// state.
		if (!isChecked) {
			Editor editor1;
			switch (buttonView.getId()) {
			case R.id.chksound:
				editor1 = sp.edit();
				editor1.putBoolean("sound", false);
				editor1.commit();
				break;
			case R.id.chkvibration:
				editor1 = sp.edit();
				editor1.putBoolean("vibration", false);
				editor1.commit();
				break;
			case R.id.chkhelp:
				editor1 = sp.edit();
				editor1.putBoolean("help", false);
				editor1.commit();
				break;
			case R.id.chklock:
				editor1 = sp.edit();
				editor1.putBoolean("lock", false);
				editor1.commit();
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means leaving this screen any way but save drops it; changes are
		// already committed.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnsave:
			// A new MainActivity reads the preferences again in its onCreate, which is how saved
			// changes take effect.
			Intent i = new Intent(settings.this, MainActivity.class);
			startActivity(i);
			finish();

			break;

		default:
			break;
		}
	}

}
