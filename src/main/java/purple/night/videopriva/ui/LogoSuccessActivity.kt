/*
 * Shows a success screen whose only action is the OK button, which finishes the activity. It reads
 * no extras, and initData is left empty because there is nothing to load.
 */
package purple.night.videopriva.ui

import android.os.Bundle
import android.view.LayoutInflater
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityLogoSuccessBinding

class LogoSuccessActivity : BaseActivity<ActivityLogoSuccessBinding>() {
    override fun createBinding(inflater: LayoutInflater): ActivityLogoSuccessBinding {
        return ActivityLogoSuccessBinding.inflate(inflater)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        binding.tvOk.setOnClickListener { finish() }
    }

    override fun initData() {

    }
}
