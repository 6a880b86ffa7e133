/*
 * Converts collected health records (daily, sleep, body, activity and nutrition sets, plus one
 * athlete record) into the matching Terra model objects. Each set converter builds one fresh Terra
 * object per input record, fills its nested sections, adds it to a new mutable set and returns
 * that set, so an empty input gives an empty set. The `!!` on every section (metadata,
 * heart_rate_data, summary and so on) assumes the Terra constructors create those sections; if one
 * is null the call throws NullPointerException. Millisecond timestamps go through
 * convertMillisecondsToDateTime and sample lists through the normalize helpers. The converters
 * share no state and can be called in any order.
 */
package co.dalnorex.terra

internal fun convertDailyPayloadToTerraDaily(daily: Set<DailyData>): Set<TerraDaily> {
    val terraDailySet = mutableSetOf<TerraDaily>()

    daily.forEach {
        val terraDaily = TerraDaily()
        terraDaily.metadata!!.start_time = it.startTimeMilli.convertMillisecondsToDateTime()
        terraDaily.metadata!!.end_time = it.endTimeMilli.convertMillisecondsToDateTime()
        // Heart rate and HRV sample lists go through the shared normalize helpers, the same ones
        // the sleep, body and activity converters use, so all four produce samples in one shape.
        terraDaily.heart_rate_data!!.detailed.hr_samples = it.hr.normalizeHeartRateData()
        terraDaily.heart_rate_data!!.detailed.hrv_samples_rmssd = it.hrv.normalizeHRVData()
        terraDaily.heart_rate_data!!.summary!!.avg_hr = it.avgHr?.toDouble()
        terraDaily.heart_rate_data!!.summary!!.min_hr = it.minHr?.toDouble()
        terraDaily.heart_rate_data!!.summary!!.max_hr = it.maxHr?.toDouble()
        terraDaily.heart_rate_data!!.summary!!.avg_hr_variability_rmssd = it.avgHrv
        terraDaily.heart_rate_data!!.summary!!.resting_hr = it.restingHr?.toDouble()
        // A null activityMilliSeconds leaves activity_seconds null; otherwise the value is divided
        // by 1000 before the Double conversion.
        terraDaily.active_durations_data!!.activity_seconds = it.activityMilliSeconds?.let { milli -> (milli / 1000).toDouble() }
        terraDaily.distance_data!!.summary!!.distance_meters = it.distanceM
        terraDaily.distance_data!!.summary!!.elevation!!.gain_actual_meters = it.elevationGainedM
        terraDaily.distance_data!!.summary!!.steps = it.steps?.toDouble()
        terraDaily.distance_data!!.summary!!.swimming!!.num_strokes = it.swimStrokes?.toDouble()
        terraDaily.distance_data!!.summary!!.floors_climbed = it.floorsClimbed
        terraDaily.calories_data!!.total_burned_calories = it.totalEnergyBurnt
        terraDaily.calories_data!!.net_activity_calories = it.activeEnergyBurnt
        terraDaily.calories_data!!.BMR_calories = it.basalEnergyBurnt
        terraDailySet.add(terraDaily)
    }
    return terraDailySet
}

/**
 * Besides copying heart and respiration data, this converter works out the hypnogram, the
 * per-stage durations, the event counts and the sleep efficiency from each record's sleepSamples.
 */
