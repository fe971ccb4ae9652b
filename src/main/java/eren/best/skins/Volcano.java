/*
 * Holds a name, an active flag and a list of strings.
 */
package eren.best.skins;

import java.util.ArrayList;

class Volcano {

    public ArrayList<String> gljk = new ArrayList<String>();
    public String name;
    public boolean isActive;

}
