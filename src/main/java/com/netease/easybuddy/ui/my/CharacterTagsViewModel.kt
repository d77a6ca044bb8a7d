/*
 * Backs a screen for viewing and editing a user's character tags. Each request method returns a
 * new LiveData, sets it to loading synchronously, then launches a coroutine on uiScope that awaits
 * an ApiService2 call and posts success or an error carrying the exception message. Deleting and
 * binding tags also rewrite buddyTags on the cached userDetail and save it through UserRepository,
 * but only after the server call succeeds.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.BuddyTag
import com.netease.easybuddy.model.BuddyTags
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.SelectTag
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class CharacterTagsViewModel @Inject constructor(
    val apiService: ApiService2,
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Set by the caller; while it is null, delete and bind change only the server, with no local
     * update.
     */
    var userDetail: UserDetail? = null

    fun getBuddyTags(): LiveData<Resource<BuddyTags>> {
        val result = MutableLiveData<Resource<BuddyTags>>()
        result.value = Resource.loading()

        uiScope.launch {
            try {
                val resp = apiService.getBuddyTagList().await()
                result.value = Resource.success(resp.data)
            } catch (e: Exception) {
                // When the exception has no message, toString on the null message yields the text
                // "null".
                result.value = Resource.error(e.message.toString())
            }
        }

        return result
    }

    fun createCustomTag(categoryType: Int, tag: String): LiveData<Resource<BuddyTag>> {
        val result = MutableLiveData<Resource<BuddyTag>>()
        result.value = Resource.loading()

        uiScope.launch {
            try {
                val resp = apiService.createBuddyTag(categoryType, tag).await()
                result.value = Resource.success(resp.data)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }

        return result
    }

    fun deleteCustomTag(categoryType: Int, tagId: Int): LiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        result.value = Resource.loading()

        uiScope.launch {
            try {
                // The response body is ignored; only a thrown exception counts as failure.
                apiService.deleteBuddyTag(categoryType, tagId).await()
                // Drop the deleted tag from the cached user detail
                userDetail?.buddyTags?.let { tags ->
                    val list = ArrayList<BuddyTag>()
                    // Keeps every tag whose id differs, in its original order, so all duplicates
                    // of tagId are dropped.
                    tags.forEach {
                        if (it.id != tagId)
                            list.add(it)
                    }
                    updateUserDetailTags(list)
                }

                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }

        return result
    }

    fun bindBuddyTags(selectTags: List<SelectTag>): LiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        result.value = Resource.loading()

        // Joins the ids with a trailing comma: tags with ids 3 and 7 give "3,7,", and an empty
        // selection gives an empty string.
        val sb = StringBuffer()
        for (tag in selectTags) {
            sb.append("${tag.tag.id},")
        }

        uiScope.launch {
            try {
                apiService.bindBuddyTag(sb.toString()).await()
                val list = ArrayList<BuddyTag>()
                // The cached tags are replaced wholesale by the selection, not merged with the
                // earlier tags.
                selectTags.forEach { list.add(it.tag) }
                updateUserDetailTags(list)

                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }

        return  result
    }

    private fun updateUserDetailTags(tags: List<BuddyTag>) {
        userDetail?.let {
            it.buddyTags = tags
            // Persists the mutated object so later loads see the new tags.
            userRepository.saveUserDetail(it)
        }
    }

    fun loadUserDetail(forceRefresh: Boolean): LiveData<Resource<UserDetail>> {
        // With no current user, no repository call is made and an absent LiveData is returned.
        val user = UserManager.currentUser() ?: return AbsentLiveData.create()
        return userRepository.loadUserDetail(user.id, forceRefresh)
    }
}
