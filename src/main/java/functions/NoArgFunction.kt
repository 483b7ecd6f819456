package functions

/** A callback that takes nothing and gives one value. */
interface NoArgFunction : () -> Any?
