/*
 * Two values naming which way a visibility change goes.
 */
package motion

enum class VisibilityMode { HIDE, SHOW }
