/*
 * Drives the card screen, CardFlipperActivity, the way a user would. Helpers reach it from the
 * main screen, either through a filter and the overview list or through the random button. They
 * then send taps, swipes and preference changes, and read back the flipper's children, their
 * images and the installed database. Each test starts from AppTest's fresh install, so there are
 * five scenes with default settings, and the third card in id order is the locked one.
 */
package de.quanolin.crimesceneslite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimesceneslite.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class CardsTest extends AppTest {

	/** Opens the cards of a filter at the list's first row, so they stand in id order. */
	static CardFlipperActivity cards(int option) {
		// The overview helper clicks the filter and the overview entry; follow then asserts that
		// CardFlipperActivity was started before it builds the screen from that intent.
		ChooseCrimeSceneActivity list = ScenesListTest.overview(startMain(), option);
		ListView listView = ScenesListTest.list(list);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		return follow(list, CardFlipperActivity.class);
	}

	/**
	 * Each flipper child is one card that holds both sides; side is a view id such as CardFront or
	 * CardBack, looked up inside that child.
	 */
	static View side(CardFlipperActivity activity, int child, int side) {
		return activity.flipper.getChildAt(child).findViewById(side);
	}

	/**
	 * A card whose Image view has no drawable has either released its picture or never loaded one;
	 * the tests use this to see which cards hold images.
	 */
	static boolean hasImage(CardFlipperActivity activity, int child) {
		return ((ImageView) activity.flipper.getChildAt(child).findViewById(R.id.Image)).getDrawable() != null;
	}

	/**
	 * Sends a down at (200, 300) and an up 10 ms later, moved by dx and dy, with no move events
	 * between; only the current card's front view receives them.
	 */
	static void swipe(CardFlipperActivity activity, float dx, float dy) {
		View front = activity.flipper.getCurrentView().findViewById(R.id.CardFront);
		front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
		front.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200 + dx, 300 + dy, 0));
	}

	/**
	 * Writes the default shared preferences with commit, which is synchronous, so the value is
	 * stored before the next activity is built; any value that is not a Boolean is cast to String.
	 */
	static void setting(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/**
	 * Moves the main looper 1100 ms ahead, so that delayed work posted by a card turn runs to its
	 * end.
	 */
	static void animate() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	@Test
	public void randomDealsOneCardPerScene() {
		MainActivity main = startMain();
		main.findViewById(R.id.ImageViewRandom).performClick();
		CardFlipperActivity activity = follow(main, CardFlipperActivity.class);

		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < activity.flipper.getChildCount(); i++) {
			ids.add(((CrimeScene) activity.flipper.getChildAt(i).getTag()).id);
		}
		assertEquals(Set.of(1, 2, 3, 4, 5), ids);
		assertTrue(hasImage(activity, 0));
	}

	@Test
	public void randomWithNoScenesShowsTheEmptyScreenAndDisablesTheCardItems() {
		MainActivity main = startMain();
		main.findViewById(R.id.optionSolved).performClick();
		main.findViewById(R.id.TextViewRandom).performClick();
		CardFlipperActivity activity = follow(main, CardFlipperActivity.class);

		assertNotNull(activity.findViewById(R.id.TextViewListEmpty));
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.MenuItemGoTo).isEnabled());
		assertFalse(menu.findItem(R.id.MenuItemInfo).isEnabled());
		assertFalse(menu.findItem(R.id.MenuItemFacebookPost).isEnabled());
		assertTrue(menu.findItem(R.id.MenuItemHome).isEnabled());
	}

	@Test
	public void verticalSwipesTurnCardsAndReleaseImagesTwoAway() {
		CardFlipperActivity activity = cards(R.id.optionAll);

		// An upward swipe of 150 px (negative dy) turns forward, and the new card gets its
		// picture, scene2 for child 1.
		swipe(activity, 0, -150);
		assertEquals(1, activity.flipper.getDisplayedChild());
		ImageView image = (ImageView) activity.flipper.getChildAt(1).findViewById(R.id.Image);
		assertEquals(R.drawable.scene2, shadowOf(image.getDrawable()).getCreatedFromResId());
		swipe(activity, 0, -150);
		assertEquals(2, activity.flipper.getDisplayedChild());
		// On child 2, child 0 is two cards away and must have lost its image.
		assertFalse(hasImage(activity, 0));
		// An upward swipe of 90 px stays on child 2, so the vertical threshold lies between 90 and
		// 150 px.
		swipe(activity, 0, -90);
		assertEquals(2, activity.flipper.getDisplayedChild());
		swipe(activity, 0, 150);
		swipe(activity, 0, 150);
		assertEquals(0, activity.flipper.getDisplayedChild());
		assertFalse(hasImage(activity, 2));
		// Swiping back from child 0 wraps around to child 4, the last of five; it loads its image,
		// and child 1, now two cards away through 0, drops its image.
		swipe(activity, 0, 150);
		assertEquals(4, activity.flipper.getDisplayedChild());
		assertTrue(hasImage(activity, 4));
		assertFalse(hasImage(activity, 1));
	}

	@Test
	public void horizontalSwipesNeedOnlyFiftyPixels() {
		// With horizontal scrolling, a 60 px swipe left turns forward, a 150 px vertical swipe and
		// a 40 px left swipe do nothing, and a 60 px swipe right goes back, so this threshold lies
		// between 40 and 60 px.
		setting(PrefKeys.scrollDirectionKey, PrefKeys.horizontalValue);
		CardFlipperActivity activity = cards(R.id.optionAll);

		swipe(activity, -60, 0);
		assertEquals(1, activity.flipper.getDisplayedChild());
		swipe(activity, 0, -150);
		swipe(activity, -40, 0);
		assertEquals(1, activity.flipper.getDisplayedChild());
		swipe(activity, 60, 0);
		assertEquals(0, activity.flipper.getDisplayedChild());
	}

	@Test
	public void turnIconFlipsToTheBackAndBackAgain() {
		CardFlipperActivity activity = cards(R.id.optionAll);
		View front = side(activity, 0, R.id.CardFront);
		View back = side(activity, 0, R.id.CardBack);

		// The turn icon starts the player; after animate the front is GONE and the back is
		// visible. While the back is shown, an upward swipe leaves the card in place; once the
		// card is turned back, the same swipe moves on to child 1.
		front.findViewById(R.id.ImageViewTurn).performClick();
		assertTrue(activity.player.isPlaying());
		animate();
		assertEquals(View.GONE, front.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());
		swipe(activity, 0, -150);
		assertEquals(0, activity.flipper.getDisplayedChild());

		back.findViewById(R.id.ImageViewTurn).performClick();
		animate();
		assertEquals(View.VISIBLE, front.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
		swipe(activity, 0, -150);
		assertEquals(1, activity.flipper.getDisplayedChild());
	}

	@Test
	public void lockedCardOffersTheProVersion() {
		CardFlipperActivity activity = cards(R.id.optionAll);
		// Child 2 is the locked scene. Its turn icon leaves the front showing and opens a dialog:
		// the market button starts a view intent on the pro version's details page, and the other
		// button only closes the dialog.
		side(activity, 2, R.id.CardFront).findViewById(R.id.ImageViewTurn).performClick();
		assertTrue(activity.showingFront);
		Dialog dialog = ShadowDialog.getLatestDialog();

		dialog.findViewById(R.id.ButtonGotoMarket).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=de.quanolin.crimescenespro", market.getDataString());

		dialog.findViewById(R.id.ButtonNoThanks).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backCheckboxStoresSolvedAndLeavesAFilteredStore() {
		// Solving card 1 under All writes SOLVED=1, and the store keeps all five scenes. Under
		// not-solved, scene 1 is already excluded, so the first card is scene 2; solving it writes
		// the flag and removes it from CrimeSceneStore, which leaves three scenes.
		CardFlipperActivity all = cards(R.id.optionAll);
		((CheckBox) side(all, 0, R.id.CardBack).findViewById(R.id.CheckBoxSolved)).setChecked(true);
		assertEquals(1, flag("SOLVED", 1));
		assertEquals(5, CrimeSceneStore.getScenes().size());

		CardFlipperActivity notSolved = cards(R.id.optionNotSolved);
		((CheckBox) side(notSolved, 0, R.id.CardBack).findViewById(R.id.CheckBoxSolved)).setChecked(true);
		assertEquals(1, flag("SOLVED", 2));
		assertEquals(3, CrimeSceneStore.getScenes().size());
	}

	@Test
	public void cardMenuGoesHomeOrToTheSortedListAndShowsTheAuthor() {
		// After a random deal, Info shows the displayed card's author in a dialog, Home starts
		// MainActivity, and GoTo opens the overview sorted by id with scene 1 first, even though
		// the cards were shuffled.
		MainActivity main = startMain();
		main.findViewById(R.id.ImageViewRandom).performClick();
		CardFlipperActivity activity = follow(main, CardFlipperActivity.class);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemInfo));
		CrimeScene shown = (CrimeScene) activity.flipper.getCurrentView().getTag();
		assertEquals(shown.author, ScenesListTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.TextViewAuthor));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemHome));
		follow(activity, MainActivity.class);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemGoTo));
		ChooseCrimeSceneActivity list = follow(activity, ChooseCrimeSceneActivity.class);
		ListView listView = ScenesListTest.list(list);
		assertEquals(1, ((CrimeScene) listView.getItemAtPosition(0)).id);

		// Random left the shuffle order: a tapped row still opens its own card.
		listView.performItemClick(listView.getChildAt(3), 3, 3);
		// Row 3 of the sorted list holds id 4, so the new card screen has to open on id 4.
		CardFlipperActivity tapped = follow(list, CardFlipperActivity.class);
		assertEquals(4, ((CrimeScene) tapped.flipper.getCurrentView().getTag()).id);
	}

	@Test
	public void displayTimeoutOffKeepsTheCardScreenOn() {
		// keepScreenOn is off by default; turning the display timeout setting off before the card
		// screen is built makes the flipper keep the screen on.
		assertFalse(cards(R.id.optionAll).findViewById(R.id.ViewCardFlipper).getKeepScreenOn());
		setting(PrefKeys.displayTimeoutKey, false);
		assertTrue(cards(R.id.optionAll).findViewById(R.id.ViewCardFlipper).getKeepScreenOn());
	}
}
