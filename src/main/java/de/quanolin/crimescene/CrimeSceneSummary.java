/*
 * Summary entry ordered by sortOrder alone; entries with equal sortOrder compare as 0 whatever
 * their id.
 */
package de.quanolin.crimescene;

public final class CrimeSceneSummary implements Comparable<CrimeSceneSummary> {
	public String name;
	public int sortOrder;
	public int id;
	public String subtitle;

	@Override
	public final int compareTo(CrimeSceneSummary another) {
		if (this.sortOrder < another.sortOrder) {
			return -1;
		} else if (this.sortOrder > another.sortOrder) {
			return 1;
		} else {
			return 0;
		}
	}
}
