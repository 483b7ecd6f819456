/*
 * Holds one log tag built once through WorkManager's Logger.tagWithPrefix.
 */
package app.constraints

import androidx.work.Logger

object WorkerTags {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
