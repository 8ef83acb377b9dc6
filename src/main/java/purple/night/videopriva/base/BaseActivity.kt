/*
 * onCreate inflates the binding, sets its root as the content, then calls initialize and initData.
 * A dimmed loading window, built on first use, is shown and hidden through showLoading and
 * dismissLoading.
 */
package purple.night.videopriva.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.hjq.window.EasyWindow
import purple.night.videopriva.R

/**
 * Inflates the screen's binding, then runs initialize and initData in that order.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Usable only once onCreate has set it; reading it earlier throws.
     */
    lateinit var binding: VB

    private val loadingDialog: EasyWindow<*> by lazy {
        EasyWindow.with(this)
            .setContentView(R.layout.dialog_loading)
            .setOutsideTouchable(false)
            .setBackgroundDimAmount(0.5f)
    }

    abstract fun createBinding(inflater: LayoutInflater): VB

    abstract fun initialize(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding(layoutInflater)
        setContentView(binding.root)
        initialize(savedInstanceState)
        initData()
    }

    fun showLoading() {
        // The isShowing check keeps repeated calls from showing the window twice.
        if (!loadingDialog.isShowing) loadingDialog.show()
    }

    fun dismissLoading() {
        loadingDialog.cancel()
    }
}
