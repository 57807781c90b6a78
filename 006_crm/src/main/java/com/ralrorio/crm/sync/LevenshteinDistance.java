package com.ralrorio.crm.sync;

/**
 * The edit distance of two strings: the least number of inserted, removed or replaced characters
 * that turn one into the other.
 */
public class LevenshteinDistance {

	private LevenshteinDistance() {
	}

	public static int computeDistance(String s1, String s2) {
		int[] previous = new int[s2.length() + 1];
		int[] current = new int[s2.length() + 1];
		for (int j = 0; j <= s2.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= s1.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= s2.length(); j++) {
				int cost = s1.charAt(i - 1) == s2.charAt(j - 1) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return previous[s2.length()];
	}
}
