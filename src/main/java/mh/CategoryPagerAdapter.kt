/*
 * Gives FragmentStateAdapter the controller fragments as its pages, so the page count and order
 * follow the list.
 */
package mh

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import nh.CategoryController

/**
 * The game groups sheet's pages, one per controller, in the controllers' order.
 */
class CategoryPagerAdapter(
    private val controllers: List<CategoryController>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = controllers.size

    /**
     * Returns the same instance for a position every time instead of building a new fragment.
     */
    override fun createFragment(position: Int): Fragment = controllers[position]
}
