/*
 * Concrete binding for the all-skins layout. mapBindings fills a two-slot array, with the root in
 * slot 0 and the list in slot 1, and the private constructor casts both slots. The boxes variable
 * is stored when set but drives no view, so executeBindings only clears the dirty flags.
 */
package eren.best.skins.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import eren.best.skins.AllSkins;
import eren.best.skins.AutofitRecyclerView;
import eren.best.skins.BR;
import eren.best.skins.R;

public class FragmentAllRoundsBindingImpl extends FragmentAllRoundsBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_list_shields, 1);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts with every bit set; invalidateAll narrows it to 0x2, and any non-zero value counts as
   * pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentAllRoundsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentAllRoundsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AutofitRecyclerView) bindings[1]);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the id generated for boxes matches. Any other id returns false, which tells the caller
    // this binding did not take the variable.
    if (BR.boxes == variableId) {
      setBoxes((AllSkins) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setBoxes(@Nullable AllSkins boxes) {
    // Stores the reference without marking anything dirty or requesting a rebind, since no view
    // here reads it.
    this.mBoxes = boxes;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
