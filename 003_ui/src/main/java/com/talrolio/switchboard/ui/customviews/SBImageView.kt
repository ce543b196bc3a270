/*
 * Shows a drawable resource as a square SBView, sized by image_size and with margin_general on
 * every side. onClick turns it into a tinted, tappable icon.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewImageBinding

class SBImageView(val context: Context, resource: Int): SBView {
    lateinit var binding: ViewImageBinding

    init {
        binding = ViewImageBinding.inflate(LayoutInflater.from(context))
        val imageView = binding.root
        // Both layout sides use this one pixel size, so the image is always square.
        val size = context.resources.getDimension(R.dimen.image_size).toInt()

        imageView.setImageResource(resource)

        val params = LinearLayout.LayoutParams(
            size,
            size
        )

        val margin = context.resources.getDimension(R.dimen.margin_general).toInt()

        params.setMargins(margin, margin, margin, margin)
        imageView.layoutParams = params
    }

    fun onClick(callbackMethod: () -> Unit) {
        // SRC_IN keeps the drawable's alpha shape but paints it fully in the tappable colour,
        // which marks the image as clickable.
        binding.root.setColorFilter(
            context.getColor(R.color.tappable_text_color),
            PorterDuff.Mode.SRC_IN
        );

        // Each call replaces any earlier listener and applies the tint again.
        binding.root.setOnClickListener {
            callbackMethod.invoke()
        }
    }

    override fun getView(): View {
        return binding.root
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }
}
