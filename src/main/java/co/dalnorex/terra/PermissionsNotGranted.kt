package co.dalnorex.terra

/**
 * Thrown by a data getter when not every permission it reads with has been granted.
 */
class PermissionsNotGranted(message: String) : Exception(message)
