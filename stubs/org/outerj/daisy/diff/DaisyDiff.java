/*
 * Stand-in for DaisyDiff (org.outerj.daisy.diff.DaisyDiff, the HTML diff library of the Daisy
 * project), which no Maven registry serves. Only the member the program calls is here:
 * diffHTML compares two HTML texts word by word and reports the newer text to the SAX content
 * handler, with the words only the older text has in <span class="diff-html-removed"> and the
 * words only the newer text has in <span class="diff-html-added">. The markup of the result is
 * the newer text's.
 */
package org.outerj.daisy.diff;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DaisyDiff {

	private static final Pattern WORDS = Pattern.compile("\\s+|[\\p{L}\\p{N}_]+|[^\\s\\p{L}\\p{N}_]");

	private static final int START = 0;
	private static final int END = 1;
	private static final int TEXT = 2;

	private static final int SAME = 0;
	private static final int REMOVED = 1;
	private static final int ADDED = 2;

	/** A start tag, an end tag or a word (or the white space between words) of a text. */
	private static final class Token {
		final int kind;
		final String text;
		final Element element;

		Token(int kind, String text, Element element) {
			this.kind = kind;
			this.text = text;
			this.element = element;
		}

		boolean matches(Token other) {
			return kind == other.kind && text.equals(other.text);
		}
	}

	private DaisyDiff() {
	}

	/**
	 * Compares the older and the newer HTML text; the result goes to the consumer as one
	 * document. The prefix goes into the IDs of the marked changes.
	 */
	public static void diffHTML(InputSource oldSource, InputSource newSource, ContentHandler consumer, String prefix,
			Locale locale) throws SAXException, IOException {
		List<Token> oldTokens = tokens(read(oldSource));
		List<Token> newTokens = tokens(read(newSource));
		int n = oldTokens.size();
		int m = newTokens.size();
		// the longest common subsequence of the two token lists
		int[][] lcs = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--) {
			for (int j = m - 1; j >= 0; j--) {
				lcs[i][j] = oldTokens.get(i).matches(newTokens.get(j)) ? lcs[i + 1][j + 1] + 1
						: Math.max(lcs[i + 1][j], lcs[i][j + 1]);
			}
		}
		Writer writer = new Writer(consumer, prefix == null ? "" : prefix);
		consumer.startDocument();
		writer.start("body", new AttributesImpl());
		int i = 0;
		int j = 0;
		while (i < n || j < m) {
			if (i < n && j < m && oldTokens.get(i).matches(newTokens.get(j))) {
				writer.write(newTokens.get(j), SAME);
				i++;
				j++;
			} else if (j < m && (i == n || lcs[i][j + 1] >= lcs[i + 1][j])) {
				writer.write(newTokens.get(j), ADDED);
				j++;
			} else {
				// the markup of the older text is not kept, only its words
				if (oldTokens.get(i).kind == TEXT) {
					writer.write(oldTokens.get(i), REMOVED);
				}
				i++;
			}
		}
		writer.closeChange();
		consumer.endElement("", "body", "body");
		consumer.endDocument();
	}

	private static String read(InputSource source) throws IOException {
		StringBuilder text = new StringBuilder();
		try (Reader reader = source.getCharacterStream()) {
			char[] buffer = new char[4096];
			for (int count; (count = reader.read(buffer)) > 0;) {
				text.append(buffer, 0, count);
			}
		}
		return text.toString();
	}

	private static List<Token> tokens(String html) {
		List<Token> tokens = new ArrayList<>();
		Element body = Jsoup.parseBodyFragment(html).body();
		NodeTraversor.traverse(new NodeVisitor() {
			@Override
			public void head(Node node, int depth) {
				if (node instanceof Element && node != body) {
					tokens.add(new Token(START, ((Element) node).tagName(), (Element) node));
				} else if (node instanceof TextNode) {
					Matcher matcher = WORDS.matcher(((TextNode) node).getWholeText());
					while (matcher.find()) {
						String word = matcher.group();
						tokens.add(new Token(TEXT, word.trim().isEmpty() ? " " : word, null));
					}
				}
			}

			@Override
			public void tail(Node node, int depth) {
				if (node instanceof Element && node != body) {
					tokens.add(new Token(END, ((Element) node).tagName(), null));
				}
			}
		}, body);
		return tokens;
	}

	/** Writes the tokens to the consumer; runs of removed or added words go into one span. */
	private static final class Writer {
		private final ContentHandler consumer;
		private final String prefix;
		private int openChange = SAME;
		private int changeCount;

		Writer(ContentHandler consumer, String prefix) {
			this.consumer = consumer;
			this.prefix = prefix;
		}

		void write(Token token, int change) throws SAXException {
			if (token.kind != TEXT) {
				closeChange();
				if (token.kind == START) {
					AttributesImpl attributes = new AttributesImpl();
					for (Attribute attribute : token.element.attributes()) {
						attributes.addAttribute("", attribute.getKey(), attribute.getKey(), "CDATA", attribute.getValue());
					}
					start(token.text, attributes);
				} else {
					consumer.endElement("", token.text, token.text);
				}
				return;
			}
			if (change != openChange) {
				closeChange();
				if (change != SAME) {
					String kind = change == ADDED ? "added" : "removed";
					AttributesImpl attributes = new AttributesImpl();
					attributes.addAttribute("", "class", "class", "CDATA", "diff-html-" + kind);
					attributes.addAttribute("", "id", "id", "CDATA", kind + "-" + prefix + "-" + changeCount++);
					start("span", attributes);
					openChange = change;
				}
			}
			consumer.characters(token.text.toCharArray(), 0, token.text.length());
		}

		void start(String name, AttributesImpl attributes) throws SAXException {
			consumer.startElement("", name, name, attributes);
		}

		void closeChange() throws SAXException {
			if (openChange != SAME) {
				consumer.endElement("", "span", "span");
				openChange = SAME;
			}
		}
	}
}
