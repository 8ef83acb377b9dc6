package purple.night.videopriva.bean

/**
 * One piece of feedback as the backend keeps it; id, time and messages (the conversation) are
 * filled by the backend.
 */
data class FeedbackBean(
    val problem_type: String,
    val description: String,
    val contact_name: String,
    val contact_email: String,
    val order_id: String,
    val images: List<String>,
    val id: String? = null,
    val time: Long = 0,
    val messages: List<Message>? = null
) {
    data class Message(val from: String, val text: String)
}
