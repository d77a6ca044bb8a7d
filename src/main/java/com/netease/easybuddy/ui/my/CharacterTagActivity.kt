/*
 * Shows a vertically draggable list of the tags passed in by the caller, a preview card with the
 * user's avatar, nickname and the first tag, and a save button. The same list instance from the
 * intent is shared by the adapter, the drag callback and the save call, so reordering it in onMove
 * is what the adapter shows and what gets saved. Drags start only from the adapter's callback; on
 * each drop the list is refreshed and the preview is rebound to whatever tag now sits first.
 * Saving hands the current order to the view model and closes with RESULT_OK once that succeeds.
 */
package com.netease.easybuddy.ui.my

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.SelectTag
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.apply.RoundImageView
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.adapter.SortTagAdapter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.intToColorInt
import com.netease.easybuddy.util.onClick as onThrottleClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import java.util.Collections

class CharacterTagActivity : BaseActivity() {
    /**
     * Assigned in onCreate before bindSelectedTag is first called; bindSelectedTag reads it, so
     * calling that earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CharacterTagsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_character_tag)
        findViewById<ImageButton>(R.id.actionBack).onThrottleClick {
            finish()
        }
        viewModel = ViewModelProviders.of(this, modelFactory)
            .get(CharacterTagsViewModel::class.java)
        // The cast is unchecked. Collections.swap below needs a list that supports replacing
        // elements. get(0) is called on this list further down, so an empty list throws
        // IndexOutOfBoundsException there.
        val selectTags = intent.getSerializableExtra("select_tags") as List<SelectTag>
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Created lazily on the first onChildDrawOver and then reused, so its size comes from
            // the first item drawn while dragging.
            private var cachedBitmap: Bitmap? = null
            private val background =
                resources.getDrawable(R.drawable.character_tag_bg) as NinePatchDrawable

            // With long-press dragging off, a drag can begin only through the startDrag call that
            // the adapter makes.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Only up and down are allowed for dragging; the swipe flags are 0, so onSwiped is
                // never reached.
                return makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                // The item is moved one step at a time so the items in between each shift by one,
                // which matches notifyItemMoved. For example, moving 1 to 3 in [a,b,c,d] does
                // swap(1,2) and then swap(2,3), giving [a,c,d,b].
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(selectTags, i, i + 1)
                    }
                } else {
                    // Moving 3 to 1 in [a,b,c,d] does swap(3,2) and then swap(2,1), giving
                    // [a,d,b,c].
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(selectTags, i, i - 1)
                    }
                }

                findViewById<RecyclerView>(R.id.tagList).adapter!!
                    .notifyItemMoved(fromPosition, toPosition)
                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the held item at its new position.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)
                // A full refresh after the drop redraws every row from the reordered list.
                recyclerView.adapter!!.notifyDataSetChanged()
                // The preview follows the new first tag; passing false as isInit goes to
                // loadUserDetail.
                bindSelectedTag(selectTags.get(0), false)
            }

            override fun onChildDrawOver(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                super.onChildDrawOver(
                    canvas,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                val backgroundPadding = Rect()
                background.getPadding(backgroundPadding)

                // Grows the nine-patch by its padding so the frame surrounds the item. For
                // example, a 300x60 item with 10px padding on each side gives 320x80 bounds.
                background.setBounds(
                    0,
                    0,
                    viewHolder.itemView.width + backgroundPadding.left + backgroundPadding.right,
                    viewHolder.itemView.height + backgroundPadding.top + backgroundPadding.bottom
                )

                // Build the frame once: the background with its inner area cleared
                if (cachedBitmap == null) {
                    // ALPHA_8 keeps only alpha. The bitmap is sized from these first bounds, and a
                    // later item of a different size still reuses it.
                    cachedBitmap = Bitmap.createBitmap(
                        background.bounds.width(),
                        background.bounds.height(),
                        Bitmap.Config.ALPHA_8
                    )
                    val cacheCanvas = Canvas(cachedBitmap!!)
                    // Drawing into a separate layer lets the CLEAR rectangle erase only what the
                    // background drew here.
                    val saveCount = cacheCanvas.saveLayer(
                        0f, 0f,
                        background.bounds.width() * 1f, background.bounds.height() * 1f,
                        null, Canvas.ALL_SAVE_FLAG
                    )

                    background.draw(cacheCanvas)

                    val paint = Paint()
                    paint.color = Color.WHITE
                    // CLEAR erases whatever lies under the rectangle whatever the paint colour.
                    // The rectangle spans the full width between the top and bottom padding, so
                    // only the top and bottom strips of the frame are kept.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                    cacheCanvas.drawRect(
                        Rect(0,
                            backgroundPadding.top,
                            background.bounds.width(),
                            background.bounds.height() - backgroundPadding.bottom
                        ),
                        paint
                    )

                    cacheCanvas.restoreToCount(saveCount);
                }

                // itemView.y includes the drag translation, so the frame follows the held item.
                // Shifting it up by the top padding puts the kept top strip just above the item.
                canvas.drawBitmap(
                    cachedBitmap!!,
                    0f,
                    viewHolder.itemView.y * 1f - backgroundPadding.top,
                    null
                )

            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // Skip drawing moves that would take the item outside the list
                var interceptSuper = false
                if (viewHolder != null) {
                    // Checks where the item would be with this frame's offset. For example, top 20
                    // with dY -30 gives -10, so super is skipped and the item keeps its last drawn
                    // translation instead of leaving the list.
                    val top = viewHolder.itemView.top + dY
                    val bottom = viewHolder.itemView.bottom + dY
                    if (top < 0 || bottom > recyclerView.height) {
                        interceptSuper = true
                    }
                }
                if (!interceptSuper) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }

            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Any other row is accepted as a drop target.
                return true
            }

        })
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.tagList))
        findViewById<RecyclerView>(R.id.tagList).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the shared list and a callback that starts the drag for the row it is
        // given.
        findViewById<RecyclerView>(R.id.tagList).adapter =
            SortTagAdapter(selectTags) { viewHolder ->
                itemTouchHelper.startDrag(viewHolder)
            }

        // Fills the preview once at start-up, passing true as isInit.
        bindSelectedTag(selectTags.get(0), true)

        findViewById<Button>(R.id.save).onThrottleClick {
            // Each click observes a newly returned LiveData. A null resource or status matches no
            // branch and is ignored.
            viewModel.bindBuddyTags(selectTags).observe(this, Observer {
                when (it?.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        // The toast is shown only when the error carries a message; the dialog is
                        // dismissed either way.
                        it.message?.let { it1 -> toast(it1) }
                    }
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            })
        }
    }

    /**
     * Each call adds another observer on the LiveData from loadUserDetail. Only SUCCESS is
     * handled: the data is stored on the view model, and the avatar is loaded only when it is
     * non-null.
     */
    private fun bindSelectedTag(selectTag: SelectTag, isInit: Boolean) {
        viewModel.loadUserDetail(isInit).observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    viewModel.userDetail = it.data
                    it.data?.let { userDetail ->
                        userDetail.avatar?.let { url ->
                            imageLoader.load(url, findViewById<RoundImageView>(R.id.pic))
                        }
                        findViewById<TextView>(R.id.name).text = userDetail.nickname
                        findViewById<TextView>(R.id.tag).text = selectTag.tag.name
                        val drawable = QMUIRoundButtonDrawable()
                        // The tag background takes its colour from the tag's cateColor, with 178
                        // passed to intToColorInt.
                        drawable.setBgData(ColorStateList.valueOf(intToColorInt(selectTag.cateColor, 178)))
                        drawable.setIsRadiusAdjustBounds(false)
                        // 3dp is converted to pixels and made a float for the corner radius.
                        drawable.setCornerRadius(this.dp2px(3) * 1f)
                        findViewById<TextView>(R.id.tag).setBackgroundDrawable(drawable)
                    }
                }
            }
        })
    }

    companion object
}
