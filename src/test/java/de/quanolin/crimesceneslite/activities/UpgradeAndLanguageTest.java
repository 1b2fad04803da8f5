/*
 * Checks, under Robolectric, how MainActivity treats a database already on disk and which language
 * its texts come from. Each test starts the activity, edits the database file directly through
 * execute, then starts a fresh activity and reads the result from CrimeSceneStore and the latest
 * dialog.
 */
package de.quanolin.crimesceneslite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimesceneslite.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpgradeAndLanguageTest extends AppTest {

	/**
	 * Locale.setDefault is global to the JVM, so the default captured here is put back after each
	 * test to keep a changed locale from leaking into later tests.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Opens the database file for each statement and closes it again, so every edit is on disk
	 * before the next activity reads it.
	 */
	static void execute(String sql, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql, args);
		db.close();
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String firstTitle() {
		return ((CrimeScene) CrimeSceneStore.getScenes().get(0)).title;
	}

	@Test
	public void anOlderDatabaseIsReplacedKeepingProgress() {
		startMain();
		execute("UPDATE CRIMES SET SOLVED=? WHERE _ID=?", 1, 1);
		execute("UPDATE CRIMES SET UNLOCKED=? WHERE _ID=?", 0, 4);
		// Removing the version 3 changelog row is the one edit that this test makes and the next
		// test does not, and it is what makes the test expect a replacement.
		execute("DELETE FROM CHANGELOGS WHERE VERSIONCODE=?", 3);
		execute("UPDATE CRIMES SET TITLE_EN=? WHERE _ID=?", "Old", 1);

		assertTrue(start().showingStartDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The "Old" title is expected back as "The Ice", showing that texts were reloaded while
		// the SOLVED and UNLOCKED flags survived.
		assertEquals("The Ice", firstTitle());
		assertEquals(1, flag("SOLVED", 1));
		assertEquals(0, flag("UNLOCKED", 4));
		assertEquals(1, flag("UNLOCKED", 1));
		assertEquals(4, CrimeSceneStore.getScenes().size());
	}

	@Test
	public void theCurrentDatabaseIsKept() {
		startMain();
		execute("UPDATE CRIMES SET SOLVED=? WHERE _ID=?", 1, 2);
		Dialog startDialog = ShadowDialog.getLatestDialog();

		assertFalse(start().showingStartDialog);
		// The same dialog object still being the latest shows that the second start opened no new
		// dialog.
		assertEquals(startDialog, ShadowDialog.getLatestDialog());
		assertTrue(((CrimeScene) CrimeSceneStore.getScenes().get(1)).solved);
	}

	@Test
	public void germanTextsComeFromTheGermanColumns() {
		Locale.setDefault(Locale.GERMANY);
		start();
		CrimeScene scene = (CrimeScene) CrimeSceneStore.getScenes().get(0);
		assertEquals("Das Eis", scene.title);
		assertTrue(scene.question.startsWith("Ein Mann"));
		assertTrue(scene.answer.startsWith("Er stand"));
		TableLayout table = (TableLayout) ShadowDialog.getLatestDialog().findViewById(R.id.TableLayoutChangelog);
		assertEquals("Facebook-Beiträge", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).getText().toString());

		// French has no columns of its own, so the titles fall back to English.
		Locale.setDefault(Locale.FRENCH);
		start();
		assertEquals("The Ice", firstTitle());
	}
}
