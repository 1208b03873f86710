package com.tordedex.component_client.secondaryScreen

import android.util.Log
import android.view.View

import com.tordedex.component.constant.errorcode.CommonError
import com.tordedex.component.constant.errorcode.SecondaryScreenError
import com.tordedex.component.secondaryScreen.IResultCallback
import com.tordedex.component.secondaryScreen.ISecondaryScreen
import com.tordedex.component.secondaryScreen.PicData
import com.tordedex.component_client.Utils
import com.tordedex.component_client.data.secondaryScreen.ClickableArea
import com.tordedex.component_client.data.secondaryScreen.ClickableView
import com.tordedex.component_client.data.secondaryScreen.PicRect
import com.tordedex.component_client.mainThread

import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SecondaryScreenManager(private val iBinder: IViceScreenBinder) : ISecondaryScreen {

    companion object {
        const val TAG = "SecondaryScreenManager"
        private const val CHUNK_SIZE = 256 * 3600
        private const val VIEW_TRANS_TIMEOUT = 5

        private val lock = Any()
        private val taskSeq = AtomicLong()
    }

    /**
     * SupervisorJob keeps one failed send from cancelling other launched sends. release() cancels
     * them all.
     */
    private val serviceJob: CompletableJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)
    private val currentTaskId = AtomicReference<String?>(null)

    private val clickableView = mutableListOf<ClickableView>()
    private val clickableArea = mutableListOf<ClickableArea>()

    private var resultCallback: IResultCallback? = null

    /**
     * Show picture.
     * @param picPath       Picture path.
     * @return int Show result, refer to the boot screen sdk development document for details.
     */
    override fun showPic(picPath: String): Int {
        // Checks run in a fixed order: version (-10004), then binder (-10001), then parameters
        // (-10002). Binder exceptions map to -20004.
        if (!Utils.isVersionCompatible()) return CommonError.VERSION_NOT_MATCH
        if (!Utils.verifyBinderStatus()) return CommonError.SERVICE_DISCONNECT
        if (!ScreenUtils.isImgResourceLegal(picPath)) return CommonError.PARAMETERS_INVALID

        try {
            Log.e(TAG, "[SDK]iBinder: $iBinder")
            return iBinder.showPic(picPath)
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]Show picture error, errorMessage: ${e.message}")
            return SecondaryScreenError.VICE_SCREEN_UNKNOWN
        }
    }

    /**
     * Show pictures.
     * @param picPathList         Picture path list.
     * @param intervalSeconds     Switching interval.
     * @return int Show result, refer to the boot screen sdk development document for details.
     */
    override fun showPic(picPathList: ArrayList<String>, intervalSeconds: Int): Int {
        if (!Utils.isVersionCompatible()) return CommonError.VERSION_NOT_MATCH
        if (!Utils.verifyBinderStatus()) return CommonError.SERVICE_DISCONNECT

        var pathValid = true
        picPathList.forEach { if (!ScreenUtils.isImgResourceLegal(it)) pathValid = false }
        Log.d(
            TAG,
            "[SDK]Show pictures:: picPathList = $picPathList, pathValid = $pathValid, intervalSeconds = $intervalSeconds"
        )
        // Every path must be legal and the interval must be positive, otherwise -10002.
        if (!pathValid || intervalSeconds <= 0) return CommonError.PARAMETERS_INVALID

        try {
            return iBinder.showPicList(picPathList, intervalSeconds)
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]Show pictures error, errorMessage: ${e.message}")
            return SecondaryScreenError.VICE_SCREEN_UNKNOWN
        }
    }

    /**
     * Show video.
     * @param videoPath       Video path.
     * @return int Show result, refer to the boot screen sdk development document for details.
     */
    override fun showVideo(videoPath: String): Int {
        if (!Utils.isVersionCompatible()) return CommonError.VERSION_NOT_MATCH
        if (!Utils.verifyBinderStatus()) return CommonError.SERVICE_DISCONNECT
        if (!ScreenUtils.isVideoResourceLegal(videoPath)) return CommonError.PARAMETERS_INVALID

        try {
            return iBinder.showVideo(videoPath)
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]Show video error, errorMessage: ${e.message}")
            return SecondaryScreenError.VICE_SCREEN_UNKNOWN
        }
    }

    /**
     * Turn the secondary screen on or off.
     * @param on    Turn on or off the screen.
     * @return int Set result, refer to the boot screen sdk development document for details.
     */
    override fun power(on: Boolean): Int {
        if (!Utils.isVersionCompatible()) return CommonError.VERSION_NOT_MATCH
        if (!Utils.verifyBinderStatus()) return CommonError.SERVICE_DISCONNECT

        try {
            return iBinder.power(on)
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]Control power error, errorMessage: ${e.message}")
            return SecondaryScreenError.VICE_SCREEN_UNKNOWN
        }
    }

    /**
     * Set brightness.
     *
     * @param value  Brightness of the secondary screen, from 0 to 100.
     * @return int Set result, refer to the boot screen sdk development document for details.
     */
    override fun setBrightness(value: Int): Int {
        if (!Utils.isVersionCompatible()) return CommonError.VERSION_NOT_MATCH
        if (!Utils.verifyBinderStatus()) return CommonError.SERVICE_DISCONNECT

        Log.d(TAG, "[SDK]brightness:: value = $value")
        // 0 and 100 are both accepted.
        if (value < 0 || value > 100) return CommonError.PARAMETERS_INVALID

        try {
            return iBinder.setBrightness(value)
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]Set brightness error, errorMessage: ${e.message}")
            return SecondaryScreenError.VICE_SCREEN_UNKNOWN
        }
    }

    /**
     * Set the boot-on image.
     *
     * @param filePath    Picture path.
     * @return int Set result, refer to the boot screen sdk development document for details.
     */
    override fun setBootLogo(filePath: String): Int {
        if (!Utils.isVersionCompatible()) return CommonError.VERSION_NOT_MATCH
        if (!Utils.verifyBinderStatus()) return CommonError.SERVICE_DISCONNECT
        if (!ScreenUtils.isBkgResourceLegal(filePath)) return CommonError.PARAMETERS_INVALID

        try {
            return iBinder.setBootLogo(filePath)
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]Set boot logo error, errorMessage: ${e.message}")
            return SecondaryScreenError.VICE_SCREEN_UNKNOWN
        }
    }

    /**
     * Get the resolution of the secondary screen.
     *
     * @return IntArray The resolution of the secondary screen, or null on failure.
     */
    override fun getScreenResolution(): IntArray? {
        if (!Utils.isVersionCompatible()) return null
        if (!Utils.verifyBinderStatus()) return null

        try {
            return iBinder.screenResolution
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]Get screen resolution error, errorMessage: ${e.message}")
            return null
        }
    }

    /**
     * Show a view on the secondary screen.
     * @param view      Display content.
     * @param callback  Result callback, including success and failure; may be null.
     */
    override fun show(view: View, callback: IResultCallback?) {
        handleShow(view, null, callback)
    }

    /**
     * Show a view on the secondary screen together with the pictures nested in it.
     * @param view        Display content.
     * @param picDataList    The pictures nested in the view with their positions and sizes; may be null.
     * @param callback   Result callback, including success and failure; may be null.
     */
    override fun show(view: View, picDataList: ArrayList<PicData>?, callback: IResultCallback?) {
        handleShow(view, picDataList, callback)
    }

    private fun handleShow(
        view: View,
        picDataList: ArrayList<PicData>?,
        callback: IResultCallback?,
    ) {
        // The lock lives in the companion object, so it serialises show calls across every
        // instance.
        synchronized(lock) {
            // The callback is stored before any check, so early failures below reach it through
            // notifyFailure.
            resultCallback = callback
            if (!Utils.isVersionCompatible()) {
                notifyFailure(CommonError.VERSION_NOT_MATCH, "SDK Version is not match, please check.")
                return
            }
            if (!Utils.verifyBinderStatus()) {
                notifyFailure(CommonError.SERVICE_DISCONNECT, "SDK not initialized, please initialize first.")
                return
            }

            // A view with zero width or height, such as one not yet laid out, has nothing to
            // render. It is reported as -10003.
            if (view.width == 0 || view.height == 0) {
                notifyFailure(CommonError.FEATURE_UNSUPPORTED, "Feature unsupported.")
                return
            }

            var pathValid = true
            picDataList?.forEach {
                // Every picture path must pass the image check. One bad path fails the whole
                // call with -10002.
                if (!ScreenUtils.isImgResourceLegal(it.path!!)) {
                    pathValid = false
                }
            }
            Log.d(TAG, "[SDK]Show View:: picDataList = $picDataList, pathValid = $pathValid")
            if (!pathValid) {
                notifyFailure(CommonError.PARAMETERS_INVALID, "Invalid parameter.")
                return
            }
            val bmpByte = ScreenUtils.viewToByteArray(view)
            if (bmpByte == null || bmpByte.isEmpty()) {
                notifyFailure(CommonError.PARAMETERS_INVALID, "View to byteArray abnormal.")
                return
            }
            // The clickable lists are rebuilt for each show. clickableArea holds the areas of
            // clickableView in the same order.
            clickableView.apply {
                clear()
                clickableArea.clear()
                addAll(ScreenUtils.traverseViews(view))
                if (isNotEmpty()) {
                    for (i in clickableView.indices) {
                        clickableArea.add(clickableView[i].clickArea)
                    }
                }
            }
            Log.d(TAG, "Clickable ViewCollection = $clickableView")
            // The send takes its own copy, as a newer show rebuilds the list while it runs.
            val areas = ArrayList(clickableArea)

            val taskId = "SS_${System.currentTimeMillis()}_${taskSeq.incrementAndGet()}" // 生成唯一 TaskId
            currentTaskId.set(taskId)
            Log.d(
                TAG,
                "[SDK]Begin to send bmp data:: bmpByte = ${bmpByte.size}, CHUNK_SIZE = $CHUNK_SIZE, currentTaskId = ${currentTaskId.get()}"
            )
            val picRectList = picDataList?.let {
                val list = arrayListOf<PicRect>()
                it.forEach {
                    val picRect = PicRect()
                    picRect.startX = it.startX
                    picRect.startY = it.startY
                    picRect.width = it.width
                    picRect.height = it.height
                    picRect.path = it.path
                    list.add(picRect)
                }
                list
            }
            // Sending runs on the IO dispatcher after the lock is released, so handleShow returns
            // before the transfer finishes.
            serviceScope.launch {
                try {
                    // showView sends the total byte count, timeout and callbacks before any chunk,
                    // so the receiver can pair the chunks with this taskId.
                    iBinder.showView(
                        bmpByte.size, VIEW_TRANS_TIMEOUT, picRectList, areas,
                        ShowCallback(this@SecondaryScreenManager, taskId, callback),
                        BtnClickListener(this@SecondaryScreenManager), taskId
                    )
                    // Example: 2,000,000 bytes go out as chunks of 921,600, 921,600 and 156,800
                    // bytes, tagged "0-<taskId>", "1-<taskId>" and "2-<taskId>".
                    bmpByte.toList().chunked(CHUNK_SIZE).forEachIndexed { index, chunk ->
                        Log.d(
                            TAG,
                            "[SDK]SEND...${index}, chunk = ${chunk.size}, taskId = $taskId, currentTaskId = $currentTaskId"
                        )
                        // Checked before every chunk. A newer show() replacing currentTaskId stops
                        // this send with a CancellationException (-20005). If cancelTask() or
                        // release() has cleared it to null, the send stops with a TimeoutException
                        // (-20001).
                        if (currentTaskId.get() != null && currentTaskId.get() != taskId) throw CancellationException(
                            "Task replaced by new task"
                        )
                        if (currentTaskId.get() == null) throw TimeoutException("Transmission timeout")
                        iBinder.sendChunk(chunk.toByteArray(), "$index-$taskId")
                        // This is also a suspension point. If release() cancels serviceJob here,
                        // delay throws a CancellationException, which maps to -20005.
                        delay(50)
                    }
                } catch (e: Exception) {
                    handleException(taskId, e, callback)
                } finally {
                    // Only the task that is still current clears the state. A task replaced by a
                    // newer show() leaves the newer task's callback in place.
                    if (currentTaskId.compareAndSet(taskId, null)) {
                        resultCallback = null
                        Log.e(TAG, "[SDK] Task $taskId finished")
                    }
                }
            }
        }
    }

    /**
     * Cancels only if expectedTaskId is still current, so a stale id does nothing. A running send
     * then stops at its next chunk with -20001.
     */
    fun cancelTask(expectedTaskId: String) {
        if (currentTaskId.compareAndSet(expectedTaskId, null)) Log.e(
            TAG,
            "Cancelled task: $expectedTaskId"
        )
    }

    // The lock keeps a show or release from rebuilding the list during the walk.
    fun performViewClick(buttonId: Int) = synchronized(lock) {
        for (i in clickableView.indices) {
            // Button ids are matched against clickArea.hashCode. Only the first matching view is
            // clicked.
            if (clickableView[i].clickArea.hashCode == buttonId) {
                // performClick is posted to the main thread because Android views are touched only
                // there. The view is taken now, as a show or release may clear the list first.
                val child = clickableView[i].child
                mainThread {
                    child.performClick()
                }
                break
            }
        }
    }

    private fun handleException(taskId: String, e: Exception, callback: IResultCallback?) {
        // CancellationException means the task was replaced or its job was cancelled.
        // TimeoutException means the task id was cleared. Anything else is -20004.
        val errorCode = when (e) {
            is CancellationException -> SecondaryScreenError.VICE_SCREEN_CANCELED
            is TimeoutException -> SecondaryScreenError.VICE_SCREEN_TIMEOUT
            else -> SecondaryScreenError.VICE_SCREEN_UNKNOWN
        }
        Log.e(TAG, "[SDK] Exception in task $taskId: ${e.message}", e)
        notifyFailure(errorCode, e.message.toString(), callback)
    }

    /**
     * A send passes the callback of its own show, so a newer show or a cleared field loses
     * nothing. The early failures of handleShow take the current callback.
     */
    fun notifySuccess(callback: IResultCallback?) {
        mainThread {
            callback?.onSuccess()
        }
    }

    fun notifyFailure(code: Int, msg: String, callback: IResultCallback? = resultCallback) {
        mainThread {
            callback?.onFailure(code, msg)
        }
    }

    fun release() {
        try {
            // Clearing the task id first makes a running send stop at its next chunk check.
            currentTaskId.set(null)
            synchronized(lock) { clickableView.clear(); clickableArea.clear() }
            serviceJob.cancel()
            resultCallback = null
        } catch (e: Exception) {
            Log.e(TAG, "Release error: ${e.message}")
        }
    }
}
