/*
 * Immutable holder pairing a work spec id with a value of type h_2.
 */
package app.workdata

import androidx.work.h_2

class WorkSpecProgress(val workSpecId: String, val value: h_2)
