package de.quanolin.crimesceneslite.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.quanolin.common.AppUtils;
import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimescene.CrimeSceneSummary;
import de.quanolin.crimesceneslite.R;

import java.util.ArrayList;

/**
 * Main screen with the clickable entries "Overview" and "Random" and the options to filter the crime scenes. The view
 * layout is R.layout.main.
 */
public class MainActivity extends Activity {

	/** holds the radio buttons for filtering crime scenes (all, solved, not solved) */
	private RadioButton allOption, solvedOption, notSolvedOption;

	/** holds the images "Overview" and "Random" */
	private ImageView overviewImage, randomImage;

	/** holds the labels to the images "Overview" and "Random" */
	private TextView overviewText, randomText;

	/** a reference to the MediaPlayer playing background music */
	MediaPlayer backgroundMusic;
	/**
	 * True while the start dialog is up. onResume holds back the background music then, and
	 * StartDialogDismissListener starts the music and clears this flag.
	 */
	boolean showingStartDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the window to fullscreen if this is configured in the settings
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean fullscreen = defaultPrefs.getBoolean(PrefKeys.fullscreenKey, true);
		AppUtils.setFullscreen(getWindow(), fullscreen);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		/*
		 * Set the layout and get references to the relevant view components. Apply the font on every TextView.
		 */
		setContentView(R.layout.main);
		// Called ahead of getTypeface, whose result is applied to the two labels and the three
		// filter options below.
		AppUtils.loadTypeface(this);
		overviewImage = (ImageView) findViewById(R.id.ImageViewOverview);
		overviewText = (TextView) findViewById(R.id.TextViewOverview);
		randomImage = (ImageView) findViewById(R.id.ImageViewRandom);
		randomText = (TextView) findViewById(R.id.TextViewRandom);
		allOption = (RadioButton) findViewById(R.id.optionAll);
		solvedOption = (RadioButton) findViewById(R.id.optionSolved);
		notSolvedOption = (RadioButton) findViewById(R.id.optionNotSolved);
		Typeface typeface = AppUtils.getTypeface();
		overviewText.setTypeface(typeface);
		randomText.setTypeface(typeface);
		allOption.setTypeface(typeface);
		solvedOption.setTypeface(typeface);
		notSolvedOption.setTypeface(typeface);

		// open the preferences and store the default selection (all)
		SharedPreferences prefs = getSharedPreferences(PrefKeys.preferencesName, MODE_PRIVATE);
		// Every start resets the filter to "all" and commits it, so a filter picked in an earlier
		// session is not kept. This editor is later shared by the three filter listeners.
		SharedPreferences.Editor editor = prefs.edit();
		allOption.setChecked(true);
		editor.putInt(PrefKeys.selectionKey, PrefKeys.selectionAll);
		editor.commit();

		/*
		 * Open the database and load all crime scenes into the CrimeSceneStore.
		 */
		showingStartDialog = CrimeSceneStore.openDatabase(this);
		// openDatabase's result decides whether the start dialog is shown. reloadScenes then fills
		// the store, the same call OverviewClickListener uses for selectionAll.
		CrimeSceneStore.reloadScenes();

		/*
		 * If requested by the database, we need to display the start Dialog showing the instructions and the change log.
		 */
		if (showingStartDialog) {
			ArrayList<CrimeSceneSummary> summaries = CrimeSceneStore.getSummaries();

			Dialog dialog = new Dialog(this);
			dialog.setTitle(R.string.getting_started);
			dialog.setContentView(R.layout.startdialog);

			TabHost tabHost = (TabHost) dialog.findViewById(android.R.id.tabhost);
			tabHost.setup();

			/*
			 * show instructions
			 */

			TabSpec tabSpecInstructions = tabHost.newTabSpec("tabSpecInstructions");
			tabSpecInstructions.setIndicator(getResources().getString(R.string.instructions), getResources().getDrawable(
					R.drawable.ic_menu_instructions));
			tabSpecInstructions.setContent(R.id.Instructions);

			/*
			 * show changelog
			 */

			TabSpec tabSpecChangelog = tabHost.newTabSpec("tabSpecChangelog");
			tabSpecChangelog.setIndicator(getResources().getString(R.string.changelog), getResources().getDrawable(
					R.drawable.ic_menu_changelog));
			tabSpecChangelog.setContent(R.id.Changelog);

			// parse the summaries and create a text from them
			TableLayout tl = (TableLayout) dialog.findViewById(R.id.TableLayoutChangelog);

			// Each summary adds one bold header row spanning both columns. It then adds one bullet
			// row per ";"-separated note in its subtitle, and a null subtitle adds only the
			// header. Example: "A;B" gives two rows, "A;B;" also gives two because split drops
			// trailing empties, and "A;;B" gives three with an empty middle one.
			for (CrimeSceneSummary summary : summaries) {
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT));

