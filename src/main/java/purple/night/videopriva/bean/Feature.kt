package purple.night.videopriva.bean

/**
 * entryId runs from 1 to 12 and is fixed per constant, so reordering the constants keeps each id.
 */
enum class Feature(val entryId: Int) {
    StartUp(1),
    PrivacyFilm(2),
    PrivacyGallery(3),
    PlayerEncrypt(4),
    Mine(5),
    ReplaceAppIcon(6),
    Wallpaper(7),
    HotVideo(8),
    MainScreenButton(9),
    MainScreen(10),
    PaymentFailedSub(11),
    RetentionDialog(12);

    /** The scene a rewarded ad for this feature is reported under. */
    val adScene: String
        get() = name
}
