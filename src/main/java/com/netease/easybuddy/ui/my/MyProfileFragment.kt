/*
 * Shows the signed-in user's profile page. It loads a UserDetail through MyViewModel and fills the
 * header, counters, menu entries, response-time controls and click targets from it. Loading starts
 * lazily: refresh runs when the pager switches this page on and the network reports connected, on
 * resume while still uninitialized, or whenever ApiHelper's refresh signal emits true. populate
 * caches the detail in the view model so onResume can recompute the edit-profile red point without
 * a new request. Per-menu red points are remembered through PreferenceHelper flags, and
 * checkRedPoint clears the view model's aggregate isShowRedPoint once the tracked ones are all
 * hidden.
 */
package com.netease.easybuddy.ui.my

import com.netease.easybuddy.util.onPreDraw
import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.TypefaceCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.apply.AptitudeApplyActivity
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponActivity
import com.netease.easybuddy.ui.discover.AllDynamicActivity
import com.netease.easybuddy.ui.free.FirstOrderFreeActivity
import com.netease.easybuddy.ui.free.RulesActivity
import com.netease.easybuddy.ui.order.OrderActivity
import com.netease.easybuddy.ui.settings.SettingsActivity
import com.netease.easybuddy.ui.vip.VipPrivilegeActivity
import com.netease.easybuddy.ui.wallet.WalletActivity
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.largeMoneyTrailingZero
import com.netease.easybuddy.util.largeMoneyUnit
import com.netease.easybuddy.util.supportTranslucent
import com.netease.easybuddy.widget.TabPagerAdapter
import com.netease.easybuddy.widget.Picker
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_my.*

class MyProfileFragment: BaseFragment(), TabPagerAdapter.OnPageSwitchedListener{

    @Inject
    lateinit var viewModel: MyViewModel

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var yunxinService: YunxinService

