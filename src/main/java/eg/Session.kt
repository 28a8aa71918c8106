package eg

/**
 * Body of the session validation call: the session itself travels in the cookies.
 */
class Session
