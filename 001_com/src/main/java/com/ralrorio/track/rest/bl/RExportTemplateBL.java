/*
 * Lists the names of the regular files in the folder "exportTemplates" under the home folder and
 * writes them by hand as a sorted JSON array.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.json.JSONUtility;

import java.io.File;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The templates wiki documents are exported with: the files of the folder "exportTemplates" in
 * the home folder.
 */
public class RExportTemplateBL {

	private static final Logger LOGGER = LogManager.getLogger(RExportTemplateBL.class);

	private static final RExportTemplateBL instance = new RExportTemplateBL();

	private RExportTemplateBL() {
	}

	public static RExportTemplateBL getInstance() {
		return instance;
	}

	/**
	 * {success: true, templates: [the file names, sorted]}
	 */
	public String loadWikiTemplates() {
		File folder = new File(HandleHome.getRalrorio_Home(), "exportTemplates");
		// The filter keeps only files, so subfolders are not listed.
		String[] names = folder.list((dir, name) -> new File(dir, name).isFile());
		// list returns null when the folder is missing or cannot be read, and the answer then
		// holds an empty array.
		if (names == null) {
			names = new String[0];
		}
		// Sorts in String order, which puts uppercase first: "B.tex" comes before "a.tex".
		Arrays.sort(names);
		LOGGER.debug(names.length + " export templates in " + folder);
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendFieldName(sb, "templates").append(":");
		sb.append("[");
		for (int i = 0; i < names.length; i++) {
			// Puts a comma before every name except the first, and escapes each name.
			sb.append(i == 0 ? "\"" : ",\"").append(JSONUtility.escape(names[i])).append("\"");
		}
		return sb.append("]}").toString();
	}
}