internal fun convertSleepPayloadToTerraSleep(sleep: Set<SleepData>): Set<TerraSleep> {
    val terraSleepSet = mutableSetOf<TerraSleep>()

    // Sleep stage name to hypnogram level
    val sleepStateMap = hashMapOf(
            "light" to 4,
            "deep" to 5,
            "rem" to 6,
            "awake" to 1,
            "out_of_bed" to 3,
            "unknown" to 0
    )

    // Each SleepData gives one TerraSleep; the stage map above is built once and shared by all
    // records.
    sleep.forEach {
        val terraSleep = TerraSleep()
        terraSleep.heart_rate_data!!.detailed.hr_samples = it.hr.normalizeHeartRateData()
        terraSleep.heart_rate_data!!.detailed.hrv_samples_rmssd = it.hrv.normalizeHRVData()
        terraSleep.heart_rate_data!!.summary!!.avg_hr = it.avgHr?.toDouble()
        terraSleep.heart_rate_data!!.summary!!.min_hr = it.minHr?.toDouble()
        terraSleep.heart_rate_data!!.summary!!.max_hr = it.maxHr?.toDouble()
        terraSleep.heart_rate_data!!.summary!!.avg_hr_variability_rmssd = it.avgHrv
        terraSleep.metadata!!.start_time = it.startTimeInMilli.convertMillisecondsToDateTime()
        terraSleep.metadata!!.end_time = it.endTimeInMilli.convertMillisecondsToDateTime()
        // Sample lists are normalized here, while the start and end times of each respiration
        // series are taken from the raw lists below.
        terraSleep.respiration_data!!.oxygen_saturation_data!!.samples = it.spo2.normalizeSpo2Data()
        terraSleep.respiration_data!!.breaths_data!!.samples = it.respiratoryData.normalizeBreathData()
        // The window runs from the first to the last sample in list order, so the list must
        // already be sorted by time; an empty list gives null rather than throwing, but a sample
        // with a null timestamp throws.
        terraSleep.respiration_data!!.oxygen_saturation_data!!.start_time = if (it.spo2.isNotEmpty()) it.spo2.first().timestampInMilli!!.convertMillisecondsToDateTime() else null
        terraSleep.respiration_data!!.oxygen_saturation_data!!.end_time = if (it.spo2.isNotEmpty()) it.spo2.last().timestampInMilli!!.convertMillisecondsToDateTime() else null
        // Unlike spo2, respiratory timestamps are read without `!!`, so the compiler already
        // treats them as non-null.
        terraSleep.respiration_data!!.breaths_data!!.start_time = if (it.respiratoryData.isNotEmpty()) it.respiratoryData.first().timestampInMilli.convertMillisecondsToDateTime() else null
        terraSleep.respiration_data!!.breaths_data!!.end_time = if (it.respiratoryData.isNotEmpty()) it.respiratoryData.last().timestampInMilli.convertMillisecondsToDateTime() else null
        // These totals are declared inside the loop, so they restart at zero for each SleepData.
        val hypnogram = mutableSetOf<HypnogramSample>()
        var awakeMillis = 0L
        var wakeupEvents = 0L
        var outOfBedEvents = 0L
        var deepSleepMillis = 0L
        var lightSleepMillis = 0L
        var remSleepMillis = 0L
        var remEvents = 0L
        // Each sample adds one hypnogram point at its start time, with the level taken from
        // sleepStateMap; a stage missing from the map gets a null level. "unknown" and unmapped
        // stages match no branch, so they add no time and no events.
        it.sleepSamples.forEach { sleep ->
            hypnogram.add(HypnogramSample(sleep.startTimestampInMilli.convertMillisecondsToDateTime(), sleepStateMap[sleep.stage]))
            when (sleep.stage) {
                "rem" -> {
                    // Durations are end minus start in milliseconds. Each "rem" sample counts as
                    // one REM event, so two back-to-back REM samples count as two.
                    remSleepMillis += sleep.endTimestampInMilli - sleep.startTimestampInMilli
                    remEvents += 1
                }
                "light" -> {
                    lightSleepMillis += sleep.endTimestampInMilli - sleep.startTimestampInMilli
                }
                "awake" -> {
                    awakeMillis += sleep.endTimestampInMilli - sleep.startTimestampInMilli
                    wakeupEvents += 1
                }
                "out_of_bed" -> {
                    // Out-of-bed samples only add to the event count; their time is counted in no
                    // duration total.
                    outOfBedEvents += 1
                }
                "deep" -> {
                    deepSleepMillis += sleep.endTimestampInMilli - sleep.startTimestampInMilli
                }
            }
        }
        // Only the hypnogram array is stored here; every duration and count below is derived from
        // the totals built in the loop.
        terraSleep.sleep_durations_data!!.hypnogram_samples = hypnogram
        // Long division truncates before the Double conversion, e.g. 90500 ms becomes 90 and then
        // 90.0.
        terraSleep.sleep_durations_data!!.awake!!.duration_awake_state_seconds = (awakeMillis / 1000).toDouble()
        terraSleep.sleep_durations_data!!.awake!!.num_out_of_bed_events = outOfBedEvents.toDouble()
        terraSleep.sleep_durations_data!!.awake!!.num_wakeup_events = wakeupEvents.toDouble()
        // The three stage totals are added before dividing, so truncation happens once: 1500 ms of
        // deep plus 1500 ms of light gives 3.0 s, not 2.0.
        terraSleep.sleep_durations_data!!.asleep!!.duration_asleep_state_seconds = ((deepSleepMillis + lightSleepMillis + remSleepMillis) / 1000).toDouble()
        terraSleep.sleep_durations_data!!.asleep!!.duration_light_sleep_state_seconds = (lightSleepMillis / 1000).toDouble()
        terraSleep.sleep_durations_data!!.asleep!!.duration_deep_sleep_state_seconds = (deepSleepMillis / 1000).toDouble()
        terraSleep.sleep_durations_data!!.asleep!!.duration_REM_sleep_state_seconds = (remSleepMillis / 1000).toDouble()
        terraSleep.sleep_durations_data!!.asleep!!.num_REM_events = remEvents.toDouble()
        // Time in bed comes from the record's own bounds, not from the samples, so gaps between
        // samples still count as in bed.
        terraSleep.sleep_durations_data!!.other!!.duration_in_bed_seconds = ((it.endTimeInMilli - it.startTimeInMilli) / 1000).toDouble()
        // Efficiency is asleep seconds divided by in-bed seconds, e.g. 25200 / 28800 = 0.875. This
        // is Double division, so a record with equal start and end times gives NaN or Infinity
        // rather than an exception.
        terraSleep.metadata!!.sleep_efficiency = terraSleep.sleep_durations_data!!.asleep!!.duration_asleep_state_seconds!! / terraSleep.sleep_durations_data!!.other!!.duration_in_bed_seconds!!

        terraSleepSet.add(terraSleep)
    }
    return terraSleepSet
}

