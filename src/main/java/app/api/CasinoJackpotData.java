/*
 * Maps one casino-level element of a jackpot XML feed with Simple XML annotations: casino,
 * timestamp and winc come from attributes, and the nested amount list comes from a child element.
 */
package app.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Attribute;

public final class CasinoJackpotData {

    @Element
    private JackpotAmountList amountList;

    @Attribute
    private String casino;

    /**
     * Kept as a String, whereas GameJackpotData stores its timestamp attribute as a long; no
     * conversion happens here.
     */
    @Attribute
    private String timestamp;

    @Attribute
    private String winc;

    public final JackpotAmountList getAmountList() {
        return this.amountList;
    }

    public final String getCasino() {
        return this.casino;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final String getWinc() {
        return this.winc;
    }

    public final void setAmountList(JackpotAmountList jackpotAmountList) {
        this.amountList = jackpotAmountList;
    }

    public final void setCasino(String casino) {
        this.casino = casino;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setWinc(String winc) {
        this.winc = winc;
    }
}
