package app.api;

import java.util.List;

public final class JackpotAmountList {
    public static final int $stable = 8;

    /**
     * May be null. GameJackpotData checks for that before reading the list.
     */
    @lq.f_2
    private List<JackpotAmount> jackpotAmounts;

    public final List<JackpotAmount> getJackpotAmounts() {
        return this.jackpotAmounts;
    }

    public final void setJackpotAmounts(List<JackpotAmount> jackpotAmounts) {
        this.jackpotAmounts = jackpotAmounts;
    }
}
