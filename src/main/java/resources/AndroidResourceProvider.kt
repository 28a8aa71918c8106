/*
 * Implements ResourceProvider around an Android Context, which it holds and exposes publicly.
 */
package resources

import android.content.Context

class AndroidResourceProvider(val context: Context) : ResourceProvider
