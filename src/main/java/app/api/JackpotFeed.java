/*
 * Root of a jackpot XML feed bound with Simple XML. It holds feed-wide attributes, one
 * casino-level CasinoJackpotData element and a list of per-game GameJackpotData entries, and each
 * of those entries can be converted into a ticker on its own.
 */
package app.api;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Attribute;
import java.util.List;

public final class JackpotFeed {

    @Attribute
    private String casino;

    @Element
    private CasinoJackpotData casinoData;

    @Attribute
    private String currency;

    @ElementList
    private List<GameJackpotData> gameData;

    @Attribute
    private String info;

    /**
     * A String here, while GameJackpotData stores its timestamp as a long; these classes do no
     * conversion between the two.
     */
    @Attribute
    private String startTimestamp;

    /**
     * Holds -1 until the deserializer or setExecInterval writes a value, so -1 marks an instance
     * that has never received one.
     */
    @Attribute
    private long execInterval = -1;

    public final String getCasino() {
        return this.casino;
    }

    public final CasinoJackpotData getCasinoData() {
        return this.casinoData;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final long getExecInterval() {
        return this.execInterval;
    }

    public final List<GameJackpotData> getGameData() {
        return this.gameData;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getStartTimestamp() {
        return this.startTimestamp;
    }

    public final void setCasino(String casino) {
        this.casino = casino;
    }

    public final void setCasinoData(CasinoJackpotData casinoJackpotData) {
        this.casinoData = casinoJackpotData;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setExecInterval(long execInterval) {
        this.execInterval = execInterval;
    }

    public final void setGameData(List<GameJackpotData> gameData) {
        this.gameData = gameData;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
