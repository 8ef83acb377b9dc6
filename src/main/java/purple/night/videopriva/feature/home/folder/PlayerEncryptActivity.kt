/*
 * Either unlocks with a PIN or lets the user set one, then opens StartupActivity. initialize picks
 * the mode from the PW_STATE value, the FROM_SET extra and the toNext flag. With no PIN set and
 * not opened from settings, it goes straight on. Setting a PIN goes through toSetSuccess, which
 * writes the state, the PIN and PW_FIRST. Its button then sets toNext and runs initialize again,
 * which shows the unlock screen with a one-time tip.
 */
package purple.night.videopriva.feature.home.folder

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater

import purple.night.videopriva.StartupActivity
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityPlayerEncryptBinding
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getIntMkv
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.gone
import purple.night.videopriva.utils.mkvSet
import purple.night.videopriva.utils.shuDot
import purple.night.videopriva.utils.showShort
import purple.night.videopriva.utils.visible

open class PlayerEncryptActivity : BaseActivity<ActivityPlayerEncryptBinding>() {

    /**
     * Key under which the PIN is written in toSetSuccess and read in initialize.
     */
    private val PASSWORD_KEY = "PW_KEY_VIDEO"
    /**
     * Set only by the start button after a PIN is set, so the next initialize shows the unlock
     * screen even though FROM_SET is still true. It is cleared again once that branch runs.
     */
    private var toNext = false
    private var pwState = 0

    private var firstStart = false

    private var password = ""

    override fun createBinding(inflater: LayoutInflater): ActivityPlayerEncryptBinding {
        return ActivityPlayerEncryptBinding.inflate(inflater)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        val fromSet = intent.getBooleanExtra("FROM_SET", false)
        pwState = getIntMkv("PW_STATE", 0)
        password = getStrMkv(PASSWORD_KEY)

        // Example: PW_STATE 1 with FROM_SET false unlocks. PW_STATE 1 with FROM_SET true and
        // toNext false goes to the setup screen, so a new PIN can be set. PW_STATE 0 from settings
        // also goes to setup.
        if (pwState == 1 && (!fromSet || toNext)) {
            toNext = false

            firstStart = getBoolMkv("PW_FIRST")
            // 跳转到密码输入流程
            binding.titleTv.text = "输入密码"

            binding.backIv.gone()
            // PW_FIRST is true only right after toSetSuccess, and it is cleared here so the
            // reminder of the new PIN shows once.
            if (firstStart) {
                // 第一次启动
                mkvSet("PW_FIRST", false)
                binding.pwTipsTv.visible()
                binding.pwTipsTv.text = "您设置的密码为：" + password
                binding.closeTipsIv.visible()
                binding.closeTipsIv.setOnClickListener {
                    binding.pwTipsTv.gone()
                    binding.closeTipsIv.gone()
                }
            }
            binding.text1.visible()
            binding.pwInputView.visible()
            // The entered PIN is compared with the password read at the start of initialize. A
            // match opens StartupActivity, and a mismatch clears the input for another try.
            binding.pwInputView.setOnPinComplete {
                // 密码输入完成
                if (it == password) {
                    shuDot("password_unlock")
                    startToUp();
                } else {
                    shuDot("password_unlock_fail")
                    // 密码不一致
                    showShort(this@PlayerEncryptActivity, "密码输入有误，请校验后重新输入")
                    binding.pwInputView.clear()
                }
            }
            shuDot("password_enter")
        } else {
            // No PIN and not from settings: there is nothing to check, so it goes straight on.
            if (!fromSet) {
                startToUp()
            } else {
                // 跳转到设置密码流程
                binding.titleTv.text = "密码设置"

                binding.setPwLay.visible()
                binding.backIv.visible()
                binding.backIv.setOnClickListener {
                    finish()
                }

                binding.setPwTv.setOnClickListener {
                    // 进入密码输入
                    binding.setPwLay.gone()
                    binding.text1.visible()
                    binding.pwInputView.visible()
                    binding.pwInputView.setOnPinComplete {
                        // 密码输入完成
                        toSetSuccess(it)
                    }
                }
                shuDot("password_enter")
            }
        }
    }

    private fun toSetSuccess(pw: String) {
        shuDot("password_set")
        mkvSet("PW_STATE", 1)
        mkvSet(PASSWORD_KEY, pw)
        mkvSet("PW_FIRST", true)
        binding.text1.gone()
        binding.pwInputView.gone()
        binding.setPwSuccessTv.visible()
        binding.setPwResultTv.visible()
        binding.setPwResultTv.text = textFormat("您的密码是：${pw}，请务必牢记！", pw)
        binding.startPwTv.visible()
        binding.startPwTv.setOnClickListener {
            toNext = true
            binding.setPwSuccessTv.gone()
            binding.startPwTv.gone()
            binding.setPwResultTv.gone()
            binding.pwInputView.clear()
            // Runs initialize again on the same activity and intent. toNext makes it take the
            // unlock branch, which re-reads the PIN just written.
            initialize(null)
        }
    }

    private fun startToUp() {
        startActivity(Intent(this@PlayerEncryptActivity, StartupActivity::class.java))
        finish()
    }

    override fun initData() {
    }

    /**
     * Colours and bolds the first occurrence of tag in text. For example, tag 1234 in
     * 您的密码是：1234，请务必牢记！ is found at index 6, so both spans cover 6 to 10.
     */
    private fun textFormat(text: String, tag: String): SpannableString {
        val spannable = SpannableString(text)
        val startIndex = spannable.indexOf(tag)

        // 设置前景色为白色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFFF")),
            startIndex, startIndex + tag.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置字体粗细为粗体
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex, startIndex + tag.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
}
