/*
 * Shows selectable tag categories, and lets the user add or delete custom tags and then submit the
 * selection. Categories load from the ViewModel into a RecyclerView, and the adapter's category
 * list then holds the live selection state that getSelectTags, isSame and checkNextStepEnable
 * read. A snapshot taken when the list is built lets back navigation detect unsaved edits. For
 * userType 1 the selection is bound directly. Other users pass it on to CharacterTagActivity and
 * finish once that returns RESULT_OK.
 */
package com.netease.easybuddy.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyTag
import com.netease.easybuddy.model.Category
import com.netease.easybuddy.model.SelectTag
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.adapter.TagAdapter
import com.netease.easybuddy.ui.my.adapter.TagCategoryAdapter
import com.netease.easybuddy.util.onClick as onSingleClick
import com.netease.easybuddy.util.setStatusBarIconDark
import java.io.Serializable
import java.util.regex.Pattern

class AddTagsActivity : BaseActivity() {
    companion object {}
    lateinit var viewModel: CharacterTagsViewModel

    /**
     * 原有标签，用于校验返回时用户是否修改了标签
     */
    private var originSelectTags: List<SelectTag>? = null

    /**
     * 删除过自定义标签，此时需返回true
     */
    var isDeleted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarIconDark(this)
        // The ViewModel must exist before any of the observers below are registered, because each
        // of them is obtained from it.
        viewModel = ViewModelProviders.of(this, modelFactory).get(CharacterTagsViewModel::class.java)

