/*
 * Thin wrappers that set a view's background or an image's drawable from a resource id.
 */
package ui.base.util

import android.view.View
import android.widget.ImageView

object ViewUtil {

    fun setBackgroundRes(view: View, res: Int) = view.setBackgroundResource(res)

    fun setImageRes(imageView: ImageView, res: Int) = imageView.setImageResource(res)
}
