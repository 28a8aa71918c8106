package types

/**
 * The size an image is requested at from the image server.
 */
enum class ImageScale { NORMAL, LARGE }
