/*
 * A ViewModel with no state or methods of its own.
 */
package basic

import androidx.lifecycle.ViewModel

class BasicViewModel : ViewModel()
