/*
 * Builds a JackpotWidget inside a live activity after loading providers and starting the jackpot
 * repository that Koin resolves. It then checks the slides, the rising total ticker, and the move
 * to the next provider.
 */
package app.jackpot.widget

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.JackpotRepository
import fortuna.vegas.android.Backend
import kk.getLifecycleViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ticker.ProviderLookup
import ticker.TickerLifecycle
import ticker.TickerManager
import ticker.amount
import fortuna.vegas.android.awaitMain
import ticker.loadLiveData

/**
 * The JACKPOTS row as the app's Koin graph joins it: one slide per jackpot provider with its top,
 * mid and low tickers, the total ticker rising, and the arrows moving between providers.
 */
@RunWith(RobolectricTestRunner::class)
class JackpotsRowTest {

    @Test
    fun rowShowsProvidersAndRisingAmounts() {
        Backend.attach()
        // Loads live data with thirdPartyStepSpeedMilli set to 100 through copy, so tickers step
        // often enough to rise within the waits.
        loadLiveData { it.copy(thirdPartyStepSpeedMilli = 100) }
        runBlocking {
            // Any error report from the provider sync fails the test with its message.
            ProviderLookup.syncProviders { throw AssertionError("providers: $it") }
            ProviderLookup.loadGameIds()
        }
        val koin = GlobalContext.get()
        // TickerLifecycle and JackpotRepository are resolved under the same qualifier, and the
        // lifecycle must be the TickerManager object.
        assertEquals(TickerManager, koin.get<TickerLifecycle>(named("JackpotDataHolder")))
        // start() begins the repository's updates before any widget exists.
        koin.get<JackpotRepository>(named("JackpotDataHolder")).start()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val row = JackpotWidget(activity)
        activity.requireViewById<ViewGroup>(android.R.id.content).addView(row)
        // Called by hand after the widget joins the content view, first setupParentRecycler and
        // then onAttachContent, with a bare RecyclerView that is never attached.
        row.setupParentRecycler(RecyclerView(activity), "old")
        row.onAttachContent()
        val slides = row.binding.jackpotsRecycler
        // Waits for three slides and a non-empty total ticker together.
        awaitMain { (slides.adapter?.itemCount ?: 0) == 3 && row.binding.tickerText.text.isNotEmpty() }

        // amount() turns the formatted ticker text into a number, so the next wait compares values
        // numerically.
        val first = row.binding.tickerText.text.toString().amount()
        awaitMain { row.binding.tickerText.text.toString().amount() > first }
        // The first slide's holder exists only once the recycler has laid it out.
        awaitMain { slides.findViewHolderForAdapterPosition(0) != null }
        val egt = slides.findViewHolderForAdapterPosition(0)!!.itemView
        awaitMain { egt.requireViewById<android.widget.TextView>(fortuna.vegas.android.R.id.amount).text.isNotEmpty() }

        val viewModel = activity.getLifecycleViewModel<JackpotTickerViewModel>()
        // Before the click a next provider must exist. After the click the active index must
        // become 1.
        assertTrue(viewModel.hasNextProvider())
        row.binding.next.performClick()
        awaitMain { viewModel.getActiveIndex() == 1 }
        assertEquals("playtech", viewModel.getActiveProviderId())
    }
}
