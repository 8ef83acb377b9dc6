package purple.night.videopriva.bean

/**
 * The feature a paid page was opened for; extra carries what the feature needs afterwards, such
 * as the hot video tab.
 */
data class VipInterceptor(val feature: Feature, val extra: String? = null)
