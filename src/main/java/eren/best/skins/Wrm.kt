/*
 * Declares a ViewModel with no state or behaviour of its own.
 */
package eren.best.skins

import androidx.lifecycle.ViewModel

class Wrm : ViewModel()
