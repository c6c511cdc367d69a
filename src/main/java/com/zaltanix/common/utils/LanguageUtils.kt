/*
 * Maps the user locale's language code to one of three tags, defaulting to English for any other
 * language.
 */
package com.zaltanix.common.utils

object LanguageUtils {
    fun getLanguage(): String {
        return when (LanguageUtil.getUserLocale().language) {
            "ru" -> "ru"
            "zh" -> "zh-CN"
            else -> "en"
        }
    }

    /**
     * Differs from getLanguage only for Chinese, returning "zh" instead of "zh-CN".
     */
    fun getHttpLanguage(): String {
        return when (LanguageUtil.getUserLocale().language) {
            "ru" -> "ru"
            "zh" -> "zh"
            else -> "en"
        }
    }
}
