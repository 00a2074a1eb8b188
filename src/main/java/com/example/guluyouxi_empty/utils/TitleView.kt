/*
 * A custom title bar that inflates its own layout into itself, with a title, a close button and an
 * optional "more" icon. The constructor copies XML attributes into private fields, and initView
 * then applies them once. After that, only setText and the two click-listener setters change the
 * bar. Click listeners are built through SimpleClick: the caller's lambda runs against a new
 * SimpleClick and registers a handler with onClick.
 */
package com.example.guluyouxi_empty.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ruimingkeji.gulu.R

class TitleView : LinearLayout {

    private lateinit var title: TextView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)

    //构造
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        val array = context.obtainStyledAttributes(attributes, R.styleable.TitleView)
        // Values are read before initView so the inflated views get them.
        text = array.getString(R.styleable.TitleView_text) ?: ""
        textColor = array.getColor(R.styleable.TitleView_textColor, resources.getColor(R.color.font_33))
        bgColor = array.getColor(R.styleable.TitleView_bgColor, Color.WHITE)
        moreVisibility = array.getBoolean(R.styleable.TitleView_moreVisibility, false)
        closeVisibility = array.getBoolean(R.styleable.TitleView_closeVisibility, true)
        moreDrawable = array.getResourceId(R.styleable.TitleView_moreDrawable, R.drawable.frag_home_download)
        // getDimension returns pixels, so the 20dp default is also converted to pixels with dip.
        moreHeight = array.getDimension(R.styleable.TitleView_moreHeight, context.dip(20).toFloat())
        moreWidth = array.getDimension(R.styleable.TitleView_moreWidth, context.dip(20).toFloat())
        array.recycle()
        initView(context)
    }

    private lateinit var close: ImageView

    private lateinit var more: ImageView

    //文本颜色
    private var textColor: Int = Color.BLACK

    private var bgColor: Int = Color.WHITE

    private var closeVisibility = true

    private var moreDrawable = R.drawable.frag_home_download

    private var moreWidth = 1F
    private var moreHeight = 1F

    private var text: String = ""

    //是否可见 more
    private var moreVisibility = false

    private fun initView(con: Context) {
        LayoutInflater.from(con).inflate(R.layout.titleview, this, true)
        close = findViewById(R.id.close)
        title = findViewById(R.id.tvTitle)
        more = findViewById(R.id.titleMore)
        findViewById<ConstraintLayout>(R.id.titleBar).setBackgroundColor(bgColor)
        // The close button finishes the host only when the context is an Activity; otherwise a
        // click does nothing. setOnCloseClickListener replaces this handler.
        close.setOnClickListener { (con as? Activity)?.finish() }
        title.text = text
        more.setImageResource(moreDrawable)
        // Each side gets half the gap between 40dp and the icon size. For example, at density 2
        // with a 40px-wide icon: (80 - 40) / 2 = 20px left and right.
        more.setPadding(
            ((con.dip(40) - moreWidth) / 2).toInt(),
            ((con.dip(40) - moreHeight) / 2).toInt(),
            ((con.dip(40) - moreWidth) / 2).toInt(),
            ((con.dip(40) - moreHeight) / 2).toInt(),
        )
        more.visibility = if (moreVisibility) VISIBLE else GONE
        close.visibility = if (closeVisibility) VISIBLE else GONE
        title.setTextColor(textColor)
    }

    //设置Text
    fun setText(text: String) {
        // Only the TextView changes; the text field keeps its constructor value.
        title.text = text
    }

    fun setOnMoreOnClickListener(listener: SimpleClick.() -> Unit) {
        // Each click builds a fresh SimpleClick. If the lambda never calls onClick, the click does
        // nothing; if it calls onClick twice, the last handler wins.
        more.setOnClickListener { v -> SimpleClick().apply(listener).click(v) }
    }

    fun setOnCloseClickListener(listener: SimpleClick.() -> Unit) {
        close.setOnClickListener { v -> SimpleClick().apply(listener).click(v) }
    }

    fun Context.dip(value: Int): Int {
        // Truncates toward zero, so 1 at density 1.5 gives 1px.
        return (value.toFloat() * resources.displayMetrics.density).toInt()
    }

    fun Context.dip(value: Float): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    interface OnClick {
        fun click(v: View)
    }

    class SimpleClick : TitleView.OnClick {

        /**
         * Stays null until onClick is called.
         */
        private var _OnClick: ((v: View) -> Unit)? = null

        fun onClick(listener: (v: View) -> Unit) {
            _OnClick = listener
        }

        override fun click(v: View) {
            _OnClick?.invoke(v)
        }
    }
}
