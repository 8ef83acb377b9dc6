/*
 * Exercises the feedback screens: the form with its problem-type bottom sheet and field
 * validation, the history list, and the per-feedback session. All three are swapped in and out of
 * one container in FeedbackActivity. open() goes through the activity's own start helper, and
 * screen() reads whichever fragment currently fills the container, so assertions follow the swaps
 * between form, session and history. Submissions go through AppVP.remoteRepository, which the
 * tests also call directly to seed stored feedback or read it back.
 */
package purple.night.videopriva

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import purple.night.videopriva.bean.FeedbackBean
import purple.night.videopriva.mine.feedback.FeedbackFormFragment
import purple.night.videopriva.mine.feedback.FeedbackHistoryFragment
import purple.night.videopriva.mine.feedback.FeedbackSessionFragment
import purple.night.videopriva.mine.feedback.dialog.ProblemTypeBottomSheet
import purple.night.videopriva.ui.FeedbackActivity

class FeedbackTest : AppTest() {

    /**
     * Calls FeedbackActivity.start from a throwaway activity and builds the activity from the
     * intent that call started. The has-feedback flag therefore arrives exactly as start() encodes
     * it.
     */
    private fun open(hasFeedback: Boolean): FeedbackActivity {
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackActivity.start(main, hasFeedback)
        return Robolectric.buildActivity(FeedbackActivity::class.java, main.next()).setup().get()
    }

