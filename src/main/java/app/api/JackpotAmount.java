/*
 * Binds one jackpot amount element from XML with Simple XML: the amount itself is the element's
 * text, read as a double, and everything else comes from attributes. Among the attributes only
 * step is numeric, while currency, guaranteedHitAmount, instanceCode, pos, sign and wins remain
 * strings. GameJackpotData.toLocalTicker reads value and step from the first instance in a list.
 */
package app.api;

import org.simpleframework.xml.Text;
import org.simpleframework.xml.Attribute;

public final class JackpotAmount {

    @Attribute
    private String currency;

    @Attribute
    private String guaranteedHitAmount;

    @Attribute
    private String instanceCode;

    @Attribute
    private String pos;

    @Attribute
    private String sign;

    /**
     * Reads 0.0 when nothing sets it, and toLocalTicker replaces a 0.0 step with 0.3 whenever the
     * value is nonzero.
     */
    @Attribute
    private double step;

    @Text
    private double value;

    @Attribute
    private String wins;

    public final String getCurrency() {
        return this.currency;
    }

    public final String getGuaranteedHitAmount() {
        return this.guaranteedHitAmount;
    }

    public final String getInstanceCode() {
        return this.instanceCode;
    }

    public final String getPos() {
        return this.pos;
    }

    public final String getSign() {
        return this.sign;
    }

    public final double getStep() {
        return this.step;
    }

    public final double getValue() {
        return this.value;
    }

    public final String getWins() {
        return this.wins;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setGuaranteedHitAmount(String guaranteedHitAmount) {
        this.guaranteedHitAmount = guaranteedHitAmount;
    }

    public final void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setStep(double step) {
        this.step = step;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    public final void setWins(String wins) {
        this.wins = wins;
    }
}
