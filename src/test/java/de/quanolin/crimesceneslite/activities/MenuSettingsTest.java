/*
 * Covers the main menu, the settings screen and the settings it applies elsewhere: instructions,
 * settings, mail and market entries, resetting solved flags, the about dialog, fullscreen,
 * background music and sounds. Helpers unwrap the intent inside a chooser, fire a preference's
 * click listener directly, and read the window's fullscreen flags.
 */
package de.quanolin.crimesceneslite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.WindowManager;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimesceneslite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MenuSettingsTest extends AppTest {

	/** The intent inside the chooser that the activity started. */
	static Intent chosen(Activity activity) {
		// Mail goes out through a chooser, with the real intent in EXTRA_INTENT; the assertion
		// fails if the next started activity is anything else.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static void click(SettingsActivity settings, String key) {
		Preference preference = settings.findPreference(key);
		// Calls the preference's own click listener instead of clicking a list row; the listener
		// must return true, meaning it handled the click.
		assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
	}

	static boolean fullscreen(Activity activity) {
		int flags = activity.getWindow().getAttributes().flags;
		// The two flags must always be opposite: FLAG_FORCE_NOT_FULLSCREEN is set exactly when
		// FLAG_FULLSCREEN is clear, never both and never neither.
		assertEquals((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0,
				(flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
		return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void mainMenuShowsInstructionsAndStartsSettingsMailAndMarket() {
		MainActivity main = startMain();

		main.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemInstructions));
		Dialog instructions = ShadowDialog.getLatestDialog();
		assertTrue(instructions.isShowing());
		assertEquals("Instructions", shadowOf(instructions).getTitle());

		main.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemSettings));
		follow(main, SettingsActivity.class);

		// The send-scene item mails a fixed scenes address with the app's own subject string;
		// GetProVersion opens the same market page as the locked card.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemSendCrimeScene));
		Intent mail = chosen(main);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("scenes@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(main.getString(R.string.send_crimescene_via_android), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		main.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemGetProVersion));
		assertEquals("market://details?id=de.quanolin.crimescenespro", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void settingsResetClearsSolvedFlags() {
		MainActivity main = startMain();
		// Two scenes are marked solved directly in the store; the settings reset clears both and
		// reports the count in a toast.
		CrimeSceneStore.setSolved(1, true);
		CrimeSceneStore.setSolved(4, true);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemSettings));

		click(follow(main, SettingsActivity.class), PrefKeys.resetCrimescenesKey);

		assertEquals("2 crime scenes reset", ShadowToast.getTextOfLatestToast());
		assertEquals(0, flag("SOLVED", 1) + flag("SOLVED", 4));
	}

	@Test
	public void aboutShowsNameAndVersionAndOpensMailAndPage() {
		MainActivity main = startMain();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemSettings));
		SettingsActivity settings = follow(main, SettingsActivity.class);

		// The about dialog's title holds the app name and version. Its mail icon starts a chooser
		// whose subject is that same title, and its page icon starts a view intent on the app's
		// web page.
		click(settings, PrefKeys.aboutInformationKey);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("Crime Scenes Lite 1.2", ScenesListTest.text(about.getWindow().getDecorView(), R.id.TextViewTitle));

		about.findViewById(R.id.ImageViewEmail).performClick();
		Intent mail = chosen(settings);
		assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Crime Scenes Lite 1.2", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		about.findViewById(R.id.ImageViewFacebook).performClick();
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.example.com/crimescenes", page.getDataString());
	}

	@Test
	public void fullscreenCheckboxAppliesAtOnceAndOnEveryResume() {
		// Fullscreen is on by default. Unchecking the preference and firing its listener turns
		// fullscreen off at once on the settings screen; the main screen takes it over only on
		// resume, and a newly built card screen starts without it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertTrue(fullscreen(main));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemSettings));
		SettingsActivity settings = follow(main, SettingsActivity.class);
		assertTrue(fullscreen(settings));

		((CheckBoxPreference) settings.findPreference(PrefKeys.fullscreenKey)).setChecked(false);
		click(settings, PrefKeys.fullscreenKey);
		assertFalse(fullscreen(settings));

		controller.pause().resume();
		assertFalse(fullscreen(main));
		assertFalse(fullscreen(CardsTest.cards(R.id.optionAll)));
	}

	@Test
	public void backgroundMusicWaitsForTheStartDialogAndStopsOnPause() {
		// No music exists while the start dialog shows. Dismissing the dialog starts playback,
		// pause releases the player (its shadow state is END), and resume has music playing again.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertNull(main.backgroundMusic);

		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertTrue(main.backgroundMusic.isPlaying());
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.backgroundMusic).getState());

		controller.resume();
		assertTrue(main.backgroundMusic.isPlaying());
	}

	@Test
	public void soundsOffPlaysNeitherMusicNorDoor() {
		// With sounds off, no music is created, and turning the first card flips it to the back
		// without creating a player.
		CardsTest.setting(PrefKeys.soundsKey, false);
		MainActivity main = startMain();
		assertNull(main.backgroundMusic);

		CardFlipperActivity activity = CardsTest.cards(R.id.optionAll);
		CardsTest.side(activity, 0, R.id.CardFront).findViewById(R.id.ImageViewTurn).performClick();
		assertFalse(activity.showingFront);
		assertNull(activity.player);
	}
}
