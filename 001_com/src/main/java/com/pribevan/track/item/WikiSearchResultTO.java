package com.pribevan.track.item;

import java.util.ArrayList;
import java.util.List;

/**
 * A wiki document found by the quick search: its title (HTML, a link to the document), the
 * highlighted fragments that matched, and the versions of it that matched.
 */
public class WikiSearchResultTO {
	private final Integer id;
	private String title;
	private List<String> highlights;
	private final List<WikiSearchResultTO> children = new ArrayList<>();

	public WikiSearchResultTO(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getHighlights() {
		return highlights;
	}

	public void setHighlights(List<String> highlights) {
		this.highlights = highlights;
	}

	public List<WikiSearchResultTO> getChildren() {
		return children;
	}

	public void addChildren(WikiSearchResultTO child) {
		children.add(child);
	}
}
