package purple.night.videopriva.ui

/**
 * Adds nothing of its own; all behaviour comes from PlayerEncryptActivity.
 */
class LogoSixActivity : PlayerEncryptActivity()
