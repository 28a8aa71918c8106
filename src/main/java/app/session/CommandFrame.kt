/*
 * Holds a command name with optional headers and body, set once through one of three constructors.
 * A shared regex parses header pairs.
 */
package app.session

import java.util.HashMap
import java.util.regex.Pattern

class CommandFrame {
    val command: String
    var headers: Map<String, String> = HashMap()
        private set
    var body: String? = null
        private set

    constructor(command: String, headers: MutableMap<String, String>) {
        this.command = command
        this.headers = headers
    }

    constructor(command: String, headers: MutableMap<String, String>, body: String?) {
        this.command = command
        this.headers = headers
        this.body = body
    }

    /**
     * With this constructor, headers stay an empty HashMap and body stays null.
     */
    constructor(command: String) {
        this.command = command
    }

    companion object {
        // Matches a single "key : value" header pair.
        private val HEADER_PATTERN: Pattern =
            Pattern.compile("([^:\\s]+)\\s*:\\s*([^:\\s]+)")

        /**
         * Neither side may contain colons or whitespace. For example, "id : 42" yields groups "id"
         * and "42".
         */
        val headerPattern: Pattern
            get() = HEADER_PATTERN
    }
}
