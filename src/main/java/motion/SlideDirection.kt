package motion

/** Where a control slides to (hide) or toward (show). */
enum class SlideDirection { LEFT, RIGHT }
