/*
 * Carries a purchase from the game into the SDK's pay call: the good, its amount and multiple, the
 * currency, a description and the game's own order reference and extra data. It is a plain mutable
 * holder with no checks. Ints stay 0 and strings stay null until they are set.
 */
package weltatra.superniu.android.sdk.open;

/**
 * What the game pays for. Amounts are in fen: payAmount 600 is 6 yuan a good, times goodMultiple.
 * niuOrderId is the SDK's order id, set once the server gives one.
 */
public class NiuSuperPayParams {
    private String gameName;
    private int payAmount;
    private int goodCount;
    /**
     * Multiplies the per-good payAmount. In the example game it is 2 with payAmount 600.
     */
    private int goodMultiple;
    private String currencyName;
    private String goodCode;
    private String orderDesc;
    /**
     * The game's own order reference, kept apart from niuOrderId.
     */
    private String payCPOrder;
    private String payExpandData;
    /**
     * Null until something calls setNiuOrderId, so reading it earlier gives null.
     */
    private String niuOrderId;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getGoodMultiple() {
        return goodMultiple;
    }

    public void setGoodMultiple(int goodMultiple) {
        this.goodMultiple = goodMultiple;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getPayCPOrder() {
        return payCPOrder;
    }

    public void setPayCPOrder(String payCPOrder) {
        this.payCPOrder = payCPOrder;
    }

    public String getPayExpandData() {
        return payExpandData;
    }

    public void setPayExpandData(String payExpandData) {
        this.payExpandData = payExpandData;
    }

    public String getNiuOrderId() {
        return niuOrderId;
    }

    public void setNiuOrderId(String niuOrderId) {
        this.niuOrderId = niuOrderId;
    }
}
