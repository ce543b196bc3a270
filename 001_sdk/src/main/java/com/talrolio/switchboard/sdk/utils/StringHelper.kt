package com.talrolio.switchboard.sdk.utils

object StringHelper {

    // Lowercases the input and capitalizes the first letter or digit after each separator.
    fun toTitleCase(input: String): String {
        val titleCase = StringBuilder(input.length)
        var nextTitleCase = true
        for (c in input.lowercase()) {
            var character = c
            // Any non-letter-or-digit flags the next letter or digit, so "hello-WORLD 2x" becomes
            // "Hello-World 2x"; empty input returns empty.
            if (!Character.isLetterOrDigit(character)) {
                nextTitleCase = true
            } else if (nextTitleCase) {
                character = Character.toTitleCase(character)
                nextTitleCase = false
            }
            titleCase.append(character)
        }

        return titleCase.toString()
    }
}
