// Stand-in for io.github.armcha.autolink (AutoLinkTextView), which no registry serves: a small
// working replacement that finds the URLs in its text, shows each as its transformation in the URL
// colour and calls back with the clicked item.
package io.github.armcha.autolink

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * This stub defines only MODE_URL, unlike the library, which also has modes for hashtags,
 * mentions, emails, phone numbers and custom patterns.
 */
sealed class Mode

object MODE_URL : Mode()

class AutoLinkItem(val originalText: String, val transformedText: String, val mode: Mode)

private val URL_PATTERN = Regex("https?://\\S+")

class AutoLinkTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    // Nullable: TextView's constructor sets the text before these are assigned.
    private var modes: MutableSet<Mode>? = mutableSetOf()
    private var transformations: MutableMap<String, String>? = mutableMapOf()
    private var urlColor = Color.BLUE
    private var clickListener: ((AutoLinkItem) -> Unit)? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun addAutoLinkMode(vararg modes: Mode) {
        this.modes?.addAll(modes)
    }

    fun addUrlTransformations(vararg pairs: Pair<String, String>) {
        transformations?.putAll(pairs)
    }

    fun setUrlModeColor(color: Int) {
        urlColor = color
        invalidate()
    }

    fun onAutoLinkClick(listener: (AutoLinkItem) -> Unit) {
        clickListener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text == null || modes?.contains(MODE_URL) != true) return super.setText(text, type)
        val linked = SpannableStringBuilder()
        var last = 0
        for (match in URL_PATTERN.findAll(text)) {
            linked.append(text, last, match.range.first)
            val item = AutoLinkItem(match.value, transformations?.get(match.value) ?: match.value, MODE_URL)
            val start = linked.length
            linked.append(item.transformedText)
            linked.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickListener?.invoke(item)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = urlColor
                }
            }, start, linked.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        linked.append(text, last, text.length)
        super.setText(linked, BufferType.SPANNABLE)
    }
}
