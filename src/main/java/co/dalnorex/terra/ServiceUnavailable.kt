package co.dalnorex.terra

/**
 * Thrown when the web API cannot be reached.
 */
class ServiceUnavailable(message: String) : Exception(message)
