/*
 * Prints the words Support.getWords splits from two sample strings, one mixing digits, punctuation
 * and spaces and one made almost entirely of separators, then, given a command-line argument,
 * prints its encryptPassword and quoteString results.
 */
package com.pribevan.track.test;

import com.pribevan.track.util.Support;

import java.util.Random;

/**
 * Test case
 *
 */

public class teststring {

	private static String shortPackageDescription	= null;
static Random rand = new Random();

public static void main(String[] args){

		String wholeString1 = "1.2/5430 such a string ,+something else";
		String wholeString2 = ";,99,";
		Support su = new Support();
		String[] wordArray1 = su.getWords(wholeString1);
		String[] wordArray2 = su.getWords(wholeString2);

		
		System.out.println(wholeString1);
		System.out.println(wholeString2);
		for (int i=0;i<wordArray1.length;i++)
		{
			// The angle brackets make empty words or stray spaces visible.
			System.out.println(">"+wordArray1[i]+"<");
		}
		for (int i=0;i<wordArray2.length;i++)
		{
			System.out.println(">"+wordArray2[i]+"<");
		}
	if (args.length > 0) {
		System.out.println(su.encryptPassword(args[0]));
		System.out.println(su.quoteString(args[0]));
	}
	}
}
