/*
 * Declares an activity that inherits PlayerEncryptActivity's behaviour unchanged.
 */
package purple.night.videopriva.ui

import purple.night.videopriva.feature.home.folder.PlayerEncryptActivity

class LogoFiveActivity : PlayerEncryptActivity()
