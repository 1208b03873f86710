/*
 * Singleton client that binds to the component service and hands out feature managers built on the
 * binder the service returns. init stores the application context and callback, checks the
 * installed service's version and binds only if it is compatible. The ServiceConnection then
 * stores the binder and reports success, or on disconnect drops the managers, clears the binder
 * and reports -1. Each getter builds its manager once from the current binder and caches it until
 * a disconnect or deInit clears it, so a getter returns null until a connection has arrived.
 */
package com.tordedex.component_client

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.tordedex.component.constant.errorcode.CommonError
import com.tordedex.component.engine.IComponentEngine
import com.tordedex.component.engine.InitListener
import com.tordedex.component.keyboard.IKeyboard
import com.tordedex.component.secondaryScreen.ISecondaryScreen
import com.tordedex.component_client.keyboard.KeyboardManager
import com.tordedex.component_client.secondaryScreen.SecondaryScreenManager

@SuppressLint("StaticFieldLeak")
object ComponentEngine : IComponentEngine {
    const val TAG = "ComponentEngine"
    /**
     * Holds the application context taken from the argument to init, not the argument itself;
     * Utils reads it for the permission, binder and version checks.
     */
    var context: Context? = null
    /**
     * Receives the init result and also every later failure that Utils reports, such as a missing
     * permission or a version mismatch.
     */
    var initCallBack: InitListener? = null
    /**
     * Set only between onServiceConnected and a disconnect or deInit; the getters check it through
     * Utils.verifyBinderStatus before dereferencing it with !!.
     */
    var iSDKBinder: IComponentEngineBinder? = null

    private var secondaryScreenManager: SecondaryScreenManager? = null
    private var keyboardManager: KeyboardManager? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            Log.d(TAG, "SDK connected.")
            iSDKBinder = IComponentEngineBinder.Stub.asInterface(binder)
            initCallBack?.onResult(CommonError.SUCCESS, "")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.e(TAG, "SDK disconnect.")
            // The managers wrap sub-binders of the lost connection, so they are dropped before the
            // binder is cleared; after a reconnect the next getter call builds new ones.
            releaseManagers()
            iSDKBinder = null
            initCallBack?.onResult(-1, "SDK disconnect.")
        }
    }

    override fun init(application: Context?, callback: InitListener?) {
        Log.d(TAG, "SDK init+")
        if (application != null) {
            context = application.applicationContext
            // Stored before the version check so that a mismatch reported by
            // Utils.isVersionCompatible reaches this callback; on a mismatch no bind is made and
            // no success result follows.
            initCallBack = callback

            if (Utils.isVersionCompatible()) {
                val intent = Intent()
                intent.setPackage(Constant.SDK_SERVICE_PACKAGE_NAME)
                intent.action = Constant.SDK_SERVICE_ACTION_NAME
                intent.component = ComponentName(
                    Constant.SDK_SERVICE_PACKAGE_NAME,
                    Constant.SDK_SERVICE_CLASS_NAME
                )
                // Binding is asynchronous: success is reported later from onServiceConnected, not
                // by this call.
                application.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            }
        } else {
            Log.e(TAG, "application is null.")
            callback?.onResult(-1, "application is null.")
        }
    }

    override fun deInit() {
        Log.d(TAG, "SDK deInit-")
        unBindService()
    }

    private fun unBindService() {
        try {
            releaseManagers()
            // Any exception from these steps is logged here instead of reaching the caller, for
            // example when unbinding without an earlier bind.
            context?.unbindService(connection)
            iSDKBinder = null
            initCallBack = null
        } catch (e: Exception) {
            Log.e(TAG, "SDK unBindService error: " + e.message)
        }
    }

    /** Drops the managers made on the current binder, so the next get makes them on a new one. */
    private fun releaseManagers() {
        secondaryScreenManager?.release()
        secondaryScreenManager = null
        // Only the screen manager has a release call; the keyboard manager is just dropped.
        keyboardManager = null
    }

    /**
     *获取副屏管理类
     */
    override fun getSecondaryScreenManager(): ISecondaryScreen? {
        if (!Utils.isVersionCompatible()) return null

        return if (Utils.verifyBinderStatus()) {
            // The first call builds the manager from the binder's screen sub-binder and later
            // calls return the cached one; the !! relies on verifyBinderStatus having just
            // confirmed the binder is set.
            secondaryScreenManager ?: SecondaryScreenManager(iSDKBinder!!.viceScreenBinder).also { secondaryScreenManager = it }
        } else {
            null
        }
    }

    /**
     *获取按键管理类
     */
    override fun getKeyboardManager(): IKeyboard? {
        if (!Utils.isVersionCompatible()) return null

        //检测是否有授权
        return if (Utils.verifyPermission(context, Utils.ACCESS_KEYBOARD)
            && Utils.verifyBinderStatus()) {
            keyboardManager ?: KeyboardManager(iSDKBinder!!.keyboardBinder).also { keyboardManager = it }
        } else {
            null
        }
    }
}
