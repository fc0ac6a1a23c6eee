/*
 * Runs a home screen that shows an auto-playing banner, a recommendation list, a notice list, and
 * a chain of modal dialogs for agreement confirmation and class schedule messages. The fragment
 * binds the views and hands the recommendation list to its presenter, which requests banner, ad,
 * recommendation and schedule data; the overridden View methods such as showBannerInfo and
 * showScheduleDialog apply the results. requestInfo is the common refresh path: it runs on view
 * creation, on pull-to-refresh and after an agreement answer, and it ends in RefreshItem, which
 * also runs on resume and on sign-out events. Schedule prompts arrive either through
 * showScheduleDialog or through sticky EventBus posts. Shared preferences under "ehl" record which
 * schedule was already prompted, so the same prompt is not shown twice.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.base.basezhf.SPUtils
import com.norbeza.ehelloformembers.constants.CommonConstants
import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData
import com.norbeza.ehelloformembers.data.bean.netBean.BannerBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoCollectionBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebCollectionBean
import com.norbeza.ehelloformembers.data.database.UserManager
import com.norbeza.ehelloformembers.feature.main.MainViewModel
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.bean.SignOutBean
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew
import com.norbeza.ehelloformembers.feature.module.timetable.detail.ScheduleRefreshModel
import com.norbeza.ehelloformembers.ui.adapter.CustomRefreshHeader
import com.norbeza.ehelloformembers.ui.widget.CustomScrollView
import com.google.gson.Gson
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment
import com.mingyuechunqiu.agile.util.NetworkUtils
import com.mingyuechunqiu.agile.util.ScreenUtils
import com.mingyuechunqiu.agile.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the MVP view for FindContract and a BaseFragment.Callback, so the host can route
 * return-to-previous-page requests through onCall.
 */
