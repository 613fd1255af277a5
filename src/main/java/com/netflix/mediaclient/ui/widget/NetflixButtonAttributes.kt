package com.netflix.mediaclient.ui.widget

/** Colours and shape of a [NetflixButtonDrawable]. */
class NetflixButtonAttributes(
    val rippleColor: Int,
    val borderlessRipple: Boolean,
    val strokeWidth: Int,
    val strokeColor: Int,
    val buttonColor: Int,
    val cornerRadius: Float
)
