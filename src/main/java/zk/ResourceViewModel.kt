/*
 * Keeps a ResourceProvider in a ViewModel and exposes it as a public property.
 */
package zk

import androidx.lifecycle.ViewModel
import resources.ResourceProvider

class ResourceViewModel(val resourceProvider: ResourceProvider) : ViewModel()
