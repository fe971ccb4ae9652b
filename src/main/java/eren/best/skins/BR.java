/*
 * Integer ids for data binding variables, which DataBinderMapperImpl maps back to their names.
 */
package eren.best.skins;

public class BR {
    public static final int _all = 0;

    public static final int boxes = 1;

    public static final int install = 2;
}
