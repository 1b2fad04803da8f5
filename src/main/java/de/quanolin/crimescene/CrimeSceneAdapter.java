/*
 * List adapter that draws one row per scene from the given list, reusing recycled rows, greying
 * out locked scenes and hiding their solved checkbox behind a lock image.
 */
package de.quanolin.crimescene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.quanolin.crimesceneslite.R;

import java.util.ArrayList;

public final class CrimeSceneAdapter extends ArrayAdapter<CrimeScene> {

    private ArrayList<CrimeScene> scenes;

    public CrimeSceneAdapter(Context context, ArrayList<CrimeScene> scenes) {
        super(context, R.layout.crimesceneitem, scenes);
        this.scenes = scenes;
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; only a fresh row is inflated, with no parent.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.crimesceneitem, null);
		}
		// Reads the field list, the same list handed to the ArrayAdapter constructor.
		CrimeScene scene = scenes.get(position);
		if (scene != null) {
			TextView textViewID = (TextView) view
					.findViewById(R.id.TextViewID);
			if (textViewID != null) {
				textViewID.setText(scene.number);
				// Each branch sets the colour explicitly because a recycled row may still carry
				// the other state; the title and question below follow the same rule.
				if (!scene.unlocked) {
					textViewID.setTextColor(view.getResources().getColor(
							R.color.grey));
				} else {
					textViewID.setTextColor(view.getResources().getColor(
							R.color.white));
				}
			}
			TextView textViewTitle = (TextView) view
					.findViewById(R.id.TextViewTitle);
			if (textViewTitle != null) {
				textViewTitle.setText(scene.title);
				if (!scene.unlocked) {
					textViewTitle.setTextColor(view.getResources().getColor(
							R.color.grey));
				} else {
					textViewTitle.setTextColor(view.getResources().getColor(
							R.color.white));
				}
			}
			TextView textViewQuestion = (TextView) view
					.findViewById(R.id.TextViewQuestion);
			if (textViewQuestion != null) {
				textViewQuestion.setText(scene.question);
				if (!scene.unlocked) {
					textViewQuestion.setTextColor(view.getResources().getColor(
							R.color.grey));
				} else {
					textViewQuestion.setTextColor(view.getResources().getColor(
							R.color.white));
				}
			}
			CheckBox checkBoxSolved = (CheckBox) view
					.findViewById(R.id.CheckBoxSolved);
			if (checkBoxSolved != null) {
				if (!scene.unlocked) {
					// Locked rows swap the checkbox for the lock image; both visibilities are set
					// in each branch for the same recycling reason.
					checkBoxSolved.setVisibility(View.GONE);
					ImageView imageViewLock = (ImageView) view
							.findViewById(R.id.ImageViewLock);
					imageViewLock.setVisibility(View.VISIBLE);
				} else {
					ImageView imageViewLock = (ImageView) view
							.findViewById(R.id.ImageViewLock);
					imageViewLock.setVisibility(View.GONE);
					checkBoxSolved.setVisibility(View.VISIBLE);
					checkBoxSolved.setChecked(scene.solved);
					// setOnClickListener replaces any listener left on a recycled checkbox, so a
					// tap always acts on the scene this row now shows.
					checkBoxSolved
							.setOnClickListener(new CheckBoxClickListener(
									this, scene));
				}
			}
			// The tag lets click handlers read the row's scene back from its view.
			view.setTag(scene);
		}
		return view;
	}
}
