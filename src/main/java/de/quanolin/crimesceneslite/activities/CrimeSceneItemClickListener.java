/*
 * Handles a tap on a crime scene row by reordering the shared scene list in CrimeSceneStore to the
 * order MainActivity stored, then opening CardFlipperActivity at the tapped scene.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimescene.CrimeSceneStore;

import java.util.Collections;

final class CrimeSceneItemClickListener implements AdapterView.OnItemClickListener {
	private ChooseCrimeSceneActivity activity;

	CrimeSceneItemClickListener(ChooseCrimeSceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on disabled rows are ignored.
		if (view.isEnabled()) {
			/*
			 * sort or shuffle the crime scenes in the list according to the order stored when leaving the main screen.
			 */
			SharedPreferences prefs = activity.getSharedPreferences(PrefKeys.preferencesName, Context.MODE_PRIVATE);
			int order = prefs.getInt(PrefKeys.orderKey, 0);
			// Any other order value, such as the default 0 when none was stored, leaves the list
			// as it is.
			if (order == PrefKeys.orderSorted) {
				Collections.sort(CrimeSceneStore.getScenes());
			} else if (order == PrefKeys.orderShuffled) {
				Collections.shuffle(CrimeSceneStore.getScenes());
			}
			// start the CardFlipperActivity
			Intent intent = new Intent(view.getContext(), CardFlipperActivity.class);
			// The row's tag holds its CrimeScene. Its index is looked up by id after the reorder
			// because a shuffle moves scenes away from their list positions.
			intent.putExtra("selectedId", CrimeSceneStore.indexOfScene(((CrimeScene) view.getTag()).id));
			activity.startActivity(intent);
		}
	}
}
