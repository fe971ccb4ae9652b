/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package eren.best.skins;

public class DataBindingInfo {
}
