/*
 * Tests the main screen's filter buttons and the overview list, ChooseCrimeSceneActivity: which
 * scenes each filter shows, how a locked row looks, what the solved checkbox and the reset item
 * change, and how an empty list is shown. overview clicks a filter and the overview entry, then
 * builds the list that was started. storedSelection reads back the selection that the filter
 * buttons write to the preferences named PrefKeys.preferencesName.
 */
package de.quanolin.crimesceneslite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimesceneslite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class ScenesListTest extends AppTest {

	static int storedSelection() {
		// A missing selection reads as 0, the same default SolvedToggleListener uses.
		return RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.preferencesName, Context.MODE_PRIVATE)
				.getInt(PrefKeys.selectionKey, 0);
	}

	/** Picks a filter on the main screen and opens the overview. */
	static ChooseCrimeSceneActivity overview(MainActivity main, int option) {
		main.findViewById(option).performClick();
		main.findViewById(R.id.TextViewOverview).performClick();
		return follow(main, ChooseCrimeSceneActivity.class);
	}

	static ListView list(ChooseCrimeSceneActivity activity) {
		return (ListView) activity.findViewById(R.id.ListViewCrimeScenes);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void filterButtonsStoreTheSelectionAndEveryStartResetsIt() {
		// Each button stores its selection constant at once; starting the main screen again writes
		// selectionAll, whatever was chosen before.
		MainActivity main = startMain();
		main.findViewById(R.id.optionNotSolved).performClick();
		assertEquals(PrefKeys.selectionUnsolved, storedSelection());
		main.findViewById(R.id.optionSolved).performClick();
		assertEquals(PrefKeys.selectionSolved, storedSelection());

		startMain();
		assertEquals(PrefKeys.selectionAll, storedSelection());
	}

	@Test
	public void overviewListsAllScenesSortedWithTheLockedOneGrey() {
		// On a fresh install the list shows all five scenes in id order. Row 2, "The Clock", is
		// locked: grey title, visible lock and no solved checkbox. An open row has a white title
		// and a hidden lock.
		MainActivity main = startMain();
		ListView list = list(overview(main, R.id.optionAll));

		assertEquals(5, list.getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(i + 1, ((CrimeScene) list.getItemAtPosition(i)).id);
		}
		View locked = list.getChildAt(2);
		assertEquals("The Clock", text(locked, R.id.TextViewTitle));
		assertEquals(main.getColor(R.color.grey), ((TextView) locked.findViewById(R.id.TextViewTitle)).getCurrentTextColor());
		assertEquals(View.VISIBLE, locked.findViewById(R.id.ImageViewLock).getVisibility());
		assertEquals(View.GONE, locked.findViewById(R.id.CheckBoxSolved).getVisibility());
		View open = list.getChildAt(0);
		assertEquals(main.getColor(R.color.white), ((TextView) open.findViewById(R.id.TextViewTitle)).getCurrentTextColor());
		assertEquals(View.GONE, open.findViewById(R.id.ImageViewLock).getVisibility());
	}

	@Test
	public void overviewFiltersBySolvedFlag() {
		MainActivity main = startMain();
		// With only scene 2 solved, the solved filter shows just that scene, and the not-solved
		// filter shows ids 1, 3, 4 and 5, so position 1 holds id 3.
		CrimeSceneStore.setSolved(2, true);

		ListView solved = list(overview(main, R.id.optionSolved));
		assertEquals(1, solved.getCount());
		assertEquals(2, ((CrimeScene) solved.getItemAtPosition(0)).id);

		ListView notSolved = list(overview(main, R.id.optionNotSolved));
		assertEquals(4, notSolved.getCount());
		assertEquals(3, ((CrimeScene) notSolved.getItemAtPosition(1)).id);
	}

	@Test
	public void anEmptyFilterShowsItsMessage() {
		// With no scene solved, this filter shows the list_empty_solved message, and
		// onCreateOptionsMenu returns false, so the screen offers no menu.
		MainActivity main = startMain();
		ChooseCrimeSceneActivity empty = overview(main, R.id.optionSolved);
		assertEquals(main.getString(R.string.list_empty_solved), text(empty.getWindow().getDecorView(), R.id.TextViewListEmpty));
		assertFalse(empty.onCreateOptionsMenu(new RoboMenu(empty)));
	}

	@Test
	public void anEmptyListShowsScenesFoundWhileItWasStopped() {
		// The overview is built from the first started intent and stopped while it is still empty;
		// after scene 2 is solved, restarting and resuming this same screen must list that one
		// row.
		MainActivity main = startMain();
		main.findViewById(R.id.optionSolved).performClick();
		main.findViewById(R.id.TextViewOverview).performClick();
		ActivityController<ChooseCrimeSceneActivity> empty =
				Robolectric.buildActivity(ChooseCrimeSceneActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		empty.pause().stop();

		CrimeSceneStore.setSolved(2, true);
		main.findViewById(R.id.TextViewOverview).performClick();
		empty.restart().resume();
		idle();

		assertEquals(1, list(empty.get()).getCount());
	}

	@Test
	public void checkboxMarksSolvedAndTheRowLeavesAFilteredList() {
		MainActivity main = startMain();
		ChooseCrimeSceneActivity activity = overview(main, R.id.optionNotSolved);
		View first = list(activity).getChildAt(0);

		// The checkbox under not-solved writes SOLVED=1 for scene 1 and shows a toast with the
		// quoted title and "solved"; the list drops from five rows to four.
		first.findViewById(R.id.CheckBoxSolved).performClick();

		assertEquals(1, flag("SOLVED", 1));
		assertEquals("\"The Ice\" solved", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list(activity).getCount());
	}

	@Test
	public void solvingTheLastSceneOfAFilterShowsTheEmptyScreen() {
		MainActivity main = startMain();
		// Scene 4 is the only solved one. Unchecking it clears the flag and shows a "not solved"
		// toast; the list is then empty, so the ListView is gone and the empty message takes its
		// place.
		CrimeSceneStore.setSolved(4, true);
		ChooseCrimeSceneActivity activity = overview(main, R.id.optionSolved);

		list(activity).getChildAt(0).findViewById(R.id.CheckBoxSolved).performClick();

		assertEquals(0, flag("SOLVED", 4));
		assertEquals("\"The Tea\" not solved", ShadowToast.getTextOfLatestToast());
		assertNull(activity.findViewById(R.id.ListViewCrimeScenes));
		assertEquals(main.getString(R.string.list_empty_solved), text(activity.getWindow().getDecorView(), R.id.TextViewListEmpty));
	}

	@Test
	public void resetClearsSolvedFlagsAndRedrawsOrLeaves() {
		MainActivity main = startMain();
		CrimeSceneStore.setSolved(1, true);
		CrimeSceneStore.setSolved(2, true);
		ChooseCrimeSceneActivity all = overview(main, R.id.optionAll);
		// Under All, reset clears both flags and reports 2, the rows redraw unchecked, and no
		// activity starts. Under Solved with one scene, the message uses the singular form, and
		// the screen then starts MainActivity.
		assertTrue(all.onCreateOptionsMenu(new RoboMenu(all)));

		all.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemReset));
		idle();

		assertEquals("2 crime scenes reset", ShadowToast.getTextOfLatestToast());
		assertEquals(0, flag("SOLVED", 1) + flag("SOLVED", 2));
		assertFalse(((CheckBox) list(all).getChildAt(0).findViewById(R.id.CheckBoxSolved)).isChecked());
		assertNull(shadowOf(all).getNextStartedActivity());

		CrimeSceneStore.setSolved(1, true);
		ChooseCrimeSceneActivity solved = overview(main, R.id.optionSolved);
		solved.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemReset));
		assertEquals("1 crime scene reset", ShadowToast.getTextOfLatestToast());
		follow(solved, MainActivity.class);
	}

	@Test
	public void resetIsNotOfferedForUnsolvedScenes() {
		MainActivity main = startMain();
		ChooseCrimeSceneActivity notSolved = overview(main, R.id.optionNotSolved);
		// The not-solved filter gives no options menu, so reset is not offered.
		assertFalse(notSolved.onCreateOptionsMenu(new RoboMenu(notSolved)));
	}

	@Test
	public void tappingARowOpensItsCard() {
		MainActivity main = startMain();
		ChooseCrimeSceneActivity activity = overview(main, R.id.optionAll);
		ListView list = list(activity);

		// Row 1 at position 1 is scene 2; the card screen opens with its front title, "The Snow".
		list.performItemClick(list.getChildAt(1), 1, 1);

		CardFlipperActivity cards = follow(activity, CardFlipperActivity.class);
		assertEquals("The Snow", text(cards.flipper.getCurrentView().findViewById(R.id.CardFront), R.id.TextViewTitle));
	}
}
