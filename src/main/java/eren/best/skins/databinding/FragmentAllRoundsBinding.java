/*
 * Base binding for the all-skins fragment layout: it exposes the AutofitRecyclerView and a
 * bindable AllSkins variable that subclasses set through setBoxes.
 */
package eren.best.skins.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import eren.best.skins.AllSkins;
import eren.best.skins.AutofitRecyclerView;

public abstract class FragmentAllRoundsBinding extends ViewDataBinding {
  @NonNull
  public final AutofitRecyclerView mainListShields;

  /**
   * Written only through setBoxes, and may be null.
   */
  @Bindable
  protected AllSkins mBoxes;

  protected FragmentAllRoundsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutofitRecyclerView mainListShields) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainListShields = mainListShields;
  }

  public abstract void setBoxes(@Nullable AllSkins boxes);
}
