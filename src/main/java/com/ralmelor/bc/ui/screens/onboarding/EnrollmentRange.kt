package com.ralmelor.bc.ui.screens.onboarding

/** Maps Step 3 enrollment capacity to API range strings. */
enum class EnrollmentRange(val min: Int, val max: Int?, val apiValue: String) {
    RANGE_1_9(1, 9, "1 - 9"),
    RANGE_10_20(10, 20, "10 - 20"),
    RANGE_20_100(21, 100, "20 - 100"),
    RANGE_100_500(100, 500, "100 - 500"),
    /**
     * A null max leaves the top range without an upper bound.
     */
    RANGE_500_PLUS(501, null, "500+")
}
