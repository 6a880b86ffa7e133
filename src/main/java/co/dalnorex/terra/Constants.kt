package co.dalnorex.terra

/**
 * The web API every request is built on. A test or the example points it at a server on this
 * machine.
 */
var BASE_URL = "https://api.dalnorex.co/v2"
/**
 * All durations are in milliseconds: 20 × 60000 = 1200000 and 8 × 3600000 = 28800000.
 */
const val ONE_MINUTE = 60000
const val TWENTY_MINUTES = 1200000
const val EIGHT_HOURS = 28800000
