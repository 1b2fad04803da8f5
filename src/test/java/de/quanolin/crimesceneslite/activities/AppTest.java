package de.quanolin.crimesceneslite.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import de.quanolin.common.AppUtils;
import de.quanolin.common.DbConstants;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Each test starts on a fresh install: no installed database, default settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final File DATABASE = new File(AppUtils.getDatabasePath("de.quanolin.crimesceneslite"),
			DbConstants.databaseFileName);

	@Before
	public void freshInstall() {
		DATABASE.getParentFile().mkdirs();
		DATABASE.delete();
		// every sound resource plays for 300 ms
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Starts the app and dismisses the start dialog that a fresh install shows. */
	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
		idle();
		return main;
	}

	/** Starts the activity that the given one asked for, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Reads a scene's flag from the installed database. */
	static int flag(String column, int id) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT " + column + " FROM CRIMES WHERE _ID=?", new String[] { Integer.toString(id) });
		cursor.moveToFirst();
		int value = cursor.getInt(0);
		cursor.close();
		db.close();
		return value;
	}
}
