/*
 * One time window in epoch milliseconds with four nullable summary fields.
 */
package co.dalnorex.terra

data class MenstruationData(
    var startTimeInMilli: Long,
    var endTimeInMilli: Long,
    var avgHr: Long?,
    var minHr: Long?,
    var maxHr: Long?,
    var avgHrv: Double?,
)
