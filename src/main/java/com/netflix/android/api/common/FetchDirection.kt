/*
 * Maps an integer code to a fetch direction: 0 gives BEFORE, and every other value, including 1
 * and negatives, gives AFTER.
 */
package com.netflix.android.api.common

enum class FetchDirection(val value: Int) {
    BEFORE(0),
    AFTER(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): FetchDirection {
            return if (value != 0) {
                // Every value other than 0 maps to AFTER.
                if (value != 1) {
                    AFTER
                } else AFTER
            } else BEFORE
        }
    }
}
