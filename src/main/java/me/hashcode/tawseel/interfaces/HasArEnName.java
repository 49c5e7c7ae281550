/*
 * Base for items that have English and Arabic text. getName and getDescription pick the text for
 * the current LocaleHelper language and fall back to the other language when the preferred text is
 * null or empty.
 */
package me.hashcode.tawseel.interfaces;

import android.text.TextUtils;

import me.hashcode.tawseel.utils.LocaleHelper;

public abstract class HasArEnName {
    public abstract String getEnName();

    public abstract String getArName();

    /**
     * Descriptions default to empty, so without overrides getDescription returns empty in either
     * language.
     */
    public String getEnDescription() {
        return "";
    }

    public String getArDescription() {
        return "";
    }

    public String getName() {
        String lang = LocaleHelper.getLanguage().toLowerCase();
        // Any language code containing en counts as English. Example: language ar with an empty
        // Arabic name and English name Box returns Box.
        if (lang.contains("en"))
            return TextUtils.isEmpty(getEnName()) ? getArName() : getEnName();
        else
            return TextUtils.isEmpty(getArName()) ? getEnName() : getArName();
    }

    public String getDescription() {
        String lang = LocaleHelper.getLanguage().toLowerCase();
        if (lang.contains("en"))
            return TextUtils.isEmpty(getEnDescription()) ? getArDescription() : getEnDescription();
        else
            return TextUtils.isEmpty(getArDescription()) ? getEnDescription() : getArDescription();
    }
}
