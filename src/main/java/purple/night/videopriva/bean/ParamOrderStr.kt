/*
 * Order request fields, and the order string returned for them.
 */
package purple.night.videopriva.bean

data class ParamOrderStr(val storeCode: String, val storeName: String, val amount: Double)

data class OrderStrBean(val orderStr: String)
