/*
 * Maps three data-bound layouts to their generated binding classes. A layout resource id is first
 * turned into a small local constant, and then the root view's tag, which must equal the
 * "layout/<name>_0" string, selects the binding class. getLayoutId maps a tag back to its resource
 * id, and convertBrIdToString turns BR ids into variable names. collectDependencies adds the base
 * adapters mapper.
 */
package eren.best.skins;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eren.best.skins.databinding.ClazzniBillingBindingImpl;
import eren.best.skins.databinding.FragmentAllRoundsBindingImpl;
import eren.best.skins.databinding.FragmentInstallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CLAZZNIBILLING = 1;

  private static final int LAYOUT_FRAGMENTALLROUNDS = 2;

  private static final int LAYOUT_FRAGMENTINSTALL = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key. The local constants start at 1 so that 0 means
   * the layout is not one of these three.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(eren.best.skins.R.layout.clazzni_billing, LAYOUT_CLAZZNIBILLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eren.best.skins.R.layout.fragment_all_rounds, LAYOUT_FRAGMENTALLROUNDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eren.best.skins.R.layout.fragment_install, LAYOUT_FRAGMENTINSTALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout returns null, which leaves it to another mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CLAZZNIBILLING: {
          // Only the exact expected tag creates a binding. Any other tag value throws instead of
          // binding the wrong class.
          if ("layout/clazzni_billing_0".equals(tag)) {
            return new ClazzniBillingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for clazzni_billing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLROUNDS: {
          if ("layout/fragment_all_rounds_0".equals(tag)) {
            return new FragmentAllRoundsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_rounds is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTALL: {
          if ("layout/fragment_install_0".equals(tag)) {
            return new FragmentInstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_install is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Always returns null. For a known layout it first checks that the first root view has a tag,
   * and throws if it does not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * A null or unknown tag gives 0. For example, "layout/fragment_install_0" gives
   * R.layout.fragment_install.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Ids other than 0 to 2 give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Must match the BR constants id for id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "boxes");
      sKeys.put(2, "install");
    }
  }

  /**
   * Its keys are the same tag strings that getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/clazzni_billing_0", eren.best.skins.R.layout.clazzni_billing);
      sKeys.put("layout/fragment_all_rounds_0", eren.best.skins.R.layout.fragment_all_rounds);
      sKeys.put("layout/fragment_install_0", eren.best.skins.R.layout.fragment_install);
    }
  }
}
