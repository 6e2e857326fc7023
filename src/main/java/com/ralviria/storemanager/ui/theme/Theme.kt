/*
 * Defines the app's brand colors and builds a light and a dark Material 3 color scheme and a
 * typography set from them. The composable theme wrapper picks one scheme by its darkTheme flag
 * and passes that scheme, the typography and the caller's content to MaterialTheme. Screens inside
 * it read colors and text styles through MaterialTheme.
 */
package com.ralviria.storemanager.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Colors are ARGB hex values, and the leading FF makes each one fully opaque. They are public so
 * screens can use them directly as well as through the schemes.
 */
val DeepGreen = Color(0xFF0E3B2E)
val Green = Color(0xFF17614A)
val Mint = Color(0xFFDFF0E7)
val Gold = Color(0xFFC9A24B)
val Paper = Color(0xFFF6F4EF)
val Ink = Color(0xFF1B1F1D)
val Danger = Color(0xFFB3261E)
val Warning = Color(0xFFB26A00)

/**
 * Any role not named here keeps the lightColorScheme default.
 */
private val LightColors = lightColorScheme(
    primary = Green, onPrimary = Color.White, primaryContainer = Mint, onPrimaryContainer = DeepGreen,
    secondary = Gold, onSecondary = Color.White,
    background = Paper, onBackground = Ink,
    surface = Color.White, onSurface = Ink, surfaceVariant = Mint,
    error = Danger
)

/**
 * Roles are swapped against the light scheme: Mint is primary with DeepGreen on it, so text on
 * primary stays readable on dark surfaces. Error uses a lighter tint instead of Danger.
 */
private val DarkColors = darkColorScheme(
    primary = Mint, onPrimary = DeepGreen, primaryContainer = Green, onPrimaryContainer = Mint,
    secondary = Gold, onSecondary = DeepGreen,
    surface = Color(0xFF12211C), onSurface = Color(0xFFE7EDE9),
    surfaceVariant = Color(0xFF1B2E28),
    background = Color(0xFF0B1512), onBackground = Color(0xFFE7EDE9),
    error = Color(0xFFFFB4AB)
)

/**
 * Only these seven styles are overridden, and every other Typography style keeps the Material
 * default. Line height runs about 1.5 to 1.6 times the font size, for example 16sp text with a
 * 26sp line.
 */
private val ArabicType = Typography(
    bodyLarge = TextStyle(fontFamily = FontFamily.Default, fontSize = 16.sp, lineHeight = 26.sp),
    bodyMedium = TextStyle(fontFamily = FontFamily.Default, fontSize = 14.sp, lineHeight = 22.sp),
    titleMedium = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 24.sp),
    titleLarge = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.SemiBold, fontSize = 19.sp, lineHeight = 28.sp),
    headlineSmall = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.SemiBold, fontSize = 22.sp, lineHeight = 32.sp),
    displaySmall = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Bold, fontSize = 30.sp, lineHeight = 40.sp),
    labelLarge = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Medium, fontSize = 15.sp)
)

@Composable
fun IdaratAlMahalatTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // darkTheme defaults to isSystemInDarkTheme() at composition time, so callers can leave it to
    // follow the system or force either scheme.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = ArabicType,
        content = content
    )
}
