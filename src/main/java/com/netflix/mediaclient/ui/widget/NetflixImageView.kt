package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.netflix.nfgsdk.R

/**
 * An image view that shows a placeholder while it holds no image, e.g. while an image loads or
 * after a load failed.
 */
class NetflixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        if (drawable == null) setImageDrawable(null)
    }

    /** Loads [url] with Glide; the avatar placeholder stands in until it loads and if it fails. */
    fun showImage(url: String?) {
        Glide.with(this)
            .load(url)
            .placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.avatar_placeholder)
            .into(this)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable ?: AppCompatResources.getDrawable(context, R.drawable.image_placeholder))
    }
}
