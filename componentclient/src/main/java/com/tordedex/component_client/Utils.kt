/*
 * Gates that ComponentEngine runs before binding or handing out managers: caller permission,
 * presence of context and binder, and version compatibility with the installed service package.
 * verifyPermission, verifyBinderStatus and the no-argument isVersionCompatible log each failure
 * and report it through ComponentEngine.initCallBack before returning false, so callers only act
 * on the Boolean. Compatibility compares just the first two dotted numbers of the client and
 * service versions.
 */
package com.tordedex.component_client

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.tordedex.component.constant.errorcode.CommonError

class Utils private constructor() {
    companion object {
        const val ACCESS_KEYBOARD = "android.permission.SUPER_PERMISSIONS_KEYBOARD"

        private val permissionErrorMap = mapOf(
            ACCESS_KEYBOARD to CommonError.FEATURE_NOPERMISSION
        )

        fun verifyPermission(context: Context?, permission: String): Boolean {
            if (context == null) return false
            return (context.checkCallingOrSelfPermission(permission) ==
                    PackageManager.PERMISSION_GRANTED).also {
                if (!it) {
                    // A permission with no entry in the map is reported with -1.
                    val errorCode = permissionErrorMap[permission] ?: -1
                    Log.e(
                        ComponentEngine.TAG,
                        "${errorCode}, ComponentSDK no granted permission: $permission"
                    )

                    // The permission error reaches the callback on the main thread, whereas the
                    // binder and version errors below reach it on the calling thread.
                    mainThread {
                        ComponentEngine.initCallBack?.onResult(
                            errorCode,
                            "ComponentSDK no granted permission: $permission"
                        )
                    }
                }
            }
        }

        fun verifyBinderStatus(): Boolean {
            val errorMsg: MutableList<String> = mutableListOf()
            // Both checks run and their messages add up; with context and binder both null, the
            // callback gets two lines joined by a newline.
            ComponentEngine.context ?: run {
                errorMsg.add("Application context is null.")
            }
            ComponentEngine.iSDKBinder ?: run {
                errorMsg.add("Service is disconnect.")
            }
            return if (errorMsg.isNotEmpty()) {
                Log.e(ComponentEngine.TAG, errorMsg.joinToString("\n"))
                ComponentEngine.initCallBack?.onResult(-1, errorMsg.joinToString("\n"))
                false
            } else {
                true
            }
        }

        fun isVersionCompatible(): Boolean {
            val errorMsg: MutableList<String> = mutableListOf()
            ComponentEngine.context ?: run {
                errorMsg.add("Application context is null.")
            }
            val componentClientVersion = "1.2.4"
            // A missing service package or a null context gives an empty version, which
            // parseVersion rejects, so the check fails.
            val componentServiceVersion = ComponentEngine.context?.let {
                getVersionByPackageName(it, Constant.SDK_SERVICE_PACKAGE_NAME) ?: ""
            } ?: ""
            val ret = isVersionCompatible(componentClientVersion, componentServiceVersion)
            // The mismatch message is added only when the comparison failed.
            with("SDK Version is not match, componentClientVersion: $componentClientVersion, componentServiceVersion: $componentServiceVersion") {
                if (!ret) errorMsg.add(this)
            }
            // The list is non-empty when the context is null or the comparison failed, and a null
            // context always makes the comparison fail as well.
            return if (errorMsg.isNotEmpty()) {
                Log.e(ComponentEngine.TAG, "SDK Version is not match, componentClientVersion: $componentClientVersion, componentServiceVersion: $componentServiceVersion")
                ComponentEngine.initCallBack?.onResult(CommonError.VERSION_NOT_MATCH, errorMsg.joinToString("\n"))
                false
            } else {
                ret
            }
        }

        /**
         * 通过包名获取版本号
         * @param context 上下文
         * @param packageName 包名，为null时获取当前应用包名的版本
         */
        fun getVersionByPackageName(context: Context, packageName: String? = null): String? {
            try {
                // A null packageName falls back to the caller's own package; versionName can
                // itself be null.
                return context.packageManager.getPackageInfo(packageName ?: context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 判断两个版本号是否兼容
         * - 版本号格式 3.1.3(main.middle.minor)
         * - 版本不兼容条件
         *   - 主版本号不同
         *   - 客户端中间版本号 > 服务端中间版本号
         * @param clientVersion 客户端版本号
         * @param serviceVersion 服务端版本号
         */
        fun isVersionCompatible(clientVersion: String, serviceVersion: String): Boolean {
            val client = parseVersion(clientVersion)?:return false
            val server = parseVersion(serviceVersion)?:return false
            // Example: client "1.2.4" parses to (1,2). A service at "1.3.0" gives (1,3), which
            // passes; "1.1.9" gives (1,1) and fails because 2 > 1; "2.2.0" fails because the major
            // numbers differ. Patch numbers are never compared.
            return client.first == server.first && client.second <= server.second
        }

        /**
         * 解析版本号
         * @param version 版本号
         * @return Pair<Int,Int> 主版本号和中间版本号
         */
        private fun parseVersion(version: String): Pair<Int, Int>? {
            val parts = version.split(".")
            // A version with no dot, such as "3" or the empty string, is rejected.
            if (parts.size < 2) return null
            val main = parseVersionExtractFirstNumber(parts[0])?:return null
            // Only the first two parts are read, so "1.2.4-beta" parses to (1,2).
            val middle = parseVersionExtractFirstNumber(parts[1])?:return null
            return Pair(main, middle)
        }

        /**
         * 提取版本号中的第一个数字
         */
        private fun parseVersionExtractFirstNumber(str: String): Int? {
            val regex = Regex("\\d+")
            // Takes the first run of digits, so "v2" yields 2 and "rc" yields null; a run too long
            // for Int also yields null through toIntOrNull.
            return regex.find(str)?.value?.toIntOrNull()
        }
    }
}
