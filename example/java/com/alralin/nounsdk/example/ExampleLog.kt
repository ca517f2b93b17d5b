package com.alralin.nounsdk.example

/**
 * What the example host sees, printed for the README's start command.
 */
object ExampleLog {
    fun print(line: String) = println("[host] $line")
}
