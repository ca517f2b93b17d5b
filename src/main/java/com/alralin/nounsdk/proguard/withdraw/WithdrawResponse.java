package com.alralin.nounsdk.proguard.withdraw;

/**
 * A done withdrawal: the amount paid (in fen) and its type.
 */
public class WithdrawResponse {
    private final int amount;
    private final String type;

    public WithdrawResponse(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "WithdrawResponse{amount=" + amount + ", type=" + type + "}";
    }
}
