/*
 * Binder callback for one show task: the manager reports success, and any other failure, to the
 * caller's result callback, but a timeout cancels the task instead.
 */
package com.tordedex.component_client.secondaryScreen

import android.util.Log
import com.tordedex.component.constant.errorcode.SecondaryScreenError
import com.tordedex.component.secondaryScreen.IResultCallback

internal class ShowCallback(
    private val manager: SecondaryScreenManager,
    private val taskId: String,
    private val callback: IResultCallback?
) : IShowCallbackBinder.Stub() {

    override fun onSuccess() {
        Log.d(SecondaryScreenManager.TAG, "[SDK]onSuccess===>")
        manager.notifySuccess(callback)
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        Log.e(SecondaryScreenManager.TAG, "[SDK]onFailure===>errorCode = $errorCode, msg = $msg")
        when(errorCode) {
            SecondaryScreenError.VICE_SCREEN_TIMEOUT->{
                // A timeout does not notify the callback here; only the task with this id is
                // cancelled.
                manager.cancelTask(taskId)
            }
            else->{
                // A null message is replaced by an empty string.
                manager.notifyFailure(errorCode, msg ?: "", callback)
            }
        }

    }
}