				TextView tvHeader = new TextView(this);
				tvHeader.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				tvHeader.setTextColor(getResources().getColor(R.color.yellow));
				tvHeader.setText(getString(R.string.version, summary.name));
				tvHeader.setPadding(0, AppUtils.dpToPx(this), 0, 0);
				TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				// The header spans both the bullet column and the note column used by the rows
				// below.
				layoutParams2.span = 2;
				tvHeader.setLayoutParams(layoutParams2);
				tableRow.addView(tvHeader);

				tl.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT));

				String subtitle = summary.subtitle;
				if (subtitle != null) {
					String[] notes = subtitle.split(";");
					for (String note : notes) {
						TableRow tr = new TableRow(this);
						tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));
						TextView cell1 = new TextView(this);
						cell1.setText("\u2022"); //$NON-NLS-1$
						cell1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));
						cell1.setPadding(0, 0, AppUtils.dpToPx(this), 0);
						TextView cell2 = new TextView(this);
						cell2.setText(note);
						cell2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));
						tr.addView(cell1);
						tr.addView(cell2);
						tl.addView(tr, new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));
					}
				}

			}

			tabHost.addTab(tabSpecInstructions);
			tabHost.addTab(tabSpecChangelog);

			// show the dialog in fullscreen mode if this is the configured setting
			SharedPreferences defaultPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
			boolean fullscreen2 = defaultPrefs2.getBoolean(PrefKeys.fullscreenKey, true);
			// The dialog has its own window, so the fullscreen setting must be applied to it
			// separately from the activity's.
			AppUtils.setFullscreen(dialog.getWindow(), fullscreen2);

			dialog.show();
			// On dismissal, background music starts if sounds are on and showingStartDialog is
			// cleared.
			dialog.setOnDismissListener(new StartDialogDismissListener(this));
		}

		/*
		 * Define OnClickListeners for the two images, their labels and the 3 filter options.
		 */
		overviewImage.setOnClickListener(overviewClickListener);
		overviewText.setOnClickListener(overviewClickListener);
		randomImage.setOnClickListener(randomClickListener);
		randomText.setOnClickListener(randomClickListener);
		// All three filter listeners commit through the shared editor as soon as an option is
		// clicked.
		allOption.setOnClickListener(new SelectAllFilterListener(this, editor));
		notSolvedOption.setOnClickListener(new SelectNotSolvedFilterListener(this, editor));
		solvedOption.setOnClickListener(new SelectSolvedFilterListener(this, editor));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menumain, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// release MediaPlayer and close database
		AppUtils.releasePlayer(backgroundMusic);
		// The database is closed only here, not in onPause, so it stays open while this activity
		// is merely paused.
		CrimeSceneStore.closeDatabase();
	}

	/**
	 * This event-Handler method is called when the user makes a selection in the options menu. Depending on the
	 * selection, we launch another activity or show the instructions.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MenuItemInstructions:
			/*
			 * Show the instruction dialog.
			 */
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.instructions);
			dialog.setTitle(R.string.instructions);
			dialog.show();
			return true;
		case R.id.MenuItemSettings:
			// Launch the SettingsActivity.
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			return true;
		case R.id.MenuItemSendCrimeScene:
			/*
			 * Start an activity that lets the user send an email proposing a new crime scene.
			 */

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text"); //$NON-NLS-1$
			// EXTRA_EMAIL takes an array of recipient addresses.
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.email_yourcrimescene) });
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_crimescene_via_android));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_text));
			startActivity(Intent.createChooser(intent, getString(R.string.send_crimescene)));
			return true;
		case R.id.MenuItemGetProVersion:
			// open the details page of the pro version in the Android Market
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.quanolin.crimescenespro")); //$NON-NLS-1$
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// release the background music player when this activity is left
		AppUtils.releasePlayer(backgroundMusic);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		allOption.setText(R.string.all);
		solvedOption.setText(R.string.solved);
		notSolvedOption.setText(R.string.notsolved);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// set the window to fullscreen if this is configured in the settings
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean fullscreen = defaultPrefs.getBoolean(PrefKeys.fullscreenKey, true);
		AppUtils.setFullscreen(getWindow(), fullscreen);

		// restart background music
		if (!showingStartDialog && defaultPrefs.getBoolean(PrefKeys.soundsKey, true)) {
			backgroundMusic = AppUtils.playSound(this, R.raw.main);
		}
	}

	/**
	 * This OnClickListener processes the user's choice of the "Overview" button. It loads the currently chosen crime
	 * scenes, sorts them and switches to the ChooseCrimeSceneActivity
	 */
	private View.OnClickListener overviewClickListener = new OverviewClickListener(this);

	/**
	 * This OnClickListener processes the user's choice of the "Random" button. It loads the currently chosen crime
	 * scenes, shuffles them and switches to the CardFlipperActivity
	 */
	private View.OnClickListener randomClickListener = new RandomClickListener(this);

}
