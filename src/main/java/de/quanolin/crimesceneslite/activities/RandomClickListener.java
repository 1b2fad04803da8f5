package de.quanolin.crimesceneslite.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeSceneStore;

import java.util.Collections;

/**
 * Loads scenes like OverviewClickListener, but shuffles them and opens CardFlipperActivity
 * directly without the list.
 */
final class RandomClickListener implements View.OnClickListener {
	private MainActivity activity;

	RandomClickListener(MainActivity activity) {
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

		Collections.shuffle(CrimeSceneStore.getScenes());
		// orderShuffled tells CrimeSceneItemClickListener to shuffle rather than sort. Because
		// the shuffle reorders the shared list in place, ChooseCrimeSceneActivity sorts it again
		// on resume.
		editor.putInt(PrefKeys.orderKey, PrefKeys.orderShuffled);
		editor.commit();

		// switch to the CardFlipperActivity
		Intent intent = new Intent(view.getContext(), CardFlipperActivity.class);
		activity.startActivity(intent);
	}
}
