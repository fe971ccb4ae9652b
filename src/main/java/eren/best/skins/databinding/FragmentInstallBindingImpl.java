/*
 * Concrete binding for the install layout that ties a button's click to Installator.close.
 * mapBindings fills six slots: the root in 0, a button found by its binding tag in 1, and four
 * views by ID in 2 to 5. The constructor builds the click listener, then invalidateAll sets bit
 * 0x2 so the next executeBindings attaches it to the slot-1 button.
 */
package eren.best.skins.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import eren.best.skins.BR;
import eren.best.skins.Installator;
import eren.best.skins.R;

public class FragmentInstallBindingImpl extends FragmentInstallBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is missing from this table because that button is found by its tag rather than by an
    // ID.
    sViewsWithIds.put(R.id.mBmpBmp, 2);
    sViewsWithIds.put(R.id.bmpfiveStar, 3);
    sViewsWithIds.put(R.id.exToG, 4);
    sViewsWithIds.put(R.id.exportButton, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final Button mboundView1;

  // android:onClick="@{() -> install.close()}" on the view tagged binding_1
  @NonNull
  private final View.OnClickListener mCallback1;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentInstallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentInstallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: slot 2 (mBmpBmp) goes last
    // and slots 3 to 5 fill the first three parameters.
    super(bindingComponent, root, 0, (ImageView) bindings[3], (Button) bindings[4],
        (Button) bindings[5], (ImageView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (Button) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // The lambda reads mInstall at click time, so a later setInstall changes what the click closes
    // without reattaching the listener. With a null variable the click is a no-op.
    mCallback1 = callbackArg_0 -> {
      Installator install = mInstall;
      if (install != null) {
        install.close();
      }
    };
    // Must come after the listener is created, because the bind pass this requests hands
    // mCallback1 to the button.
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
    if (BR.install == variableId) {
      setInstall((Installator) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setInstall(@Nullable Installator install) {
    this.mInstall = install;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes a snapshot and clears the field under the lock, so an invalidation that arrives during
    // this pass is kept for the next one instead of being lost.
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only bit 0x2, which invalidateAll sets, attaches the listener. setInstall sets no bit, so it
    // never makes this step run again.
    if ((dirtyFlags & 0x2L) != 0) {
      this.mboundView1.setOnClickListener(mCallback1);
    }
  }
}
