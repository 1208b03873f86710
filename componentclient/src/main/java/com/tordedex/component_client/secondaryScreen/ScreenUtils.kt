/*
 * Checks whether a local file path names an existing image, video or background file by its
 * extension, renders a measured View into PNG bytes, and collects the visible views with click
 * listeners from a view tree. The three resource checks share the blank/existence test and the
 * lowercase extension lookup. traverseViews seeds a list and recurses through traverse, which
 * tests each node with hasClickListener and maps its bounds into root coordinates with
 * calculateRelativeRect.
 */
package com.tordedex.component_client.secondaryScreen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.tordedex.component_client.data.secondaryScreen.ClickableArea
import com.tordedex.component_client.data.secondaryScreen.ClickableView
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 副屏工具类
 */
class ScreenUtils {

    companion object {
        private const val TAG = "ScreenUtils"

        /**
         * 图片素材
         */
        fun isImgResourceLegal(path: String): Boolean {
            // The extension is lowercased first, so "a.PNG" passes, while a path without a dot
            // yields "" and fails.
            return isResourceExist(path) && when (getFileExtension(path)) {
                "gif", "png", "jpg", "jpeg" -> true
                else -> false
            }
        }

        /**
         * 视频素材
         */
        fun isVideoResourceLegal(path: String): Boolean {
            return isResourceExist(path) && when (getFileExtension(path)) {
                "mp4" -> true
                else -> false
            }
        }

        /**
         * 背景素材
         */
        fun isBkgResourceLegal(path: String): Boolean {
            // Unlike the image check, backgrounds accept bmp but not jpeg or gif.
            return isResourceExist(path) && when (getFileExtension(path)) {
                "bmp", "jpg", "png" -> true
                else -> false
            }
        }

        private fun isResourceExist(path: String): Boolean {
            // A blank path is rejected before the filesystem is queried.
            return path.isNotBlank() && File(path).exists()
        }

        private fun getFileExtension(path: String): String {
            // With "" as the fallback, "dir/img.JPG" gives "jpg", but "dir.v/file" gives "v/file",
            // which matches no accepted type.
            return path.substringAfterLast('.', "").lowercase()
        }


        /**
         * 将View转为ByteArray
         */
        fun viewToByteArray(view: View): ByteArray? {
            // The view must already be measured; a zero width or height makes createBitmap throw,
            // which is caught below and turns into null.
            try {
                // 创建位图并绘制视图
                val bitmap = Bitmap.createBitmap(
                    view.measuredWidth,
                    view.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                view.draw(Canvas(bitmap))
                // 转换为字节数组
                ByteArrayOutputStream().use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    // Returning inside use still closes the stream.
                    return stream.toByteArray()
                }
            } catch (e: Exception) {
                Log.e(TAG, "viewToByteArray:: ${e.message}")
                return null
            }
        }

        /**
         * 遍历View树 获取可点击View
         */
        fun traverseViews(rootView: View): List<ClickableView> {
            val clickableAreas = mutableListOf<ClickableView>()
            traverse(rootView, clickableAreas, rootView)
            return clickableAreas
        }

        private fun traverse(
            rootView: View,
            clickableAreas: MutableList<ClickableView>,
            view: View
        ) {
            // 检查是否可点击
            if (hasClickListener(view)) {
                // 计算相对于root坐标
                val viewR = calculateRelativeRect(view, rootView)
                // The view's hashCode is stored as the area's identifier alongside its rectangle.
                clickableAreas.add(ClickableView(view, ClickableArea(viewR, view.hashCode())))
            }
            // 递归遍历子View; the children of a hidden container are hidden too.
            if (view is ViewGroup && view.visibility == View.VISIBLE) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    traverse(rootView, clickableAreas, view.getChildAt(i))
                }
            }
        }

        private fun hasClickListener(view: View): Boolean {
            // Only the view's own visibility is checked here; hidden ancestors are excluded by
            // traverse not descending into them.
            return view.isClickable && view.visibility == View.VISIBLE
                    && view.hasOnClickListeners()
        }

        private fun calculateRelativeRect(view: View, root: View): Rect {
            var currentX = view.left
            var currentY = view.top
            // 累计父容器偏移
            var parent: ViewParent? = view.parent
            // The walk stops at root or at the first parent that is not a View. Example: left 10
            // inside a parent at left 50 scrolled by 20 gives 10 + 50 - 20 = 40, before root's
            // scroll is subtracted.
            while (parent != null && parent != root && parent is View) {
                currentX += parent.left - parent.scrollX
                currentY += parent.top - parent.scrollY
                parent = parent.parent
            }
            // 考虑根节点滚动
            currentX -= root.scrollX
            currentY -= root.scrollY
            return Rect(
                currentX,
                currentY,
                currentX + view.width,
                currentY + view.height
            )
        }
    }
}
