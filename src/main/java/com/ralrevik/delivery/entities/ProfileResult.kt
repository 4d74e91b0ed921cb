/*
 * Holds a rider profile record in which every field defaults to an empty string and steps to zero,
 * so an instance can be built with only some fields set. Review state comes from turning the
 * trainingStatus string into a TrainingStatus through a companion map keyed by each constant's
 * code, and the three predicates compare against that result.
 */
package com.ralrevik.delivery.entities

data class ProfileResult(
    val id: String = "",
    val riderName: String = "",
    val firstName: String = "",
    val surname: String = "",
    val theName: String = "",
    val riderCode: String = "",
    val riderTel: String = "",
    val workRole: String = "",
    val workSite: String = "",
    val idNumber: String = "",
    val birthday: String = "",
    val vhicaelBrand: String = "",
    val vhicaelPlateNumber: String = "",
    val driverLicenseNumber: String = "",
    val trainingTime: String = "",
    val trainingLocation: String = "",
    val idFront: String = "",
    val idBack: String = "",
    val frontViewOfTheVhiecal: String = "",
    val sideViewOfTheVhiecal: String = "",
    val backViewOfTheVhiecal: String = "",
    val pictureWithTheVhiecal: String = "",
    val drivingLicenceFront: String = "",
    val drivingLicenceBack: String = "",
    val applyTime: String = "",
    val lastModified: String = "",
    val addressHome: String = "",
    val emergencyContact: String = "",
    val emergencyTel: String = "",
    val postCode: String = "",
    val riderStatus: String = "",
    val trainingStatus: String = "",
    val riderLevel: String = "",
    val score: String = "",
    val note: String = "",
    val portrait: String = "",
    val steps: Int = 0,
    val city: String = "",
    val cityCode: String = ""
) {

    /**
     * Each constant carries the string code stored in trainingStatus, and these codes must stay
     * unique because associateBy keeps only the last constant for a repeated key.
     */
    enum class TrainingStatus(val ts: String) {
        NO_PROFILE("0"),
        PROFILE_COMMITTED("1"),
        PENDING("2"),
        PASS("3"),
        FAILED("4"),
        UNKNOWN("-1")
    }

    /**
     * For example, trainingStatus "2" maps to PENDING, so this returns true, while the default
     * empty string maps to UNKNOWN, so all three predicates return false.
     */
    fun isPendingReview() = trainingStatusType() == TrainingStatus.PENDING
    fun isReviewFailed() = trainingStatusType() == TrainingStatus.FAILED
    fun isReviewPassed() = trainingStatusType() == TrainingStatus.PASS

    private fun trainingStatusType(): TrainingStatus = reverseLookupTrainingStatus(trainingStatus)

    companion object {
        // The map is built once, when the companion object is initialized, and every lookup reuses
        // it.
        private val tsMap = TrainingStatus.values().associateBy(TrainingStatus::ts)

        // Codes not present in TrainingStatus map to UNKNOWN.
        fun reverseLookupTrainingStatus(ts: String) = tsMap[ts] ?: TrainingStatus.UNKNOWN
    }
}
