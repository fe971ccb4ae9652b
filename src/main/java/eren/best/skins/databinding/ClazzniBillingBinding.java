/*
 * Holds typed references to the nine id-bearing views of the clazzni_billing layout and offers a
 * static inflate entry point. A generated subclass fills the fields from the views that data
 * binding maps out of the inflated tree. No bindable variables are declared, so the binding only
 * gives callers direct access to views.
 */
package eren.best.skins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eren.best.skins.R;

public abstract class ClazzniBillingBinding extends ViewDataBinding {
  @NonNull
  public final Button ball;

  @NonNull
  public final ProgressBar habits;

  @NonNull
  public final ImageView imek;

  @NonNull
  public final TextView mmFll;

  @NonNull
  public final TextView mmTtl;

  @NonNull
  public final Button privats;

  @NonNull
  public final LinearLayout superoffice;

  @NonNull
  public final Button termis;

  @NonNull
  public final VideoView topVideo;

  /**
   * Fields are final and set only here. Subclasses must pass the views in this exact parameter
   * order, because swapping two arguments of the same type, such as two of the Buttons or the two
   * TextViews, would still compile.
   */
  protected ClazzniBillingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button ball, ProgressBar habits, ImageView imek, TextView mmFll, TextView mmTtl,
      Button privats, LinearLayout superoffice, Button termis, VideoView topVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ball = ball;
    this.habits = habits;
    this.imek = imek;
    this.mmFll = mmFll;
    this.mmTtl = mmTtl;
    this.privats = privats;
    this.superoffice = superoffice;
    this.termis = termis;
    this.topVideo = topVideo;
  }

  @NonNull
  public static ClazzniBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent set to false, so the caller must add the returned
    // root to a container itself.
    return ViewDataBinding.<ClazzniBillingBinding>inflateInternal(inflater, R.layout.clazzni_billing,
        null, false, DataBindingUtil.getDefaultComponent());
  }
}
