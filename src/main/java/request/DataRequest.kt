package request

/**
 * What the sync backend is asked for: the records of these ids.
 */
data class DataRequest(val ids: List<String>)
