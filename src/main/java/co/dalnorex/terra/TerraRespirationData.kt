package co.dalnorex.terra

/**
 * Breathing information for a user
 *
 */
data class TerraRespirationData(
    var breaths_data: TerraBreathsData? = TerraBreathsData(),
    var oxygen_saturation_data: TerraOxygenSaturationData? = TerraOxygenSaturationData(),
    var snoring_data: TerraSnoringData? = TerraSnoringData()
)