        setContentView(R.layout.activity_add_tags)
        val user = UserManager.currentUser()
        // For userType 1 the button label changes, and the click handler below binds tags directly
        // instead of opening the next screen.
        if (user != null && user.userType == 1) {
            findViewById<Button>(R.id.nextStep).text = "确定"
        }
        findViewById<ImageButton>(R.id.actionBack).onSingleClick {
            onBackPressed()
        }
        // Only a successful load is kept, on the ViewModel; loading and error states are ignored.
        viewModel.loadUserDetail(false).observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    viewModel.userDetail = it.data
                }
            }
        })
        // The list is built only on success, and an error just hides the progress dialog.
        // getSelectTags and checkNextStepEnable depend on the adapter created there.
        viewModel.getBuddyTags().observe(this, Observer { resource ->
            when (resource?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    resource.data?.categories?.apply {
                        populateCategoryList(toMutableList())
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                }
            }
        })
        findViewById<Button>(R.id.nextStep).onSingleClick {
            // With no current user the click does nothing.
            val user = UserManager.currentUser() ?: return@onSingleClick

            if (user.userType == 1) {
                viewModel.bindBuddyTags(getSelectTags()).observe(this, Observer { resource ->
                    when (resource.status) {
                        Status.LOADING -> showInProgressDialog()
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            resource.message?.apply {
                                toast(this)
                            }
                        }

                    }
                })
            } else {
                // The selection travels as a Serializable ArrayList, and request code 1001 is
                // matched in onActivityResult.
                val intent = Intent(this@AddTagsActivity, CharacterTagActivity::class.java).apply {
                    putExtra("select_tags", getSelectTags() as Serializable)
                }
                startActivityForResult(intent, 1001)
            }
        }

    }

    /**
     * Reads the categories from the adapter, so it only works after populateCategoryList has set
     * it. Example: a category whose tags have selected values 0, 1 and null yields two SelectTags,
     * in adapter order, each carrying that category's type, color and name.
     */
    private fun getSelectTags(): ArrayList<SelectTag> {
        val categories = findViewById<RecyclerView>(R.id.categoryList).let {
            var adapter: TagCategoryAdapter = it.adapter as TagCategoryAdapter
            adapter.categories
        }
        val selectTags = ArrayList<SelectTag>()
        categories.forEach { category ->
            category.tags.forEach { buddyTag ->
                //seclected 为0表示未选中
                if (null == buddyTag.selected || 0 != buddyTag.selected) {
                    selectTags.add(SelectTag(category.type, category.color, category.name, buddyTag))
                }
            }
        }
        return selectTags
    }

    /**
     * The first callback gets a non-null tag when an existing tag is toggled, which only rechecks
     * the button, and a null tag when a custom tag is requested. The second callback confirms and
     * then deletes a custom tag.
     */
    private fun populateCategoryList(categories: MutableList<Category>) {
        checkNextStepEnable(categories)
        findViewById<RecyclerView>(R.id.categoryList).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.categoryList).let {
            it.adapter = TagCategoryAdapter(categories, { category, tag, adapter ->
                if (null != tag) {
                    checkNextStepEnable(categories)
                } else {
                    CustomTagDialog(this) {
                        // Accepts only one or more characters in the U+4E00–U+9FA5 range, so "abc"
                        // and mixed input are rejected. Returning false reports rejected input to
                        // the dialog.
                        if (!Pattern.matches("[\\u4E00-\\u9FA5]+", it)) {
                            toast("标签必须为中文")
                            return@CustomTagDialog false
                        }
                        createCustomTag(category.type, it, adapter)
                        return@CustomTagDialog true
                    }.show()
                }
            }, { category, buddyTag, adapter ->
                DeleteTagDialog(this, buddyTag.name) {
                    deleteCustomTag(category.type, buddyTag, adapter)
                }.show()
            })
        }
        // The baseline is taken after the adapter is attached, so it reflects the selection as
        // loaded from the server.
        originSelectTags = getSelectTags()
    }

    /**
     * 创建自定义标签
     */
    private fun createCustomTag(categoryType: Int, tag: String, adapter: TagAdapter) {
        // Each call registers a new observer on the returned LiveData, and that observer handles
        // loading, error and success states.
        viewModel.createCustomTag(categoryType, tag).observe(this, Observer { res ->
            when (res?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.ERROR -> {
                    dismissInProgressDialog()
                    res.message?.apply {
                        toast(this)
                    }
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    res.data?.apply {
                        // Clears every tag in this adapter, then marks the new tag selected, so it
                        // becomes the only selected tag in that adapter.
                        adapter.tags.forEach {
                            it.selected = 0
                        }
                        selected = 1
                        (adapter.tags as ArrayList<BuddyTag>).add(this)
                        adapter.refresh()
                        // The button state is recomputed from the category adapter, because the
                        // new tag changes the selection.
                        val adp = findViewById<RecyclerView>(R.id.categoryList).adapter as TagCategoryAdapter
                        checkNextStepEnable(adp.categories)
                    }
                }
            }
        })
    }

    /**
     * 删除自定义标签
     */
    private fun deleteCustomTag(categoryType: Int, tag: BuddyTag, adapter: TagAdapter) {
        // On success the tag is removed locally and the change is recorded, so leaving still
        // reports RESULT_OK.
        viewModel.deleteCustomTag(categoryType, tag.id).observe(this, Observer { res ->
            when (res?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.ERROR -> {
                    dismissInProgressDialog()
                    res.message?.apply {
                        toast(this)
                    }
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    (adapter.tags as ArrayList<BuddyTag>).remove(tag)
                    adapter.refresh()
                    // Set only after a server-side delete succeeds. onBackPressed reads it to
                    // return RESULT_OK even when the user leaves without saving.
                    isDeleted = true
                    val adp = findViewById<RecyclerView>(R.id.categoryList).adapter as TagCategoryAdapter
                    checkNextStepEnable(adp.categories)
                }
            }
        })
    }

    /**
     * 校验用户是否修改过标签
     */
    private fun isSame(): Boolean {
        // If the snapshot was never taken (the list never loaded), the tags count as changed and
        // back shows the confirmation.
        if (null == originSelectTags) {
            return false
        }
        val selectTags = getSelectTags()
        // Checking the size first keeps the index loop below within both lists.
        if (selectTags.size != originSelectTags!!.size) {
            return false
        }
        // The comparison is order-sensitive and checks only cateId and tag id. The same tags in
        // a different order count as a change.
        for (i in selectTags.indices) {
            if (selectTags[i].cateId != originSelectTags!![i].cateId) {
                return false
            }
            if (selectTags[i].tag.id != originSelectTags!![i].tag.id) {
                return false
            }
        }
        return true
    }

    override fun onBackPressed() {
        // Unchanged tags leave at once. Changed tags ask for confirmation first, and on both paths
        // RESULT_OK is returned if a custom tag was deleted.
        if (!isSame()) {
            commonDialog.showTip(this, "修改的内容未保存，是否离开？", "留下", null, "离开", {
                if (isDeleted) {
                    setResult(Activity.RESULT_OK)
                }
                super.onBackPressed()
            })
        } else {
            if (isDeleted) {
                setResult(Activity.RESULT_OK)
            }
            super.onBackPressed()
        }
    }

    private fun checkNextStepEnable(categories: MutableList<Category>) {
        // Disabled first and re-enabled at the first selected tag found, so empty categories, or
        // all tags at 0, leave the button disabled.
        findViewById<Button>(R.id.nextStep).isEnabled = false

        for (category in categories) {
            for (tag in category.tags) {
                val selected = tag.selected
                // selected 为null或非0表示选中
                if (selected == null || selected != 0) {
                    findViewById<Button>(R.id.nextStep).isEnabled = true
                    return
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from request 1001 finishes this screen, passing RESULT_OK back
        // to its caller; any other result keeps the user here.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
