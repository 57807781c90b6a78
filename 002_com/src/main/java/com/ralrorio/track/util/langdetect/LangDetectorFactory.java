/*
 * Builds a single LangDetector on first use and caches it in static fields, so later calls return
 * the same object without reading profiles again. Only built-in language profiles whose language
 * code matches a language of the application's property locales are loaded.
 */
package com.ralrorio.track.util.langdetect;

import com.pribevan.track.util.LocaleHandler;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.BuiltInLanguages;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LangDetectorFactory {

    private static final Logger LOGGER = LogManager.getLogger(LangDetectorFactory.class);

    /**
     * Static cache; once set it is returned by every later call to create.
     */
    private static LangDetector languageDetector = null;
    private static List<LanguageProfile> languageProfiles = null;
    private static TextObjectFactory textObjectFactory = null;

    public static LangDetector create() {
        if (languageDetector == null) {
            try {
                LanguageProfileReader lpr = new LanguageProfileReader();
                languageProfiles = new ArrayList<LanguageProfile>();
                List<Locale> propertiesLocales = LocaleHandler.getPropertiesLocales();
                // For each built-in language, one profile is added if any property locale shares
                // its language code; with locales de_DE and de_AT, the "de" profile is added once
                // because the inner loop breaks after the first match.
                for (LdLocale locale : BuiltInLanguages.getLanguages()) {
                    for (Locale plocale : propertiesLocales) {
                        if (plocale.getLanguage().equals(locale.getLanguage())) {
                            languageProfiles.add(lpr.readBuiltIn(locale));
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // After a read failure, profiles loaded before it stay in the list and the
                // detector is still built from them.
                LOGGER.error("Problem loading language detection profiles ", e.getMessage());
                LOGGER.debug(e);
            }
            textObjectFactory = CommonTextObjectFactories.forDetectingOnLargeText();

            // Built even when profile loading failed, so the cached detector then knows only the
            // languages read before the error.
            languageDetector = new LangDetector(LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(languageProfiles)
                    .build(),
                    textObjectFactory);
        }

        return languageDetector;
    }
}
