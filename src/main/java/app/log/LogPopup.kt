/*
 * Shows a floating log window over an activity that the user can drag, resize, collapse, close or
 * use to share the log. Construction checks the logger flags, registers this object as the
 * activity's session handler, inflates and wires the views, and waits for the parent's layout
 * before showing the PopupWindow. Drag and resize write position and size to LogPreferences as
 * they happen. The popup-enabled flag is set on show and cleared by close or stop. The host then
 * drives it through dismiss, stop, scrollToLatest, shareLog and updateWindow.
 */
package app.log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.FileProvider
import androidx.core.view.doOnLayout
import androidx.lifecycle.LifecycleOwner
import app.data.translation.LogEntry
import app.res2.AdapterDefaults
import app.settings.PopupCallbacks
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.presentation.games.PlayGameActivity
import fortuna.vegas.android.presentation.main.MainActivity
import gamelog.GameLogAdapter
import gamelog.ValueCopyListener
import dralalor.DralaLor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.binding.LogPopupBinding
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter

/**
 * binding is set only when init's condition holds, so members that read it, such as scrollToLatest
 * and showLogWindow, depend on that branch having run.
 */
class LogPopup(
    private val activity: Activity,
    private val parent: View,
    private val embedded: Boolean
) : KoinComponent, PopupCallbacks, GameSessionHandler, ValueCopyListener {

    /**
     * Assigned inside showLogWindow's layout callback, so it stays null until then and dismiss and
     * updateWindow do nothing before the first show.
     */
    private var popupWindow: PopupWindow? = null

    private val logStore: GameLogAdapter by inject()
    private val popupHost: DralaLor by inject()
    private val prefs: LogPreferences by inject()
    private val popupOverlay: DralaLor by inject()

    /**
     * The first list submission jumps straight to its position; every later one animates the
     * scroll.
     */
    private var firstLoad = true

    private lateinit var binding: LogPopupBinding
    companion object Factory {
        /**
         * A null activity yields null instead of a popup, so callers can pass an activity that may
         * be absent.
         */
        fun create(activity: Activity?, parent: View, embedded: Boolean = false): LogPopup? {
            if (activity == null) return null
            return LogPopup(activity, parent, embedded)
        }
    }

    init {
        // Only created while the logger is enabled; when embedded, not if the log popup is already enabled
        val loggerEnabled = prefs.isLoggerEnabled()
        // Proceeds only when the logger is enabled, and then when not embedded, or when embedded
        // and the popup flag is still false; for example, an embedded call while the flag is true
        // skips setup.
        if ((!embedded || !prefs.isLogPopupEnabled()) && loggerEnabled) {
            prefs.setLogPopupEnabled(true)

            when(activity){
                is PlayGameActivity -> activity.sessionHandler = this
                is MainActivity -> activity.setSessionHandler(this)
                else -> {}
            }

            val layoutInflater = activity.baseContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = LogPopupBinding.inflate(layoutInflater)
            bind(binding)
            // showAtLocation needs a parent that is attached and laid out, so showing waits here;
            // doOnLayout runs at once if layout has already happened.
            parent.doOnLayout { showLogWindow() }
        }
    }

    private fun sendReport() {
        // The file is written first so FileProvider can map it to a content URI, and the
        // read-grant flag lets the chosen app open that URI.
        val attachment: File = createLogFile()
        // The authority is the package name plus ".provider" and has to match a provider declared
        // in the manifest.
        val uri = FileProvider.getUriForFile(activity,"${activity.packageName}.provider",attachment)
        val subject = "Report: Vegas storePsk v2.2.3(523)"
        val email = Intent(Intent.ACTION_SEND)
        email.data = Uri.parse("mailto:")
        email.type = "text/plain"
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        email.putExtra(Intent.EXTRA_STREAM, uri)
        email.putExtra(Intent.EXTRA_SUBJECT, subject)
        email.putExtra(Intent.EXTRA_EMAIL, arrayOf("reports@mail.example"))
        activity.startActivity(Intent.createChooser(email, "Send report"))
    }

    private fun sendLog(log: String) {
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, log)
        activity.startActivity(Intent.createChooser(send, "Send log"))
    }

    private fun showLogWindow() {
        // applyLayout hands the callback a width, height and x/y offset; this call passes
        // resetPosition = false, whereas updateWindow passes true.
        popupOverlay.applyLayout(parent = parent, resetPosition = false) { width, height, x, y ->
            val view = binding.root
            val window = PopupWindow(
                view, width,
                height
            )
            window.showAtLocation(parent, Gravity.CENTER, x, y)
            // The resize handle, the whole content view and the top mover each get a touch
            // listener.
            window.apply {
                attachResizeListener(this@apply, binding.resizeHandle)
                attachMoveListener(this@apply)
                attachMoveListener(this@apply, binding.loggerTopMover)
            }
            popupWindow = window
        }
    }

    private fun setLoggerVisible(show: Boolean) {
        binding.loggerGroup.visibility = if (show) View.VISIBLE else View.GONE
        // The top mover is visible exactly when the log group is hidden, and onToggleClick reads
        // that visibility as the collapsed state.
        binding.loggerTopMover.visibility = if (!show) View.VISIBLE else View.GONE
        binding.toggleButton.setImageResource(if (show) AdapterDefaults.loggerShownIcon else AdapterDefaults.loggerHiddenIcon)
    }

    private fun bind(log: LogPopupBinding) {
        // The list uses the adapter that setCopyListener returns, with this object registered as
        // its copy listener.
        log.logList.adapter = logStore.setCopyListener(this)
        log.toggleButton.setOnClickListener { onToggleClick(log, it) }
        log.closeButton.setOnClickListener { onCloseClick(it) }
        log.sendButton.setOnClickListener { onSendClick(it) }
        // The cast requires the activity to be a LifecycleOwner, and the observation is tied to
        // its lifecycle.
        popupHost.getEntries().observe(activity as LifecycleOwner, { onLogsLoaded(log, it) })
        log.headerView.attach(activity, this).refreshLabel()
    }

    private fun onToggleClick(log: LogPopupBinding, view: View) {
        // A visible top mover means the log is collapsed, so the click expands it; otherwise it
        // collapses.
        val show = log.loggerTopMover.visibility == View.VISIBLE
        setLoggerVisible(show)
    }

    private fun onCloseClick(view: View) {
        popupWindow?.dismiss()
        // Clearing the flag lets a later embedded construction pass init's check again.
        prefs.setLogPopupEnabled(false)
    }

    private fun onSendClick(view: View) {
        sendReport()
    }

    private fun onLogsLoaded(log: LogPopupBinding, gameLogs: List<LogEntry>?) {
        if (gameLogs == null) return
        // The callback receives a position to scroll to once the new list has been applied.
        logStore.submitList(gameLogs) {
            if (firstLoad) log.logList.scrollToPosition(it)
            else log.logList.smoothScrollToPosition(it)
        }
        firstLoad = false
    }

    private fun createLogFile(): File {

        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val attachment = File(dir, "Vegas_log.txt")
        // Entries are written through their toString, separated by a blank line.
        val s : String = TextUtils.join("\n\n", logStore.list.map { entry -> entry.toString() })
        try {
            val fw = FileWriter(attachment)
            val bw = fw
            bw.append(s)
            bw.flush()
            bw.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.localizedMessage
          }

        return attachment
    }


    /**
     * Position comes from the saved x,y plus the finger's movement since the last event. For
     * example, with prefs.x = 20 and a down at rawX 100, a move to 130 gives x = 50, which is
     * saved and applied; -1 keeps the current size.
     */
    fun attachMoveListener(window: PopupWindow, view: View? = null) {

        var orgX = 0
        var orgY = 0
        var x = 0
        var y = 0
        (view ?: window.contentView).setOnTouchListener { _, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    orgX = event.rawX.toInt()
                    orgY = event.rawY.toInt()
                    x = prefs.x
                    y = prefs.y
                }
                MotionEvent.ACTION_MOVE -> {
                    x += (event.rawX.toInt() - orgX)
                    y += (event.rawY.toInt() - orgY)
                    orgX = event.rawX.toInt()
                    orgY = event.rawY.toInt()
                    prefs.setPosition(x,y)
                    window.update(x, y, -1, -1)
                }
            }
            // Returning true consumes ACTION_DOWN, which is what makes the following move events
            // reach this listener.
            true
        }
    }

    /**
     * New size is the size at touch-down plus the total finger offset. For example, width 400 with
     * a down at rawX 100 and a move to 160 gives 460. Each move also writes the window's size to
     * preferences.
     */
    fun attachResizeListener(window: PopupWindow, view: View?) {
        var orgX = 0
        var orgY = 0
        var x: Int
        var y: Int
        var orgWidth = 0
        var orgHeight = 0

        (view ?: window.contentView).setOnTouchListener { _, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    orgX = event.rawX.toInt()
                    orgY = event.rawY.toInt()
                    orgWidth = window.width
                    orgHeight = window.height
                }
                MotionEvent.ACTION_MOVE -> {
                    x = (event.rawX.toInt() - orgX)
                    y = (event.rawY.toInt() - orgY)
                    prefs.setSize(window.width,window.height)
                    window.update(orgWidth+x,orgHeight+y)
                }
            }
            true
        }
    }

    override fun dismiss() {
        popupWindow?.dismiss()
    }

    /** The hosting screen stopped: its popup is gone, so the screen's next start opens it again. */
    override fun stop() {
        dismiss()
        prefs.setLogPopupEnabled(false)
    }

    override fun scrollToLatest() {
        // refresh supplies the position that the list then scrolls to, and the header label is
        // refreshed afterwards.
        logStore.refresh { position -> binding.logList.smoothScrollToPosition(position) }
        binding.headerView.refreshLabel()
    }

    override fun shareLog(message: String) = sendLog(message)

    override fun updateWindow() {
        // Moves and resizes the existing window to a fresh layout with resetPosition = true;
        // nothing happens if the window was never shown.
        popupOverlay.applyLayout(parent = parent, resetPosition = true) { width, height, x, y ->
            popupWindow?.update(x, y, width, height)
        }
    }
}