    // Becomes true only in the SUCCESS branch of refresh. It gates the loads started from
    // onPageStateChanged, its network observer and onResume, but not the load started by the
    // refresh signal.
    private var initialized: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    // Removing earlier observers first keeps repeated page switches from stacking several network
    // observers that would each call refresh. The inner check of initialized is repeated because a
    // connectivity emission can arrive after a load has already succeeded.
    override fun onPageStateChanged(isOn: Boolean) {
        if (isOn && !initialized) {
            networkManager.connected.removeObservers(this)
            networkManager.connected.observe(this, Observer
            {
                if (it == true && !initialized) {
                    refresh()
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the cached detail, isReadyState and isShowRedPoint are shared
        // with any other fragment of that activity that asks for MyViewModel.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MyViewModel::class.java)
        // When the window is translucent, the status bar height is added to the avatar's top
        // margin. For example, a 24px status bar turns a 16px margin into 40px. The null check
        // covers the block running after the view is gone.
        userAvatar.onPreDraw {
            if(userAvatar!= null){
                var statusBarHeight = 0
                if (supportTranslucent()) {
                    statusBarHeight = getStatusBarHeight(activity!!)
                }
                userAvatar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin += statusBarHeight
                }
            }
        }
        // A null emission leaves the visitor red point as it is. true shows the point and false
        // hides it.
        yunxinService.visitorMsgReceived.observe(this, Observer
        {
            it?.run {
                if (this) {
                    visitorRedPoint.visibility = View.VISIBLE
                } else {
                    visitorRedPoint.visibility = View.GONE
                }
            }
        })
        // Same pattern for the wallet red point, driven by the showRedPoint field of the coupon
        // message rather than by a plain Boolean.
        yunxinService.couponMsgReceived.observe(this, Observer
        {
            it?.run {
                if (this.showRedPoint) {
                    walletRedPoint.visibility = View.VISIBLE
                } else {
                    walletRedPoint.visibility = View.GONE
                }
            }
        })
        // Every true emission reloads, even after initialization, so this is the path that forces
        // the profile to update later.
        ApiHelper.apiClient.refreshSignal().observe(this, Observer
        {
            if (it == true){
                refresh()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // userVisibleHint keeps a page that is resumed but not showing in the pager from starting
        // a load.
        if(userVisibleHint && !initialized){
            refresh()
        }
        // Uses the detail cached by populate, because the character_tags_viewed preference may
        // have changed on another screen. The point shows only for a user type other than 1 with
        // null or empty buddyTags and the preference still false. In that case the drawable
        // padding widens from 6dp to 20dp.
        viewModel.userDetail?.apply {
            modifyProfileRedPoint.visibility = View.GONE
            activity?.let {
                modifyProfile.compoundDrawablePadding = dp2px(it, 6)
            }
            if (this.userType != 1 && (this.buddyTags == null || this.buddyTags!!.isEmpty())) {
                activity?.let {
                    val hasViewed = PreferenceHelper.get(it, "character_tags_viewed", false)
                    if (!hasViewed){
                        modifyProfileRedPoint.visibility = View.VISIBLE
                        modifyProfile.compoundDrawablePadding = dp2px(it, 20)
                    }
                }
            }
            checkRedPoint()
        }
    }

    private fun refresh(){
        // The resource is handled by status: LOADING shows the progress dialog, and SUCCESS or
        // ERROR dismisses it. A null resource or status matches no branch and changes nothing.
        viewModel.userDetail().observe(this, Observer
        {
            when (it?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    it.data?.apply {
                        populate(this)
                    }
                    // Set even when data is null, so a successful but empty response still stops
                    // further automatic loads.
                    initialized = true
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast("${it?.message}")
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
            }
        })
    }

    // Only ever clears the aggregate flag and never sets it. The wallet and visitor points are not
    // part of the check. Writing only when the value is currently true avoids sending a redundant
    // false to observers.
    fun checkRedPoint(){
        if(scratchCardFreeRedPoint.visibility == View.GONE && vipPrivilegeRedPoint.visibility == View.GONE && modifyProfileRedPoint.visibility == View.GONE && firstFreeOrderRedPoint.visibility == View.GONE){
            if(viewModel.isShowRedPoint.value == true)
                viewModel.isShowRedPoint.value = false
        }
    }

    private fun populate(userDetail: UserDetail) {
        // Cached first so onResume can redo the red-point logic from this detail.
        viewModel.userDetail = userDetail
        modifyProfileRedPoint.visibility = View.GONE
        activity?.let {
            modifyProfile.compoundDrawablePadding = dp2px(it, 6)
        }
        if (userDetail.userType != 1 && (userDetail.buddyTags == null || userDetail.buddyTags!!.isEmpty())) {
            activity?.let {
                val hasViewed = PreferenceHelper.get(it, "character_tags_viewed", false)
                if (!hasViewed){
                    modifyProfile.compoundDrawablePadding = dp2px(it, 20)
                    modifyProfileRedPoint.visibility = View.VISIBLE
                }
            }
        }

        userDetail.avatar?.let {
            imageLoader.load(it, userAvatar)
        }
        userDetail.nickname?.let {
            userNickname.text = it
        }
        // Official accounts get an icon drawn at the end of the nickname.
        if (ConfigRepository.isOfficialAccount(userDetail.id)) {
            userNickname.setCompoundDrawablesWithIntrinsicBounds(null,null,activity!!.resources.getDrawable(R.drawable.ic_official),null)
        }
        // A non-null charm is formatted with largeMoneyTrailingZero followed by largeMoneyUnit. A
        // null charm shows a literal 0 after the label.
        userDetail?.run {
            if(this.charm!= null){
                this@MyProfileFragment.charm.text = "魅力值:" + this.charm?.largeMoneyTrailingZero() + this.charm?.largeMoneyUnit("")
            }else{
                this@MyProfileFragment.charm.text = "魅力值:0"
            }

        }
        // A non-empty cute account string replaces the numeric ID and is styled as a badge.
        // Otherwise the text is "ID:" followed by the numeric id.
        val cute = ConfigRepository.getCuteAccount(userDetail.id.toString())
        if (TextUtils.isEmpty(cute)){
            userId.text = "ID:" + userDetail.id
        }else{
            userId.setBackgroundResource(R.drawable.cute_account_bg)
            userId.text = cute
            userId.setTextColor(Color.parseColor("#FFF6E5"))
            userId.setShadowLayer(4f,0f,2f,Color.parseColor("#5F3C15"))
            userId.textSize = 13f
            userId.typeface = TypefaceCompat.createFromResourcesFontFile(activity!!, activity!!.resources, R.font.din_condensed, "", 0)
            userId.gravity = Gravity.CENTER
            userId.paint.apply {
                this.isFakeBoldText = true
            }
        }
        follow.text = userDetail.following.toString()
        follower.text = userDetail.follower.toString()
        momentTitle.text = userDetail.momentCount.toString()
        // A null visitorCount is shown as 0.
        visitor.text = (userDetail.visitorCount?: 0).toString()

        // Drops any listener set by an earlier populate. The scratch card only gets a new listener
        // when its menu entry has a non-empty link.
        scratchCardFree.setOnClickListener(null)
        // Entries are matched by name, and unknown names are ignored. These branches only ever
        // make layouts visible. Both coupon_tool and buddy_coupon write the same couponTools
        // views, so the one later in the list wins.
        userDetail.menus?.forEach {
            if(TextUtils.equals("coupon_tool",it.name)){
                couponToolsLayout.visibility = View.VISIBLE
                couponToolsDesc.text = it.desc
                couponTools.text = it.title
            }
            if(TextUtils.equals("free_play",it.name)){
                firstFreeOrderLayout.visibility = View.VISIBLE
                firstFreeOrderDesc.text = it.desc
                firstFreeOrder.text = it.title
                // The red point stays until the click handler saves free_play_clicked as true.
                if (!PreferenceHelper.get(activity!!, "free_play_clicked", false)){
                    firstFreeOrderRedPoint.visibility = View.VISIBLE
                }
                firstFreeOrder.onClick {
                    doWithMobileCheck {
                        PreferenceHelper.put(activity!!, "free_play_clicked", true)
                        firstFreeOrderRedPoint.visibility = View.GONE
                        checkRedPoint()
                        // Without freePlayInfo the rules screen opens. Otherwise
                        // FirstOrderFreeActivity opens.
                        if(userDetail.freePlayInfo == null){
                            RulesActivity.startActivity(activity!!, false)
                        }else{
                            startActivity(Intent(activity, FirstOrderFreeActivity::class.java))
                        }
                    }
                }
            }
            if(TextUtils.equals("vip_priv",it.name)){
                vipPrivilegeLayout.visibility = View.VISIBLE
                vipPrivilegeDesc.text = it.desc
                vipPrivilege.text = it.title
                if (!PreferenceHelper.get(activity!!, "vip_privilege_clicked", false)){
                    vipPrivilegeRedPoint.visibility = View.VISIBLE
                }
                vipPrivilege.onClick {
                    doWithMobileCheck {
                        EventLog.log("VIP特权入口点击")
                        // Request code 1000 is the one onActivityResult checks before calling
                        // goHomePage.
                        startActivityForResult(Intent(activity, VipPrivilegeActivity::class.java),1000)
                        PreferenceHelper.put(activity!!, "vip_privilege_clicked", true)
                        vipPrivilegeRedPoint.visibility = View.GONE
                        checkRedPoint()
                    }
                }
            }

            if(TextUtils.equals("free_buddy",it.name)){
                scratchCardFreeLayout.visibility = View.VISIBLE
                scratchCardFree.text = it.title
                if (!PreferenceHelper.get(activity!!, "scratch_card_free_clicked", false)){
                    scratchCardFreeRedPoint.visibility = View.VISIBLE
                }
                // With a non-null activity, the click behaviour is built by ScratchCardMenuClick
                // from the context, the menu entry, this fragment and the detail.
                if(!TextUtils.isEmpty(it.link)){
                    activity?.let { context ->
                        scratchCardFree.onClick(block = ScratchCardMenuClick(context, it, this, userDetail))
                    }
                }
            }

            if(TextUtils.equals("buddy_coupon",it.name)){
                couponToolsLayout.visibility = View.VISIBLE
                couponTools.text = it.title
                couponToolsDesc.text = it.desc
                couponTools.onClick {
                    doWithMobileCheck {
                        BuddyCouponActivity.start(activity!!)
                    }
                }

            }
        }
        // Runs after the menu loop so it sees the red points the loop may have just shown.
        checkRedPoint()

        // User type 1 hides the response controls and the visitor entry. Every other type shows
        // them, with the hint text taken from isReadySettingTip when present.
        if (userDetail.userType == 1) {
            responsiveContainer.visibility = View.GONE
            visitorLayout.visibility = View.GONE
            visitorLine.visibility = View.GONE
        } else {
            responsiveContainer.visibility = View.VISIBLE
            visitorLayout.visibility = View.VISIBLE
            visitorLine.visibility = View.VISIBLE
            userDetail.isReadySettingTip?.let {
                responsiveHint.text = it
            }
        }

        // A status of 1 means on, and any other value means off. On the first populate the switch
        // has no listener yet, because the listener is attached further down, so this assignment
        // does not call setIsReady. The view model state is updated alongside the switch.
        userDetail.responsiveStatus?.let {
            viewModel.isReadyState.value = it == 1
            responsiveSwitch.isChecked = it == 1
            if(responsiveSwitch.isChecked){
                responsiveTimeQuantum.setTextColor(Color.BLACK)
                responsiveNoLimit.setTextColor(Color.BLACK)
            }else{
                responsiveTimeQuantum.setTextColor(Color.parseColor("#d4d4d4"))
                responsiveNoLimit.setTextColor(Color.parseColor("#d4d4d4"))
            }
        }
        // A time range is shown only when both start and end are non-empty. Otherwise the no-limit
        // text is shown.
        if (!TextUtils.isEmpty(userDetail.responsiveStartTime) && !TextUtils.isEmpty(userDetail.responsiveEndTime)) {
            responsiveNoLimit.text = "${userDetail.responsiveStartTime}-${userDetail.responsiveEndTime}"
        } else {
            responsiveNoLimit.text = "不限时段"
        }
        // Toggling sends setIsReady and only reports errors. The label colours switch immediately,
        // without waiting for the result.
        responsiveSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setIsReady(isChecked).observe(this, Observer {
                when (it?.status) {
                    Status.ERROR -> toast("${it?.message}")
                }
            })
            if(isChecked){
                responsiveTimeQuantum.setTextColor(Color.BLACK)
                responsiveNoLimit.setTextColor(Color.BLACK)
            }else{
                responsiveTimeQuantum.setTextColor(Color.parseColor("#d4d4d4"))
                responsiveNoLimit.setTextColor(Color.parseColor("#d4d4d4"))
            }
        }
        // The picker opens only while the switch is on, preselected with the times from this
        // detail. A successful save rewrites the label as "start-end", for example "09:00-18:00".
        responsiveTimeSet.onClick {
            if(responsiveSwitch.isChecked){
                activity?.let {
                    Picker
                        .createResponseTime(it) { startTime, endTime, _ ->
                           viewModel.setResponsiveTime(responsiveSwitch.isChecked,startTime,endTime).observe(this, Observer { result ->
                               when (result?.status) {
                                   Status.SUCCESS -> responsiveNoLimit.text = "${startTime}-${endTime}"
                                   Status.ERROR -> toast("${result?.message}")
                               }
                           })
                        }
                        .setTitle("及时响应时段")
                        .setSelect(userDetail.responsiveStartTime,userDetail.responsiveEndTime)
                        .show()
                }
            }
        }

        // Type 1 users see the wallet title, and all other types see the income title.
        if (userDetail.userType == 1) {
            walletTitle.text ="${getString(R.string.wallet)}"
        } else {
            walletTitle.text ="${getString(R.string.income)}"
        }
        headerBackground.onClick {
            doWithMobileCheck {
                startActivity(Intent(activity, MyInfoActivity::class.java))
            }
        }
        modifyProfile.onClick {
            doWithMobileCheck {
                startActivity(Intent(activity, MyInfoActivity::class.java))
            }
        }
        walletLayout.onClick {
            doWithMobileCheck {
                startActivity(Intent(activity, WalletActivity::class.java))
            }
        }
        qualificationApply.onClick {
            doWithMobileCheck {
                startActivity(Intent(activity, AptitudeApplyActivity::class.java))
            }
        }
        // Uses the session's current user, not the loaded detail. Type 1 opens orders plainly.
        // Types 2 and 3 add key_is_server=true. Any other type, or a null user, does nothing.
        orderLayout.onClick {
            doWithMobileCheck {
                val user = SessionHolder.currentUser()
                if (user != null) {
                    when(user.userType){
                        1 ->{
                            startActivity(Intent(activity, OrderActivity::class.java))
                        }
                        2 ->{
                            val intent = Intent(activity, OrderActivity::class.java)
                            intent.putExtra("key_is_server", true)
                            startActivity(intent)
                        }
                        3 ->{
                            val intent = Intent(activity, OrderActivity::class.java)
                            intent.putExtra("key_is_server", true)
                            startActivity(intent)
                        }
                    }
                }
            }

        }
        followingLayout.onClick {
            doWithMobileCheck {
                startActivity(Intent(activity, FollowingListActivity::class.java))
            }
        }
        followerLayout.onClick {
            doWithMobileCheck {
                startActivity(Intent(activity, FollowerListActivity::class.java))
            }
        }
        recentLayout.onClick {
            doWithMobileCheck {
                // Opens the dynamics list for the current session user's id as a Long. Nothing
                // happens if there is no current user.
                SessionHolder.currentUser()?.run {
                    AllDynamicActivity.start(activity!!, id.toLong())
                }
            }
        }
        visitorLayout.onClick {
            doWithMobileCheck {
                EventLog.log("访问记录-入口点击")
                startActivity(Intent(activity, VisitorActivity::class.java))
            }
        }

        // Unlike the other entries, settings opens without going through doWithMobileCheck.
        settings.onClick {
            startActivity(Intent(activity, SettingsActivity::class.java))
        }

        // Keeps the switch in step with isReadyState. The checked-change listener is attached
        // above, so a value that differs from the switch's current state also triggers setIsReady.
        viewModel.isReadyState.observe(this, Observer{
            it?.let{
                responsiveSwitch.isChecked = it
            }
        })

    }

    // Only the VIP privilege screen's result, request 1000 with RESULT_OK, is handled. It asks the
    // view model to go to the home page.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK && requestCode == 1000){
            viewModel.goHomePage()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
