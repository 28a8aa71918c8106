/*
 * Collects the repeated jackpot amount elements into a list through @ElementList;
 * GameJackpotData.toLocalTicker uses only the first entry.
 */
package app.api;

import org.simpleframework.xml.ElementList;
import java.util.List;

public final class JackpotAmountList {

    @ElementList
    private List<JackpotAmount> jackpotAmounts;

    public final List<JackpotAmount> getJackpotAmounts() {
        return this.jackpotAmounts;
    }

    public final void setJackpotAmounts(List<JackpotAmount> jackpotAmounts) {
        this.jackpotAmounts = jackpotAmounts;
    }
}
