/*
 * Names the package, service class and bind action that ComponentEngine puts into its bind intent,
 * with the class and action built from the package name.
 */
package com.tordedex.component_client

object Constant {
    const val SDK_SERVICE_PACKAGE_NAME = "com.tordedex.component_service"
    /**
     * These resolve to com.tordedex.component_service.ComponentService and
     * com.tordedex.component_service.service.
     */
    const val SDK_SERVICE_CLASS_NAME = SDK_SERVICE_PACKAGE_NAME + ".ComponentService"
    const val SDK_SERVICE_ACTION_NAME = SDK_SERVICE_PACKAGE_NAME + ".service"
}
