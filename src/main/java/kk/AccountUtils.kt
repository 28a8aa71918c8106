/*
 * Small helpers for account forms and links: reading trimmed field text, showing and clearing
 * field errors, hiding the keyboard, checking a password's characters and opening a URL outside
 * the app. validateField and clearField work as a pair: the first sets the layout's error, the
 * second finds that layout again from the field and clears it.
 */
package kk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A form field's check: an empty field shows [message] on its layout and gives false.
 */
fun validateField(field: EditText, layout: TextInputLayout, message: String): Boolean {
    // Null text and whitespace-only text both count as empty, so "  " fails.
    val valid = field.text?.toString()?.trim().orEmpty().isNotEmpty()
    // A valid field gets null, which also removes an error left from an earlier check.
    layout.error = if (valid) null else message
    return valid
}

/**
 * Clears the error a field (and the layout around it) shows; the text stays.
 */
fun clearField(field: EditText) {
    field.error = null
    var parent = field.parent
    // The layout need not be the field's direct parent, so the loop climbs until it meets one; if
    // none is found only the field's own error is cleared.
    while (parent != null && parent !is TextInputLayout) parent = parent.parent
    (parent as? TextInputLayout)?.error = null
}

fun getTrimmedText(field: EditText): String = field.text?.toString()?.trim().orEmpty()

fun EditText.textValue(): String = text?.toString()?.trim().orEmpty()

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * A new password may hold letters, digits and the usual punctuation only (no spaces).
 */
fun isValidPassword(password: String): Boolean = password.matches(Regex("[A-Za-z0-9!@#$%^&*()_+=.,;:?/\\-]+"))

/**
 * Opens [url] outside the app (browser or the app that owns the link); [source] names the caller in
 * the log when nothing can open it.
 */
fun Context.openExternalUrl(url: String, source: String) {
    try {
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // With no app for the link the call only logs, using source as the tag.
        Log.w(source, "No app opens $url")
    }
}
