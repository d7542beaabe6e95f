/*
 * Plays back a finished screen recording, given as a uri string extra, and offers it to the system
 * share chooser. The player follows the lifecycle: from API 24 it is built in onStart and released
 * in onStop, below 24 in onResume and onPause, and the position saved on release is restored by
 * the next build. Both the end of playback and the back key open the chooser, but only after back
 * does a cancelled share close the activity.
 */
package com.esri.earth.ar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent

import androidx.compose.runtime.Composable

import com.esri.earth.R
import com.esri.earth.app.BaseActivity
import com.esri.earth.app.BaseConfig
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util

class ARVideoPlayerActivity : BaseActivity() {

    private lateinit var play_view_video: PlayerView
    private var player: ExoPlayer? = null
    /**
     * Applied on every build, but initializePlayer pauses right after preparing, so playback waits
     * for the user.
     */
    private val playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    private var videoPath: String? = null
    private val playbackStateListener: Player.Listener by lazy {
        playbackStateListener()
    }
    private var isExit: Boolean = false
    override fun preLoad() {
        super.preLoad()
        videoPath = intent.getStringExtra("uri")
    }

    override fun EarthContentView() {
        super.EarthContentView()
        setContentView(R.layout.activity_play_video)
        initView()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    @Composable
    override fun EarthComposeContent() {
    }

    fun initView() {
        play_view_video = findViewById(R.id.play_view_video)
    }

    /**
     * videoPath!! throws when the activity was started without the uri extra.
     */
    private fun initializePlayer() {
        player = ExoPlayer.Builder(this).build()
        play_view_video.player = player
        val mediaItem = MediaItem.fromUri(videoPath!!)
        player?.setMediaItem(mediaItem)
        player?.playWhenReady = playWhenReady
        player?.seekTo(currentWindow, playbackPosition)
        player?.prepare()
        player?.addListener(playbackStateListener)
        player?.pause()
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= 24) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On API 24 and up onStart has already built the player, so the null check keeps it from
        // being built twice.
        if (Util.SDK_INT < 24 || player == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < 24) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) {
            releasePlayer()
        }
    }

    /**
     * Position and window index are saved before release so the next build resumes at the same
     * point; player becomes null so onResume knows to rebuild.
     */
    private fun releasePlayer() {
        player?.let {
            playbackPosition = it.currentPosition
            currentWindow = it.currentWindowIndex
            it.playWhenReady = it.playWhenReady
            it.removeListener(playbackStateListener)
            it.release()
        }
        player = null
    }

    /**
     * Called once through the lazy property, so addListener and removeListener always get the same
     * object.
     */
    private fun playbackStateListener() = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == ExoPlayer.STATE_ENDED) {
                shareMultiMediaFile(this@ARVideoPlayerActivity, Uri.parse(videoPath!!), BaseConfig.RequestCode.SHARE_VIDEO)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled share closes the activity only when back set isExit; a chooser opened by the
        // end of playback leaves the player open.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == BaseConfig.RequestCode.SHARE_VIDEO.value) {
            if (isExit) {
                finish()
            }
        }
    }

    /**
     * Every key is reported handled; back opens the chooser and marks isExit instead of finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            shareMultiMediaFile(this,Uri.parse(videoPath!!), BaseConfig.RequestCode.SHARE_VIDEO)
            isExit = true
        }
        return true
    }

    /**
     * The second type assignment replaces the first, so the intent goes out as video/mp4, started
     * for result with requestCode.value so onActivityResult can match it.
     */
    fun shareMultiMediaFile(context: Activity, uri: Uri, requestCode: BaseConfig.RequestCode) {
        val intent = Intent(Intent.ACTION_SEND)
        val title = context.getString(com.esri.resources.R.string.choose_to_share_video)
        intent.type = "audio/mp4"
        intent.type = "video/mp4"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivityForResult(Intent.createChooser(intent, title), requestCode.value)
        context.overridePendingTransition(
            com.esri.resources.R.anim.activity_in_bottom,
            com.esri.resources.R.anim.activity_stay
        )
    }
}
