/*
 * Turns a game code into a launch URL and publishes it as a ResultFlow on one shared LiveData.
 * getGameUrl looks up the game's urlType on a background coroutine and passes it to fetchUrl,
 * which starts loadGameUrl only when no request is in flight. loadGameUrl calls the client
 * service, posts Success with the returned url or Failure, and clears the loading flag in both
 * branches.
 */
package gameurl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ClientService
import kk.handleApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.GamesRepository
import result.ResultFlow

class GameUrlViewModel(
    private val clientService: ClientService,
    private val gamesRepository: GamesRepository
) : ViewModel() {

    val urlResult = MutableLiveData<ResultFlow>()

    private var isLoading: Boolean = false

    private fun loadGameUrl(urlType: String): Job = viewModelScope.launch(Dispatchers.IO) {
        isLoading = true
        clientService.fetchUrls(urlType).handleApiResult(
            onSuccess = {
                urlResult.postValue(ResultFlow.Success(it.urls?.url))
                isLoading = false
            },
            onFailure = {
                urlResult.postValue(ResultFlow.Failure())
                isLoading = false
            },
        )
    }

    fun getGameUrl(gameCode: String): LiveData<ResultFlow> {
        // Looks up the game's URL type, then loads the URL for it
        CoroutineScope(Dispatchers.IO).launch {
            // A missing game or urlType still goes on to fetchUrl, as an empty string.
            val urlType = gamesRepository.getGameItem(gameCode)?.urlType.orEmpty()
            fetchUrl(urlType)
        }
        return urlResult
    }

    fun fetchUrl(type: String): LiveData<ResultFlow> {
        // While a request runs, later calls start nothing new and get back the same LiveData,
        // which will receive the pending result.
        if (isLoading.not()) {
            loadGameUrl(type)
        }
        return urlResult
    }

}
