package app.api

import di.defaultGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun configurationJsonParsesIntoAppConfig() {
        val json = """
            {"id": 3, "stompSocketUrl": "ws://host/socket",
             "endpoints": {"pasLogin": "https://host/login"},
             "dualCurrency": {"enabled": true, "currencies": ["EUR", "HRK"], "exchange": "7,5345"},
             "appStructure": {"home": {"title": "tab.home", "widgets": [
                 {"view": "GAME_CATEGORY", "id": ["c1"], "size": "small", "spanCount": 2},
                 {"view": "CAROUSEL", "type": "HERO_CAROUSEL", "id": ["s1", "s2"]}]}},
             "isLiveDealerSocketEnabled": true}
        """.trimIndent()

        val config = defaultGson().fromJson(json, AppConfig::class.java)

        assertEquals(3, config.id)
        assertEquals("https://host/login", config.endpoints["pasLogin"])
        assertTrue(config.dualCurrency.dataValid())
        val widgets = config.appStructure.getValue("home").widgets
        assertEquals(listOf("GAME_CATEGORY", "CAROUSEL"), widgets.map { it.view })
        assertEquals(listOf("s1", "s2"), widgets[1].id)
        assertEquals(true, config.isLiveDealerSocketEnabled)
    }
}
