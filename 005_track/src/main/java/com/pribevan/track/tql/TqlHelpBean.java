/*
 * Supplies the texts for a TQL help page. The static initializer builds the title, examples,
 * order, functions and operators texts and four fragments by passing each literal through prepare
 * and then decode. Each constructor call rebuilds the static fields text from those fragments and
 * the join schema's alias names. Because the field is static, the newest bean's schema decides
 * what every instance returns from getFields.
 */
package com.pribevan.track.tql;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Bean for the TQL help.
 *
 */
public class TqlHelpBean {

	public static final String title;
	static String examples;
	static String fields;
	static String order;
	static String functions;
	static String operators;
	private static String[] fragments;

	static {
		String[] parts = new String[4];
		title = decode(prepare(""));
		parts[0] = decode(prepare(""));
		parts[1] = decode(prepare(""));
		parts[2] = decode(prepare(""));
		parts[3] = decode(prepare(""));
		fragments = parts;
		examples = decode(prepare(""));
		// Stays empty until a constructor runs.
		fields = "";
		order = decode(prepare(""));
		functions = decode(prepare(""));
		operators = decode(prepare(""));
	}

	public TqlHelpBean(TqlJoinSchema joinSchema) {
		Vector joins = new Vector();
		for (Enumeration e = joinSchema.getAliasNames(); e.hasMoreElements();) {
			joins.add(e.nextElement());
		}
		// Natural ordering, so the alias names must be mutually Comparable.
		Collections.sort(joins);
		fields = fragments[1];
		for (Iterator i = joins.iterator(); i.hasNext();) {
			// For aliases b and a, sorted to a, b, the result is fragments 1, 0, a, 2, 0, b, 2,
			// then 3 appended after the loop.
			fields += fragments[0] + (String) i.next() + fragments[2];
		}
		fields += fragments[3];
	}

	public String getExamples() {
		return examples;
	}

	public String getFields() {
		return fields;
	}

	public String getOrder() {
		return order;
	}

	public String getFunctions() {
		return functions;
	}

	public String getOperators() {
		return operators;
	}

	/**
	 * First decoding step: single-character strings get an extra XOR on their
	 * only character.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5e;
		}
		return chars;
	}

	/**
	 * Second decoding step: XORs every character with a key cycling over five
	 * values and returns the interned result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			// The key depends on position mod 5; for example, position 7 takes the case-2 key.
			switch ((i % 5)) {
				case 0: {
					chars[i] ^= 111;
					break;
				}
				case 1: {
					chars[i] ^= 79;
					break;
				}
				case 2: {
					chars[i] ^= 7;
					break;
				}
				case 3: {
					chars[i] ^= 56;
					break;
				}
				default: {
					chars[i] ^= 94;
				}
			}
		}
		return new String(chars).intern();
	}
}
