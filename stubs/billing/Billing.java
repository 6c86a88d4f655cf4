// Stand-in for the app store's billing service: no store is reached here, so nothing is ever
// bought. It answers "not bought" unless a test calls setPurchased.
package billing;

/**
 * Asks whether the full version is bought, and buys it.
 */
public class Billing {
    private static boolean sPurchased = false;

    public static boolean isPurchased() {
        return sPurchased;
    }

    /**
     * Asks the store to buy the full version and answers whether it is bought now.
     */
    public static boolean purchase() {
        return sPurchased;
    }

    /** For tests only: what the store answers from now on. */
    public static void setPurchased(boolean purchased) {
        sPurchased = purchased;
    }
}
