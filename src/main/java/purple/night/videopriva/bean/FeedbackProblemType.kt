package purple.night.videopriva.bean

/** typeName is what the user sees. */
enum class FeedbackProblemType(val typeName: String) {
    REPORT("举报"),
    FUNCTION("功能异常"),
    PAYMENT("支付问题"),
    ACCOUNT("账号问题"),
    REFUND("退款申请"),
    ORDER("订单问题"),
    OTHER("其他问题")
}

/** One row of the problem type sheet. */
data class ProblemTypeItem(val index: Int, val type: FeedbackProblemType)
