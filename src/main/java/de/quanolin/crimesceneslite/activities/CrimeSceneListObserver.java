package de.quanolin.crimesceneslite.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.widget.TextView;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimesceneslite.R;

/**
 * Reacts to notifyDataSetChanged on the list's adapter. Only an empty store changes the screen,
 * swapping the list layout for listempty; a non-empty store is left to the adapter.
 */
final class CrimeSceneListObserver extends DataSetObserver {
	private ChooseCrimeSceneActivity activity;

	CrimeSceneListObserver(ChooseCrimeSceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		super.onChanged();

		/*
		 * If the set of crime scenes has changed to empty, we set a content view telling the player that the set he has
		 * chosen on the main screen is empty.
		 */
		if (CrimeSceneStore.getScenes().isEmpty()) {
			activity.setContentView(R.layout.listempty);
			TextView tv = (TextView) activity.findViewById(R.id.TextViewListEmpty);
			SharedPreferences prefs = activity.getSharedPreferences(PrefKeys.preferencesName, Context.MODE_PRIVATE);
			// The message follows the stored filter. An unset or unknown value leaves the layout's
			// default text.
			int selected = prefs.getInt(PrefKeys.selectionKey, 0);
			if (selected == PrefKeys.selectionAll) {
				tv.setText(activity.getString(R.string.list_empty_all));
			} else if (selected == PrefKeys.selectionUnsolved) {
				tv.setText(activity.getString(R.string.list_empty_notsolved));
			} else if (selected == PrefKeys.selectionSolved) {
				tv.setText(activity.getString(R.string.list_empty_solved));
			}
		}
	}
}
