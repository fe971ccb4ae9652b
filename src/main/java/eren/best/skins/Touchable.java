/*
 * Callbacks for a tap on a row or its star, given the position.
 */
package eren.best.skins;

public interface Touchable {
    void mainClick(int position);
    void starClick(int position);
}
