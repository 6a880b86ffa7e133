package co.dalnorex.terra

/**
 * A snoring sample. Nothing in this library writes or reads one, so it holds no values.
 */
class SnoringSample
