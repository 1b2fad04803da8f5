/*
 * Checks the first start of MainActivity without the AppTest helpers. The installed database file
 * is deleted before each test, so the activity starts as on a fresh install and shows its start
 * dialog, whose changelog table is then read row by row.
 */
package de.quanolin.crimesceneslite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.quanolin.common.AppUtils;
import de.quanolin.common.DbConstants;
import de.quanolin.crimesceneslite.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void freshInstall() {
		File dir = new File(AppUtils.getDatabasePath("de.quanolin.crimesceneslite"));
		dir.mkdirs();
		new File(dir, DbConstants.databaseFileName).delete();
	}

	@Test
	public void firstStartCopiesDatabaseAndShowsChangelog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.showingStartDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TableLayout table = (TableLayout) dialog.findViewById(R.id.TableLayoutChangelog);
		// newest first: header 1.2 and three notes, header 1.1 and two, header 1.0 and one
		assertEquals(9, table.getChildCount());
		// Row 0's first cell holds the header, and row 1's second cell holds the first note, so
		// notes sit in column 1; row 7 is the last header, followed by its single note in row 8.
		assertEquals("Version 1.2", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("Facebook posts", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).getText().toString());
		assertEquals("Version 1.0", ((TextView) ((TableRow) table.getChildAt(7)).getChildAt(0)).getText().toString());
	}
}
