/*
 * Spaces RecyclerView items by setting each item's offsets from its position, for grid and linear
 * layouts in either orientation. Spacing is given in dp and converted to pixels once, at
 * construction. Along the scrolling axis an item gets spacing only on its leading edge, plus its
 * trailing edge when it is in the last group, so neighbours are separated by exactly one gap.
 * Across the other axis, grid cells split inner gaps in half. The first and last flags decide
 * whether the outermost edges along the scrolling axis get spacing.
 */
package com.welnedor.android.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    context: Context, horizontal: Int, vertical: Int = horizontal,
    private val first: Boolean = true,
    private val last: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * The pixel value is truncated: 16 dp at density 2.625 gives 42 px.
     */
    private val horizontalSpacing: Int = context.applyDimension(horizontal)
    private val verticalSpacing: Int = context.applyDimension(vertical)

    private fun Context.applyDimension(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Without a layout manager, no offsets are set.
        val layoutManager = parent.layoutManager ?: return
        val itemCount = layoutManager.itemCount
        val position = layoutManager.getPosition(view)

        // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be matched first or
        // grids would get the linear rules.
        when (layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                val spanSizeLookup = layoutManager.spanSizeLookup
                val spanSize = spanSizeLookup.getSpanSize(position)
                val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
                val spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount)
                // This is the group index of the final item; only items in that group get trailing
                // spacing.
                val maxGroupIndex = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)

                when (layoutManager.orientation) {
                    GridLayoutManager.HORIZONTAL -> {
                        outRect.left = when {
                            spanGroupIndex > 0 || first -> horizontalSpacing
                            else -> 0
                        }
                        outRect.top = when {
                            // Outer cells get the full spacing on their outer edge and half on
                            // inner edges, so two adjacent cells add up to one full gap.
                            spanIndex == 0 -> verticalSpacing
                            else -> verticalSpacing / 2
                        }
                        outRect.right = when {
                            spanGroupIndex == maxGroupIndex && last -> horizontalSpacing
                            else -> 0
                        }
                        outRect.bottom = when {
                            // A cell ends its group when spanIndex plus spanSize equals spanCount:
                            // with 3 spans of size 1, index 2 is the last.
                            spanIndex == spanCount - spanSize -> verticalSpacing
                            else -> verticalSpacing / 2
                        }
                    }
                    GridLayoutManager.VERTICAL -> {
                        outRect.left = when {
                            // With 3 spans and 16 px spacing, column 0 gets left 16 and right 8,
                            // column 1 gets 8 and 8, and column 2 gets 8 and 16. That leaves 16 px
                            // between columns and at both outer edges.
                            spanIndex == 0 -> horizontalSpacing
                            else -> horizontalSpacing / 2
                        }
                        outRect.top = when {
                            // Only the top edge carries the gap between rows, so rows are one
                            // spacing apart; row 0 gets it only when first is true.
                            spanGroupIndex > 0 || first -> verticalSpacing
                            else -> 0
                        }
                        outRect.right = when {
                            spanIndex == spanCount - spanSize -> horizontalSpacing
                            else -> horizontalSpacing / 2
                        }
                        outRect.bottom = when {
                            spanGroupIndex == maxGroupIndex && last -> verticalSpacing
                            else -> 0
                        }
                    }
                }
            }
            is LinearLayoutManager -> {
                when (layoutManager.orientation) {
                    LinearLayoutManager.HORIZONTAL -> {
                        outRect.left = when {
                            position > 0 || first -> horizontalSpacing
                            else -> 0
                        }
                        // Horizontal lists give every item full spacing above and below.
                        outRect.top = verticalSpacing
                        outRect.right = when {
                            position == itemCount - 1 && last -> horizontalSpacing
                            else -> 0
                        }
                        outRect.bottom = verticalSpacing
                    }
                    LinearLayoutManager.VERTICAL -> {
                        outRect.left = horizontalSpacing
                        outRect.top = when {
                            position > 0 || first -> verticalSpacing
                            else -> 0
                        }
                        outRect.right = horizontalSpacing
                        outRect.bottom = when {
                            position == itemCount - 1 && last -> verticalSpacing
                            else -> 0
                        }
                    }
                }
            }
        }
    }
}
