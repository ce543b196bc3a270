/*
 * Wraps an inflated Button as an SBView with a title, an equal margin on every side and two touch
 * hooks: an optional one on press and a required one on release. The constructor does all the
 * wiring, so the button is ready once built. setActive, setLoading and setInactive each set a
 * background and text colour pair, and the last call wins because no state is kept.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewButtonBinding

class SBButtonView(val context: Context, title: String, touchDownMethod: ((Button) -> Unit)? = null, callbackMethod: (Button) -> Unit) : SBView {
    override fun getView(): Button {
        return binding.root
    }

    var binding: ViewButtonBinding
    lateinit var button: Button

    init {
        binding = ViewButtonBinding.inflate(LayoutInflater.from(context))

        button = binding.root
        button.text = title
        // Returning true on ACTION_DOWN keeps the gesture with this listener so that ACTION_UP
        // arrives here. MOVE, CANCEL and other actions return false and fire neither hook.
        button.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownMethod?.invoke(button)
                return@setOnTouchListener true
            }

            if (event.action == MotionEvent.ACTION_UP) {
                // performClick runs any click listener and click accessibility handling before the
                // release callback.
                v.performClick()
                callbackMethod.invoke(button)
                return@setOnTouchListener true
            }

            return@setOnTouchListener false
        }

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // getDimension already returns pixels, so this margin needs no dp conversion, unlike the
        // one in setMargin.
        val margin = context.resources.getDimension(R.dimen.margin_general).toInt()

        params.setMargins(margin, margin, margin, margin)
        button.layoutParams = params
    }

    fun setText(text: String) {
        getView().text = text
    }

    fun setActive() {
        getView().setBackgroundColor(context.resources.getColor(R.color.active_background))
        getView().setTextColor(context.resources.getColor(R.color.active_text))
    }

    fun setLoading() {
        getView().setBackgroundColor(context.resources.getColor(R.color.loading_background))
        getView().setTextColor(context.resources.getColor(R.color.loading_text))
    }

    fun setInactive() {
        getView().setBackgroundColor(context.resources.getColor(R.color.inactive_background))
        getView().setTextColor(context.resources.getColor(R.color.inactive_text))
    }

    /**
     * Takes dp, so a margin of 8 at density 2.0 gives 16 px. It edits the params set in init in
     * place, so they must still be LinearLayout.LayoutParams.
     */
    fun setMargin(margin: Float) {
        val marginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            margin,
            context.resources.displayMetrics
        ).toInt()

        val params = button.layoutParams as LinearLayout.LayoutParams
        params.setMargins(marginPx, marginPx, marginPx, marginPx)
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }
}
