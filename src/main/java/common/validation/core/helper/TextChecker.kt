package common.validation.core.helper

object TextChecker {

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    fun isMobile(text: String) = Regex("1[3-9]\\d{9}").matches(text)

    fun isEmpty(text: String?) = text.isNullOrEmpty()
}
