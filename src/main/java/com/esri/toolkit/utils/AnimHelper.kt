/*
 * Provides a spring-like interpolator and two helpers that show or hide a view with a
 * bottom-to-top or top-to-bottom animation resource. Each helper first checks the view's current
 * visibility, so a repeated call does not start the animation again.
 */
package com.esri.toolkit.utils

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import com.esri.resources.R
import kotlin.math.pow
import kotlin.math.sin

object AnimHelper {

    class SpringScaleInterpolator(private val factor: Float) : Interpolator {
        override fun getInterpolation(input: Float): Float {
            // Computes 2^(-10x)·sin((x − factor/4)·2π/factor) + 1. At x = 0 the sine is sin(−π/2)
            // = −1, so the output is 0. At x = 1 the decaying term is about 0.001, so the output
            // settles near 1 after oscillating around it.
            return (2.0.pow((-10 * input).toDouble()) * sin((input - factor / 4) * (2 * Math.PI) / factor) + 1).toFloat()
        }
    }

    /**
     * 视图从底部向顶部显示动画
     * @param view 需要显示的视图
     * @param context 上下文
     */
    fun onScaleAnimationFromBootomToTopShow(view: View, context: Context?) {
        //视图当前不可见才加载显示动画
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
            view.animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_from_bottom_view_show)
        }
    }

    /**
     * 视图从顶部向底部隐藏动画
     * @param view 需要显示的视图
     * @param context 上下文
     */
    fun onScaleAnimationFromTopToBottomHide(view: View, context: Context?) {
        //视图当前可见才加载隐藏动画
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.VISIBLE
            view.animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_from_top_view_hide)
            view.visibility = View.GONE
        }
    }


}
