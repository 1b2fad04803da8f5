/*
 * Clears the solved marks through CrimeSceneStore and shows a long toast with the count it
 * returns.
 */
package de.quanolin.crimesceneslite.activities;

import android.preference.Preference;
import android.widget.Toast;

import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.crimesceneslite.R;

final class ResetCountListener implements Preference.OnPreferenceClickListener {
    private SettingsActivity activity;
    
    ResetCountListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final int result = CrimeSceneStore.clearSolved();
        // The count is passed twice, once to pick the plural form and once as the format argument,
        // so in English 1 uses the singular wording and 3 the plural.
        final Toast toast = Toast.makeText(activity.getBaseContext(), activity.getResources().getQuantityString(R.plurals.reset_crimescenes_toast, result, result), Toast.LENGTH_LONG);
        toast.show();
        return true;
    }
}
