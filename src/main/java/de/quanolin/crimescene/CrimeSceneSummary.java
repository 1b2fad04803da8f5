package de.quanolin.crimescene;

/**
 * Orders by sortOrder, not id, so equal sortOrder values compare as equal.
 */
public final class CrimeSceneSummary implements Comparable {
	public String name;
	public int sortOrder;
	public int id;
	public String subtitle;

	@Override
	public final int compareTo(Object another) {
		CrimeSceneSummary another2 = (CrimeSceneSummary) another;
		if (this.sortOrder < another2.sortOrder) {
			return -1;
		} else if (this.sortOrder > another2.sortOrder) {
			return 1;
		} else {
			return 0;
		}
	}
}
