package com.pribevan.track.report;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * The search text of the report configuration: a Perl 5 pattern that an item's synopsis or
 * description must contain.
 */
public class TextFilter {

	private Pattern pattern;

	public void setPattern(String text) throws MalformedPatternException {
		pattern = new Perl5Compiler().compile(text, Perl5Compiler.CASE_INSENSITIVE_MASK);
	}

	public boolean matches(ReportBean item) {
		Perl5Matcher matcher = new Perl5Matcher();
		return contains(matcher, item.getPackageSynopsys()) || contains(matcher, item.getPackageDescription());
	}

	private boolean contains(Perl5Matcher matcher, String text) {
		return text != null && matcher.contains(text, pattern);
	}
}
