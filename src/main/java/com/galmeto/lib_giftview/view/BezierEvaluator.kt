/*
 * Computes points on a quadratic Bezier curve for ValueAnimator.ofObject, so an animation between
 * two Points bends towards the control point fixed at construction.
 */
package com.galmeto.lib_giftview.view

import android.animation.TypeEvaluator
import android.graphics.Point

class BezierEvaluator(val controllPoint: Point) : TypeEvaluator<Point> {
    // Quadratic Bezier between the two points, bent towards controllPoint
    fun interpolate(f: Float, point: Point?, point2: Point?): Point {
        // Worked example: at f = 0.5 with start (0,0), control (100,0) and end (0,100), the result
        // is (50,25).
        val f2 = 1 - f
        return Point(
            (f2 * f2 * point!!.x + 2 * f * f2 * controllPoint.x + f * f * point2!!.x).toInt(),
            (f2 * f2 * point.y + 2 * f * f2 * controllPoint.y + f * f * point2.y).toInt()
        )
    }

    override fun evaluate(f: Float, point: Point?, point2: Point?): Point {
        return interpolate(f, point, point2)
    }
}
