/*
 * Uses one lazily created shared instance whose pinyin format is fixed in the constructor, and
 * getSelling walks the text one char at a time, asking pinyin4j for readings in that format.
 */
package com.welrovel.pop.model.helper.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Spells Chinese characters in lowercase pinyin so names sort and filter by their sound; other
 * characters pass through unchanged.
 */
public class CharacterParser {
    private static CharacterParser instance;
    /**
     * Shared by every getSelling call and set only in the constructor, so one call can never
     * change the output of another.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Synchronized so two threads calling first at the same time cannot build two instances.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String text) {
        StringBuilder spelled = new StringBuilder();
        // Null text gives an empty string instead of throwing.
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // no reading: keep the character
            }
            // pinyin4j gives null for non-Chinese chars such as Latin letters or digits, so they
            // are kept as they are; a char with several readings keeps only readings[0], whatever
            // its context.
            spelled.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return spelled.toString();
    }
}
