/*
 * Data of one crime scene as shown in the list rows and cards, ordered by id.
 */
package de.quanolin.crimescene;

public final class CrimeScene implements Comparable<CrimeScene> {

	public int id;
	public String number;
	public String title;
	public String question;
	public String answer;
	public boolean solved;
	public String author;
	public String imageName;
	public boolean unlocked;

	/**
	 * Konstruktor der ein nur unvollständiges Szene Objekt erzeugt.
	 */
	public CrimeScene(int id, String title) {
		this.id = id;
		this.title = title;
	}

	@Override
	public final int compareTo(CrimeScene another) {
		// Explicit comparisons instead of subtracting ids cannot overflow; for example, ids 3 and
		// 7 give -1.
		if (this.id < another.id) {
			return -1;
		} else if (this.id > another.id) {
			return 1;
		} else {
			return 0;
		}
	}
}
