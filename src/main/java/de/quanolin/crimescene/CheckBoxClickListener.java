/*
 * Handles taps on a list row's solved checkbox: stores the new state on the scene and in the
 * database, drops the scene from the loaded list unless the saved filter shows all scenes, redraws
 * the list and shows a toast naming the scene.
 */
package de.quanolin.crimescene;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimesceneslite.R;

final class CheckBoxClickListener implements View.OnClickListener {

	private final CrimeScene scene;

	private CrimeSceneAdapter adapter;

	CheckBoxClickListener(CrimeSceneAdapter adapter, CrimeScene scene) {
		this.adapter = adapter;
		this.scene = scene;
	}

	@Override
	public final void onClick(View v) {
		// The view must be a CompoundButton; the adapter attaches this listener only to a row's
		// checkbox.
		CompoundButton checkBox = (CompoundButton) v;
		// Solved Status in Scene Objekt setzen
		scene.solved = checkBox.isChecked();
		// Solved Status in Datenbank updaten
		CrimeSceneStore.setSolved(scene.id, checkBox.isChecked());
		// Prüfe den momentan gesetzten Filter
		SharedPreferences preferences = adapter.getContext()
				.getSharedPreferences(PrefKeys.preferencesName, Context.MODE_PRIVATE);
		// A missing filter preference reads as 0.
		int filter = preferences.getInt(PrefKeys.selectionKey, 0);
		if (filter != PrefKeys.selectionAll) {
			// Eintrag entfernen, wenn die Ansicht nicht "Alle" ist
			CrimeSceneStore.removeScene(scene.id);
		}
		// Liste aktualisieren
		adapter.notifyDataSetChanged();

		// Info Toast anzeigen
		if (checkBox.isChecked()) {
			// The toast text is the quoted title followed by the solved or not-solved string; for
			// example, a title Alibi gives "Alibi" followed by that string.
			Toast
					.makeText(
							adapter.getContext(),
							"\"" + scene.title + "\" " + adapter.getContext().getString(R.string.solved),
							Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(adapter.getContext(),
					"\"" + scene.title + "\" " + adapter.getContext().getString(R.string.notsolved),
					Toast.LENGTH_SHORT).show();
		}
	}
}
