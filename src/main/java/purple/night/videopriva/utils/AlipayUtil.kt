package purple.night.videopriva.utils

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask

object AlipayUtil {
    /** resultStatus 9000 is a completed payment. */
    class PayResult(val resultStatus: String?, val memo: String?) {
        val isSuccess get() = resultStatus == "9000"
    }

    /** Pays off the main thread; the result map reaches handler as message what. */
    fun pay(activity: Activity, orderStr: String, what: Int, handler: Handler) {
        Thread {
            val result = PayTask(activity).payV2(orderStr, true)
            handler.sendMessage(Message.obtain(handler, what, result))
        }.start()
    }

    fun parseAlipayResponse(obj: Any?): PayResult {
        val result = obj as Map<*, *>
        return PayResult(result["resultStatus"] as String?, result["memo"] as String?)
    }
}
