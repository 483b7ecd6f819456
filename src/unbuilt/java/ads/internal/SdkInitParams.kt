/*
 * Bundles the context, an optional scheduled executor, the initializer and identity;
 * tokenGenerator is accepted but not kept as a property.
 */
package ads.internal

import android.content.Context
import java.util.concurrent.ScheduledExecutorService

class SdkInitParams(
    val context: Context,
    val executor: ScheduledExecutorService?,
    val sdkInitializer: SdkInitializer,
    tokenGenerator: TokenGenerator,
    val identity: Identity
)
