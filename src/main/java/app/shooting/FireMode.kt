package app.shooting

/** The gun simulator's fire modes. */
enum class FireMode { SINGLE, BURST, AUTO, SHAKE }