class FindFragment : BaseNetPresenterFragment<FindContract.View<FindContract.Presenter<*, *>>, FindContract.Presenter<*, *>>(), FindContract.View<FindContract.Presenter<*, *>>,
	BaseFragment.Callback {

    /**
     * Auto-play is started in onStart and stopped in onStop, so the banner only cycles while the
     * screen is visible.
     */
    private var mBanner: Banner? = null
    private var mSvContainer: CustomScrollView? = null
    private var mSrlRefresh: SmartRefreshLayout? = null
    private var mRvRecommend: RecyclerView? = null
    /**
     * Filled by RefreshItem with a FindNotifyAdapter, or emptied for tourist users.
     */
    private var rvNotify: RecyclerView? = null
    private var size: Int? = null
    var mLoadingDialog: Dialog? = null

    /**
     * Reapplies the light status bar whenever the fragment becomes the visible page, because
     * another page may have changed it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            setLightStatusBar()
        }
    }

    /**
     * Does the same for hide/show switching: when hidden turns false, the light status bar is set
     * again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setLightStatusBar()
        }
    }

    /**
     * Registering here means the last sticky SignOutBean or ContractPushData is delivered each
     * time the screen returns to the foreground. The isRegistered check prevents a second
     * registration.
     */
    override fun onStart() {
        super.onStart()
		mBanner?.startAutoPlay()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Pairs with onStart: the banner stops cycling and no EventBus events reach the fragment while
     * it is stopped.
     */
    override fun onStop() {
        super.onStop()
		mBanner?.stopAutoPlay()
        EventBus.getDefault().unregister(this)
    }

    override fun releaseOnDestroy() {}

    override fun showLoadingDialog(hint: String?, touchOutSideCanceled: Boolean) {
        super.showLoadingDialog(hint, touchOutSideCanceled)
    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {
        super.showLoadingDialog(option)
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    /**
     * Passes childFragmentManager, so the loading view is placed inside the container with the
     * given id in this fragment's own layout rather than over the host.
     */
    override fun showLoadingDialog(containViewId: Int, option: LoadingDialogFragmentOption?) {
        super.showLoadingDialog(childFragmentManager, containViewId, option)
    }

    override fun getLoadingDialog(): LoadingDfgProviderable {
        return getCurrentLoadingDialog()
    }

    /**
     * Clearing the bean list makes any later banner click find no bean, so no web page is opened.
     */
    override fun releaseOnDestroyView() {

        /**
         * 释放Banner资源
         */
		mBannerBeans = null
    }

    override fun initPresenter(): FindContract.Presenter<*, *> = FindPresenter()

    /**
     * Binds the views and wires the listeners first, lets the presenter set up the recommendation
     * list, shows the loading view, and only then starts the first requestInfo. The data requests
     * therefore find the list and the loading container already in place.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setLightStatusBar()
        val view = inflater.inflate(R.layout.fragment_find, container, false)
        mSvContainer = view.findViewById(R.id.sv_find_container)
        mBanner = view.findViewById(R.id.banner_find_display_banner_item_recommend)
        val left = view.findViewById<View>(R.id.v_find_display_recommend_item_left_item)
        val right = view.findViewById<View>(R.id.v_find_display_recommend_item_right_item)
        mSrlRefresh = view.findViewById(R.id.srl_find_refresh)
        mRvRecommend = view.findViewById(R.id.rv_find_display)
        rvNotify = view.findViewById(R.id.rv_find_notify)
        mSvContainer?.setOnScrollViewScrollChangedListener(FindScrollChangedListener())
        // Adds top padding equal to the status bar height, so content starts below the bar.
        context?.let {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(it), 0, 0)
        }
        mBanner?.setImageLoader(GlideImageLoader())
		// Looks up the clicked slide in mBannerBeans by position. This works because
		// showBannerInfo builds the image list in the same order as the beans. Only beans whose
		// isJump() is 1 open their jump URL.
		mBanner?.setOnBannerListener(object : OnBannerListener {
			override fun OnBannerClick(position: Int) {
				mBannerBeans?.get(position)?.let { bean ->
					if (bean.isJump() == 1) {
						startWebPage(bean.getJumpUrl())
					}
				}
			}
		})
		// Two seconds between slides.
		mBanner?.setDelayTime(2000)

        /**
         * 家教老师按钮
         */
        left.setOnClickListener(object:View.OnClickListener{
            // The tourist check runs before the network check, so a logged-out user sees the login
            // prompt even when offline. Only a logged-in, connected user triggers the analytics
            // event and the flag.
            override fun onClick(v: View?) {
                if(UserManager.checkIsTourist()){
                    showToast(R.string.prompt_login)
                    return
                }
                if (checkNetworkIsDisconnected()) {
                    return
                }
                MobclickAgent.onEvent(MyApplication.getAppContext(),"homepage_foreign_teacher_one_to_one_click")
                activity?.let {
                    // Uses the activity-scoped MainViewModel, so the host activity, not this
                    // fragment, reacts to the clickAdvertisement value.
                    ViewModelProviders.of(it).get(MainViewModel::class.java).clickAdvertisement.value = true
                }
            }


        })

        // The right tile's behaviour lives in CourseSystemClickListener, which receives this
        // fragment.
        right.setOnClickListener(CourseSystemClickListener(this))

		context?.let { context ->
			mSrlRefresh?.setRefreshHeader(CustomRefreshHeader(context))
		}
		// Pull-to-refresh reruns the full requestInfo chain. The spinner is stopped through
		// finishRefresh.
		mSrlRefresh?.setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(it: RefreshLayout) {
				requestInfo()
			}
		})
		// The list sits inside the outer scroll view, so its own nested scrolling is turned off
		// and the scroll view handles all scrolling.
		mRvRecommend?.setNestedScrollingEnabled(false)
		// The presenter receives the RecyclerView before any request is made, so recommendation
		// results have a list to go into.
		mPresenter.initDisplayList(mRvRecommend)
        // Shows the loading view in fl_find_container before the first requests start.
        showLoadingDialog(R.id.fl_find_container, null)
        requestInfo()
        return view
    }

    override fun setPresenter(presenter: FindContract.Presenter<*, *>) {
		mPresenter = presenter
    }

    override fun showToast(hint: String?) {
        super.showToast(hint)
    }

    override fun showToast(stringResourceId: Int) {
        super.showToast(stringResourceId)
    }

    override fun getCurrentContext(): Context? {
        return context
    }

    override fun onCall(fragment: Fragment?, bundle: Bundle?) {
        if (checkIsReturnToPreviousPageBundle(bundle)) {
            returnToPreviousPageWithActivity()
        }
    }

    override fun showCoursePage(
        title: String?,
        videoCollectionBean: RecommendVideoCollectionBean?,
        webCollectionBean: RecommendWebCollectionBean?
    ) {
        // Only the title and the video collection are forwarded to the host activity through the
        // callback.
        callActivity(CoursePageTransferDataCallback(title, videoCollectionBean))
    }

    override fun playCourseVideo(bean: RecommendVideoBean?) {
        callActivity(PlayCourseVideoTransferDataCallback(bean))
    }

    override fun startWebPage(bean: RecommendWebBean?) {
        startWebPage(bean?.detailUrl)
    }

    /**
     * Stops auto-play before swapping data, stores the new bean list for click lookup, and then
     * restarts the banner with the new images.
     */
    override fun showBannerInfo(beanList: List<BannerBean>?) {
        mBanner?.stopAutoPlay()
		mBannerBeans = beanList
        val list: MutableList<String?> = ArrayList()
		// A null cover URL is replaced by a blank entry instead of being skipped, so each image
		// index still matches its bean index, which the click handler relies on. A null bean list
		// leaves the image list empty.
		mBannerBeans?.let { beanList ->
			beanList.forEach { bean ->
				list.add(bean.getCoverUrl() ?: "")
			}
		}
		mBanner?.setImages(list)
		mBanner?.start()
    }

    override fun finishRefresh() {
        mSrlRefresh?.finishRefresh()
    }

    override fun getRecommendView(): RecyclerView? {
        return mRvRecommend
    }

    /**
     * 打开网页
     *
     * @param url 网页地址
     */
    private fun startWebPage(url: String?) {
        // Hands the URL to the host activity through WebPageTransferDataCallback. Both banner
        // clicks and recommended web items end here.
        callActivity(WebPageTransferDataCallback(url))
    }

    /**
     * 请求界面所需信息
     */
    private fun requestInfo() {
        // Issues the banner, ad, recommendation and schedule requests in that order, then rebuilds
        // the notice list. Callers: initView, pull-to-refresh, and the completion callbacks of
        // both agreement answers.
        mPresenter.requestBannerInfo()

        mPresenter.requestADInfo()

		mPresenter.requestRecommendInfo()

        mPresenter.requestScheduleInfo()

        RefreshItem()
    }
    /**
     * Start-up flag: true until RefreshItem creates the notice adapter, after which the same
     * adapter instance is reused on every refresh.
     */
    var isOne: Boolean? = true
    var adapter: FindNotifyAdapter? = null
    /**
     * For a tourist, this detaches the notice adapter and stops. Otherwise it creates a fresh
     * FindPresenterJava, asks it for contract data, and attaches the kept adapter with a vertical
     * layout. It registers FindRefreshItemCallback last, once the adapter is already on the list.
     * Runs from requestInfo, onResume and getSignOut.
     */
    fun RefreshItem() {
        if(UserManager.checkIsTourist()){
            rvNotify?.setAdapter(null)
            return
        }
        if(isOne==null){
            throw NullPointerException()
        }else{
            if(isOne!!){
                adapter = FindNotifyAdapter(context)
                isOne = false
            }
        }


        // The field is replaced on each call, so agreement answers sent from the dialogs go
        // through the most recently created FindPresenterJava.
        findPresenterJava = FindPresenterJava()
        findPresenterJava?.getContract()
        rvNotify?.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        rvNotify?.setAdapter(adapter)
        findPresenterJava?.onSetInterface(FindRefreshItemCallback(this))
    }

    /**
     * 网络断开显示提示并返回
     */
    private fun checkNetworkIsDisconnected(): Boolean {
        // Returns true after showing the disconnected toast, so callers only need to return early.
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected)
            return true
        }
        return false
    }

    /**
     * memberId 当前登陆用户id
     * contractId 要修改的协议id
     */
    var mMemberId = 0
    var mContractId = ""
    /**
     * Assigned only in RefreshItem; the dialogs' answer buttons call through it.
     */
    var findPresenterJava: FindPresenterJava? = null

    /**
     * Kept in the same order as the banner images for click lookup; set to null in
     * releaseOnDestroyView.
     */
    private var mBannerBeans: List<BannerBean>? = null

    /**
     * 同意协议弹窗样式
     */
    fun showDialog(purchasedName: String?, purchasedCount: Int, giftName: String?, giftCount: Int, amount: String, contractId: String,memberId: Int) {
        // Builds the non-cancelable agreement dialog: a purchase summary, a text with two
        // clickable document links, and accept/reject buttons. The dialog instance is stored in
        // alertDialog so the rejection dialog can bring it back.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_find, null)
        val tv_str = view.findViewById<TextView>(R.id.tv_str)
        val tv_no = view.findViewById<TextView>(R.id.tv_no)
        val tv_yes = view.findViewById<TextView>(R.id.tv_yes)
        val tv_shopping = view.findViewById<TextView>(R.id.tv_shopping)
        val tv_gift = view.findViewById<TextView>(R.id.tv_gift)
        val tv_money = view.findViewById<TextView>(R.id.tv_money)
        val ll = view.findViewById<LinearLayout>(R.id.ll)
        tv_shopping.setText(purchasedName + " *" + purchasedCount)
        // The gift row appears only for a nonzero count. For example, giftCount 2 shows "giftName
        // *2", while 0 hides the row with GONE so it takes no space.
        if (giftCount != 0) {
            ll.visibility = View.VISIBLE
            tv_gift.setText(giftName + " *" + giftCount)
        } else {
            ll.visibility = View.GONE
        }
        tv_money.setText(amount + "元")
        builder = AlertDialog.Builder(context).setView(view)
        val mTextView = TextView(context)
        mTextView.text = "学员协议和隐私保护声明"
        mTextView.setPadding(10, 50, 10, 45)
        mTextView.gravity = Gravity.CENTER //设置居中
        mTextView.textSize = 21f //设置字体大小
        mTextView.setTextColor(-0xf3feff) //设置字体颜色
        builder?.setCustomTitle(mTextView)
        // The two link spans below are placed at fixed character offsets in this text, so changing
        // the wording means recomputing those offsets.
        val str: CharSequence = "青木堂非常重视您的个人权益，在学员上课前，请您认真阅读并充分理解相关《学员协议》、《隐私保护声明》内的所有条款，您本次所购买的产品为："
        val span = SpannableString(str)
        val blue = ForegroundColorSpan(Color.BLUE)
        val blue1 = ForegroundColorSpan(Color.BLUE)
        // Each link opens FindWebviewActivity; the "isweb" extra, 1 here and 2 in l2, selects the
        // page that activity shows.
        val l1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(v: View) {
                val intent = Intent(context, FindWebviewActivity::class.java)
                intent.putExtra("isweb", 1) //根据这个参数去跳转相应的网页
                startActivity(intent)
            }
        }
        val l2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(v: View) {
                val intent = Intent(context, FindWebviewActivity::class.java)
                intent.putExtra("isweb", 2) //根据这个参数去跳转相应的网页
                startActivity(intent)
            }
        }
        // Rejecting closes the agreement dialog and opens the reason dialog with the same contract
        // and member ids.
        tv_no.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                alertDialog?.dismiss()
                alertDialog?.cancel()
                showNoDialog(contractId,memberId)
            }

        })
        // Accepting shows the loading view and sends the YES status with an empty reason. The
        // completion lambda reruns requestInfo, so the page reloads after the answer.
        tv_yes.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                showLoadingDialog(R.id.fl_find_container,
                    LoadingDialogFragmentOption.Builder()
                        .setText(getString(R.string.find_Loading_yes)).build())
                findPresenterJava?.getContractUp(contractId, memberId, CommonConstants.ContractType.CONFIRMSTATUS_YES,"") { requestInfo() }
                alertDialog?.dismiss()
                alertDialog?.cancel()
            }

        })
        // Clickable and colour spans share the same two ranges, so each blue part is exactly what
        // reacts to taps.
        span.setSpan(l1, 34, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        span.setSpan(l2, 41, 49, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        span.setSpan(blue, 34, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        span.setSpan(blue1, 41, 49, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        tv_str.movementMethod = LinkMovementMethod.getInstance()
        tv_str.text = span
        alertDialog = builder?.create()
        // setCancelable(false) means back or an outside touch cannot close it; only the two
        // buttons do.
        alertDialog!!.setCancelable(false)
        alertDialog!!.window!!.setBackgroundDrawableResource(R.drawable.dialog_find)
        alertDialog!!.window!!.setWindowAnimations(R.style.dialog_style)
        alertDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog?.show()
        // Sets the width after show(), overriding the MATCH_PARENT layout set just before. On a
        // 1080 px wide screen, 1080 * 0.85 gives 918 px.
        val dm = resources.displayMetrics
        val density = dm.density
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        var params: WindowManager.LayoutParams? = null
        params = alertDialog?.window?.attributes
        params?.width = (screenWidth * 0.85).toInt()
        alertDialog?.window?.attributes = params

    }

    /**
     * Shared by showDialog and showNoDialog. The rejection dialog's back button re-shows this same
     * instance.
     */
    private var alertDialog: AlertDialog? = null
    var builder: AlertDialog.Builder? = null

    /**
     * 不同意后的弹窗
     */
    private var alertDialogno: AlertDialog? = null
    var builderno: AlertDialog.Builder? = null
    /**
     * Builds the rejection-reason dialog with three preset reasons as checkboxes, a free-text
     * field, a submit button (tv_no) and a button to go back to the agreement dialog (tv_yes).
     */
    fun showNoDialog(contractId: String, memberId: Int){
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_no_find, null)
        val tv_no = view.findViewById<TextView>(R.id.tv_no)
        val tv_yes = view.findViewById<TextView>(R.id.tv_yes)
        val cb1 = view.findViewById<CheckBox>(R.id.cb1)
        val cb2 = view.findViewById<CheckBox>(R.id.cb2)
        val cb3 = view.findViewById<CheckBox>(R.id.cb3)
        val et = view.findViewById<EditText>(R.id.et)
        builderno = AlertDialog.Builder(context).setView(view)
        val mTextView = TextView(context)
        mTextView.text = "提示"
        mTextView.setPadding(10, 50, 10, 45)
        mTextView.gravity = Gravity.CENTER //设置居中
        mTextView.textSize = 21f //设置字体大小
        mTextView.setTextColor(-0xf3feff) //设置字体颜色
        builderno?.setCustomTitle(mTextView)
        alertDialogno = builderno?.create()
        alertDialogno!!.setCancelable(false)
        alertDialogno!!.window!!.setBackgroundDrawableResource(R.drawable.dialog_find)
        alertDialogno!!.window!!.setWindowAnimations(R.style.dialog_style)
        //解决弹窗中弹出软件盘
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Requests the keyboard for the text field. The flag changes after show() below are what
        // let the field inside the dialog take focus.
        imm.showSoftInput(et, 0)
        // Submitting collects every selected reason. If none is selected and no text is typed, a
        // toast asks for a reason and the dialog stays open.
        tv_no.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val gson = Gson()
                // The order of reasons is cb1, cb2, cb3, then the typed text. For example,
                // checking cb1 and typing "abc" gives a two-item list starting with cb1's label.
                var list: MutableList<String> = java.util.ArrayList()
                if (cb1.isChecked()) {
                    list.add(cb1.text.toString())
                }
                if (cb2.isChecked()) {
                    list.add(cb2.text.toString())
                }
                if (cb3.isChecked()) {
                    list.add(cb3.text.toString())
                }
                if (!TextUtils.isEmpty(et.text.toString())) {
                    list.add(et.text.toString())
                }
                if (list.isEmpty()) {
                    ToastUtils.showToast(context, "请写明拒绝原因哦！")
                } else {
                    showLoadingDialog(R.id.fl_find_container,
                        LoadingDialogFragmentOption.Builder()
                            .setText(getString(R.string.find_Loading_no)).build())
                    // The reasons are sent as a JSON string array with every space removed,
                    // including spaces inside labels and typed text. For example, ["a b","c"] is
                    // sent as ["ab","c"].
                    val json = gson.toJson(list)
                    findPresenterJava?.getContractUp(contractId, memberId, CommonConstants.ContractType.CONFIRMSTATUS_NO,
                        json.replace(" ", "")) { requestInfo() }
                    alertDialogno?.dismiss()
                    alertDialogno?.cancel()
                }
            }

        })
        // Goes back by closing this dialog and re-showing the agreement dialog instance kept in
        // alertDialog.
        tv_yes.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                alertDialogno?.dismiss()
                alertDialogno?.cancel()
                alertDialog?.show()
            }

        })

        alertDialogno?.show()
        // Clearing these two flags after show() lets the EditText inside the dialog receive focus
        // and open the soft keyboard, and SOFT_INPUT_STATE_VISIBLE shows it at once.
        alertDialogno!!.window!!.clearFlags(//使弹窗中的输入框可以弹出软键盘
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        alertDialogno!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // The width is 85% of the screen width from getweight, for example 918 px on a 1080 px
        // screen.
        val weight = getweight()
        alertDialogno!!.window!!.setLayout((weight * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // This watcher only warns: it shows a toast on each change while the length equals 100. It
        // does not cut the text itself.
        et.addTextChangedListener((object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (et.length() == 100) {
                    Toast.makeText(context, "最大只能输入100个字符", Toast.LENGTH_SHORT).show()
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        }))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the notice list every time the fragment resumes, in addition to the call made
        // through requestInfo.
        RefreshItem()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 更新操作
     *
     * @param bean bean
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getSignOut(bean: SignOutBean?) {
        // Sticky and delivered on the main thread. The event is not removed here, so while it
        // stays sticky, each registration in onStart delivers it again and reruns RefreshItem.
        RefreshItem()
    }

    /**
     * Reads the screen width through null-tolerant calls. With no activity, the DisplayMetrics is
     * never filled and the result is 0.
     */
    fun getweight(): Int {
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * 展示开课提醒弹窗
     */
    override fun showScheduleDialog(schedulesBea: SchedulesBean?) {
        // Saves the schedule id under "scheduleId" for isEject, then picks a prompt by status.
        // Statuses 5 and 6 fetch the push message. Status 3 is checked only on the first call
        // ever, because isConfirm records that it ran: checkStatus 1 fetches the push message, 0
        // shows nothing, and any other value shows the wait dialog. Every other status shows
        // nothing.
        if (schedulesBea != null && schedulesBea.getData()?.getSchedule() != null) {
            SPUtils.putString(context, "ehl", "scheduleId", schedulesBea.getData()
                ?.getSchedule()!!.getId().toString())
            when (schedulesBea.getData()?.getSchedule()?.getStatus()) {
                5 -> {
                    getPushType(schedulesBea.getData()?.getSchedule()!!)
                }
                6 -> {
                    getPushType(schedulesBea.getData()?.getSchedule()!!)
                }
                3 -> {
                    // isConfirm is not a plain query; its first call writes the flag, so this
                    // branch runs once per stored preferences.
                    if (isConfirm()) {} else {
                        if (schedulesBea.getData()?.getSchedule()?.getFinishShipPlan()!!
                                .getCheckStatus() == 1
                        ) {
                            getPushType(schedulesBea.getData()?.getSchedule()!!)
                        } else if (schedulesBea.getData()?.getSchedule()?.getFinishShipPlan()!!
                                .getCheckStatus() == 0
                        ) {

                        } else {
                            showWaitDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the push record for the schedule id with a new ScheduleRefreshModel, then acts on
     * the result in getSuccess.
     */
    fun getPushType(scheduleBean: SchedulesBean.DataBean.ScheduleBean) {
        val model = ScheduleRefreshModel()
        model.getPush(scheduleBean.getId().toString())
        model.getPushInfo(object : ScheduleRefreshModel.PushInfoCallback {

            override fun getSuccess(cpdn: ContractPushDataNew?) {
                // A null result or a message without a type shows nothing.
                if(cpdn == null){
                    return
                }
                if(cpdn.getData().getMessage()!=null&&cpdn.getData()
                        .getMessage().getMsgType()!=null){
                    // The join-success, join-failure and disband messages appear only while isRead
                    // is 0. A WAIT_CHECK message appears every time, with the schedule id and its
                    // check count. Unknown types are ignored.
                    when (cpdn.getData()?.getMessage()?.getMsgType()) {
                        "CLASS_JOIN_SUCC" -> {
                            if(cpdn.getData().getMessage().getIsRead()==0){
                                showJoinSucc(cpdn.getData().getMessage().getTitle(), cpdn.getData
                                ().getMessage().getContent()) }
                        }
                        "CLASS_JOIN_FAIL" -> {
                            if(cpdn.getData().getMessage().getIsRead()==0){
                            showClassJoinFail(cpdn.getData().getMessage().getTitle(), cpdn.getData
                            ().getMessage().getContent()) }
                        }
                        "CLASS_DISBAND" -> {
                            if(cpdn.getData().getMessage().getIsRead()==0){
                            showDisbandDialog(cpdn.getData().getMessage().getTitle(), cpdn.getData
                            ().getMessage().getContent(), false) }
                        }
                        "WAIT_CHECK" -> {
                            showConfirmDialog(cpdn.getData().getMessage().getTitle(), cpdn.getData
                            ().getMessage().getContent(), scheduleBean.getId(),
                                scheduleBean.getCheckNum())
                        }
                    }


                }
            }
        })
    }

    /**
     * Used for both disband (success false, wrong icon) and join success (success true, select
     * icon). It clears the layout's backgrounds and centres the inner panel at 90% of the screen
     * width. The window is full width and 90% of the screen height; for example, on a 1080 by 2340
     * screen, the panel is 972 px wide and the window 2106 px tall.
     */
    fun showDisbandDialog(title: String?, message: String?, success: Boolean) {
        val view8 = LayoutInflater.from(context).inflate(R.layout.dialog_timetablelist_wait_schedule, null)
        val wait_close = view8.findViewById<ImageView>(R.id.ib_back)
        val wait_title = view8.findViewById<TextView>(R.id.tv_title)
        val wait_message = view8.findViewById<TextView>(R.id.tv_message)
        val wait_iv = view8.findViewById<ImageView>(R.id.iv)
        val wait_rl = view8.findViewById<RelativeLayout>(R.id.rl_root)
        val wait_rl_root = view8.findViewById<RelativeLayout>(R.id.rl)
        wait_rl_root.setBackgroundColor(0)
        wait_rl.setBackgroundColor(0)
        val p = RelativeLayout.LayoutParams(ViewGroup.LayoutParams
            .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        p.width = (getweight() * 0.90).toInt()
        p.addRule(RelativeLayout.CENTER_IN_PARENT)
        wait_rl.setLayoutParams(p)
        if (success) {
            wait_iv.setImageResource(R.drawable.select)
        } else {
            wait_iv.setImageResource(R.drawable.wrong)
        }
        wait_title.setText(title)
        // The message is formatted into R.string.dearparents rather than shown raw.
        wait_message.setText(getString(R.string.dearparents, message))
        val builder8 = AlertDialog.Builder(context,R.style.Dialog_Loading_Transparent).setView(view8)
        val alertDialog8 = builder8.create()
        alertDialog8.setCancelable(false)
        alertDialog8.window!!.setWindowAnimations(R.style.dialog_style)
        alertDialog8.show()
        alertDialog8.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (getHeight() * 0.9).toInt())
        wait_close.setOnClickListener { alertDialog8.dismiss() }
    }

    /**
     * Same dialog as disband, with the success icon.
     */
    fun showJoinSucc(title: String?, message: String?) {
        showDisbandDialog(title, message, true)
    }

    /**
     * A non-cancelable dialog that both the close icon and the OK button simply dismiss.
     */
    fun showClassJoinFail(title: String?, message: String?) {
        val view7 = LayoutInflater.from(context).inflate(R.layout.dialog_timetablelist_class_join_fail, null)
        val wait_close = view7.findViewById<ImageView>(R.id.ib_back)
        val wait_title = view7.findViewById<TextView>(R.id.tv_title)
        val wait_message = view7.findViewById<TextView>(R.id.tv_message)
        val bt_ok = view7.findViewById<Button>(R.id.bt_ok)
        wait_title.setText(title)
        wait_message.setText(getString(R.string.dearparents, message))
        val builder7 = AlertDialog.Builder(context).setView(view7)
        val alertDialog7 = builder7.create()
        alertDialog7.setCancelable(false)
        alertDialog7.window!!.setBackgroundDrawableResource(R.drawable.dialog_find)
        alertDialog7.window!!.setWindowAnimations(R.style.dialog_style)
        alertDialog7.show()
        // getWeight dereferences the activity directly, so this dialog needs an attached activity.
        alertDialog7.window!!.setLayout((getWeight() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        wait_close.setOnClickListener { alertDialog7.dismiss() }
        bt_ok.setOnClickListener {
            alertDialog7.dismiss()
        }
    }

    /**
     * The first of two confirmation steps. OK logs the "schedule_confirm_first" event, closes this
     * dialog and opens showSecondDialog with the same title, id and count.
     */
    fun showConfirmDialog(title: String?, message: String?, scheduleId: String?, num: Int) {
        val view6 = LayoutInflater.from(context).inflate(R.layout.dialog_timetablelist_schedule, null)
        val wait_close = view6.findViewById<ImageView>(R.id.ib_back)
        val wait_title = view6.findViewById<TextView>(R.id.tv_title)
        val wait_message = view6.findViewById<TextView>(R.id.tv_message)
        val bt_ok = view6.findViewById<Button>(R.id.bt_ok)
        val tv_okcount = view6.findViewById<TextView>(R.id.tv_okcount)
        val tv_count = view6.findViewById<TextView>(R.id.tv_count)
        tv_okcount.setText(R.string.parentsconfirmed)
        // The number of people who have confirmed is formatted into R.string.numpeople.
        tv_count.setText(getString(R.string.numpeople, num))
        wait_title.setText(title)
        wait_message.setText(message)
        val builder6 = AlertDialog.Builder(context).setView(view6)
        val alertDialog6 = builder6.create()
        alertDialog6.setCancelable(false)
        alertDialog6.window!!.setBackgroundDrawableResource(R.drawable.dialog_find)
        alertDialog6.window!!.setWindowAnimations(R.style.dialog_style)
        alertDialog6.show()
        alertDialog6.window!!.setLayout((getWeight() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        wait_close.setOnClickListener { alertDialog6.dismiss() }
        bt_ok.setOnClickListener {
            MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_confirm_first")
            alertDialog6.dismiss()
            showSecondDialog(title, scheduleId, num)
        }
    }

    /**
     * The second confirmation step. Only its OK button acts; the close icon and tv_no just dismiss
     * it.
     */
    fun showSecondDialog(title: String?, scheduleid: String?, num: Int) {
        val view1 = LayoutInflater.from(context).inflate(R.layout.dialog_timetablelist_second_confirm_schedule, null)
        val wait_close = view1.findViewById<ImageView>(R.id.ib_back)
        val wait_title = view1.findViewById<TextView>(R.id.tv_title)
        val wait_message = view1.findViewById<TextView>(R.id.tv_message)
        val bt_ok = view1.findViewById<Button>(R.id.bt_ok)
        val tv_no = view1.findViewById<TextView>(R.id.tv_no)
        val tv_okcount = view1.findViewById<TextView>(R.id.tv_okcount)
        val tv_count = view1.findViewById<TextView>(R.id.tv_count)
        wait_title.setText(title)
        tv_okcount.setText(R.string.parentsconfirmed)
        tv_count.setText(getString(R.string.numpeople, num))
        val builder9 = AlertDialog.Builder(context).setView(view1)
        val alertDialog9 = builder9.create()
        alertDialog9.setCancelable(false)
        alertDialog9.window!!.setBackgroundDrawableResource(R.drawable.dialog_find)
        alertDialog9.window!!.setWindowAnimations(R.style.dialog_style)
        alertDialog9.show()
        alertDialog9.window!!.setLayout((getweight() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        wait_close.setOnClickListener {
            alertDialog9.dismiss()
        }
        bt_ok.setOnClickListener {
            // The confirmation work is delegated to SecondConfirmClickListener, which receives the
            // schedule id and this dialog. The dialog is then dismissed here as well.
            SecondConfirmClickListener(scheduleid, alertDialog9).onClick(it)
            alertDialog9.dismiss()
        }
        tv_no.setOnClickListener {
            alertDialog9.dismiss()
        }
    }

    /**
     * A plain waiting dialog with only a close icon.
     */
    fun showWaitDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_timetablelist_wait_schedule, null)
        val wait_close = view.findViewById<ImageView>(R.id.ib_back)
        val builder = AlertDialog.Builder(context).setView(view)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.window!!.setBackgroundDrawableResource(R.drawable.dialog_find)
        alertDialog.window!!.setWindowAnimations(R.style.dialog_style)
        alertDialog.show()
        // The window is 90% of the screen width and 32% of its height; for example, 972 by 748 px
        // on a 1080 by 2340 screen.
        alertDialog.window!!.setLayout((getweight() * 0.9).toInt(),
            (getHeight() * 0.32).toInt())
        wait_close.setOnClickListener { alertDialog.dismiss() }
    }

    /**
     * 判断是否弹出
     */
    fun isEject(): Boolean {
        // Returns true once for each new schedule id. When "scheduleId" differs from
        // "scheduleIdIs", the id is copied over and true is returned; later calls return false
        // until showScheduleDialog stores a different id. For example, ids "12" versus "9" give
        // true, and the next call gives false.
        return if (SPUtils.getString(context, "ehl", "scheduleId") != SPUtils.getString(context, "ehl", "scheduleIdIs")) {
            SPUtils.putString(context, "ehl", "scheduleIdIs", SPUtils.getString(context, "ehl", "scheduleId"))
            true
        } else {
            false
        }
    }

    /**
     * 首页确认框第一次点击弹出确认框后则不在检查
     */
    fun isConfirm(): Boolean {
        // Returns false only on the first call, and writes the flag as it does so. Every later
        // call returns true.
        return if (SPUtils.getBoolean(context,
                "ehl",
                "scheduleConfirmIs")
        ) { true } else {
            SPUtils.putBoolean(context, "ehl", "scheduleConfirmIs", true)
            false
        }
    }

    /**
     * Same width as getweight, but it dereferences the activity directly, so it requires an
     * attached activity.
     */
    fun getWeight(): Int {
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * The screen height in pixels; it also requires an attached activity.
     */
    fun getHeight(): Int {
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    ////以下为提醒
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getSchedulePush(contractPushData: ContractPushData) {
        // Handles only pushes whose jump action is "NOTHING" and whose message type is
        // "CLASS_DISBAND". The dialog appears only when isEject reports a new schedule id.
        when (contractPushData.getJumpAction()) {
            "NOTHING" ->
                when (contractPushData.getMsgType()) {
                    "CLASS_DISBAND" -> {
                        if (isEject()) {
                            showDisbandDialog(contractPushData.getTitle(), contractPushData.getContent(), false)
                        }
                        // Removing the sticky event stops it from being delivered again on the
                        // next onStart registration.
                        EventBus.getDefault().removeStickyEvent(contractPushData)
                    }
                }
        }
    }
}
