/*
 * Wraps a language detector and a text object factory, and collects text through append so that
 * detect() with no argument runs detection on everything gathered so far. The single-argument
 * detect cleans the text through the factory before passing it on, while getProbabilities hands
 * the raw text straight to the wrapped detector.
 */
package com.ralrorio.track.util.langdetect;

import com.google.common.base.Optional;
import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.text.TextObject;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.util.List;

public class LangDetector implements LanguageDetector {

    private LanguageDetector languageDetector = null;
    private TextObjectFactory textObjectFactory = null;
    /**
     * Never cleared, so each call to detect() sees all text appended since construction;
     * LangDetectorFactory hands the same instance, and so the same buffer, to every caller.
     */
    private StringBuilder textBuffer = null;

    public LangDetector(LanguageDetector ld, TextObjectFactory tof) {
        languageDetector = ld;
        textObjectFactory = tof;
        textBuffer = new StringBuilder();
    }

    public void append(CharSequence text) {
        textBuffer.append(text);
    }

    /**
     * Returns only the language part of the detected locale, or null when the wrapped detector
     * reports no result.
     */
    public String detect() {
        Optional<LdLocale> ldl = detect(textBuffer);
        if (ldl.isPresent()) {
            return ldl.get().getLanguage();
        }
        return null;
    }

    @Override
    public Optional<LdLocale> detect(CharSequence text) {
        TextObject textObject = textObjectFactory.forText(text);
        Optional<LdLocale> lang = languageDetector.detect(textObject);
        return lang;
    }

    @Override
    public List<DetectedLanguage> getProbabilities(CharSequence text) {
        return languageDetector.getProbabilities(text);
    }
}