/**
 * Measurement samples from six separate lists are merged by timestamp into one
 * MeasurementDataSample per instant, while blood pressure, glucose, temperature and oxygen samples
 * are appended one for one.
 */
internal fun convertBodyPayloadToTerraBody(body: Set<BodyData>): Set<TerraBody> {
    val terraBodySet = mutableSetOf<TerraBody>()

    body.forEach {
        // Declared inside the loop, so each BodyData gets its own map and only its own samples.
        val measurementMap = HashMap<Long, MeasurementDataSample>()
        val terraBody = TerraBody()
        terraBody.metadata!!.start_time = it.startTimeInMilli.convertMillisecondsToDateTime()
        terraBody.metadata!!.end_time = it.endTimeInMilli.convertMillisecondsToDateTime()

        // Each list throws if it is null. The first list to reach a timestamp creates that
        // timestamp's sample, and later lists fill their field into the same object, e.g. height
        // and weight both at t=1000 end up in one sample.
        it.heightInM!!.forEach { sample ->
            if (measurementMap[sample.timestampInMilli!!] != null) {
                // The existing sample is changed in place; writing it back stores the same
                // reference again.
                val measurementSample = measurementMap[sample.timestampInMilli!!]
                measurementSample!!.height_cm = sample.height!! * 100
                measurementMap[sample.timestampInMilli!!] = measurementSample
            } else {
                // Metres are converted to centimetres, e.g. 1.8 becomes 180.0.
                measurementMap[sample.timestampInMilli!!] = MeasurementDataSample(height_cm = sample.height!! * 100)
            }
        }

        // Weight, body fat and BMR are stored without unit conversion.
        it.weightInKg!!.forEach { sample ->
            if (measurementMap[sample.timestampInMilli!!] != null) {
                val measurementSample = measurementMap[sample.timestampInMilli!!]
                measurementSample!!.weight_kg = sample.weight
                measurementMap[sample.timestampInMilli!!] = measurementSample
            } else {
                measurementMap[sample.timestampInMilli!!] = MeasurementDataSample(weight_kg = sample.weight)
            }
        }

        it.bodyFat!!.forEach { sample ->
            if (measurementMap[sample.timestampInMilli!!] != null) {
                val measurementSample = measurementMap[sample.timestampInMilli!!]
                measurementSample!!.fat_percentage = sample.bodyFat
                measurementMap[sample.timestampInMilli!!] = measurementSample
            } else {
                measurementMap[sample.timestampInMilli!!] = MeasurementDataSample(fat_percentage = sample.bodyFat)
            }
        }

        it.bmr!!.forEach { sample ->
            if (measurementMap[sample.timestampInMilli!!] != null) {
                val measurementSample = measurementMap[sample.timestampInMilli!!]
                measurementSample!!.BMR = sample.bmr
                measurementMap[sample.timestampInMilli!!] = measurementSample
            } else {
                measurementMap[sample.timestampInMilli!!] = MeasurementDataSample(BMR = sample.bmr)
            }
        }

        it.boneMass!!.forEach { sample ->
            if (measurementMap[sample.timestampInMilli!!] != null) {
                val measurementSample = measurementMap[sample.timestampInMilli!!]
                // Same kilogram to gram conversion as when a new sample is created.
                measurementSample!!.bone_mass_g = sample.boneMass!! * 1000
                measurementMap[sample.timestampInMilli!!] = measurementSample
            } else {
                // Kilograms are converted to grams, e.g. 3.2 becomes 3200.0.
                measurementMap[sample.timestampInMilli!!] = MeasurementDataSample(bone_mass_g = sample.boneMass!! * 1000)
            }
        }

        it.leanBodyMass!!.forEach { sample ->
            if (measurementMap[sample.timestampInMilli!!] != null) {
                val measurementSample = measurementMap[sample.timestampInMilli!!]
                measurementSample!!.lean_mass_g = sample.leanBodyMass!! * 1000
                measurementMap[sample.timestampInMilli!!] = measurementSample
            } else {
                // Kilograms are converted to grams, e.g. 55.0 becomes 55000.0.
                measurementMap[sample.timestampInMilli!!] = MeasurementDataSample(lean_mass_g = sample.leanBodyMass!! * 1000)
            }
        }

        // HashMap key order is unspecified, so the merged measurements are not sorted by
        // timestamp; each `plus` builds a new collection around the one already stored.
        measurementMap.keys.forEach { timestamp ->
            terraBody.measurements_data!!.measurements = terraBody.measurements_data!!.measurements!!.plus(measurementMap[timestamp]!!)
        }

        // The sample arguments are positional, so they must stay in the same order as the
        // BloodPressureSample constructor's parameters.
        it.bloodPressure!!.forEach { bloodPressure ->
            terraBody.blood_pressure_data!!.blood_pressure_samples = terraBody.blood_pressure_data!!.blood_pressure_samples.plus(BloodPressureSample(
                    bloodPressure.timestampInMilli!!.convertMillisecondsToDateTime(),
                    bloodPressure.diastolic,
                    bloodPressure.systolic,
            ))
        }

        it.bloodGlucose!!.forEach { bloodGlucose ->
            terraBody.insulin_data!!.blood_glucose_samples = terraBody.insulin_data!!.blood_glucose_samples!!.plus(GlucoseDataSample(
                    bloodGlucose.timestampInMilli!!.convertMillisecondsToDateTime(),
                    bloodGlucose.bloodGlucodeLevel
            ))
        }

        it.bodyTemperature!!.forEach { bodyTemperature ->
            terraBody.temperature_data!!.body_temperature_celsius = terraBody.temperature_data!!.body_temperature_celsius!!.plus(BodyTemperatureSample(
                    bodyTemperature.timestampInMilli!!.convertMillisecondsToDateTime(),
                    bodyTemperature.temperature
            ))
        }

        // spo2 is read without `!!`, unlike the other lists of this record.
        it.spo2.forEach { sample ->
            terraBody.oxygen_data!!.saturation_samples = terraBody.oxygen_data!!.saturation_samples!!.plus(OxygenSaturationSample(
                    sample.spo2Percentage,
                    sample.timestampInMilli!!.convertMillisecondsToDateTime()
            ))
        }

        // Unlike the daily and sleep converters, the heart rate summary here is computed from the
        // samples.
        val heartRate = it.hr!!.map { sample -> sample.hr }
        val heartRateVariability = it.hrv!!.map { sample -> sample.hrv }
        terraBody.heart_data!!.heart_rate_data!!.detailed.hr_samples = it.hr!!.normalizeHeartRateData()
        terraBody.heart_data!!.heart_rate_data!!.detailed.hrv_samples_rmssd = it.hrv!!.normalizeHRVData()
        // average() on an empty list returns NaN, while min and max are guarded and become null,
        // because min() and max() throw on an empty list.
        terraBody.heart_data!!.heart_rate_data!!.summary!!.avg_hr = heartRate.average()
        terraBody.heart_data!!.heart_rate_data!!.summary!!.min_hr = if (heartRate.isNotEmpty()) heartRate.min().toDouble() else null
        terraBody.heart_data!!.heart_rate_data!!.summary!!.max_hr = if (heartRate.isNotEmpty()) heartRate.max().toDouble() else null
        terraBody.heart_data!!.heart_rate_data!!.summary!!.avg_hr_variability_rmssd = heartRateVariability.average()
        terraBodySet.add(terraBody)
    }
    return terraBodySet
}

