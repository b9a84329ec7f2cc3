/*
 * Base launch arguments: the lifecycle owner and the context that a mini app opens from.
 */
package io.miniapp.core.openplatform.miniapp

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner

/**
 * The class and both properties are open so subclasses can override them.
 */
@Keep
open class WebAppLaunchParameters(
    /** 生命周期持有者。 */
    open val owner: LifecycleOwner,
    /** 页面打开的源上下文。 */
    open val context: Context
)
