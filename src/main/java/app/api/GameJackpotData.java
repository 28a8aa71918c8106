/*
 * Binds one game's jackpot entry from XML through Simple XML annotations and converts it into a
 * JackpotTicker. The attributes supply game, gameGroup, local, a long timestamp and winc, and the
 * child element holds the amounts. toLocalTicker reads only the first amount, passes it with the
 * timestamp to CommonUtilsKt.applyTimeDecay, and builds the ticker from the result.
 */
package app.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Attribute;
import kk.CommonUtilsKt;

import java.util.List;

public final class GameJackpotData {

    @Element
    private JackpotAmountList amountList;

    @Attribute
    private String game;

    @Attribute
    private String gameGroup;

    @Attribute
    private String local;

    /**
     * Passed together with the first amount to applyTimeDecay in toLocalTicker.
     */
    @Attribute
    private long timestamp;

    @Attribute
    private String winc;

    public final JackpotAmountList getAmountList() {
        return this.amountList;
    }

    public final String getGame() {
        return this.game;
    }

    public final String getGameGroup() {
        return this.gameGroup;
    }

    public final String getLocal() {
        return this.local;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getWinc() {
        return this.winc;
    }

    public final void setAmountList(JackpotAmountList jackpotAmountList) {
        this.amountList = jackpotAmountList;
    }

    public final void setGame(String game) {
        this.game = game;
    }

    public final void setGameGroup(String gameGroup) {
        this.gameGroup = gameGroup;
    }

    public final void setLocal(String local) {
        this.local = local;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setWinc(String winc) {
        this.winc = winc;
    }

    public final fortuna.vegas.android.data.model.JackpotTicker toLocalTicker() {
        List<JackpotAmount> jackpotAmounts;
        JackpotAmountList jackpotAmountList = this.amountList;
        JackpotAmount jackpotAmount;
        // A missing amountList, a null list inside it or an empty list each leave jackpotAmount
        // null, because firstOrNull returns null for an empty list.
        if (jackpotAmountList != null && (jackpotAmounts = jackpotAmountList.getJackpotAmounts()) != null) {
            jackpotAmount = kotlin.collections.CollectionsKt.firstOrNull(jackpotAmounts);
        } else {
            jackpotAmount = null;
        }
        // applyTimeDecay may receive null here; a null result falls back below to a value of 0.0
        // and a step of 0.3.
        JackpotAmount jackpotAmountApplyTimeDecay = CommonUtilsKt.applyTimeDecay(jackpotAmount, this.timestamp);
        double value = jackpotAmountApplyTimeDecay != null ? jackpotAmountApplyTimeDecay.getValue() : 0.0d;
        double step = jackpotAmountApplyTimeDecay != null ? jackpotAmountApplyTimeDecay.getStep() : 0.3d;
        // A zero step with a nonzero value is raised to 0.3. For example, value 1200.0 with step
        // 0.0 gives step 0.3, while value 0.0 with step 0.0 keeps step 0.0.
        if (step == 0.0d && value != 0.0d) {
            step = 0.3d;
        }
        String str = this.game;
        if (str == null) {
            str = "";
        }
        // The provider string is fixed to playtech, and the remaining arguments are the constants
        // false, 0L and three nulls, whatever the feed contained.
        return new fortuna.vegas.android.data.model.JackpotTicker(str, "playtech", value, step, false, 0L, null, null, null);
    }
}
