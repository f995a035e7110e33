/*
 * Shows a screen with a toggle button, a touchable image, help and rate buttons and an ad banner,
 * configured from four booleans in the "setting" preferences file that the settings screen writes.
 * Pressing on the image plays a sound when enabled and runs BackgroundAsyncTask, which shows a
 * spinner for about a second, vibrates, then shows one of two custom toasts chosen by the kissed
 * flag mirrored from the toggle. The onhome flag ties the handlers together: every path that
 * leaves on purpose (settings, help, a true result) sets it, and onPause otherwise finishes and
 * restarts this activity, while the back key is consumed.
 */
package kiss.to.unlock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity implements OnClickListener,
		OnTouchListener {
	ToggleButton b1;
	Button binfo, btnrate;
	ImageView img, img1;
	/**
	 * kissed follows the toggle and picks the result toast; sound, vibration, helpshow and
	 * lockshow are read once in onCreate, so edits made in settings apply only to a newly created
	 * instance, and onhome stops onPause from relaunching.
	 */
	Boolean kissed, kissreally = false, lockshow, helpshow, sound, vibration,
			onhome;
	Vibrator v;
	MediaPlayer mplay;
	Runnable mLongPressed;
	SharedPreferences sp;
	/**
	 * Must equal the file name used by settings, or the two screens would read and write different
	 * stores.
	 */
	private String filename = "setting";
	private AdView myAdView; // for ad
	ProgressDialog progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		onhome = false;
		myAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// Add the adView to it
		LinearLayout rootView = (LinearLayout) findViewById(R.id.rootViewGroup);
		rootView.addView(myAdView);
		AdRequest re = new AdRequest();
		myAdView.loadAd(re);
		// Defaults are sound, vibration and help on, lock off, the same defaults settings uses
		// when a key is absent.
		sp = getSharedPreferences(filename, MODE_PRIVATE);
		sound = sp.getBoolean("sound", true);
		lockshow = sp.getBoolean("lock", false);
		vibration = sp.getBoolean("vibration", true);
		helpshow = sp.getBoolean("help", true);
		v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// One player is created here and reused by every touch, then released in onDestroy.
		mplay = MediaPlayer.create(this, R.raw.kiss);
		b1 = (ToggleButton) findViewById(R.id.button1);
		binfo = (Button) findViewById(R.id.btninfo);
		img = (ImageView) findViewById(R.id.imageView2);
		img1 = (ImageView) findViewById(R.id.imageView1);
		btnrate = (Button) findViewById(R.id.btnrate);
		btnrate.setOnClickListener(this);
		img.setOnTouchListener(this);
		if (helpshow) {
			binfo.setVisibility(View.VISIBLE);
		} else if (!helpshow) {
			binfo.setVisibility(View.INVISIBLE);
		}
		// lockshow only changes the toggle's look; with it off the toggle is transparent but still
		// takes clicks.
		if (lockshow) {
			Drawable drawable = getResources().getDrawable(R.drawable.toggle);
			b1.setBackgroundDrawable(drawable);

		} else if (!lockshow) {
			b1.setBackgroundColor(Color.TRANSPARENT);
		}
		// long press on the image opens the settings
		img1.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (vibration)
					MainActivity.this.v.vibrate(300);
				// onhome is set in the same handler that calls finish, so the onPause that follows
				// sees true and does not start MainActivity again.
				Intent intent = new Intent(MainActivity.this, settings.class);
				startActivity(intent);
				finish();
				onhome = true;

				return true;
			}
		});
		b1.setOnClickListener(this);
		binfo.setOnClickListener(this);

		// kissed starts false, matching an unchecked toggle until the first click.
		kissed = false;

	}

	@Override
	public void onAttachedToWindow() {
		// On API levels up to HONEYCOMB_MR2 the window type is switched to the keyguard type
		// before attachment.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing and starting a fresh instance brings this screen back whenever it is paused
		// without onhome set, such as when another app comes to the front.
		if (!onhome) // executed when you press home button
		{
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* Swallow the back key */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key so it does not close the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void progressbar() {
		// A new task is made on each call because an AsyncTask instance can execute only once.
		new BackgroundAsyncTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btninfo:
			Intent intent1 = new Intent(MainActivity.this, help.class);
			startActivity(intent1);
			finish();
			onhome = true;
			break;

		// kissed is copied from the toggle's new checked state at each click.
		case R.id.button1:
			if (b1.isChecked()) {
				kissed = true;

			} else if (!b1.isChecked()) {
				kissed = false;
			}
			break;
		case R.id.btnrate:
			// The market URI names this app's own package; if no app can handle it, the toast is
			// shown instead of crashing.
			String url = "market://details?id=" + getPackageName();
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Couldn't launch the market",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}



    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int eventaction = event.getAction();
        switch (eventaction) {
            // Whatever the toggle state, a press plays the sound when enabled and starts a scan;
            // the outcome is decided later in onPostExecute from kissed.
            case MotionEvent.ACTION_DOWN:
                //// finger touches the screen
                if (!kissed)
                {
                    if (sound)
                        mplay.start();
                    progressbar();
                }
                if (kissed) {
                    if (sound)
                        mplay.start();
                    progressbar();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                //// finger moves on the screen

                break;

            case MotionEvent.ACTION_UP:
                //// finger leaves the screen

                break;
        }
        // Returning true claims the gesture, so later MOVE and UP events still reach this
        // listener.
        return true;
    }


    @Override
	public void onDestroy() {
		// The ad view and media player are released before the activity is torn down.
		if (myAdView != null) {
			myAdView.destroy();
		}
		if (mplay != null) {
			mplay.release();
		}
		super.onDestroy();
	}

	/**
	 * Being an inner class lets the task write the activity's progressBar, kissreally and onhome
	 * fields directly.
	 */
	public class BackgroundAsyncTask extends AsyncTask<Void, Integer, Void> {
		int myProgress;
		Activity mActivity;

		public BackgroundAsyncTask(Activity Base) {
			mActivity = Base;
		}

		@Override
		protected void onPreExecute() {
			progressBar = new ProgressDialog(MainActivity.this);

			// The dialog cannot be cancelled by the user, so it stays until onPostExecute
			// dismisses it.
			progressBar.setCancelable(false);
			progressBar.setMessage("Scanning Kiss.....");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();

			myProgress = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Ten steps of 10 with 100 ms sleeps publish 10, 20 … 100, so a scan takes about one
			// second.
			while (myProgress < 100) {
				myProgress += 10;
				publishProgress(myProgress);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread with the latest published value.
			progressBar.setProgress(values[0]);
		}

		protected void onPostExecute(Void result) {
			if (vibration) {
				v.vibrate(300);
			}
			// Any exception from dismissing the dialog is ignored so the result toast is still
			// shown.
			try {
				progressBar.dismiss();
				progressBar = null;

			} catch (Exception e) {
			}
			// A true result shows the kissyes toast, finishes the activity and sets onhome so
			// onPause does not relaunch it.
			if (kissed) {
				kissreally = true;
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.kissyes,
						(ViewGroup) findViewById(R.id.toast_layout_root));
				Toast toast = new Toast(mActivity);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				mActivity.finish();
				onhome = true;
			}

			// A false result shows the kissnot toast and leaves this screen open for another try.
			if (!kissed) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.kissnot,
						(ViewGroup) findViewById(R.id.toast_layout_root));

				Toast toast = new Toast(mActivity);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			}
			super.onPostExecute(result);
		}
	}
}
