package purple.night.videopriva.feature.subscription

import java.math.BigDecimal

/** A price without trailing zeros: 98.0 gives "98", 18.50 gives "18.5". */
fun formatWithoutZero(amount: Double): String = BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString()
