package app.api;

/**
 * The same amount-list shape as GameJackpotData, but for a whole casino rather than one game.
 */
public final class CasinoJackpotData {
    public static final int $stable = 8;

    @lq.d_2
    private JackpotAmountList amountList;

    @lq.a_2
    private String casino;

    /**
     * Kept as text here, unlike the numeric timestamp in GameJackpotData, so comparing the two
     * needs parsing.
     */
    @lq.a_2
    private String timestamp;

    @lq.a_2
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
