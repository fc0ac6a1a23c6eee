/*
 * Plays one video full screen in landscape. initView sets the window's fullscreen flag and sets up
 * the VideoPlayer with the URL and title from the arguments. It attaches a controller with the
 * share and full-screen buttons hidden, then forces landscape. The controller's back button sends
 * RemoveVideoPageCallback to the parent fragment, or to the activity when there is no parent.
 * onStop releases the player, and releaseOnDestroyView undoes the window changes.
 */
package com.norbeza.ehelloformembers.ui.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.norbeza.ehelloformembers.R
import com.mingyuechunqiu.agile.framework.function.TransferDataCallback
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment
import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager
import org.yczbj.ycvideoplayerlib.player.VideoPlayer

class HorizontalVideoFragment : BaseFragment() {
    companion object {
        const val BUNDLE_START_VIDEO_PAGE = "BUNDLE_start_video_page"
        const val BUNDLE_REMOVE_VIDEO_PAGE = "BUNDLE_remove_video_page"
        const val BUNDLE_VIDEO_URL = "BUNDLE_video_url"
        const val BUNDLE_VIDEO_TITLE = "BUNDLE_video_title"
    }

    override fun releaseOnDestroyView() {
        // Only the FLAG_FULLSCREEN bit is cleared; the window's other flags are kept.
        activity?.window?.attributes?.run {
            flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        }
        // Assigning the attributes back to the window is what applies the edited flags; changing
        // the LayoutParams object alone does not update the window.
        activity?.window?.attributes = activity?.window?.attributes
        // Orientation is always reset to portrait, not to whatever it was before this page opened.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //全屏展示视频
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val view = inflater.inflate(R.layout.fragment_norbeza_video, container, false)
        val player = view.findViewById<VideoPlayer>(R.id.vp_norbeza_video)
        player.setPlayerType(222)
        // Without arguments the URL is null.
        player.setUp(arguments?.getString(BUNDLE_VIDEO_URL), null)
        val controller = VideoPlayerController(context)
        // Falls back to a fixed title when no title argument is given.
        val title = arguments?.getString(BUNDLE_VIDEO_TITLE)?: "标题"
        controller.setTitle(title)
        controller.setOnVideoBackListener(object : OnVideoBackListener {
            override fun onBackClick() {
                // The receiver reads BUNDLE_REMOVE_VIDEO_PAGE from this callback's Bundle to
                // decide to remove the page.
                val callback: TransferDataCallback = RemoveVideoPageCallback
                if (null != parentFragment) {
                    callParentFragment(callback)
                } else {
                    callActivity(callback)
                }
            }

        })
        player.setController(controller)
        // The controller's layout must contain share and full_screen, since both views are used
        // without null checks.
        val shareText = controller.findViewById<TextView>(R.id.share)
        val fullScreen = controller.findViewById<ImageView>(R.id.full_screen)
        shareText.visibility = View.GONE
        fullScreen.visibility = View.GONE
        //强制横屏
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        addBackKeyToPreviousPageWithParentFg()
        return view
    }

    override fun onStop() {
        super.onStop()
        // The player is released every time the fragment stops, not only when it is destroyed.
        VideoPlayerManager.instance().releaseVideoPlayer()
    }

    override fun releaseOnDestroy() {

    }

}
