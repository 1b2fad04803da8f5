package de.quanolin.crimesceneslite.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.quanolin.common.AppUtils;
import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeSceneAdapter;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimesceneslite.R;

import java.util.Collections;

/**
 * Lists the scenes currently held in CrimeSceneStore, which the main screen loads and orders
 * before starting this activity. An empty store shows the listempty layout instead of the list.
 */
public class ChooseCrimeSceneActivity extends Activity {

	private CrimeSceneAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the window to fullscreen if this is configured in the settings
		boolean fullscreen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PrefKeys.fullscreenKey, true);
		AppUtils.setFullscreen(getWindow(), fullscreen);
		// Volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		/*
		 * If the set of crime scenes is empty, we set a content view telling the player that the set he has chosen on the
		 * main screen is empty. Otherwise we set the normal content view for choosing a crime scene from all scenes with
		 * the current selection.
		 */
		if (CrimeSceneStore.getScenes().isEmpty()) {
			setContentView(R.layout.listempty);
			TextView tv = (TextView) findViewById(R.id.TextViewListEmpty);
			SharedPreferences prefs = getSharedPreferences(PrefKeys.preferencesName, MODE_PRIVATE);
			// When no selection was ever stored, 0 is returned. A value that matches none of the
			// three constants leaves the layout's own text in place.
			int selection = prefs.getInt(PrefKeys.selectionKey, 0);
			if (selection == PrefKeys.selectionAll) {
				tv.setText(getString(R.string.list_empty_all));
			} else if (selection == PrefKeys.selectionUnsolved) {
				tv.setText(getString(R.string.list_empty_notsolved));
			} else if (selection == PrefKeys.selectionSolved) {
				tv.setText(getString(R.string.list_empty_solved));
			}
		} else {
			setContentView(R.layout.choosecrimescene);
			// The adapter and the observer exist only on this branch, when the store held scenes
			// at creation.
			adapter = new CrimeSceneAdapter(this, CrimeSceneStore.getScenes());
			ListView lv = (ListView) findViewById(R.id.ListViewCrimeScenes);
			lv.setAdapter(adapter);

			// set a OnItemClick listener on the ListView
			lv.setOnItemClickListener(new CrimeSceneItemClickListener(this));

			// register an observer on the CrimeSceneAdapter
			adapter.registerDataSetObserver(new CrimeSceneListObserver(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 * If there are no crime scenes in this list, or the crime scenes shown are the not yet solved crime scenes we
		 * don't show the menu at all.
		 */
		SharedPreferences prefs = getSharedPreferences(PrefKeys.preferencesName, MODE_PRIVATE);
		int selection = prefs.getInt(PrefKeys.selectionKey, 0);
		// Returning false keeps the menu hidden, both for the selectionUnsolved filter and for an
		// empty store.
		if (selection == PrefKeys.selectionUnsolved || CrimeSceneStore.getScenes().size() == 0) {
			return false;
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menuchoosecrimescene, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MenuItemReset:
			// reset all crime scenes
			int count = CrimeSceneStore.clearSolved();
			// notify the user about this bulk operation
			Toast msg =
					Toast.makeText(getBaseContext(), getResources().getQuantityString(R.plurals.reset_crimescenes_toast, count, count),
							Toast.LENGTH_LONG);
			msg.show();
			/*
			 * Check (according to the current selection) if this activity is still needed. If the solved filter is
			 * selected, the view is left and we return to the MainActivity.
			 */
			SharedPreferences prefs = getSharedPreferences(PrefKeys.preferencesName, MODE_PRIVATE);
			int selected = prefs.getInt(PrefKeys.selectionKey, 0);
			// With selectionAll the list stays and is redrawn through the observer. With
			// selectionSolved MainActivity is started. The selectionUnsolved case needs neither,
			// because the menu is not offered then.
			if (selected == PrefKeys.selectionAll) {
				// notify the all attached DataSetObservers (in this case only ours)
				adapter.notifyDataSetChanged();
			} else if (selected == PrefKeys.selectionSolved) {
				// go back to the main activity
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				startActivity(intent);
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// according to the user's preferences, we load the appropriate crime scenes
		SharedPreferences prefs = getSharedPreferences(PrefKeys.preferencesName, MODE_PRIVATE);
		// Checks the store again on return to this activity, since its contents may have changed
		// while this activity was stopped.
		int selected = prefs.getInt(PrefKeys.selectionKey, 0);
		/*
		 * If the set of crime scenes is empty, we set a content view telling the player that the set he has chosen on the
		 * main screen is empty. Otherwise we set the normal content view for choosing a crime scene from all scenes with
		 * the current selection.
		 */
		if (CrimeSceneStore.getScenes().isEmpty()) {
			setContentView(R.layout.listempty);
			TextView tv = (TextView) findViewById(R.id.TextViewListEmpty);
			if (selected == PrefKeys.selectionAll) {
				tv.setText(getString(R.string.list_empty_all));
			} else if (selected == PrefKeys.selectionUnsolved) {
				tv.setText(getString(R.string.list_empty_notsolved));
			} else if (selected == PrefKeys.selectionSolved) {
				tv.setText(getString(R.string.list_empty_solved));
			}
		} else if (findViewById(R.id.ListViewCrimeScenes) == null) {
			// the store gained scenes while the empty screen was shown: build the list as onCreate does
			recreate();
		} else {
			// notify the all attached DataSetObservers (in this case only ours)
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// set the window to fullscreen if this is configured in the settings
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean fullscreen = defaultPrefs.getBoolean(PrefKeys.fullscreenKey, true);
		AppUtils.setFullscreen(getWindow(), fullscreen);

		// Sorts the shared scene list again on every resume, because RandomClickListener and
		// CrimeSceneItemClickListener can shuffle that same list in place.
		Collections.sort(CrimeSceneStore.getScenes());
	}

}
