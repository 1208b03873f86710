/*
 * Main-thread helpers sharing one Handler on the main Looper, created on first use: mainThread
 * runs the block inline when already on the main thread and otherwise posts it.
 */
package com.tordedex.component_client

import android.os.Handler
import android.os.Looper

private val mainThreadHandlerDelegate = lazy {
    Handler(Looper.getMainLooper())
}

/**
 * 获取主线程的Handler
 */
val mainThreadHandler: Handler by mainThreadHandlerDelegate

/**
 * 是否在主线程运行
 */
val isMainThread: Boolean get() = Looper.myLooper() == Looper.getMainLooper()

/**
 * 在主线程运行
 */
fun mainThread(block: () -> Unit) {
    if (isMainThread) block() else mainThreadHandler.post { block() }
}

/**
 * 在主线程延迟运行
 */
fun mainThread(delayMillis: Long, block: () -> Unit) = mainThreadHandler.postDelayed({ block() }, delayMillis)
