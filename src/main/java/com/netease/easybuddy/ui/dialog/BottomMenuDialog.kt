/*
 * Shows a bottom sheet that lists the items of a menu resource. The resource is inflated into a
 * Menu taken from a throwaway PopupMenu, and MenuAdapter renders it in a RecyclerView. Tapping an
 * item dismisses the sheet and then passes the MenuItem to the listener. Builder inflates the menu
 * before the dialog is created, so items can be retitled or removed first. The null check in
 * inflateMenu keeps onCreate from inflating again and discarding those edits.
 */
package com.netease.easybuddy.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as setSafeClickListener

class BottomMenuDialog(context: Context,
                       private val menuId: Int,
                       val onMenuItemSelectedListener: (MenuItem) -> Unit,
                       private var showCancel: Boolean = true) : BottomSheetDialog(context) {

    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_bottom_menu)

        super.onCreate(savedInstanceState)
        inflateMenu()
        initRecyclerView()

        if (showCancel) {
            findViewById<Button>(R.id.cancel)!!.visibility = View.VISIBLE
            findViewById<Button>(R.id.cancel)!!.setSafeClickListener { dismiss() }
        } else {
            findViewById<Button>(R.id.cancel)!!.visibility = View.GONE
        }
    }

    private fun inflateMenu() {
        // Without this guard, the second call from onCreate would replace a menu the Builder
        // already changed.
        if (menu != null) return

        // The PopupMenu serves only as a source of an empty Menu. It is never shown, so it needs
        // no anchor view.
        menu = PopupMenu(context, null).menu
        MenuInflater(context).inflate(menuId, menu)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context)
        // The adapter is attached only when a menu exists, which inflateMenu ensures just before
        // this call.
        menu?.let { menu -> findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = MenuAdapter(menu) { dismiss(); onMenuItemSelectedListener(it) } }
    }

    @Suppress("unused")
    class Builder(context: Context, menuId: Int) {

        private val dialog: BottomMenuDialog

        private var onMenuItemSelectedListener: ((MenuItem) -> Unit)? = null

        init {
            // The lambda reads the field at tap time, so a listener set after construction still
            // receives taps. If no listener is set, a tap only dismisses the sheet.
            dialog = BottomMenuDialog(context, menuId, { onMenuItemSelectedListener?.invoke(it) })
            dialog.inflateMenu()
        }

        fun setItem(itemId: Int, title: String): Builder {
            // An item id missing from the menu is ignored through the safe calls, and so is the
            // same case in removeItem.
            dialog.menu?.findItem(itemId)?.title = title
            return this
        }

        fun removeItem(itemId: Int): Builder {
            dialog.menu?.removeItem(itemId)
            return this
        }

        fun setMenuItemSelectedListener(listener: (MenuItem) -> Unit): Builder {
            onMenuItemSelectedListener = listener
            return this
        }
        
        /**
         * Every call returns the same dialog instance that init created.
         */
        fun build(): BottomMenuDialog = dialog
    }

    @Suppress("unused")
    companion object {
        /**
         * Unlike the constructor, this requires showCancel to be passed explicitly.
         */
        fun show(context: Context, menuId: Int, onMenuItemSelectedListener: (MenuItem) -> Unit, showCancel: Boolean) =
                BottomMenuDialog(context, menuId, onMenuItemSelectedListener, showCancel).show()
    }
}
