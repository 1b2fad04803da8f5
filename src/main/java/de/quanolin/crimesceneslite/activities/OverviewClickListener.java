package de.quanolin.crimesceneslite.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeSceneStore;

import java.util.Collections;

/**
 * Loads the scenes for the stored filter, sorts them and opens the list. It stores orderSorted
 * so that a tapped list item keeps the sorted order.
 */
final class OverviewClickListener implements View.OnClickListener {
	private MainActivity activity;

	OverviewClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// open the preferences to retrieve the current selection
		SharedPreferences prefs = activity.getSharedPreferences(PrefKeys.preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// according to the user's preferences, we load the appropriate crime scenes
		int selection = prefs.getInt(PrefKeys.selectionKey, 0);
		if (selection == PrefKeys.selectionAll) {
			CrimeSceneStore.reloadScenes();
		} else if (selection == PrefKeys.selectionUnsolved) {
			CrimeSceneStore.loadScenes(false);
		} else if (selection == PrefKeys.selectionSolved) {
			CrimeSceneStore.loadScenes(true);
		}

		Collections.sort(CrimeSceneStore.getScenes());
		// CrimeSceneItemClickListener reads this value and sorts the list again before opening the
		// card view.
		editor.putInt(PrefKeys.orderKey, PrefKeys.orderSorted);
		editor.commit();

		// switch to the ChooseCrimeSceneActivity
		Intent intent = new Intent(view.getContext(), ChooseCrimeSceneActivity.class);
		activity.startActivity(intent);
	}
}