/**
 * Each ActivityData gives one TerraActivity. Summary values are copied, and power, cadence and
 * SpO2 averages and maximums are worked out from the sample lists.
 */
internal fun convertActivityPayloadToTerraActivity(activity: Set<ActivityData>): Set<TerraActivity> {
    val activitySet = mutableSetOf<TerraActivity>()
    activity.forEach {
        val terraActivity = TerraActivity()
        terraActivity.metadata!!.start_time = it.startTimeMilli.convertMillisecondsToDateTime()
        terraActivity.metadata!!.end_time = it.endTimeMilli.convertMillisecondsToDateTime()
        terraActivity.metadata!!.name = it.activityType
        terraActivity.distance_data!!.summary!!.distance_meters = it.distanceM
        terraActivity.distance_data!!.summary!!.steps = it.steps?.toDouble()
        terraActivity.distance_data!!.summary!!.floors_climbed = it.floorsClimbed
        terraActivity.distance_data!!.summary!!.swimming!!.num_strokes = it.swimStrokes?.toDouble()
        terraActivity.distance_data!!.summary!!.elevation!!.gain_actual_meters = it.elevationGainedM
        terraActivity.distance_data!!.detailed!!.elevation_samples = it.elevation.normalizeElevationData()
        // Each location becomes one position sample in list order; a null latitude, longitude or
        // timestamp throws.
        it.location.forEach { loc ->
            terraActivity.position_data!!.position_samples = terraActivity.position_data!!.position_samples!!.plus(
                    PositionSample(
                            latitude_longitude = listOf(loc.latitude!!, loc.longitude!!),
                            timestamp = loc.timestampInMilli!!.convertMillisecondsToDateTime()
                    )
            )
        }
        // Start and end positions are the first and last locations in list order, and they are set
        // only when there is at least one location.
        if (it.location.isNotEmpty()) {
            terraActivity.position_data!!.start_pos_lat_lng = listOf(it.location.first().latitude!!, it.location.first().longitude!!)
            terraActivity.position_data!!.end_pos_lat_lng = listOf(it.location.last().latitude!!, it.location.last().longitude!!)
        }
        terraActivity.active_durations_data!!.activity_seconds = it.activityMilliSeconds?.let { milli -> (milli / 1000).toDouble() }
        // Any cadence sample with a null value throws here.
        val cadence = it.cadence.map { cad -> cad.cadence!! }
        terraActivity.movement_data!!.avg_speed_meters_per_second = it.avgSpeed
        terraActivity.movement_data!!.max_speed_meters_per_second = it.maxSpeed
        terraActivity.movement_data!!.avg_pace_minutes_per_kilometer = it.avgPace
        terraActivity.movement_data!!.max_pace_minutes_per_kilometer = it.maxPace
        // An empty cadence list gives a NaN average but a null maximum.
        terraActivity.movement_data!!.avg_cadence_rpm = cadence.average()
        terraActivity.movement_data!!.max_cadence_rpm = if (cadence.isNotEmpty()) cadence.maxOrNull() else null
        terraActivity.movement_data!!.cadence_samples = it.cadence.normalizeCadenceData()
        terraActivity.calories_data!!.total_burned_calories = it.totalEnergyBurnt
        terraActivity.calories_data!!.BMR_calories = it.bmrCalories
        terraActivity.calories_data!!.net_activity_calories = it.activeEnergyBurnt
        // As with cadence, the power average is NaN when there are no samples, and the maximum is
        // null.
        val power = it.power.map { pow -> pow.watt!! }
        terraActivity.power_data!!.avg_watts = power.average()
        terraActivity.power_data!!.max_watts = if (power.isNotEmpty()) power.maxOrNull() else null
        terraActivity.power_data!!.power_samples = it.power.normalizePowerData()

        terraActivity.heart_rate_data!!.summary!!.avg_hr = it.avgHr?.toDouble()
        terraActivity.heart_rate_data!!.summary!!.min_hr = it.minHr?.toDouble()
        terraActivity.heart_rate_data!!.summary!!.max_hr = it.maxHr?.toDouble()
        terraActivity.heart_rate_data!!.summary!!.avg_hr_variability_rmssd = it.avgHrv
        terraActivity.heart_rate_data!!.detailed.hr_samples = it.hr.normalizeHeartRateData()
        terraActivity.heart_rate_data!!.detailed.hrv_samples_rmssd = it.hrv.normalizeHRVData()

        // Holds a running sum of SpO2 percentages; it only becomes an average when divided by the
        // count below.
        var avgSpo2 = 0.0
        it.oxygenSat.forEach { spo2 ->
            terraActivity.oxygen_data!!.saturation_samples = terraActivity.oxygen_data!!.saturation_samples!!.plus(
                    OxygenSaturationSample(
                            spo2.spo2Percentage,
                            spo2.timestampInMilli!!.convertMillisecondsToDateTime(),
                    )
            )
            // A sample with a null percentage throws here, even though it was already added to the
            // saturation samples.
            avgSpo2 += spo2.spo2Percentage!!
        }

        // Example: readings of 96 and 98 add up to 194.0, and 194.0 / 2 gives 97.0; no readings
        // give null.
        terraActivity.oxygen_data!!.saturation_percentage = if (it.oxygenSat.isNotEmpty()) avgSpo2 / it.oxygenSat.size else null

        activitySet.add(terraActivity)
    }
    return activitySet
}