    /**
     * Returns the fragment currently in fragmentContainer. This changes as the user moves between
     * form, session and history.
     */
    private fun FeedbackActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /**
     * Turns each row into its TextView text. Idling first lets every holder bind, and each row's
     * item view is assumed to be a TextView.
     */
    private fun Fragment.rows() = requireView().findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        idleFor(0)
        (0 until list.adapter!!.itemCount).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
    }

    /** Picks the problem type in the sheet: the row at position, then confirm. */
    private fun FeedbackActivity.pickType(position: Int) {
        (screen() as FeedbackFormFragment).binding.selectedProblemTypeLayout.performClick()
        // The sheet must be added before it can be found by tag.
        idleFor(0)
        // The sheet is a child of the form fragment, so it is looked up in the form's child
        // fragment manager, not the activity's.
        val sheet = screen().childFragmentManager.findFragmentByTag(ProblemTypeBottomSheet.TAG) as BottomSheetDialogFragment
        sheet.requireView().findViewById<RecyclerView>(R.id.problemOptionRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        sheet.requireView().findViewById<View>(R.id.confirmTextView).performClick()
        // Confirm hands the pick back to the form. The form is read only after this idle.
        idleFor(0)
    }

    @Test
    fun aFilledFormReachesTheBackendAndItsSession() {
        agreeWithConfig()
        // One image is seeded so the uri returned to the evidence picker points at an existing
        // media row.
        TestMediaStore.install().seed("images", "7.jpg", "Screenshots")
        val activity = open(hasFeedback = false)
        val form = (activity.screen() as FeedbackFormFragment).binding
        // Type position 2 shows the payment label on the form and is stored as PAYMENT on the
        // backend.
        activity.pickType(2)
        assertEquals("支付问题", form.selectedProblemTypeTextView.text)
        form.problemDescEt.setText("付款后没有开通会员")
        form.contactEmailEt.setText("me@example.com")
        // Tapping evidence slot 0 starts a picker. That intent is then answered with RESULT_OK and
        // the seeded image's uri, as if the user had chosen it.
        form.evidenceRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(activity).receiveResult(activity.next(), Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        form.submitButton.performClick()
        // Submission runs in the background. Once it lands, the container swaps to the session,
        // whose first of two rows is the user's own description.
        waitUntil { activity.screen() is FeedbackSessionFragment && activity.screen().rows().size == 2 }
        assertEquals("我：付款后没有开通会员", activity.screen().rows()[0])
        // Reads session "1" straight from the repository and converts it to JSON, so the stored
        // problem_type and first image can be checked field by field. Id 1 is expected because
        // resetApp restarts the backend before each test.
        val stored = Gson().toJsonTree(runBlocking { AppVP.remoteRepository.getFeedbackSession("1") }).asJsonObject
        assertEquals("PAYMENT", stored["problem_type"].asString)
        assertEquals("content://media/external/images/media/1", stored["images"].asJsonArray[0].asString)
    }

    @Test
    fun aMissingRequiredFieldIsSaidNotSent() {
        agreeWithConfig()
        val activity = open(hasFeedback = false)
        val form = (activity.screen() as FeedbackFormFragment).binding
        // Validation runs in a fixed order: type, then description, then screenshot. Each missing
        // field shows its own toast, and each is checked only once the earlier ones are filled.
        form.submitButton.performClick()
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast())
        activity.pickType(0)
        form.submitButton.performClick()
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast())
        form.problemDescEt.setText("打不开")
        form.submitButton.performClick()
        assertEquals("请上传截图凭证", ShadowToast.getTextOfLatestToast())
        // Nothing was sent, so the form is still the current screen.
        assertTrue(activity.screen() is FeedbackFormFragment)
    }

    @Test
    fun theSheetHandsBackTheChosenTypeOrNothingOnCancel() {
        // There is no agreeWithConfig here, so the sheet must work without consent or a fetched
        // config.
        val activity = open(hasFeedback = false)
        activity.pickType(4)
        assertEquals("退款申请", (activity.screen() as FeedbackFormFragment).binding.selectedProblemTypeTextView.text)
        (activity.screen() as FeedbackFormFragment).binding.selectedProblemTypeLayout.performClick()
        idleFor(0)
        val sheet = activity.screen().childFragmentManager.findFragmentByTag(ProblemTypeBottomSheet.TAG) as BottomSheetDialogFragment
        // Cancel closes the sheet without handing back a result, so the earlier pick stays on the
        // form.
        sheet.requireView().findViewById<View>(R.id.cancelTextView).performClick()
        assertEquals("退款申请", (activity.screen() as FeedbackFormFragment).binding.selectedProblemTypeTextView.text)
    }

    @Test
    fun historyListsTheBackendsFeedbackAndOpensASession() {
        val main = launchMain()
        runBlocking {
            // Seeds one ORDER feedback before the mine tab opens, so the feedback entry has
            // existing feedback to report.
            AppVP.remoteRepository.submitFeedback(FeedbackBean("ORDER", "订单重复", "", "", "VP1", listOf("x")))
        }
        main.findViewById<View>(R.id.navigation_mine).performClick()
        idleFor(0)
        val mine = (main.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment)!!
        // The click is repeated inside waitUntil because each loop consumes the started intent
        // with next(). The test expects has_feedback_flag to be true only after the repository's
        // feedback lookup has landed.
        waitUntil {
            mine.requireView().findViewById<View>(R.id.feedback_layout).performClick()
            main.next().getBooleanExtra("has_feedback_flag", false)
        }
        // Opened with the flag, the activity starts on history instead of the form.
        val activity = open(hasFeedback = true)
        assertTrue(activity.screen() is FeedbackHistoryFragment)
        // A history row joins the type label and the description with a middle dot.
        waitUntil { activity.screen().rows() == listOf("订单问题 · 订单重复") }
        activity.screen().requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { activity.screen() is FeedbackSessionFragment && activity.screen().rows().size == 2 }
        // Back from the session returns to history, and history's action button opens a new form.
        // System back from that form returns to history, and a further back finishes the activity.
        activity.screen().requireView().findViewById<View>(R.id.backIv).performClick()
        idleFor(0)
        assertTrue(activity.screen() is FeedbackHistoryFragment)
        activity.screen().requireView().findViewById<View>(R.id.actionTv).performClick()
        idleFor(0)
        assertTrue(activity.screen() is FeedbackFormFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        idleFor(0)
        assertTrue(activity.screen() is FeedbackHistoryFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue("back from the history reached by the session's back leaves", activity.isFinishing)
    }
}
