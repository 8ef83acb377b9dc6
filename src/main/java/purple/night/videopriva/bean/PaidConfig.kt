package purple.night.videopriva.bean

/** The remote config, as the backend sends it and the store keeps it. */
data class ConfigBean(
    val user_id: String,
    val channel: String,
    val is_organic: Boolean,
    val lightspeed_paid_switch: PaidSwitchBean,
    val lightspeed_paid_sku: PaidSkuBean,
    val lightspeed_paid_style: PaidStyleBean,
    val lightspeed_enter_process: EnterProcessBean
)

/** Per entry id: whether the paid page, its retention dialog and ads are on. */
data class PaidSwitchBean(val switch_config: List<Switch>) {
    data class Switch(val entry_id: Int, val paid_switch: Boolean, val retention_switch: Boolean, val ad_switch: Boolean)
}

data class PaidSkuBean(val sku_ab: String, val products: List<Product>) {
    /** cycle is a MemberType flag; tag 1 marks the promoted plan. */
    data class Product(val id: Int, val storeName: String, val amount: Double, val cycle: Int, val tag: Int)
}

data class PaidStyleBean(val style_ab: String, val sub_config: List<SubConfig>) {
    data class SubConfig(val entry_id: Int, val sub_style: Int, val sub_sku: List<Int>, val sub_close: Int)
}

data class EnterProcessBean(val enterpage_switch: Boolean, val fail_paid_switch: Boolean)