/**
 * Each NutritionData gives one TerraNutrition with per-meal entries and a summary that reuse the
 * same field scaling.
 */
internal fun convertNutritionPayloadToTerraNutrition(nutrition: Set<NutritionData>): Set<TerraNutrition> {
    val nutritionSet = mutableSetOf<TerraNutrition>()

    nutrition.forEach {
        val terraNutrition = TerraNutrition()
        terraNutrition.metadata!!.start_time = it.startTimeMilli.convertMillisecondsToDateTime()
        terraNutrition.metadata!!.end_time = it.endTimeMilli.convertMillisecondsToDateTime()

        // Each meal is appended as its own entry. Cholesterol, sodium, protein and both vitamins
        // are multiplied by 1000, e.g. 0.5 becomes 500.0, while carbohydrate, fiber, sugar,
        // calories and fat are copied unchanged; `?.times` keeps nulls as null. TerraMacrosData
        // takes its arguments by position, so their order must match its constructor.
        it.meals.forEach { meal ->
            terraNutrition.meals = terraNutrition.meals!!.plus(TerraMealsData(
                    meal.name,
                    TerraMacrosData(
                            meal.cholesterol?.times(1000),
                            meal.totalCarbohydrate,
                            meal.sodium?.times(1000),
                            meal.fiber,
                            meal.sugar,
                            meal.protein?.times(1000),
                            meal.calories,
                            meal.totalFat
                    ),
                    TerraMicrosData(
                            vitaminA_mcg = meal.vitaminA?.times(1000),
                            vitaminC_mg = meal.vitaminC?.times(1000)
                    )
            ))
        }

        // The summary takes the record's own totals, not sums of the meals, and uses the same
        // scaling as each meal.
        terraNutrition.summary!!.macros = TerraMacrosData(
                it.cholesterol?.times(1000),
                it.totalCarbohydrate,
                it.sodium?.times(1000),
                it.fiber,
                it.sugar,
                it.protein?.times(1000),
                it.calories,
                it.totalFat
        )

        terraNutrition.summary!!.micros = TerraMicrosData(
                vitaminA_mcg = it.vitaminA?.times(1000),
                vitaminC_mg = it.vitaminC?.times(1000)
        )

        // Water is also multiplied by 1000, e.g. 2.0 becomes 2000.0.
        terraNutrition.summary!!.water = it.water?.times(1000)
        nutritionSet.add(terraNutrition)
    }

    return nutritionSet
}

/**
 * Takes a single record rather than a set and copies date of birth and gender across unchanged.
 */
internal fun convertAthletePayloadToTerraAthlete(athlete: AthleteData): TerraAthlete {
    return TerraAthlete(
            date_of_birth = athlete.dateOfBirth,
            gender = athlete.gender,
    )
}
