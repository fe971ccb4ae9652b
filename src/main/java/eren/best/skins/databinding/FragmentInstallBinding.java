/*
 * Base binding for the skin-install fragment layout: it exposes four id-bearing views and a
 * bindable Installator variable whose close method the subclass wires to a click. Subclasses pass
 * the views in this constructor's parameter order, which differs from the slot order used by the
 * mapping.
 */
package eren.best.skins.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import eren.best.skins.Installator;

public abstract class FragmentInstallBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bmpfiveStar;

  @NonNull
  public final Button exToG;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final ImageView mBmpBmp;

  /**
   * May be null, in which case the close click does nothing.
   */
  @Bindable
  protected Installator mInstall;

  protected FragmentInstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bmpfiveStar, Button exToG, Button exportButton, ImageView mBmpBmp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bmpfiveStar = bmpfiveStar;
    this.exToG = exToG;
    this.exportButton = exportButton;
    this.mBmpBmp = mBmpBmp;
  }

  public abstract void setInstall(@Nullable Installator install);
}
