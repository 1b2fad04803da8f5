/*
 * Stores the card's solved state in CrimeSceneStore whenever its checkbox changes.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimescene.CrimeSceneStore;

final class SolvedToggleListener implements CompoundButton.OnCheckedChangeListener {
    private CardFlipperActivity activity;
    private final CrimeScene card;

    SolvedToggleListener(CardFlipperActivity activity, final CrimeScene card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CrimeSceneStore.setSolved(card.id, isChecked);
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(PrefKeys.preferencesName, Context.MODE_PRIVATE);
        // When the saved selection, read as 0 if absent, is anything but selectionAll, the card's
        // scene is also removed from CrimeSceneStore after the change, for both checking and
        // unchecking.
        if (sharedPreferences.getInt(PrefKeys.selectionKey, 0) != PrefKeys.selectionAll) {
            CrimeSceneStore.removeScene(card.id);
        }
    }
}
