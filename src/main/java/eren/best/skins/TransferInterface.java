/*
 * Declares transferClick, a single callback with no arguments or result.
 */
package eren.best.skins;

public interface TransferInterface {
    public void transferClick();
}
