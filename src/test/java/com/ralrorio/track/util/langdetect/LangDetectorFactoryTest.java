/*
 * Appends two German sentences to a new detector and expects it to report "de" as their language.
 */
package com.ralrorio.track.util.langdetect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LangDetectorFactoryTest {

	@Test
	void theLanguageOfTheAppendedTextIsDetectedAmongTheApplicationsLocales() {
		LangDetector detector = LangDetectorFactory.create();
		detector.append("Die Anwendung verwaltet Aufgaben und Fehler in Arbeitsbereichen. ");
		detector.append("Jeder Eintrag hat einen Bearbeiter, einen Zustand und eine Beschreibung, die man jederzeit ändern kann.");
		assertEquals("de", detector.detect());
	}
}
