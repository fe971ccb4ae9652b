/*
 * Concrete binding for the billing layout. The static table maps each view ID to a slot, the
 * public constructor has mapBindings walk the inflated tree into a slot array, and the private
 * constructor casts each slot into the typed fields. With no variables or observed fields, a bind
 * pass only clears the dirty flag, so hasPendingBindings is true only between invalidateAll and
 * the next executeBindings.
 */
package eren.best.skins.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import eren.best.skins.R;

public class ClazzniBillingBindingImpl extends ClazzniBillingBinding {
  /**
   * Slot 0 is kept for the root view, so the IDs take slots 1 to 9. The count of 10 passed to
   * mapBindings must be the highest slot plus one.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ball, 1);
    sViewsWithIds.put(R.id.habits, 2);
    sViewsWithIds.put(R.id.imek, 3);
    sViewsWithIds.put(R.id.mmFll, 4);
    sViewsWithIds.put(R.id.mmTtl, 5);
    sViewsWithIds.put(R.id.privats, 6);
    sViewsWithIds.put(R.id.superoffice, 7);
    sViewsWithIds.put(R.id.termis, 8);
    sViewsWithIds.put(R.id.topVideo, 9);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts with every bit set, and the constructor's invalidateAll then narrows it to the single
   * bit 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ClazzniBillingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private ClazzniBillingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index must match the slot that sViewsWithIds gives that ID; for example, R.id.privats
    // has slot 6 and is cast to Button here.
    super(bindingComponent, root, 0, (Button) bindings[1], (ProgressBar) bindings[2],
        (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5],
        (Button) bindings[6], (LinearLayout) bindings[7], (Button) bindings[8],
        (VideoView) bindings[9]);
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the tag that marked the root for mapping, which leaves the view's tag free.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so it can later be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every method here reads and writes the flag under this object's lock, so callers on any
    // thread see a consistent value.
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    // Accepts every id and drops its value, since this binding holds no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so no change ever requests
    // a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
