/*
 * Cleans a mail body and its attachments with regular expressions read from the lines of a
 * parameter script. cutMatches deletes every match of every non-comment line from the body in
 * turn. removeAttachments splits the script into sections by their # header lines, drops from the
 * caller's list the attachments matching a file name pattern or a listed MD5 hash, and deletes the
 * body's references to each dropped attachment through its content ID. Invalid expressions are
 * logged and skipped rather than thrown.
 */
package com.pribevan.track.util.emailHandling;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cleans the body and the attachments of an e-mail by the lines of a parameter script: each line
 * a regular expression, lines starting with # are comments.
 */
public class EmailCleanUtils {

	private static final Logger LOGGER = LogManager.getLogger(EmailCleanUtils.class);

	private static final String FILE_NAME_PATTERNS = "#fileNamePatterns";
	private static final String REFERENCE_PATTERNS = "#referencePatterns";
	private static final String FILE_HASHES = "#fileHashes";

	private EmailCleanUtils() {
	}

	/**
	 * The body without the parts matching the expressions (case insensitive, across lines).
	 */
	public static String cutMatches(String body, String[] patterns) {
		if (body == null || patterns == null) {
			return body;
		}
		String result = body;
		for (String pattern : patterns) {
			if (pattern.startsWith("#")) {
				continue;
			}
			// MULTILINE lets ^ and $ match at each line and DOTALL lets . cross line breaks, so
			// one expression can cut a block of several lines; each expression works on what the
			// previous ones left.
			Pattern compiled = compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			if (compiled != null) {
				result = compiled.matcher(result).replaceAll("");
			}
		}
		return result;
	}

	/**
	 * Removes from the attachments those whose file name matches a line after #fileNamePatterns or
	 * whose MD5 hash stands after #fileHashes; the body without their references, the matches of
	 * the lines after #referencePatterns with $cid replaced by the removed attachment's cid.
	 */
	public static String removeAttachments(String body, List<EmailAttachment> attachments, String[] lines) {
		if (attachments == null || lines == null) {
			return body;
		}
		List<Pattern> fileNamePatterns = new ArrayList<>();
		List<String> referencePatterns = new ArrayList<>();
		Set<String> fileHashes = new HashSet<>();
		String section = null;
		for (String line : lines) {
			if (line.startsWith("#")) {
				if (line.startsWith(FILE_NAME_PATTERNS) || line.startsWith(REFERENCE_PATTERNS) || line.startsWith(FILE_HASHES)) {
					// Splitting at non-word characters leaves an empty first part, so
					// "#fileHashes" gives "fileHashes"; a header such as "#fileHashesOld" passes
					// the startsWith test but names no section, so the lines after it are ignored.
					section = line.split("\\W+")[1];
				}
				continue;
			}
			if (FILE_NAME_PATTERNS.substring(1).equals(section)) {
				Pattern pattern = compile(line, 0);
				if (pattern != null) {
					fileNamePatterns.add(pattern);
				}
			} else if (REFERENCE_PATTERNS.substring(1).equals(section)) {
				referencePatterns.add(line);
			} else if (FILE_HASHES.substring(1).equals(section)) {
				// Stored in upper case, as hash() returns them, so hashes match whatever their
				// case.
				fileHashes.add(line.toUpperCase());
			}
		}
		String result = body;
		for (Iterator<EmailAttachment> iterator = attachments.iterator(); iterator.hasNext();) {
			EmailAttachment attachment = iterator.next();
			// The file is read for its hash only when no name pattern matches. Removing through
			// the iterator changes the caller's list, which must therefore be modifiable.
			if (matchesName(attachment, fileNamePatterns) || fileHashes.contains(hash(attachment))) {
				iterator.remove();
				if (result != null && attachment.getCid() != null) {
					for (String referencePattern : referencePatterns) {
						// Pattern.quote makes the cid match literally: with the line cid:$cid and
						// the cid a.b, the expression becomes cid:\Qa.b\E, so the dot matches only
						// a dot.
						Pattern pattern = compile(referencePattern.replace("$cid", Pattern.quote(attachment.getCid())),
								Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
						if (pattern != null) {
							result = pattern.matcher(result).replaceAll("");
						}
					}
				}
			}
		}
		return result;
	}

	private static boolean matchesName(EmailAttachment attachment, List<Pattern> fileNamePatterns) {
		if (attachment.getFileName() != null) {
			for (Pattern pattern : fileNamePatterns) {
				Matcher matcher = pattern.matcher(attachment.getFileName());
				// The whole file name must match: .*\.pdf matches report.pdf, but pdf alone does
				// not.
				if (matcher.matches()) {
					return true;
				}
			}
		}
		return false;
	}

	private static String hash(EmailAttachment attachment) {
		if (attachment.getFile() == null || !attachment.getFile().isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(attachment.getFile())) {
			return DigestUtils.md5Hex(in).toUpperCase();
		} catch (IOException e) {
			LOGGER.warn("Reading the attachment " + attachment.getFile() + " failed: " + e.getMessage());
			return null;
		}
	}

	private static Pattern compile(String pattern, int flags) {
		try {
			return Pattern.compile(pattern, flags);
		} catch (PatternSyntaxException e) {
			LOGGER.warn("The regular expression " + pattern + " is not valid: " + e.getMessage());
			return null;
		}
	}
}
