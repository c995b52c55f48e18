package com.huawei.ar.measure.function;

/**
 * System UI helpers for the screenshot preview.
 */
public class SystemUiUtil {
    private SystemUiUtil() {
    }

    /**
     * Whether the language is Farsi or Arabic, whose right-to-left layout puts the preview on the
     * right.
     *
     * @param language Language code, e.g. from Locale.getLanguage().
     * @return True for "fa" and "ar".
     */
    public static boolean isFaAr(String language) {
        return "fa".equals(language) || "ar".equals(language);
    }
}
