/*
 * Static, process-wide store holding the currently loaded scenes and the database helper;
 * openDatabase must run before any method that touches the database. loadScenes and reloadScenes
 * replace the list object, so a reference taken from getScenes earlier keeps the old list.
 */
package de.quanolin.crimescene;

import android.content.Context;

import de.quanolin.common.CrimeDatabaseHelper;

import java.util.ArrayList;

public final class CrimeSceneStore {

	private static CrimeDatabaseHelper database;

	// Liste aller erhaltenen Crime-Szenen
	private static ArrayList<CrimeScene> scenes = new ArrayList<CrimeScene>();

	/**
	 * Return the index of the first CrimeScene with the given id.
	 */
	public static int indexOfScene(int id) {
		// Linear scan from the start, so the earliest matching scene wins.
		for (int i = 0; i < scenes.size(); i++) {
			if (scenes.get(i).id == id) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Return the currently loaded scenes
	 */
	public static ArrayList<CrimeScene> getScenes() {
		return scenes;
	}

	public static void setSolved(int id, boolean solved) {
		// The database is written first, then the first loaded scene with that id; a scene that is
		// not loaded is still updated in the database.
		database.setSolved(id, solved);
		CrimeScene scene;
		for (int i = 0; i < scenes.size(); i++) {
			scene = scenes.get(i);
			if (scene.id == id) {
				scene.solved = solved;
				return;
			}
		}
	}

	public static void loadScenes(boolean solved) {
		scenes = database.getCrimesBySolved(solved);
	}

	public static boolean openDatabase(Context context) {
		database = new CrimeDatabaseHelper(context);
		return database.prepareDatabase();
	}

	public static void closeDatabase() {
		database.close();
	}

	/**
	 * Remove the given scene from the scene store
	 */
	public static void removeScene(int id) {
		CrimeScene scene;
		for (int i = 0; i < scenes.size(); i++) {
			scene = scenes.get(i);
			if (scene.id == id) {
				// Removes by object, so exactly the matched scene leaves the list, and only the
				// first match.
				scenes.remove(scene);
				return;
			}
		}
	}

	public static int clearSolved() {

		// In-memory flags are cleared here; the return value is whatever the helper's resetSolved
		// returns.
		for (int i = 0; i < scenes.size(); i++) {
			CrimeScene scene = scenes.get(i);
			scene.solved = false;
		}

		return database.resetSolved();
	}

	public static void reloadScenes() {
		scenes = database.getUnlockedCrimes();
	}

	public static ArrayList<CrimeSceneSummary> getSummaries() {
		return database.getChangeLogs();
	}

}
