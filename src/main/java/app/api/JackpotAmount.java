package app.api;

/**
 * Only step and value are numeric. The other amounts stay as text, so no number parsing happens in
 * this class.
 */
public final class JackpotAmount {
    public static final int $stable = 8;

    @lq.a_2
    private String currency;

    @lq.a_2
    private String guaranteedHitAmount;

    @lq.a_2
    private String instanceCode;

    @lq.a_2
    private String pos;

    @lq.a_2
    private String sign;

    /**
     * A primitive that reads 0.0 when unset. A zero step cannot be told apart from a missing one,
     * and toLocalTicker relies on that.
     */
    @lq.a_2
    private double step;

    /**
     * Also a primitive with a 0.0 default. It is the only field carrying this annotation instead
     * of the one on its neighbours.
     */
    @lq.p_2
    private double value;

    @lq.a_2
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
